package com.lanvetro.mobile.service.retro.model.payments.jigsaw

/**
 * The balance of the cards asked for; balance_total -1.0 means the card was not recognised.
 */
class JigsawBalanceData(val cards: List<JigsawCardData>? = null, val balance_total: Double = 0.0)
