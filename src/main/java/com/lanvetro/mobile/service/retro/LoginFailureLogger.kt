/*
 * An error consumer that sends Analytics a message, such as "guest failed to log in" for loginName
 * "guest", then logs the throwable.
 */
package com.lanvetro.mobile.service.retro

import io.reactivex.functions.Consumer
import com.lanvetro.app.Analytics
import com.lanvetro.app.LanvetroApp

class LoginFailureLogger(private val loginName: String) : Consumer<Throwable> {

  public override fun accept(throwable: Throwable) {
    Analytics.createInstance(LanvetroApp.instance).logMessage(loginName + " failed to log in")
    Analytics.createInstance(LanvetroApp.instance).logThrowable(throwable)
  }
}
