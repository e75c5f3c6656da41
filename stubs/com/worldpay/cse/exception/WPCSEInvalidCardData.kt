// Stand-in for the Worldpay client-side encryption library's invalid-card exception (com.worldpay.cse), which
// Maven Central does not serve: encrypt throws it with the codes of the card fields that failed validation.
package com.worldpay.cse.exception

class WPCSEInvalidCardData(val errorCodes: Set<Int>) : RuntimeException("Invalid card data: $errorCodes")
