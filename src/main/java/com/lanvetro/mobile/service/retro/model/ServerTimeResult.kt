package com.lanvetro.mobile.service.retro.model

import java.io.Serializable

/**
 * The server's clock, as epoch milliseconds and as an ISO date ("-1" when unknown).
 */
class ServerTimeResult(var timestamp: String, var date: String) : Serializable
