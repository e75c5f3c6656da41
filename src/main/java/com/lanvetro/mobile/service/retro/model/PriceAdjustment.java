package com.lanvetro.mobile.service.retro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A price adjustment (promotion or coupon) on an item, a shipping item or the whole basket.
 */
public class PriceAdjustment implements Serializable {

    @SerializedName("price")
    private Double price;

    @SerializedName("promotion_id")
    private String promotionId;

    @SerializedName("coupon_code")
    private String couponCode;

    @SerializedName("c_couponDetails")
    private CouponDetails couponDetails;

    public Double getPrice() {
        return price;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public CouponDetails getCouponDetails() {
        return couponDetails;
    }

    public void setCouponDetails(CouponDetails couponDetails) {
        this.couponDetails = couponDetails;
    }

    /** A promotion as the API describes it (also the answer of the promotion lookup). */
    public static class CouponDetails implements Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("callout_msg")
        private String calloutMessage;

        public String getId() {
            return id;
        }

        public String getCalloutMessage() {
            return calloutMessage;
        }
    }
}
