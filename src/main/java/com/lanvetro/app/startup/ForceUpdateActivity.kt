package com.lanvetro.app.startup

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.common.BaseActivity
import app.databinding.ForceUpdateBinding
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.coast.R

/**
 * Blocks the app when Remote Config asks for a newer version: it shows the forced-update asset
 * and a button to the store page. Back leaves the app instead of going on to Home.
 */
class ForceUpdateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.sendScreenToSolraren(ScreenValue.FORCE_UPDATE)
        val binding: ForceUpdateBinding = DataBindingUtil.setContentView(this, R.layout.activity_force_update)
        binding.setActivity(this)
    }

    fun onUpdateButtonClick() {
        openStorePage(this)
    }

    override fun onBackPressed() {
        finishAffinity()
    }

    companion object {
        /**
         * Opens this app's page in the Play Store app, or on the web when no store app is there.
         */
        fun openStorePage(activity: BaseActivity) {
            val packageName = activity.packageName
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                )
            }
        }
    }
}
