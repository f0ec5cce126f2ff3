/*
 * Shows an AnalysisAdapter2 list built from a ClassDetails.AnalysisBean carried in the fragment
 * arguments, with the result type as a label above it. newInstance stores the caller's bundle as
 * the arguments and copies its two options into fields. onCreateView reads the analysis, restores
 * the options from the arguments when the fields are empty, then calls setupAdapter to attach the
 * list.
 */
package com.valmerix.leaderboardgroupchat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.adapter.AnalysisAdapter2;
import com.valmerix.databinding.FragmentClassInnerLeaderboardBinding;
import com.valmerix.datamodels.ClassDetails;

public class LeaderboardFragment extends Fragment {

  private FragmentClassInnerLeaderboardBinding binding;
  private AnalysisAdapter2 adapter;
  private String resultType;
  private boolean topList;
  private ClassDetails.AnalysisBean analysis;

  public static LeaderboardFragment newInstance(Bundle bundle) {
    LeaderboardFragment fragment = new LeaderboardFragment();
    // Result type and top-list flag are copied into plain fields, and read back from the
    // arguments in onCreateView after the system recreates the fragment.
    fragment.setOptions(bundle.getString("ResultType"), bundle.getBoolean("isTopList"));
    fragment.setArguments(bundle);
    return fragment;
  }

  private void setupAdapter() {
    // Without an analysis in the arguments, no layout manager or adapter is set and the list stays
    // blank.
    if (analysis != null) {
      adapter = new AnalysisAdapter2(getActivity(), analysis, resultType, topList);
      binding.rvLeaderBoard.setLayoutManager(new LinearLayoutManager(getActivity()));
      binding.rvLeaderBoard.setAdapter(adapter);
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }
  }

  public void setOptions(String resultType, boolean topList) {
    this.resultType = resultType;
    this.topList = topList;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    binding = FragmentClassInnerLeaderboardBinding.inflate(getLayoutInflater());

    if (getArguments() != null) {
      // Read under "classLeaderBoardDetail"; this is null when the bundle does not contain it.
      analysis = getArguments().getParcelable("classLeaderBoardDetail");
      // A null resultType, as after the system recreates the fragment without newInstance, is
      // refilled from the arguments along with the top-list flag.
      if (resultType == null) {
        setOptions(getArguments().getString("ResultType"),
            getArguments().getBoolean("isTopList"));
      }
    }
    binding.tvResultType.setText(resultType);
    setupAdapter();
    return binding.getRoot();
  }
}
