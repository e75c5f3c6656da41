/*
 * Declares loading stored search suggestions as a Single, inserting them, and removing older
 * entries.
 */
package app.cache.customer;

import io.reactivex.Single;

import com.lanvetro.mobile.service.retro.model.StringEntity;

import java.util.List;

public interface SearchSuggestionDao {

    Single<List<StringEntity>> getAll();

    void insert(StringEntity... searchEntity);

    // Keeps only the 20 newest entries.
    void deleteAll();

}
