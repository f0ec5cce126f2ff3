/*
 * Shows a user's performance stats as RecyclerView rows, each with a name and value, and for
 * recognised stat names also an icon, a bold font and a subtitle. The constructor reads the
 * category name from default shared preferences and loads the bold font once, and every bind
 * reuses both. The correct and incorrect totals live on the adapter and are read at bind time, so
 * they must be set through their setters before the rows are bound. onCreateViewHolder inflates a
 * row and its holder finds the child views once; onBindViewHolder then picks a branch by comparing
 * the row name case-insensitively with a fixed set of labels.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.datamodels.userInfo.Analysis;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AnalysisAdapter extends RecyclerView.Adapter<AnalysisAdapter.AnalysisViewHolder> {

    private final Context context;
    private final ArrayList<Analysis> analyses;
    private final Typeface typeface;
    /**
     * Category name used only in the rank subtitle; it is "0" when the preference has never been
     * stored.
     */
    private final String catName;
    /**
     * Read only by the accuracy branch and 0 until set; rows already bound keep their old subtitle
     * until they are bound again.
     */
    private int correctCount;
    private int incorrectCount;

    public AnalysisAdapter(Context context, ArrayList<Analysis> analyses) {
        this.context = context;
        this.analyses = analyses;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        catName = prefs.getString("catName", "0");
        // Loading the font once here means binding a row never reads the asset again.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
    }

    @Override
    public void onBindViewHolder(@NonNull AnalysisAdapter.AnalysisViewHolder holder, int position) {
        // The position indexes the same list that getItemCount measures, so the list must not
        // shrink without the adapter being notified.
        Analysis analysis = analyses.get(position);

        holder.nameView.setText(analysis.getName());
        holder.valueView.setText(analysis.getValue());
        holder.subNameView.setVisibility(View.VISIBLE);

        // Names that match no label keep only the name and value set above and show no icon; any
        // font or subtitle left on a recycled holder stays in place.
        if (analysis.getName().equalsIgnoreCase("average accuracy")) {
            holder.nameView.setTypeface(typeface);
            holder.imageView.setImageResource(R.drawable.ic_accuracy);
            // The total is the sum of the two counts, so 12 correct and 3 incorrect give "You
            // answered 12 questions correct out of 15".
            int marks = getCorrectCount() + getIncorrectCount();
            holder.subNameView.setText(String.format("You answered %s questions correct out of %s", getCorrectCount(), marks));
        } else if (analysis.getName().equalsIgnoreCase("average percentile")) {
            holder.imageView.setImageResource(R.drawable.ic_percentile);
            holder.nameView.setTypeface(typeface);
            DecimalFormat df = new DecimalFormat("##.##");
            // The value must parse as a number, or parseDouble throws. The percentile is the share
            // scoring below the user, formatted to at most two decimals, so 87.456 shows "87.46".
            holder.subNameView.setText(String.format(" %s students are scoring less than you", df.format(Double.parseDouble(analysis.getValue()))));
        } else if (analysis.getName().equalsIgnoreCase("average rank")) {
            holder.imageView.setImageResource(R.drawable.ic_rank);
            holder.nameView.setTypeface(typeface);
            // Uses the category name read in the constructor, so a change to the preference shows
            // only in a new adapter.
            holder.subNameView.setText(String.format("Among all other students in %s", catName));
        } else if (analysis.getName().equalsIgnoreCase("average time per question")) {
            holder.imageView.setImageResource(R.drawable.ic_average_time);
            holder.nameView.setTypeface(typeface);
            holder.subNameView.setText("Average time taken by you to attempt a question");
        } else if (analysis.getName().equalsIgnoreCase("tests attempted")) {
            holder.imageView.setImageResource(R.drawable.ic_test_attempted);
            holder.nameView.setTypeface(typeface);
            holder.subNameView.setText("Total tests attempted by you");
        } else if (analysis.getName().equalsIgnoreCase("total attempted questions")) {
            holder.imageView.setImageResource(R.drawable.ic_attempted_questions);
            holder.nameView.setTypeface(typeface);
            holder.subNameView.setText("Total questions attempted by you");
        } else if (analysis.getName().equalsIgnoreCase("correct : incorrect questions")) {
            holder.imageView.setImageResource(R.drawable.ic_correct_incorrect_questions);
            holder.nameView.setTypeface(typeface);
            // Only the visible label is shortened; the value set above stays as it came in the
            // model.
            holder.nameView.setText("Correct : Incorrect");
            holder.subNameView.setText("Total correct and incorrect questions attempted by you");
        } else if (analysis.getName().equalsIgnoreCase("total tests time")) {
            holder.imageView.setImageResource(R.drawable.ic_total_time_taken);
            holder.nameView.setTypeface(typeface);
            holder.subNameView.setText("Total test time taken by you");
        } else if (analysis.getName().equalsIgnoreCase("content rated")) {
            holder.imageView.setImageResource(R.drawable.ic_documents_videos_rated);
            holder.nameView.setText("Docs and Videos Rated");
            // The subtitle hidden here is made visible again at the start of each bind.
            holder.subNameView.setVisibility(View.GONE);
        } else if (analysis.getName().equalsIgnoreCase("docs and videos viewed")) {
            holder.imageView.setImageResource(R.drawable.ic_document_videos_view);
            holder.subNameView.setVisibility(View.GONE);
        } else if (analysis.getName().equalsIgnoreCase("courses enrolled")) {
            holder.imageView.setImageResource(R.drawable.ic_course_enrolled);
            holder.subNameView.setVisibility(View.GONE);
        } else if (analysis.getName().equalsIgnoreCase("courses created")) {
            holder.imageView.setImageResource(R.drawable.ic_course_created);
            holder.subNameView.setVisibility(View.GONE);
        } else if (analysis.getName().equalsIgnoreCase("total enrollments on courses created")) {
            holder.imageView.setImageResource(R.drawable.ic_my_course_enroll);
            holder.subNameView.setVisibility(View.GONE);
        } else if (analysis.getName().equalsIgnoreCase("tests created")) {
            holder.imageView.setImageResource(R.drawable.ic_test_created);
            holder.nameView.setTypeface(typeface);
            holder.subNameView.setText("Total tests created by you");
        } else {
            holder.imageView.setImageDrawable(null);
        }


    }

    @NonNull
    @Override
    public AnalysisAdapter.AnalysisViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_analysis, parent, false);
        return new AnalysisViewHolder(view);
    }

    /**
     * Returns the count stored by setCorrectCount, or 0 if it was never called.
     */
    public int getCorrectCount() {
        return correctCount;
    }

    /**
     * Takes effect only for accuracy rows bound after this call.
     */
    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getIncorrectCount() {
        return incorrectCount;
    }

    /**
     * Together with the correct count, this forms the "out of" total in the accuracy subtitle.
     */
    public void setIncorrectCount(int incorrectCount) {
        this.incorrectCount = incorrectCount;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so bind is never called for it.
        return analyses == null ? 0 : analyses.size();
    }

    /**
     * Holds the four views a bind writes to, so findViewById runs once per inflated row and not on
     * every bind.
     */
    static class AnalysisViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView valueView;
        ImageView imageView;

        TextView subNameView;

        AnalysisViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            valueView = itemView.findViewById(R.id.tvValue);
            imageView = itemView.findViewById(R.id.ivImage);

            CardView cardView = itemView.findViewById(R.id.mCardView);
            RelativeLayout relativeLayout = itemView.findViewById(R.id.rlParent);
            subNameView = itemView.findViewById(R.id.tvSubName);
        }
    }
}
