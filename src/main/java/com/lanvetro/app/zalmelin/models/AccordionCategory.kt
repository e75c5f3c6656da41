/*
 * Holds an accordion section's title and its raw asset entries, and converts those entries into
 * displayable ContentAsset objects. getUsableAssets walks the entries in order and chooses a
 * target class by comparing each entry's type string with TYPE values, so unknown types are
 * dropped rather than rejected.
 */
package com.lanvetro.app.zalmelin.models

data class AccordionCategory(
        val title: String,
        val assets: List<ContentAssetAccordionModelTypes>
) {
        /**
         * For example, entries typed [banner, unknown, video] give a two-item list: a
         * ContentAssetBanner followed by a ContentAssetVideo, in the original order.
         */
        fun getUsableAssets(): List<ContentAsset> {
            val results = mutableListOf<ContentAsset>()
                assets.forEach {
                    // The when has no else branch, so an entry whose type matches none of the
                    // listed TYPE strings adds nothing.
                    when (it.type) {
                        // The image URL is forced with !!, so a banner entry without one throws
                        // NullPointerException; the other string fields fall back to empty
                        // strings, and the trailing positional false fills the last constructor
                        // parameter.
                        TYPE.BANNER.type -> results.add(
                            ContentAssetBanner(
                                imageUrl = it.getImageUrl()!!,
                                imageUrlRelative = it.getImageUrlRelative() ?: "",
                                imageWidth = it.imageWidth,
                                imageHeight = it.imageHeight,
                                navigation = it.getNavigation() ?: "",
                                name = it.getName() ?: "",
                                liveHeader = it.getLiveHeader(),
                                headerCountdown = it.getHeaderCountdown(),
                                overlayCountdown = it.getOverlayCountdown(),
                                christmasCodeReveal = it.getChristmasCodeReveal(),
                                stepChallenge = it.getStepChallenge(),
                                stepJoinable = it.getStepJoinable(),
                                false
                            )
                        )
                        // Both video kinds map to ContentAssetVideo, and unlike the banner branch
                        // they pass the nullable getters through without defaults.
                        TYPE.VIDEO.type, TYPE.CONTENT_VIDEO.type -> results.add(
                            ContentAssetVideo(
                                videoTypeName = it.videoType,
                                videoUrl = it.getVideoUrl(),
                                imageUrl = it.getImageUrl(),
                                width = it.getWidth(),
                                height = it.getHeight(),
                                navigation = it.getNavigation(),
                                title = it.getTitle(),
                                subtitle = it.getSubtitle(),
                                description = it.getDescription(),
                                name = it.getName(),
                                videoRelatedProducts = it.getVideoRelatedProducts(),
                                offscreenAction = it.getOffscreenAction(),
                                fullProductsShown = it.getFullProductsShown()
                            )
                        )
                    }
                }
            return results
        }
    }
