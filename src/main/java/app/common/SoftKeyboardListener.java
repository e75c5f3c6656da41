package app.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.HashMap;

public class SoftKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public float density = 1.0f;
    public View contentView;
    /**
     * Holds one listener per callback. Each entry keeps its content view observed until detach or
     * detachAll runs.
     */
    public static HashMap<KeyboardToggleCallback,SoftKeyboardListener> listeners = new HashMap<>();
    public KeyboardToggleCallback callback;

    public SoftKeyboardListener(Activity activity, KeyboardToggleCallback callback) {
        this.callback = callback;

        // Requires the activity's content view to be set already, since the first child of
        // android.R.id.content is the observed view.
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        contentView = viewGroup.getChildAt(0);
        ViewTreeObserver.OnGlobalLayoutListener softKeyboardListener = this;

        ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(softKeyboardListener);

        density = activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Method to attach a callback to a keyboard
     * @param activity  activity in which a keyboard needs to be tracked
     * @param callback  callback to trigger for keyboard
     */
    public static void attach(Activity activity, KeyboardToggleCallback callback) {
        // Unregisters any earlier listener for the same callback, so the callback is not notified
        // twice per layout.
        detach(callback);
        SoftKeyboardListener listener = new SoftKeyboardListener(activity, callback);
        listeners.put(callback, listener);
    }

    /**
     * Method to detach all callbacks
     */
    public static void detachAll() {
        for (KeyboardToggleCallback callback : listeners.keySet()) {
            listeners.get(callback).unregister();
        }
        listeners.clear();
    }

    /**
     * Method to detach a callback
     * @param listener callback to detach
     */
    public static void detach(KeyboardToggleCallback listener) {
        if (listeners.containsKey(listener)) {
            listeners.get(listener).unregister();
            listeners.remove(listener);
        }
    }

    public final void unregister() {
        // Cleared so onGlobalLayout stays silent even if it still runs after detaching.
        callback = null;
        ViewTreeObserver.OnGlobalLayoutListener softKeyboardListener = this;
        ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
        viewTreeObserver.removeOnGlobalLayoutListener(softKeyboardListener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();

        contentView.getWindowVisibleDisplayFrame(r);

        int screenHeight = contentView.getRootView().getHeight();
        // Height hidden by the keyboard. With a 2400px root and a 1500px visible frame this is
        // 900px, which at density 3 is 300dp and is reported as visible.
        int keypadHeight = screenHeight - (r.bottom - r.top);
        float keypadHeightDp = keypadHeight / density;
        // keyboard counts as shown when more than 200dp of the screen is covered
        if (callback != null) {
            callback.onToggleSoftKeyboard(keypadHeightDp > 200);
        }
    }

    public interface KeyboardToggleCallback {
        void onToggleSoftKeyboard(boolean isVisible);
    }
}
