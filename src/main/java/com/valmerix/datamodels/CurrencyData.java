/*
 * Maps a currency type and symbol from JSON. It also nests a separate Currency class whose only
 * state is a selected flag that callers can read and set.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CurrencyData implements Serializable {
    @SerializedName("currencyType")
    @Expose
    private String currencyType;
    @SerializedName("currencySymbol")
    @Expose
    private String currencySymbol;

    public String getCurrencyType() {
        return currencyType;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * Inside this file this name hides the package's top-level Currency. Other code has to write
     * CurrencyData.Currency to reach this class, and the outer class holds no instance of it.
     */
    public static class Currency implements Serializable {
        @SerializedName("selected")
        @Expose
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
