package app.cache.customer;

import c1.d.v;

import com.lanvetro.mobile.service.retro.model.CustomerAddress;

/**
 * Implemented by CustomerAddressDaoImpl, where inserts replace conflicting rows and lookups match
 * with LIKE.
 */
public interface CustomerAddressDao {
    v<CustomerAddress> findAddressById(String addressId);

    void insertAddresses(CustomerAddress... addresses);
}
