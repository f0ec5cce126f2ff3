/*
 * Retry callback for a failed sub-category request: the positive button repeats
 * loadSubCategoriesByMain with the resolver's mainCategory, and the negative button does nothing.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.CommonDialog2;

class SubCategoryRetryListener implements CommonDialog2.CommonDialogCallback {
    final DividedSubCategoryResolver resolver;

    SubCategoryRetryListener(DividedSubCategoryResolver resolver) {
        this.resolver = resolver;
    }

    public void onPositiveClick() {
        resolver.activity.loadSubCategoriesByMain(resolver.mainCategory);
    }

    public void onNegativeClick() {
    }
}
