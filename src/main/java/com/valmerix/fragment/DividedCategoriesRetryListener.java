/*
 * Acts as the retry button of the grouped sub-category error dialog: it calls
 * loadDividedSubCategoriesFor again with the main category id stored in the failed
 * DividedCategoriesCallback, and cancel does nothing.
 */
package com.valmerix.fragment;

import com.valmerix.commondialog.CommonDialog2;

class DividedCategoriesRetryListener implements CommonDialog2.CommonDialogCallback {
    final DividedCategoriesCallback callback;

    DividedCategoriesRetryListener(DividedCategoriesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPositiveClick() {
        callback.fragment.loadDividedSubCategoriesFor(callback.mainCategoryId);
    }

    @Override
    public void onNegativeClick() {
    }
}
