package com.valmerix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmerix.commondialog.ConfirmDialog;
import com.valmerix.contentLearn.DocViewerActivity;
import com.valmerix.datamodels.UploadResponse;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.CommonUtil;

/**
 * Handles the result of a text-document upload. A delete finishes the editor, and an upload either
 * joins a class or opens the viewer.
 */
public final class UploadTextResolver extends ResponseResolver<UploadResponse> {
    public final EditorActivity activity;

    public UploadTextResolver(EditorActivity editor, Activity activity, String s) {
        super(activity, true, "UploadTextDocument", s);
        this.activity = editor;
    }

    @Override
    public final void failure(APIError error) {
        // On failure a dialog is shown. Retry runs the upload again, and Cancel does nothing.
        new ConfirmDialog(activity).show("Error", error.getErrorMessage(), "Retry", "Cancel", false, new ConfirmDialog.Callback() {
            @Override
            public final void onNegativeClick() {
            }

            @Override
            public final void onPositiveClick() {
                EditorActivity.uploadDocument(UploadTextResolver.this.activity);
            }
        });
    }

    @Override
    public void success(UploadResponse response) {
        EditorActivity editor = this.activity;
        // The delete case is checked first and uses nothing from the response.
        if (editor.deleteQuestion) {
            LocalBroadcastManager.getInstance(editor).c(new Intent("question_deleted"));
            editor.setResult(-1);
            editor.finish();
        } else if (!TextUtils.isEmpty(response.getContentId()) && !TextUtils.isEmpty(response.getUrl())) {
            // A non-zero classId adds the content to that class. With 0, the document opens in the
            // viewer instead.
            if (editor.classId != 0) {
                EditorActivity.addContentToClass(editor, response.getContentId());
            } else {
                com.valmerix.util.ProgressUtil.hide();
                Bundle bundle = new Bundle();
                bundle.putString("url", response.getUrl());
                bundle.putString("title", editor.titleInput.getText().toString().trim());
                // Throws NumberFormatException if the content id is not numeric.
                bundle.putLong("conId", Long.parseLong(response.getContentId()));
                bundle.putString("contentType", "t");
                bundle.putString("click_src", "Upload Text");
                bundle.putString("click_src_name", "Upload Video");
                editor.startActivity(new Intent(editor, DocViewerActivity.class).putExtras(bundle));
                // The editor finishes after starting the viewer, so the viewer takes its place in
                // the back stack.
                editor.finish();
                String categoryId = CommonUtil.categoryId;
                CommonUtil.Companion.logContentViewEvent(editor, "Upload Text", "t");
            }
        } else {
            new com.valmerix.commondialog.MessageDialog(editor).show("Error", editor.getString(com.valmerix.R.string.something_went_wrong), "OK", true, new OkDismissListener());
        }
    }
}
