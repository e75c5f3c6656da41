package app.cache.customer;

import io.reactivex.Single;

import com.lanvetro.mobile.service.retro.model.CustomerAddress;

/**
 * Implemented by CustomerAddressDaoImpl, where inserts replace conflicting rows and lookups match
 * the id exactly.
 */
public interface CustomerAddressDao {
    Single<CustomerAddress> findAddressById(String addressId);

    void insertAddresses(CustomerAddress... addresses);
}
