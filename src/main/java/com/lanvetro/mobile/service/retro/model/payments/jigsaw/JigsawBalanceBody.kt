package com.lanvetro.mobile.service.retro.model.payments.jigsaw

/**
 * Asks for the balance of the given cards.
 */
class JigsawBalanceBody(val cards: List<JigsawCardData>)
