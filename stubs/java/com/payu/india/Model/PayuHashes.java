// Stand-in for the PayU SDK's PayuHashes (not served here): the hashes a checkout is given.
package com.payu.india.Model;

public class PayuHashes {
    public String paymentHash, paymentRelatedDetailsHash, vasHash, merchantIbiboCodesHash, storedCardsHash,
            saveCardHash, deleteCardHash, editCardHash, offerHash;
}
