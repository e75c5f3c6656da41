package com.lanvetro.app.shop.pdp

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Supplies the arguments of [fragment] for `navArgs`, failing when they are missing.
 */
class NavArgsLambda(private val fragment: Fragment) : Function0<Bundle> {
    /**
     * Throws IllegalStateException rather than returning an empty Bundle when no arguments were
     * set.
     */
    override fun invoke(): Bundle {
        fragment.arguments?.let { return it }
        throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
