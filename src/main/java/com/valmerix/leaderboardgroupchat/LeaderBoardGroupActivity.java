/*
 * Hosts a class group screen with a leaderboard tab and a discussion tab in a ViewPager. The tab
 * set is chosen from the class details fetched through LeaderBoardGroupViewModel. The settings
 * icon opens GroupDetailActivity with those details, and its result either closes this screen or
 * renames the group in place. classDetails stays null until a successful response arrives, and
 * openSettings depends on it being set. Back navigation reports RESULT_OK when the screen was
 * opened from home or the name changed. Otherwise it falls back to the default back behaviour.
 */
package com.valmerix.leaderboardgroupchat;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.valmerix.adapter.FragmentTitlePagerAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.ActivityLeaderBoardGroupBinding;
import com.valmerix.databinding.Class400ErrorDialogBinding;
import com.valmerix.databinding.DialogClassLeaderboardFirstOpenIntroBinding;
import com.valmerix.datamodels.ClassDetails;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;

public class LeaderBoardGroupActivity extends AppCompatActivity implements View.OnClickListener {

  private ActivityLeaderBoardGroupBinding binding;
  private FragmentTitlePagerAdapter adapter;
  private String className;
  private int classId;
  private String classInviteLink;
  private LeaderBoardGroupViewModel viewModel;
  private ClassDetails classDetails;
  /**
   * True when the caller set "is_from_home_to_leaderboard". It makes back navigation report
   * RESULT_OK.
   */
  private boolean isFromHome;
  /**
   * Set after settings returns a new name, so that the caller is told the group changed.
   */
  private boolean nameChanged;

  private void loadClassDetails(int classId) {
    viewModel.getClassDetails(classId, this)
        .observe(this, new Observer<ClassDetails>() {
          @Override
          public void onChanged(ClassDetails classDetails) {


            // Status 400 shows an error dialog that closes the screen. A response with null
            // class_details and any other status leaves only the header showing.
            if (classDetails.getStatus() == 400) {
              showErrorDialog(classDetails.getMessage());
            } else if (classDetails.getClass_details() != null) {
              LeaderBoardGroupActivity.this.classDetails = classDetails;
              binding.tvTitle.setText(classDetails.getClass_details().getName());
// With 3 participants and a minimum of 5, the "not enough members" placeholder tabs are shown.
// With 5 of 5 but no most-scored analysis, the placeholder tabs are shown with the flag false.
// Only when both checks pass are the full leaderboard tabs built.
if (classDetails.getClass_details().getTotalParticipants()<classDetails.getClass_details().getMinimumParticipants())
  {
    showNoDataTabs(true);

  } else if (classDetails.getClass_details().getTotalParticipants()>=classDetails.getClass_details().getMinimumParticipants() && (
  classDetails.getAnalysis().getMostScored()==null ||  classDetails.getAnalysis().getMostScored().isEmpty()))
{
  showNoDataTabs(false);

              } else {
                setupLeaderboardTabs(classDetails);
              }
            }
            // Removes itself after handling one value, so a later emission from the shared
            // LiveData does not rebuild the tabs.
            viewModel.classDetailsLiveData.removeObserver(this);
          }
        });
  }

  private void openSettings() {
    Intent intent = new Intent(this, GroupDetailActivity.class);
    intent.putExtra("classDetailBean",
        classDetails.getClass_details());
    intent.putExtra("classInviteLink", classInviteLink);
    // Request code 55 is the one onActivityResult checks for.
    startActivityForResult(intent, 55);
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  private void setupHeader() {
    binding.tvTitle.setText(String.format("%s Group", className));
    binding.ivBackButton.setVisibility(View.VISIBLE);
    binding.ivSettings.setVisibility(View.VISIBLE);
    binding.ivSettings.setOnClickListener(this);
    binding.ivBackButton.setOnClickListener(this);
  }

  private void setupLeaderboardTabs(ClassDetails classDetails) {
    // With data available, the leaderboard is the first tab and discussion the second. The
    // leaderboard fragment receives the whole ClassDetails response.
    adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager());
    Bundle bundle = new Bundle();
    bundle.putInt("classId", classId);
    bundle.putString("ClassGroupName", className);
    bundle.putParcelable("classDetailBean", classDetails);
    bundle.putString("classInviteLink", classInviteLink);

    GroupLeaderBoardFragment leaderBoardFragment = GroupLeaderBoardFragment.newInstance(bundle);
    adapter.addFragment(leaderBoardFragment, getString(R.string.leaderboard_title));

    GroupChatFragment discussionForumFragment = GroupChatFragment.newInstance(classId, className);
    adapter.addFragment(discussionForumFragment, getString(R.string.discussion));

    binding.viewPager.setAdapter(adapter);
    // Pages shrink towards 50% as they move away from the centre
    binding.viewPager.setPageTransformer(false,(page, position) -> {
        float normalizedPosition =
            Math.abs(Math.abs(position) - 1.0f);
        page.setScaleX(normalizedPosition / 2 + 0.5f);
        page.setScaleY(normalizedPosition / 2 + 0.5f);
      });
  }

