/*
 * Orders customer product list items by addedAt, smallest first, by passing both values to
 * compareValues.
 */
package com.lanvetro.mobile.service.retro

import com.lanvetro.mobile.service.retro.model.CustomerProductListItem

class AddedAtComparator : Comparator<CustomerProductListItem> {

  override fun compare(o1: CustomerProductListItem, o2: CustomerProductListItem): Int {
    return compareValues(o1.addedAt, o2.addedAt)
  }
}
