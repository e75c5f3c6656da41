package com.lanvetro.app.zalmelin.models

data class AccordionCategory(
        val title: String,
        val assets: List<ContentAssetAccordionModelTypes>
) {
        /**
         * Only banner, video and content-video assets are kept, in their original order. Any other
         * type is dropped, so the result may be empty.
         */
        fun getUsableAssets(): List<ContentAsset> {
            val results = mutableListOf<ContentAsset>()
                assets.forEach {
                    when (it.type) {
                        // A banner without imageUrl throws a NullPointerException here. Missing
                        // optional strings become "".
                        TYPE.BANNER.type -> results.add(
                            ContentAssetBanner(
                                imageUrl = it.imageUrl!!,
                                imageUrlRelative = it.imageUrlRelative ?: "",
                                imageUrlWidth = it.imageWidth,
                                imageUrlHeight = it.imageHeight,
                                navigation = it.navigation ?: "",
                                name = it.name ?: "",
                                liveHeader = it.liveHeader,
                                headerCountdown = it.headerCountdown,
                                overlayCountdown = it.overlayCountdown,
                                christmasCodeReveal = it.christmasCodeReveal,
                                stepChallenge = it.stepChallenge,
                                stepJoinable = it.stepJoinable,
                                false
                            )
                        )
                        // Both video types map to the same model, and nullable fields pass through
                        // unchanged.
                        TYPE.VIDEO.type, TYPE.CONTENT_VIDEO.type -> results.add(
                            ContentAssetVideo(
                                videoType = it.videoType,
                                videoUrl = it.videoUrl,
                                imageUrl = it.imageUrl,
                                width = it.width,
                                height = it.height,
                                navigation = it.navigation,
                                title = it.title,
                                subtitle = it.subtitle,
                                description = it.description,
                                productName = it.name,
                                relatedProducts = it.videoRelatedProducts,
                                offscreenAction = it.offscreenAction,
                                isFullProductsShown = it.fullProductsShown
                            )
                        )
                    }
                }
            return results
        }
    }
