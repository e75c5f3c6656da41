/*
 * Abstract data binding for a full-screen video screen. It holds the player view and its control
 * view, the close and mute buttons, the thumbnail, the container, the overlay and progress views,
 * and the video model field. Subclasses store the model through setVideo(). inflate() builds an
 * instance from R.layout.fragment_fullscreen_video using the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvetro.app.zalmelin.models.ContentAssetVideo;
import com.lanvetro.coast.R;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

public abstract class FullscreenVideoBinding extends ViewDataBinding {
    public final PlayerControlView playerControlView;
    public final AppCompatImageButton closeButton;
    public final AppCompatImageButton muteButton;
    public final FrameLayout videoContainer;
    public final AppCompatImageView thumbnailImage;
    public final View videoOverlay;
    public final PlayerView playerView;
    public final ProgressBar progressBar;
    public ContentAssetVideo mVideo;

    /**
     * Parameters map by position: view2 to videoOverlay, the first image button to closeButton and
     * the second to muteButton, the image view to thumbnailImage and the FrameLayout to
     * videoContainer.
     */
    public FullscreenVideoBinding(Object obj, View view, int i, View view2, PlayerControlView playerControlView, AppCompatImageButton appCompatImageButton, AppCompatImageButton appCompatImageButton2, PlayerView playerView, ProgressBar progressBar, AppCompatImageView appCompatImageView, FrameLayout frameLayout) {
        super(obj, view, i);
        this.videoOverlay = view2;
        this.playerControlView = playerControlView;
        this.closeButton = appCompatImageButton;
        this.muteButton = appCompatImageButton2;
        this.playerView = playerView;
        this.progressBar = progressBar;
        this.thumbnailImage = appCompatImageView;
        this.videoContainer = frameLayout;
    }

    public abstract void setVideo(ContentAssetVideo asset);

    @Deprecated
    public static FullscreenVideoBinding inflateWithComponent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (FullscreenVideoBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_fullscreen_video, viewGroup, z, obj);
    }

    /**
     * z states whether the inflated view is attached to viewGroup.
     */
    public static FullscreenVideoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflateWithComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }
}
