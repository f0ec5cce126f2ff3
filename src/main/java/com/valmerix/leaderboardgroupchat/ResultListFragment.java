/*
 * Shows one ranked list of a test's results in a RecyclerView, with a header naming the result
 * type. The type ("Marks" or "Accuracy") and whether it is a top list or a low-performing list
 * come from the creating bundle. They are kept both in fields and in the fragment arguments.
 * onCreateView reads the test details from the arguments, refills the filter if the fields were
 * lost, and builds the adapter from these three values.
 */
package com.valmerix.leaderboardgroupchat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.adapter.ResultsAdapter;
import com.valmerix.databinding.FragmentTestInnerLeaderboardBinding;
import com.valmerix.datamodels.ClassTestDetails;

public class ResultListFragment extends Fragment  {

    private ResultsAdapter adapter;
    private FragmentTestInnerLeaderboardBinding binding;
    private ClassTestDetails testDetails;
    private String resultType;
    /**
     * False selects the low-performing list, as used for the third tab of TestDetailTableActivity.
     */
    private boolean isTopList;

    /**
     * The filter is copied into fields here. The same bundle becomes the arguments, from
     * which onCreateView reads the test details, and the filter when the fields are empty.
     */
    public static ResultListFragment newInstance(Bundle bundle) {
        ResultListFragment fragment = new ResultListFragment();
        fragment.setResultFilter(bundle.getString("ResultType"), bundle.getBoolean("isTopList"));
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupRecyclerView() {
        // When the arguments carry no "ClassTestDetail", no adapter is attached and the list stays
        // empty.
        if (testDetails != null) {
            adapter = new ResultsAdapter(getActivity(), testDetails, resultType, isTopList);
            binding.leaderBoardList.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.leaderBoardList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    public void setResultFilter(String resultType, boolean isTopList) {
        this.resultType = resultType;
        this.isTopList = isTopList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflated without the container, so the layout's root parameters are not resolved against
        // a parent.
        binding = FragmentTestInnerLeaderboardBinding.inflate(getLayoutInflater());

        if (getArguments() != null){
            testDetails = getArguments().getParcelable("ClassTestDetail");
            // The fields are null after the system recreates the fragment through its no-argument
            // constructor, so the filter is read back from the arguments.
            if (resultType == null) {
                setResultFilter(getArguments().getString("ResultType"), getArguments().getBoolean("isTopList"));
            }
        }
        // The raw type string, such as "Marks", is shown as the header text.
        binding.resultTypeText.setText(resultType);

        setupRecyclerView();

        return binding.getRoot();
    }
}
