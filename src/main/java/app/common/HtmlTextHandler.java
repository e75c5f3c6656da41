/*
 * Supplies images for Html parsing through Glide while letting the text render at once.
 * getDrawable hands back an empty placeholder straight away and starts a load. When the image
 * arrives, ImageTarget posts to the TextView, scales the image to the view's width, sets it inside
 * the placeholder and sets the text again so the layout picks up the new size. Tag handling only
 * writes a log line.
 */
package app.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.widget.TextView;

import com.lanvetro.app.LanvetroApp;

import org.xml.sax.XMLReader;

import app.evtelor.RequestManagers;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import timber.log.Timber;

public class HtmlTextHandler implements Html.ImageGetter, Html.TagHandler {

    public final static String TAG = HtmlTextHandler.class.getSimpleName();

    public final TextView textView;

    public HtmlTextHandler(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String url) {

        // Html needs a drawable straight away, so an empty placeholder is returned here and filled
        // in later by the target.
        final PlaceholderDrawable holder = new PlaceholderDrawable();
        final ImageTarget imageTarget = new ImageTarget(holder);

        // Glide's memory cache is skipped for these loads.
        RequestManager requestManager = RequestManagers.with(LanvetroApp.Companion.getInstance().getApplicationContext()).applyDefaultRequestOptions(new RequestOptions().skipMemoryCache(true));

        if (url.indexOf("resource://") != -1) {

            Context ctx = LanvetroApp.Companion.getInstance().getApplicationContext();
            Resources res = ctx.getResources();

            int drawableId = res.getIdentifier(
                    url.split("resource://")[1],
                    "drawable",
                    ctx.getPackageName()
            );

            requestManager.load(res.getDrawable(drawableId)).into(imageTarget);
        } else {
            requestManager.load(url).into(imageTarget);
        }

        return holder;
    }

    public class ImageTarget extends SimpleTarget<Drawable> {

        public final PlaceholderDrawable holder;
        public Drawable drawable;

        public ImageTarget(PlaceholderDrawable holder) {

            this.holder = holder;
        }

        @Override
        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {

            this.drawable = drawable;

            // Posting defers the sizing until the view's queue runs, when getWidth gives the
            // laid-out width and the view can be changed safely.
            textView.post(new Runnable() {

                public void run() {

                    int width = textView.getWidth();

                    // Keeps the aspect ratio at the view's full width. For example, a view 1080
                    // wide and an image 400x200 give a height of 1080*200/400=540.
                    int height = (width * ImageTarget.this.drawable.getIntrinsicHeight()) / ImageTarget.this.drawable.getIntrinsicWidth();

                    Rect rect = new Rect(0, 0, width, height);

                    ImageTarget.this.drawable.setBounds(rect);
                    holder.setBounds(rect);
                    holder.setDrawable(ImageTarget.this.drawable);
                    // Setting the same text again makes the TextView lay out again, so the span
                    // takes up the placeholder's new bounds.
                    textView.setText(textView.getText());
                    textView.invalidate();
                }
            });
        }
    }


    /**
     * Stands in for an image until it has loaded: it draws nothing until setDrawable is called,
     * then forwards draw to the real drawable, which shares the same bounds.
     */
    public class PlaceholderDrawable extends BitmapDrawable {

        public Drawable drawable;

        public void setDrawable(Drawable item) {

            this.drawable = item;
        }

        @Override
        public void draw(Canvas canvas) {

            if (this.drawable != null) {

                this.drawable.draw(canvas);
            }
        }
    }

    /**
     * No tag gets special handling; Html falls back to its default behaviour for unknown tags.
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        Timber.tag(TAG).d("Handling TAGS");
    }
}
