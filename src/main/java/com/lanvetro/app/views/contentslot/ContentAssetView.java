/*
 * Renders a server-defined content asset inside a RelativeLayout. Assets arrive by key, by slot id
 * (whose first asset id is loaded) or by a category lookup that yields a key. fetchAsset serves a
 * copy from AssetCache or subscribes to the facade, and storeAndApply then applyAsset set
 * assetResult, the link handler and the dismisser before calling render. render parses the asset's
 * JSON data and picks a renderer by its adjusted type; each renderer inflates or reuses a layout,
 * wires click navigation and reports success through the optional LoadListener. Every subscription
 * is registered under requestTag so it can be removed from DisposableManager when the view
 * detaches.
 */
package com.lanvetro.app.views.contentslot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.evtelor.EvtelorFacadeHolder;
import app.evtelor.RequestManagers;
import app.cache.AssetCache;
import app.cache.GsonProvider;
import app.common.HtmlTagHandler;
import app.common.HtmlTextHandler;
import app.common.StudentBeansNavigator;
import app.common.ViewHelpers;
import app.common.ViewUtilsKt2Kt;
import com.lanvetro.app.zalmelin.models.ContentAsset;
import com.lanvetro.app.zalmelin.models.ContentAssetInfoBanner;
import com.lanvetro.app.zalmelin.models.ContentAssetLiveTextBanner;
import com.lanvetro.app.zalmelin.models.ContentAssetPaymentCalculator;
import app.zalmelin.viewholders.LiveTextBannerViewHolder;
import app.zalmelin.viewholders.PaymentCalculatorViewHolder;
import app.databinding.AssetInfoWindowItemBinding;
import app.databinding.ItemAssetPaymentCalculatorBinding;
import app.databinding.LiveTextItemBinding;
import app.error.DisposableManager;
import app.shop.nav.pdp.delivery.ProductInfoDialog;
import app.views.asset.AssetView;
import com.lanvetro.coast.R;
import com.lanvetro.mobile.service.retro.model.ContentAssetResult;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import timber.log.Timber;

/**
 * A layout that shows one rendered asset at a time; the image banner, info, live text and payment
 * renderers clear existing children first, while the button, column and HTML renderers reuse
 * existing children when any are present.
 */
public class ContentAssetView extends RelativeLayout {

    /**
     * Key under which all of this view's subscriptions are added to DisposableManager; it is built
     * from the identity hash, and onDetachedFromWindow removes the same key.
     */
    public final String requestTag = String.valueOf(hashCode());

    /**
     * Receives link clicks from HTML content; storeAndApply substitutes a direct URL opener only
     * when this is null at the time the result arrives.
     */
    public ViewHelpers.OnLinkClickListener actionHandler = null;
    /**
     * Asset last applied; render returns early while it is null, prefetchAsset skips its lookup
     * once it is set, and renderHtml rewrites its body in place.
     */
    public ContentAssetResult assetResult;
    /**
     * Dismissed after navigation from a live text banner click; loadAsset and loadAssetExpiring
     * pass this current value on to fetchAsset.
     */
    public ProductInfoDialog.DialogDismisser dialog = null;
    /**
     * Applied only to the single image of an image banner; column images keep the ImageView
     * default.
     */
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * Width in pixels used to size an image banner before its ImageView has been measured; with a
     * ratio of 0.5 and a hint of 400 the image height becomes 200.
     */
    public Integer widthHint = null;
    /**
     * Copied into every payment option of a payment calculator asset; stays null unless
     * loadSlotWithPrice was called.
     */
    public Double price;

    /**
     * Received callback for load status [if available]
     */
    public interface LoadListener {
        /**
         * Called with the outcome once a renderer decides; an image banner can trigger this twice,
         * once during render and again when the image request finishes.
         */
        void onLoaded(boolean success);
    }

    /**
     * Optional; notifyLoadListener does nothing while it is null.
     */
    public LoadListener loadListener;

    public ContentAssetView(Context context) {
        super(context);
    }

