package com.lanvetro.mobile.service.retro.model

/**
 * The gender values Customer.gender stores.
 */
enum class Gender(val value: Int) {
    NONE(0),
    MALE(1),
    FEMALE(2)
}
