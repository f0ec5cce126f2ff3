/*
 * Wires the failure dialog's Retry button to loadFaqData for the same category, and its cancel
 * button to nothing.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.CommonDialog2;

class FaqDataRetryListener implements CommonDialog2.CommonDialogCallback {

    final FaqDataResolver resolver;

    FaqDataRetryListener(FaqDataResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onNegativeClick() {

    }

    @Override
    public void onPositiveClick() {
        resolver.faqActivity.loadFaqData(resolver.categoryId);
    }
}
