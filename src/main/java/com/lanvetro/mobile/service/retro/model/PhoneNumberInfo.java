package com.lanvetro.mobile.service.retro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An entry of the mobile phone codes content asset: the store's country, its dialling code, and
 * the length of a national number there.
 */
public class PhoneNumberInfo implements Serializable {

    @SerializedName("country_locale_code")
    private String countryLocaleCode;

    @SerializedName("country_code")
    private String countryCode;

    private int nnSize;

    public String getCountryLocaleCode() {
        return countryLocaleCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getNnSize() {
        return nnSize;
    }

    public void setNnSize(int nnSize) {
        this.nnSize = nnSize;
    }
}
