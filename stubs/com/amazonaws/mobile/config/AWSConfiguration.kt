// Stand-in for the AWS SDK configuration (com.amazonaws:aws-android-sdk-core), which Maven Central does not serve
// at the version tried (2.22.0). Only the constructor the app calls.
package com.amazonaws.mobile.config

import android.content.Context

class AWSConfiguration(val context: Context)
