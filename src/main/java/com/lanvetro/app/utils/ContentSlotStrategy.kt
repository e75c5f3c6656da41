/*
 * Resolves content-slot names for the menu and product-detail screens and loads those slots
 * through the facade from EvtelorFacadeHolder, all from companion functions. The name functions
 * return fixed strings. The gendered ones compare two unequal literals, so they return null while
 * the secondary ones return their names, and callers drop nulls with listOfNotNull. loadMenuSlots
 * and getContentAssetIdForDelivery build ordered name lists from these functions and fetch them,
 * and prefetchAllSlots requests every non-null menu slot at once. fetchMenuContents takes slots
 * already loaded, fetches the assets they list and inserts the parsed menus into the caller's menu
 * list.
 */
package com.lanvetro.app.utils

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Single
import com.lanvetro.app.shop.plp.menu.model.Menu
import com.lanvetro.app.views.contentslot.ContentSlot
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.google.gson.Gson
import com.google.gson.JsonParseException
import app.evtelor.EvtelorFacadeHolder

/**
 * Holds no instance state; all behaviour lives in the companion object, and PDPInfoPopupSection
 * names the three product popups.
 */
class ContentSlotStrategy {

    companion object {
        fun pdpDetailsSlotName(): String {
            return "app-pdp-details-global"
        }

        fun pdpReturnsSlotName(): String {
            return "app-pdp-returns-global"
        }

        fun offersGlobalSlotName(): String {
            return "app-menu-offers-global";
        }

        fun aboveMenuGlobalSlotName(): String {
            return "app-above-menu-global"
        }

        fun belowMenuGlobalSlotName(): String {
            return "app-below-menu-global"
        }

        fun pdpDeliverySlotName(): String {
            return "app-pdp-delivery-global"
        }

        fun mensDetailsSlotName(): String? {
            // Both literals are constant and unequal, so this branch is never taken and the
            // function returns null; the same comparison decides every gendered name below.
            return if ("sidebrand" == "mainbrand") {
                "app-pdp-mens-details-global"
            } else {
                null
            }
        }

        fun womensDetailsSlotName(): String? {
            return if ("sidebrand" == "mainbrand") {
                "app-pdp-womens-details-global"
            } else {
                null
            }
        }

        fun mensReturnsSlotName(): String? {
            return if ("sidebrand" == "mainbrand") {
                "app-pdp-mens-returns-global"
            } else {
                null
            }
        }

        fun womensReturnsSlotName(): String? {
            return if ("sidebrand" == "mainbrand") {
                "app-pdp-womens-returns-global"
            } else {
                null
            }
        }

        fun mensOffersSlotName(): String? {
            return if ("sidebrand" == "mainbrand") {
                "app-menu-mens-offers"
            } else {
                null
            }
        }

        fun womensOffersSlotName(): String? {
            return if ("sidebrand" == "mainbrand") {
                "app-menu-womens-offers"
            } else {
                null
            }
        }

        fun aboveMenuMensSlotName(): String? {
            return if ("sidebrand" == "mainbrand") {
                "app-above-menu-mens"
            } else {
                null
            }
        }

        fun aboveMenuSecondarySlotName(): String? {
            // The test is inverted here, so with the literals unequal this secondary name is
            // returned rather than null, as in belowMenuSecondarySlotName.
            return if ("sidebrand" != "mainbrand") {
                "app-above-menu-secondary-global"
            } else {
                null
            }
        }

        fun aboveMenuWomensSlotName(): String? {
            return if ("sidebrand" == "mainbrand") {
                "app-above-menu-womens"
            } else {
                null
            }
        }

        fun belowMenuMensSlotName(): String? {
            return if ("sidebrand" == "mainbrand") {
                "app-below-menu-mens"
            } else {
                null
            }
        }

        fun belowMenuSecondarySlotName(): String? {
            return if ("sidebrand" != "mainbrand") {
                "app-below-menu-secondary-global"
            } else {
                null
            }
        }

        fun belowMenuWomensSlotName(): String? {
            return if ("sidebrand" == "mainbrand") {
                "app-below-menu-womens"
            } else {
                null
            }
        }

        fun mensDeliverySlotName(): String? {
            return if ("sidebrand" == "mainbrand") {
                "app-pdp-mens-delivery-global"
            } else {
                null
            }
        }

        fun womensDeliverySlotName(): String? {
            return if ("sidebrand" == "mainbrand") {
                "app-pdp-womens-delivery-global"
            } else {
                null
            }
        }

        /**
         * Picks four candidate names for the given position, then orders them by gender, and
         * leftNavVariant is consulted only when gender is neither 1 nor 0. The global name is
         * never null, so the list is never empty, which loadContentSlots requires. Example: gender
         * 2, leftNavVariant 1 and MENU_SLOT_BELOW give [app-below-menu-secondary-global,
         * app-below-menu-global].
         */
        fun loadMenuSlots(context: Context, shouldLoadMen: Boolean, shouldLoadWomen: Boolean, gender: Int, menuSlotPosition: MenuSlotPosition, leftNavVariant: Int): Single<ContentSlot> {
            val menSlot = when (menuSlotPosition) {
                MenuSlotPosition.MENU_SLOT_ABOVE -> aboveMenuMensSlotName()
                MenuSlotPosition.MENU_SLOT_BELOW -> belowMenuMensSlotName()
            }
            val womenSlot = when (menuSlotPosition) {
                MenuSlotPosition.MENU_SLOT_ABOVE -> aboveMenuWomensSlotName()
                MenuSlotPosition.MENU_SLOT_BELOW -> belowMenuWomensSlotName()
            }
            val globalSlot = when (menuSlotPosition) {
                MenuSlotPosition.MENU_SLOT_ABOVE -> aboveMenuGlobalSlotName()
                MenuSlotPosition.MENU_SLOT_BELOW -> belowMenuGlobalSlotName()
            }
            val secondarySlot = when (menuSlotPosition) {
                MenuSlotPosition.MENU_SLOT_ABOVE -> aboveMenuSecondarySlotName()
                MenuSlotPosition.MENU_SLOT_BELOW -> belowMenuSecondarySlotName()
            }

            val slotNames: List<String>
            // gender: 1 = men, 0 = women
            if (gender == 1) {
                // With the gendered names currently null, this list and the women's list hold only
                // the global name.
                slotNames = listOfNotNull(menSlot, globalSlot)
            } else if (gender == 0) {
                slotNames = listOfNotNull(womenSlot, globalSlot)
            } else if(leftNavVariant == 1) {
                slotNames = listOfNotNull(secondarySlot, globalSlot)
            } else {
                slotNames = listOf(globalSlot)
            }

            // Only the first name in slotNames is fetched, so the earlier entry of each list is
            // the one used.
            return loadContentSlots(context, slotNames)
        }

        /**
         * Returns unsubscribed Completables, one per asset id of the chosen offers slot, so
         * nothing is fetched or inserted until the caller subscribes. Gender must be 0 or 1,
         * otherwise the result is empty.
         */
        fun fetchMenuContents(contentSlots: List<ContentSlot>, context: Context, menus: List<Menu>, gender: Int): List<Completable> {
            if (gender != 0 && gender != 1) {
                return arrayListOf()
            }

            val genderSlotName = if (gender == 0) {
                ContentSlotStrategy.womensOffersSlotName()
            } else {
                ContentSlotStrategy.mensOffersSlotName()
            }

            val genderOffersSlot = contentSlots.firstOrNull { it.id == genderSlotName }
            val globalOffersSlot = contentSlots.firstOrNull { it.id == ContentSlotStrategy.offersGlobalSlotName() }

            // The gender slot is preferred, the global offers slot is used only when no gender
            // slot was found in contentSlots, and with neither the result is empty.
            listOf(genderOffersSlot, globalOffersSlot).firstOrNull { it != null }?.run {
                val completables = arrayListOf<Completable>()

                slotIds?.forEach { slotId ->
                    val completable = EvtelorFacadeHolder.facadeFor(context)
                            .getContentAssetFromDiskOrRemote(context, slotId)
                            .doOnSuccess {
                                // A payload Gson cannot parse skips this asset without failing the
                                // Completable.
                                val menuItem = try {
                                    Gson().fromJson(it.c_JSONData, Menu::class.java)
                                } catch (e: JsonParseException) {
                                    return@doOnSuccess
                                }

                                // The parsed item goes into the first menu of the matching gender;
                                // if no menu matches, the item is dropped.
                                val matchingMenuItem = menus.firstOrNull { candidate ->
                                    when (gender) {
                                        0 -> candidate.isFemale()
                                        1 -> candidate.isMale()
                                        else -> false
                                    }
                                }

                                // Each insert goes to index 0, so when several assets finish, the
                                // one finishing last ends up first in sub_menu.
                                matchingMenuItem?.sub_menu?.add(0, menuItem)
                            }
                            .ignoreElement()
                            .onErrorComplete()

                    // onErrorComplete above turns a failed fetch into completion, so each
                    // Completable completes even when its download fails.
                    completables += completable
                }

                return completables.toList()
            }

            return arrayListOf()
        }

        /**
         * Requests every non-null menu slot name in parallel through Completable.merge and
         * discards the slots themselves. The two booleans sit where
         * getFirstContentSlotWithPredicate passes reportFaultyData and enableOnCallSiteThread. No
         * error is caught here, so one failing request fails the returned Completable.
         */
        fun prefetchAllSlots(context: Context): Completable {
            val slotNames = listOfNotNull(
                aboveMenuWomensSlotName(),
                aboveMenuMensSlotName(),
                aboveMenuGlobalSlotName(),
                belowMenuWomensSlotName(),
                belowMenuMensSlotName(),
                belowMenuGlobalSlotName(),
                belowMenuSecondarySlotName(),
                aboveMenuSecondarySlotName()
            )

            val completables = slotNames.map {
                EvtelorFacadeHolder.facadeFor(context)
                    .getContentSlot(context, it, false, true)
                    .ignoreElement()
            }

            return Completable.merge(completables)
        }

        /**
         * Resolves the first asset id of the best slot for a product's popup section. The
         * candidate names are the gendered name followed by the global one, and a null product or
         * a gender other than 1 or 0 uses the global name alone. Example: gender 1 with RETURNS
         * gives [app-pdp-returns-global] once the null mens name is dropped. The result is an
         * empty string when the chosen slot has no ids.
         */
        fun getContentAssetIdForDelivery(context: Context,
                                         product: PDPProduct?,
                                         section: PDPInfoPopupSection,
                                         enableOnCallSiteThread: Boolean,
                                         reportFaultyData: Boolean): Single<String> {
            val gender = product?.getGenderInt(context)
            val slotNames = when (gender) {
                1 -> when(section) {
                    PDPInfoPopupSection.DELIVERY -> listOfNotNull(mensDeliverySlotName(), pdpDeliverySlotName())
                    PDPInfoPopupSection.DETAILS -> listOfNotNull(mensDetailsSlotName(), pdpDetailsSlotName())
                    PDPInfoPopupSection.RETURNS -> listOfNotNull(mensReturnsSlotName(), pdpReturnsSlotName())
                }
                0 -> when(section) {
                    PDPInfoPopupSection.DELIVERY -> listOfNotNull(womensDeliverySlotName(), pdpDeliverySlotName())
                    PDPInfoPopupSection.DETAILS -> listOfNotNull(womensDetailsSlotName(), pdpDetailsSlotName())
                    PDPInfoPopupSection.RETURNS -> listOfNotNull(womensReturnsSlotName(), pdpReturnsSlotName())
                }
                else -> when(section) {
                    PDPInfoPopupSection.DELIVERY -> listOf(pdpDeliverySlotName())
                    PDPInfoPopupSection.DETAILS -> listOf(pdpDetailsSlotName())
                    PDPInfoPopupSection.RETURNS -> listOf(pdpReturnsSlotName())
                }
            }

            return when {
                slotNames.isEmpty() -> Single.just("")
                else -> getFirstContentSlotWithPredicate(context, slotNames, enableOnCallSiteThread, reportFaultyData) {
                    // Gender is read again for each arriving slot. For 1 or 0, only the gendered
                    // slot with ids is accepted early. For other genders every slot passes, so the
                    // earliest response wins.
                    when(product?.getGenderInt(context)) {
                        1 -> when(section) {
                            PDPInfoPopupSection.DELIVERY -> it.id == mensDeliverySlotName() && it.slotIds.isNotEmpty()
                            PDPInfoPopupSection.DETAILS -> it.id == mensDetailsSlotName() && it.slotIds.isNotEmpty()
                            PDPInfoPopupSection.RETURNS -> it.id == mensReturnsSlotName() && it.slotIds.isNotEmpty()
                        }
                        0 -> when(section) {
                            PDPInfoPopupSection.DELIVERY -> it.id == womensDeliverySlotName() && it.slotIds.isNotEmpty()
                            PDPInfoPopupSection.DETAILS -> it.id == womensDetailsSlotName() && it.slotIds.isNotEmpty()
                            PDPInfoPopupSection.RETURNS -> it.id == womensReturnsSlotName() && it.slotIds.isNotEmpty()
                        }
                        else -> true
                    }
                }.map { it.slotIds.firstOrNull() ?: "" }
            }
        }

        /**
         * Requests all names concurrently and emits the first arriving slot that passes predicate.
         * Once the emitter succeeds, it disposes the merge subscription set below, which cancels
         * the remaining requests. If none passes, completion picks from slots, where arrivals are
         * pushed to the front: the latest arrival with slot ids, else the latest arrival, else the
         * blank seed.
         */
        private fun getFirstContentSlotWithPredicate(context: Context, slotNames: List<String>, enableOnCallSiteThread: Boolean, reportFaultyData: Boolean, predicate: (ContentSlot) -> Boolean): Single<ContentSlot> {
            return Single.create { emitter ->
                val slots = arrayListOf(ContentSlot())
                // Each failed request becomes a blank slot, so the merge reaches its completion
                // branch instead of the empty error handler.
                val observables = slotNames.map {
                    EvtelorFacadeHolder.facadeFor(context)
                            .getContentSlot(context, it, reportFaultyData, enableOnCallSiteThread)
                            .onErrorReturnItem(ContentSlot())
                }
                val disposable = Single.merge(observables)
                        .subscribe({
                            slots.add(0, it)

                            // The isDisposed check prevents a second success after the first match
                            // or after the subscriber has gone.
                            if (predicate(it) && !emitter.isDisposed) {
                                emitter.onSuccess(it)
                            }
                        }, {}) {
                            if (!emitter.isDisposed) {
                                // Example: with names [mens, global], global arrives first with
                                // ids and mens arrives after without ids. Nothing matches, slots
                                // becomes [mens, global, seed], and global is emitted.
                                emitter.onSuccess(slots.firstOrNull { it.slotIds.isNotEmpty() }
                                        ?: slots.first())
                            }
                        }
                // Ties the merge to the emitter, so disposing the returned Single cancels
                // outstanding requests.
                emitter.setDisposable(disposable)
            }
        }

        /**
         * Fetches only slotNames.first(), which throws on an empty list; loadMenuSlots always
         * passes at least the global name.
         */
        private fun loadContentSlots(context: Context, slotNames: List<String>): Single<ContentSlot> {
            return EvtelorFacadeHolder.facadeFor(context)
                .getContentSlot(context, slotNames.first(), false, false)
                .onErrorResumeNext {
                    // An error yields an empty slot, with one name or more.
                    Single.just(ContentSlot())
                }
        }

        /**
         * Selects whether loadMenuSlots uses the above-menu or the below-menu set of names.
         */
        enum class MenuSlotPosition {
            MENU_SLOT_ABOVE,
            MENU_SLOT_BELOW
        }

    }

    /**
     * Chooses the delivery, details or returns names both in getContentAssetIdForDelivery and in
     * its predicate.
     */
    enum class PDPInfoPopupSection {
        DELIVERY,
        DETAILS,
        RETURNS
    }
}
