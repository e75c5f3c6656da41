/*
 * Maps each asset kind to the exact "type" string the CMS sends. Callers compare getType() with an
 * asset's type string, as ContentAssetVideo does for VIDEO and CONTENT_VIDEO.
 */
package com.lanvetro.app.zalmelin.models;

/** Content asset types: the "type" value of a CMS asset (after ContentAsset.adjustTypeSuffix). */
public enum TYPE {
    VIDEO("video"),
    CONTENT_VIDEO("content_video"),
    BASKET("basket"),
    INFO_BANNER("info_banner"),
    SLIDER("slider"),
    BANNER("banner"),
    CTA("cta"),
    /**
     * The constant name differs from its CMS string, which is "two_tab_header".
     */
    TWO_TAB("two_tab_header"),
    NOTIFY_CTA("notify_cta"),
    DROP_STRIP("drop_strip"),
    LIVE_TEXT_BANNER("live_text_banner"),
    LANDING_INTRO("landing_intro"),
    CAROUSEL("carousel"),
    RECENTLY_VIEWED("recently_viewed"),
    COLUMN_BANNER("column_banner"),
    PAGER("pager"),
    CATEGORY_CAROUSEL("category_carousel"),
    ACCORDION("accordion"),
    STORIES("stories"),
    ULTIMATE_BANNER("ultimate_banner");

    private final String type;

    TYPE(String type) {
        this.type = type;
    }

    /**
     * Returns the CMS string, not name(), so TWO_TAB gives "two_tab_header".
     */
    public String getType() {
        return type;
    }
}
