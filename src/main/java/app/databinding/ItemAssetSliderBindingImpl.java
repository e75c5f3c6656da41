/*
 * Binds a content asset slider model onto the slider item's views and sends button clicks to a
 * listener. Setters store a variable, OR a bit into mDirtyFlags (0x1 slider, 0x2 listener) and
 * request a rebind, while invalidateAll sets 0x4. executeBindings takes and clears the flags under
 * the lock, then applies the slider's title, colours, margins, heights and scarcity. The listener
 * is used only in onPositionClicked, when a click arrives.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.client.core.databinding.callback.ClickWrapper;
import app.zalmelin.ContentAssetListener;
import com.lanvetro.app.zalmelin.models.BindingAdapters;
import com.lanvetro.app.zalmelin.models.ContentAssetSlider;
import com.lanvetro.app.views.LanvetroButton;
import com.lanvetro.coast.R;

public class ItemAssetSliderBindingImpl extends ItemAssetSliderBinding implements ClickWrapper.ClickListener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The space view is found by id and lands in slot 6; slots 0 to 5 hold the tagged views.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.space, 6);
    }
    // views
    public final ConstraintLayout container;
    // listeners
    public final View.OnClickListener clickListener;

    public ItemAssetSliderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Allocates 7 slots: six tagged views plus the one spacer mapped by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ItemAssetSliderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the layout's tags: 5 background, 4 recycler, 3 button, 6
        // spacer, 2 title and 1 divider, with the container at 0.
        super(bindingComponent, root, 0
            , (View) bindings[5]
            , (RecyclerView) bindings[4]
            , (LanvetroButton) bindings[3]
            , (Space) bindings[6]
            , (AppCompatTextView) bindings[2]
            , (View) bindings[1]
            );
        // Clears the tags used during mapping. The spacer was found by id, so its tag is left
        // alone.
        this.background.setTag(null);
        this.recycler.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.button.setTag(null);
        this.titleView.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickWrapper(this, 1);
        // Overwrites the all-ones initial field value with 0x4, so the first executeBindings does
        // the full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment drops any 0x1 or 0x2 bits, but 0x4 alone still satisfies both
            // checks in executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true until executeBindings has taken and cleared every bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so field changes are ignored.
        return false;
    }

    @Override
    public void setListener(ContentAssetListener Listener) {
        this.listener = Listener;
        synchronized(this) {
            // No binding step reads bit 0x2; a new listener takes effect on the next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setSlider(ContentAssetSlider Slider) {
        this.slider = Slider;
        synchronized(this) {
            // Bit 0x1 makes the next pass reapply every slider-derived value.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers with the given id before the rebind is scheduled.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step keeps bits set by concurrent setters
            // for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy, so one pass uses one slider even if setSlider is called meanwhile.
        ContentAssetSlider slider = this.slider;
        int sliderButtonVisibility = 0;
        Boolean sliderScarcity = null;
        float sliderPaddingEndGetEndPadding = 0.0f;
        float sliderPaddingBottomGetBottomPadding = 0.0f;
        float sliderPaddingStartGetStartPadding = 0.0f;
        float sliderPaddingTopGetTopPadding = 0.0f;
        int sliderPaddingBackgroundColourGetPaddingBackgroundColour = 0;
        boolean sliderCarouselScarcitySliderScarcity = false;
        java.lang.String sliderTitle = null;

        // Runs when the slider changed (0x1) or everything was invalidated (0x4). A null slider
        // leaves every value at its default: zero margins and heights, colour 0, null title and a
        // visible button.
        if ((dirtyFlags & 0x5L) != 0) {

                if (slider != null) {
                    // read slider.getScarcity()
                    sliderScarcity = slider.getScarcity();
                    // read slider.getEndPadding(getRoot().getContext())
                    sliderPaddingEndGetEndPadding = slider.getEndPadding(getRoot().getContext());
                    // read slider.getTitle()
                    sliderTitle = slider.getTitle();
                    // read slider.getStartPadding(getRoot().getContext())
                    sliderPaddingStartGetStartPadding = slider.getStartPadding(getRoot().getContext());
                    // read slider.getTopPadding(getRoot().getContext())
                    sliderPaddingTopGetTopPadding = slider.getTopPadding(getRoot().getContext());
                    // read slider.getPaddingBackgroundColour(getRoot().getContext())
                    sliderPaddingBackgroundColourGetPaddingBackgroundColour = slider.getPaddingBackgroundColour(getRoot().getContext());
                    // read slider.getBottomPadding(getRoot().getContext())
                    sliderPaddingBottomGetBottomPadding = slider.getBottomPadding(getRoot().getContext());
                }


                // read safeUnbox(sliderScarcity)
                sliderCarouselScarcitySliderScarcity = ViewDataBinding.safeUnbox(sliderScarcity);
            if ((dirtyFlags & 0x5L) != 0) {
                if(sliderCarouselScarcitySliderScarcity) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }


                // scarcity ? View.GONE : View.VISIBLE
                sliderButtonVisibility = sliderCarouselScarcitySliderScarcity ? 8 : 0;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The background and divider views both use the padding colour. The background takes
            // the bottom padding as its height and the divider takes the top padding.
            ViewBindingAdapter.setBackground(this.background, Converters.convertColorToDrawable(sliderPaddingBackgroundColourGetPaddingBackgroundColour));
            BindingAdapters.setLayoutHeight(this.background, sliderPaddingBottomGetBottomPadding);
            // Start and end values come from context-taking getters and are applied as margins on
            // the recycler, not as padding.
            BindingAdapters.setMarginEnd(this.recycler, sliderPaddingEndGetEndPadding);
            BindingAdapters.setMarginStart(this.recycler, sliderPaddingStartGetStartPadding);
            // Example: getScarcity() returning TRUE gives 8 (GONE); FALSE or null, unboxed to
            // false by safeUnbox, gives 0 (VISIBLE).
            this.button.setVisibility(sliderButtonVisibility);
            // The button's end margin and the title's start margin reuse the recycler's end and
            // start values.
            BindingAdapters.setMarginEnd(this.button, sliderPaddingEndGetEndPadding);
            TextViewBindingAdapter.setText(this.titleView, sliderTitle);
            BindingAdapters.setMarginStart(this.titleView, sliderPaddingStartGetStartPadding);
            ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(sliderPaddingBackgroundColourGetPaddingBackgroundColour));
            BindingAdapters.setLayoutHeight(this.divider, sliderPaddingTopGetTopPadding);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only with bit 0x4; setting the slider or listener alone does not reattach
            // it.
            this.button.setOnClickListener(clickListener);
        }
    }
    // callback impls
    @Override
    public final void onPositionClicked(int callbackArg0, android.view.View callbackArg1) {
        // slider
        com.lanvetro.app.zalmelin.models.ContentAssetSlider slider = this.slider;
        // listener
        app.zalmelin.ContentAssetListener listener = this.listener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // slider != null
        boolean sliderJavaLangObjectNull = false;
        // slider != null ? slider.getCgid() : null
        java.lang.String sliderCgid = null;
        // slider != null ? slider.getTitle() : null
        java.lang.String sliderTitle = null;



        // Both null checks are made at click time, and with a null listener or null slider the
        // click is dropped. Otherwise the slider's cgid and title go to openCollection. The
        // position and view arguments are ignored.
        listenerJavaLangObjectNull = (listener) != (null);
        sliderJavaLangObjectNull = (slider) != (null);
        if (listenerJavaLangObjectNull) {
            if (sliderJavaLangObjectNull) {


                if (slider != null) {
                    // read slider.getCgid()
                    sliderCgid = slider.getCgid();
                    // read slider.getTitle()
                    sliderTitle = slider.getTitle();
                }
                listener.openCollection(sliderCgid, sliderTitle);
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
