/*
 * Shows a class group's leaderboard screen: onCreateView reads the class id, group name, invite
 * link and two flags from the arguments, then shows either an invite panel, a common-test list, or
 * a four-tab pager of child leaderboards plus common tests. Data comes from LeaderBoardViewModel
 * as LiveData, and each observer here detaches itself after its first value, so one request drives
 * one UI update. Tapping the filter card fetches the test list and opens it in a dialog whose rows
 * launch a test-detail activity. The invite views share the invite link, copy it, or open an
 * invite screen.
 */
package com.valmerix.leaderboardgroupchat;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.adapter.ClassCommonTestAdapter;
import com.valmerix.adapter.ClassTestListAdapter;
import com.valmerix.adapter.FragmentTitlePagerAdapter;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.databinding.DialogClassTestListBinding;
import com.valmerix.databinding.LeaderboardFragmentBinding;
import com.valmerix.datamodels.ClassCommonTestModel;
import com.valmerix.datamodels.ClassDetails;
import com.valmerix.datamodels.ClassTestList;
import com.valmerix.util.Logger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class GroupLeaderBoardFragment extends Fragment implements View.OnClickListener, ItemClickListener {

    private LeaderboardFragmentBinding binding;
    private LeaderBoardViewModel viewModel;
    private ClassDetails classDetails;
    private Dialog dialog;
    private ClassTestListAdapter testListAdapter;
    /**
     * Latest list delivered by loadTestList; openTestDetail indexes into it with the tapped row
     * position, so it must be the same list the dialog was built from.
     */
    private ArrayList<ClassTestList> testList;
    /**
     * 0 means no class is known yet: loadCommonTests makes no request on 0, and onCreateView reads
     * the id from the arguments only while it is still 0.
     */
    private int classId = 0;
    private String groupName;
    private FirebaseAnalytics analytics;
    /**
     * Set by the common-tests observer; the View all toggle in onClick reads its size to expand
     * the list.
     */
    private ArrayList<ClassCommonTestModel> commonTests;
    private ClassCommonTestAdapter commonTestAdapter;
    /**
     * Both come from the arguments and default to false; isNoDataAvailable chooses the
     * invite/common-test layout over the pager and is also passed to ClassCommonTestAdapter, while
     * isLessThanMinUser only matters when isNoDataAvailable is true.
     */
    private boolean isNoDataAvailable, isLessThanMinUser;
    private String inviteLink;
    /**
     * Order matches the pages added in setupViewPager and the indices 0 to 3 handled by its
     * page-change listener.
     */
    private String[] tabTitles = { "Top Scorers", "Top Accuracy", "Most Active", "Least Active" };

    public GroupLeaderBoardFragment() {

    }

    /**
     * Values are read from the fields at tap time, so inviteLink is null here if the arguments
     * carried no "classInviteLink".
     */
    private void openInviteActivity() {
        Intent intent = new Intent(getActivity(), InviteLinkActivity.class);
        intent.putExtra("className", groupName);
        intent.putExtra("classInviteLink", inviteLink);
        intent.putExtra("classId", classId);
        startActivity(intent);
    }

    /**
     * Shows the attempt-test panel up front, then switches back to the invite panel with a message
     * if the server returns no common tests. The activity, not the fragment, is the lifecycle
     * owner, so the observer would live until the activity is destroyed if it did not remove
     * itself.
     */
    private void loadCommonTests() {

        binding.rlInviteLinkData.setVisibility(View.GONE);
        binding.rlAttemptTest.setVisibility(View.VISIBLE);

        // With classId 0 no request is made, and the attempt-test panel stays visible with no
        // adapter set.
        if (classId != 0) {
            viewModel.getCommonTests(classId, getActivity()).observe(getActivity(),
                    new Observer<ArrayList<ClassCommonTestModel>>() {
                        @Override
                        public void onChanged(ArrayList<ClassCommonTestModel> commonTests) {

                            // Kept so the View all toggle in onClick can expand to the full count.
                            GroupLeaderBoardFragment.this.commonTests = commonTests;
                            if (commonTests == null || commonTests.size() == 0) {
                                binding.rlInviteLinkData.setVisibility(View.VISIBLE);
                                binding.rlAttemptTest.setVisibility(View.GONE);
                                binding.tvMessage.setText(R.string.add_more_friends_or_classmates_to_compete_with_them);
                            } else {
                                analytics.logEvent("gp_leader_commonTest_view", null);
                                showCommonTests(commonTests);
                            }
                            // This unregisters the observer, so one request produces one UI update.
                            viewModel.commonTestData.removeObserver(this);
                        }
                    });
        }
    }

    /**
     * classId and the group name are copied into fields as well as kept in the arguments, from
     * which onCreateView reads them back after the system recreates the fragment. A bundle
     * without "classId" gives 0, which skips the common-test fetch.
     */
    public static GroupLeaderBoardFragment newInstance(Bundle bundle) {
        GroupLeaderBoardFragment fragment = new GroupLeaderBoardFragment();
        fragment.setClassInfo(bundle.getInt("classId"), bundle.getString("ClassGroupName"));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The check reads the field this.testList rather than the parameter; loadTestList sets the
     * field to the same list just before calling, so the two agree.
     */
    private void showTestListDialog(ArrayList<ClassTestList> testList) {
        if (getActivity() == null) {
            return;
        }
        if (this.testList != null && this.testList.size() != 0) {

            // Dismisses any earlier dialog before the reference is replaced, so a second filter
            // tap does not leave an unreachable dialog on screen.
            if (dialog != null) {
                dialog.dismiss();
            }

            dialog = new Dialog(getActivity());
            DialogClassTestListBinding dialogBinding = DialogClassTestListBinding.inflate(getLayoutInflater());
            LinearLayout linearLayout = dialogBinding.getRoot();
            dialog.setContentView(linearLayout);
            // A transparent window background replaces the default dialog frame, so only the
            // inflated layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);

            // The fragment is passed as the ItemClickListener, so a tapped row arrives in
            // onItemClick and then openTestDetail with its position.
            testListAdapter = new ClassTestListAdapter(getActivity(), testList, classId, this);
            dialogBinding.optionsList.setLayoutManager(new LinearLayoutManager(getActivity()));
            dialogBinding.optionsList.setAdapter(testListAdapter);

            dialog.show();
        }
        else {
            // Reached for a null or empty list, including an empty server response.
            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the chosen test's name and guid plus classId, and launches through the activity with
     * request code 56, the same code onActivityResult checks before closing the dialog.
     */
    private void openTestDetail(int position) {

        analytics.logEvent("gp_leader_filter_by_test_click", null);

        Intent intent = new Intent(getActivity(), TestDetailTableActivity.class);
        intent.putExtra("testName", testList.get(position).getName());
        intent.putExtra("TestGuid", testList.get(position).getGuid());
        intent.putExtra("classId", classId);

        if (getActivity() == null) {
            return;
        }

        getActivity().startActivityForResult(intent, 56);
    }

    @Override
    public void onItemClick(View view, int position) {
        openTestDetail(position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return for request 56 closes the test list dialog; any other result
        // leaves it open for another pick.
        if (requestCode == 56 && resultCode == Activity.RESULT_OK) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Shows at most five rows at first. For 8 tests the View all link appears and the adapter
     * count is 5; for 3 tests the link is hidden and the count is 3.
     */
    private void showCommonTests(ArrayList<ClassCommonTestModel> commonTests) {

        if (commonTests != null) {
            commonTestAdapter = new ClassCommonTestAdapter(getActivity(), commonTests, isNoDataAvailable);
            binding.rvCommonTest.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.rvCommonTest.setAdapter(commonTestAdapter);

            if (commonTests.size() <= 5) {
                binding.tvViewAll.setVisibility(View.GONE);
                commonTestAdapter.setItemCount(commonTests.size());
            } else {
                binding.tvViewAll.setVisibility(View.VISIBLE);
                commonTestAdapter.setItemCount(5);
            }

            // setItemCount changes the count after the adapter was attached, so this refresh makes
            // the RecyclerView re-read it.
            commonTestAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every listed view routes to onClick, which tells them apart by view id.
     */
    private void setClickListeners() {
        binding.cvFilterTest.setOnClickListener(this);
        binding.copyLink.setOnClickListener(this);
        binding.shareLink.setOnClickListener(this);
        binding.invite.setOnClickListener(this);
        binding.invite2.setOnClickListener(this);
        binding.invite3.setOnClickListener(this);
        binding.tvViewAll.setOnClickListener(this);
        binding.tvInviteLink.setOnClickListener(this);
    }

    /**
     * Builds one bundle per tab. ResultType picks the metric (Percentage, Accuracy or Tests), and
     * isTopList false turns the second Tests tab into the least-active list. Each bundle carries
     * the invite link and classDetails' analysis, so classDetails must be set before this runs.
     */
    private void setupViewPager(ViewPager viewPager) {

        Bundle percentageBundle = new Bundle();
        percentageBundle.putBoolean("isTopList", true);
        percentageBundle.putString("classInviteLink", inviteLink);
        percentageBundle.putString("ResultType", "Percentage");
        percentageBundle.putParcelable("classLeaderBoardDetail", classDetails.getAnalysis());

        Bundle accuracyBundle = new Bundle();
        accuracyBundle.putBoolean("isTopList", true);
        accuracyBundle.putString("ResultType", "Accuracy");
        accuracyBundle.putString("classInviteLink", inviteLink);
        accuracyBundle.putParcelable("classLeaderBoardDetail", classDetails.getAnalysis());

        Bundle mostActiveBundle = new Bundle();
        mostActiveBundle.putBoolean("isTopList", true);
        mostActiveBundle.putString("classInviteLink", inviteLink);
        mostActiveBundle.putString("ResultType", "Tests");
        mostActiveBundle.putParcelable("classLeaderBoardDetail", classDetails.getAnalysis());

        Bundle leastActiveBundle = new Bundle();
        leastActiveBundle.putBoolean("isTopList", false);
        leastActiveBundle.putString("ResultType", "Tests");
        leastActiveBundle.putString("classInviteLink", inviteLink);
        leastActiveBundle.putParcelable("classLeaderBoardDetail", classDetails.getAnalysis());

        FragmentTitlePagerAdapter childFragmentPagerAdapter = new FragmentTitlePagerAdapter(getChildFragmentManager());
        childFragmentPagerAdapter.addFragment(LeaderboardFragment.newInstance(percentageBundle), tabTitles[0]);
        childFragmentPagerAdapter.addFragment(LeaderboardFragment.newInstance(accuracyBundle), tabTitles[1]);
        childFragmentPagerAdapter.addFragment(LeaderboardFragment.newInstance(mostActiveBundle), tabTitles[2]);
        childFragmentPagerAdapter.addFragment(LeaderboardFragment.newInstance(leastActiveBundle), tabTitles[3]);
        viewPager.setAdapter(childFragmentPagerAdapter);
        // Shrinks neighbouring pages down to half size as they move away from the centre
        viewPager.setPageTransformer(false, (view, position) -> {
            // For a centred page (position 0) this gives 1 and a scale of 1.0; half off screen
            // (±0.5) it gives 0.5 and a scale of 0.75; one page away (±1) it gives 0 and a scale
            // of 0.5.
            float normalizedposition = Math.abs(Math.abs(position) - 1);
            view.setScaleX(normalizedposition / 2 + 0.5f);
            view.setScaleY(normalizedposition / 2 + 0.5f);
        });


        // The listener is added after the adapter is set, so the first tab's view event is logged
        // here directly.
        analytics.logEvent("gp_leader_scorer_view", null);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);

                // Indices follow the order of the addFragment calls above.
                switch (i) {
                    case 0:
                        analytics.logEvent("gp_leader_scorer_view", null);
                        break;

                    case 1:
                        analytics.logEvent("gp_leader_accuracy_view", null);
                        break;

                    case 2:
                        analytics.logEvent("gp_leader_mostAct_view", null);
                        break;

                    case 3:
                        analytics.logEvent("gp_leader_leastAct_view", null);
                        break;
                }
            }
        });
    }

    /**
     * Needs an attached activity, since getActivity() is dereferenced directly; "" + link turns a
     * null link into the text "null".
     */
    private void copyToClipboard(String link) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("message", "" + link);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), "Copied " + link, Toast.LENGTH_SHORT).show();
    }

    /**
     * getTestList hands back a fresh LiveData for each call, and testListData then refers to it,
     * which is where the observer removes itself after the first answer.
     */
    private void loadTestList() {
        Logger.log("LeaderBoardFragment", String.valueOf(classId));
        viewModel.getTestList(classId, getActivity()).observe(getActivity(),
                new Observer<ArrayList<ClassTestList>>() {
                    @Override
                    public void onChanged(ArrayList<ClassTestList> testList) {

                        GroupLeaderBoardFragment.this.testList = testList;
                        showTestListDialog(GroupLeaderBoardFragment.this.testList);
                        viewModel.testListData.removeObserver(this);
                    }
                });
    }

    /**
     * The message joins the join text, group name, follow-link text and invite link with single
     * spaces; the chooser offers any app that accepts text/plain.
     */
    private void shareInviteLink() {
        String shareText = getString(R.string.join_text) + " " + groupName + " " + getString(R.string.group_name_follow_link) + " " + inviteLink;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.invite_friends)));
    }

    /**
     * A non-zero classId set here before the view is created stops onCreateView from overwriting
     * it with the arguments.
     */
    public void setClassInfo(int classId, String groupName) {
        this.classId = classId;
        this.groupName = groupName;
        Logger.log("LeaderBoardFragment", String.valueOf(classId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cvFilterTest:
                analytics.logEvent("gp_leader_filter_by_test_view", null);
                loadTestList();
                break;

            // All three views share the link through the chooser rather than copying it.
            case R.id.invite2: case R.id.shareLink: case R.id.tvInviteLink:
                shareInviteLink();
                break;

            case R.id.copyLink:
                // Copies the link as displayed, which onCreateView fills from inviteLink.
                copyToClipboard(binding.tvInviteLink.getText().toString());
                break;

            case R.id.invite3:
                openInviteActivity();
                break;

            case R.id.tvViewAll:
                // The current label decides the direction: View all expands to every common test,
                // and any other label collapses back to five. showCommonTests only makes this link
                // visible when there are more than five tests, after commonTestAdapter has been
                // created.
                if(binding.tvViewAll.getText().toString().equals(getActivity().getString(R.string.view_all))) {
                    binding.tvViewAll.setText(R.string.view_less);
                    commonTestAdapter.setItemCount(commonTests.size());

                } else {
                    binding.tvViewAll.setText(R.string.view_all);
                    commonTestAdapter.setItemCount(5);
                }
                commonTestAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Analytics is fetched first because the branches below log events straight away.
        analytics = FirebaseAnalytics.getInstance(getActivity());

        binding = LeaderboardFragmentBinding.inflate(getLayoutInflater());
        setClickListeners();
        viewModel = new ViewModelProvider(this).get(LeaderBoardViewModel.class);
        // Links the tab strip to the pager so the tabs take the pager adapter's titles once
        // setupViewPager sets it.
        binding.tabs.setupWithViewPager(binding.viewPager);

        if(getArguments() != null) {
            isNoDataAvailable = getArguments().getBoolean("isNoDataAvailable", false);
            isLessThanMinUser = getArguments().getBoolean("isLessThanMinUser", false);
            inviteLink = getArguments().getString("classInviteLink");
            if (classId == 0) {
                setClassInfo(getArguments().getInt("classId"), getArguments().getString("ClassGroupName"));
            }
        }

        // Three outcomes: too few members shows the invite message; no data but enough members
        // shows common tests to attempt; with data, both the pager and the common tests show. The
        // invite link text is filled in every case.
        if (isNoDataAvailable) {

            if (isLessThanMinUser) {
                analytics.logEvent("gp_leader_inviteAddFriend_view", null);
                binding.rlInviteLinkData.setVisibility(View.VISIBLE);
                binding.rlAttemptTest.setVisibility(View.GONE);
                binding.tvMessage.setText(R.string.add_friends_or_classmates_to_activate_leaderboard);

            } else {
                analytics.logEvent("gp_leader_inviteCommonTest_view", null);
                loadCommonTests();
            }
            binding.llLeaderboardData.setVisibility(View.GONE);
            binding.tvInviteLink.setText(inviteLink);
        } else {
            if (getArguments() != null) {
                // classDetails is read only in this branch because setupViewPager is its only
                // user.
                classDetails = getArguments().getParcelable("classDetailBean");
            }
            binding.llLeaderboardData.setVisibility(View.VISIBLE);
            binding.rlInviteLinkData.setVisibility(View.GONE);
            setupViewPager(binding.viewPager);
            loadCommonTests();
            binding.tvInviteLink.setText(inviteLink);
        }
        return binding.getRoot();
    }

    /**
     * Closes the test list dialog when the fragment stops, so it does not outlive the visible
     * screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
