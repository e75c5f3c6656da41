/*
 * Holds one shared Gson, built on the first getGson call, that reads and writes Date values with
 * the pattern yyyy-MM-dd'T'HH:mm:ssZ, where Z is a numeric zone offset such as +0000.
 */
package app.cache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {
    public static GsonProvider instance = new GsonProvider();
    public static Gson gson = null;
    public static GsonProvider getInstance() {
        if (instance == null) {
            instance = new GsonProvider();
        }
        return instance;
    }

    public Gson getGson() {
        if (gson == null)
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
        return gson;
    }
}
