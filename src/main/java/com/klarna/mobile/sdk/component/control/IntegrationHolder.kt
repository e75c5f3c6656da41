/*
 * Pairs an integration value with its own ComponentOptions instance, created once per holder and
 * never reassigned.
 */
package com.klarna.mobile.sdk.component.control

import com.klarna.mobile.sdk.component.SdkType as Integration
import com.klarna.mobile.sdk.component.control.options.ComponentOptions

class IntegrationHolder(val integration: Integration) {
    val componentOptions: ComponentOptions = ComponentOptions()
}
