// Stand-in for the payments SDK's shared OkHttp client provider.
package com.klarna.mobile.sdk.core.network

import okhttp3.OkHttpClient

internal object HttpClientProvider {
    private val client: OkHttpClient by lazy { OkHttpClient() }

    fun getHttpClient(): OkHttpClient = client
}
