/*
 * Lists courses as radio-button cards in an AdapterView, with a select-course header shown only on
 * the first card. A tap hands the row's position to the OnCourseClickListener. Which radio appears
 * checked depends only on selectedPosition, and tapping a card does not change it here.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.valmerix.util.ViewUtils;

import java.util.ArrayList;

public class CourseAdapter extends BaseAdapter {
  /**
   * -1 matches no position, so no radio starts checked.
   */
  private int selectedPosition = -1;

  private Context context;
  private ArrayList<Course> courses;
  private OnCourseClickListener listener;

  public CourseAdapter(Context context, ArrayList<Course> courses) {
    this.context = context;
    this.courses = courses;
  }

  public Course getItem(int position) {
    return courses.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public void setOnCourseSelectListener(OnCourseClickListener listener) {
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return (courses == null)? 0: courses.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    if(v == null)
      v = LayoutInflater.from(context).inflate(R.layout.item_view_course_radio, parent, false);

    CardView mCardView = v.findViewById(R.id.mCardView);
    ImageView courseImage = v.findViewById(R.id.ivCourseImage);
    TextView tvSelectCourse = v.findViewById(R.id.tvSelectCourse);
    // Fresh layout params are made on every call, so a recycled first row loses its extra top
    // margin. Example: the first card gets 5dp side margins and 8dp top and bottom, while later
    // cards get 0 on top.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    int margin = ViewUtils.dpToPx(context, 5);
    int marginBottom = ViewUtils.dpToPx(context, 8);
    if(position == 0) {
      layoutParams.setMargins(margin, marginBottom, margin, marginBottom);
      tvSelectCourse.setVisibility(View.VISIBLE);
    } else {
      layoutParams.setMargins(margin, 0, margin, marginBottom);
      tvSelectCourse.setVisibility(View.GONE);
    }
    mCardView.setLayoutParams(layoutParams);

    RadioButton cbOption = v.findViewById(R.id.rbOption);
    TextView tvOption = v.findViewById(R.id.tvOption);
    Course item = getItem(position);
    tvOption.setText(item.getCourseName());
    cbOption.setChecked(position == selectedPosition);

    // Glide is started only for an Activity that is still alive, since Glide refuses loads for a
    // destroyed Activity. When the load is skipped, the image keeps whatever the recycled row last
    // showed.
    if(context != null && context instanceof Activity && (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()))
      Glide.with(context).load(item.getImage()).centerCrop().dontAnimate().placeholder(R.mipmap.no_image_icon).into(courseImage);

    mCardView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // With no listener set, taps do nothing.
        if(listener != null)
          listener.onCourseSelected(position);
      }
    });

    return v;
  }

  public interface OnCourseClickListener {
    void onCourseSelected(int position);
  }
}
