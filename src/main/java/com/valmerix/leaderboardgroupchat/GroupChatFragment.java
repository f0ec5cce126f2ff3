/*
 * Shows a class group's chat posts as a paged list, plus a share menu that opens screens for
 * asking, sharing questions, content, tests or uploads. loadHistory sends the lastMessageTime
 * cursor. The first non-empty reply fills the list and installs the adapter's load-more callback,
 * which then runs showLoadMore to append a null marker row and request the next page. Each
 * non-empty reply moves the cursor to the date of its first post. When a screen opened from the
 * menu returns RESULT_OK, the list and cursor are reset and the history reloads after a delay.
 */
package com.valmerix.leaderboardgroupchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.activity.ForumActivity1;
import com.valmerix.activity.UploadActivity;
import com.valmerix.adapter.ClassPostAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.GroupChatBinding;
import com.valmerix.datamodels.ClassPost;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DateUtils;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Iterator;

public class GroupChatFragment extends Fragment implements View.OnClickListener {

  private GroupChatBinding binding;
  private ClassPostAdapter adapter;
  private int classId;
  private UserSessionStore session;
  /**
   * The paging cursor, sent as lastMessageDateTime, starts at the current time converted by
   * DateUtils.toServerTime and is reset the same way whenever the list is reloaded.
   */
  private long lastMessageTime = DateUtils.toServerTime(System.currentTimeMillis());

  /**
   * Shared by reference with the adapter. A null at the end marks a page load in progress and is
   * removed when that load succeeds or fails.
   */
  private ArrayList<ClassPost> posts;
  private String groupName;
  private FirebaseAnalytics analytics;

