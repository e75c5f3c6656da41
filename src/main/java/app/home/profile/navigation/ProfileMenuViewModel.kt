/*
 * Backs the profile menu screen, turning repo and inbox and pedometer queries into answers and
 * LiveData events. One-off UI actions (login, logout, logout dialog) go out as OneShot-wrapped
 * states on observableState, and screen routes go out as strings on navigationEvent. Store credit
 * is fetched per call into a fresh LiveData, and its subscription is kept in the inherited
 * disposables. onResume replays the deeplink navigation from the fragment arguments.
 */
package app.home.profile.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.OneShot
import app.home.profile.inbox.InboxRepository
import app.retry.DisposingViewModel
import com.lanvetro.app.home.profile.menu.ObservableState
import com.lanvetro.app.home.profile.pedometer.PedometerRepo
import com.lanvetro.mobile.service.retro.model.payments.StoreCreditResponse
import io.reactivex.functions.Consumer

internal class ProfileMenuViewModel(
    private val repo: ProfileMenuRepo,
    private val args: ProfileFragmentArgs,
    private val inboxRepo: InboxRepository,
    private val pedometerRepo: PedometerRepo
) : DisposingViewModel() {
    /**
     * Wrapped in OneShot so an observer that re-attaches does not act on the same state twice.
     */
    val observableState = MutableLiveData<OneShot<ObservableState>>()
    val navigationEvent = MutableLiveData<String>()

    fun fetchStoreCredit(): LiveData<String> {
        // A new LiveData on each call; it stays empty unless the store is MENA, the user is logged
        // in and the balance is positive.
        val storeCreditLd = MutableLiveData<String>()
        if (repo.isMenaStore() && isLoggedIn()) {
            // Failures are swallowed by ErrorIgnorer, so the caller's LiveData simply never gets a
            // value.
            disposables.add(repo.getStoreCredit().subscribe(StoreCreditObserver(storeCreditLd), ErrorIgnorer))
        }
        return storeCreditLd
    }

    fun getCustomerFullName(): String? {
        return repo.getCustomerFullName()
    }

    fun hasPedometerAccount(): Boolean {
        // An empty account id counts as no account, and logged-out users never have one.
        return isLoggedIn() && pedometerRepo.getAccountId() != ""
    }

    fun isLoggedIn(): Boolean {
        return !repo.getCustomerId().isNullOrEmpty()
    }

    fun onLoginClicked() {
        observableState.value = OneShot(ObservableState.START_LOGIN)
    }

    fun onLogoutRequested(isUserLoggedIn: Boolean) {
        // The flag decides the path: true logs out at once and reports USER_LOGGED_OUT; false only
        // asks the view to show the logout dialog.
        if (isUserLoggedIn) {
            repo.logout()
            observableState.value = OneShot(ObservableState.USER_LOGGED_OUT)
        } else {
            observableState.value = OneShot(ObservableState.SHOW_LOGOUT_DIALOG)
        }
    }

    fun onNavigate(navigation: String) {
        navigationEvent.value = navigation
    }

    fun onInboxSelected() {
        repo.trackInboxSelect()
    }

    fun hasInboxItems(): Boolean {
        return isLoggedIn() && inboxRepo.isInboxEnabled()
    }

    fun shouldShowPoints(): Boolean {
        return repo.canShowPoints()
    }

    fun getFormattedPoints(): String? {
        return repo.getFormattedPoints()
    }

    fun onPromptDismissed() {
        repo.resetPrompt()
    }

    fun onResume() {
        navigateIfNeeded()
    }

    fun navigateIfNeeded() {
        // The deeplink argument only gates the event; the value sent is profileNavigation, and it
        // is sent again on every resume while the deeplink is non-empty.
        args.profileDeeplink?.let {
            if (it.isNotEmpty()) {
                navigationEvent.value = args.profileNavigation
            }
        }
    }

    object ErrorIgnorer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            // store credit errors are ignored
        }
    }

    internal class StoreCreditObserver(private val liveData: MutableLiveData<String>) : Consumer<StoreCreditResponse> {

        override fun accept(response: StoreCreditResponse) {
            val storeCredit = response.getStoreCredit()
            if (storeCredit != null) {
                // Parsing drops the formatting, e.g. a balance of "12.50" becomes 12.5 and is
                // shown as the currency, a space and "12.5"; "0.00" gives 0.0 and posts nothing.
                val creditBalance = storeCredit.getFormattedBalance().toDouble()
                if (creditBalance > 0) {
                    val creditText = String.format("%s %s", storeCredit.getCurrency(), creditBalance)
                    // postValue because the Single may deliver off the main thread.
                    liveData.postValue(creditText)
                }
            }
        }
    }

    fun isPromptPending(): Boolean {
        return repo.isPromptPending()
    }

    fun getInboxUnreadCount(): Int {
        return inboxRepo.unreadCount
    }
}
