package app.cache.customer;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;

import c1.d.v;

import com.lanvetro.mobile.service.retro.model.CustomerAddress;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import q.b0.d0;
import q.b0.e0;
import q.b0.s0;
import q.b0.t0_2;
import q.b0.z0.b_2;
import q.b0.z0.c;
import q.d0.a.f;

/**
 * Maps CustomerAddress to customer_addresses. The column list in the insert SQL, the bind indexes
 * in g and the cursor reads below must change together; adding a column means touching all three.
 */
@SuppressWarnings("unchecked")
public final class CustomerAddressDaoImpl implements CustomerAddressDao {
  public final RoomDatabase __db;

  public final e0<CustomerAddress> __insertionAdapterOfCustomerAddress;

  public final d0<CustomerAddress> __deletionAdapterOfCustomerAddress;

  public CustomerAddressDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: when an address conflicts on a key, the stored row is replaced as a
    // whole, not merged field by field.
    this.__insertionAdapterOfCustomerAddress = new e0<CustomerAddress>(__db) {
      @Override
      public String d() {
        // 26 placeholders, one per listed column; bind index N is the Nth column counting from 1,
        // e.g. 2 is address_id, 21 is preferred and 26 is c_lng.
        return "INSERT OR REPLACE INTO `customer_addresses` (`_type`,`address_id`,`_resource_state`,`address1`,`address2`,`city`,`country_code`,`company_name`,`first_name`,`full_name`,`job_title`,`last_name`,`postal_code`,`phone`,`salutation`,`state_code`,`suite`,`c_county`,`c_region`,`title`,`preferred`,`suffix`,`c_dpdDeliveryDate`,`c_pickupLocationId`,`c_lat`,`c_lng`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(f stmt, CustomerAddress value) {
        // Every string column checks for null first, so a null field is never passed to stmt.d;
        // the same pattern repeats for all 25 string columns.
        if (value._type == null) {
          stmt.e0(1);
        } else {
          stmt.d(1, value._type);
        }
        if (value.getAddress_id() == null) {
          stmt.e0(2);
        } else {
          stmt.d(2, value.getAddress_id());
        }
        if (value.get_resource_state() == null) {
          stmt.e0(3);
        } else {
          stmt.d(3, value.get_resource_state());
        }
        if (value.getAddress1() == null) {
          stmt.e0(4);
        } else {
          stmt.d(4, value.getAddress1());
        }
        if (value.getAddress2() == null) {
          stmt.e0(5);
        } else {
          stmt.d(5, value.getAddress2());
        }
        if (value.getCity() == null) {
          stmt.e0(6);
        } else {
          stmt.d(6, value.getCity());
        }
        if (value.getCountry_code() == null) {
          stmt.e0(7);
        } else {
          stmt.d(7, value.getCountry_code());
        }
        if (value.getCompany_name() == null) {
          stmt.e0(8);
        } else {
          stmt.d(8, value.getCompany_name());
        }
        if (value.getFirst_name() == null) {
          stmt.e0(9);
        } else {
          stmt.d(9, value.getFirst_name());
        }
        if (value.getFull_name() == null) {
          stmt.e0(10);
        } else {
          stmt.d(10, value.getFull_name());
        }
        if (value.getJob_title() == null) {
          stmt.e0(11);
        } else {
          stmt.d(11, value.getJob_title());
        }
        if (value.getLast_name() == null) {
          stmt.e0(12);
        } else {
          stmt.d(12, value.getLast_name());
        }
        if (value.getPostal_code() == null) {
          stmt.e0(13);
        } else {
          stmt.d(13, value.getPostal_code());
        }
        if (value.getPhone() == null) {
          stmt.e0(14);
        } else {
          stmt.d(14, value.getPhone());
        }
        if (value.getSalutation() == null) {
          stmt.e0(15);
        } else {
          stmt.d(15, value.getSalutation());
        }
        if (value.getState_code() == null) {
          stmt.e0(16);
        } else {
          stmt.d(16, value.getState_code());
        }
        if (value.getSuite() == null) {
          stmt.e0(17);
        } else {
          stmt.d(17, value.getSuite());
        }
        if (value.getC_county() == null) {
          stmt.e0(18);
        } else {
          stmt.d(18, value.getC_county());
        }
        if (value.getC_region() == null) {
          stmt.e0(19);
        } else {
          stmt.d(19, value.getC_region());
        }
        if (value.getTitle() == null) {
          stmt.e0(20);
        } else {
          stmt.d(20, value.getTitle());
        }
        // preferred is a primitive boolean, so it needs no null check and is stored as 1 for true
        // and 0 for false.
        final int _tmp;
        _tmp = value.getPreferred() ? 1 : 0;
        stmt.I(21, _tmp);
        if (value.getSuffix() == null) {
          stmt.e0(22);
        } else {
          stmt.d(22, value.getSuffix());
        }
        if (value.getC_dpdDeliveryDate() == null) {
          stmt.e0(23);
        } else {
          stmt.d(23, value.getC_dpdDeliveryDate());
        }
        if (value.getC_pickupLocationId() == null) {
          stmt.e0(24);
        } else {
          stmt.d(24, value.getC_pickupLocationId());
        }
        if (value.getC_lat() == null) {
          stmt.e0(25);
        } else {
          stmt.d(25, value.getC_lat());
        }
        if (value.getC_lng() == null) {
          stmt.e0(26);
        } else {
          stmt.d(26, value.getC_lng());
        }
      }
    };
    // Deletion matches on address_id alone, whatever the other fields of the passed address hold.
    this.__deletionAdapterOfCustomerAddress = new d0<CustomerAddress>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `customer_addresses` WHERE `address_id` = ?";
      }
    };
  }

  @Override
  public void insertAddresses(CustomerAddress... addresses) {
    // __db.y is reached only when every address was inserted without throwing; __db.g runs in all
    // cases, including after a failed insert.
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfCustomerAddress.i(addresses);
      __db.y();
    } finally {
      __db.g();
    }
  }

  @Override
  public v<CustomerAddress> findAddressById(String addressId) {
    // LIKE rather than =: % and _ in addressId act as wildcards, and SQLite's LIKE ignores ASCII
    // case by default, so an id can match a different row; LIMIT 1 then keeps just the first
    // match.
    final String _sql = "SELECT * FROM customer_addresses WHERE address_id LIKE ? LIMIT 1";
    // One bound argument, matching the single ? in the SQL.
    final s0 _statement = s0.c(_sql, 1);
    int _argIndex = 1;
    if (addressId == null) {
      _statement.e0(_argIndex);
    } else {
      _statement.d(_argIndex, addressId);
    }
    return t0_2.a(new Callable<CustomerAddress>() {
      @Override
      public CustomerAddress call() throws Exception {
        // The query runs each time call is invoked, not when findAddressById returns.
        final Cursor _cursor = c.b(__db, _statement, false, null);
        try {
          // Indexes are found from column names, so the order produced by SELECT * does not matter
          // here.
          final int _cursorIndexOfType = b_2.e(_cursor, "_type");
          final int _cursorIndexOfAddressId = b_2.e(_cursor, "address_id");
          final int _cursorIndexOfResourceState = b_2.e(_cursor, "_resource_state");
          final int _cursorIndexOfAddress1 = b_2.e(_cursor, "address1");
          final int _cursorIndexOfAddress2 = b_2.e(_cursor, "address2");
          final int _cursorIndexOfCity = b_2.e(_cursor, "city");
          final int _cursorIndexOfCountryCode = b_2.e(_cursor, "country_code");
          final int _cursorIndexOfCompanyName = b_2.e(_cursor, "company_name");
          final int _cursorIndexOfFirstName = b_2.e(_cursor, "first_name");
          final int _cursorIndexOfFullName = b_2.e(_cursor, "full_name");
          final int _cursorIndexOfJobTitle = b_2.e(_cursor, "job_title");
          final int _cursorIndexOfLastName = b_2.e(_cursor, "last_name");
          final int _cursorIndexOfPostalCode = b_2.e(_cursor, "postal_code");
          final int _cursorIndexOfPhone = b_2.e(_cursor, "phone");
          final int _cursorIndexOfSalutation = b_2.e(_cursor, "salutation");
          final int _cursorIndexOfStateCode = b_2.e(_cursor, "state_code");
          final int _cursorIndexOfSuite = b_2.e(_cursor, "suite");
          final int _cursorIndexOfCCounty = b_2.e(_cursor, "c_county");
          final int _cursorIndexOfCRegion = b_2.e(_cursor, "c_region");
          final int _cursorIndexOfTitle = b_2.e(_cursor, "title");
          final int _cursorIndexOfPreferred = b_2.e(_cursor, "preferred");
          final int _cursorIndexOfSuffix = b_2.e(_cursor, "suffix");
          final int _cursorIndexOfCDpdDeliveryDate = b_2.e(_cursor, "c_dpdDeliveryDate");
          final int _cursorIndexOfCPickupLocationId = b_2.e(_cursor, "c_pickupLocationId");
          final int _cursorIndexOfCLat = b_2.e(_cursor, "c_lat");
          final int _cursorIndexOfCLng = b_2.e(_cursor, "c_lng");
          final CustomerAddress _result;
          // Only the first row is read; LIMIT 1 means there is at most one.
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
            // Unlike the string columns, preferred is read without a null check; any non-zero
            // value, such as 1 or 2, becomes true.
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
          // No match is signalled by throwing EmptyResultSetException with the SQL text in its
          // message, so callers get an error, never a null address.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.a());
          }
          return _result;
        } finally {
          // Closing in finally also covers the throw for an empty result.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement is released only when this callable is finalized, so it stays usable
        // across repeated calls.
        _statement.release();
      }
    });
  }

  /**
   * No converters are needed: every column is text except preferred, which is stored as an int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