  private void showLoadMore() {
    // On an empty list, posts.get(-1) throws and the catch swallows it, so no page is requested.
    // Otherwise the null marker is added at most once, even if this runs again before the reply
    // arrives, and then the next page is loaded.
    try {
      if (posts.get(posts.size() - 1) != null) {
        posts.add(null);
        adapter.notifyItemInserted(posts.size() - 1);
      }
      loadHistory();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Class id and group name are stored under "classId" and "ClassGroupName" and read back in
   * onCreateView.
   */
  public static GroupChatFragment newInstance(int classId, String groupName) {
    GroupChatFragment fragment = new GroupChatFragment();
    Bundle args = new Bundle();
    args.putInt("classId", classId);
    args.putString("ClassGroupName", groupName);
    fragment.setArguments(args);
    return fragment;
  }

  private void bindClickListeners() {
    binding.llShare.setOnClickListener(this);
    binding.llAsk.setOnClickListener(this);
    binding.llContent.setOnClickListener(this);
    binding.llTest.setOnClickListener(this);
    binding.llQuestion.setOnClickListener(this);
    binding.llUpload.setOnClickListener(this);
    binding.rlShareLayout.setOnClickListener(this);
  }

  /**
   * This is installed from loadHistory's success only when a non-empty page fills an empty list,
   * so an empty history never starts paging.
   */
  private void setLoadMoreListener() {
    adapter.setLoadMoreCallback(() -> {
      showLoadMore();
    });
  }

  private void loadHistory() {
    // The full placeholder appears only for the first page; later pages show the adapter's null
    // marker row instead.
    if (posts.size() == 0) {
      binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
      binding.placeholder.tvPlaceholder.setText(AppUtils.getNextQuote(getActivity()));
      binding.placeholder.progressWheel.startSpinning();
      binding.placeholder.progressWheel.setVisibility(View.VISIBLE);
      binding.placeholder.llNoInternet.setVisibility(View.GONE);
    }
    // groupId carries the class id. Because lastMessageDateTime is the current cursor, calls made
    // before the cursor moves request the same page.
    CommonParams params = new CommonParams.Builder()
        .add("token", session.getToken())
        .add("apiKey", "YOUR_API_KEY")
        .add("groupId", classId)
        .add("lastMessageDateTime", lastMessageTime)
        .build();
    RestClient.getNewApiInterface().getClassGroupChatHistory(params.getMap()).enqueue(
        new ResponseResolver<ArrayList<ClassPost>>(getActivity(),
            "Class_GroupChat_History", params.toString()) {
          @Override
          public void failure(APIError error) {
            // With rows already shown, a failure drops the load-more marker and re-enables paging
            // instead of covering the rows with the placeholder.
            if (posts.size() > 0) {
              if (posts.get(posts.size() - 1) == null) {
                posts.remove(posts.size() - 1);
                // After removing the marker, posts.size() equals the marker's old index, which is
                // the position notifyItemRemoved needs.
                adapter.notifyItemRemoved(posts.size());
              }
              adapter.resetLoadMore();
              return;
            }
            // With no rows shown, the placeholder displays either the no-internet row or the
            // server's message.
            binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
            if (error.isNoInternet()) {
              binding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
            } else {
              binding.placeholder.tvPlaceholder.setText(error.getMessage());
              binding.placeholder.llNoInternet.setVisibility(View.GONE);
            }
            binding.placeholder.progressWheel.stopSpinning();
            binding.placeholder.progressWheel.setVisibility(View.GONE);
          }

          @Override
          public void success(ArrayList<ClassPost> data) {
            // Every reply hides the placeholder first, so an empty first page is shown through
            // emptyState instead.
            binding.placeholder.progressWheel.stopSpinning();
            binding.placeholder.progressWheel.setVisibility(View.GONE);
            binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
            // drop posts that carry neither text nor attached data
            Iterator<ClassPost> it = data.iterator();
            while (it.hasNext()) {
              ClassPost current = it.next();
              if (TextUtils.isEmpty(current.getMessage()) && current.getDataObject() == null) {
                it.remove();
              }
            }
            // Posts dropped by the filter do not count here, so a first reply made only of such
            // posts shows the empty state.
            if (posts.size() == 0) {
              if (data.size() == 0) {
                binding.emptyState.getRoot().setVisibility(View.VISIBLE);
              } else {
                // A single first post gets a reverse layout, and more than one gets a normal
                // top-to-bottom layout; either way, the layout manager on the same RecyclerView is
                // replaced.
                if (data.size() == 1) {
                  LinearLayoutManager layoutManager = new LinearLayoutManager(GroupChatFragment.this.getActivity());
                  layoutManager.setReverseLayout(true);
                  binding.rvChat.setLayoutManager(layoutManager);
                } else {
                  binding.rvChat
                      .setLayoutManager(new LinearLayoutManager(GroupChatFragment.this.getActivity()));
                }
                binding.emptyState.getRoot().setVisibility(View.GONE);
                // The cursor becomes the date of the reply's first post; a reply dated [d1, d2,
                // d3] makes the next request send d1.
                lastMessageTime = data.get(0).getDate();
                posts.addAll(data);
                adapter.notifyDataSetChanged();
                // Paging is enabled only once the list has rows.
                setLoadMoreListener();
              }
            } else {
              // The trailing null marker from showLoadMore is dropped before appending, and the
              // range-changed call refreshes the row that is now last.
              if (posts.get(posts.size() - 1) == null) {
                posts.remove(posts.size() - 1);
                adapter.notifyItemRemoved(posts.size());
                adapter.notifyItemRangeChanged(posts.size() - 1, 1);
              }

              if (data.size() != 0) {
                lastMessageTime = data.get(0).getDate();
                // Later pages are appended in reverse reply order. With 10 rows and a 3-post
                // reply, i runs from 11 to 13 (three passes) while j goes 2, 1, 0, so rows 10, 11
                // and 12 hold data[2], data[1] and data[0].
                int previousSize = posts.size();
                int itemCount = previousSize + data.size();
                int j = data.size() - 1;
                for (int i = previousSize + 1; i <= itemCount; i++) {
                  posts.add(data.get(j));
                  adapter.notifyItemInserted(posts.size() - 1);
                  j--;
                }
                // Only a non-empty page re-arms the adapter's load-more here.
                adapter.resetLoadMore();
              }
            }
          }
        });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 683 comes back from the ask, content, test and upload screens, and 6434 from
    // the question screen. On RESULT_OK, both clear the list, show the loading placeholder, reset
    // the cursor and reload, after 3000 ms or 5000 ms respectively.
    if (requestCode == 683) {
      if (resultCode == Activity.RESULT_OK) {
        posts.clear();
        adapter.notifyDataSetChanged();
        binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
        binding.placeholder.tvPlaceholder.setText(AppUtils.getNextQuote(getActivity()));
        binding.placeholder.progressWheel.startSpinning();
        binding.placeholder.progressWheel.setVisibility(View.VISIBLE);
        binding.placeholder.llNoInternet.setVisibility(View.GONE);

        // Resetting the cursor makes the reload start from the current time, like the first load,
        // instead of continuing the old paging.
        lastMessageTime = DateUtils.toServerTime(System.currentTimeMillis());
        // The no-argument Handler posts to the calling thread's looper, here the main thread, so
        // loadHistory runs there after the delay.
        new Handler().postDelayed(() -> {
          loadHistory();
        }, 3000);
      }
    } else if (requestCode == 6434) {
        if (resultCode == Activity.RESULT_OK) {
          posts.clear();
          adapter.notifyDataSetChanged();
          binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
          binding.placeholder.tvPlaceholder.setText(AppUtils.getNextQuote(getActivity()));
          binding.placeholder.progressWheel.startSpinning();
          binding.placeholder.progressWheel.setVisibility(View.VISIBLE);
          binding.placeholder.llNoInternet.setVisibility(View.GONE);

          lastMessageTime = DateUtils.toServerTime(System.currentTimeMillis());
          new Handler().postDelayed(() -> {
            loadHistory();
          }, 5000);
        }
      }
  }

  @Override
  public void onClick(View v) {
    // Each share option logs an analytics event and starts its screen for a result with the class
    // id. Every option except llAsk also closes the share sheet; llShare opens it, and tapping
    // rlShareLayout itself closes it.
    switch (v.getId()) {
      case R.id.llAsk:
        analytics.logEvent("gp_discuss_ask", null);
        Intent askIntent = new Intent(getActivity(), ForumActivity1.class);
        askIntent.putExtra("classId", classId);
        startActivityForResult(askIntent, 683);
        break;
      case R.id.llQuestion:
        analytics.logEvent("gp_share_ques", null);
        Intent questionIntent = new Intent(getActivity(), AttachQuestionActivity.class);
        questionIntent.putExtra("classId", classId);
        startActivityForResult(questionIntent, 6434);
        binding.rlShareLayout.setVisibility(View.GONE);
        break;
      case R.id.llContent:
        analytics.logEvent("gp_share_docs", null);
        Intent contentIntent = new Intent(getActivity(), AttachContentActivity.class);
        contentIntent.putExtra("classId", classId);
        startActivityForResult(contentIntent, 683);
        binding.rlShareLayout.setVisibility(View.GONE);
        break;
      case R.id.llTest:
        analytics.logEvent("gp_share_tests", null);
        Intent testIntent = new Intent(getActivity(), AttachTestActivity.class);
        testIntent.putExtra("classId", classId);
        startActivityForResult(testIntent, 683);
        binding.rlShareLayout.setVisibility(View.GONE);
        break;
      case R.id.llUpload:
        analytics.logEvent("gp_share_upload", null);
        Intent uploadIntent = new Intent(getActivity(), UploadActivity.class);
        uploadIntent.putExtra("classId", classId);
        startActivityForResult(uploadIntent, 683);
        binding.rlShareLayout.setVisibility(View.GONE);
        break;
      case R.id.llShare:
        analytics.logEvent("gp_discuss_share", null);
        binding.rlShareLayout.setVisibility(View.VISIBLE);
        break;
      case R.id.rlShareLayout:
        binding.rlShareLayout.setVisibility(View.GONE);
        break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The session and binding must exist before loadHistory runs at the end of this method, and
    // analytics before any click reaches onClick.
    session = new UserSessionStore(getActivity());
    analytics = FirebaseAnalytics.getInstance(getActivity());
    binding = GroupChatBinding.inflate(getLayoutInflater());
    if (getArguments() != null) {
      // Arguments are read here rather than in onCreate; without them, classId stays 0 and
      // groupName stays null.
      classId = getArguments().getInt("classId", 0);
      groupName = getArguments().getString("ClassGroupName");
    }
    posts = new ArrayList<>();

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

    binding.rvChat.setLayoutManager(layoutManager);
    // The adapter receives the RecyclerView and group name along with the posts list; its
    // load-more callback is attached later, in loadHistory's success.
    adapter = new ClassPostAdapter(getActivity(), posts, binding.rvChat, groupName);
    binding.rvChat.setAdapter(adapter);
    bindClickListeners();

    loadHistory();
    return binding.getRoot();
  }
}
