/*
 * Response handler for saving time spent on a content page; success needs no action. Failures
 * retry through the page's pageCount counter. Below 3, a SaveTimeSpentRetryTask increments it and
 * resends on the UI thread. At exactly 3, the counter resets to 1 and a dialog with a retry button
 * appears.
 */
package com.valmerix.activity;

import android.app.Activity;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

import okhttp3.ResponseBody;

class SaveTimeSpentResolver extends ResponseResolver<ResponseBody> {

	final ContentPageActivity page;
	final long timeSpent;

	SaveTimeSpentResolver(ContentPageActivity page, Activity context,
                          String apiName, String params, long timeSpent) {
        super(context, apiName, params);
        this.page=page;
        this.timeSpent=timeSpent;
    }

    @Override
    public void failure(APIError error) {
        //max 3 retries for saving time spent
        if(page.pageCount <3){
            page.runOnUiThread(new SaveTimeSpentRetryTask(this));
        }
        else if(page.pageCount == 3){
            page.pageCount =1;

            //max retries reached, give option for manual retry
            String title = "Error";
            String message = error.getMessage();
            String positiveBtnText = page.getString(R.string.retry);
            CommonDialog.getInstance(page).showDialog(title, message, positiveBtnText, true, new SaveTimeSpentRetryCallback(this));
        }
    }

    @Override
    public void success(ResponseBody t) {
        //nothing to do
    }
}
