package com.lanvetro.app.shop.pdp.deliveryAdapter.model;

import java.util.ArrayList;

/**
 * The delivery options of asset mobile-app_product_ui_delivery, parsed from its c_JSONData:
 * {"sections":[{"title":..,"deliveryOptions":[{"title","price","description","priceDetails",
 * "requiresEligibility"}]}]}.
 */
public class DeliveryModel {
    public ArrayList<DeliverySectionModel> sections = new ArrayList<>();

    public ArrayList<DeliverySectionModel> getSections() {
        return sections;
    }
}
