/*
 * Wraps a single optional "current_method" string navigation argument in a map that fromBundle
 * fills from a Bundle and getCurrentMethod reads back. Equality, hashing and the text form all
 * depend only on that one value.
 */
package app.checkout.card.entry;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PaymentMethodsFragmentArgs implements NavArgs {
   public final HashMap arguments = new HashMap();

   public static PaymentMethodsFragmentArgs fromBundle(Bundle bundle) {
      PaymentMethodsFragmentArgs args = new PaymentMethodsFragmentArgs();
      // The class loader is set before any read so that parcelled contents of the bundle are
      // unmarshalled with this app's classes.
      bundle.setClassLoader(PaymentMethodsFragmentArgs.class.getClassLoader());
      if(bundle.containsKey("current_method")) {
         String currentMethod = bundle.getString("current_method");
         args.arguments.put("current_method", currentMethod);
      } else {
         // A missing key is stored as an explicit null, so every instance built by fromBundle
         // holds the key and getCurrentMethod then returns null.
         args.arguments.put("current_method", (Object)null);
      }

      return args;
   }

   public String getCurrentMethod() {
      return (String)this.arguments.get("current_method");
   }

   @Override
   public boolean equals(Object object) {
      if(this != object) {
         if(object != null && PaymentMethodsFragmentArgs.class == object.getClass()) {
            PaymentMethodsFragmentArgs that = (PaymentMethodsFragmentArgs)object;
            // Key presence is checked first, so an instance made with new, whose map is empty,
            // never equals one from fromBundle, even when both values are null.
            if(this.arguments.containsKey("current_method") != that.arguments.containsKey("current_method")) {
               return false;
            }

            if(this.getCurrentMethod() != null) {
               if(this.getCurrentMethod().equals(that.getCurrentMethod())) {
                  return true;
               }
            } else if(that.getCurrentMethod() == null) {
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
      if(this.getCurrentMethod() != null) {
         valueHash = this.getCurrentMethod().hashCode();
      }

      // Only the value feeds the hash; a null value gives 31 * 1 + 0 = 31.
      return 31 * 1 + valueHash;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PaymentMethodsFragmentArgs{");
      builder.append("currentMethod=");
      builder.append(this.getCurrentMethod());
      builder.append("}");
      return builder.toString();
   }
}
