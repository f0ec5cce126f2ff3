package com.valmerix.activity;

import android.app.Activity;

import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

/**
 * After a successful save, the editor returns RESULT_OK and closes. A failed save leaves it
 * open with no result set.
 */
public final class EditorSaveResolver extends ResponseResolver<StatusMessage> {
    public final EditorActivity activity;

    public EditorSaveResolver(EditorActivity editor, Activity activity, String s) {
        super(activity, true, true, "Class_SaveClassMessage", s);
        this.activity = editor;
    }

    @Override
    public final void failure(APIError error) {
    }

    @Override
    public void success(StatusMessage response) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
