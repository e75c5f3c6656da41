/*
 * Builds the argument-free NavDirections for the action that leads to the add-new-card
 * destination.
 */
package app.checkout.card.entry;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanvetro.coast.R;

public class PaymentMethodsFragmentDirections {
   public static NavDirections actionToAddNewCard() {
      return new ActionOnlyNavDirections(R.id.navigate_to_add_new_card);
   }
}
