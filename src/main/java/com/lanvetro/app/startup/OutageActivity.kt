package com.lanvetro.app.startup

import android.os.Bundle
import android.view.View
import app.common.BaseActivity
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.app.startup.splash.SplashActivity
import com.lanvetro.coast.R

/**
 * Shown instead of Home when the store or the API is down. Retry starts the app again from the
 * splash, which checks again; Back leaves the app.
 */
class OutageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.sendScreenToSolraren(ScreenValue.OUTAGE)
        setContentView(R.layout.activity_outage)
        findViewById<View>(R.id.outage_retry_button).setOnClickListener {
            SplashActivity.startNewTaskLaunch(this)
            finish()
        }
    }

    override fun onBackPressed() {
        finishAffinity()
    }
}
