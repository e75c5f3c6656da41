/*
 * Fetches a content asset holding the colour list as JSON and stores the raw string in app
 * preferences. Later it parses that stored string to turn a numeric colour id into a lowercase
 * name. getColourName returns null until a fetch has saved data.
 */
package app.lanbelix

import android.content.Context
import app.evtelor.EvtelorFacadeHolder
import app.core.AppPrefs
import com.lanvetro.app.shop.util.LanvetroColourModel
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.functions.Consumer

class LanbeLix {

    companion object {

        /*
        * Colours are published as json stringified data
        * */
        fun fetchColoursMap(context: Context): Completable {
            // onErrorComplete swallows errors from the fetch, the mapping or the save, so callers
            // see completion even when nothing was stored.
            return EvtelorFacadeHolder.facadeFor(context)
                .getContentAsset("mobile_app_colours_map")
                .map(AssetJsonExtractor)
                .doOnSuccess(ColourSaver(context))
                .ignoreElement()
                .onErrorComplete()
        }

        private class ColourSaver(private val context: Context) : Consumer<String> {
            override fun accept(t: String?) {
                saveColours(context, t)
            }
        }

        private fun saveColours(context: Context, data: String?) {
            AppPrefs.fromContext(context).putStringValue("PREFS_LANVETRO_COLOURS", data)
        }

        private object AssetJsonExtractor : io.reactivex.functions.Function<ContentAssetResult, String> {
            override fun apply(t: ContentAssetResult): String? {
                return t.c_JSONData
            }
        }

        /**
         * The stored JSON is parsed again on every call. The result is null when nothing is stored
         * or when no entry's id equals the parsed number. For example, "12" finds the entry with
         * id 12 and returns its name in lowercase.
         */
        fun getColourName(context: Context, colour: String?): String? {
            return AppPrefs.fromContext(context)
                .getStringValue("PREFS_LANVETRO_COLOURS")
                ?.let {

                    Gson().fromJson<ArrayList<LanvetroColourModel>>(
                        it,
                        object : TypeToken<ArrayList<LanvetroColourModel?>?>() {}.type
                    )

                }?.find { it.id == colour?.toIntOrNull() }?.name?.lowercase()
        }
    }

}
