package com.lanvetro.mobile.service.retro.model.payments.jigsaw

/**
 * The balance of the cards asked for.
 */
class JigsawBalanceData(val cards: List<JigsawCardData>? = null)
