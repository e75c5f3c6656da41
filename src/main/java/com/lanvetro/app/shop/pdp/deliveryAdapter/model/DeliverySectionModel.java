/*
 * Holds one section of the parsed delivery data; fields start as an empty title and list, and the
 * getters return them unchanged.
 */
package com.lanvetro.app.shop.pdp.deliveryAdapter.model;

import java.util.ArrayList;

/** A titled group of delivery options. */
public class DeliverySectionModel {
    public String title = "";
    public ArrayList<DeliveryOptionsModel> deliveryOptions = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public ArrayList<DeliveryOptionsModel> getDeliveryOptions() {
        return deliveryOptions;
    }
}
