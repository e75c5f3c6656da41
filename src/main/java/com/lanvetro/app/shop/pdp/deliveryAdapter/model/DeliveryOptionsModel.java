package com.lanvetro.app.shop.pdp.deliveryAdapter.model;

import androidx.annotation.NonNull;

/**
 * One delivery option (texts may hold HTML links). Options that require Premier eligibility are
 * dropped when a postcode is not eligible.
 */
public class DeliveryOptionsModel {
    public String title = "";
    public String price = "";
    public String description = "";
    public String priceDetails = "";
    public boolean requiresEligibility = false;

    @NonNull
    public String getTitle() {
        return title == null ? "" : title;
    }

    @NonNull
    public String getPrice() {
        return price == null ? "" : price;
    }

    @NonNull
    public String getDescription() {
        return description == null ? "" : description;
    }

    @NonNull
    public String getPriceDetails() {
        return priceDetails == null ? "" : priceDetails;
    }

    public boolean requiresEligibility() {
        return requiresEligibility;
    }
}
