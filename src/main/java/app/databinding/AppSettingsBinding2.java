/*
 * Connects the settings screen's views to an AppSettingsViewModel. executeBindings() copies view
 * model values into switches, spinners and labels, and user actions flow back through numbered
 * callback wrappers and inverse listeners into view model calls. Three LiveData positions are
 * observed: their changes arrive in onFieldChange(), which ORs a bit into mDirtyFlags, while
 * setViewModel() and invalidateAll() set their own bits before requesting a rebind.
 * executeBindings() takes and zeroes the flags under the object lock, then reapplies only the
 * blocks whose masks overlap them. Every callback reads mViewModel once into a local and does
 * nothing when it is null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AbsSpinnerBindingAdapter;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanvetro.app.home.profile.appsettings.AppSettingsViewModel;
import com.lanvetro.app.views.ZeroStateView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.List;

/**
 * Settings screen binding. Bits 1, 2 and 4 come from the three LiveData positions (field ids 0, 1,
 * 2), bit 8 from setViewModel() and bit 16 from invalidateAll(). Each block in executeBindings() runs under a mask built
 * from 16, 8 and at most one of the low bits.
 */
public class AppSettingsBinding2 extends AppSettingsBinding implements app.client.core.databinding.callback.CheckedChangeWrapper.CheckedChangeListener, app.client.core.databinding.callback.ItemSelectedWrapper.ItemSelectedListener, app.client.core.databinding.callback.ClickWrapper.ClickListener {

    /**
     * There are no included layouts, so mapBindings receives null for them, and the app bar is
     * bound separately in the constructor from slot 19.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Views reached only by id get slots 19 to 33 here. The lower slots, whose tags the
        // constructor clears, are located by mapBindings through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lanvetro.coast.R.id.app_bar, 19);
        sViewsWithIds.put(com.lanvetro.coast.R.id.scroll_view, 20);
        sViewsWithIds.put(com.lanvetro.coast.R.id.settings_half_page_guideline, 21);
        sViewsWithIds.put(com.lanvetro.coast.R.id.settings_store_icon, 22);
        sViewsWithIds.put(com.lanvetro.coast.R.id.settings_store_underline, 23);
        sViewsWithIds.put(com.lanvetro.coast.R.id.settings_language_icon, 24);
        sViewsWithIds.put(com.lanvetro.coast.R.id.settings_currency_icon, 25);
        sViewsWithIds.put(com.lanvetro.coast.R.id.video_settings_divider, 26);
        sViewsWithIds.put(com.lanvetro.coast.R.id.video_icon, 27);
        sViewsWithIds.put(com.lanvetro.coast.R.id.video_underline, 28);
        sViewsWithIds.put(com.lanvetro.coast.R.id.settings_divider, 29);
        sViewsWithIds.put(com.lanvetro.coast.R.id.settings_version_divider, 30);
        sViewsWithIds.put(com.lanvetro.coast.R.id.settings_3ds_name, 31);
        sViewsWithIds.put(com.lanvetro.coast.R.id.settings_3ds_password, 32);
        sViewsWithIds.put(com.lanvetro.coast.R.id.app_settings_zero_state_view, 33);
    }

    // views
    public final AppCompatTextView selectedLanguageLabel;
    /**
     * These three views are held here rather than in the parent binding. The container's
     * visibility follows hiddenVisibility, and the button carries logoutClickListener.
     */
    public final LinearLayout settingsContainer;
    public final AppCompatButton changeStoreButton;
    // callbacks
    public final CompoundButton.OnCheckedChangeListener geolocationCheckListener;
    /**
     * Each wrapper is built with this binding and a source id, and the matching
     * onPositionSelected, onPositionChecked or onPositionClicked method uses that id to pick a
     * view model call.
     */
    public final AdapterViewBindingAdapter.OnItemSelected storeNameListener;
    public final View.OnClickListener logoutClickListener;
    public final CompoundButton.OnCheckedChangeListener pushCheckListener;
    public final CompoundButton.OnCheckedChangeListener secondCheckListener;
    public final AdapterViewBindingAdapter.OnItemSelected languageClickListener;
    public final CompoundButton.OnCheckedChangeListener darkModeCheckListener;
    public final AdapterViewBindingAdapter.OnItemSelected currencyListener;

    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work before invalidateAll() runs.
     */
    public long mDirtyFlags = -1L;

