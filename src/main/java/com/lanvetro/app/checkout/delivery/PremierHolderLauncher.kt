/*
 * Click listener that finds the AppCompatActivity behind the given context and starts
 * PremierHolderActivity from it. If no such activity is found, the click does nothing.
 */
package com.lanvetro.app.checkout.delivery

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.common.ActivityUtils

class PremierHolderLauncher(val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {
        (ActivityUtils.getActivity(context) as? AppCompatActivity)?.apply {

            startActivity(Intent(this, PremierHolderActivity::class.java))

        }
    }
}
