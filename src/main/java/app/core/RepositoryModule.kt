/*
 * Each provide function wires a ViewModel factory or repository by calling other providers or
 * constructors directly. Constructors run on every call, so two factories never share a repository
 * built here. Whether the facade, analytics and preferences objects are shared depends on
 * EvtelorFacadeHolder, Analytics and AppPrefs. Providers have no state and need no call order.
 * Function names do not always match the factory type they return, so check the return type before
 * reusing one.
 */
package app.core

import android.content.Context
import app.checkout.payment.CardPaymentRepo
import app.checkout.payment.PaymentOrderRepository
import app.checkout.payment.PaymentRepository
import app.evtelor.EvtelorFacadeHolder
import app.home.profile.inbox.InboxRepository
import app.home.profile.navigation.ProfileFragmentArgs
import app.home.profile.navigation.ProfileMenuRepo
import app.home.profile.orders.history.OrderHistoryFragmentArgs
import app.orders.OrderRepo
import app.pricing.ProductRepository
import app.shop.nav.menu.ContentSlotRepository
import app.shop.nav.menu.MenuFragmentArgs
import app.viewmodel.factory.AppSettingsViewModelFactory
import app.viewmodel.factory.BasketViewModelFactory
import app.viewmodel.factory.CheckoutViewModelFactory
import app.viewmodel.factory.HomeViewModelFactory
import app.viewmodel.factory.InboxViewModelFactory
import app.viewmodel.factory.MenuViewModelFactory
import app.viewmodel.factory.MessageViewModelFactory
import app.viewmodel.factory.OrderArgsViewModelFactory
import app.viewmodel.factory.OrderDetailViewModelFactory
import app.viewmodel.factory.OrderViewModelFactory
import app.viewmodel.factory.PedometerViewModelFactory
import app.viewmodel.factory.ProductDetailViewModelFactory
import app.viewmodel.factory.ProductViewModelFactory
import app.viewmodel.factory.ProductsViewModelFactory
import app.viewmodel.factory.ProfileArgsViewModelFactory
import app.viewmodel.factory.SimpleViewModelFactory
import app.viewmodel.factory.StartupViewModelFactory
import app.viewmodel.factory.WishlistViewModelFactory
import com.lanvetro.app.Analytics
import com.lanvetro.app.basket.BasketRepo
import com.lanvetro.app.zalmelin.ContentAssetRepo
import com.lanvetro.app.home.homefragment.HomeRepo
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.pedometer.PedometerRepo
import com.lanvetro.app.startup.StartupRepo
import com.lanvetro.app.wishlist.WishlistRepo
import com.lanvetro.mobile.service.retro.model.inbox.Message

/**
 * Pseudo-dependency injection
 *
 * Provides a shallow tree of Repositories to ViewModels
 */
object RepositoryModule {
    fun provideAnalytics(context: Context) = Analytics.createInstance(context)

    fun provideEvtelorFacade(context: Context) =
        EvtelorFacadeHolder.facadeFor(context)

    /**
     * The factory takes no repositories.
     */
    fun provideNotificationInteractor() = SimpleViewModelFactory()

    /**
     * Returns a BasketViewModelFactory built with new content asset, basket, wishlist and settings
     * repos.
     */
    fun provideCheckoutInteractor(context: Context) = BasketViewModelFactory(
        provideContentAssetRepo(context),
        provideBasketRepo(context),
        provideWishlistRepo(context),
        provideSettingsRepo(context)
    )
    
    /**
     * Returns a CheckoutViewModelFactory built from a PaymentRepository, a CardPaymentRepo, a
     * content asset repo and a PaymentOrderRepository.
     */
    fun provideProductInteractor(context: Context) = CheckoutViewModelFactory(
        provideOrderDataSource(context),
        provideProductDataSource(context),
        provideContentAssetRepo(context),
        PaymentOrderRepository(context)
    )

    /**
     * orderNumber is passed through unchanged to OrderViewModelFactory.
     */
    fun provideOrderDetailInteractor(
        context: Context,
        orderNumber: String
    ) = OrderViewModelFactory(PaymentOrderRepository(context), orderNumber)

    fun provideWishlistRepo(context: Context) =
        WishlistRepo(
            context,
            provideEvtelorFacade(context),
            provideLocalPreferences(context),
        )
    
    /**
     * Builds app.pricing.ProductRepository. A different ProductRepository, from
     * app.premier.eligibility, is used in provideInboxInteractor.
     */
    fun provideUserSession(context: Context) = ProductRepository(
        context,
        provideEvtelorFacade(context),
        provideLocalPreferences(context),
        provideAnalytics(context)
    )

    /**
     * Calls EvtelorFacadeHolder directly, which is the same call provideEvtelorFacade makes.
     */
    fun provideOrderDataSource(context: Context)
            : PaymentRepository = PaymentRepository(
        context,
        EvtelorFacadeHolder.facadeFor(context)
    )

    /**
     * Gets the facade straight from EvtelorFacadeHolder, the same call provideEvtelorFacade makes.
     */
    fun provideProductDataSource(context: Context) = CardPaymentRepo(
        context,
        EvtelorFacadeHolder.facadeFor(context)
    )

