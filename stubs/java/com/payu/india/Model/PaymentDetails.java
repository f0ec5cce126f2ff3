// Stand-in for the PayU SDK's PaymentDetails (not served here): one bank or wallet offered.
package com.payu.india.Model;

public class PaymentDetails {
    private String bankCode, bankName;

    public String getBankCode() { return bankCode; }
    public String getBankName() { return bankName; }
}
