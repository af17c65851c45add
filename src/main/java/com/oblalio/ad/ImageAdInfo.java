/*
 * Holds an image ad's picture and h5 urls read from JSON; missing keys become empty strings.
 */
package com.oblalio.ad;

import org.json.JSONObject;

class ImageAdInfo {

    String image;
    String h5;

    void fromJSON(JSONObject json) {
        image = json.optString("ad_img");
        h5 = json.optString("h5_url");
    }
}