    fun provideContentAssetRepo(context: Context) =
        ContentAssetRepo(context, provideEvtelorFacade(context))

    fun provideBasketRepo(context: Context) =
        BasketRepo(
            context,
            provideEvtelorFacade(context),
            provideLocalPreferences(context),
            provideAnalytics(context)
        )

    fun provideSettingsRepo(context: Context) =
        SettingsRepo(context)

    /**
     * Every repository that takes preferences gets them through this call.
     */
    fun provideLocalPreferences(context: Context) = AppPrefs.fromContext(context)

    fun provideHomeRepo(context: Context) =
        HomeRepo(context)

    /**
     * Returns an InboxRepository. Its arguments are context, preferences and facade, in that
     * order.
     */
    fun provideBrandRepo(context: Context) =
        InboxRepository(
            context,
            provideLocalPreferences(context),
            provideEvtelorFacade(context))

    /**
     * OrderRepo is built inline here and in provideOrderHistoryInteractor, because no provider for
     * it exists. Note that it takes preferences first and no Context.
     */
    internal fun provideOrderInteractor(context: Context, orderId: String) =
        OrderDetailViewModelFactory(
            OrderRepo(provideLocalPreferences(context),provideEvtelorFacade(context)),
            provideContentAssetRepo(context),
            orderId
        )

    /**
     * message may be null and is passed through as is. The eligibility ProductRepository takes its
     * Context last, unlike the other repositories.
     */
    fun provideInboxInteractor(context: Context, message: Message?) =
        MessageViewModelFactory(
            provideContentAssetRepo(context),
            message,
            provideBrandRepo(context),
            ProfileMenuRepo(context),
            app.premier.eligibility.ProductRepository(provideLocalPreferences(context), provideEvtelorFacade(context),context),
            provideBasketRepo(context),
        )

    fun provideStartupRepo(context: Context) =
        StartupRepo(context)

    /**
     * Gives the factory new Startup and Settings repos, the same pair
     * AppCache.refreshStartupIfStale builds directly.
     */
    fun provideStartupViewModel(context: Context) =
        StartupViewModelFactory(provideStartupRepo(context), provideSettingsRepo(context))

    /**
     * Navigation args are handed unchanged to MenuViewModelFactory, alongside a new
     * ContentSlotRepository.
     */
    fun provideProductListInteractor(context: Context, args: MenuFragmentArgs) =
        MenuViewModelFactory(
            ContentSlotRepository(context),
            args
        )

    fun provideContentInteractor(context: Context) =
        ProductDetailViewModelFactory(
            provideContentAssetRepo(context),
            provideUserSession(context)
        )

    fun provideShopInteractor(context: Context) =
        WishlistViewModelFactory(
            provideContentAssetRepo(context),
            provideWishlistRepo(context),
            provideBasketRepo(context),
            provideUserSession(context),
            provideSettingsRepo(context)
        )

    fun provideSettingsStore(context: Context) =
        AppSettingsViewModelFactory(
            provideSettingsRepo(context)
        )

    fun provideBannerInteractor(context: Context) =
        InboxViewModelFactory(
            provideBrandRepo(context)
        )

    /**
     * Widest tree in this module: seven repositories, each built anew, including a separate
     * BasketRepo and ProductRepository.
     */
    fun provideHomeInteractor(context: Context) =
        HomeViewModelFactory(
            provideHomeRepo(context),
            provideContentAssetRepo(context),
            provideBasketRepo(context),
            provideWishlistRepo(context),
            provideSettingsRepo(context),
            provideBrandRepo(context),
            provideUserSession(context)
        )

    /**
     * Returns a ProfileArgsViewModelFactory that takes the fragment args together with profile
     * menu, inbox and pedometer repos.
     */
    fun provideSizeGuideInteractor(context: Context, args: ProfileFragmentArgs) =
        ProfileArgsViewModelFactory(
            ProfileMenuRepo(context),
            args,
            provideBrandRepo(context),
            PedometerRepo(context)
        )

    /**
     * Gets the same five repositories, in the same order, as provideAccountInteractor; only the
     * factory type differs.
     */
    fun provideProfileInteractor(context: Context) =
        ProductViewModelFactory(
            provideUserSession(context),
            provideWishlistRepo(context),
            provideSettingsRepo(context),
            provideBasketRepo(context),
            provideHomeRepo(context)
        )

    fun provideAccountInteractor(context: Context) =
        ProductsViewModelFactory(
            provideUserSession(context),
            provideWishlistRepo(context),
            provideSettingsRepo(context),
            provideBasketRepo(context),
            provideHomeRepo(context)
        )

    fun provideStepCounterInteractor(context: Context) =
        PedometerViewModelFactory(
            PedometerRepo(context),
            provideContentAssetRepo(context))

    /**
     * The fragment args go to OrderArgsViewModelFactory along with an OrderRepo built inline.
     */
    internal fun provideOrderHistoryInteractor(context: Context, args: OrderHistoryFragmentArgs) =
        OrderArgsViewModelFactory(
            OrderRepo(provideLocalPreferences(context), provideEvtelorFacade(context)),
            args
        )

}