    public ContentAssetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every subscription this view added under requestTag from the manager once the view
        // leaves the window.
        DisposableManager.Companion.getInstance().remove(requestTag);
    }

    /**
     * @param listener callback for load status
     */
    public void setLoadListener(LoadListener listener) {
        loadListener = listener;
    }

    /**
     * Load an asset, using the current dismisser
     *
     * @param key of asset
     */
    public void loadAsset(String key) {
        // Null or empty keys are ignored without changing visibility or notifying the listener.
        if (key != null && !key.isEmpty()) {
            fetchAsset(key, false, null, dialog);
        }
    }

    /**
     * Load an asset, using width to size an image banner whose own width is not known yet
     *
     * @param key of asset
     */
    public void appendSwParamWidth(String key, int width) {
        // The hint stays set for later renders too, since nothing resets it.
        widthHint = width;
        loadAsset(key);
    }

    /**
     * Load an asset.
     *
     * @param key     of asset
     * @param handler optional handler for internal links
     * @param dismisser optional dismisser, if provided will be dismissed when a live text banner is clicked
     */
    public void loadAssetWithHandlers(String key, ViewHelpers.OnLinkClickListener handler, ProductInfoDialog.DialogDismisser dismisser) {
        // Handler and dismisser are stored before the fetch, so a cached render and storeAndApply
        // both use them.
        actionHandler = handler;
        dialog = dismisser;
        if (key != null && !key.isEmpty()) {
            fetchAsset(key, false, null, dialog);
        }
    }

    /**
     * Load an asset.
     *
     * @param key of asset
     * @param useCache if set, asset will be cached for 15 minutes
     */
    public void loadAssetExpiring(String key,Boolean useCache) {
        if (key != null && !key.isEmpty()) {
            // Expiry stays null when caching is off, and storeAndApply then skips writing to
            // AssetCache.
            Date expiry = null;
            if(useCache) {
                Calendar calendar = Calendar.getInstance();
                // Expiry is fifteen minutes from now by the device clock.
                calendar.add(Calendar.MINUTE, 15);
                expiry = calendar.getTime();
            }
            fetchAsset(key, false, expiry, dialog);
        }

        // Only a null key hides the view; an empty key leaves it as it is.
        if(key == null){
            setVisibility(GONE);
        }
    }

    /**
     * A cached asset renders at once and keeps the current actionHandler and dialog. Otherwise the
     * asset is fetched, and storeAndApply keeps actionHandler if set, else uses one that opens URLs
     * directly. The subscription is stored under requestTag.
     */
    public final void fetchAsset(String assetKey, boolean refresh, Date expiry, ProductInfoDialog.DialogDismisser dismisser) {
        // A cache hit renders synchronously and leaves actionHandler and dialog as they are, so
        // the dismisser argument only matters on the network path.
        ContentAssetResult asset = AssetCache.Companion.getInstance().getAsset(getContext(), assetKey);
        if (asset != null) {
            assetResult = AssetCache.Companion.getInstance().getAsset(getContext(), assetKey);
            render(refresh);
        } else {
            // On a miss the facade result goes to storeAndApply and any error to onFetchError,
            // which hides the view.
            DisposableManager.Companion.getInstance().add(EvtelorFacadeHolder.Companion.facadeFor(getContext()).getContentAsset(assetKey)
                    .subscribe(result -> storeAndApply(expiry, refresh, dismisser, result), this::onFetchError), requestTag);
        }
    }

    /**
     * Unless an asset is already set, fetches the asset key for the given key in the background and loads it
     *
     * @param assetKey key to look up
     */
    public void prefetchAsset(final String assetKey) {
        // Skip the lookup once an asset has been applied.
        if (assetResult != null) {
            return;
        }
        // The category lookup yields an asset key that loadAssetKey passes to loadAsset; lookup
        // errors are swallowed and the view is left as it is.
        DisposableManager.Companion.getInstance().add(EvtelorFacadeHolder.Companion.facadeFor(getContext()).getContentAssetIdForCategory(assetKey)
                        .subscribe(this::loadAssetKey, (throwable) -> {
                            //do nothing
                        })
                , requestTag);
    }

    /**
     * Loads a slot (which should provide the asset key to load, assuming 1 asset per slot)
     *
     * @param slotId the slot id to load
     */
    public void loadSlot(final String slotId) {
        // startWith emits a fresh ContentSlot before the fetched one; applySlotAsset ignores any
        // slot whose id list is empty and otherwise loads only the first id. Errors are only
        // logged, so the view keeps its visibility.
        DisposableManager.Companion.getInstance().add(EvtelorFacadeHolder.Companion.facadeFor(getContext()).getContentSlot(getContext(), slotId, true,true)
                        .toObservable().startWith(new ContentSlot())
                        .subscribe(this::applySlotAsset, Timber::e)
                , requestTag);
    }

    public void loadSlotWithPrice(final String slotId, Double price) {
        // Stored before the fetch because renderPaymentCalculator reads this field when the slot's
        // asset is finally rendered.
        this.price = price;
        DisposableManager.Companion.getInstance().add(EvtelorFacadeHolder.Companion.facadeFor(getContext()).getContentSlot(getContext(), slotId, true,true)
                        .toObservable().startWith(new ContentSlot())
                        .subscribe(this::applySlotAssetPrice, Timber::e)
                , requestTag);
    }

    /**
     * Loads the asset into the view, if there is a view
     */
    public static void loadAssetFor(ContentAssetView view, String slotOrAssetId) {
        // Null-tolerant helper for callers whose view may not exist.
        if (view != null) {
            view.loadAsset(slotOrAssetId);
        }
    }

    /**
     * Loads the slot into the view, if there is a view
     */
    public static void loadSlotFor(ContentAssetView view, String slotOrAssetId) {
        if (view != null) {
            view.loadSlot(slotOrAssetId);
        }
    }

    /**
     * Only affects image banners rendered after this call.
     */
    public static void setScaleTypeFor(ContentAssetView view, ImageView.ScaleType type) {
        if (view != null) {
            view.scaleType = type;
        }
    }

    private void loadAssetKey(String assetKey) throws Exception {
        loadAsset(assetKey);
    }

    private void applySlotAsset(ContentSlot slot) throws Exception {
        // Only the first asset id of the slot is loaded; any later ids are ignored.
        if (!slot.getSlotIds().isEmpty()) {
            loadAsset(slot.getSlotIds().get(0));
        }
    }

    /**
     * Loads the same first id as applySlotAsset; the price used later comes from the field set by
     * loadSlotWithPrice.
     */
    private void applySlotAssetPrice(ContentSlot slot) throws Exception {
        if (!slot.getSlotIds().isEmpty()) {
            loadAsset(slot.getSlotIds().get(0));
        }
    }

    private void storeAndApply(Date expiry, boolean refresh, ProductInfoDialog.DialogDismisser dismisser, ContentAssetResult result) throws Exception {
        // Only results fetched with an expiry are cached, so a later fetchAsset for the same key
        // can render from AssetCache instead of the network.
        if (expiry != null) {
            AssetCache.Companion.getInstance().cacheAsset(getContext(), result, expiry);
        }
        // The current actionHandler takes precedence over the fallback that opens URLs through
        // ViewHelpers, and applyAsset stores whichever is chosen back into actionHandler.
        applyAsset(result, actionHandler != null ? actionHandler : (ViewHelpers.OnLinkClickListener) url -> { openLink(url); }, refresh, dismisser);
    }

    private void onFetchError(Throwable throwable) throws Exception {
        Timber.e(throwable);
        // showError hides the view, so a failed fetch leaves no empty space.
        showError(throwable.getMessage());
    }

    public void applyAssetNoRefresh(ContentAssetResult asset, ViewHelpers.OnLinkClickListener linkClickListener,
                                    ProductInfoDialog.DialogDismisser dismisser) {
        // Shorthand for applyAsset with refresh set to false.
        applyAsset(asset, linkClickListener, false, dismisser);
    }

    /**
     * @param asset             the contentasset to apply
     * @param linkClickListener define a handler to catch any link clicks
     * @param dismisser optional dismisser, if provided will be dismissed when a live text banner is clicked
     */
    public void applyAsset(ContentAssetResult asset, ViewHelpers.OnLinkClickListener linkClickListener, boolean refresh, ProductInfoDialog.DialogDismisser dismisser) {
        // All three fields are replaced, nulls included, before rendering, so later clicks use
        // these values.
        assetResult = asset;
        actionHandler = linkClickListener;
        dialog = dismisser;
        render(refresh);
    }

    public final void showError(String message) {
        Timber.e("Error loading content asset: %s", message);

        // Just hide the asset if something goes wrong
        setVisibility(GONE);
    }

    public final void render(boolean doReload) {

        // Nothing is rendered or reported to the listener while no asset is set.
        if (assetResult == null) {
            Timber.e("ContentAsset is null");
            return;
        }

        String content = assetResult.getC_JSONData();

        // Stays unknown when the JSON data is null or empty, which routes the asset to renderHtml
        // using its body.
        String type = "unknown";
        ContentAssetJsonVO result = null;

        if (!TextUtils.isEmpty(content)) {
            try {
                // The shared Gson parses the common fields; the info, live text and payment
                // calculator cases re-parse the same string into their own model with a new Gson.
                result = GsonProvider.getInstance().getGson().fromJson(content, ContentAssetJsonVO.class);
            } catch (JsonParseException ex) {
                Timber.e("ContentAssetView JSON didn't parse: %s", ex.getLocalizedMessage());
                // A parse failure returns without notifying the listener or changing visibility.
                return;
            }
            // The renderer is chosen by the type after ContentAsset.adjustTypeSuffix, so the case
            // labels must match that adjusted value.
            type = ContentAsset.Companion.adjustTypeSuffix(result.type);
        }

        switch (type) {
            case "banner":
                renderImageBanner(result, doReload);
                break;
            case "column_banner":
                renderColumns(result, doReload);
                break;
            case "html":
            case "unknown":
                renderHtml();
                break;
            case "boohoobutton":
                renderLanvetroButton(result, doReload);
                break;
            case "info_banner":
                ContentAssetInfoBanner assetInfoWindowItemData = new Gson().fromJson(content, ContentAssetInfoBanner.class);
                renderInfoBanner(assetInfoWindowItemData);
                break;

            case "live_text_banner":
                ContentAssetLiveTextBanner assetLiveTextBannerData = new Gson().fromJson(content, ContentAssetLiveTextBanner.class);
                renderLiveTextBanner(assetLiveTextBannerData);
                break;
            case "buy_now_pay_later_calc":
                ContentAssetPaymentCalculator paymentCalculatorData = new Gson().fromJson(content, ContentAssetPaymentCalculator.class);
                renderPaymentCalculator(paymentCalculatorData);
                break;
            // Unrecognised types render nothing and leave any previous children in place.
            default:
                // DO nothing for now
                break;
        }
    }

    public final void renderPaymentCalculator(ContentAssetPaymentCalculator paymentCalculator){
        // Like the banner renderers, this clears the view first so a re-render replaces the
        // calculator.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // Inflates the calculator layout and attaches it to this view.
        ItemAssetPaymentCalculatorBinding binding = ItemAssetPaymentCalculatorBinding.inflate(LayoutInflater.from(getContext()),this, true);
        PaymentCalculatorViewHolder holder = new PaymentCalculatorViewHolder(binding);
        // Every option gets the same price, which is null unless loadSlotWithPrice set it.
        for(int i=0;i<paymentCalculator.getPaymentOptions().size();i++){
            paymentCalculator.getPaymentOptions().get(i).setPrice(price);
        }
        holder.bind(null,paymentCalculator);
        binding.setPaymentCalculator(paymentCalculator);
        // Reported as loaded as soon as the binding is set.
        notifyLoadListener(true);
    }
    public final void notifyLoadListener(boolean value) {
        if (loadListener != null) {
            loadListener.onLoaded(value);
        }
    }

    public final void renderImageBanner(final ContentAssetJsonVO jsonVO, boolean refresh) {
        // Previous content is cleared so a re-render replaces the banner rather than stacking
        // layouts.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // Inflating into this view returns this view as the root, so findViewById on it searches
        // the new banner layout.
        RelativeLayout layout = (RelativeLayout) RelativeLayout.inflate(getContext(), R.layout.view_content_asset_image_banner, this);

        final ImageView imageView = layout.findViewById(R.id.content_asset_image);

        // Height is set only when the asset supplies a ratio; it is always width times ratio.
        if (jsonVO.getImageRatio() != null) {
            // Before measurement the width is zero, so the hint is used if present; otherwise the
            // height is computed on the first pre-draw.
            if (imageView.getWidth() <= 0) {
                // Width not known yet, use widthHint if set
                if (widthHint != null) {
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    lp.height = (int) (widthHint * jsonVO.getImageRatio());
                    imageView.setLayoutParams(lp);
                } else {
                    imageView.getViewTreeObserver().addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {
                                // Runs on the first pre-draw, when the image has a width; the
                                // listener removes itself so later frames do not reset the height,
                                // and returning true lets that frame draw.
                                @Override
                                public boolean onPreDraw() {
                                    // Remove after creating layout only once
                                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                                    lp.height = (int) (imageView.getWidth() * jsonVO.getImageRatio());
                                    imageView.setLayoutParams(lp);
                                    return true;
                                }
                            });
                }
            } else {
                // Already measured: a width of 1080 with a ratio of 0.5 gives a height of 540.
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.height = (int) (imageView.getWidth() * jsonVO.getImageRatio());
                imageView.setLayoutParams(lp);
            }
        }

        // A banner without an image URL is logged and reported as failed, leaving the empty layout
        // in place.
        if (jsonVO.getImageUrl(getContext()) != null) {
            imageView.setPadding(ViewHelpers.Companion.dpToPx(getContext(), jsonVO.paddingLeft),
                    ViewHelpers.Companion.dpToPx(getContext(), jsonVO.paddingTop),
                    ViewHelpers.Companion.dpToPx(getContext(), jsonVO.paddingRight),
                    ViewHelpers.Companion.dpToPx(getContext(), jsonVO.paddingBottom));

            // Falls back to the default background resource when the asset colour cannot be used;
            // a colour is applied only when a value comes back.
            Integer color = ViewUtilsKt2Kt.parseColorOr(jsonVO.backgroundColor, R.color.defaultBackground, getContext());
            if (color != null) {
                imageView.setBackgroundColor(color);
            }

            imageView.setScaleType(scaleType);
            // The image is requested at full screen width; its outcome also reaches the load
            // listener, after the synchronous true reported below.
            loadImage(jsonVO, imageView, getScreenWidth(getContext()), loaded -> notifyLoadListener(loaded));
            final String navigation = jsonVO.navigation;

            // Clicks are wired only for a non-empty navigation; unlike the button and column
            // renderers, isClickable is not checked here.
            if (navigation != null && !TextUtils.isEmpty(navigation)) {
                imageView.setOnClickListener(v -> handleNavigation(jsonVO, v));
            }

            notifyLoadListener(true);
        } else {
            Timber.e("ContentAssetView Malformed JSON, no image field: %s", jsonVO.toString());
            notifyLoadListener(false);
        }
    }

    public final void renderLanvetroButton(final ContentAssetJsonVO jsonVO, boolean refresh) {
        // Inflates the button layout only into an empty view; with existing children it searches
        // this view for the button ids instead.
        RelativeLayout layout = (RelativeLayout) (getChildCount() == 0 ? RelativeLayout.inflate(getContext(), R.layout.view_content_asset_lanvetro_button, this) : this);
        Button buttonOne = (AppCompatButton) layout.findViewById(R.id.button_id_option_1);
        Button buttonTwo = (AppCompatButton) layout.findViewById(R.id.button_id_option_2);

        // Both buttons start hidden so only the chosen variation shows after a re-render.
        buttonOne.setVisibility(GONE);
        buttonTwo.setVisibility(GONE);

        Button button = null;
        // Variation 1 picks the first button and 2 the second; any other value shows nothing and
        // reports failure.
        switch (jsonVO.variation) {
            case 1:
                button = buttonOne;
                break;
            case 2:
                button = buttonTwo;
                break;
            default:
                break;
        }

        if (button != null) {
            button.setVisibility(VISIBLE);
            button.setText(jsonVO.text);

            final String navigation = jsonVO.navigation;

            // Navigation is wired only when a target exists and this view is clickable.
            if (!TextUtils.isEmpty(navigation) && isClickable()) {
                button.setOnClickListener(v -> navigateTo(jsonVO, v));
            }

            button.setPadding(ViewHelpers.Companion.dpToPx(getContext(), jsonVO.paddingLeft),
                    ViewHelpers.Companion.dpToPx(getContext(), jsonVO.paddingTop),
                    ViewHelpers.Companion.dpToPx(getContext(), jsonVO.paddingRight),
                    ViewHelpers.Companion.dpToPx(getContext(), jsonVO.paddingBottom));

            notifyLoadListener(true);
        } else {
            notifyLoadListener(false);
        }
    }

    private void navigateTo(ContentAssetJsonVO jsonVO, View v) {
        // Opens the asset's navigation link with no extras, passing its customer-details flag.
        openNavigation(jsonVO.navigation, null, jsonVO.addCustomerDetails);
    }

    public final void renderColumns(final ContentAssetJsonVO jsonVO, boolean refresh) {
        // Like the button renderer, inflates only into an empty view; with existing children the
        // images are added to whatever columns container is already present.
        RelativeLayout layout = (RelativeLayout) (getChildCount() == 0 ? RelativeLayout.inflate(getContext(), R.layout.view_content_asset_columns, this) : this);
        LinearLayout columnsContainer = layout.findViewById(R.id.columns_container);

        final ArrayList<ContentAssetJsonVO> images = jsonVO.images;
        // Each column later gets weight 1 against a weight sum equal to the image count, so the
        // columns share the width equally.
        columnsContainer.setWeightSum(images.size());

        // Example: a 1080 px screen with 3 images gives 360 px, the sw width requested for each
        // image.
        int columnWidth = getScreenWidth(getContext()) / images.size();

        for (final ContentAssetJsonVO item : images) {
            // Entries without an image URL are skipped but still count in the weight sum and the
            // column width.
            if (item.getImageUrl(getContext()) != null) {
                ImageView imageView = new ImageView(getContext());
                imageView.setPadding(ViewHelpers.Companion.dpToPx(getContext(), item.paddingLeft),
                        ViewHelpers.Companion.dpToPx(getContext(), item.paddingTop),
                        ViewHelpers.Companion.dpToPx(getContext(), item.paddingRight),
                        ViewHelpers.Companion.dpToPx(getContext(), item.paddingBottom));

                // The background colour comes from the parent asset, not the column item, so all
                // columns share it.
                final Integer color = ViewUtilsKt2Kt.parseColorOr(jsonVO.backgroundColor, R.color.defaultBackground, getContext());
                if (color != null) {
                    imageView.setBackgroundColor(color);
                }

                // No listener is passed, and renderColumns never calls notifyLoadListener, so a
                // column asset reports nothing.
                loadImage(item, imageView, columnWidth, null);
                final String navigation = item.navigation;

                if (!TextUtils.isEmpty(navigation) && isClickable()) {
                    imageView.setOnClickListener(v -> navigateFromColumn(navigation, item, v));
                }

                columnsContainer.addView(imageView);

                // The params are created by addView, and the weight is set on that same object.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                lp.weight = 1;

            } else {
                Timber.e("ContentAssetView Malformed json, no image field: %s", jsonVO.toString());
            }
        }
    }

    public final void renderHtml() {
        // Reuses existing children as the button and column renderers do, inflating the HTML
        // layout only into an empty view.
        RelativeLayout layout = (RelativeLayout) (getChildCount() == 0 ? inflate(getContext(), R.layout.view_content_asset_html, this) : this);
        TextView textView = layout.findViewById(R.id.content_asset_text_view);

        // The body is rewritten only when non-empty; the result is stored back on assetResult, so
        // a later render parses the rewritten body.
        if (assetResult.getC_body() != null && assetResult.getC_body().length() > 0) {
            Document document = Jsoup.parse(assetResult.getC_body());

            //remove style tags
            Elements styleTags = document.getElementsByTag("style");
            // Style elements are dropped so their CSS text does not show in the TextView.
            for (Element styles : styleTags) {
                styles.remove();
            }
            // Serialised after removing styles; the link rewriting below edits this string.
            String body = document.toString();

            //Move the data-app-link value of app links into their href
            org.jsoup.select.Elements originalLinks = org.jsoup.Jsoup.parse(assetResult.getC_body()).select("a[data-app-link]");
            // Both selections come from fresh parses of the untouched body, so originalLinks keeps
            // each anchor's original markup while dataAppLinks is edited; index i refers to the
            // same anchor in both.
            org.jsoup.select.Elements dataAppLinks = org.jsoup.Jsoup.parse(assetResult.getC_body()).select("a[data-app-link]");
            for (Element appLink : dataAppLinks) {
                // The app link value replaces href and the data attribute is removed, so the link
                // handler receives the app link.
                appLink.attr("href", appLink.attr("data-app-link")).removeAttr("data-app-link");
            }

            for (int i = 0; i < dataAppLinks.size(); i++) {
                // Swaps each original anchor's serialised markup in the body string for its
                // rewritten form; an anchor changes only where its serialisation appears verbatim
                // in the body.
                body = body.replace(originalLinks.get(i).toString(), dataAppLinks.get(i).toString());
            }

            assetResult.setC_body(body);
        }

        // Links in the HTML go to actionHandler, which may be null when the asset was applied
        // without one.
        ViewHelpers.Companion.setHtmlLinksWithCallback(textView, assetResult.getC_body(), actionHandler, new HtmlTextHandler(textView), new HtmlTagHandler());

        notifyLoadListener(true);
    }

    private void navigateFromColumn(String navigation, ContentAssetJsonVO jsonVO, View v) {
        // Uses the column item's own customer-details flag and no extras.
        openNavigation(navigation, null, jsonVO.addCustomerDetails);
    }

    /**
     * Adds an sw query parameter with the given pixel width unless the URL already has one; a null
     * or empty URL becomes an empty string.
     */
    public final String appendSwParam(String url, int widthPixels) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        Uri itemUri = Uri.parse(url);
        Set<String> parameterNames = itemUri.getQueryParameterNames();
        if (!parameterNames.contains("sw")) {
            // Example: photo.jpg with width 360 becomes photo.jpg?sw=360, and photo.jpg?q=80
            // becomes photo.jpg?q=80&sw=360.
            url = url + (parameterNames.isEmpty() ? "?" : "&") + "sw=" + widthPixels;
        }
        return url;
    }

    public final int getScreenWidth(Context context) {
        // Uses the default display size in pixels, not this view's width, so banners and columns
        // are sized against the full screen.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public final void loadImage(ContentAssetJsonVO jsonVO, ImageView imageView, final int imageWidth, final LoadListener listener) {
        if (getContext() != null) {
            String url = jsonVO.getImageUrl(getContext());
            url = appendSwParam(url, imageWidth);
            RequestManager manager = RequestManagers.with(getContext());

            // DATA caches the downloaded source data on disk; applyDefaultRequestOptions merges it
            // into the manager's defaults.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);

            // The sized URL is the main request, and the raw image value loads as a thumbnail that
            // shows until the main image arrives.
            manager.applyDefaultRequestOptions(requestOptions).load(url)
                    .thumbnail(manager.load(jsonVO.getImage()))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Timber.e("ContentAssetView Glide load failed %s", e.getMessage());
                            if (listener != null) {
                                listener.onLoaded(false);
                            }
                            // Returning false lets Glide carry on with its normal failure handling
                            // on the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onLoaded(true);
                            }
                            // Returning false lets Glide set the drawable on the ImageView itself.
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    private void openLink(String url) {
        // Fallback link handler that storeAndApply uses when no actionHandler is set.
        ViewHelpers.Companion.openUrl(url, getContext());
    }

    public final void openNavigation(String url, Bundle extras, Boolean addCustomerDetails) {
        // Shared by the click paths; extras and the customer-details flag are passed straight to
        // AssetView.
        AssetView.Companion.openAssetUrl(getContext(), url, extras, addCustomerDetails);
    }

    private void handleNavigation(ContentAssetJsonVO jsonVO, View v) {
        // Check for External Link
        StudentBeansNavigator.UrlMatcher navigator = StudentBeansNavigator.UrlMatcher;

        // Order matters: a URL accepted by the navigator's matcher opens through it even if
        // openBrowser is set; otherwise openBrowser sends an ACTION_VIEW intent, and every other
        // link goes through openNavigation.
        if (Boolean.TRUE.equals(navigator.matchesStudentBeansUrl(jsonVO.navigation))) {
            StudentBeansNavigator studentBeansNavigator = new StudentBeansNavigator();
            studentBeansNavigator.openStudentBeans(jsonVO.navigation, getContext());
        } else if (jsonVO.openBrowser) {
            // Started from this view's context with no extra intent flags.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jsonVO.navigation));
            getContext().startActivity(intent);
        } else {
            openNavigation(jsonVO.navigation, null, jsonVO.addCustomerDetails);
        }
    }

    private void onLiveBannerClicked(ContentAssetLiveTextBanner assetLiveTextBannerData, View v) {
        Bundle bundle = new Bundle();
        // The banner name is passed under the category title extra key for the screen being
        // opened.
        bundle.putString("com.lanvetro.app.home.HomeActivity.EXTRA_CAT_TITLE", assetLiveTextBannerData.getName());
        openNavigation(assetLiveTextBannerData.getNavigation(), bundle, assetLiveTextBannerData.getAddCustomerDetails());
        // The dismisser is called only after navigation has been started.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void renderInfoBanner(ContentAssetInfoBanner assetInfoWindowItemData) {
        if (getChildCount() > 0) {
            removeAllViews();
        }

        // Title and body must both be non-empty; otherwise the view is left cleared and failure is
        // reported.
        if(assetInfoWindowItemData.getTitle().isEmpty() || assetInfoWindowItemData.getBody() .isEmpty()){
            Timber.e("ContentAssetInfoBanner Malformed JSON, no title or body : %s", assetInfoWindowItemData.toString());
            notifyLoadListener(false);
            return;
        }
        AssetInfoWindowItemBinding assetInfoWindowItemBinding = AssetInfoWindowItemBinding.inflate(LayoutInflater.from(getContext()), this, true);
        assetInfoWindowItemBinding.setBanner(assetInfoWindowItemData);
        notifyLoadListener(true);
    }

    public final void renderLiveTextBanner(ContentAssetLiveTextBanner assetLiveTextBannerData) {

        if (getChildCount() > 0) {
            removeAllViews();
        }

        LiveTextItemBinding liveTextItemBinding = LiveTextItemBinding.inflate(LayoutInflater.from(getContext()), this, true);
        LiveTextBannerViewHolder liveTextBannerViewHolder = new LiveTextBannerViewHolder(liveTextItemBinding);
        // The holder binds first, then the banner is set on the binding; a click listener is
        // attached only for a non-empty navigation.
        liveTextBannerViewHolder.bind(null, assetLiveTextBannerData);

        if (assetLiveTextBannerData.getNavigation() != null && !assetLiveTextBannerData.getNavigation().isEmpty()) {
            liveTextItemBinding.container.setOnClickListener(v ->
                    onLiveBannerClicked(assetLiveTextBannerData, v));
        }
        liveTextItemBinding.setBanner(assetLiveTextBannerData);
        notifyLoadListener(true);
    }
}
