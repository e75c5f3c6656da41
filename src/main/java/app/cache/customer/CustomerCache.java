package app.cache.customer;

import android.app.Application;

import app.core.AppPrefs;

import c1.d.v;

import com.lanvetro.mobile.service.retro.model.Customer;
import com.lanvetro.mobile.service.retro.model.CustomerAddress;
import com.lanvetro.mobile.service.retro.model.StringEntity;
import com.lanvetro.mobile.service.retro.persistence.CacheDB;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import q.b0.p0;
import q.b0.y0.a_2;
import q.d0.a.b_2;

/**
 * database stays null until init runs, so every save, clear and load here needs init to have been
 * called first.
 */
public class CustomerCache {
    public static CustomerCache instance;
    public CacheDB database;

    /**
     * The address insert writes c_lat and c_lng, so databases below version 36 need these columns
     * before it can run.
     */
    public static final a_2 migration35To36 = new a_2(35, 36) {
        @Override
        public void a(b_2 database) {
            database.n("ALTER TABLE customer_addresses ADD COLUMN c_lat TEXT");
            database.n("ALTER TABLE customer_addresses ADD COLUMN c_lng TEXT");
        }
    };

    public static final a_2 migration36To37 = new a_2(36, 37) {
        @Override
        public void a(b_2 database) {
            // Any failure of this ALTER, for instance the column already existing, is logged and
            // swallowed, so the migration still returns normally.
            try {
                database.n("ALTER TABLE customers ADD COLUMN c_studentExpirationDate TEXT");
            } catch (Exception ex) {
                u1.a.a_2.f(ex);
            }
        }
    };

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
        database.stringEntityDao().insertStringEntities(items);
    }

    private void deleteAllCustomers() throws Exception {
            database.customerDao().deleteAll();
    }

    private void deleteAllStringEntities() throws Exception {
        database.stringEntityDao().deleteAll();
    }

    /**
     * checkAndSetOptIn runs only when at least one customer is stored; a load error is just
     * printed.
     */
    private void refreshBagIfNeeded(Application context) {
        database.customerDao().loadAllCustomers()
        .F(
                list -> {
                    if (!list.isEmpty()) {
                        AppPrefs.Companion.getInstance(context).checkAndSetOptIn();
                    }
                },
                error -> error.printStackTrace()
                );
    }

    public c1.d.a_2 saveAddresses(CustomerAddress... addresses) {
        return c1.d.a_2.l(() -> insertAddresses(addresses));
    }

    public c1.d.a_2 saveCustomers(Customer... items) {
        return c1.d.a_2.l(() -> insertCustomers(items));
    }

    public c1.d.a_2 saveStringEntities(StringEntity... items) {
        return c1.d.a_2.l(() -> insertStringEntities(items));
    }

    public c1.d.a_2 clearCustomers() {
        return c1.d.a_2.l(() -> deleteAllCustomers());
    }

    public c1.d.a_2 clearStringEntities() {
        return c1.d.a_2.l(() -> deleteAllStringEntities());
    }

    public v<Customer> loadCustomer(final String customerId) {
        return database.customerDao().findCustomerById(customerId);
    }

    public v<CustomerAddress> loadAddress(final String addressId) {
        return database.customerAddressDao().findAddressById(addressId);
    }

    public v<List<StringEntity>> loadStringEntities() {
        return database.stringEntityDao().loadAll();
    }

    public void init(Application context) {
        database = p0.a(context, CacheDB.class, "lanvetro_cache_db")
                .b(migration35To36)
                .b(migration36To37)
                .e()
                .d();

        // The customer check runs off the calling thread; shutdown does not cancel the submitted
        // task, it only refuses new ones and ends the thread afterwards.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            refreshBagIfNeeded(context);
        });
        executor.shutdown();
    }
}
