package com.lanvetro.mobile.service.retro.model

/**
 * The gender values Customer.gender stores.
 */
enum class Gender(val value: Int) {
    MALE(1),
    FEMALE(2)
}
