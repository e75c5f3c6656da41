/*
 * Callbacks an address book screen receives for load failures and loaded customers.
 */
package app.addressbook

import app.presenter.PageActionListener
import com.lanvetro.mobile.service.retro.model.Customer

interface AddressBookView : PageActionListener {

    fun onError(t: Throwable)

    fun onCustomerLoaded(customer: Customer)
}
