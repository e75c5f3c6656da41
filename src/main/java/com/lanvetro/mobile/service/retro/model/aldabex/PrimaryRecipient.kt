/*
 * Combines an address, personal details and phones; its defaults build nested default objects and
 * an empty list.
 */
package com.lanvetro.mobile.service.retro.model.aldabex

data class PrimaryRecipient(
    val address: AldabexAddress = AldabexAddress(),
    val personalDetails: PersonalDetails = PersonalDetails(),
    val phone: List<Phone> = listOf()
)
