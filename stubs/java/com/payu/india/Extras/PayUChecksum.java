// Stand-in for the PayU SDK's PayUChecksum (not served here): the documented SHA-512 of the pipe-joined fields,
// computed on the device; no network, and a hash marks nothing paid.
package com.payu.india.Extras;

import com.payu.paymentparamhelper.PostData;

import java.security.MessageDigest;

public class PayUChecksum {
    private String key, txnId, amount, productInfo, firstName, email, udf1, udf2, udf3, udf4, udf5, salt, command, var1;

    public void setKey(String v) { key = v; }
    public void setTxnId(String v) { txnId = v; }
    public void setAmount(String v) { amount = v; }
    public void setProductInfo(String v) { productInfo = v; }
    public void setFirstName(String v) { firstName = v; }
    public void setEmail(String v) { email = v; }
    public void setUdf1(String v) { udf1 = v; }
    public void setUdf2(String v) { udf2 = v; }
    public void setUdf3(String v) { udf3 = v; }
    public void setUdf4(String v) { udf4 = v; }
    public void setUdf5(String v) { udf5 = v; }
    public void setSalt(String v) { salt = v; }
    public void setCommand(String v) { command = v; }
    public void setVar1(String v) { var1 = v; }

    /** A command hash (key|command|var1|salt) when a command is set, else the payment hash; code 0 on success. */
    public PostData getHash() {
        if (key == null || salt == null) return new PostData(1, "key and salt are required");
        String text = command != null ? join(key, command, var1, salt)
                : join(key, txnId, amount, productInfo, firstName, email, udf1, udf2, udf3, udf4, udf5, "", "", "", "", "", salt);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
            return new PostData(0, hex.toString());
        } catch (Exception e) {
            return new PostData(1, e.getMessage());
        }
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) sb.append(i > 0 ? "|" : "").append(parts[i] == null ? "" : parts[i]);
        return sb.toString();
    }
}
