/*
 * Implements the Room database for a local cache of four tables: customer addresses, customers,
 * search suggestion history and inbox messages. Room calls createOpenHelper to build the SQLite
 * helper. Its delegate creates or drops the tables and checks the schema on disk against column
 * descriptions written out in code. On open, it stores the database handle and starts change
 * tracking. createInvalidationTracker names the same four tables, so writes to any of them can
 * notify observers. The DAO accessors build each DAO lazily, once per database instance, and
 * clearAllTables empties every table in one transaction before checkpointing and compacting the
 * file.
 */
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

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDB_Impl extends CacheDB {

    // Null until the first call to searchSuggestionDao(); volatile so the double-checked locking
    // in the accessor sees a fully built instance from any thread.
    public volatile SearchSuggestionDao searchSuggestionDao;

    // Lazily filled by customerAddressDao() under the same double-checked locking, and then reused
    // for the life of this database object.
    public volatile CustomerAddressDao customerAddressDao;

    // Lazily filled by customerDao(); once set it is never replaced.
    public volatile CustomerDao customerDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views are declared, so both maps stay empty; an initial capacity
        // of 0 fits because nothing is ever added.
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These names must match the tables created in createAllTables, since the tracker only
        // watches the tables listed here. A table left out would change without notifying any
        // observer.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "customer_addresses", "customers", "search_suggestion_history", "inbox_messages");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate carries the schema version 37, and the two hash strings passed after it are
        // what RoomOpenHelper checks against the file when deciding whether to create, migrate or
        // only validate.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(37) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // address_id is the sole primary key and is NOT NULL. preferred is the only other
                // NOT NULL column, so an insert that leaves it null fails. This column list must
                // stay in step with the descriptions in onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `customer_addresses` (`_type` TEXT, `address_id` TEXT NOT NULL, `_resource_state` TEXT, `address1` TEXT, `address2` TEXT, `city` TEXT, `country_code` TEXT, `company_name` TEXT, `first_name` TEXT, `full_name` TEXT, `job_title` TEXT, `last_name` TEXT, `postal_code` TEXT, `phone` TEXT, `salutation` TEXT, `state_code` TEXT, `suite` TEXT, `c_county` TEXT, `c_region` TEXT, `title` TEXT, `preferred` INTEGER NOT NULL, `suffix` TEXT, `c_dpdDeliveryDate` TEXT, `c_pickupLocationId` TEXT, `c_lat` TEXT, `c_lng` TEXT, PRIMARY KEY(`address_id`))");
                // customer_id is the key. The four c_is*Subscribed flags and gender are NOT NULL,
                // while enabled and c_isPasswordMigrated are nullable INTEGER columns, so those
                // two can hold null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `customers` (`_type` TEXT, `email` TEXT, `first_name` TEXT, `last_name` TEXT, `login` TEXT, `birthday` TEXT, `c_is3rdPartySubscribed` INTEGER NOT NULL, `c_isEmailSubscribed` INTEGER NOT NULL, `c_isPostalSubscribed` INTEGER NOT NULL, `c_isSMSSubscribed` INTEGER NOT NULL, `auth_type` TEXT, `creation_date` TEXT, `customer_id` TEXT NOT NULL, `customer_no` TEXT, `enabled` INTEGER, `last_login_time` TEXT, `last_modified` TEXT, `last_visit_time` TEXT, `previous_login_time` TEXT, `previous_visit_time` TEXT, `c_associatedSite` TEXT, `c_isPasswordMigrated` INTEGER, `gender` INTEGER NOT NULL, `c_loyaltyExpirationDate` TEXT, `c_studentExpirationDate` TEXT, PRIMARY KEY(`customer_id`))");
                // Suggestions are keyed by an integer id and carry one non-null text value.
                db.execSQL("CREATE TABLE IF NOT EXISTS `search_suggestion_history` (`id` INTEGER NOT NULL, `string` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Inbox messages are keyed by a text id; unread and date are stored as NOT NULL
                // integers.
                db.execSQL("CREATE TABLE IF NOT EXISTS `inbox_messages` (`id` TEXT NOT NULL, `title` TEXT, `message` TEXT, `deepLink` TEXT, `unread` INTEGER NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The master table records the identity hash that RoomOpenHelper later reads back.
                // INSERT OR REPLACE keeps a single fixed row even if creation runs again.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '88be9e566aadab824e3660307012a0ba')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // No table declares foreign keys (every foreign-key set in onValidateSchema is
                // empty), so the order of the drops does not matter.
                db.execSQL("DROP TABLE IF EXISTS `customer_addresses`");
                db.execSQL("DROP TABLE IF EXISTS `customers`");
                db.execSQL("DROP TABLE IF EXISTS `search_suggestion_history`");
                db.execSQL("DROP TABLE IF EXISTS `inbox_messages`");
                // mCallbacks is null when no callbacks were registered. Callbacks are told about
                // the destructive migration only after all four tables are gone.
                if (CacheDB_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = CacheDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        CacheDB_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            // Runs once a fresh file has its tables, and hands the new database to each registered
            // callback in the order it was registered.
            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (CacheDB_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = CacheDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        CacheDB_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle is stored and the tracker started before any user callback runs, so a
                // callback that queries or observes already finds a working database.
                CacheDB_Impl.this.mDatabase = db;
                CacheDB_Impl.this.internalInitInvalidationTracker(db);
                if (CacheDB_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = CacheDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        CacheDB_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Nothing needs doing after a migration for these tables.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes full-text-search sync triggers before migration steps run, so they
                // cannot interfere with the statements a migration executes.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // For each table, builds the expected TableInfo, reads the real one with
            // TableInfo.read, and returns failure at the first mismatch, so the tables after it
            // are not checked. Each Column takes the name, type, not-null flag, primary-key
            // position (1 for the single key column, 0 otherwise), default value (none here) and
            // creation source. Room treats a false result as an error instead of opening the
            // database.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Capacity 26 equals the number of columns put below.
                final HashMap<String, TableInfo.Column> _columnsCustomerAddresses = new HashMap<String, TableInfo.Column>(26);
                _columnsCustomerAddresses.put("_type", new TableInfo.Column("_type", "TEXT", false, 0, null, 1));
                // The only column with primary-key position 1, matching PRIMARY KEY(`address_id`)
                // in the create statement.
                _columnsCustomerAddresses.put("address_id", new TableInfo.Column("address_id", "TEXT", true, 1, null, 1));
                _columnsCustomerAddresses.put("_resource_state", new TableInfo.Column("_resource_state", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("address1", new TableInfo.Column("address1", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("address2", new TableInfo.Column("address2", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("full_name", new TableInfo.Column("full_name", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("job_title", new TableInfo.Column("job_title", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("postal_code", new TableInfo.Column("postal_code", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("salutation", new TableInfo.Column("salutation", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("state_code", new TableInfo.Column("state_code", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("suite", new TableInfo.Column("suite", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("c_county", new TableInfo.Column("c_county", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("c_region", new TableInfo.Column("c_region", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                // The not-null flag is true here because the create statement declares preferred
                // INTEGER NOT NULL. If the two disagree, validation fails.
                _columnsCustomerAddresses.put("preferred", new TableInfo.Column("preferred", "INTEGER", true, 0, null, 1));
                _columnsCustomerAddresses.put("suffix", new TableInfo.Column("suffix", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("c_dpdDeliveryDate", new TableInfo.Column("c_dpdDeliveryDate", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("c_pickupLocationId", new TableInfo.Column("c_pickupLocationId", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("c_lat", new TableInfo.Column("c_lat", "TEXT", false, 0, null, 1));
                _columnsCustomerAddresses.put("c_lng", new TableInfo.Column("c_lng", "TEXT", false, 0, null, 1));
                // TableInfo equality also compares foreign keys and indices. An index added to the
                // create SQL but not described here would make validation fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysCustomerAddresses = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCustomerAddresses = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCustomerAddresses = new TableInfo("customer_addresses", _columnsCustomerAddresses, _foreignKeysCustomerAddresses, _indicesCustomerAddresses);
                // Reads the columns, keys and indices that SQLite actually reports for the table
                // in the open file.
                final TableInfo _existingCustomerAddresses = TableInfo.read(db, "customer_addresses");
                if (!_infoCustomerAddresses.equals(_existingCustomerAddresses)) {
                    // The message names the table and its entity class, then prints both the
                    // expected and the found description so the differing column can be spotted.
                    return new RoomOpenHelper.ValidationResult(false, "customer_addresses(com.lanvetro.mobile.service.retro.model.CustomerAddress).\n"
                            + " Expected:\n" + _infoCustomerAddresses + "\n"
                            + " Found:\n" + _existingCustomerAddresses);
                }
                // Capacity 25 matches the customers column count.
                final HashMap<String, TableInfo.Column> _columnsCustomers = new HashMap<String, TableInfo.Column>(25);
                _columnsCustomers.put("_type", new TableInfo.Column("_type", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("login", new TableInfo.Column("login", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, 1));
                // These four subscription flags, together with gender further down, are the
                // not-null non-key columns of customers.
                _columnsCustomers.put("c_is3rdPartySubscribed", new TableInfo.Column("c_is3rdPartySubscribed", "INTEGER", true, 0, null, 1));
                _columnsCustomers.put("c_isEmailSubscribed", new TableInfo.Column("c_isEmailSubscribed", "INTEGER", true, 0, null, 1));
                _columnsCustomers.put("c_isPostalSubscribed", new TableInfo.Column("c_isPostalSubscribed", "INTEGER", true, 0, null, 1));
                _columnsCustomers.put("c_isSMSSubscribed", new TableInfo.Column("c_isSMSSubscribed", "INTEGER", true, 0, null, 1));
                _columnsCustomers.put("auth_type", new TableInfo.Column("auth_type", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, 1));
                // customer_id is the single key column, with position 1.
                _columnsCustomers.put("customer_id", new TableInfo.Column("customer_id", "TEXT", true, 1, null, 1));
                _columnsCustomers.put("customer_no", new TableInfo.Column("customer_no", "TEXT", false, 0, null, 1));
                // enabled is a nullable INTEGER, unlike the subscription flags, so its not-null
                // flag is false.
                _columnsCustomers.put("enabled", new TableInfo.Column("enabled", "INTEGER", false, 0, null, 1));
                _columnsCustomers.put("last_login_time", new TableInfo.Column("last_login_time", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("last_modified", new TableInfo.Column("last_modified", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("last_visit_time", new TableInfo.Column("last_visit_time", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("previous_login_time", new TableInfo.Column("previous_login_time", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("previous_visit_time", new TableInfo.Column("previous_visit_time", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("c_associatedSite", new TableInfo.Column("c_associatedSite", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("c_isPasswordMigrated", new TableInfo.Column("c_isPasswordMigrated", "INTEGER", false, 0, null, 1));
                _columnsCustomers.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
                _columnsCustomers.put("c_loyaltyExpirationDate", new TableInfo.Column("c_loyaltyExpirationDate", "TEXT", false, 0, null, 1));
                _columnsCustomers.put("c_studentExpirationDate", new TableInfo.Column("c_studentExpirationDate", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCustomers = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCustomers = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCustomers = new TableInfo("customers", _columnsCustomers, _foreignKeysCustomers, _indicesCustomers);
                final TableInfo _existingCustomers = TableInfo.read(db, "customers");
                if (!_infoCustomers.equals(_existingCustomers)) {
                    return new RoomOpenHelper.ValidationResult(false, "customers(com.lanvetro.mobile.service.retro.model.Customer).\n"
                            + " Expected:\n" + _infoCustomers + "\n"
                            + " Found:\n" + _existingCustomers);
                }
                // Two columns: an integer key at position 1 and a required text column.
                final HashMap<String, TableInfo.Column> _columnsSearchSuggestionHistory = new HashMap<String, TableInfo.Column>(2);
                _columnsSearchSuggestionHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSearchSuggestionHistory.put("string", new TableInfo.Column("string", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSearchSuggestionHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSearchSuggestionHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSearchSuggestionHistory = new TableInfo("search_suggestion_history", _columnsSearchSuggestionHistory, _foreignKeysSearchSuggestionHistory, _indicesSearchSuggestionHistory);
                final TableInfo _existingSearchSuggestionHistory = TableInfo.read(db, "search_suggestion_history");
                if (!_infoSearchSuggestionHistory.equals(_existingSearchSuggestionHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "search_suggestion_history(com.lanvetro.mobile.service.retro.model.StringEntity).\n"
                            + " Expected:\n" + _infoSearchSuggestionHistory + "\n"
                            + " Found:\n" + _existingSearchSuggestionHistory);
                }
                // Six columns. id is the text key at position 1, and unread and date are required
                // integers.
                final HashMap<String, TableInfo.Column> _columnsInboxMessages = new HashMap<String, TableInfo.Column>(6);
                _columnsInboxMessages.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsInboxMessages.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsInboxMessages.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
                _columnsInboxMessages.put("deepLink", new TableInfo.Column("deepLink", "TEXT", false, 0, null, 1));
                _columnsInboxMessages.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, 1));
                _columnsInboxMessages.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysInboxMessages = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesInboxMessages = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoInboxMessages = new TableInfo("inbox_messages", _columnsInboxMessages, _foreignKeysInboxMessages, _indicesInboxMessages);
                final TableInfo _existingInboxMessages = TableInfo.read(db, "inbox_messages");
                if (!_infoInboxMessages.equals(_existingInboxMessages)) {
                    return new RoomOpenHelper.ValidationResult(false, "inbox_messages(com.lanvetro.mobile.service.retro.model.InboxMessage).\n"
                            + " Expected:\n" + _infoInboxMessages + "\n"
                            + " Found:\n" + _existingInboxMessages);
                }
                // All four tables matched, so there is no message to report.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "88be9e566aadab824e3660307012a0ba","07d9078097fe080a5503352c9d101604");
        // The database file name comes from the configuration. With SupportSQLiteOpenHelper, a
        // null name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        // The factory from the configuration decides which SQLite implementation backs the helper;
        // this class only supplies the callback.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Deletes every row but keeps the schema. The deletes either all succeed or all roll back.
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless main-thread queries were allowed when the
        // database was built.
        super.assertNotMainThread();
        // Obtaining the writable database opens the file if needed, which runs the delegate's
        // create or validate path first.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction is started through the database class rather than _db, so Room's own
            // transaction handling, including invalidation tracking, applies to these deletes.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `customer_addresses`");
            _db.execSQL("DELETE FROM `customers`");
            _db.execSQL("DELETE FROM `search_suggestion_history`");
            _db.execSQL("DELETE FROM `inbox_messages`");
            // Reached only if every DELETE succeeds. If any statement throws, endTransaction rolls
            // back and all four tables keep their rows.
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs even on failure, so the transaction opened above is always
            // closed before the cleanup steps.
            super.endTransaction();
            // A FULL write-ahead-log checkpoint copies logged pages into the main file. The
            // returned cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If this call was nested in an outer
            // transaction that is still open, compaction is skipped and the rows are still
            // deleted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // Maps each DAO class to the converter classes it declares as required, so Room can check that
    // those converters were supplied when the database was built.
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // A plain HashMap is used, so the order of entries carries no meaning.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(SearchSuggestionDao.class, SearchSuggestionDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CustomerAddressDao.class, CustomerAddressDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CustomerDao.class, CustomerDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ConvertersProvider.class, ConvertersProviderImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    // Double-checked locking: the volatile field is read once without a lock, and the lock is
    // taken only while the DAO is still null.
    @Override
    public CustomerAddressDao customerAddressDao() {
        if (customerAddressDao != null) {
            return customerAddressDao;
        } else {
            // Locks on this database instance. The second null check stops two racing threads from
            // each building a DAO, so every caller gets the same instance.
            synchronized (this) {
                if (customerAddressDao == null) {
                    customerAddressDao = new CustomerAddressDaoImpl(this);
                }
                return customerAddressDao;
            }
        }
    }

    // Same lazy, locked creation as customerAddressDao, backed by its own field.
    @Override
    public CustomerDao customerDao() {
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

    // Same pattern again. The suggestion DAO is built with this database and reused for every
    // later call.
    @Override
    public SearchSuggestionDao searchSuggestionDao() {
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
