/*
 * Holds one amount with the long and short names of its currency. All three are JSON strings, so
 * the amount keeps its exact text, for example "12.50", and callers must parse it themselves.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Currency implements Serializable {
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("currencyFullName")
    @Expose
    private String currencyFullName;
    @SerializedName("currencyShortName")
    @Expose
    private String currencyShortName;

    public String getAmount() {
        return amount;
    }

    public String getCurrencyFullName() {
        return currencyFullName;
    }

    public String getCurrencyShortName() {
        return currencyShortName;
    }
}
