/*
 * Holds the parameters for one payment request as read from JSON: amount, payer name, email and
 * phone, key, salt, productinfo, txnid, furl, surl, url and udf1 to udf5. Every value is a string
 * with a read-only getter, so the object passes each value on exactly as received.
 */
package com.valmerix.datamodels.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentData implements Serializable {
    /**
     * amount is a string, so any decimal format in the JSON is kept unchanged, and no numeric
     * check happens here.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("furl")
    @Expose
    private String furl;
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("productinfo")
    @Expose
    private String productinfo;
    /**
     * salt is stored like every other field, so Java serialization of this object includes it.
     */
    @SerializedName("salt")
    @Expose
    private String salt;
    @SerializedName("surl")
    @Expose
    private String surl;
    @SerializedName("txnid")
    @Expose
    private String txnid;
    /**
     * udf1 to udf5 are five parallel string fields, each stored and returned unchanged and null
     * when the JSON omits it.
     */
    @SerializedName("udf1")
    @Expose
    private String udf1;
    @SerializedName("udf2")
    @Expose
    private String udf2;
    @SerializedName("udf3")
    @Expose
    private String udf3;
    @SerializedName("udf4")
    @Expose
    private String udf4;
    @SerializedName("udf5")
    @Expose
    private String udf5;
    @SerializedName("url")
    @Expose
    private String url;

    public String getAmount() {
        return amount;
    }

    public String getEmail() {
        return email;
    }

    public String getFurl() {
        return furl;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProductinfo() {
        return productinfo;
    }

    public String getSalt() {
        return salt;
    }

    public String getSurl() {
        return surl;
    }

    public String getTxnid() {
        return txnid;
    }

    public String getUdf1() {
        return udf1;
    }

    public String getUdf2() {
        return udf2;
    }

    public String getUdf3() {
        return udf3;
    }

    public String getUdf4() {
        return udf4;
    }

    public String getUdf5() {
        return udf5;
    }

    public String getUrl() {
        return url;
    }
}
