/*
 * Feeds a RecyclerView whose position 0 is a header ContentAssetView, loaded from
 * headerContentAssetId or hidden when that is null, followed by one row per product. Product rows
 * use the type held in itemViewType; onCreateViewHolder builds a checkable row for 1 and a full
 * row for 2. Checkable rows share the selectedProducts set with the adapter, and a long press or
 * toggleSelectionMode switches selectionMode. Each change to the selection state is pushed to a
 * hosting HomeActivity so that it can update its menu icon.
 */
package app.home.wishlist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.home.HomeActivity;
import com.lanvetro.app.views.contentslot.ContentAssetView;
import com.lanvetro.coast.R;
import com.lanvetro.mobile.service.retro.model.CustomerProductListItem;
import app.common.ActivityUtils;
import app.databinding.RowWishlistItemBinding;
import app.dialog.SimpleViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class WishlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public static final String TAG;
   public String headerContentAssetId;
   public int itemViewType;
   public final Context context;
   public final WishlistAdapter.WishlistListener listener;
   public RecyclerView recyclerView;
   public boolean selectAll;
   /**
    * The same set object is handed to every WishListCheckableHolder, so selections made in rows
    * are what getSelectedProducts later reads.
    */
   public HashSet<CustomerProductListItem> selectedProducts;
   public boolean selectionMode;
   public List<CustomerProductListItem> products;

   static {
      TAG = "d";
   }

   public WishlistAdapter(Context context, WishlistAdapter.WishlistListener listener) {
      this.products = new ArrayList<>();
      this.selectedProducts = new HashSet<>();
      this.itemViewType = 3;
      this.selectionMode = false;
      this.selectAll = false;
      // Stable ids come from getItemId: 0 for the header and the product id's hashCode for each
      // product row.
      this.setHasStableIds(true);
      this.listener = listener;
      this.context = context;
   }

   private void flipSelectAll() {
      // XOR with true inverts the flag.
      this.selectAll ^= true;
   }

   public final void notifyHomeSelectionChanged() {
      // Hosts other than HomeActivity get no menu update.
      Activity activity = ActivityUtils.Companion.getActivity(this.context);
      if(activity instanceof HomeActivity) {
         ((HomeActivity)activity).updateMenuIcon(this.selectionMode);
      }

   }

   // Adapter positions are shifted by one because position 0 holds the header.
   public final int toDataPosition(int position) {
      return position - 1;
   }

   // A long press switches selection mode; entering it selects the pressed item.
   private boolean toggleItemSelection(WishListCheckableHolder holder, CustomerProductListItem item, View view) {
      // selectAll is first set opposite to the new mode and is then inverted again by the posted
      // toggleSelectAll. Entering the mode gives selectAll false, then true; leaving it gives
      // true, then false. After the post, selectAll therefore matches selectionMode.
      boolean selectionMode = !this.selectionMode;
      this.selectionMode = selectionMode;
      this.selectAll = !selectionMode;
      holder.bindSelectionMode(item, selectionMode);
      if(this.selectionMode) {
         // When the mode is entered, the pressed item starts out selected.
         holder.setSelectedState(item, true, true);
      }

      this.notifyDataSetChanged();
      // recyclerView is only set in onAttachedToRecyclerView, so this needs the adapter to be
      // attached; the flip runs on a later pass of the main loop.
      this.recyclerView.post(() -> toggleSelectAll());
      // Returning true consumes the long click.
      return true;
   }

   private void toggleSelectAll() {
      this.selectAll ^= true;
      this.notifyHomeSelectionChanged();
   }

   public List<CustomerProductListItem> getSelectedProducts() {
      // A copy is returned, so callers can change the list without touching the shared set.
      return new ArrayList<>(this.selectedProducts);
   }

   public boolean hasProducts() {
      return this.products != null && !this.products.isEmpty();
   }

   public boolean isSelectAll() {
      return this.selectAll;
   }

   public boolean isSelectionMode() {
      return this.selectionMode;
   }

   @Override
   public void onAttachedToRecyclerView(RecyclerView recyclerView) {
      super.onAttachedToRecyclerView(recyclerView);
      // Kept for the post calls in toggleItemSelection and toggleSelectionMode.
      this.recyclerView = recyclerView;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      int viewType = this.getItemViewType(position);
      // Type 1 is a checkable row, 2 is a full row and 4 is the header.
      if(viewType != 1) {
         if(viewType != 2) {
            if(viewType == 4) {
               if(this.headerContentAssetId != null) {
                  ((ContentAssetView)holder.itemView).loadAsset(this.headerContentAssetId);
                  holder.itemView.setVisibility(View.VISIBLE);
               } else {
                  holder.itemView.setVisibility(View.GONE);
               }
            }
         } else {
            boolean isLast = false;
            // With 3 products the last row is at adapter position 3, which equals products.size().
            if(position == this.products.size()) {
               isLast = true;
            }

            ((WishListItemHolder)holder).bind(this.products.get(this.toDataPosition(position)), isLast);
         }
      } else {
         WishListCheckableHolder checkableHolder = (WishListCheckableHolder)holder;
         List<CustomerProductListItem> products = this.products;
         // The same one-position shift as toDataPosition, skipping the header.
         int dataPosition = position - 1;
         CustomerProductListItem item = products.get(dataPosition);
         checkableHolder.bindSelectionMode(item, this.selectionMode);
         checkableHolder.bindItem(this.products.get(dataPosition));
         // The listener is set again on every bind so that it captures the item now shown in this
         // recycled view.
         checkableHolder.itemView.setOnLongClickListener(view -> toggleItemSelection(checkableHolder, item, view));
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      switch(viewType) {
      case 1:
         LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wishlist_item_single, parent, false);
         // The checkable holder gets the adapter, the shared selection set and the listener.
         return new WishListCheckableHolder(RowWishlistItemBinding.inflate(LayoutInflater.from(this.context)), this, this.selectedProducts, this.listener);
      case 2:
         return new WishListItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wishlist_item_full, parent, false), this.listener);
      case 3:
      default:
         return null;
      case 4:
         return new SimpleViewHolder<>(new ContentAssetView(this.context));
      }
   }

   /**
    * When notify is false, rows are not rebound and only the HomeActivity menu icon is refreshed.
    */
   public void refresh(boolean unused, boolean notify) {
      if(notify) {
         this.notifyDataSetChanged();
      }

      this.notifyHomeSelectionChanged();
   }

   public void setHeaderContentAssetId(String headerContentAssetId) {
      this.headerContentAssetId = headerContentAssetId;
      // The header always sits at position 0.
      this.notifyItemChanged(0);
   }

   public void setItemViewType(int itemViewType) {
      // Nothing is notified here, so rows already bound keep their old type until they are
      // rebound.
      this.itemViewType = itemViewType;
   }

   public void setProducts(List<CustomerProductListItem> products) {
      // The list is cleared and then copied, so later changes to the caller's list do not reach
      // the adapter.
      this.products.clear();
      this.products.addAll(products);
      this.notifyDataSetChanged();
   }

   public void toggleSelectionMode() {
      boolean selectAll = false;
      boolean selectionMode = !this.selectionMode;
      this.selectionMode = selectionMode;
      if(!selectionMode) {
         selectAll = true;
      }

      this.selectAll = selectAll;
      this.notifyDataSetChanged();
      this.recyclerView.post(() -> flipSelectAll());
      this.notifyHomeSelectionChanged();
   }

   @Override
   public int getItemCount() {
      // With no products the count is 0, which also hides the header; 3 products give 4 items.
      return !this.hasProducts()?0:this.products.size() + 1;
   }

   @Override
   public long getItemId(int position) {
      return position == 0?0L:(long)this.products.get(position - 1).getId().hashCode();
   }

   @Override
   public int getItemViewType(int position) {
      // The header always has type 4, and every other position uses the type currently in
      // itemViewType.
      return position == 0? 4:itemViewType;
   }

   public int getProductViewType() {
      return this.itemViewType;
   }

   /**
    * This gives 3 for position 0 and 1 for every other position, without reading getItemViewType
    * or itemViewType.
    */
   public int getViewTypeAt(int position) {
      boolean isHeader = false;
      if(position == 0) {
         isHeader = true;
      }

      int viewType;
      if(isHeader) {
         viewType = 3;
      } else {
         viewType = 1;
      }

      return viewType;
   }

   public interface ValueCallback<T> {
      void accept(T value);
   }

   /**
    * These callbacks are passed to both kinds of product row holder, which report row actions
    * through them.
    */
   public interface WishlistListener {
      void onLinkClicked(View view, String first, String second, String third, String[] rest);

      void onFooterClicked();

      void onProductAddedToBag(CustomerProductListItem item);

      void onProductClicked(CustomerProductListItem item);

      void onProductRemoved(CustomerProductListItem item);

      void onProductSelected(CustomerProductListItem item);
   }
}
