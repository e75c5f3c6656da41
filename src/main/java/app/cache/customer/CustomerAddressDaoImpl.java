/*
 * Stores and reads CustomerAddress rows in the customer_addresses table through Room. The
 * constructor builds two statement adapters over the same database: one writes all 26 columns with
 * INSERT OR REPLACE, and one deletes by address_id. insertAddresses runs the insert adapter inside
 * a single transaction. findAddressById returns a Single whose query maps the first matching row
 * back into a CustomerAddress and fails when no row matches. The column list in the insert SQL,
 * the bind positions and the cursor column names must stay in step with the table schema that
 * CustomerCache's migrations extend.
 */
package app.cache.customer;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;

import io.reactivex.Single;

import com.lanvetro.mobile.service.retro.model.CustomerAddress;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class CustomerAddressDaoImpl implements CustomerAddressDao {
  /**
   * Database that both adapters and the lookup query run against; its transaction calls bracket
   * every batch insert.
   */
  public final RoomDatabase __db;

  /**
   * Writes addresses with the INSERT OR REPLACE statement defined below, filling the placeholders
   * through bind for each address.
   */
  public final EntityInsertionAdapter<CustomerAddress> __insertionAdapterOfCustomerAddress;

  /**
   * Deletes the row whose address_id equals the id bound from the given address.
   */
  public final EntityDeletionOrUpdateAdapter<CustomerAddress> __deletionAdapterOfCustomerAddress;

  /**
   * Both adapters are created over the same __db, so their statements take part in that database's
   * transactions.
   */
  public CustomerAddressDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomerAddress = new EntityInsertionAdapter<CustomerAddress>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a unique key, such as the
        // primary key, removes the old row and inserts this one, so saving an address again
        // overwrites it instead of failing. The 26 placeholders are filled by position in bind, in
        // the same order as the column list.
        return "INSERT OR REPLACE INTO `customer_addresses` (`_type`,`address_id`,`_resource_state`,`address1`,`address2`,`city`,`country_code`,`company_name`,`first_name`,`full_name`,`job_title`,`last_name`,`postal_code`,`phone`,`salutation`,`state_code`,`suite`,`c_county`,`c_region`,`title`,`preferred`,`suffix`,`c_dpdDeliveryDate`,`c_pickupLocationId`,`c_lat`,`c_lng`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerAddress value) {
        // Each nullable string is bound as SQL NULL rather than an empty string, so a missing
        // value stays distinct from an empty one when the row is read back in findAddressById.
        if (value._type == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value._type);
        }
        if (value.getAddress_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress_id());
        }
        if (value.get_resource_state() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.get_resource_state());
        }
        if (value.getAddress1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress1());
        }
        if (value.getAddress2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAddress2());
        }
        if (value.getCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCity());
        }
        if (value.getCountry_code() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCountry_code());
        }
        if (value.getCompany_name() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCompany_name());
        }
        if (value.getFirst_name() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFirst_name());
        }
        if (value.getFull_name() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFull_name());
        }
        if (value.getJob_title() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getJob_title());
        }
        if (value.getLast_name() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLast_name());
        }
        if (value.getPostal_code() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPostal_code());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPhone());
        }
        if (value.getSalutation() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSalutation());
        }
        if (value.getState_code() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getState_code());
        }
        if (value.getSuite() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSuite());
        }
        if (value.getC_county() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getC_county());
        }
        if (value.getC_region() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getC_region());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getTitle());
        }
        final int _tmp;
        // preferred has no NULL branch: true is stored as 1 and false as 0, and findAddressById
        // turns the integer back into a boolean.
        _tmp = value.getPreferred() ? 1 : 0;
        stmt.bindLong(21, _tmp);
        if (value.getSuffix() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSuffix());
        }
        if (value.getC_dpdDeliveryDate() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getC_dpdDeliveryDate());
        }
        if (value.getC_pickupLocationId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getC_pickupLocationId());
        }
        // c_lat and c_lng are the two columns that migration 35 to 36 in CustomerCache adds; they
        // are bound as text like the other strings.
        if (value.getC_lat() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getC_lat());
        }
        if (value.getC_lng() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getC_lng());
        }
      }
    };
    this.__deletionAdapterOfCustomerAddress = new EntityDeletionOrUpdateAdapter<CustomerAddress>(__db) {
      @Override
      public String createQuery() {
        // Only address_id is matched; none of the other fields of the passed address take part in
        // the delete.
        return "DELETE FROM `customer_addresses` WHERE `address_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomerAddress value) {
        // A null id is bound as NULL, and address_id = NULL is never true in SQL, so such a delete
        // removes no rows.
        if (value.getAddress_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAddress_id());
        }
      }
    };
  }

  @Override
  public void insertAddresses(CustomerAddress... addresses) {
    // assertNotMainThread throws when called on the main thread, unless the database allows
    // main-thread queries, so this must run on another thread. CustomerCache defers it with
    // Completable.fromAction, so the thread used is whichever one subscribes.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Every address in the array goes through this one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back, so none
      // of the addresses are stored. An empty array writes nothing.
      __insertionAdapterOfCustomerAddress.insert(addresses);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction in finally runs on success and on failure alike, so the transaction is
      // never left open.
      __db.endTransaction();
    }
  }

  @Override
  public Single<CustomerAddress> findAddressById(String addressId) {
    // = rather than LIKE: addressId is compared exactly, case and every character included, so
    // only the row with that id matches; LIMIT 1 then keeps just the first match.
    final String _sql = "SELECT * FROM customer_addresses WHERE address_id = ? LIMIT 1";
    // acquire returns a query with one argument slot. The id is bound once here, the same query is
    // reused on every subscription, and it is released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null addressId is bound as SQL NULL; because address_id = NULL matches no row, the Single
    // then fails with EmptyResultSetException.
    if (addressId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, addressId);
    }
    // The callable runs when the Single is subscribed, not when findAddressById returns, and each
    // subscription queries the table again.
    return RxRoom.createSingle(new Callable<CustomerAddress>() {
      @Override
      public CustomerAddress call() throws Exception {
        // The cursor is closed in the finally block below even when mapping a column throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name, so the column order of SELECT * does not matter. A
          // column missing from the table, such as c_lat in a table that lacks it, makes
          // getColumnIndexOrThrow throw IllegalArgumentException before any row is read.
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "_type");
          final int _cursorIndexOfAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "address_id");
          final int _cursorIndexOfResourceState = CursorUtil.getColumnIndexOrThrow(_cursor, "_resource_state");
          final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address1");
          final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address2");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
          final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "job_title");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfSalutation = CursorUtil.getColumnIndexOrThrow(_cursor, "salutation");
          final int _cursorIndexOfStateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "state_code");
          final int _cursorIndexOfSuite = CursorUtil.getColumnIndexOrThrow(_cursor, "suite");
          final int _cursorIndexOfCCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "c_county");
          final int _cursorIndexOfCRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "c_region");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPreferred = CursorUtil.getColumnIndexOrThrow(_cursor, "preferred");
          final int _cursorIndexOfSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "suffix");
          final int _cursorIndexOfCDpdDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "c_dpdDeliveryDate");
          final int _cursorIndexOfCPickupLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "c_pickupLocationId");
          final int _cursorIndexOfCLat = CursorUtil.getColumnIndexOrThrow(_cursor, "c_lat");
          final int _cursorIndexOfCLng = CursorUtil.getColumnIndexOrThrow(_cursor, "c_lng");
          final CustomerAddress _result;
          // Only the first row is mapped; LIMIT 1 means the cursor holds at most one.
          if(_cursor.moveToFirst()) {
            _result = new CustomerAddress();
            if (_cursor.isNull(_cursorIndexOfType)) {
              _result._type = null;
            } else {
              _result._type = _cursor.getString(_cursorIndexOfType);
            }
            if (_cursor.isNull(_cursorIndexOfAddressId)) {
              _result.setAddress_id(null);
            } else {
              _result.setAddress_id(_cursor.getString(_cursorIndexOfAddressId));
            }
            if (_cursor.isNull(_cursorIndexOfResourceState)) {
              _result.set_resource_state(null);
            } else {
              _result.set_resource_state(_cursor.getString(_cursorIndexOfResourceState));
            }
            if (_cursor.isNull(_cursorIndexOfAddress1)) {
              _result.setAddress1(null);
            } else {
              _result.setAddress1(_cursor.getString(_cursorIndexOfAddress1));
            }
            if (_cursor.isNull(_cursorIndexOfAddress2)) {
              _result.setAddress2(null);
            } else {
              _result.setAddress2(_cursor.getString(_cursorIndexOfAddress2));
            }
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _result.setCity(null);
            } else {
              _result.setCity(_cursor.getString(_cursorIndexOfCity));
            }
            if (_cursor.isNull(_cursorIndexOfCountryCode)) {
              _result.setCountry_code(null);
            } else {
              _result.setCountry_code(_cursor.getString(_cursorIndexOfCountryCode));
            }
            if (_cursor.isNull(_cursorIndexOfCompanyName)) {
              _result.setCompany_name(null);
            } else {
              _result.setCompany_name(_cursor.getString(_cursorIndexOfCompanyName));
            }
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _result.setFirst_name(null);
            } else {
              _result.setFirst_name(_cursor.getString(_cursorIndexOfFirstName));
            }
            if (_cursor.isNull(_cursorIndexOfFullName)) {
              _result.setFull_name(null);
            } else {
              _result.setFull_name(_cursor.getString(_cursorIndexOfFullName));
            }
            if (_cursor.isNull(_cursorIndexOfJobTitle)) {
              _result.setJob_title(null);
            } else {
              _result.setJob_title(_cursor.getString(_cursorIndexOfJobTitle));
            }
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _result.setLast_name(null);
            } else {
              _result.setLast_name(_cursor.getString(_cursorIndexOfLastName));
            }
            if (_cursor.isNull(_cursorIndexOfPostalCode)) {
              _result.setPostal_code(null);
            } else {
              _result.setPostal_code(_cursor.getString(_cursorIndexOfPostalCode));
            }
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _result.setPhone(null);
            } else {
              _result.setPhone(_cursor.getString(_cursorIndexOfPhone));
            }
            if (_cursor.isNull(_cursorIndexOfSalutation)) {
              _result.setSalutation(null);
            } else {
              _result.setSalutation(_cursor.getString(_cursorIndexOfSalutation));
            }
            if (_cursor.isNull(_cursorIndexOfStateCode)) {
              _result.setState_code(null);
            } else {
              _result.setState_code(_cursor.getString(_cursorIndexOfStateCode));
            }
            if (_cursor.isNull(_cursorIndexOfSuite)) {
              _result.setSuite(null);
            } else {
              _result.setSuite(_cursor.getString(_cursorIndexOfSuite));
            }
            if (_cursor.isNull(_cursorIndexOfCCounty)) {
              _result.setC_county(null);
            } else {
              _result.setC_county(_cursor.getString(_cursorIndexOfCCounty));
            }
            if (_cursor.isNull(_cursorIndexOfCRegion)) {
              _result.setC_region(null);
            } else {
              _result.setC_region(_cursor.getString(_cursorIndexOfCRegion));
            }
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _result.setTitle(null);
            } else {
              _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
            }
            final int _tmp;
            // Any nonzero integer reads as true, so a stored 1 comes back as true and a stored 0
            // as false, matching how bind writes it.
            _tmp = _cursor.getInt(_cursorIndexOfPreferred);
            _result.setPreferred(_tmp != 0);
            if (_cursor.isNull(_cursorIndexOfSuffix)) {
              _result.setSuffix(null);
            } else {
              _result.setSuffix(_cursor.getString(_cursorIndexOfSuffix));
            }
            if (_cursor.isNull(_cursorIndexOfCDpdDeliveryDate)) {
              _result.setC_dpdDeliveryDate(null);
            } else {
              _result.setC_dpdDeliveryDate(_cursor.getString(_cursorIndexOfCDpdDeliveryDate));
            }
            if (_cursor.isNull(_cursorIndexOfCPickupLocationId)) {
              _result.setC_pickupLocationId(null);
            } else {
              _result.setC_pickupLocationId(_cursor.getString(_cursorIndexOfCPickupLocationId));
            }
            if (_cursor.isNull(_cursorIndexOfCLat)) {
              _result.setC_lat(null);
            } else {
              _result.setC_lat(_cursor.getString(_cursorIndexOfCLat));
            }
            if (_cursor.isNull(_cursorIndexOfCLng)) {
              _result.setC_lng(null);
            } else {
              _result.setC_lng(_cursor.getString(_cursorIndexOfCLng));
            }
          } else {
            _result = null;
          }
          // When no row matched, _result is null, and it is turned into EmptyResultSetException so
          // the Single reports an error instead of emitting null. The message carries the SQL text
          // with its placeholder, not the bound id.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query when this callable is garbage-collected, so the bound id stays
        // usable for every subscription until then.
        _statement.release();
      }
    });
  }

  /**
   * No type converters are needed, because every column is mapped as text except preferred, which
   * is converted inline.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
