/*
 * Turns an object into a map by round-tripping it through Gson JSON, so numbers come back as
 * doubles.
 */
package app.common

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable

class JsonMapper {
    companion object {

        fun toMap(input: Serializable?): HashMap<String, *> {
            val gson = Gson()
            val json: String = gson.toJson(input)
            return gson.fromJson(json, object : TypeToken<HashMap<String, *>>() {}.type)
        }
    }
}
