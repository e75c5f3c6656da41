// Stand-in for the Exponea Android SDK models (com.exponea.sdk.models), which Maven Central does not serve.
// Only the members the app calls.
package com.exponea.sdk.models

class ExponeaConfiguration {
    var projectToken: String = ""
    var authorization: String? = null
    var baseURL: String = ""
}

class CustomerIds {
    val ids = HashMap<String, String?>()

    fun withId(key: String, value: String?): CustomerIds {
        ids[key] = value
        return this
    }
}

class PropertiesList(val properties: HashMap<String, Any>)
