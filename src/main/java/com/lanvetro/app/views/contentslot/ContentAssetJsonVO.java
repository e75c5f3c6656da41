/*
 * Describes one content slot item parsed from JSON, which may nest further items in images. It
 * also resolves the item's image URL and aspect ratio for display.
 */
package com.lanvetro.app.views.contentslot;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import app.core.AppCache;

public class ContentAssetJsonVO implements Serializable {
    public String type = "unknown";
    private String image = null;
    private String image_relative_url = null;
    public ArrayList<ContentAssetJsonVO> images = null;
    public String navigation = null;
    @SerializedName("add_customer_details")
    public Boolean addCustomerDetails = false;

    public int paddingLeft = 0;
    public int paddingRight = 0;
    public int paddingTop = 0;
    public int paddingBottom = 0;
    public String name = null;
    private Integer image_width = null;
    private Integer image_height = null;
    public int variation = 1;//contentasset variation
    public String text = "";
    public boolean show = true;
    public String backgroundColor;

    @SerializedName("open_browser")
    public boolean openBrowser = false;

    public String getImage() {
        return image;
    }

    public String getImageUrl(Context context) {
        // A null or empty relative path falls back to the absolute image field. Otherwise the
        // configured base URL and the relative path are joined with no separator, so root R and
        // path p/a.jpg give Rp/a.jpg.
        if (TextUtils.isEmpty(image_relative_url)) {
            return image;
        } else {
            String root = AppCache.Companion.getAppConfig(context).getDw_image_lib_base_url();
            return String.format("%s%s", root, image_relative_url);
        }
    }

    public Float getImageRatio() {
        // Height over width: 400 wide and 600 tall gives 1.5. The result is null if either value
        // is missing, and a width of 0 yields Infinity or NaN through float division rather than
        // an exception.
        if (image_width != null && image_height != null) {
            return ((float) image_height) / image_width;
        } else {
            return null;
        }
    }
}
