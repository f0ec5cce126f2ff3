/*
 * Handles Submit in the change-link dialog. It reads the pasted link, takes a video ID from it,
 * stores both on the editor activity and asks the server for that video's title. If the reply
 * carries no message, it fills the video title field, loads the thumbnail into the preview and
 * sizes the preview to the screen width. If the reply carries a message, an error dialog appears
 * whose OK reopens the change-link dialog. The dialog closes as soon as the request is queued, so
 * the reply always arrives after it has gone.
 */
package com.valmerix.activity;

import android.content.DialogInterface;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.valmerix.activity.EditorActivity.ChangeLinkDialogShowListener;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

class ChangeLinkSubmitListener implements View.OnClickListener {

  /**
   * Gives access to the owning activity, whose videoLink, videoId, session and views this listener
   * reads and writes, and to the dialog's input field.
   */
  private final ChangeLinkDialogShowListener dialogListener;
  /**
   * This is the dialog the Submit button belongs to. It is dismissed only after a non-empty link
   * has been sent off.
   */
  private final DialogInterface dialog;

  ChangeLinkSubmitListener(ChangeLinkDialogShowListener dialogListener, DialogInterface dialog) {
    this.dialogListener = dialogListener;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    try {
      // The trimmed text is stored before any check, so an empty entry still overwrites the
      // activity's previous link.
      dialogListener.activity.videoLink = dialogListener.text.getText().toString().trim();
      // An empty link does nothing, and the dialog stays open because this handler has replaced
      // the button's default dismissing behaviour.
      if (!dialogListener.activity.videoLink.isEmpty()) {
        Uri videoUri = Uri.parse(dialogListener.activity.videoLink);
        // Example: a link ending in watch?v=abc123 yields abc123 from the v parameter. A link with
        // no v parameter whose path ends in /abc123 falls back to its last path segment, also
        // abc123.
        if (!TextUtils.isEmpty(videoUri.getQueryParameter("v"))) {
          dialogListener.activity.videoId = videoUri.getQueryParameter("v");
        } else {
          dialogListener.activity.videoId = videoUri.getLastPathSegment();
        }
        CommonParams commonParams = new CommonParams.Builder()
            .add("token", dialogListener.activity.userSession.getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("VideoId", dialogListener.activity.videoId)
            .build();
        RestClient.getNewApiInterface().getYouTubeVideoTitle(commonParams.getMap()).enqueue(
            new ResponseResolver<StatusMessage>(dialogListener.activity, true, true,
                "YouTubeVideoTitle", commonParams.toString()) {
              @Override
              public void success(StatusMessage statusMessage) {
                // A non-empty message in the reply is treated as the error text. Only an empty
                // message counts as success.
                if (!TextUtils.isEmpty(statusMessage.getMessage())) {
                  CommonDialog.getInstance(dialogListener.activity)
                      .showDialog("Error", statusMessage.getMessage(), "OK", true,
                          new CommonDialog.DialogCallback() {
                            @Override
                            public void onPositiveClick() {
                              // The reopened dialog is prefilled from videoLink, so it shows the
                              // rejected link for editing.
                              dialogListener.activity.showChangeLinkDialog();
                            }
                          });
                } else {
                  dialogListener.activity.videoTitleEditText.setText(statusMessage.getTitle());
                  RequestCreator requestCreator = Picasso.get()
                      .load(
                          "http://img.youtube.com/vi/" + dialogListener.activity.videoId + "/0.jpg");
                  requestCreator.placeholder(R.mipmap.no_image_icon);
                  requestCreator.into(dialogListener.activity.videoPreview, new Callback() {
                    @Override
                    public void onSuccess() {
                      WindowManager windowManager = dialogListener.activity.getWindowManager();
                      Display display = windowManager.getDefaultDisplay();
                      Point size = new Point();
                      display.getSize(size);
                      int width = size.x;
                      // Example: on a screen 1080 pixels wide the preview becomes 1080 / 1.33 =
                      // 812.03, cast down to 812 pixels tall.
                      dialogListener.activity.videoPreview.getLayoutParams().height =
                          (int) (width / 1.33);
                    }

                    @Override
                    public void onError(Exception e) {
                      // A thumbnail that fails to load is reported as an invalid link, even though
                      // the title field has already been filled.
                      Toast.makeText(dialogListener.activity, R.string.please_enter_valid_link,
                          Toast.LENGTH_SHORT).show();
                    }
                  });
                }
              }

              @Override
              public void failure(APIError error) {
              }
            });
        // This runs right after queueing, not in a callback, so a rejected link is reported
        // through the error dialog rather than by keeping this one open.
        dialog.dismiss();
      }
    } catch (Exception e) {
      // Any exception while parsing or building the request lands here. The dialog stays open for
      // another try.
      e.printStackTrace();
      Toast.makeText(dialogListener.activity, R.string.please_enter_valid_link, Toast.LENGTH_SHORT)
          .show();
    }
  }
}
