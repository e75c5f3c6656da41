/*
 * Names nineteen kinds of content block, such as banners, carousels, stories and accordions; the
 * constants carry no fields, so any use relies on their names or ordinal order.
 */
package com.lanvetro.app.zalmelin.adapter

enum class ViewType {
        INFO_BANNER,
        VIDEO,
        BASKET,
        SLIDER,
        BANNER,
        BUTTON,
        DROP_STRIP,
        NOTIFY_CTA,
        LIVE_TEXT_BANNER,
        INTRODUCTION,
        RECENTLY_VIEWED,
        CAROUSEL,
        COLUMN_BANNER,
        PAGER,
        CATEGORY_CAROUSEL,
        CONTENT_VIDEO,
        ACCORDION,
        STORIES,
        ULTIMATE_BANNER
    }
