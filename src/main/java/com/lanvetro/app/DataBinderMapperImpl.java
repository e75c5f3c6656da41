/*
 * Turns an inflated layout's resource id into the matching data binding object for the views that
 * layout produced. The static table maps each supported layout resource id to an index from 1 to
 * 68. `getDataBinder` looks the resource id up, requires the root view to carry a tag, and hands
 * the index to `createBindingLow` (indices 1–50) or `createBindingHigh` (indices 51–68). Each of
 * those helpers checks that the tag names the same layout before constructing the binding class.
 * The only state is the static table, filled once when the class loads and only read afterwards.
 * `collectDependencies` exposes one further mapper for layouts this table does not cover.
 */
package com.lanvetro.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.coast.R;

import java.util.ArrayList;
import java.util.List;

import app.databinding.AccountHomeBinding;
import app.databinding.AppSettingsBinding2;
import app.databinding.AssetSectionBinding;
import app.databinding.BasketBinding2;
import app.databinding.BnplOptionBinding;
import app.databinding.ButtonPairBinding;
import app.databinding.CardCodeBinding;
import app.databinding.CheckoutPaymentBinding;
import app.databinding.ContentAssetBannerBinding;
import app.databinding.ContentAssetBannerBinding2;
import app.databinding.ContentAssetCarouselBinding;
import app.databinding.ContentAssetColumnBannerBinding;
import app.databinding.ContentAssetCtaBinding;
import app.databinding.ContentAssetInfoBannerBinding;
import app.databinding.ContentAssetStoriesBinding;
import app.databinding.ContentAssetVideoBinding;
import app.databinding.CountdownBannerBinding;
import app.databinding.DialogLoginPromptBinding;
import app.databinding.DropStripBinding;
import app.databinding.EasterEggViewBinding;
import app.databinding.FindAddressBinding;
import app.databinding.FragmentHomeBindingImpl;
import app.databinding.ForceUpdateBinding2;
import app.databinding.ForceUpdateBinding3;
import app.databinding.ImageLabelBinding;
import app.databinding.InboxBinding;
import app.databinding.InboxFragmentBindingImpl;
import app.databinding.ItemAssetAccordionBindingImpl;
import app.databinding.ItemAssetCarouselBindingImpl;
import app.databinding.ItemAssetPagerBannerBindingImpl;
import app.databinding.ItemAssetSliderBindingImpl;
import app.databinding.LandingIntroBindingImpl;
import app.databinding.LeaderBoardBindingImpl;
import app.databinding.LeaderBoardItemBindingImpl;
import app.databinding.LiveTextBannerBinding;
import app.databinding.MessageBinding;
import app.databinding.MessageDetailBinding;
import app.databinding.NotificationItemBindingImpl;
import app.databinding.NotificationPermissionDialogBinding;
import app.databinding.NotificationPromptBindingImpl;
import app.databinding.NotifyConfirmationBottomSheetBinding2;
import app.databinding.NotifyPreferencesBindingImpl;
import app.databinding.OrderConfirmationBinding;
import app.databinding.OrderItemBindingImpl;
import app.databinding.OrderTrackingBinding;
import app.databinding.OrdersBinding;
import app.databinding.PaymentBinding2;
import app.databinding.PaymentCalculatorBinding;
import app.databinding.PaymentMethodBinding;
import app.databinding.PedometerChallengeBindingImpl;
import app.databinding.PedometerPromptBinding;
import app.databinding.PedometerScreenBinding;
import app.databinding.ProductRow2x2BindingImpl;
import app.databinding.ProductSetItemBindingImpl;
import app.databinding.ProductTileBinding;
import app.databinding.ProductTileBinding2;
import app.databinding.ProductTileBinding3;
import app.databinding.ProfileContactPreferencesBinding;
import app.databinding.RecentlyViewedBinding;
import app.databinding.ShareNotifyCtaBindingImpl;
import app.databinding.SimpleDialogBinding;
import app.databinding.SpannableTextBinding;
import app.databinding.StoreCreditBindingImpl;
import app.databinding.ItemDrawableTextBinding;
import app.databinding.TabbedMenuBinding;
import app.databinding.VideoPlayerBinding;
import app.databinding.ViewPagerIndicatorBindingImpl;
import app.databinding.WarningErrorMessageBinding;

