/*
 * Handles the result of uploading a text document from EditorActivity. A failure offers a Retry
 * dialog that resubmits through submitTextDocument. On success there are three paths: attaching to
 * an answer sends a local "question_deleted" broadcast and closes the editor; a class upload posts
 * the content to the class; otherwise the upload opens in ContentPageActivity. A success missing
 * its id or URL shows a generic error dialog instead.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.commondialog.ConfirmDialog;
import com.valmerix.datamodels.UploadResponse;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.CommonUtil;

public final class UploadTextResolver extends ResponseResolver<UploadResponse> {
    public final EditorActivity activity;

    public UploadTextResolver(EditorActivity editor, Activity activity, String params) {
        super(activity, true, "UploadTextDocument", params);
        this.activity = editor;
    }

    @Override
    public final void failure(APIError error) {
        // Cancel has an empty handler, so the editor is left as it is.
        new ConfirmDialog(activity).showDialog("Error", error.getErrorMessage(), "Retry", "Cancel", false, new CommonDialog2.CommonDialogCallback() {
            @Override
            public final void onNegativeClick() {
            }

            @Override
            public final void onPositiveClick() {
                UploadTextResolver.this.activity.submitTextDocument();
            }
        });
    }

    @Override
    public void success(UploadResponse response) {
        EditorActivity editor = this.activity;
        // The attach-to-answer case is checked first and uses nothing from the response.
        if (editor.attachToAnswer) {
            LocalBroadcastManager.getInstance(editor).sendBroadcast(new Intent("question_deleted"));
            editor.setResult(Activity.RESULT_OK);
            editor.finish();
        } else if (!TextUtils.isEmpty(response.getId()) && !TextUtils.isEmpty(response.getUrl())) {
            // A non-zero classId sends the new content id to postContentToClass, and the editor is
            // not finished in this branch.
            if (editor.classId != 0) {
                editor.postContentToClass(response.getId());
            } else {
                com.valmerix.util.AppUtils.hideKeyboard(editor, editor.writeUpTitleEditText);
                Bundle bundle = new Bundle();
                bundle.putString("url", response.getUrl());
                bundle.putString("title", editor.writeUpTitleEditText.getText().toString().trim());
                // The id must be numeric text: Long.parseLong throws NumberFormatException
                // otherwise, after the keyboard is hidden but before the new screen starts.
                bundle.putLong("conId", Long.parseLong(response.getId()));
                bundle.putString("contentType", "t");
                bundle.putString("click_src", "Upload Text");
                bundle.putString("click_src_name", "Upload Video");
                editor.startActivity(new Intent(editor, ContentPageActivity.class).putExtras(bundle));
                // The event is logged after finish(), which only schedules closing, so the editor
                // still works as a context here.
                editor.finish();
                CommonUtil.Companion.logContentViewEvent(editor, "Upload Text", "t");
            }
        } else {
            CommonDialog.getInstance(editor).showDialog("Error", editor.getString(R.string.something_went_wrong), "OK", true, new OkDismissListener());
        }
    }
}
