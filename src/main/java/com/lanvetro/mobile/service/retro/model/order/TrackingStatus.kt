/*
 * Maps tracking status text to a fixed set of states and gives each state a progress percentage.
 * getEnum lowercases its input and matches whole phrases with spaces, so "In Progress" gives
 * IN_PROGRESS while "in_progress" or null gives UNKNOWN.
 */
package com.lanvetro.mobile.service.retro.model.order

enum class TrackingStatus {
    UPDATING, IN_PROGRESS, RELEASED_FOR_DELIVERY, RELEASED, DISPATCHED,
    MANIFESTED, CANCELLED, RETURNED, PAID, PENDING, DONE, FAILED, DELIVERED, REFUNDED,
    AWAITING_DESPATCH, READY_TO_MANIFEST, UNKNOWN;

    companion object {
        fun getEnum(value: String?): TrackingStatus {

            if (null == value)
                return UNKNOWN
            return when (value.lowercase()) {
                "updating" -> UPDATING
                "in progress" -> IN_PROGRESS
                "released for delivery" -> RELEASED_FOR_DELIVERY
                "released" -> RELEASED
                "dispatched" -> DISPATCHED
                "manifested" -> MANIFESTED
                "cancelled" -> CANCELLED
                "returned" -> RETURNED
                "paid" -> PAID
                "pending" -> PENDING
                "done" -> DONE
                "failed" -> FAILED
                "delivered" -> DELIVERED
                "refunded" -> REFUNDED
                "awaiting despatch" -> AWAITING_DESPATCH
                "ready to manifest" -> READY_TO_MANIFEST
                else -> UNKNOWN
            }
        }
    }

    val progress: Int
        get() = when (this) {
            IN_PROGRESS, PAID, PENDING, RELEASED, RELEASED_FOR_DELIVERY -> 33
            // UNKNOWN is placed in the same 52 tier as the dispatch-stage states rather than at 0.
            AWAITING_DESPATCH, READY_TO_MANIFEST, DISPATCHED, MANIFESTED, UNKNOWN -> 52
            DELIVERED, RETURNED, REFUNDED, DONE -> 100
            else -> 0
        }

}
