/*
 * Shows a class's invite link and lets the user share it through the system share sheet, copy it
 * to the clipboard, or tap it to share. The link normally arrives as the "classInviteLink" extra.
 * When that extra is empty, the link is requested from GroupInvitationViewModel and written into
 * the text view once the response arrives. A response with status 400 opens a blocking error
 * dialog instead. Leaving the screen always reports RESULT_OK to the caller.
 */
package com.valmerix.leaderboardgroupchat;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.valmerix.clat.R;
import com.valmerix.databinding.ActivityInviteLinkBinding;
import com.valmerix.databinding.Class400ErrorDialogBinding;
import com.valmerix.datamodels.ClassInvitationLinkModel;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class InviteLinkActivity extends AppCompatActivity implements View.OnClickListener {

  private FirebaseAnalytics analytics;
  private ActivityInviteLinkBinding binding;
  private GroupInvitationViewModel viewModel;
  /**
   * Starts as the "classInviteLink" extra and is replaced by the fetched link when that extra is
   * null or empty.
   */
  private String inviteLink;
  private String className;

  private void closeScreen(View view) {
    onBackPressed();
  }

  private void setupViews() {
    binding.toolbar.backButton.setVisibility(View.VISIBLE);
    binding.toolbar.backButton.setOnClickListener(this::closeScreen);
    // With a className of "Physics" the toolbar reads "Physics Group".
    binding.toolbar.titleText.setText(String.format("%s Group", className));
    binding.inviteButton.setOnClickListener(this);
    binding.copyLink.setOnClickListener(this);
    binding.shareLink.setOnClickListener(this);
    binding.tvInviteLink.setText(inviteLink);
    binding.llInviteLink.setOnClickListener(this);
    binding.tvInviteLink.setOnClickListener(this);
  }

  private void showErrorDialog(String msg) {
    final Dialog dialog = new Dialog(this);
    dialog.setCancelable(false);
    // A local binding for the dialog layout, which shadows the activity's own binding field inside
    // this method.
    Class400ErrorDialogBinding binding = Class400ErrorDialogBinding.inflate(getLayoutInflater());
    dialog.setContentView(binding.getRoot());
    binding.tvHeader.setText(R.string.snap);
    binding.tvTitle.setText(msg);
    // The dialog is not cancelable, so this button is the only way to close it, and the screen
    // stays open afterwards.
    binding.tvAccept.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });

    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.show();
  }

  private void copyToClipboard(String link) {
    ClipboardManager clipboard =
        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    // Stored as plain text with the label "message".
    ClipData clip = ClipData.newPlainText("message", "" + link);
    clipboard.setPrimaryClip(clip);
    Toast.makeText(this, "Copied " + link, Toast.LENGTH_SHORT).show();
  }

  private void shareInviteLink() {
    // The parts are joined with single spaces: the join text, the class name, the follow-link
    // text, then the link itself.
    String message =
        getString(R.string.join_text) + " " + className + " " + getString(
            R.string.group_name_follow_link) + " "  + inviteLink;

    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_TEXT, message);
    // createChooser makes the system show an app picker each time, not a remembered default.
    startActivity(Intent.createChooser(shareIntent, getString(
        R.string.invite_friends)));
  }

  @Override
  public void onBackPressed() {
    // Reports RESULT_OK whether or not the user shared or copied anything.
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void onClick(View v) {
    // The invite button and the share button log different analytics events but run the same share
    // flow. A tap on the link text shares without logging any event.
    switch (v.getId()) {
      case R.id.invite:
        analytics.logEvent("gp_inviteScr_btn_click", null);
        shareInviteLink();
        break;
      case R.id.shareLink:
        analytics.logEvent("gp_inviteScr_link_share", null);
        shareInviteLink();
        break;
      case R.id.copyLink:
        analytics.logEvent("gp_inviteScr_link_copy", null);
        // Copies what the text view shows, which is the fetched link once it has arrived, not
        // necessarily the original extra.
        copyToClipboard(binding.tvInviteLink.getText().toString());
        break;
      case R.id.tvInviteLink:
        shareInviteLink();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityInviteLinkBinding.inflate(getLayoutInflater());
    AppUtils.setStatusBarTheme(this);
    setContentView(binding.getRoot());
    analytics = FirebaseAnalytics.getInstance(this);
    viewModel = new ViewModelProvider(this).get(GroupInvitationViewModel.class);
    analytics.logEvent("gp_inviteScr_view", null);
    int classId;
    if (getIntent() != null) {
      inviteLink = getIntent().getStringExtra("classInviteLink");
      // classId is -1 when the extra is absent and is only used for the fetch below.
      classId = getIntent().getIntExtra("classId", -1);
      className = getIntent().getStringExtra("className");

      // Fetch the link from the server only when the caller did not pass one
      if (TextUtils.isEmpty(inviteLink)) {
        viewModel.fetchInvitationLink(classId, this)
            .observe(this, new Observer<ClassInvitationLinkModel>() {
              @Override
              public void onChanged(ClassInvitationLinkModel classInvitationLinkModel) {
                // Status 400 shows the server's message. Any other status is treated as success
                // and its link replaces the displayed text.
                if (classInvitationLinkModel.getStatus() == 400) {
                  showErrorDialog(classInvitationLinkModel.getMessage());
                } else {
                  inviteLink = classInvitationLinkModel.getInviteLink();
                  binding.tvInviteLink.setText(inviteLink);
                }
                // Detaches after the first value, so later updates to the same LiveData do not
                // touch this screen again.
                viewModel.invitationLink.removeObserver(this);
              }
            });
      }
    }

    // Runs while still in onCreate. LiveData delivers values only once the activity is started, so
    // a fetched link always overwrites the initial, possibly empty, text set here and never the
    // reverse.
    setupViews();
  }
}
