package com.valmerix.activity;

import com.valmerix.commondialog.CommonDialog2;

/**
 * Retry action for a failed sub-category load. It reloads the same category id and does nothing on
 * cancel.
 */
class SubCategoryRetry implements CommonDialog2.CommonDialogCallback {
    final SubCategoryCallback SubCategoryCallback;

    SubCategoryRetry(SubCategoryCallback subCategoryCallback) {
        SubCategoryCallback = subCategoryCallback;
    }

    @Override
    public void onPositiveClick() {
        // Reuses the category id that the failed callback was built with.
        SubCategoryCallback.activity.loadSubCategoriesForMain(SubCategoryCallback.categoryId);
    }

    @Override
    public void onNegativeClick() {
    }
}
