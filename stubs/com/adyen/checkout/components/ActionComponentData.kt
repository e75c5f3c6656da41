// Stands in for ActionComponentData of Adyen's checkout components (com.adyen.checkout.components), which
// Maven Central does not serve here: what a 3-D Secure action component hands back, its details to send on
// to the payment gateway.
package com.adyen.checkout.components

import org.json.JSONObject

class ActionComponentData(var paymentData: String? = null, var details: JSONObject? = null)
