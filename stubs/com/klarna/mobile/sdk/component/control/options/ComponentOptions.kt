// Stand-in for the payments SDK's ComponentOptions: options the integrating product passes along.
package com.klarna.mobile.sdk.component.control.options

class ComponentOptions {
    var productOptions: String? = null
}
