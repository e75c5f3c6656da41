/*
 * Keeps a history of search suggestion strings in the search_suggestion_history table. Inserts and
 * trims each run in their own transaction, both off the main thread, while getAll returns a Single
 * that queries newest-first on each subscription and rebuilds each StringEntity from its string
 * and id.
 */
package app.cache.customer;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import io.reactivex.Single;

import com.lanvetro.mobile.service.retro.model.StringEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SearchSuggestionDao_Impl implements SearchSuggestionDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<StringEntity> __insertionAdapterOfStringEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SearchSuggestionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStringEntity = new EntityInsertionAdapter<StringEntity>(__db) {
      @Override
      public String createQuery() {
        // A row whose id clashes with an existing row replaces it instead of failing the insert.
        return "INSERT OR REPLACE INTO `search_suggestion_history` (`id`,`string`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StringEntity value) {
        // The id is always bound as a number, never NULL, while a null string is bound as NULL.
        stmt.bindLong(1, value.getId());
        if (value.getString() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getString());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery picks the 20 highest ids, and every other row is deleted. With 25 rows
        // whose ids run 1 to 25, ids 1 to 5 go and 6 to 25 stay; with 20 rows or fewer nothing is
        // removed. Newest means highest id, not most recent insert.
        final String _query = "DELETE FROM search_suggestion_history where id NOT IN (SELECT id from search_suggestion_history ORDER BY id DESC LIMIT 20)";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StringEntity... searchEntity) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStringEntity.insert(searchEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<StringEntity>> getAll() {
    // Sorted by id descending so the highest id, the entry deleteAll treats as newest, comes
    // first.
    final String _sql = "SELECT * FROM search_suggestion_history ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<StringEntity>>() {
      @Override
      @SuppressWarnings("unchecked")
      public List<StringEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfString = CursorUtil.getColumnIndexOrThrow(_cursor, "string");
          final List<StringEntity> _result = new ArrayList<StringEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StringEntity _item;
            final String _tmpString;
            if (_cursor.isNull(_cursorIndexOfString)) {
              _tmpString = null;
            } else {
              _tmpString = _cursor.getString(_cursorIndexOfString);
            }
            // The constructor takes only the string; the id is read as an int and set afterwards.
            _item = new StringEntity(_tmpString);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list, as both columns map to SQLite types directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
