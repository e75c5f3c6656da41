package com.lanvetro.mobile.service.retro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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

    /** The carrier prefixes offered for a national number (MENA stores), none when absent. */
    @SerializedName("carrier_codes")
    private List<String> carrierCodesList;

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

    public List<String> getCarrierCodesList() {
        return carrierCodesList != null ? carrierCodesList : new ArrayList<>();
    }
}
