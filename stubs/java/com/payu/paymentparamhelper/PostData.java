// Stand-in for the PayU SDK's PostData (not served here): a result code (0 = done) and its text.
package com.payu.paymentparamhelper;

public class PostData {
    private final int code;
    private final String result;

    public PostData(int code, String result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() { return code; }
    public String getResult() { return result; }
}
