/*
 * Carries a set of payment parameters as Strings bound by Gson to upper-case JSON keys such as
 * "ORDER_ID" and "TXN_AMOUNT": merchant id, order id, customer id, amount, channel, industry type,
 * website, callback URL, checksum, email and mobile number. Getters and setters only read and
 * write the fields; nothing is checked, formatted or computed here.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Turns off warnings for the whole class, such as those about field names that break Java naming
 * patterns.
 */
@SuppressWarnings("ALL")
public class PaytmPaymentData implements Serializable {

    @SerializedName("CALLBACK_URL")
    @Expose
    private String CALLBACKURL;
    @SerializedName("CHANNEL_ID")
    @Expose
    private String cHANNELID;
    @SerializedName("CHECKSUM")
    @Expose
    private String cHECKSUM;
    @SerializedName("CUST_ID")
    @Expose
    private String cUSTID;
    @SerializedName("EMAIL")
    @Expose
    private String eMAIL;
    @SerializedName("INDUSTRY_TYPE_ID")
    @Expose
    private String iNDUSTRYTYPEID;
    @SerializedName("MID")
    @Expose
    private String mID;
    @SerializedName("MOBILE_NO")
    @Expose
    private String mOBILENO;
    @SerializedName("ORDER_ID")
    @Expose
    private String oRDERID;
    /**
     * The amount stays a String, so its text, decimals included, passes through exactly as set,
     * with no floating-point rounding.
     */
    @SerializedName("TXN_AMOUNT")
    @Expose
    private String tXNAMOUNT;
    @SerializedName("WEBSITE")
    @Expose
    private String wEBSITE;

    public String getCALLBACKURL() {
        return CALLBACKURL;
    }

    public String getCHANNELID() {
        return cHANNELID;
    }

    public String getCHECKSUM() {
        return cHECKSUM;
    }

    public String getCUSTID() {
        return cUSTID;
    }

    public String getEMAIL() {
        return eMAIL;
    }

    public String getINDUSTRYTYPEID() {
        return iNDUSTRYTYPEID;
    }

    public String getMID() {
        return mID;
    }

    public String getMOBILENO() {
        return mOBILENO;
    }

    public String getORDERID() {
        return oRDERID;
    }

    public String getTXNAMOUNT() {
        return tXNAMOUNT;
    }

    public String getWEBSITE() {
        return wEBSITE;
    }

    public void setCALLBACKURL(String cALLBACKURL) {
        this.CALLBACKURL = cALLBACKURL;
    }

    public void setCHANNELID(String cHANNELID) {
        this.cHANNELID = cHANNELID;
    }

    public void setCHECKSUM(String cHECKSUM) {
        this.cHECKSUM = cHECKSUM;
    }

    public void setCUSTID(String cUSTID) {
        this.cUSTID = cUSTID;
    }

    public void setEMAIL(String eMAIL) {
        this.eMAIL = eMAIL;
    }

    public void setINDUSTRYTYPEID(String iNDUSTRYTYPEID) {
        this.iNDUSTRYTYPEID = iNDUSTRYTYPEID;
    }

    public void setMID(String mID) {
        this.mID = mID;
    }

    public void setMOBILENO(String mOBILENO) {
        this.mOBILENO = mOBILENO;
    }

    public void setORDERID(String oRDERID) {
        this.oRDERID = oRDERID;
    }

    public void setTXNAMOUNT(String tXNAMOUNT) {
        this.tXNAMOUNT = tXNAMOUNT;
    }

    public void setWEBSITE(String wEBSITE) {
        this.wEBSITE = wEBSITE;
    }

}
