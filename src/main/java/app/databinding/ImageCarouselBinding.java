/*
 * Pairs a ViewPager2 with a dots indicator view as final fields of an abstract binding; nothing
 * here links the pager's position to the indicator.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lanvetro.app.views.ImageDotsIndicatorView;

public abstract class ImageCarouselBinding extends ViewDataBinding {
  public final ViewPager2 pager;

  public final ImageDotsIndicatorView dotsIndicator;

  public ImageCarouselBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 pager, ImageDotsIndicatorView dotsIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pager = pager;
    this.dotsIndicator = dotsIndicator;
  }
}
