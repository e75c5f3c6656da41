/*
 * Carries home navigation requests as HomeNavBundle events through one lazily created shared bus;
 * post wraps a HomeNav and an optional Bundle, and subscribers to navSubject() receive only events
 * posted after they subscribe.
 */
package app.home.nav

import android.os.Bundle
import io.reactivex.subjects.PublishSubject
import com.lanvetro.app.home.HomeNav
import com.lanvetro.app.home.HomeNavBundle

class HomeNavBus {

    private val navSubject = PublishSubject.create<HomeNavBundle>()
    fun navSubject() = navSubject

    @JvmOverloads
    fun post(navRequest: HomeNav, bundle: Bundle? = null) {
        navSubject.onNext(HomeNavBundle(navRequest, bundle))
    }

    companion object {

        private var instance : HomeNavBus?=null

        fun getInstance() : HomeNavBus {
            if (instance == null) {
                instance = HomeNavBus()
            }
            return instance!!
        }

    }

}
