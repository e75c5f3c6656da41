/*
 * Configures an alert dialog for a basket failure with a fixed title, an inflated layout that can
 * show an error code, and a retry button that calls back the caller's listener; the caller still
 * has to create and show it.
 */
package app.client.core.home.cart.basket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvetro.coast.R;

import androidx.appcompat.app.AlertDialog;

public class BasketErrorDialog extends AlertDialog.Builder {

    public interface RetryListener {
        void onRetry();
    }

    public BasketErrorDialog(final Context context, final String errorCode, final RetryListener retryListener) {
        super(context);
        setTitle(R.string.basket_error);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_basket_fetch_error, null);
        if (errorCode != null) {
            TextView tv = view.findViewById(R.id.error_label);
            // Wraps the code in parentheses, so E42 becomes "(E42)"; with a null code the label is
            // left as the layout defines it.
            tv.setText(String.format("(%s)", errorCode));
            tv.setVisibility(View.VISIBLE);
        }
        setView(view);
        setRetryButton(retryListener);
    }

    public final void setRetryButton(final RetryListener retryListener) {// set retry button
        this.setNegativeButton(R.string.retry, (dialog, which) -> retryListener.onRetry());
    }
}
