/*
 * Holds email, first name and last name; all three have defaults, so the no-argument constructor
 * works.
 */
package com.lanvetro.mobile.service.retro.model.aldabex

data class PersonalDetails(
    val email: String = "",
    val firstName: String = "",
    val lastName: String = ""
)
