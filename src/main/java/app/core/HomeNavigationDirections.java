/*
 * Builds the navigation requests for the global actions of home_navigation. Each static factory
 * returns an Action that pairs one action id with a Bundle. Required arguments are written by the
 * factory or constructor. Optional ones are written by setters on the subclass, straight into that
 * same Bundle. The caller sets what it needs and then hands the object to navigation, which reads
 * getActionId and getArguments. Keys must match the ones the destination reads, letter for letter.
 */
package app.core;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.lanvetro.coast.R;

import java.io.Serializable;

/**
 * The global actions of home_navigation (Safe Args form): each method names one action id of the
 * graph, and each setter writes the argument under the key its destination's Args class reads.
 */
public class HomeNavigationDirections {
  /**
   * No instances; everything is reached through the static factories below.
   */
  private HomeNavigationDirections() {
  }

  /** An action id with the arguments set so far. */
  public static class Action implements NavDirections {
    private final int actionId;
    /**
     * Shared by the subclasses and the factories of this class, which write arguments into it
     * directly. A setter that is never called leaves its key absent from the Bundle. A setter
     * called with null stores the key with a null value, and the two cases differ to containsKey.
     */
    protected final Bundle arguments = new Bundle();

    /**
     * Package-private, so outside code gets an Action only through the factories.
     */
    Action(int actionId) {
      this.actionId = actionId;
    }

    @Override
    public int getActionId() {
      return actionId;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      // Returns the same Bundle object every time, not a copy, so a setter called after this still
      // changes what is read.
      return arguments;
    }
  }

  /** navigate_to_plp / navigate_to_category: the arguments ProductsFragmentArgs reads. */
  public static class NavigateToPlp extends Action {
    /**
     * Takes the id from its caller because two actions, navigate_to_plp and navigate_to_category,
     * share this argument set.
     */
    NavigateToPlp(int actionId) {
      super(actionId);
    }

    public void setSearchTerm(@Nullable String searchTerm) {
      arguments.putString("searchTerm", searchTerm);
    }

    public void setSearchTermCategory(@Nullable String searchTermCategory) {
      arguments.putString("searchTermCategory", searchTermCategory);
    }

    public void setTitle(@Nullable String title) {
      arguments.putString("title", title);
    }

    public void setCategoryId(@Nullable String categoryId) {
      arguments.putString("categoryId", categoryId);
    }

    /**
     * Stored with putSerializable, so the object is serialized whenever the Bundle is parceled and
     * must be fully serializable by then.
     */
    public void setVisualSearchModels(@Nullable Serializable visualSearchModels) {
      arguments.putSerializable("visual_search_models", visualSearchModels);
    }

    public void setVisualSearchSource(@Nullable String visualSearchSource) {
      arguments.putString("visual_search_source", visualSearchSource);
    }

    public void setSearchFilters(@Nullable Serializable searchFilters) {
      arguments.putSerializable("search_filters", searchFilters);
    }
  }

  /** navigate_to_search: the arguments SearchFragmentArgs reads. */
  public static class NavigateToSearch extends Action {
    NavigateToSearch() {
      super(R.id.navigate_to_search);
    }

    public void setShouldGoToSource(@Nullable String shouldGoToSource) {
      arguments.putString("should_go_to_source", shouldGoToSource);
    }

    /**
     * putBoolean stores false explicitly, which is not the same as never calling the setter and
     * leaving the key absent.
     */
    public void setUsingDifferentImage(boolean usingDifferentImage) {
      arguments.putBoolean("using_different_image", usingDifferentImage);
    }
  }

  /** navigate_to_path: a landing page by asset id. */
  public static class NavigateToPath extends Action {
    /**
     * The asset id is written at construction, so every NavigateToPath carries it; the title stays
     * optional.
     */
    NavigateToPath(@NonNull String assetId) {
      super(R.id.navigate_to_path);
      arguments.putString("assetId", assetId);
    }

    public void setTitle(@Nullable String title) {
      arguments.putString("title", title);
    }
  }

  /** action_to_pdp: the arguments PdpFragmentArgs reads. */
  public static class ActionToPdp extends Action {
    /**
     * product_id is written here, so a PDP request always has it; the remaining PDP arguments are
     * optional setters.
     */
    ActionToPdp(@NonNull String productId) {
      super(R.id.action_to_pdp);
      arguments.putString("product_id", productId);
    }

    public void setSelectedColorId(@Nullable String selectedColorId) {
      arguments.putString("selected_color_id", selectedColorId);
    }

    public void setTitleImageUrl(@Nullable String titleImageUrl) {
      arguments.putString("title_image_url", titleImageUrl);
    }

    public void setProductSetList(@Nullable String[] productSetList) {
      arguments.putStringArray("product_set_list", productSetList);
    }

    /**
     * The key is the camel-case "addToBag" while its neighbours use snake case; it must stay
     * exactly as the reading side expects.
     */
    public void setAddToBag(boolean addToBag) {
      arguments.putBoolean("addToBag", addToBag);
    }
  }

  @NonNull
  public static NavigateToPlp navigateToPlp() {
    // Same class as navigateToCategory; only the action id differs, so the same setters apply to
    // both.
    return new NavigateToPlp(R.id.navigate_to_plp);
  }

  @NonNull
  public static NavigateToPlp navigateToCategory() {
    return new NavigateToPlp(R.id.navigate_to_category);
  }

  @NonNull
  public static NavigateToSearch navigateToSearch() {
    return new NavigateToSearch();
  }

  @NonNull
  public static NavigateToPath navigateToPath(@NonNull String assetId) {
    return new NavigateToPath(assetId);
  }

  @NonNull
  public static ActionToPdp actionToPdp(@NonNull String productId) {
    return new ActionToPdp(productId);
  }

  @NonNull
  public static Action actionFullScreenVideo(@NonNull Serializable videoData) {
    // A plain Action with no setters; the argument is written through the protected bundle, which
    // is reachable here because Action is nested in this class.
    Action action = new Action(R.id.action_full_screen_video);
    action.arguments.putSerializable("videoData", videoData);
    return action;
  }

  @NonNull
  public static Action toHelpContent(@NonNull String title, @Nullable String[] helpItems) {
    Action action = new Action(R.id.to_help_content);
    // Uses the same "title" key as NavigateToPlp and NavigateToPath, under a different action id.
    action.arguments.putString("title", title);
    action.arguments.putStringArray("help_items", helpItems);
    return action;
  }

  @NonNull
  public static Action toLeaderboard(@NonNull String contentAssetId) {
    Action action = new Action(R.id.to_leaderboard);
    action.arguments.putString("content_asset_id", contentAssetId);
    return action;
  }

  @NonNull
  public static Action toOrderTracking() {
    // Carries no arguments, so getArguments returns an empty Bundle.
    return new Action(R.id.to_order_tracking);
  }

  /** home_directions: back to Home; clearTop asks for the back stack above Home to be cleared. */
  public static class HomeDirections extends Action {
    HomeDirections() {
      super(R.id.home_directions);
    }

    @NonNull
    public HomeDirections setClearTop(boolean clearTop) {
      // Returns this so the call can be chained on homeDirections(), unlike the void setters of
      // the other action classes.
      arguments.putBoolean("clearTop", clearTop);
      return this;
    }
  }

  @NonNull
  public static HomeDirections homeDirections() {
    return new HomeDirections();
  }
}
