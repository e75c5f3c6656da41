/*
 * Keeps one process-wide ScarcitySubscriptionsResult that records which SKUs and categories have
 * scarcity alerts for a customer. setNotificationsList swaps out the whole result. addSku and
 * addCategory replace its lists with extended copies. The two query methods bind a customer id on
 * first use, then answer true only for that customer.
 */
package app.zalmelin

import com.lanvetro.mobile.service.retro.model.ScarcitySubscriptionsResult

/**
 * Singleton to manage the current state of scarcity notifications for SKUS and categories.
 */
object ScarcityNotifications {

    /**
     * Starts with a blank customer id and empty lists, so adds work before any list is loaded.
     */
    private var subscriptionsResult: ScarcitySubscriptionsResult? = ScarcitySubscriptionsResult("", listOf(), listOf())


    /**
     * Add sku to subscriptions.
     */
    @JvmStatic
    fun addSku(sku: String) {
        // Nothing is added when the result or its skus list is null; a SKU already present is
        // appended again.
        this.subscriptionsResult?.let {
            it.skus?.let {
                val skuList = it.toMutableList()
                skuList.add(sku)
                this.subscriptionsResult?.skus = skuList
            }
        }
    }

    /**
     * Is sku subscribed.
     */
    @JvmStatic
    fun isSkuSubscribed(skus: String, customerId: String?): Boolean {

        customerId?.let {
            if (subscriptionsResult?.customer_id == "") {
                subscriptionsResult?.customer_id = it
            }
        }

        // Matching is by substring on the argument: skus "A1,B2" counts as subscribed if "B2" is
        // stored.
        return customerId != null && customerId == subscriptionsResult?.customer_id && subscriptionsResult?.skus?.any {
            skus.contains(it)
        } == true
    }

    /**
     * Add category to subscriptions.
     */
    fun addCategory(category: String) {
        this.subscriptionsResult?.let {
            it.categories?.let {
                val catList = it.toMutableList()
                catList.add(category)
                this.subscriptionsResult?.categories = catList
            }
        }
    }

    /**
     * Has category.
     */
    fun hasCategory(category: String, customerId: String?): Boolean {


        customerId?.let {
            if (this.subscriptionsResult?.customer_id == "") {
                this.subscriptionsResult?.customer_id = it
            }
        }

        return customerId != null && customerId == this.subscriptionsResult?.customer_id && subscriptionsResult?.categories?.contains(category) == true
    }

    /**
     * Replace the current subscriptions.
     */
    fun setNotificationsList(notificationsList: ScarcitySubscriptionsResult) {
        subscriptionsResult = notificationsList
    }
}
