package app.cache.customer;

import c1.d.v;

import com.lanvetro.mobile.service.retro.model.StringEntity;

import java.util.List;

public interface SearchSuggestionDao {

    /**
     * Entries come back newest first, ordered by id descending.
     */
    v<List<StringEntity>> getAll();

    void insert(StringEntity... searchEntity);

    // Keeps only the 20 newest entries.
    void deleteAll();

}
