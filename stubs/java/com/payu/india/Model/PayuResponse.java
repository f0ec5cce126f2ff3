// Stand-in for the PayU SDK's PayuResponse (not served here): with no PayU server, no option is offered.
package com.payu.india.Model;

import java.util.ArrayList;

public class PayuResponse {
    private ArrayList<PaymentDetails> cashCard;

    /** The wallets offered: none here (null, as when PayU sends no list). */
    public ArrayList<PaymentDetails> getCashCard() { return cashCard; }
}
