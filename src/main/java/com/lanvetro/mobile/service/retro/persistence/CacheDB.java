package com.lanvetro.mobile.service.retro.persistence;

import androidx.room.RoomDatabase;

import app.cache.customer.CustomerAddressDao;
import app.cache.customer.CustomerDao;
import app.cache.customer.SearchSuggestionDao;

/**
 * The app's cache database ("lanvetro_cache_db", version 37): customers, their addresses and the
 * search history. {@link CacheDB_Impl} is its implementation.
 */
public abstract class CacheDB extends RoomDatabase {

    public abstract CustomerAddressDao customerAddressDao();

    public abstract CustomerDao customerDao();

    public abstract SearchSuggestionDao searchSuggestionDao();
}
