/*
 * Fills a list of student rows (photo, name, rank and a score) from one analysis result, and picks
 * one of four lists from analysisType and showTopPerformers. Binding and counting make that choice
 * separately: onBindViewHolder reads the row from the chosen list, and getItemCount returns that
 * list's size, so a new type or flag must be added to both. The type is matched against
 * "Percentage", "Accuracy" and "Tests" ignoring case. A null type or any other value gives no
 * rows.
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
import com.valmerix.datamodels.ClassDetails;

public class AnalysisAdapter2 extends RecyclerView.Adapter<AnalysisAdapter2.AnalysisViewHolder> {

    private Activity activity;
    /**
     * Holds all four lists and is read on every bind and count, so changes to its lists show only
     * after the adapter is notified.
     */
    private ClassDetails.AnalysisBean analysis;
    /**
     * True selects the most scored, most accurate or most active list. False is bound only for
     * "Tests", where it selects the least active list.
     */
    private boolean showTopPerformers;
    private String analysisType;

    public AnalysisAdapter2(Activity activity, ClassDetails.AnalysisBean analysis, String analysisType, boolean showTopPerformers) {
        this.activity = activity;
        this.analysis = analysis;
        this.showTopPerformers = showTopPerformers;
        this.analysisType = analysisType;
    }


    @Override
    public void onBindViewHolder(AnalysisViewHolder holder, int position) {
        // With a null analysis or type no view is touched, so a recycled row keeps what it showed
        // before.
        if (analysis == null || analysisType == null) {
            return;
        }

        // Each branch fills the same rank and score views: Percentage puts avgPercentage in the
        // score view, Accuracy puts avgAccuracy there and both Tests branches put the activity
        // count there.
        if (showTopPerformers && analysisType.equalsIgnoreCase("Percentage")) {

            // The guard stops get(position) from throwing on a null or empty list. getItemCount
            // already returns 0 in that case.
            if (analysis.getMostScored() == null || analysis.getMostScored().size() == 0)
                return;

            ClassDetails.AnalysisBean.MostScoredBean bean = (ClassDetails.AnalysisBean.MostScoredBean) analysis.getMostScored().get(position);
            // Without an activity the image load is skipped, but the name, rank and score are
            // still filled.
            if (activity != null) {
                // Spaces in the profile URL become '+' before loading; an empty URL shows the
                // placeholder.
                Glide.with(activity)
                        .load(TextUtils.isEmpty(bean.getProfileImg()) ? null : bean.getProfileImg().replace(" ", "+"))
                        .placeholder(R.mipmap.user_icon_placeholder)
                        .into(holder.binding.ivUserImage);
            }
            holder.binding.tvUserName.setText(bean.getUserName());
            holder.binding.tvRank.setText(bean.getAvgRank());
            holder.binding.tvScore.setText(bean.getAvgPercentage());

        } else if (showTopPerformers && analysisType.equalsIgnoreCase("Accuracy")) {

            if (analysis.getMostAcurate() == null || analysis.getMostAcurate().size() == 0)
                return;

            ClassDetails.AnalysisBean.MostAcurateBean bean = (ClassDetails.AnalysisBean.MostAcurateBean) analysis.getMostAcurate().get(position);
            if (activity != null) {
                Glide.with(activity)
                        .load(TextUtils.isEmpty(bean.getProfileImg()) ? null : bean.getProfileImg().replace(" ", "+"))
                        .placeholder(R.mipmap.user_icon_placeholder)
                        .into(holder.binding.ivUserImage);
            }
            holder.binding.tvUserName.setText(bean.getUserName());
            holder.binding.tvRank.setText(bean.getAvgRank());
            holder.binding.tvScore.setText(bean.getAvgAccuracy());

        } else if (showTopPerformers && analysisType.equalsIgnoreCase("Tests")) {

            if (analysis.getMostActive() == null || analysis.getMostActive().size() == 0)
                return;

            ClassDetails.AnalysisBean.MostActiveBean bean = (ClassDetails.AnalysisBean.MostActiveBean) analysis.getMostActive().get(position);
            if (activity != null) {
                Glide.with(activity)
                        .load(TextUtils.isEmpty(bean.getProfileImg()) ? null : bean.getProfileImg().replace(" ", "+"))
                        .placeholder(R.mipmap.user_icon_placeholder)
                        .into(holder.binding.ivUserImage);
            }
            holder.binding.tvUserName.setText(bean.getUserName());
            holder.binding.tvRank.setText(bean.getAvgRank());
            // String.valueOf turns the count into text before it reaches setText, so a count of 12
            // shows as "12".
            holder.binding.tvScore.setText(String.valueOf(bean.getCount()));

        } else if (!showTopPerformers && analysisType.equalsIgnoreCase("Tests")) {

            if (analysis.getLeastActive() == null || analysis.getLeastActive().size() == 0)
                return;

            ClassDetails.AnalysisBean.LeastActiveBean bean = (ClassDetails.AnalysisBean.LeastActiveBean) analysis.getLeastActive().get(position);
            if (activity != null) {
                Glide.with(activity)
                        .load(TextUtils.isEmpty(bean.getProfileImg()) ? null : bean.getProfileImg().replace(" ", "+"))
                        .placeholder(R.mipmap.user_icon_placeholder)
                        .into(holder.binding.ivUserImage);
            }
            holder.binding.tvUserName.setText(bean.getUserName());
            holder.binding.tvRank.setText(bean.getAvgRank());
            holder.binding.tvScore.setText(String.valueOf(bean.getCount()));

        }
    }

    @Override
    public AnalysisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        ItemClassTopListBinding binding = ItemClassTopListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AnalysisViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // A null type returns 0 before analysis is read.
        if (analysisType == null)
            return 0;

        // Counts for "Accuracy" and "Percentage" do not depend on showTopPerformers, so with it
        // false those rows are counted but left unbound.
        if (analysisType.equalsIgnoreCase("Accuracy")) {
            if (analysis.getMostAcurate() == null || analysis.getMostAcurate().size() == 0)
                return 0;
            return analysis.getMostAcurate().size();
        } else if (analysisType.equalsIgnoreCase("Percentage")) {
            if (analysis.getMostScored() == null || analysis.getMostScored().size() == 0)
                return 0;
            return analysis.getMostScored().size();
        } else if (analysisType.equalsIgnoreCase("Tests")) {
            // For "Tests" the count follows the list that binding reads.
            if (showTopPerformers)
                return analysis.getMostActive() == null ? 0 : analysis.getMostActive().size();
            // Uses the least active list when top performers are not shown
            if (analysis.getLeastActive() == null || analysis.getLeastActive().size() == 0)
                return 0;
            return analysis.getLeastActive().size();
        }

        return 0;
    }

    /**
     * Ids equal positions, so a row's id changes whenever rows before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the generated binding so each bind can set views directly without looking them up
     * again.
     */
    public static class AnalysisViewHolder extends RecyclerView.ViewHolder {
        private ItemClassTopListBinding binding;

        public AnalysisViewHolder(ItemClassTopListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }
    }
}
