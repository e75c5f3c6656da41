package app.cache.customer;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import c1.d.v;

import com.lanvetro.mobile.service.retro.model.StringEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import q.b0.e0;
import q.b0.s0;
import q.b0.t0_2;
import q.b0.w0;
import q.b0.z0.b_2;
import q.b0.z0.c;
import q.d0.a.f;

/**
 * Stores search history. deleteAll here trims old entries; it does not empty the table.
 */
public final class SearchSuggestionDao_Impl implements SearchSuggestionDao {
  public final RoomDatabase __db;

  public final e0<StringEntity> __insertionAdapterOfStringEntity;

  public final w0 __preparedStmtOfDeleteAll;

  public SearchSuggestionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStringEntity = new e0<StringEntity>(__db) {
      @Override
      public String d() {
        // Column 1 gets value.getId() as a primitive int, so id is never NULL. A clashing row is
        // replaced whole.
        return "INSERT OR REPLACE INTO `search_suggestion_history` (`id`,`string`) VALUES (?,?)";
      }

      @Override
      public void g(f stmt, StringEntity value) {
        stmt.I(1, value.getId());
        if (value.getString() == null) {
          stmt.e0(2);
        } else {
          stmt.d(2, value.getString());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new w0(__db) {
      @Override
      public String d() {
        // With ids 1 to 25 this deletes 1 to 5. With 20 rows or fewer it deletes nothing. "Newest"
        // holds only while a larger id means a later entry.
        final String _query = "DELETE FROM search_suggestion_history where id NOT IN (SELECT id from search_suggestion_history ORDER BY id DESC LIMIT 20)";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StringEntity... searchEntity) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfStringEntity.i(searchEntity);
      __db.y();
    } finally {
      __db.g();
    }
  }

  @Override
  public void deleteAll() {
    __db.b();
    // The statement is handed back in finally, after __db.g(), even when the delete throws.
    final f _stmt = __preparedStmtOfDeleteAll.a();
    __db.c();
    try {
      _stmt.s();
      __db.y();
    } finally {
      __db.g();
      __preparedStmtOfDeleteAll.f(_stmt);
    }
  }

  @Override
  public v<List<StringEntity>> getAll() {
    // Uses the same id order that deleteAll uses to choose which 20 rows survive.
    final String _sql = "SELECT * FROM search_suggestion_history ORDER BY id DESC";
    final s0 _statement = s0.c(_sql, 0);
    return t0_2.a(new Callable<List<StringEntity>>() {
      @Override
      @SuppressWarnings("unchecked")
      public List<StringEntity> call() throws Exception {
        final Cursor _cursor = c.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.e(_cursor, "id");
          final int _cursorIndexOfString = b_2.e(_cursor, "string");
          final List<StringEntity> _result = new ArrayList<StringEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StringEntity _item;
            final String _tmpString;
            if (_cursor.isNull(_cursorIndexOfString)) {
              _tmpString = null;
            } else {
              _tmpString = _cursor.getString(_cursorIndexOfString);
            }
            // The constructor takes only the text, so the id is set afterwards.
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
