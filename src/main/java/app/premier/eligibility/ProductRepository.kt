/*
 * Supplies the product detail for the current brand as an RxJava Single by passing the held
 * context and brand value to the API facade.
 */
package app.premier.eligibility

import android.content.Context
import app.core.AppPrefs
import app.core.brand
import com.lanvetro.mobile.service.retro.EvtelorFacade
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import io.reactivex.Single

class ProductRepository(private val prefs: AppPrefs, private val api: EvtelorFacade, private val context: Context) {

    fun fetchProduct(): Single<PDPProduct> {
        return api.getProduct(context, brand)
    }
}
