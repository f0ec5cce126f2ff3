// Stand-in for the PayU SDK's PaymentParams (not served here): the fields of one checkout, held and read back.
package com.payu.paymentparamhelper;

public class PaymentParams implements java.io.Serializable {
    private String key, txnId, amount, productInfo, firstName, email, phone, surl, furl, hash, bankCode,
            udf1, udf2, udf3, udf4, udf5, userCredentials, offerKey;

    public String getKey() { return key; }
    public void setKey(String v) { key = v; }
    public String getTxnId() { return txnId; }
    public void setTxnId(String v) { txnId = v; }
    public String getAmount() { return amount; }
    public void setAmount(String v) { amount = v; }
    public String getProductInfo() { return productInfo; }
    public void setProductInfo(String v) { productInfo = v; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String v) { firstName = v; }
    public String getEmail() { return email; }
    public void setEmail(String v) { email = v; }
    public void setPhone(String v) { phone = v; }
    public void setSurl(String v) { surl = v; }
    public void setFurl(String v) { furl = v; }
    public void setHash(String v) { hash = v; }
    public void setBankCode(String v) { bankCode = v; }
    public String getUdf1() { return udf1; }
    public void setUdf1(String v) { udf1 = v; }
    public String getUdf2() { return udf2; }
    public void setUdf2(String v) { udf2 = v; }
    public String getUdf3() { return udf3; }
    public void setUdf3(String v) { udf3 = v; }
    public String getUdf4() { return udf4; }
    public void setUdf4(String v) { udf4 = v; }
    public String getUdf5() { return udf5; }
    public void setUdf5(String v) { udf5 = v; }
    /**
     * No setter exists here, so getUserCredentials and getOfferKey always return null, while
     * PayU's PaymentParams lets both be set.
     */
    public String getUserCredentials() { return userCredentials; }
    public String getOfferKey() { return offerKey; }
}
