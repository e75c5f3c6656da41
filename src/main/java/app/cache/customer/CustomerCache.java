/*
 * Process-wide holder of the Room cache database used for customers, customer addresses and string
 * entities. init must run first: it builds the database with two schema migrations and a
 * destructive fallback, then checks on a background thread whether any customer is stored. Writes
 * are wrapped in Completables that run the DAO call only when subscribed, and reads hand back the
 * DAO's Singles unchanged.
 */
package app.cache.customer;

import android.app.Application;

import app.core.AppPrefs;

import io.reactivex.Completable;
import io.reactivex.Single;
import timber.log.Timber;

import com.lanvetro.mobile.service.retro.model.Customer;
import com.lanvetro.mobile.service.retro.model.CustomerAddress;
import com.lanvetro.mobile.service.retro.model.StringEntity;
import com.lanvetro.mobile.service.retro.persistence.CacheDB;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class CustomerCache {
    public static CustomerCache instance;
    /**
     * Null until init runs. Every save, clear and load method dereferences it, so calling them
     * before init throws NullPointerException, for the Completables only once they are subscribed.
     */
    public CacheDB database;

    /**
     * Adds the two address columns that CustomerAddressDaoImpl binds at positions 25 and 26 and
     * reads by name.
     */
    public static final Migration migration35To36 = new Migration(35, 36) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE customer_addresses ADD COLUMN c_lat TEXT");
            database.execSQL("ALTER TABLE customer_addresses ADD COLUMN c_lng TEXT");
        }
    };

    public static final Migration migration36To37 = new Migration(36, 37) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // If the ALTER fails, for example because the column already exists, the error is
            // logged and the migration still counts as done.
            try {
                database.execSQL("ALTER TABLE customers ADD COLUMN c_studentExpirationDate TEXT");
            } catch (Exception ex) {
                Timber.e(ex);
            }
        }
    };

    /**
     * synchronized makes concurrent first calls share one instance instead of each creating its
     * own.
     */
    public static synchronized CustomerCache getInstance() {
        if (instance == null) {
            instance = new CustomerCache();
        }
        return instance;

    }

    private void insertAddresses(CustomerAddress... addresses) throws Exception{
            database.customerAddressDao().insertAddresses(addresses);
    }

    private void insertCustomers(Customer... items) throws Exception {
            database.customerDao().insertCustomers(items);
    }

    private void insertStringEntities(StringEntity... items) throws Exception {
        database.searchSuggestionDao().insert(items);
    }

    private void deleteAllCustomers() throws Exception {
            database.customerDao().deleteAll();
    }

    private void deleteAllStringEntities() throws Exception {
        database.searchSuggestionDao().deleteAll();
    }

    /**
     * isPressedSuccessfulOptIn runs only when at least one customer is stored; a load error is just
     * printed.
     */
    private void recordOptInIfCustomerStored(Application context) {
        database.customerDao().loadAllCustomers()
        .subscribe(
                list -> {
                    if (!list.isEmpty()) {
                        AppPrefs.Companion.fromContext(context).isPressedSuccessfulOptIn();
                    }
                },
                error -> error.printStackTrace()
                );
    }

    public Completable saveAddresses(CustomerAddress... addresses) {
        // fromAction defers the insert until subscription, so the DAO's main-thread check applies
        // to the subscribing thread, and each subscription inserts again.
        return Completable.fromAction(() -> insertAddresses(addresses));
    }

    public Completable saveCustomers(Customer... items) {
        return Completable.fromAction(() -> insertCustomers(items));
    }

    public Completable saveStringEntities(StringEntity... items) {
        return Completable.fromAction(() -> insertStringEntities(items));
    }

    public Completable clearCustomers() {
        return Completable.fromAction(() -> deleteAllCustomers());
    }

    public Completable clearStringEntities() {
        return Completable.fromAction(() -> deleteAllStringEntities());
    }

    public Single<Customer> loadCustomer(final String customerId) {
        return database.customerDao().findCustomerById(customerId);
    }

    public Single<CustomerAddress> loadAddress(final String addressId) {
        return database.customerAddressDao().findAddressById(addressId);
    }

    public Single<List<StringEntity>> loadStringEntities() {
        return database.searchSuggestionDao().getAll();
    }

    public void init(Application context) {
        // Calling init again builds a new database object and replaces the field.
        // fallbackToDestructiveMigration applies to any version change with no registered path,
        // for example 34 to 37: Room drops and recreates the tables, and the cached data is lost.
        database = Room.databaseBuilder(context, CacheDB.class, "lanvetro_cache_db")
                .addMigrations(migration35To36)
                .addMigrations(migration36To37)
                .fallbackToDestructiveMigration()
                .build();

        // A fresh single-thread executor; shutdown right after submit lets the submitted task
        // finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            recordOptInIfCustomerStored(context);
        });
        executor.shutdown();
    }
}
