// Stand-in for the Forter fraud-prevention SDK models (package com.forter.mobile.fortersdk.models), which no
// registry serves. Only the values the app uses.
package com.forter.mobile.fortersdk.models

enum class TrackType { APP_ACTIVE, TAP }

enum class NavigationType { ACCOUNT, CART, PRODUCT, SEARCH }

enum class ForterAccountIDType { MERCHANT_ACCOUNT_ID }