    /**
     * The array size of 34 covers slots 0 to 33, the highest slot that sViewsWithIds uses.
     */
    public AppSettingsBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }

    /**
     * The 3 passed to super is the count of local observable fields, matching the field ids 0, 1
     * and 2 used with updateLiveDataRegistration(). Slot 19 may be empty, in which case the app
     * bar binding is null.
     */
    public AppSettingsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
                , bindings[19] != null ? AppBarBinding.bind((View) bindings[19]) : null
                , (ZeroStateView) bindings[33]
                , (NestedScrollView) bindings[20]
                , (AppCompatEditText) bindings[31]
                , (AppCompatEditText) bindings[32]
                , (AppCompatTextView) bindings[15]
                , (AppCompatImageView) bindings[25]
                , (AppCompatSpinner) bindings[7]
                , (AppCompatTextView) bindings[6]
                , (View) bindings[13]
                , (View) bindings[29]
                , (Guideline) bindings[21]
                , (AppCompatImageView) bindings[24]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[10]
                , (AppCompatTextView) bindings[3]
                , (AppCompatImageView) bindings[22]
                , (AppCompatSpinner) bindings[2]
                , (AppCompatTextView) bindings[1]
                , (View) bindings[23]
                , (SwitchMaterial) bindings[14]
                , (SwitchMaterial) bindings[17]
                , (View) bindings[30]
                , (RelativeLayout) bindings[0]
                , (SwitchMaterial) bindings[12]
                , (SwitchMaterial) bindings[11]
                , (AppCompatImageView) bindings[27]
                , (View) bindings[26]
                , (AppCompatSpinner) bindings[9]
                , (AppCompatTextView) bindings[8]
                , (View) bindings[28]
        );

        // Clearing each bound view's tag after lookup removes the binding tag that mapBindings
        // used to find it.
        this.settingsContainer =
                (LinearLayout) bindings[16];
        this.settingsContainer.setTag(null);
        this.changeStoreButton =
                (AppCompatButton) bindings[18];
        this.changeStoreButton.setTag(null);
        this.selectedLanguageLabel =
                (AppCompatTextView) bindings[5];
        this.selectedLanguageLabel.setTag(null);
        this.securityLoginTitle.setTag(null);
        this.appSettingsCountry.setTag(null);
        this.countryTitle.setTag(null);
        this.divider.setTag(null);
        this.appSettingsTitle.setTag(null);
        this.appSettingsDescription.setTag(null);
        this.appSettingsTitleText.setTag(null);
        this.appSettingsTitle3.setTag(null);
        this.appSettingsTitleText3.setTag(null);
        this.emailOffers.setTag(null);
        this.emailTransactional.setTag(null);
        this.relDetails2.setTag(null);
        this.notifEmail.setTag(null);
        this.notifSms.setTag(null);
        this.titleSpinner.setTag(null);
        this.title.setTag(null);

        // Associates the root view with this binding so the binding can later be found from the
        // view.
        setRootTag(root);
        // listeners
        geolocationCheckListener = new app.client.core.databinding.callback.CheckedChangeWrapper(this, 5);
        // The source ids decide routing: 1 to 3 are spinner selections, 4 to 7 are switch changes
        // and 8 is the button click. Changing an id here means changing the matching case in the
        // callback methods.
        storeNameListener = new app.client.core.databinding.callback.ItemSelectedWrapper(this, 1);
        logoutClickListener = new app.client.core.databinding.callback.ClickWrapper(this, 8);
        pushCheckListener = new app.client.core.databinding.callback.CheckedChangeWrapper(this, 4);
        secondCheckListener = new app.client.core.databinding.callback.CheckedChangeWrapper(this, 7);
        languageClickListener = new app.client.core.databinding.callback.ItemSelectedWrapper(this, 3);
        darkModeCheckListener = new app.client.core.databinding.callback.CheckedChangeWrapper(this, 6);
        currencyListener = new app.client.core.databinding.callback.ItemSelectedWrapper(this, 2);
        // invalidateAll() comes last so that the listener fields executeBindings() attaches under bit 16 are already
        // assigned.
        invalidateAll();
    }

    /**
     * Bits that later LiveData changes OR in are added to this value and are not lost, because
     * only executeBindings() zeroes the flags.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 16 is in every mask in executeBindings(), so one full rebind re-reads
            // every value.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until an executeBindings() pass, and again after any
     * setViewModel(), invalidateAll() or observed field change.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * The flags are copied and zeroed inside the lock, so a change that arrives during the pass
     * sets bits for the next pass instead of being cleared unseen.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // mViewModel is read once, so the whole pass uses one view model even if setViewModel()
        // runs meanwhile. That call sets bit 8 and requests another pass.
        AppSettingsViewModel viewModel = mViewModel;
        // Only hiddenVisibility gets an initial value here. Every other local is assigned on each
        // branch below before it is used.
        int hiddenVisibility = 0;
        int darkModeSetting;
        String titleVersion;
        boolean darkMode;
        boolean location;
        List<String> currencies;
        boolean push;
        List<String> storeNames;
        int bannerVisibility;
        List<String> locales;
        int localePosition;
        int currencySpinnerPosition;
        boolean loggedIn;

        // Mask 31 is the union of all five bits. When none is set, every local falls back to its
        // default and no block below runs, because each later mask lies inside 31.
        if ((dirtyFlags & 31) != 0) {
            if ((dirtyFlags & 25) != 0) {
                LiveData viewModelDarkModeSetting;
                if (viewModel != null) {
                    // read viewModel.darkModeSetting
                    viewModelDarkModeSetting = viewModel.getDarkModeSetting();
                } else {
                    viewModelDarkModeSetting = null;
                }
                // Field id 0 pairs with this LiveData. onFieldChange() turns id 0 into bit 1, which is in mask
                // 25, so the value is read here again.
                updateLiveDataRegistration(0, viewModelDarkModeSetting);
                // A missing view model, a missing LiveData and a null value all unbox to position
                // 0 through the branches below.
                Integer darkModeSettingValue;
                if (viewModelDarkModeSetting != null) {
                    darkModeSettingValue = (Integer) viewModelDarkModeSetting.getValue();
                } else {
                    darkModeSettingValue = null;
                }
                if (darkModeSettingValue != null) {
                    darkModeSetting = darkModeSettingValue;
                } else {
                    darkModeSetting = 0;
                }
            } else {
                darkModeSetting = 0;
            }
            if ((dirtyFlags & 24) != 0) {
                String appVersion;
                // Mask 24 (16 | 8) covers plain getters that are not observed. These values are
                // refreshed only after setViewModel() or invalidateAll(), so a change inside the
                // view model reaches the views only through the three LiveData positions.
                if (viewModel != null) {
                    // read viewModel.isLoggedIn
                    loggedIn = viewModel.getLoggedIn();
                    // read viewModel.appVersion
                    appVersion = viewModel.getAppVersion();
                    // read viewModel.isDarkMode
                    darkMode = viewModel.getDarkMode();
                    // read viewModel.isLocationEnabled
                    location = viewModel.getLocationEnabled();
                    // read viewModel.currencies
                    currencies = viewModel.getCurrencies();
                    // read viewModel.isPushEnabled
                    push = viewModel.getPushEnabled();
                    // read viewModel.storeNames
                    storeNames = viewModel.getStoreNames();
                    // read viewModel.hiddenVisibility
                    hiddenVisibility = viewModel.getHiddenVisibility();
                    // read viewModel.bannerVisibility
                    bannerVisibility = viewModel.getBannerVisibility();
                    // read viewModel.locales
                    locales = viewModel.getLocales();
                } else {
                    loggedIn = false;
                    appVersion = null;
                    darkMode = false;
                    location = false;
                    currencies = null;
                    push = false;
                    storeNames = null;
                    hiddenVisibility = 0;
                    bannerVisibility = 0;
                    locales = null;
                }
                // Inserts appVersion into the app_version_n string resource. This runs even with
                // no view model, in which case appVersion is null.
                titleVersion = String.format(securityLoginTitle.getResources().getString(com.lanvetro.coast.R.string.app_version_n), appVersion);
            } else {
                titleVersion = null;
                loggedIn = false;
                darkMode = false;
                location = false;
                currencies = null;
                push = false;
                storeNames = null;
                hiddenVisibility = 0;
                bannerVisibility = 0;
                locales = null;
            }
            // Mask 26 is 16 | 8 | 2, covering field id 1, which onFieldChange() maps to bit 2.
            if ((dirtyFlags & 26) != 0) {
                LiveData viewModelLocalePosition;
                if (viewModel != null) {
                    // read viewModel.localePosition
                    viewModelLocalePosition = viewModel.getLocalePosition();
                } else {
                    viewModelLocalePosition = null;
                }
                // Re-registering on each pass moves the observer to whatever LiveData the view
                // model now returns, or drops it when that is null.
                updateLiveDataRegistration(1, viewModelLocalePosition);
                Integer localePositionValue;
                if (viewModelLocalePosition != null) {
                    localePositionValue = (Integer) viewModelLocalePosition.getValue();
                } else {
                    localePositionValue = null;
                }
                if (localePositionValue != null) {
                    localePosition = localePositionValue;
                } else {
                    localePosition = 0;
                }
            } else {
                localePosition = 0;
            }
            // Mask 28 is 16 | 8 | 4, covering field id 2, which onFieldChange() maps to bit 4.
            if ((dirtyFlags & 28) != 0) {
                LiveData viewModelCurrencySpinnerPosition;
                if (viewModel != null) {
                    // read viewModel.currencySpinnerPosition
                    viewModelCurrencySpinnerPosition = viewModel.getCurrencySpinnerPosition();
                } else {
                    viewModelCurrencySpinnerPosition = null;
                }
                // Same registration step for field id 2. A later value change there reaches
                // onChangeStoreIndex().
                updateLiveDataRegistration(2, viewModelCurrencySpinnerPosition);
                Integer currencySpinnerPositionValue;
                if (viewModelCurrencySpinnerPosition != null) {
                    currencySpinnerPositionValue = (Integer) viewModelCurrencySpinnerPosition.getValue();
                } else {
                    currencySpinnerPositionValue = null;
                }
                if (currencySpinnerPositionValue != null) {
                    currencySpinnerPosition = currencySpinnerPositionValue;
                } else {
                    currencySpinnerPosition = 0;
                }
            } else {
                currencySpinnerPosition = 0;
            }
        } else {
            bannerVisibility = 0;
            darkMode = false;
            loggedIn = false;
            storeNames = null;
            currencies = null;
            titleVersion = null;
            location = false;
            push = false;
            localePosition = 0;
            currencySpinnerPosition = 0;
            darkModeSetting = 0;
            locales = null;
        }

        // Spinner entries are set here before the position blocks below run, so a selected
        // position applies to the new list. On the first pass the checked states are set before
        // the bit 16 block attaches the switch listeners, so they call nothing. On later passes
        // the listeners are attached, so setChecked() with a changed value runs the matching
        // onPositionChecked case and inverse listener.
        if ((dirtyFlags & 24) != 0) {
            this.settingsContainer.setVisibility(hiddenVisibility);
            TextViewBindingAdapter.setText(this.securityLoginTitle, titleVersion);
            AbsSpinnerBindingAdapter.setEntries(this.appSettingsCountry, currencies);
            this.divider.setVisibility(bannerVisibility);
            AbsSpinnerBindingAdapter.setEntries(this.appSettingsTitle3, storeNames);
            CompoundButtonBindingAdapter.setChecked(this.emailOffers, darkMode);
            this.emailOffers.setVisibility(bannerVisibility);
            CompoundButtonBindingAdapter.setChecked(this.emailTransactional, loggedIn);
            CompoundButtonBindingAdapter.setChecked(this.notifEmail, location);
            CompoundButtonBindingAdapter.setChecked(this.notifSms, push);
            AbsSpinnerBindingAdapter.setEntries(this.titleSpinner, locales);
        }
        // Runs on bit 16 only: fixed texts from string resources and all listeners are set once
        // per invalidateAll(). setViewModel() alone (bit 8) leaves them as they are.
        if ((dirtyFlags & 16) != 0) {
            // The click on changeStoreButton reaches onPositionClicked(), which ends in logIn when
            // a view model and both text fields are present.
            this.changeStoreButton.setOnClickListener(logoutClickListener);
            TextViewBindingAdapter.setText(this.selectedLanguageLabel, this.selectedLanguageLabel.getResources().getString(com.lanvetro.coast.R.string.selected_language));
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.appSettingsCountry, currencyListener, null, null);
            TextViewBindingAdapter.setText(this.countryTitle, this.countryTitle.getResources().getString(com.lanvetro.coast.R.string.Currency));
            TextViewBindingAdapter.setText(this.appSettingsTitle, this.appSettingsTitle.getResources().getString(com.lanvetro.coast.R.string.Language));
            TextViewBindingAdapter.setText(this.appSettingsDescription, this.appSettingsDescription.getResources().getString(com.lanvetro.coast.R.string.App_permision_explanation_app_settings));
            TextViewBindingAdapter.setText(this.appSettingsTitleText, this.appSettingsTitleText.getResources().getString(com.lanvetro.coast.R.string.Tochange_your_store_you_will_be_logged_out_and_will_be_asked_to_register_a_new_account_on_the_different_store));
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.appSettingsTitle3, storeNameListener, null, null);
            TextViewBindingAdapter.setText(this.appSettingsTitleText3, this.appSettingsTitleText3.getResources().getString(com.lanvetro.coast.R.string.country_store));
            TextViewBindingAdapter.setText(this.emailOffers, this.emailOffers.getResources().getString(com.lanvetro.coast.R.string.Dark_Mode));
            // Each switch gets its check-change wrapper and its inverse listener in one call.
            // onPositionChecked describes the order in which both run on a toggle.
            CompoundButtonBindingAdapter.setListeners(this.emailOffers, darkModeCheckListener, darkModeListener);
            CompoundButtonBindingAdapter.setListeners(this.emailTransactional, secondCheckListener, secondSwitchListener);
            TextViewBindingAdapter.setText(this.notifEmail, this.notifEmail.getResources().getString(com.lanvetro.coast.R.string.Geolocation));
            CompoundButtonBindingAdapter.setListeners(this.notifEmail, geolocationCheckListener, geolocationListener);
            TextViewBindingAdapter.setText(this.notifSms, this.notifSms.getResources().getString(com.lanvetro.coast.R.string.Push_notifications));
            CompoundButtonBindingAdapter.setListeners(this.notifSms, pushCheckListener, pushNotificationsListener);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.titleSpinner, languageClickListener, null, null);
            TextViewBindingAdapter.setText(this.title, this.title.getResources().getString(com.lanvetro.coast.R.string.settings_video_autoplay));
        }
        // Example: a new value in the currency position LiveData makes dirtyFlags 4. 4 & 28 is 4,
        // so appSettingsCountry's selection is reapplied, while 4 & 24 is 0 and its entries stay.
        // setSelectedItemPosition skips the call when the spinner is already at that position.
        if ((dirtyFlags & 28) != 0) {
            AdapterViewBindingAdapter.setSelectedItemPosition(this.appSettingsCountry, currencySpinnerPosition);
        }
        // Example: when only field id 1 changes, dirtyFlags is 2. Both 2 & 28 and 2 & 25 are 0, so
        // only appSettingsTitle3's position is reapplied from localePosition.
        if ((dirtyFlags & 26) != 0) {
            AdapterViewBindingAdapter.setSelectedItemPosition(this.appSettingsTitle3, localePosition);
        }
        if ((dirtyFlags & 25) != 0) {
            // titleSpinner's position comes from darkModeSetting (bit 1), while its list comes from
            // locales.
            AdapterViewBindingAdapter.setSelectedItemPosition(this.titleSpinner, darkModeSetting);
        }
    }

    /**
     * Returning true makes the framework request a rebind, and false leaves mDirtyFlags untouched.
     * The object is the LiveData that executeBindings() registered under that id.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field ids follow the order in executeBindings(): 0 darkModeSetting, 1 localePosition, 2
        // currencySpinnerPosition. Each handler sets the bit (1, 2 or 4) whose mask re-reads that
        // same value. Unknown ids report no change.
        switch (localFieldId) {
            case 0:
                return onChangeCurrencyIndex((MutableLiveData<Integer>) object, fieldId);
            case 1:
                return onChangeLanguageIndex((MutableLiveData<Integer>) object, fieldId);
            case 2:
                return onChangeStoreIndex((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }

    /**
     * Bit 8 selects every read block (masks 24, 25, 26 and 28) but not the bit 16 block, so
     * listeners and fixed texts stay as set. Example: calling this on a bound screen makes
     * dirtyFlags 8, and all view model values and LiveData registrations are refreshed in the next
     * pass.
     */
    @Override
    public void setViewModel(AppSettingsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    /**
     * Handles field id 2, the currency spinner position. Only fieldId 0, the whole-value change a
     * LiveData reports, sets bit 4. Any other id returns false and triggers no rebind.
     */
    public final boolean onChangeStoreIndex(MutableLiveData<Integer> ViewModelCurrencySpinnerPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles field id 1 and sets bit 2, which mask 26 picks up to reapply appSettingsTitle3's
     * selection.
     */
    public final boolean onChangeLanguageIndex(MutableLiveData<Integer> ViewModelLocalePosition, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles field id 0, the darkModeSetting LiveData, and sets bit 1, which mask 25 picks up to
     * reapply titleSpinner's selection.
     */
    public final boolean onChangeCurrencyIndex(MutableLiveData<Integer> ViewModelDarkModeSetting, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    // Listener Stub Implementations

    @Override
    public final void onPositionSelected(int sourceId, AdapterView callbackArg_0, View callbackArg_1, int callbackArg_2, long callbackArg_3) {
        // callbackArg_2 is the selected position, passed on unchanged. Source 3 is paired with
        // titleSpinner in executeBindings(), 1 with appSettingsTitle3 and 2 with appSettingsCountry. With no view model
        // the selection is dropped.
        switch(sourceId) {
            // Reading mViewModel once into a local keeps the null check and the call on the same
            // reference even if setViewModel() runs in between.
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                AppSettingsViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.setVideoAutoPlayOption(callbackArg_2);
                }
                break;
            }
            // The raw position is passed to changeLocale. It indexes storeNames, the list set as
            // this spinner's entries.
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_1 = false;
                // viewModel
                AppSettingsViewModel viewModel_1 = mViewModel;

                viewModelJavaLangObjectNull_1 = (viewModel_1) != (null);
                if (viewModelJavaLangObjectNull_1) {
                    viewModel_1.changeLocale(callbackArg_2);
                }
                break;
            }
            // The position indexes currencies, the list set as appSettingsCountry's entries, and
            // is passed to selectCurrency.
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_2 = false;
                // viewModel
                AppSettingsViewModel viewModel_2 = mViewModel;

                viewModelJavaLangObjectNull_2 = (viewModel_2) != (null);
                if (viewModelJavaLangObjectNull_2) {
                    viewModel_2.selectCurrency(callbackArg_2);
                }
                break;
            }
        }
    }

    /**
     * sourceId is not read, so any click wrapper routed here ends in logIn. The text of
     * securityLoginPassword is passed first and the text of securityLoginUsername second, and only
     * when the view model, both fields and both Editables are non-null. Otherwise the click does
     * nothing.
     */
    @Override
    public final void onPositionClicked(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        AppSettingsViewModel viewModel = mViewModel;
        // nameInput.getText().toString()
        String viewModelLogInNameInputGetTextToStringEmailInputGetTextToStringViewModelNameInputMViewModelNameInputGetTextMViewModelEmailInputMViewModelEmailInputGetText = null;
        // emailInput != null
        boolean emailInputJavaLangObjectNull = false;
        // nameInput != null
        boolean nameInputJavaLangObjectNull = false;
        // emailInput
        AppCompatEditText emailInput = this.securityLoginUsername;
        // nameInput
        AppCompatEditText nameInput = this.securityLoginPassword;
        // nameInput.getText()
        android.text.Editable nameInputGetText = null;
        // emailInput.getText()
        android.text.Editable emailInputGetText = null;

        viewModelJavaLangObjectNull = (viewModel) != (null);

        if (viewModelJavaLangObjectNull) {
            nameInputJavaLangObjectNull = (nameInput) != (null);
            if (nameInputJavaLangObjectNull) {
                // read nameInput.getText()
                nameInputGetText = nameInput.getText();

                nameInputJavaLangObjectNull = (nameInputGetText) != (null);
                if (nameInputJavaLangObjectNull) {
                    // read nameInput.getText().toString()
                    viewModelLogInNameInputGetTextToStringEmailInputGetTextToStringViewModelNameInputMViewModelNameInputGetTextMViewModelEmailInputMViewModelEmailInputGetText = nameInput.getText().toString();

                    emailInputJavaLangObjectNull = (emailInput) != (null);
                    if (emailInputJavaLangObjectNull) {
                        // read emailInput.getText()
                        emailInputGetText = emailInput.getText();

                        emailInputJavaLangObjectNull = (emailInputGetText) != (null);
                        if (emailInputJavaLangObjectNull) {
                            // read emailInput.getText().toString()
                            emailInputGetText.toString();

                            // getText() is called again here rather than reusing the checked
                            // Editables, so both strings reflect the fields at this moment.
                            viewModel.logIn(viewModelLogInNameInputGetTextToStringEmailInputGetTextToStringViewModelNameInputMViewModelNameInputGetTextMViewModelEmailInputMViewModelEmailInputGetText
                            , emailInput.getText().toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * CompoundButtonBindingAdapter.setListeners, as used in executeBindings(), calls the wrapper
     * first and then the inverse listener. One toggle of notifSms therefore calls
     * updateMarketingPreference and then setPushNotificationsFlag with the same state.
     */
    @Override
    public final void onPositionChecked(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
        // Source 4 is paired with notifSms, 5 with notifEmail, 6 with emailOffers and 7
        // with emailTransactional. callbackArg_1 is the new checked state, and with no view model it
        // is dropped.
        switch(sourceId) {
            // After requestLocationEnabled runs, geolocationListener passes the same state to
            // setGeoLocationEnabled.
            case 5: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_3 = false;
                // viewModel
                AppSettingsViewModel viewModel_3 = mViewModel;

                viewModelJavaLangObjectNull_3 = (viewModel_3) != (null);
                if (viewModelJavaLangObjectNull_3) {
                    viewModel_3.requestLocationEnabled(callbackArg_1);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_4 = false;
                // viewModel
                AppSettingsViewModel viewModel_4 = mViewModel;

                viewModelJavaLangObjectNull_4 = (viewModel_4) != (null);
                if (viewModelJavaLangObjectNull_4) {
                    viewModel_4.updateMarketingPreference(callbackArg_1);
                }
                break;
            }
            // After setAnalyticsEnabled runs, secondSwitchListener passes the same state to
            // setLoggedIn.
            case 7: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_5 = false;
                // viewModel
                AppSettingsViewModel viewModel_5 = mViewModel;

                viewModelJavaLangObjectNull_5 = (viewModel_5) != (null);
                if (viewModelJavaLangObjectNull_5) {
                    viewModel_5.setAnalyticsEnabled(callbackArg_1);
                }
                break;
            }
            // After changeDarkMode runs, darkModeListener passes the same state to
            // setDarkModeEnabled.
            case 6: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull_6 = false;
                // viewModel
                AppSettingsViewModel viewModel_6 = mViewModel;

                viewModelJavaLangObjectNull_6 = (viewModel_6) != (null);
                if (viewModelJavaLangObjectNull_6) {
                    viewModel_6.changeDarkMode(callbackArg_1);
                }
                break;
            }
        }
    }

    /**
     * Inverse listeners read the switch's checked state at call time and pass it on. With no view
     * model nothing is written. In executeBindings() this one is paired with emailOffers and the ones
     * below with notifSms, notifEmail and emailTransactional.
     */
    public InverseBindingListener darkModeListener = new InverseBindingListener() {
        // Reads isChecked() because InverseBindingListener.onChange() takes no argument. It runs
        // right after onPositionChecked case 6 for the same toggle.
        @Override
        public void onChange() {
            // Inverse of viewModel.isDarkMode is viewModel.setDarkModeEnabled(fromChecked)
            boolean fromChecked = emailOffers.isChecked();
            // localize variables for thread safety
            // viewModel
            AppSettingsViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setDarkModeEnabled(fromChecked);
            }
        }
    };
    /**
     * Reads notifSms and runs after onPositionChecked case 4.
     */
    public InverseBindingListener pushNotificationsListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isPushEnabled is viewModel.setPushNotificationsFlag(fromChecked)
            boolean fromChecked = notifSms.isChecked();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            AppSettingsViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setPushNotificationsFlag(fromChecked);
            }
        }
    };
    /**
     * Reads notifEmail and runs after onPositionChecked case 5.
     */
    public InverseBindingListener geolocationListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isLocationEnabled is viewModel.setGeoLocationEnabled(fromChecked)
            boolean fromChecked = notifEmail.isChecked();
            // localize variables for thread safety
            // viewModel
            AppSettingsViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setGeoLocationEnabled(fromChecked);
            }
        }
    };
    /**
     * Reads emailTransactional and runs after onPositionChecked case 7.
     */
    public InverseBindingListener secondSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isLoggedIn is viewModel.setLoggedIn(fromChecked)
            boolean fromChecked = emailTransactional.isChecked();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            AppSettingsViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setLoggedIn(fromChecked);
            }
        }
    };
}
