package com.lanvetro.app.zalmelin.models

/** Text alignments a CMS asset may name (matched by name, upper case). */
enum class TextJustification {
    LEFT,
    CENTRE,
    RIGHT
}
