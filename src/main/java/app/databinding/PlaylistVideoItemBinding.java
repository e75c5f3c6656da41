/*
 * Holds the views of a playlist video item: a LinearLayout root with a thumbnail, an overlay, a
 * pause icon and title texts. inflate creates the layout and hands the root to bind. bind resolves
 * all seven children by id in a fixed order and either returns a complete holder or throws, naming
 * the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvetro.coast.R;

public final class PlaylistVideoItemBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView pauseIcon;

  @NonNull
  public final AppCompatImageView thumbnail;

  @NonNull
  public final FrameLayout thumbnailLayout;

  @NonNull
  public final View thumbnailOverlay;

  @NonNull
  public final LinearLayout titles;

  @NonNull
  public final AppCompatTextView videoSubtitle;

  @NonNull
  public final AppCompatTextView videoTitle;

  public PlaylistVideoItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView pauseIcon, @NonNull AppCompatImageView thumbnail,
      @NonNull FrameLayout thumbnailLayout, @NonNull View thumbnailOverlay,
      @NonNull LinearLayout titles, @NonNull AppCompatTextView videoSubtitle,
      @NonNull AppCompatTextView videoTitle) {
    this.rootView = rootView;
    this.pauseIcon = pauseIcon;
    this.thumbnail = thumbnail;
    this.thumbnailLayout = thumbnailLayout;
    this.thumbnailOverlay = thumbnailOverlay;
    this.titles = titles;
    this.videoSubtitle = videoSubtitle;
    this.videoTitle = videoTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no container to produce layout
    // params, so the item comes back without them until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaches by hand afterwards, so the returned root is the
    // item view itself rather than the parent; bind needs the item view.
    View root = inflater.inflate(R.layout.item_playlist_video, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistVideoItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets every failed lookup jump to the single error path below, with id
    // still holding the resource that failed.
    missingId: {
      id = R.id.pause_icon;
      AppCompatImageView pauseIcon = rootView.findViewById(id);
      if (pauseIcon == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      AppCompatImageView thumbnail = rootView.findViewById(id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnail_layout;
      FrameLayout thumbnailLayout = rootView.findViewById(id);
      if (thumbnailLayout == null) {
        break missingId;
      }

      id = R.id.thumbnail_overlay;
      View thumbnailOverlay = rootView.findViewById(id);
      if (thumbnailOverlay == null) {
        break missingId;
      }

      id = R.id.titles;
      LinearLayout titles = rootView.findViewById(id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.video_subtitle;
      AppCompatTextView videoSubtitle = rootView.findViewById(id);
      if (videoSubtitle == null) {
        break missingId;
      }

      id = R.id.video_title;
      AppCompatTextView videoTitle = rootView.findViewById(id);
      if (videoTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups succeed. A root of another type
      // therefore throws ClassCastException here instead of a missing-id error.
      return new PlaylistVideoItemBinding((LinearLayout) rootView, pauseIcon, thumbnail,
          thumbnailLayout, thumbnailOverlay, titles, videoSubtitle, videoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
