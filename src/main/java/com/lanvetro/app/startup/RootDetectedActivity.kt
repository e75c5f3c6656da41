package com.lanvetro.app.startup

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.common.BaseActivity
import app.databinding.RootDetectedBinding
import com.lanvetro.app.Analytics
import com.lanvetro.app.ScreenValue
import com.lanvetro.coast.R

/**
 * Shown instead of Home on a rooted device. Its layout carries the forced-update asset and the
 * update button; there is no way on into the app. Back leaves the app.
 */
class RootDetectedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.sendScreenToSolraren(ScreenValue.ROOT_DETECTED)
        val binding: RootDetectedBinding = DataBindingUtil.setContentView(this, R.layout.activity_root_detcted)
        binding.setRootDetectedActivity(this)
    }

    fun onUpdateButtonClick() {
        ForceUpdateActivity.openStorePage(this)
    }

    override fun onBackPressed() {
        finishAffinity()
    }
}
