/*
 * Carries a user's opt-in flag and step count in JSON form.
 */
package com.lanvetro.mobile.service.retro.model.pedometer

import com.google.gson.annotations.SerializedName

data class ChallengeUserInfo(
    @SerializedName("opted_in")
    private val optedIn: Boolean = true,
    private val steps: Int
)