  /**
   * Used when there is no leaderboard data. Discussion comes first here, so the screen opens on
   * it. The leaderboard fragment gets flags telling it why there is no data, instead of the class
   * details.
   */
  private void showNoDataTabs(boolean isLessThanMinUser) {
    Bundle bundle = new Bundle();
    bundle.putInt("classId", classId);
    bundle.putString("ClassGroupName", className);
    bundle.putBoolean("isLessThanMinUser", isLessThanMinUser);
    bundle.putBoolean("isNoDataAvailable", true);
    bundle.putString("classInviteLink", classInviteLink);

    // A new adapter replaces any earlier one on the ViewPager.
    adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager());
    Fragment discussionForumFragment =
        GroupChatFragment.newInstance(classId, className);
    adapter.addFragment(discussionForumFragment, getString(R.string.discussion));

    Fragment leaderBoardFragment = GroupLeaderBoardFragment.newInstance(bundle);
    adapter.addFragment(leaderBoardFragment, getString(R.string.leaderboard_title));
    binding.viewPager.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  private void showErrorDialog(String msg) {
    final Dialog dialog = new Dialog(this);
    dialog.setCancelable(false);
    Class400ErrorDialogBinding binding = Class400ErrorDialogBinding.inflate(getLayoutInflater());
    dialog.setContentView(binding.getRoot());
    binding.tvHeader.setText(R.string.snap);
    binding.tvTitle.setText(msg);
    // Unlike the invite screen's dialog, this one shows the icon.
    binding.ivIcon.setVisibility(View.VISIBLE);
    binding.tvAccept.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
        // Accepting also closes the activity, because the screen has no usable data after a 400.
        finish();
      }
    });

    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.show();
  }

  private void showFirstTimeDialog() {
    final Dialog dialog = new Dialog(this);
    dialog.setCancelable(false);

    DialogClassLeaderboardFirstOpenIntroBinding binding = DialogClassLeaderboardFirstOpenIntroBinding.inflate(getLayoutInflater());
    dialog.setContentView(binding.getRoot());
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    binding.tvAccept.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
    // The preference is written as soon as the dialog is shown, not when it is accepted, so it
    // appears at most once even if the user leaves without tapping.
    AppUtils.setBooleanPref(this, "pref_has_opened_leaderboard", true);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 55 && resultCode == RESULT_OK) {
      // A RESULT_OK with no new name closes this screen and passes RESULT_OK upward.
      if (data == null || TextUtils.isEmpty(data.getStringExtra("ClassGroupName"))) {
        setResult(RESULT_OK);
        finish();
      } else {
        className = data.getStringExtra("ClassGroupName");

        // classDetails can still be null if the details never loaded. In that case only the title
        // is updated.
        if (classDetails != null) {
          // Keeps the stored details in step, so reopening settings shows the new name.
          classDetails.getClass_details().setName(className);
        }
        binding.tvTitle.setText(String.format("%s Group", className));

        nameChanged = true;
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Either condition makes the caller receive RESULT_OK. Otherwise the default back handling
    // runs and no result is set here.
    if (isFromHome || nameChanged) {
      Logger.log("onBackPressed1","onBackPressed1");
      setResult(RESULT_OK);
      finish();
    } else {
      Logger.log("onBackPressed2","onBackPressed2");
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.ivBackButton) {
      onBackPressed();
    } else if (id == R.id.ivSettings) {
      // Settings need the loaded details. Before a successful response, the user only sees a
      // toast.
      if (classDetails != null) {
        openSettings();
      } else {
        Toast.makeText(LeaderBoardGroupActivity.this, "Data not found", Toast.LENGTH_SHORT)
            .show();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.setStatusBarTheme(this);

    binding = ActivityLeaderBoardGroupBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    // Intro dialog is shown only on the first visit
    if (!AppUtils.getBooleanPref(this, "pref_has_opened_leaderboard")) {
      showFirstTimeDialog();
    }

    if (getIntent() != null) {
      classId = getIntent().getIntExtra("classId", -1);
      classInviteLink = getIntent().getStringExtra("classInviteLink");
      className = getIntent().getStringExtra("ClassGroupName");
      isFromHome = getIntent().getBooleanExtra("is_from_home_to_leaderboard", false);
    }

    viewModel = new ViewModelProvider(this).get(LeaderBoardGroupViewModel.class);
    setupHeader();
    // Linked before any adapter exists. The TabLayout picks up the adapter set later by
    // setupLeaderboardTabs or showNoDataTabs.
    binding.tabLayout.setupWithViewPager(binding.viewPager);
    if(viewModel!=null){
      // classId is -1 when the extra is missing and is sent to the server as is.
      loadClassDetails(classId);
    }

  }
}
