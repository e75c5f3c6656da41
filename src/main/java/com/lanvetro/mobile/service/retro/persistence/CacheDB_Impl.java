package com.lanvetro.mobile.service.retro.persistence;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.cache.customer.ConvertersProvider;
import app.cache.customer.ConvertersProviderImpl;
import app.cache.customer.CustomerAddressDao;
import app.cache.customer.CustomerAddressDaoImpl;
import app.cache.customer.CustomerDao;
import app.cache.customer.CustomerDao_Impl;
import app.cache.customer.SearchSuggestionDao;
import app.cache.customer.SearchSuggestionDao_Impl;

import q.b0.b0;
import q.b0.i0;
import q.b0.r0_2;
import q.b0.z0.g_2;

/**
 * SQLite-backed cache with four tables. The schema text in a, the checks in g and the table list
 * in e must describe the same tables. Each DAO is built on first request and then reused.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDB_Impl extends CacheDB {

    // Volatile is required by the double-checked locking in the getters below. Without it, a
    // thread could see a non-null reference to a DAO whose constructor has not finished.
    public volatile SearchSuggestionDao searchSuggestionDao;

    public volatile CustomerAddressDao customerAddressDao;

    public volatile CustomerDao customerDao;

    @Override
    public i0 e() {
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These four names are the tables created in a and checked in g. A table added to the
        // schema must also be listed here. Both maps are empty because this database declares no
        // views and maps no table names.
        return new i0(this, _shadowTablesMap, _viewTables, "customer_addresses", "customers", "search_suggestion_history", "inbox_messages");
    }

    @Override
    public q.d0.a.c f(b0 configuration) {
        final r0_2 _openCallback = new r0_2(configuration, new r0_2.a_2(37) {
            @Override
            public void a(q.d0.a.b_2 db) {
                // IF NOT EXISTS lets this run against a file that already holds the table without
                // failing.
                db.n("CREATE TABLE IF NOT EXISTS `customer_addresses` (`_type` TEXT, `address_id` TEXT NOT NULL, `_resource_state` TEXT, `address1` TEXT, `address2` TEXT, `city` TEXT, `country_code` TEXT, `company_name` TEXT, `first_name` TEXT, `full_name` TEXT, `job_title` TEXT, `last_name` TEXT, `postal_code` TEXT, `phone` TEXT, `salutation` TEXT, `state_code` TEXT, `suite` TEXT, `c_county` TEXT, `c_region` TEXT, `title` TEXT, `preferred` INTEGER NOT NULL, `suffix` TEXT, `c_dpdDeliveryDate` TEXT, `c_pickupLocationId` TEXT, `c_lat` TEXT, `c_lng` TEXT, PRIMARY KEY(`address_id`))");
                db.n("CREATE TABLE IF NOT EXISTS `customers` (`_type` TEXT, `email` TEXT, `first_name` TEXT, `last_name` TEXT, `login` TEXT, `birthday` TEXT, `c_is3rdPartySubscribed` INTEGER NOT NULL, `c_isEmailSubscribed` INTEGER NOT NULL, `c_isPostalSubscribed` INTEGER NOT NULL, `c_isSMSSubscribed` INTEGER NOT NULL, `auth_type` TEXT, `creation_date` TEXT, `customer_id` TEXT NOT NULL, `customer_no` TEXT, `enabled` INTEGER, `last_login_time` TEXT, `last_modified` TEXT, `last_visit_time` TEXT, `previous_login_time` TEXT, `previous_visit_time` TEXT, `c_associatedSite` TEXT, `c_isPasswordMigrated` INTEGER, `gender` INTEGER NOT NULL, `c_loyaltyExpirationDate` TEXT, `c_studentExpirationDate` TEXT, PRIMARY KEY(`customer_id`))");
                db.n("CREATE TABLE IF NOT EXISTS `search_suggestion_history` (`id` INTEGER NOT NULL, `string` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.n("CREATE TABLE IF NOT EXISTS `inbox_messages` (`id` TEXT NOT NULL, `title` TEXT, `message` TEXT, `deepLink` TEXT, `unread` INTEGER NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // This table holds a single row. INSERT OR REPLACE with the fixed id 42 overwrites
                // that row instead of adding another. The hash literal is the same string passed
                // as the first argument where r0_2 is constructed, and the two are kept identical.
                db.n("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.n("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '88be9e566aadab824e3660307012a0ba')");
            }

            @Override
            public void b(q.d0.a.b_2 db) {
                // All four data tables are dropped, but room_master_table is not. The h_3 entries
                // are told only after the drops have run.
                db.n("DROP TABLE IF EXISTS `customer_addresses`");
                db.n("DROP TABLE IF EXISTS `customers`");
                db.n("DROP TABLE IF EXISTS `search_suggestion_history`");
                db.n("DROP TABLE IF EXISTS `inbox_messages`");
                // h_3 may be null, so every loop over it is guarded. The size is read once, so
                // entries added during the loop are not visited.
                if (CacheDB_Impl.this.h_3 != null) {
                    for (int _i = 0, _size = CacheDB_Impl.this.h_3.size(); _i < _size; _i++) {
                        CacheDB_Impl.this.h_3.get(_i).b(db);
                    }
                }
            }

            @Override
            public void c(q.d0.a.b_2 db) {
                if (CacheDB_Impl.this.h_3 != null) {
                    for (int _i = 0, _size = CacheDB_Impl.this.h_3.size(); _i < _size; _i++) {
                        CacheDB_Impl.this.h_3.get(_i).a(db);
                    }
                }
            }

            @Override
            public void d(q.d0.a.b_2 db) {
                // Field a is assigned before p and the h_3 callbacks run. Anything they reach
                // through this instance therefore already sees the opened db.
                CacheDB_Impl.this.a = db;
                CacheDB_Impl.this.p(db);
                if (CacheDB_Impl.this.h_3 != null) {
                    for (int _i = 0, _size = CacheDB_Impl.this.h_3.size(); _i < _size; _i++) {
                        CacheDB_Impl.this.h_3.get(_i).c(db);
                    }
                }
            }

            @Override
            public void e(q.d0.a.b_2 db) {
            }

            @Override
            public void f(q.d0.a.b_2 db) {
                q.b0.z0.c.a(db);
            }

            @Override
            public r0_2.b_2 g(q.d0.a.b_2 db) {
                // Expected layout of customer_addresses. The capacity of 26 equals the number of
                // columns put below. Each entry mirrors the CREATE statement in a: the third
                // argument is true exactly where the DDL says NOT NULL, and the fourth is 1 only
                // for the PRIMARY KEY column. A column changed in one place but not the other
                // makes the equals below fail.
                final HashMap<String, g_2.a_2> _columnsCustomerAddresses = new HashMap<String, g_2.a_2>(26);
                _columnsCustomerAddresses.put("_type", new g_2.a_2("_type", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("address_id", new g_2.a_2("address_id", "TEXT", true, 1, null, 1));
                _columnsCustomerAddresses.put("_resource_state", new g_2.a_2("_resource_state", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("address1", new g_2.a_2("address1", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("address2", new g_2.a_2("address2", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("city", new g_2.a_2("city", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("country_code", new g_2.a_2("country_code", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("company_name", new g_2.a_2("company_name", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("first_name", new g_2.a_2("first_name", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("full_name", new g_2.a_2("full_name", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("job_title", new g_2.a_2("job_title", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("last_name", new g_2.a_2("last_name", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("postal_code", new g_2.a_2("postal_code", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("phone", new g_2.a_2("phone", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("salutation", new g_2.a_2("salutation", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("state_code", new g_2.a_2("state_code", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("suite", new g_2.a_2("suite", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("c_county", new g_2.a_2("c_county", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("c_region", new g_2.a_2("c_region", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("title", new g_2.a_2("title", "TEXT", false, 0, null, 1));
                // preferred is INTEGER NOT NULL in the DDL, so the flag is true. By contrast,
                // enabled in customers is a nullable INTEGER and gets false.
                _columnsCustomerAddresses.put("preferred", new g_2.a_2("preferred", "INTEGER", true, 0, null, 1));
                _columnsCustomerAddresses.put("suffix", new g_2.a_2("suffix", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("c_dpdDeliveryDate", new g_2.a_2("c_dpdDeliveryDate", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("c_pickupLocationId", new g_2.a_2("c_pickupLocationId", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("c_lat", new g_2.a_2("c_lat", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("c_lng", new g_2.a_2("c_lng", "TEXT", false, 0, null, 1));
                // The DDL declares no foreign keys or indices, so both expected sets are empty.
                final HashSet<g_2.b_2> _foreignKeysCustomerAddresses = new HashSet<g_2.b_2>(0);
                final HashSet<g_2.d> _indicesCustomerAddresses = new HashSet<g_2.d>(0);
                final g_2 _infoCustomerAddresses = new g_2("customer_addresses", _columnsCustomerAddresses, _foreignKeysCustomerAddresses, _indicesCustomerAddresses);
                final g_2 _existingCustomerAddresses = g_2.a(db, "customer_addresses");
                // The check stops at the first table that differs. The failure message names that
                // table and its model class, and shows the expected and found layouts. Tables
                // after it are not checked.
                if (!_infoCustomerAddresses.equals(_existingCustomerAddresses)) {
                    return new r0_2.b_2(false, "customer_addresses(com.lanvetro.mobile.service.retro.model.CustomerAddress).\n"
                            + " Expected:\n" + _infoCustomerAddresses + "\n"
                            + " Found:\n" + _existingCustomerAddresses);
                }
                // Expected layout of customers, with 25 columns; customer_id is the key column.
                final HashMap<String, g_2.a_2> _columnsCustomers = new HashMap<String, g_2.a_2>(25);
                _columnsCustomers.put("_type", new g_2.a_2("_type", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("email", new g_2.a_2("email", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("first_name", new g_2.a_2("first_name", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("last_name", new g_2.a_2("last_name", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("login", new g_2.a_2("login", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("birthday", new g_2.a_2("birthday", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("c_is3rdPartySubscribed", new g_2.a_2("c_is3rdPartySubscribed", "INTEGER", true, 0, null, 1));
                _columnsCustomers.put("c_isEmailSubscribed", new g_2.a_2("c_isEmailSubscribed", "INTEGER", true, 0, null, 1));
                _columnsCustomers.put("c_isPostalSubscribed", new g_2.a_2("c_isPostalSubscribed", "INTEGER", true, 0, null, 1));
                _columnsCustomers.put("c_isSMSSubscribed", new g_2.a_2("c_isSMSSubscribed", "INTEGER", true, 0, null, 1));
                _columnsCustomers.put("auth_type", new g_2.a_2("auth_type", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("creation_date", new g_2.a_2("creation_date", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("customer_id", new g_2.a_2("customer_id", "TEXT", true, 1, null, 1));
                _columnsCustomers.put("customer_no", new g_2.a_2("customer_no", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("enabled", new g_2.a_2("enabled", "INTEGER", false, 0, null, 1));
                _columnsCustomers.put("last_login_time", new g_2.a_2("last_login_time", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("last_modified", new g_2.a_2("last_modified", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("last_visit_time", new g_2.a_2("last_visit_time", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("previous_login_time", new g_2.a_2("previous_login_time", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("previous_visit_time", new g_2.a_2("previous_visit_time", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("c_associatedSite", new g_2.a_2("c_associatedSite", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("c_isPasswordMigrated", new g_2.a_2("c_isPasswordMigrated", "INTEGER", false, 0, null, 1));
                _columnsCustomers.put("gender", new g_2.a_2("gender", "INTEGER", true, 0, null, 1));
                _columnsCustomers.put("c_loyaltyExpirationDate", new g_2.a_2("c_loyaltyExpirationDate", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("c_studentExpirationDate", new g_2.a_2("c_studentExpirationDate", "TEXT", false, 0, null, 1));
                final HashSet<g_2.b_2> _foreignKeysCustomers = new HashSet<g_2.b_2>(0);
                final HashSet<g_2.d> _indicesCustomers = new HashSet<g_2.d>(0);
                final g_2 _infoCustomers = new g_2("customers", _columnsCustomers, _foreignKeysCustomers, _indicesCustomers);
                final g_2 _existingCustomers = g_2.a(db, "customers");
                if (!_infoCustomers.equals(_existingCustomers)) {
                    return new r0_2.b_2(false, "customers(com.lanvetro.mobile.service.retro.model.Customer).\n"
                            + " Expected:\n" + _infoCustomers + "\n"
                            + " Found:\n" + _existingCustomers);
                }
                // search_suggestion_history has two columns: id is the key and string is NOT NULL.
                final HashMap<String, g_2.a_2> _columnsSearchSuggestionHistory = new HashMap<String, g_2.a_2>(2);
                _columnsSearchSuggestionHistory.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsSearchSuggestionHistory.put("string", new g_2.a_2("string", "TEXT", true, 0, null, 1));
                final HashSet<g_2.b_2> _foreignKeysSearchSuggestionHistory = new HashSet<g_2.b_2>(0);
                final HashSet<g_2.d> _indicesSearchSuggestionHistory = new HashSet<g_2.d>(0);
                final g_2 _infoSearchSuggestionHistory = new g_2("search_suggestion_history", _columnsSearchSuggestionHistory, _foreignKeysSearchSuggestionHistory, _indicesSearchSuggestionHistory);
                final g_2 _existingSearchSuggestionHistory = g_2.a(db, "search_suggestion_history");
                if (!_infoSearchSuggestionHistory.equals(_existingSearchSuggestionHistory)) {
                    return new r0_2.b_2(false, "search_suggestion_history(com.lanvetro.mobile.service.retro.model.StringEntity).\n"
                            + " Expected:\n" + _infoSearchSuggestionHistory + "\n"
                            + " Found:\n" + _existingSearchSuggestionHistory);
                }
                // inbox_messages has six columns; both unread and date are NOT NULL integers.
                final HashMap<String, g_2.a_2> _columnsInboxMessages = new HashMap<String, g_2.a_2>(6);
                _columnsInboxMessages.put("id", new g_2.a_2("id", "TEXT", true, 1, null, 1));
                _columnsInboxMessages.put("title", new g_2.a_2("title", "TEXT", false, 0, null, 1));
                _columnsInboxMessages.put("message", new g_2.a_2("message", "TEXT", false, 0, null, 1));
                _columnsInboxMessages.put("deepLink", new g_2.a_2("deepLink", "TEXT", false, 0, null, 1));
                _columnsInboxMessages.put("unread", new g_2.a_2("unread", "INTEGER", true, 0, null, 1));
                _columnsInboxMessages.put("date", new g_2.a_2("date", "INTEGER", true, 0, null, 1));
                final HashSet<g_2.b_2> _foreignKeysInboxMessages = new HashSet<g_2.b_2>(0);
                final HashSet<g_2.d> _indicesInboxMessages = new HashSet<g_2.d>(0);
                final g_2 _infoInboxMessages = new g_2("inbox_messages", _columnsInboxMessages, _foreignKeysInboxMessages, _indicesInboxMessages);
                final g_2 _existingInboxMessages = g_2.a(db, "inbox_messages");
                if (!_infoInboxMessages.equals(_existingInboxMessages)) {
                    return new r0_2.b_2(false, "inbox_messages(com.lanvetro.mobile.service.retro.model.InboxMessage).\n"
                            + " Expected:\n" + _infoInboxMessages + "\n"
                            + " Found:\n" + _existingInboxMessages);
                }
                // Reached only when all four tables match in the order addresses, customers,
                // search history, inbox.
                return new r0_2.b_2(true, null);
            }
        }, "88be9e566aadab824e3660307012a0ba","07d9078097fe080a5503352c9d101604");
        // The builder takes configuration.b, configuration.c and the callback above. The helper
        // returned at 201 comes from configuration.a.
        final q.d0.a.c.b_2 _sqliteConfig = q.d0.a.c.b_2.a(configuration.b).c(configuration.c).b(_openCallback).a();
        final q.d0.a.c _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> k() {
        // Maps each DAO interface, plus ConvertersProvider, to the converter classes its
        // implementation reports through getRequiredConverters.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(SearchSuggestionDao.class, SearchSuggestionDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CustomerAddressDao.class, CustomerAddressDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CustomerDao.class, CustomerDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ConvertersProvider.class, ConvertersProviderImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public CustomerAddressDao customerAddressDao() {
        // The fast path skips the lock once the DAO exists. Inside the lock the field is checked
        // again, so two racing first calls still create exactly one instance. The three getters
        // lock the same monitor (this), so first creations of different DAOs also wait on each
        // other.
        if (customerAddressDao != null) {
            return customerAddressDao;
        } else {
            synchronized (this) {
                if (customerAddressDao == null) {
                    customerAddressDao = new CustomerAddressDaoImpl(this);
                }
                return customerAddressDao;
            }
        }
    }

    @Override
    public CustomerDao customerDao() {
        // Same double-checked pattern as customerAddressDao: at most one CustomerDao_Impl per
        // database instance.
        if (customerDao != null) {
            return customerDao;
        } else {
            synchronized (this) {
                if (customerDao == null) {
                    customerDao = new CustomerDao_Impl(this);
                }
                return customerDao;
            }
        }
    }

    @Override
    public SearchSuggestionDao searchSuggestionDao() {
        // Same double-checked pattern: at most one SearchSuggestionDao_Impl per database instance.
        if (searchSuggestionDao != null) {
            return searchSuggestionDao;
        } else {
            synchronized (this) {
                if (searchSuggestionDao == null) {
                    searchSuggestionDao = new SearchSuggestionDao_Impl(this);
                }
                return searchSuggestionDao;
            }
        }
    }
}
