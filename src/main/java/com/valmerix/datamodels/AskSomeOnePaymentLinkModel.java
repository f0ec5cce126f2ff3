/*
 * Holds the urlLink value that Gson reads from a reply; it is null when the key is absent.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AskSomeOnePaymentLinkModel implements Serializable {
    @SerializedName("urlLink")
    @Expose
    private String urlLink;

    public String getUrlLink() {
        return urlLink;
    }
}