/**
 * Data binding mapper for this module's layouts, covering both the single-root-view and
 * multiple-root-view entry points. Unknown layout ids yield null rather than an exception, so an
 * enclosing mapper can try other mappers. A known layout with a mismatching tag fails fast with an
 * IllegalArgumentException.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are `R.layout` resource ids and values are dense indices 1–68 used by the switches below.
   * The initial capacity of 68 equals the number of entries put in the static block.
   * `SparseIntArray.get` returns 0 for a missing key, which is why no index here is 0. Every value
   * must match a `case` label in `createBindingLow`, `createBindingHigh` or the array overload, or
   * that layout silently gets a null binding.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(68);

  static {
    // Indices follow the alphabetical order of the layout names, so a layout added in the middle
    // would shift every later index. Shifting an index means the `case` numbers in both helper
    // methods must move with it.
    layoutIds.put(R.layout.activity_find_address, 1);
    layoutIds.put(R.layout.activity_force_update, 2);
    layoutIds.put(R.layout.activity_root_detcted, 3);
    layoutIds.put(R.layout.dialog_location_permission, 4);
    layoutIds.put(R.layout.dialog_login_prompt, 5);
    layoutIds.put(R.layout.dialog_notification_permission, 6);
    layoutIds.put(R.layout.dialog_pedometer_permission, 7);
    layoutIds.put(R.layout.dialog_simple, 8);
    layoutIds.put(R.layout.fragment_checkout_confirmation, 9);
    layoutIds.put(R.layout.fragment_checkout_payment, 10);
    layoutIds.put(R.layout.fragment_fullscreen_video, 11);
    layoutIds.put(R.layout.fragment_home, 12);
    layoutIds.put(R.layout.fragment_inbox, 13);
    layoutIds.put(R.layout.fragment_leader_board, 14);
    layoutIds.put(R.layout.fragment_menu, 15);
    layoutIds.put(R.layout.fragment_message, 16);
    layoutIds.put(R.layout.fragment_order_details, 17);
    layoutIds.put(R.layout.fragment_pedometer, 18);
    layoutIds.put(R.layout.fragment_profile_app_settings, 19);
    layoutIds.put(R.layout.fragment_profile_contact_preferences, 20);
    layoutIds.put(R.layout.fragment_profile_nav, 21);
    layoutIds.put(R.layout.fragment_profile_orders, 22);
    layoutIds.put(R.layout.global_contact_prefs_elements, 23);
    layoutIds.put(R.layout.item_asset_accordion, 24);
    layoutIds.put(R.layout.item_asset_accordion_row, 25);
    layoutIds.put(R.layout.item_asset_banner, 26);
    layoutIds.put(R.layout.item_asset_banner_ultimate, 27);
    layoutIds.put(R.layout.item_asset_basket, 28);
    layoutIds.put(R.layout.item_asset_carousel, 29);
    layoutIds.put(R.layout.item_asset_category_carousel, 30);
    layoutIds.put(R.layout.item_asset_column_banner, 31);
    layoutIds.put(R.layout.item_asset_cta, 32);
    layoutIds.put(R.layout.item_asset_drop_strip, 33);
    layoutIds.put(R.layout.item_asset_info_window, 34);
    layoutIds.put(R.layout.item_asset_landing_intro, 35);
    layoutIds.put(R.layout.item_asset_live_text, 36);
    layoutIds.put(R.layout.item_asset_pager, 37);
    layoutIds.put(R.layout.item_asset_pager_banner, 38);
    layoutIds.put(R.layout.item_asset_payment_calculator, 39);
    layoutIds.put(R.layout.item_asset_payment_provider_row, 40);
    layoutIds.put(R.layout.item_asset_recently_viewed, 41);
    layoutIds.put(R.layout.item_asset_slider, 42);
    layoutIds.put(R.layout.item_asset_stories, 43);
    layoutIds.put(R.layout.item_asset_video, 44);
    layoutIds.put(R.layout.item_bag_overview_in_content_asset, 45);
    layoutIds.put(R.layout.item_leader_board, 46);
    layoutIds.put(R.layout.item_message, 47);
    layoutIds.put(R.layout.item_order, 48);
    layoutIds.put(R.layout.item_pedometer, 49);
    layoutIds.put(R.layout.item_product_double_carousel, 50);
    layoutIds.put(R.layout.item_product_slider, 51);
    layoutIds.put(R.layout.item_story, 52);
    layoutIds.put(R.layout.notify_confirmation_bottom_sheet, 53);
    layoutIds.put(R.layout.row_gift_certificate, 54);
    layoutIds.put(R.layout.row_payment_option, 55);
    layoutIds.put(R.layout.row_product_2x2, 56);
    layoutIds.put(R.layout.row_product_set, 57);
    layoutIds.put(R.layout.row_store_locale_popup, 58);
    layoutIds.put(R.layout.share_notify_cta, 59);
    layoutIds.put(R.layout.view_cod_payment, 60);
    layoutIds.put(R.layout.view_content_asset_lanvetro_button, 61);
    layoutIds.put(R.layout.view_content_asset_view_pager, 62);
    layoutIds.put(R.layout.view_easter_egg, 63);
    layoutIds.put(R.layout.view_payment_host, 64);
    layoutIds.put(R.layout.view_premier_promo_message, 65);
    layoutIds.put(R.layout.view_regular_message, 66);
    layoutIds.put(R.layout.view_store_credit, 67);
    // This highest index, 68, decides how many helper blocks exist. With blocks of 50 it produces
    // methodIndex 1 ((68 - 1) / 50 = 1), so two helpers suffice. An index of 101 or more would
    // need a third helper that `getDataBinder` does not call.
    layoutIds.put(R.layout.view_warning, 68);
  }

  /**
   * Called by the data binding framework to gather other mappers whose layouts may also need
   * bindings.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the base-adapters mapper from the androidx data binding library, so lookups this class
    // cannot answer can be tried against that mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layout id gives 0 here because that is `SparseIntArray`'s default. The check
    // below then skips straight to returning null.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only ids from the static table pass. For example, `R.layout.fragment_home` yields 12, while
    // an id from another module yields 0 and falls through to null.
    if(localizedLayoutId > 0) {
      // The root view's tag is what each helper compares against the expected `"layout/<name>_0"`
      // string, so it is read once here and passed along.
      final Object tag = view.getTag();
      // A null tag means the view was not inflated from a binding-enabled layout. That is treated
      // as a hard failure rather than a null result, because the layout id itself was recognised.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each helper handles a block of 50 layout indices.
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Worked cases: index 1 gives (0) / 50 = 0 and index 50 gives 49 / 50 = 0, so both go to
      // `createBindingLow`. Index 51 gives 50 / 50 = 1 and index 68 gives 67 / 50 = 1, so both go
      // to `createBindingHigh`.
      if(methodIndex == 0) {
        return createBindingLow(bindingComponent, view, localizedLayoutId, tag);
      }
      // With the current maximum index of 68, methodIndex is either 0 or 1, so one of these two
      // branches is taken for every known layout.
      if(methodIndex == 1) {
        return createBindingHigh(bindingComponent, view, localizedLayoutId, tag);
      }
    }
    // Reached for unknown layout ids and for any methodIndex above 1. The caller then sees null
    // instead of a binding.
    return null;
  }

  /**
   * Overload for layouts whose root yields several views at once. Of all the table's entries, only
   * index 61 is handled here; every other known layout returns null through this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so `views[0]` below is only read when
    // at least one view exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload: an unknown id gives 0 and ends in null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The remaining views in the array are passed to the
      // binding without their tags being examined.
      final Object tag = views[0].getTag();
      // As in the single-view path, a recognised layout with an untagged first view throws rather
      // than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only index 61 (`view_content_asset_lanvetro_button`) builds a binding from a view array.
      // Any other recognised index falls out of the switch and returns null.
      switch(localizedLayoutId) {
        case  61: {
          // The tag must be exactly `"layout/view_content_asset_lanvetro_button_0"`. A tag that is
          // not a `String` also fails `equals` and reaches the throw.
          if ("layout/view_content_asset_lanvetro_button_0".equals(tag)) {
            return new ButtonPairBinding(bindingComponent, views);
          }
          // The message includes the received tag so the mismatching layout can be identified from
          // the exception alone.
          throw new IllegalArgumentException("The tag for view_content_asset_lanvetro_button is invalid. Received: " + tag);
        }
      }
    }
    // Reached for an unknown layout or a known layout other than index 61.
    return null;
  }

  /**
   * Handles indices 1–50, the first block selected by `getDataBinder`. Each case follows the same
   * pattern: compare the tag with `"layout/<layout name>_0"`, construct the binding on a match,
   * and throw IllegalArgumentException naming the layout and received tag otherwise. Callers must
   * have already rejected a null tag, since a null would just report as invalid.
   */
  public final ViewDataBinding createBindingLow(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // Case numbers must equal the values stored in `layoutIds`. For example,
    // `R.layout.dialog_simple` was stored as 8, so only `case 8` builds `SimpleDialogBinding`.
    switch(localizedLayoutId) {
        // Index 1: `R.layout.activity_find_address` with tag `"layout/activity_find_address_0"`
        // produces a `FindAddressBinding`. Any other tag value throws, even though the layout id
        // matched.
        case  1: {
          if ("layout/activity_find_address_0".equals(tag)) {
            return new FindAddressBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_find_address is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_force_update_0".equals(tag)) {
            return new ForceUpdateBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_force_update is invalid. Received: " + tag);
        }
        // Index 3 builds `ForceUpdateBinding3`, a separate class from the `ForceUpdateBinding2`
        // built for index 2, even though the names are close.
        case  3: {
          if ("layout/activity_root_detcted_0".equals(tag)) {
            return new ForceUpdateBinding3(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_root_detcted is invalid. Received: " + tag);
        }
        // The layout name and the binding class name differ here. `dialog_location_permission`
        // builds `NotificationPermissionDialogBinding`, while `dialog_notification_permission`
        // (index 6) builds `NotificationPromptBindingImpl`.
        case  4: {
          if ("layout/dialog_location_permission_0".equals(tag)) {
            return new NotificationPermissionDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_location_permission is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/dialog_login_prompt_0".equals(tag)) {
            return new DialogLoginPromptBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_login_prompt is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/dialog_notification_permission_0".equals(tag)) {
            return new NotificationPromptBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_notification_permission is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/dialog_pedometer_permission_0".equals(tag)) {
            return new PedometerPromptBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pedometer_permission is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/dialog_simple_0".equals(tag)) {
            return new SimpleDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_simple is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_checkout_confirmation_0".equals(tag)) {
            return new OrderConfirmationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_checkout_confirmation is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_checkout_payment_0".equals(tag)) {
            return new CheckoutPaymentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_checkout_payment is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_fullscreen_video_0".equals(tag)) {
            return new VideoPlayerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fullscreen_video is invalid. Received: " + tag);
        }
        // Some layouts map to classes ending in `Impl` and others do not. The class constructed
        // here is the one the layout must be bound to, whatever its name.
        case  12: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_inbox_0".equals(tag)) {
            return new InboxBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_inbox is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/fragment_leader_board_0".equals(tag)) {
            return new LeaderBoardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_leader_board is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/fragment_menu_0".equals(tag)) {
            return new TabbedMenuBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu is invalid. Received: " + tag);
        }
        // `fragment_message` builds `InboxFragmentBindingImpl`, while `fragment_inbox` (index 13)
        // builds `InboxBinding`.
        case  16: {
          if ("layout/fragment_message_0".equals(tag)) {
            return new InboxFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/fragment_order_details_0".equals(tag)) {
            return new OrderTrackingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_details is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/fragment_pedometer_0".equals(tag)) {
            return new PedometerScreenBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pedometer is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/fragment_profile_app_settings_0".equals(tag)) {
            return new AppSettingsBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_app_settings is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/fragment_profile_contact_preferences_0".equals(tag)) {
            return new ProfileContactPreferencesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_contact_preferences is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/fragment_profile_nav_0".equals(tag)) {
            return new AccountHomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_nav is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/fragment_profile_orders_0".equals(tag)) {
            return new OrdersBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_orders is invalid. Received: " + tag);
        }
        // `global_contact_prefs_elements` builds `NotifyPreferencesBindingImpl`, which is distinct
        // from `ProfileContactPreferencesBinding` at index 20.
        case  23: {
          if ("layout/global_contact_prefs_elements_0".equals(tag)) {
            return new NotifyPreferencesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for global_contact_prefs_elements is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/item_asset_accordion_0".equals(tag)) {
            return new ItemAssetAccordionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_accordion is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/item_asset_accordion_row_0".equals(tag)) {
            return new AssetSectionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_accordion_row is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/item_asset_banner_0".equals(tag)) {
            return new CountdownBannerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_banner is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/item_asset_banner_ultimate_0".equals(tag)) {
            return new ContentAssetBannerBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_banner_ultimate is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/item_asset_basket_0".equals(tag)) {
            return new BasketBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_basket is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/item_asset_carousel_0".equals(tag)) {
            return new ItemAssetCarouselBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_carousel is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/item_asset_category_carousel_0".equals(tag)) {
            return new ContentAssetCarouselBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_category_carousel is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/item_asset_column_banner_0".equals(tag)) {
            return new ContentAssetColumnBannerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_column_banner is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/item_asset_cta_0".equals(tag)) {
            return new ContentAssetCtaBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_cta is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/item_asset_drop_strip_0".equals(tag)) {
            return new DropStripBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_drop_strip is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/item_asset_info_window_0".equals(tag)) {
            return new ContentAssetInfoBannerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_info_window is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/item_asset_landing_intro_0".equals(tag)) {
            return new LandingIntroBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_landing_intro is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/item_asset_live_text_0".equals(tag)) {
            return new LiveTextBannerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_live_text is invalid. Received: " + tag);
        }
        // `item_asset_pager` builds `ContentAssetBannerBinding`, whereas `item_asset_banner`
        // (index 26) builds `CountdownBannerBinding`.
        case  37: {
          if ("layout/item_asset_pager_0".equals(tag)) {
            return new ContentAssetBannerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_pager is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/item_asset_pager_banner_0".equals(tag)) {
            return new ItemAssetPagerBannerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_pager_banner is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/item_asset_payment_calculator_0".equals(tag)) {
            return new PaymentCalculatorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_payment_calculator is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/item_asset_payment_provider_row_0".equals(tag)) {
            return new BnplOptionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_payment_provider_row is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/item_asset_recently_viewed_0".equals(tag)) {
            return new RecentlyViewedBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_recently_viewed is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/item_asset_slider_0".equals(tag)) {
            return new ItemAssetSliderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_slider is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/item_asset_stories_0".equals(tag)) {
            return new ContentAssetStoriesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_stories is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/item_asset_video_0".equals(tag)) {
            return new ContentAssetVideoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_asset_video is invalid. Received: " + tag);
        }
        // Indices 45, 50 and 51 each build a different product tile class: `ProductTileBinding`,
        // `ProductTileBinding2` and `ProductTileBinding3`.
        case  45: {
          if ("layout/item_bag_overview_in_content_asset_0".equals(tag)) {
            return new ProductTileBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_bag_overview_in_content_asset is invalid. Received: " + tag);
        }
        case  46: {
          if ("layout/item_leader_board_0".equals(tag)) {
            return new LeaderBoardItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_leader_board is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/item_message_0".equals(tag)) {
            return new NotificationItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_message is invalid. Received: " + tag);
        }
        case  48: {
          if ("layout/item_order_0".equals(tag)) {
            return new OrderItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_order is invalid. Received: " + tag);
        }
        case  49: {
          if ("layout/item_pedometer_0".equals(tag)) {
            return new PedometerChallengeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_pedometer is invalid. Received: " + tag);
        }
        // Index 50 is the last one in this block. 49 / 50 = 0, so it is routed here; index 51
        // moves to `createBindingHigh`.
        case  50: {
          if ("layout/item_product_double_carousel_0".equals(tag)) {
            return new ProductTileBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_product_double_carousel is invalid. Received: " + tag);
        }
    }
    // Only reached if the index is outside 1–50. That does not happen through `getDataBinder`, but
    // a direct caller passing another index gets null.
    return null;
  }

  /**
   * Handles indices 51–68, the second block selected by `getDataBinder`. It uses the same
   * compare-then-construct-or-throw pattern as `createBindingLow`. Like that method, it does not
   * check for a null tag itself.
   */
  public final ViewDataBinding createBindingHigh(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // The labels start at 51 because (51 - 1) / 50 = 1 is the first index routed here.
    switch(localizedLayoutId) {
        // `item_product_slider` builds `ProductTileBinding3`, the third of the product tile
        // classes.
        case  51: {
          if ("layout/item_product_slider_0".equals(tag)) {
            return new ProductTileBinding3(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_product_slider is invalid. Received: " + tag);
        }
        case  52: {
          if ("layout/item_story_0".equals(tag)) {
            return new ImageLabelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_story is invalid. Received: " + tag);
        }
        case  53: {
          if ("layout/notify_confirmation_bottom_sheet_0".equals(tag)) {
            return new NotifyConfirmationBottomSheetBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for notify_confirmation_bottom_sheet is invalid. Received: " + tag);
        }
        case  54: {
          if ("layout/row_gift_certificate_0".equals(tag)) {
            return new CardCodeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_gift_certificate is invalid. Received: " + tag);
        }
        // `row_payment_option` builds `PaymentMethodBinding`, while `view_payment_host` (index 64)
        // builds `PaymentBinding2`.
        case  55: {
          if ("layout/row_payment_option_0".equals(tag)) {
            return new PaymentMethodBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_payment_option is invalid. Received: " + tag);
        }
        case  56: {
          if ("layout/row_product_2x2_0".equals(tag)) {
            return new ProductRow2x2BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_product_2x2 is invalid. Received: " + tag);
        }
        case  57: {
          if ("layout/row_product_set_0".equals(tag)) {
            return new ProductSetItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_product_set is invalid. Received: " + tag);
        }
        case  58: {
          if ("layout/row_store_locale_popup_0".equals(tag)) {
            return new ItemDrawableTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_store_locale_popup is invalid. Received: " + tag);
        }
        case  59: {
          if ("layout/share_notify_cta_0".equals(tag)) {
            return new ShareNotifyCtaBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for share_notify_cta is invalid. Received: " + tag);
        }
        // `view_cod_payment` builds `SpannableTextBinding`, a class name that does not follow the
        // layout name.
        case  60: {
          if ("layout/view_cod_payment_0".equals(tag)) {
            return new SpannableTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_cod_payment is invalid. Received: " + tag);
        }
        // Index 61 is also handled by the array overload. In the single-view path it accepts the
        // same tag and reuses the array constructor.
        case  61: {
          if ("layout/view_content_asset_lanvetro_button_0".equals(tag)) {
            // The one view is wrapped in a one-element array because the binding class is
            // constructed from `View[]`. The result matches the array overload called with `new
            // View[]{view}`.
            return new ButtonPairBinding(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_content_asset_lanvetro_button is invalid. Received: " + tag);
        }
        case  62: {
          if ("layout/view_content_asset_view_pager_0".equals(tag)) {
            return new ViewPagerIndicatorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_content_asset_view_pager is invalid. Received: " + tag);
        }
        case  63: {
          if ("layout/view_easter_egg_0".equals(tag)) {
            return new EasterEggViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_easter_egg is invalid. Received: " + tag);
        }
        case  64: {
          if ("layout/view_payment_host_0".equals(tag)) {
            return new PaymentBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_payment_host is invalid. Received: " + tag);
        }
        // Both message layouts get their own binding: `view_premier_promo_message` builds
        // `MessageBinding`, and `view_regular_message` (index 66) builds `MessageDetailBinding`.
        case  65: {
          if ("layout/view_premier_promo_message_0".equals(tag)) {
            return new MessageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_premier_promo_message is invalid. Received: " + tag);
        }
        case  66: {
          if ("layout/view_regular_message_0".equals(tag)) {
            return new MessageDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_regular_message is invalid. Received: " + tag);
        }
        case  67: {
          if ("layout/view_store_credit_0".equals(tag)) {
            return new StoreCreditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_store_credit is invalid. Received: " + tag);
        }
        // Index 68 is the highest stored in `layoutIds`, so this is the last case a lookup can
        // reach.
        case  68: {
          if ("layout/view_warning_0".equals(tag)) {
            return new WarningErrorMessageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_warning is invalid. Received: " + tag);
        }
    }
    // Reached only for indices outside 51–68, which `getDataBinder` does not pass here.
    return null;
  }
}
