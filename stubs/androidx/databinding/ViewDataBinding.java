// Stands in for androidx.databinding.ViewDataBinding of the databinding-runtime AAR (not on Maven Central):
// the base of the generated binding classes. It finds a layout's views (mapBindings), schedules and runs
// executeBindings when the binding is dirty, and rebinds when an observed LiveData changes.
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public abstract class ViewDataBinding extends BaseObservable {
    /**
     * View tag key under which a root view holds its binding (R.id.dataBinding in the real runtime). It lies
     * outside the 0x7f package that aapt gives the app's and the libraries' ids, so no resource id equals it.
     */
    private static final int BINDING_TAG_KEY = 0x7e0d0001;
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final int BINDING_NUMBER_START = BINDING_TAG_PREFIX.length();

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            if (!mRoot.isAttachedToWindow()) {
                // Runs once the root is attached again.
                mRoot.removeOnAttachStateChangeListener(ROOT_REATTACHED_LISTENER);
                mRoot.addOnAttachStateChangeListener(ROOT_REATTACHED_LISTENER);
                return;
            }
            executePendingBindings();
        }
    };

    private static final View.OnAttachStateChangeListener ROOT_REATTACHED_LISTENER =
            new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    getBinding(v).mRebindRunnable.run();
                    v.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            };

    private boolean mPendingRebind = false;
    private boolean mIsExecutingPendingBindings;
    private boolean mInLiveDataRegisterObserver;
    private final View mRoot;
    private final Handler mUIThreadHandler;
    protected final DataBindingComponent mBindingComponent;
    private final LiveDataListener[] mLocalFieldObservers;
    private ViewDataBinding mContainingBinding;
    private LifecycleOwner mLifecycleOwner;
    private LifecycleEventObserver mOnStartListener;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = checkAndCastToBindingComponent(bindingComponent);
        mLocalFieldObservers = new LiveDataListener[localFieldCount];
        mRoot = root;
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("DataBinding must be created in view's UI Thread");
        }
        mUIThreadHandler = new Handler(Looper.myLooper());
    }

    private static DataBindingComponent checkAndCastToBindingComponent(Object bindingComponent) {
        if (bindingComponent == null) {
            return null;
        }
        if (!(bindingComponent instanceof DataBindingComponent)) {
            throw new IllegalArgumentException("The provided bindingComponent parameter must be an instance of "
                    + "DataBindingComponent.");
        }
        return (DataBindingComponent) bindingComponent;
    }

    /** Marks every expression dirty and schedules a rebind. */
    public abstract void invalidateAll();

    /** Whether some expression has changed since the last executeBindings. */
    public abstract boolean hasPendingBindings();

    /** Applies the dirty expressions to the views. */
    protected abstract void executeBindings();

    /** Called when the observable of local field localFieldId changed; true asks for a rebind. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Sets a layout variable by its BR id; false when the layout has no such variable. */
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /** The outermost view of the layout (the first root of a merge layout). */
    public View getRoot() {
        return mRoot;
    }

    protected void setRootTag(View view) {
        view.setTag(BINDING_TAG_KEY, this);
    }

    protected void setRootTag(View[] views) {
        for (View view : views) {
            view.setTag(BINDING_TAG_KEY, this);
        }
    }

    static ViewDataBinding getBinding(View v) {
        return v != null ? (ViewDataBinding) v.getTag(BINDING_TAG_KEY) : null;
    }

    /** Makes this binding the one that schedules and runs the rebinds of an included layout's binding. */
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    /**
     * Observed LiveData is watched while lifecycleOwner is started, and rebinds wait for it to be started.
     * Null stops watching LiveData.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mOnStartListener == null) {
                mOnStartListener = (source, event) -> {
                    if (event == Lifecycle.Event.ON_START) {
                        executePendingBindings();
                    }
                };
            }
            lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
        }
        for (LiveDataListener listener : mLocalFieldObservers) {
            if (listener != null) {
                listener.setLifecycleOwner(lifecycleOwner);
            }
        }
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** Schedules executePendingBindings on the UI thread (the containing binding's, for an included one). */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        final LifecycleOwner owner = mLifecycleOwner;
        if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return; // ON_START runs the pending bindings
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mUIThreadHandler.post(mRebindRunnable);
    }

    /** Applies pending changes to the views now. Must run on the UI thread. */
    public void executePendingBindings() {
        if (mContainingBinding == null) {
            executeBindingsInternal();
        } else {
            mContainingBinding.executePendingBindings();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /** Runs the bindings of an included layout's binding from within its container's executeBindings. */
    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /** Stops watching every observed LiveData. */
    public void unbind() {
        for (LiveDataListener listener : mLocalFieldObservers) {
            if (listener != null) {
                listener.unregister();
            }
        }
    }

    /**
     * Watches observable as local field localFieldId (replacing what that field watched before); a change calls
     * onFieldChange and, if it answers true, requestRebind. Returns whether the field now watches another object.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        mInLiveDataRegisterObserver = true;
        try {
            LiveDataListener listener = mLocalFieldObservers[localFieldId];
            if (observable == null) {
                if (listener == null || listener.target == null) {
                    return false;
                }
                listener.unregister();
                return true;
            }
            if (listener == null) {
                listener = new LiveDataListener(localFieldId);
                listener.setLifecycleOwner(mLifecycleOwner);
                mLocalFieldObservers[localFieldId] = listener;
            } else if (listener.target == observable) {
                return false;
            } else {
                listener.unregister();
            }
            listener.setTarget(observable);
            return true;
        } finally {
            mInLiveDataRegisterObserver = false;
        }
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (mInLiveDataRegisterObserver) {
            return; // the value read right after registering is already the current one
        }
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    private final class LiveDataListener implements Observer<Object> {
        final int localFieldId;
        LiveData<?> target;
        LifecycleOwner owner;

        LiveDataListener(int localFieldId) {
            this.localFieldId = localFieldId;
        }

        void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
            if (target != null) {
                if (owner != null) {
                    target.removeObserver(this);
                }
                if (lifecycleOwner != null) {
                    target.observe(lifecycleOwner, this);
                }
            }
            owner = lifecycleOwner;
        }

        void setTarget(LiveData<?> observable) {
            target = observable;
            if (owner != null) {
                observable.observe(owner, this);
            }
        }

        void unregister() {
            if (target != null) {
                target.removeObserver(this);
                target = null;
            }
        }

        @Override
        public void onChanged(Object value) {
            if (target != null) {
                handleFieldChange(localFieldId, target, 0);
            }
        }
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                checkAndCastToBindingComponent(bindingComponent));
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind(checkAndCastToBindingComponent(bindingComponent), view, layoutId);
    }

    protected static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    protected static int getColorFromResource(View view, int resourceId) {
        return view.getContext().getColor(resourceId);
    }

    protected static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    protected static long safeUnbox(Long boxed) {
        return boxed == null ? 0L : boxed;
    }

    protected static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    /**
     * Walks the view tree under root and returns numBindings slots: a root tagged "layout/name_N" in slot N, a
     * view tagged "binding_N" in slot N, a view whose id viewsWithIds maps to a slot in that slot, and an
     * included layout listed in includes as the binding made for it.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    /** The same for a layout with several roots (a merge layout). */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (View root : roots) {
            mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        }
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            return; // already bound by another binding
        }
        final int indexInIncludes;
        Object objTag = view.getTag();
        final String tag = (objTag instanceof String) ? (String) objTag : null;
        boolean isBound = false;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            final int underscoreIndex = tag.lastIndexOf('_');
            if (underscoreIndex > 0 && isNumeric(tag, underscoreIndex + 1)) {
                final int index = parseTagInt(tag, underscoreIndex + 1);
                if (bindings[index] == null) {
                    bindings[index] = view;
                }
                indexInIncludes = includes == null ? -1 : index;
                isBound = true;
            } else {
                indexInIncludes = -1;
            }
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            int tagIndex = parseTagInt(tag, BINDING_NUMBER_START);
            if (bindings[tagIndex] == null) {
                bindings[tagIndex] = view;
            }
            isBound = true;
            indexInIncludes = includes == null ? -1 : tagIndex;
        } else {
            indexInIncludes = -1;
        }
        if (!isBound) {
            final int id = view.getId();
            if (id > 0 && viewsWithIds != null) {
                int index = viewsWithIds.get(id, -1);
                if (index >= 0 && bindings[index] == null) {
                    bindings[index] = view;
                }
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        final ViewGroup viewGroup = (ViewGroup) view;
        final int count = viewGroup.getChildCount();
        int minInclude = 0;
        for (int i = 0; i < count; i++) {
            final View child = viewGroup.getChildAt(i);
            boolean isInclude = false;
            if (indexInIncludes >= 0 && indexInIncludes < includes.layouts.length
                    && includes.layouts[indexInIncludes] != null && child.getTag() instanceof String) {
                String childTag = (String) child.getTag();
                if (childTag.endsWith("_0") && childTag.startsWith("layout") && childTag.indexOf('/') > 0) {
                    int includeIndex = findIncludeIndex(childTag, minInclude, includes, indexInIncludes);
                    if (includeIndex >= 0) {
                        isInclude = true;
                        minInclude = includeIndex + 1;
                        final int index = includes.indexes[indexInIncludes][includeIndex];
                        final int layoutId = includes.layoutIds[indexInIncludes][includeIndex];
                        int lastMatchingIndex = findLastMatching(viewGroup, i);
                        if (lastMatchingIndex == i) {
                            bindings[index] = DataBindingUtil.bind(bindingComponent, child, layoutId);
                        } else {
                            final int includeCount = lastMatchingIndex - i + 1;
                            final View[] included = new View[includeCount];
                            for (int j = 0; j < includeCount; j++) {
                                included[j] = viewGroup.getChildAt(i + j);
                            }
                            bindings[index] = DataBindingUtil.bind(bindingComponent, included, layoutId);
                            i += includeCount - 1;
                        }
                    }
                }
            }
            if (!isInclude) {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    private static int findIncludeIndex(String tag, int minInclude, IncludedLayouts included, int includedIndex) {
        final int slashIndex = tag.indexOf('/');
        final CharSequence layoutName = tag.subSequence(slashIndex + 1, tag.length() - 2);
        final String[] layouts = included.layouts[includedIndex];
        for (int i = minInclude; i < layouts.length; i++) {
            if (TextUtils.equals(layoutName, layouts[i])) {
                return i;
            }
        }
        return -1;
    }

    /** The last child from firstIncludedIndex on that is another root (_1, _2, ...) of the same included layout. */
    private static int findLastMatching(ViewGroup viewGroup, int firstIncludedIndex) {
        final String firstViewTag = (String) viewGroup.getChildAt(firstIncludedIndex).getTag();
        final String tagBase = firstViewTag.substring(0, firstViewTag.length() - 1); // without the "0"
        final int count = viewGroup.getChildCount();
        int max = firstIncludedIndex;
        for (int i = firstIncludedIndex + 1; i < count; i++) {
            final Object objTag = viewGroup.getChildAt(i).getTag();
            final String tag = objTag instanceof String ? (String) objTag : null;
            if (tag != null && tag.startsWith(tagBase)) {
                if (tag.length() == firstViewTag.length() && tag.charAt(tag.length() - 1) == '0') {
                    return max; // the next instance of the same include
                }
                if (isNumeric(tag, tagBase.length())) {
                    max = i;
                }
            }
        }
        return max;
    }

    private static boolean isNumeric(String tag, int start) {
        int length = tag.length();
        if (length == start) {
            return false;
        }
        for (int i = start; i < length; i++) {
            if (!Character.isDigit(tag.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static int parseTagInt(String str, int startIndex) {
        int val = 0;
        for (int i = startIndex; i < str.length(); i++) {
            val = val * 10 + (str.charAt(i) - '0');
        }
        return val;
    }

    /** The layouts included in a binding's layout: for each slot, their names, slots and layout ids. */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
