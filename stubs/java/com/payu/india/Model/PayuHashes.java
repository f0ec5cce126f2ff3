// Stand-in for the PayU SDK's PayuHashes (not served here): the hashes a checkout is given.
package com.payu.india.Model;

public class PayuHashes implements java.io.Serializable {
    public String paymentHash, paymentRelatedDetailsHash, vasHash, merchantIbiboCodesHash, storedCardsHash,
            saveCardHash, deleteCardHash, editCardHash, offerHash;

    public String getPaymentHash() { return paymentHash; }
    public String getPaymentRelatedDetailsForMobileSdkHash() { return paymentRelatedDetailsHash; }
    public String getVasForMobileSdkHash() { return vasHash; }
}
