/*
 * Handles the FAQ list response for one category by writing into FAQActivity's package-visible
 * fields. A non-empty response replaces faqs, questionIds and questionTexts, hides the categories,
 * shows the scroll view and notifies the adapter. An empty response leaves the category list
 * showing. A failure opens a dialog whose Retry button uses FaqDataRetryListener to request the
 * same category again.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.view.View;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.datamodels.KeyValue;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

import java.util.ArrayList;

class FaqDataResolver extends ResponseResolver<ArrayList<KeyValue>>
{
    final FAQActivity faqActivity;

    /**
     * Kept so a retry can request the same category.
     */
    final String categoryId;

    FaqDataResolver(FAQActivity faqActivity, Activity activity, boolean showProgress, boolean showError, String apiName, String params, String categoryId) {
        super(activity, showProgress, showError, apiName, params);
        this.faqActivity = faqActivity;

        this.categoryId = categoryId;
    }

    @Override
    public void failure(APIError error) {
        CommonDialog2.getInstance(faqActivity)
                .showDialog(faqActivity.getString(R.string.error),
                        error.getMessage(),
                        faqActivity.getString(R.string.retry),
                        faqActivity.getString(R.string.cancel),
                        false,
                        new FaqDataRetryListener(this));
    }

    @Override
    public void success(ArrayList<KeyValue> responseBody) {
        if(responseBody.size() != 0) {
            faqActivity.categoryList.setVisibility(View.GONE);
            // All three lists are cleared before filling so repeated loads do not pile up, and
            // questionIds and questionTexts stay aligned by index.
            faqActivity.faqs.clear();
            faqActivity.questionIds.clear();
            faqActivity.questionTexts.clear();
            faqActivity.faqs.addAll(responseBody);
            for (KeyValue data : faqActivity.faqs) {
                faqActivity.questionIds.add(data.getKey());
                faqActivity.questionTexts.add(data.getValue());
            }
            faqActivity.scrollView.setVisibility(View.VISIBLE);
            faqActivity.adapter.notifyDataSetChanged();
        }
        else
        {
            faqActivity.categoryList.setVisibility(View.VISIBLE);
        }
    }
}
