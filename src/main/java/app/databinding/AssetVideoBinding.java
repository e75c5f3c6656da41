/*
 * Abstract data binding for an inline video content item. It holds the player view with its
 * controller, the mute, full-screen and load buttons, the thumbnail, an image slider, the overlay,
 * progress and spacer views, and the video model. Subclasses store the model through setVideo(),
 * and getVideo() returns it. inflate() builds an instance from R.layout.item_asset_video with the
 * default binding component, so callers need no component of their own.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.zalmelin.models.ContentAssetVideo;
import com.lanvetro.coast.R;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

public abstract class AssetVideoBinding extends ViewDataBinding {
    public final AppCompatImageButton muteButton;
    public final PlayerControlView controller;
    public final AppCompatImageButton fullScreenButton;
    public final View videoOverlay;
    public final View bufferingOverlay;
    public final RecyclerView imageSlider;
    public final AppCompatImageButton loadButton;
    public final AppCompatImageView thumbnail;
    public final View clickArea;
    public final PlayerView playerView;
    public final ProgressBar progressBar;
    public final View bottomSpacer;
    public ContentAssetVideo mVideo;

    /**
     * Parameters map by position: view2 to videoOverlay, view3 to bufferingOverlay, the three
     * image buttons to fullScreenButton, loadButton and muteButton in that order, view4 to
     * clickArea and view5 to bottomSpacer.
     */
    public AssetVideoBinding(Object obj, View view, int i, View view2, View view3, PlayerControlView controller, AppCompatImageButton appCompatImageButton, RecyclerView recyclerView, AppCompatImageButton appCompatImageButton2, AppCompatImageButton appCompatImageButton3, View view4, PlayerView playerView, ProgressBar progressBar, AppCompatImageView appCompatImageView, View view5) {
        super(obj, view, i);
        this.videoOverlay = view2;
        this.bufferingOverlay = view3;
        this.controller = controller;
        this.fullScreenButton = appCompatImageButton;
        this.imageSlider = recyclerView;
        this.loadButton = appCompatImageButton2;
        this.muteButton = appCompatImageButton3;
        this.clickArea = view4;
        this.playerView = playerView;
        this.progressBar = progressBar;
        this.thumbnail = appCompatImageView;
        this.bottomSpacer = view5;
    }

    public abstract void setVideo(ContentAssetVideo asset);

    /**
     * Returns mVideo, which is null until it is assigned.
     */
    public ContentAssetVideo getVideo() {
        return mVideo;
    }

    @Deprecated
    public static AssetVideoBinding inflateInternal(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (AssetVideoBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_asset_video, viewGroup, z, obj);
    }

    /**
     * z states whether the inflated view is attached to viewGroup.
     */
    public static AssetVideoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflateInternal(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }
}
