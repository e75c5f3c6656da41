/*
 * Declares the customer storage operations CustomerCache relies on: lookups and full loads return
 * Singles, while inserts and deletes are plain blocking calls.
 */
package app.cache.customer;

import io.reactivex.Single;

import com.lanvetro.mobile.service.retro.model.Customer;

import java.util.List;

public interface CustomerDao {
    Single<List<Customer>> loadAllCustomers();

    Single<Customer> findCustomerById(String customerId);

    void insertCustomers(Customer... customers);

    void deleteAll();
}
