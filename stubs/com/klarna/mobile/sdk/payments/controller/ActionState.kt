// Stand-in for the payments SDK's state of a payment action (idle, or waiting for its response).
package com.klarna.mobile.sdk.payments.controller

internal enum class ActionState { IDLE, PENDING }
