/*
 * Stores, reads and clears Customer rows in the customers table of a Room database, copying each
 * of the 25 columns to or from a Customer field by hand. Writes go through an insertion adapter
 * and a shared delete statement, both built once in the constructor, and each write runs in its
 * own transaction and checks that it is not on the main thread. Reads return RxJava Singles whose
 * query runs only on subscription; each run opens a cursor, finds column indexes by name, builds
 * Customer objects and closes the cursor. Booleans are stored as 1 or 0, and nullable Booleans as
 * NULL when unset.
 */
package app.cache.customer;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;

import io.reactivex.Single;

import com.lanvetro.mobile.service.retro.model.Customer;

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

public final class CustomerDao_Impl implements CustomerDao {
  /**
   * The database every statement and transaction in this class runs against; both helpers below
   * are bound to it in the constructor.
   */
  public final RoomDatabase __db;

  /**
   * Reusable insert helper: it compiles the INSERT from createQuery and fills its 25 placeholders
   * with bind for each Customer passed to insertCustomers.
   */
  public final EntityInsertionAdapter<Customer> __insertionAdapterOfCustomer;

  /**
   * Shared statement for deleteAll, compiled once and handed out through acquire/release so
   * repeated calls reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds both write helpers once per DAO instance; the read methods build a fresh query on each
   * call instead.
   */
  public CustomerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomer = new EntityInsertionAdapter<Customer>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing row on a primary-key or unique
        // constraint replaces that row instead of failing the insert. The column order here sets
        // the placeholder numbers that bind uses, so a column added or moved here must be matched
        // in bind.
        return "INSERT OR REPLACE INTO `customers` (`_type`,`email`,`first_name`,`last_name`,`login`,`birthday`,`c_is3rdPartySubscribed`,`c_isEmailSubscribed`,`c_isPostalSubscribed`,`c_isSMSSubscribed`,`auth_type`,`creation_date`,`customer_id`,`customer_no`,`enabled`,`last_login_time`,`last_modified`,`last_visit_time`,`previous_login_time`,`previous_visit_time`,`c_associatedSite`,`c_isPasswordMigrated`,`gender`,`c_loyaltyExpirationDate`,`c_studentExpirationDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Customer value) {
        if (value._type == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value._type);
        }
        if (value.email == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.email);
        }
        if (value.first_name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.first_name);
        }
        if (value.last_name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.last_name);
        }
        if (value.login == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.login);
        }
        if (value.birthday == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.birthday);
        }
        final int _tmp;
        // Primitive boolean flags are always bound as integers, true as 1 and false as 0, so these
        // four columns never receive NULL from this adapter.
        _tmp = value.c_is3rdPartySubscribed ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.c_isEmailSubscribed ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.c_isPostalSubscribed ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.c_isSMSSubscribed ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        if (value.auth_type == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.auth_type);
        }
        if (value.creation_date == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.creation_date);
        }
        if (value.customer_id == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.customer_id);
        }
        if (value.customer_no == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.customer_no);
        }
        // The nullable Boolean keeps three states: null binds NULL, true binds 1, false binds 0.
        // The value is first turned into a nullable Integer and then either bound or nulled.
        final Integer _tmp_4;
        final Boolean _tmp_5 = value.enabled;
        if (_tmp_5 == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _tmp_5 ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_4);
        }
        if (value.last_login_time == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.last_login_time);
        }
        if (value.last_modified == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.last_modified);
        }
        if (value.last_visit_time == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.last_visit_time);
        }
        if (value.previous_login_time == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.previous_login_time);
        }
        if (value.previous_visit_time == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.previous_visit_time);
        }
        if (value.c_associatedSite == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.c_associatedSite);
        }
        // Same three-state mapping as enabled: null becomes NULL, true 1, false 0, in placeholder
        // 22.
        final Integer _tmp_6;
        final Boolean _tmp_7 = value.c_isPasswordMigrated;
        if (_tmp_7 == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _tmp_7 ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_6);
        }
        // gender is a primitive int, so it is always bound as a number and never as NULL.
        stmt.bindLong(23, value.gender);
        if (value.c_loyaltyExpirationDate == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.c_loyaltyExpirationDate);
        }
        if (value.c_studentExpirationDate == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.c_studentExpirationDate);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every customer row is removed.
        final String _query = "DELETE FROM customers";
        return _query;
      }
    };
  }

  @Override
  public void insertCustomers(final Customer... customer) {
    // Room throws here when called on the main thread unless the database was built to allow
    // main-thread queries, so callers must run this on a background thread.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCustomer.insert(customer);
      // Marks the transaction as successful; if insert throws, this line is skipped and
      // endTransaction rolls every row back.
      __db.setTransactionSuccessful();
    } finally {
      // Commits when the transaction was marked successful, otherwise rolls back; it runs in
      // finally so the transaction is always closed.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotMainThread();
    // The shared statement is taken before the transaction starts and is given back only after the
    // transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The returned count of deleted rows is discarded; an empty table simply deletes zero rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally, even after a failure, lets the next deleteAll reuse the compiled
      // statement.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<Customer>> loadAllCustomers() {
    final String _sql = "SELECT * FROM customers";
    // The query object is taken from Room's pool when this method is called, not when the Single
    // is subscribed; it has zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createSingle defers the Callable until subscription, so each subscriber runs the query again
    // and sees the table as it is at that moment.
    return RxRoom.createSingle(new Callable<List<Customer>>() {
      @Override
      @SuppressWarnings("unchecked")
      public List<Customer> call() throws Exception {
        // Opens a cursor over the result; it is closed in the finally block below whether mapping
        // succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are found by name once per query, so the table's physical column order
          // does not matter; a missing column makes this throw before any row is read.
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "_type");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfCIs3rdPartySubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "c_is3rdPartySubscribed");
          final int _cursorIndexOfCIsEmailSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "c_isEmailSubscribed");
          final int _cursorIndexOfCIsPostalSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "c_isPostalSubscribed");
          final int _cursorIndexOfCIsSMSSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "c_isSMSSubscribed");
          final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_type");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfCustomerNo = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_no");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfLastLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_login_time");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final int _cursorIndexOfLastVisitTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_visit_time");
          final int _cursorIndexOfPreviousLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "previous_login_time");
          final int _cursorIndexOfPreviousVisitTime = CursorUtil.getColumnIndexOrThrow(_cursor, "previous_visit_time");
          final int _cursorIndexOfCAssociatedSite = CursorUtil.getColumnIndexOrThrow(_cursor, "c_associatedSite");
          final int _cursorIndexOfCIsPasswordMigrated = CursorUtil.getColumnIndexOrThrow(_cursor, "c_isPasswordMigrated");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfCLoyaltyExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "c_loyaltyExpirationDate");
          final int _cursorIndexOfCStudentExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "c_studentExpirationDate");
          // Sized from the cursor's row count so the list does not grow while rows are added; an
          // empty table yields an empty list, not an error.
          final List<Customer> _result = new ArrayList<Customer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Customer _item;
            // The five strings and four flags read first are the values the Customer constructor
            // takes; the remaining columns are assigned to fields after the object exists.
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpFirst_name;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirst_name = null;
            } else {
              _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLast_name;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLast_name = null;
            } else {
              _tmpLast_name = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpLogin;
            if (_cursor.isNull(_cursorIndexOfLogin)) {
              _tmpLogin = null;
            } else {
              _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
            }
            final String _tmpBirthday;
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _tmpBirthday = null;
            } else {
              _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            // Stored integers become booleans by a non-zero test, so 1 reads as true, 0 as false,
            // and any other non-zero value also as true.
            final boolean _tmpC_is3rdPartySubscribed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCIs3rdPartySubscribed);
            _tmpC_is3rdPartySubscribed = _tmp != 0;
            final boolean _tmpC_isEmailSubscribed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCIsEmailSubscribed);
            _tmpC_isEmailSubscribed = _tmp_1 != 0;
            final boolean _tmpC_isPostalSubscribed;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfCIsPostalSubscribed);
            _tmpC_isPostalSubscribed = _tmp_2 != 0;
            final boolean _tmpC_isSMSSubscribed;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfCIsSMSSubscribed);
            _tmpC_isSMSSubscribed = _tmp_3 != 0;
            // The constructor's argument order differs from the table's column order: login comes
            // first, email fifth, and the postal flag comes before the email, SMS and third-party
            // flags. A reordered argument here would silently swap values, since several share a
            // type.
            _item = new Customer(_tmpLogin,_tmpFirst_name,_tmpLast_name,_tmpBirthday,_tmpEmail,_tmpC_isPostalSubscribed,_tmpC_isEmailSubscribed,_tmpC_isSMSSubscribed,_tmpC_is3rdPartySubscribed);
            // Fields outside the constructor are set directly, each String taking null when its
            // column is NULL.
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item._type = null;
            } else {
              _item._type = _cursor.getString(_cursorIndexOfType);
            }
            if (_cursor.isNull(_cursorIndexOfAuthType)) {
              _item.auth_type = null;
            } else {
              _item.auth_type = _cursor.getString(_cursorIndexOfAuthType);
            }
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _item.creation_date = null;
            } else {
              _item.creation_date = _cursor.getString(_cursorIndexOfCreationDate);
            }
            if (_cursor.isNull(_cursorIndexOfCustomerId)) {
              _item.customer_id = null;
            } else {
              _item.customer_id = _cursor.getString(_cursorIndexOfCustomerId);
            }
            if (_cursor.isNull(_cursorIndexOfCustomerNo)) {
              _item.customer_no = null;
            } else {
              _item.customer_no = _cursor.getString(_cursorIndexOfCustomerNo);
            }
            // Nullable Booleans are read in two steps: NULL gives null, otherwise the integer is
            // tested against zero, so 0 gives false and 1 gives true.
            final Boolean _tmpEnabled;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEnabled)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfEnabled);
            }
            if (_tmp_4 == null) {
              _tmpEnabled = null;
            } else {
              _tmpEnabled = _tmp_4 != 0;
            }
            _item.enabled = _tmpEnabled;
            if (_cursor.isNull(_cursorIndexOfLastLoginTime)) {
              _item.last_login_time = null;
            } else {
              _item.last_login_time = _cursor.getString(_cursorIndexOfLastLoginTime);
            }
            if (_cursor.isNull(_cursorIndexOfLastModified)) {
              _item.last_modified = null;
            } else {
              _item.last_modified = _cursor.getString(_cursorIndexOfLastModified);
            }
            if (_cursor.isNull(_cursorIndexOfLastVisitTime)) {
              _item.last_visit_time = null;
            } else {
              _item.last_visit_time = _cursor.getString(_cursorIndexOfLastVisitTime);
            }
            if (_cursor.isNull(_cursorIndexOfPreviousLoginTime)) {
              _item.previous_login_time = null;
            } else {
              _item.previous_login_time = _cursor.getString(_cursorIndexOfPreviousLoginTime);
            }
            if (_cursor.isNull(_cursorIndexOfPreviousVisitTime)) {
              _item.previous_visit_time = null;
            } else {
              _item.previous_visit_time = _cursor.getString(_cursorIndexOfPreviousVisitTime);
            }
            if (_cursor.isNull(_cursorIndexOfCAssociatedSite)) {
              _item.c_associatedSite = null;
            } else {
              _item.c_associatedSite = _cursor.getString(_cursorIndexOfCAssociatedSite);
            }
            final Boolean _tmpC_isPasswordMigrated;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCIsPasswordMigrated)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfCIsPasswordMigrated);
            }
            if (_tmp_5 == null) {
              _tmpC_isPasswordMigrated = null;
            } else {
              _tmpC_isPasswordMigrated = _tmp_5 != 0;
            }
            _item.c_isPasswordMigrated = _tmpC_isPasswordMigrated;
            // gender is read straight into an int with no NULL check, matching the primitive
            // field.
            _item.gender = _cursor.getInt(_cursorIndexOfGender);
            if (_cursor.isNull(_cursorIndexOfCLoyaltyExpirationDate)) {
              _item.c_loyaltyExpirationDate = null;
            } else {
              _item.c_loyaltyExpirationDate = _cursor.getString(_cursorIndexOfCLoyaltyExpirationDate);
            }
            if (_cursor.isNull(_cursorIndexOfCStudentExpirationDate)) {
              _item.c_studentExpirationDate = null;
            } else {
              _item.c_studentExpirationDate = _cursor.getString(_cursorIndexOfCStudentExpirationDate);
            }
            _result.add(_item);
          }
          // The list holds one Customer per row in cursor order.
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

  @Override
  public Single<Customer> findCustomerById(final String customerId) {
    // LIKE compares a pattern, not plain equality: a % or _ inside customerId matches any run of
    // characters or any single character, and SQLite's LIKE ignores ASCII letter case by default.
    // LIMIT 1 keeps only the first match when several rows fit.
    final String _sql = "SELECT * FROM customers WHERE customer_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id is bound as SQL NULL; a comparison with NULL is never true, so no row matches and
    // the Single fails with EmptyResultSetException.
    if (customerId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, customerId);
    }
    // The bound query is captured by the Callable, so each subscription reruns the same lookup
    // with the same id.
    return RxRoom.createSingle(new Callable<Customer>() {
      @Override
      @SuppressWarnings("unchecked")
      public Customer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "_type");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfCIs3rdPartySubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "c_is3rdPartySubscribed");
          final int _cursorIndexOfCIsEmailSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "c_isEmailSubscribed");
          final int _cursorIndexOfCIsPostalSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "c_isPostalSubscribed");
          final int _cursorIndexOfCIsSMSSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "c_isSMSSubscribed");
          final int _cursorIndexOfAuthType = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_type");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfCustomerNo = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_no");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfLastLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_login_time");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final int _cursorIndexOfLastVisitTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_visit_time");
          final int _cursorIndexOfPreviousLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "previous_login_time");
          final int _cursorIndexOfPreviousVisitTime = CursorUtil.getColumnIndexOrThrow(_cursor, "previous_visit_time");
          final int _cursorIndexOfCAssociatedSite = CursorUtil.getColumnIndexOrThrow(_cursor, "c_associatedSite");
          final int _cursorIndexOfCIsPasswordMigrated = CursorUtil.getColumnIndexOrThrow(_cursor, "c_isPasswordMigrated");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfCLoyaltyExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "c_loyaltyExpirationDate");
          final int _cursorIndexOfCStudentExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "c_studentExpirationDate");
          final Customer _result;
          // moveToFirst is false when no row matched, which leaves _result null.
          if(_cursor.moveToFirst()) {
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpFirst_name;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirst_name = null;
            } else {
              _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLast_name;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLast_name = null;
            } else {
              _tmpLast_name = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpLogin;
            if (_cursor.isNull(_cursorIndexOfLogin)) {
              _tmpLogin = null;
            } else {
              _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
            }
            final String _tmpBirthday;
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _tmpBirthday = null;
            } else {
              _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            final boolean _tmpC_is3rdPartySubscribed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCIs3rdPartySubscribed);
            _tmpC_is3rdPartySubscribed = _tmp != 0;
            final boolean _tmpC_isEmailSubscribed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCIsEmailSubscribed);
            _tmpC_isEmailSubscribed = _tmp_1 != 0;
            final boolean _tmpC_isPostalSubscribed;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfCIsPostalSubscribed);
            _tmpC_isPostalSubscribed = _tmp_2 != 0;
            final boolean _tmpC_isSMSSubscribed;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfCIsSMSSubscribed);
            _tmpC_isSMSSubscribed = _tmp_3 != 0;
            // Built exactly as in loadAllCustomers, with the same constructor argument order and
            // the same field assignments after it.
            _result = new Customer(_tmpLogin,_tmpFirst_name,_tmpLast_name,_tmpBirthday,_tmpEmail,_tmpC_isPostalSubscribed,_tmpC_isEmailSubscribed,_tmpC_isSMSSubscribed,_tmpC_is3rdPartySubscribed);
            if (_cursor.isNull(_cursorIndexOfType)) {
              _result._type = null;
            } else {
              _result._type = _cursor.getString(_cursorIndexOfType);
            }
            if (_cursor.isNull(_cursorIndexOfAuthType)) {
              _result.auth_type = null;
            } else {
              _result.auth_type = _cursor.getString(_cursorIndexOfAuthType);
            }
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _result.creation_date = null;
            } else {
              _result.creation_date = _cursor.getString(_cursorIndexOfCreationDate);
            }
            if (_cursor.isNull(_cursorIndexOfCustomerId)) {
              _result.customer_id = null;
            } else {
              _result.customer_id = _cursor.getString(_cursorIndexOfCustomerId);
            }
            if (_cursor.isNull(_cursorIndexOfCustomerNo)) {
              _result.customer_no = null;
            } else {
              _result.customer_no = _cursor.getString(_cursorIndexOfCustomerNo);
            }
            final Boolean _tmpEnabled;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEnabled)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfEnabled);
            }
            if (_tmp_4 == null) {
              _tmpEnabled = null;
            } else {
              _tmpEnabled = _tmp_4 != 0;
            }
            _result.enabled = _tmpEnabled;
            if (_cursor.isNull(_cursorIndexOfLastLoginTime)) {
              _result.last_login_time = null;
            } else {
              _result.last_login_time = _cursor.getString(_cursorIndexOfLastLoginTime);
            }
            if (_cursor.isNull(_cursorIndexOfLastModified)) {
              _result.last_modified = null;
            } else {
              _result.last_modified = _cursor.getString(_cursorIndexOfLastModified);
            }
            if (_cursor.isNull(_cursorIndexOfLastVisitTime)) {
              _result.last_visit_time = null;
            } else {
              _result.last_visit_time = _cursor.getString(_cursorIndexOfLastVisitTime);
            }
            if (_cursor.isNull(_cursorIndexOfPreviousLoginTime)) {
              _result.previous_login_time = null;
            } else {
              _result.previous_login_time = _cursor.getString(_cursorIndexOfPreviousLoginTime);
            }
            if (_cursor.isNull(_cursorIndexOfPreviousVisitTime)) {
              _result.previous_visit_time = null;
            } else {
              _result.previous_visit_time = _cursor.getString(_cursorIndexOfPreviousVisitTime);
            }
            if (_cursor.isNull(_cursorIndexOfCAssociatedSite)) {
              _result.c_associatedSite = null;
            } else {
              _result.c_associatedSite = _cursor.getString(_cursorIndexOfCAssociatedSite);
            }
            final Boolean _tmpC_isPasswordMigrated;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCIsPasswordMigrated)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfCIsPasswordMigrated);
            }
            if (_tmp_5 == null) {
              _tmpC_isPasswordMigrated = null;
            } else {
              _tmpC_isPasswordMigrated = _tmp_5 != 0;
            }
            _result.c_isPasswordMigrated = _tmpC_isPasswordMigrated;
            _result.gender = _cursor.getInt(_cursorIndexOfGender);
            if (_cursor.isNull(_cursorIndexOfCLoyaltyExpirationDate)) {
              _result.c_loyaltyExpirationDate = null;
            } else {
              _result.c_loyaltyExpirationDate = _cursor.getString(_cursorIndexOfCLoyaltyExpirationDate);
            }
            if (_cursor.isNull(_cursorIndexOfCStudentExpirationDate)) {
              _result.c_studentExpirationDate = null;
            } else {
              _result.c_studentExpirationDate = _cursor.getString(_cursorIndexOfCStudentExpirationDate);
            }
          } else {
            _result = null;
          }
          // Rather than emitting null, the Single fails with EmptyResultSetException; the message
          // holds the SQL text with its placeholder, not the searched id.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closes the cursor on both the found and the empty path, including after the exception
          // above is thrown.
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
   * Returns an empty list, as no column here uses a type converter: strings, ints and booleans map
   * to SQLite types directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
