/*
 * Handles SubCategoryCallback's error dialog: Retry calls loadSubCategoriesForMain again with the
 * same category id, and Cancel does nothing.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.CommonDialog2;

class SubCategoryRetry implements CommonDialog2.CommonDialogCallback {
    final SubCategoryCallback callback;

    SubCategoryRetry(SubCategoryCallback subCategoryCallback) {
        this.callback = subCategoryCallback;
    }

    @Override
    public void onPositiveClick() {
        callback.activity.loadSubCategoriesForMain(callback.categoryId);
    }

    @Override
    public void onNegativeClick() {
    }
}
