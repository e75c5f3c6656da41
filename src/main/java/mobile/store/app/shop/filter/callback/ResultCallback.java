/*
 * Callback that receives filter selections as a map of string keys to sets of chosen values,
 * together with a changed flag, a gender code and a maximum price in pence.
 */
package mobile.store.app.shop.filter.callback;

import java.util.HashMap;
import java.util.HashSet;

public interface ResultCallback {

    void onResult(HashMap<String, HashSet<String>> selections, Boolean resultChanged, int gender, int maxPriceInPence);

}
