/*
 * Gives typed access to the views of the fragment_vdp layout: the player with its control view,
 * buffering overlay, progress bar and buttons, the image slider and playlist lists, the expandable
 * description texts and the scroll view. It also holds a nested AppBarBinding for the app bar.
 * Only a three-argument inflate is offered; it inflates, optionally attaches, and hands the root
 * to bind. bind looks up all twenty-two references in a fixed order under the root and either
 * builds the holder or throws a NullPointerException naming the first ID it found missing. The
 * root must be a CoordinatorLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.coast.R;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

public final class FragmentVdpBinding {
  /**
   * The inflated layout root itself; getRoot returns it, and bind fills it by casting the view it
   * was given.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * A nested binding object built by AppBarBinding.bind from the view with ID app_bar, not the
   * view itself.
   */
  @NonNull
  public final AppBarBinding appBar;

  /**
   * Typed as plain View, so only View methods such as visibility are available without a cast.
   */
  @NonNull
  public final View bufferingOverlay;

  @NonNull
  public final PlayerControlView controller;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final View descriptionDivider;

  @NonNull
  public final AppCompatTextView descriptionTitle;

  /**
   * ExpansionLayout comes from the expansionpanel library; it is required like every other field,
   * so bind throws if its ID is absent.
   */
  @NonNull
  public final ExpansionLayout expansionLayout;

  @NonNull
  public final AppCompatImageButton fullScreenButton;

  @NonNull
  public final AppCompatImageView headerIndicator;

  /**
   * The holder sets no adapter or layout manager on imageSlider or playlist; the caller attaches
   * them.
   */
  @NonNull
  public final RecyclerView imageSlider;

  @NonNull
  public final AppCompatImageButton muteButton;

  /**
   * ExoPlayer UI view; the holder does not attach any player to it.
   */
  @NonNull
  public final PlayerView player;

  @NonNull
  public final ConstraintLayout playerLayout;

  @NonNull
  public final RecyclerView playlist;

  @NonNull
  public final AppCompatTextView playlistDescription;

  @NonNull
  public final AppCompatTextView playlistDescriptionSubtitle;

  @NonNull
  public final AppCompatTextView playlistDescriptionTitle;

  @NonNull
  public final View playlistDivider;

  @NonNull
  public final AppCompatTextView playlistTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatImageView thumbnail;

  public FragmentVdpBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarBinding appBar, @NonNull View bufferingOverlay,
      @NonNull PlayerControlView controller, @NonNull AppCompatTextView description,
      @NonNull View descriptionDivider, @NonNull AppCompatTextView descriptionTitle,
      @NonNull ExpansionLayout expansionLayout, @NonNull AppCompatImageButton fullScreenButton,
      @NonNull AppCompatImageView headerIndicator, @NonNull RecyclerView imageSlider,
      @NonNull AppCompatImageButton muteButton, @NonNull PlayerView player,
      @NonNull ConstraintLayout playerLayout, @NonNull RecyclerView playlist,
      @NonNull AppCompatTextView playlistDescription,
      @NonNull AppCompatTextView playlistDescriptionSubtitle,
      @NonNull AppCompatTextView playlistDescriptionTitle, @NonNull View playlistDivider,
      @NonNull AppCompatTextView playlistTitle, @NonNull ProgressBar progressBar,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatImageView thumbnail) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bufferingOverlay = bufferingOverlay;
    this.controller = controller;
    this.description = description;
    this.descriptionDivider = descriptionDivider;
    this.descriptionTitle = descriptionTitle;
    this.expansionLayout = expansionLayout;
    this.fullScreenButton = fullScreenButton;
    this.headerIndicator = headerIndicator;
    this.imageSlider = imageSlider;
    this.muteButton = muteButton;
    this.player = player;
    this.playerLayout = playerLayout;
    this.playlist = playlist;
    this.playlistDescription = playlistDescription;
    this.playlistDescriptionSubtitle = playlistDescriptionSubtitle;
    this.playlistDescriptionTitle = playlistDescriptionTitle;
    this.playlistDivider = playlistDivider;
    this.playlistTitle = playlistTitle;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.thumbnail = thumbnail;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVdpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new view rather than parent, while parent still supplies
    // layout params. Attaching is then done with addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_vdp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVdpBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the failing view's ID. Only the first
    // missing view in this order is reported, even if later ones are missing too.
    missingId: {
      id = R.id.app_bar;
      // Looked up as a plain View because it is handed to AppBarBinding.bind rather than
      // stored directly.
      View appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }
      // AppBarBinding.bind runs before the remaining lookups, so any exception it raises surfaces
      // ahead of a missing view later in this list.
      AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

      id = R.id.buffering_overlay;
      View bufferingOverlay = rootView.findViewById(id);
      if (bufferingOverlay == null) {
        break missingId;
      }

      id = R.id.controller;
      // findViewById is generic, so a view with this ID but of another type throws
      // ClassCastException here rather than being treated as missing.
      PlayerControlView controller = rootView.findViewById(id);
      if (controller == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_divider;
      View descriptionDivider = rootView.findViewById(id);
      if (descriptionDivider == null) {
        break missingId;
      }

      id = R.id.description_title;
      AppCompatTextView descriptionTitle = rootView.findViewById(id);
      if (descriptionTitle == null) {
        break missingId;
      }

      id = R.id.expansion_layout;
      ExpansionLayout expansionLayout = rootView.findViewById(id);
      if (expansionLayout == null) {
        break missingId;
      }

      id = R.id.full_screen_button;
      AppCompatImageButton fullScreenButton = rootView.findViewById(id);
      if (fullScreenButton == null) {
        break missingId;
      }

      id = R.id.header_indicator;
      AppCompatImageView headerIndicator = rootView.findViewById(id);
      if (headerIndicator == null) {
        break missingId;
      }

      id = R.id.image_slider;
      RecyclerView imageSlider = rootView.findViewById(id);
      if (imageSlider == null) {
        break missingId;
      }

      id = R.id.mute_button;
      AppCompatImageButton muteButton = rootView.findViewById(id);
      if (muteButton == null) {
        break missingId;
      }

      // Required like every other view here, so a layout without ID player makes bind throw.
      id = R.id.player;
      PlayerView player = rootView.findViewById(id);
      if (player == null) {
        break missingId;
      }

      id = R.id.player_layout;
      ConstraintLayout playerLayout = rootView.findViewById(id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.playlist;
      RecyclerView playlist = rootView.findViewById(id);
      if (playlist == null) {
        break missingId;
      }

      id = R.id.playlist_description;
      AppCompatTextView playlistDescription = rootView.findViewById(id);
      if (playlistDescription == null) {
        break missingId;
      }

      id = R.id.playlist_description_subtitle;
      AppCompatTextView playlistDescriptionSubtitle = rootView.findViewById(id);
      if (playlistDescriptionSubtitle == null) {
        break missingId;
      }

      id = R.id.playlist_description_title;
      AppCompatTextView playlistDescriptionTitle = rootView.findViewById(id);
      if (playlistDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.playlist_divider;
      View playlistDivider = rootView.findViewById(id);
      if (playlistDivider == null) {
        break missingId;
      }

      id = R.id.playlist_title;
      AppCompatTextView playlistTitle = rootView.findViewById(id);
      if (playlistTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // Last lookup; the holder is built only after it succeeds.
      id = R.id.thumbnail;
      AppCompatImageView thumbnail = rootView.findViewById(id);
      if (thumbnail == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout, after all
      // twenty-two lookups have passed.
      return new FragmentVdpBinding((CoordinatorLayout) rootView, binding_appBar, bufferingOverlay,
          controller, description, descriptionDivider, descriptionTitle, expansionLayout,
          fullScreenButton, headerIndicator, imageSlider, muteButton, player, playerLayout, playlist,
          playlistDescription, playlistDescriptionSubtitle, playlistDescriptionTitle,
          playlistDivider, playlistTitle, progressBar, scrollView, thumbnail);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry. For example,
    // a layout lacking mute_button yields a message ending in id/mute_button, provided every
    // earlier view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
