package app.client.core.home.cart.basket;

import com.lanvetro.app.home.cart.basket.BasketRenderModel;
import com.lanvetro.app.utils.LanvetroClientException;

/**
 * BasketPresenter sends LanvetroException to showGenericError and LanvetroClientException to
 * showClientError. All other failures go through render.
 */
public interface BasketView {
    void render(BasketRenderModel model);

    void showClientError(LanvetroClientException ex);

    void showGenericError();
}
