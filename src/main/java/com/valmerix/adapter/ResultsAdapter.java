/*
 * Copies the test's user results into a list of its own, sorts it once in the constructor and
 * binds each entry to an item_class_top_list row with picture, name, rank and score. The order is
 * descending by accuracy when resultType equals "Accuracy" ignoring case, and by marks otherwise.
 * A list that is not the top list is reversed into ascending order. The rank shown comes from the
 * data, not from the row position.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmerix.clat.R;
import com.valmerix.databinding.ItemClassTopListBinding;
import com.valmerix.datamodels.ClassTestDetails;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The class members' results of one test, ranked by marks or by accuracy (resultType "Marks" or
 * "Accuracy"); the top list puts the best first, the other list the lowest first.
 */
public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.ResultViewHolder> {

    private final Activity activity;
    private final String resultType;
    private final ArrayList<ClassTestDetails.UsersResultsBean> results = new ArrayList<>();

    public ResultsAdapter(Activity activity, ClassTestDetails testDetails, String resultType, boolean isTopList) {
        this.activity = activity;
        this.resultType = resultType;
        // A null testDetails or a null results list leaves the adapter empty.
        if (testDetails != null && testDetails.getUsers_results() != null)
            results.addAll(testDetails.getUsers_results());
        final boolean byAccuracy = "Accuracy".equalsIgnoreCase(resultType);
        // Comparing b before a gives descending order: marks 40, 75, 60 sort to 75, 60, 40, and a
        // list that is not the top list then shows 40, 60, 75.
        Collections.sort(results, (a, b) -> byAccuracy ? Double.compare(b.getAccuracy(), a.getAccuracy())
                : Double.compare(b.getMarks(), a.getMarks()));
        if (!isTopList)
            Collections.reverse(results);
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultViewHolder(ItemClassTopListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        ClassTestDetails.UsersResultsBean result = results.get(position);
        // Without an activity or an image link the placeholder is set directly, which also
        // replaces a picture left over from a recycled row.
        if (activity != null && !TextUtils.isEmpty(result.getProfileImg())) {
            Glide.with(activity)
                    .load(result.getProfileImg().replace(" ", "+"))
                    .placeholder(R.mipmap.user_icon_placeholder)
                    .into(holder.binding.ivUserImage);
        } else {
            holder.binding.ivUserImage.setImageResource(R.mipmap.user_icon_placeholder);
        }
        holder.binding.tvUserName.setText(result.getUserName());
        holder.binding.tvRank.setText(String.valueOf(result.getRank()));
        // Accuracy is shown with a percent sign, so 82.5 appears as "82.5%"; marks appear as the
        // plain number.
        holder.binding.tvScore.setText("Accuracy".equalsIgnoreCase(resultType)
                ? String.format("%s%%", result.getAccuracy()) : String.valueOf(result.getMarks()));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class ResultViewHolder extends RecyclerView.ViewHolder {
        final ItemClassTopListBinding binding;

        ResultViewHolder(ItemClassTopListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
