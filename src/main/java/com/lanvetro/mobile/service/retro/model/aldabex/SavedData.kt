/*
 * Holds two required flags: whether saving data was chosen and whether saved data was used.
 */
package com.lanvetro.mobile.service.retro.model.aldabex

data class SavedData(
    val choseToSaveData: Boolean,
    val usedSavedData: Boolean
)
