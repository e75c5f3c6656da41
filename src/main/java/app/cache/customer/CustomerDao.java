package app.cache.customer;

import c1.d.v;

import com.lanvetro.mobile.service.retro.model.Customer;

import java.util.List;

public interface CustomerDao {
    v<List<Customer>> loadAllCustomers();

    v<Customer> findCustomerById(String customerId);

    void insertCustomers(Customer... customers);

    void deleteAll();
}
