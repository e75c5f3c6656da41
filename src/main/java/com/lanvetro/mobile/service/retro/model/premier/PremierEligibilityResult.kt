package com.lanvetro.mobile.service.retro.model.premier

/**
 * Whether Premier delivery is offered at a postcode.
 */
class PremierEligibilityResult(val eligible: Boolean = false)
