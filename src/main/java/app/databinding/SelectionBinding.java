/*
 * Abstract data-binding base declaring three variables: gift-certificate details, a name and a
 * GiftCertificateCallback item. It also declares one abstract setter for each. Storing the values
 * and updating views are left to concrete subclasses.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SelectionBinding extends ViewDataBinding {
  // variables
  public app.checkout.giftcertificate.GiftCertificate mDetails;
  public java.lang.String mName;
  public app.checkout.giftcertificate.GiftCertificateCallback mItem;
  public abstract void setDetails(app.checkout.giftcertificate.GiftCertificate Details);
  public abstract void setName(java.lang.String Name);
  public abstract void setItem(app.checkout.giftcertificate.GiftCertificateCallback Item);
  /**
   * obj, view and i are passed unchanged to ViewDataBinding, where i is the observable local field
   * count.
   */
  public SelectionBinding(Object obj, View view, int i) {
    super(obj, view, i);
  }
}
