/*
 * Carries the mandatory "content_asset_id" string argument for a navigation destination.
 * fromBundle throws IllegalArgumentException when the key is absent or maps to null, and otherwise
 * stores the string in the arguments map for getContentAssetId. equals, hashCode and toString
 * compare, hash and print only that value.
 */
package app.home.profile.pedometer;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PedometerFragmentArgs implements NavArgs {
   public final HashMap arguments = new HashMap();

   public static PedometerFragmentArgs fromBundle(Bundle bundle) {
      PedometerFragmentArgs args = new PedometerFragmentArgs();
      // Setting the loader before reading lets parcelled bundle contents be unmarshalled with this
      // app's classes.
      bundle.setClassLoader(PedometerFragmentArgs.class.getClassLoader());
      if(bundle.containsKey("content_asset_id")) {
         String contentAssetId = bundle.getString("content_asset_id");
         // A null here covers both an explicit null and a value of a non-string type under the
         // key, since getString returns null for either.
         if(contentAssetId == null) {
            throw new IllegalArgumentException("Argument \"content_asset_id\" is marked as non-null but was passed a null value.");
         } else {
            args.arguments.put("content_asset_id", contentAssetId);
            return args;
         }
      } else {
         throw new IllegalArgumentException("Required argument \"content_asset_id\" is missing and does not have an android:defaultValue");
      }
   }

   public String getContentAssetId() {
      return (String)this.arguments.get("content_asset_id");
   }

   @Override
   public boolean equals(Object object) {
      if(this != object) {
         if(object != null && PedometerFragmentArgs.class == object.getClass()) {
            PedometerFragmentArgs that = (PedometerFragmentArgs)object;
            // Presence of the key is compared before the values; an empty map from new never
            // matches a map filled by fromBundle.
            if(this.arguments.containsKey("content_asset_id") != that.arguments.containsKey("content_asset_id")) {
               return false;
            }

            if(this.getContentAssetId() != null) {
               if(this.getContentAssetId().equals(that.getContentAssetId())) {
                  return true;
               }
            } else if(that.getContentAssetId() == null) {
               return true;
            }

            return false;
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      int valueHash = 0;
      if(this.getContentAssetId() != null) {
         valueHash = this.getContentAssetId().hashCode();
      }

      // Only the argument value contributes; with a null value the result is 31 * 1 + 0 = 31.
      return 31 * 1 + valueHash;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PedometerFragmentArgs{");
      builder.append("contentAssetId=");
      builder.append(this.getContentAssetId());
      builder.append("}");
      return builder.toString();
   }
}
