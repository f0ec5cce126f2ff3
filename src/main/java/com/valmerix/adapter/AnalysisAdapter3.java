/*
 * Feeds a list of Analysis entries into an AdapterView, one row per entry, each built from
 * item_view_analysis. getView reuses a recycled row when one is given. It fills the name and value
 * text, hides the sub-name line, and picks an icon by matching the entry's name against a fixed
 * set of labels. The constructor stores the caller's list itself, so later changes to it appear
 * once the owning view is refreshed, for example through notifyDataSetChanged.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmerix.clat.R;
import com.valmerix.datamodels.userInfo.Analysis;

import java.util.ArrayList;

public class AnalysisAdapter3 extends BaseAdapter {
  /**
   * Used only to get a LayoutInflater for new rows.
   */
  private Context context;
  private ArrayList<Analysis> analyses;

  public AnalysisAdapter3(Context context, ArrayList<Analysis> analyses) {
    this.context = context;
    this.analyses = analyses;
  }

  /**
   * A position outside the list throws IndexOutOfBoundsException. A null list throws
   * NullPointerException here, but getCount then returns 0, so the framework never asks for an
   * item.
   */
  public Analysis getItem(int position) {
    return analyses.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Row ids are the positions themselves, so an id follows the slot rather than the entry when
    // the list changes.
    return position;
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so the view shows no rows.
    return analyses == null ? 0 : analyses.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row still holds whatever was set on it last time. That is why every field below
    // is set again on each call, including the icon's fallback to no image.
    View v = convertView;
    if (v == null) {
      v = LayoutInflater.from(context).inflate(R.layout.item_view_analysis, parent, false);
    }

    final Analysis item = getItem(position);

    TextView tvName = v.findViewById(R.id.tvName);
    TextView tvValue = v.findViewById(R.id.tvValue);
    ImageView imageView = v.findViewById(R.id.ivImage);
    TextView tvSubName = v.findViewById(R.id.tvSubName);
    // The sub-name line is hidden on every row, whether new or recycled, so it never shows for any
    // entry.
    tvSubName.setVisibility(View.GONE);
    tvName.setText(item.getName());

    // The icon is chosen by matching the display name, ignoring case, so "Average Rank" matches
    // but "Avg rank" does not. getName must not be null. A name that matches nothing clears
    // the image, so the view shows no icon.
    if (item.getName().equalsIgnoreCase("average accuracy"))
      imageView.setImageResource(R.drawable.ic_accuracy);
    else if (item.getName().equalsIgnoreCase("average percentile"))
      imageView.setImageResource(R.drawable.ic_percentile);
    else if (item.getName().equalsIgnoreCase("average rank"))
      imageView.setImageResource(R.drawable.ic_rank);
    else if (item.getName().equalsIgnoreCase("docs and videos uploaded"))
      imageView.setImageResource(R.drawable.ic_content_shared);
    else if (item.getName().equalsIgnoreCase("average time per question"))
      imageView.setImageResource(R.drawable.ic_average_time);
    else if (item.getName().equalsIgnoreCase("tests attempted"))
      imageView.setImageResource(R.drawable.ic_test_attempted);
    else if (item.getName().equalsIgnoreCase("total attempted questions"))
      imageView.setImageResource(R.drawable.ic_attempted_questions);
    else if (item.getName().equalsIgnoreCase("correct : incorrect questions"))
      imageView.setImageResource(R.drawable.ic_correct_incorrect_questions);
    else if (item.getName().equalsIgnoreCase("total tests time"))
      imageView.setImageResource(R.drawable.ic_total_time_taken);
    else if (item.getName().equalsIgnoreCase("content rated"))
      imageView.setImageResource(R.drawable.ic_documents_videos_rated);
    else if (item.getName().equalsIgnoreCase("docs and videos viewed"))
      imageView.setImageResource(R.drawable.ic_document_videos_view);
    else if (item.getName().equalsIgnoreCase("courses enrolled"))
      imageView.setImageResource(R.drawable.ic_course_enrolled);
    else if (item.getName().equalsIgnoreCase("courses created"))
      imageView.setImageResource(R.drawable.ic_course_created);
    else if (item.getName().equalsIgnoreCase("total enrollments on courses created"))
      imageView.setImageResource(R.drawable.ic_my_course_enroll);
    else if (item.getName().equalsIgnoreCase("total views on my content"))
      imageView.setImageResource(R.drawable.ic_document_videos_views);
    else if (item.getName().equalsIgnoreCase("total attempts on my tests"))
      imageView.setImageResource(R.drawable.ic_attempts_on_tests);
    else if (item.getName().equalsIgnoreCase("total ratings on my content"))
      imageView.setImageResource(R.drawable.ic_document_videos_rating);
    else if (item.getName().equalsIgnoreCase("tests created"))
      imageView.setImageResource(R.drawable.ic_test_created);
    else
      imageView.setImageDrawable(null);

    tvValue.setText(item.getValue());

    return v;
  }
}
