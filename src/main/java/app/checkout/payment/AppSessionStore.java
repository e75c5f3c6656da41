/*
 * Holds process-wide RxJava subjects behind a lazily created singleton, so checkout screens share
 * basket, customer and event streams. Basket and customer use BehaviorSubjects, so a new
 * subscriber gets the last saved value at once and the getters can read it synchronously. The save
 * methods write to SecurePrefs first and then emit. Notice, count, info and state events use
 * PublishSubjects, which deliver only to observers that are already subscribed when the value is
 * published.
 */
package app.checkout.payment;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import com.lanvetro.app.SecurePrefs;
import com.lanvetro.mobile.service.retro.model.Customer;
import com.lanvetro.mobile.service.retro.model.basket.Basket;

import io.reactivex.subjects.PublishSubject;

/**
 * Session-scoped store for the basket, the customer and checkout events. Basket and customer fall back to
 * {@link SecurePrefs} when nothing has been published yet.
 */
public class
AppSessionStore {

    /**
     * Creates the shared instance on first use; later calls return the same object unless the
     * public instance field is reassigned.
     */
    public static AppSessionStore getInstance() {
        if (instance == null) {
            instance = new AppSessionStore();
        }
        return instance;
    }

    public static AppSessionStore instance;
    public PublishSubject<String> notifySubject = PublishSubject.create();
    /**
     * getValue() on this subject returns null until saveBasket has emitted once, which is what
     * triggers the SecurePrefs fallback in getBasket.
     */
    public BehaviorSubject<Basket> basketSubject = BehaviorSubject.create();
    public BehaviorSubject<Customer> customerSubject = BehaviorSubject.create();
    /**
     * Counts published before a subscriber attaches are not replayed to it.
     */
    public PublishSubject<Integer> countSubject = PublishSubject.create();
    public PublishSubject<String> infoSubject = PublishSubject.create();
    public PublishSubject<CheckoutPaymentInstrumentWrapper> stateSubject = PublishSubject.create();

    public Observable<Basket> basketObservable() {
        return basketSubject;
    }

    public Observable<Integer> countObservable() {
        return countSubject;
    }

    /**
     * Uses SecurePrefs only when basketSubject.getValue() returns null.
     */
    public Basket getBasket(Context context) {
        Basket lastKnownBasket = basketSubject.getValue();
        if (lastKnownBasket == null) {
            return SecurePrefs.getOrCreate(context).getUserBasket();
        }
        return lastKnownBasket;
    }

    public Customer getCustomer(Context context) {
        Customer lastKnownCustomer = customerSubject.getValue();
        if (lastKnownCustomer == null) {
            return SecurePrefs.getOrCreate(context).getSavedCustomer();
        }
        return lastKnownCustomer;
    }

    public void saveBasket(Context context, Basket basket) {
        // Persisting comes before emission, so by the time subscribers run, SecurePrefs already
        // holds the new basket.
        SecurePrefs.getOrCreate(context).saveBasket(basket);
        basketSubject.onNext(basket);
    }

    public void saveCustomer(Context context, Customer customer) {
        SecurePrefs.getOrCreate(context).saveCustomer(customer);
        customerSubject.onNext(customer);
    }

    /**
     * True only once a basket has been emitted in this session; a basket stored only in
     * SecurePrefs gives false even though getBasket would return it.
     */
    public boolean hasBasket() {
        return basketSubject.hasValue();
    }

    /**
     * Like hasBasket, this ignores a customer saved only in SecurePrefs.
     */
    public boolean hasCustomer() {
        return customerSubject.hasValue();
    }

    public void publishInfo(String info) {
        infoSubject.onNext(info);
    }

    public Observable<String> infoObservable() {
        return infoSubject;

    }

    public Observable<CheckoutPaymentInstrumentWrapper> stateObservable() {
        return stateSubject;

    }

    public void publishNotice(String message) {
        notifySubject.onNext(message);
    }

    public void publishCount(int count) {
        countSubject.onNext(count);
    }

    public void publishState(CheckoutPaymentInstrumentWrapper wrapper) {
        stateSubject.onNext(wrapper);
    }
}
