/*
 * Single-method callback that receives a PaymentOptionActivity.
 */
package com.valmerix.activity;

public interface PaymentOptionListener {
    void onOptionSelected(PaymentOptionActivity activity);
}
