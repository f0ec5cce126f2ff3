/*
 * Shows courses as cards that the user can add up to a limit, tracking what was added in static
 * state shared by every instance. A tap with a listener set and the count under maxCourses fades
 * the card out, then reports the course, records it and hides it on rebind. A tap at the limit
 * shows a toast, and any other tap opens the course. onClick only ever raises the shared count, so
 * other code keeps it in step through resetSelectedCount and removeAddedCourse.
 */
package com.valmerix.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.valmerix.util.CourseNavigator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryCourseAdapter extends RecyclerView.Adapter<CategoryCourseAdapter.AddCourseViewHolder> {
  private Context context;
  private ArrayList<Course> courses;
  private int maxCourses;
  /**
   * Static, so it is shared by all instances and outlives any one adapter; selections carry over
   * between screens until resetSelectedCount is called.
   */
  private static int selectedCount;
  /**
   * Ids of courses added so far; onBindViewHolder hides any card whose course id is in here.
   */
  private static ArrayList<String> addedCourseIds = new ArrayList<>();
  private FirebaseAnalytics analytics;

  /**
   * Stays null unless assigned; while it is null every tap opens the course instead of adding it.
   */
  private CourseAddListener listener;

  public CategoryCourseAdapter(Context context, ArrayList<Course> list, int maxCourses) {
    this.context = context;
    this.courses = list;
    this.maxCourses = maxCourses;
    analytics = FirebaseAnalytics.getInstance(context);
  }

  /**
   * Takes a course back out of the added set so its card shows again on the next bind. It does not
   * lower selectedCount, which only resetSelectedCount changes. Removing an id that is not present
   * changes nothing.
   */
  public static void removeAddedCourse(Course course) {
    if (addedCourseIds != null && addedCourseIds.size() != 0) {
      addedCourseIds.remove(course.getCourseId());
    }
  }

  /**
   * Sets the shared count directly. Passing 0 also empties the added set, so every card shows
   * again, while any other value leaves the set as it is.
   */
  public static void resetSelectedCount(int selectedCount) {
    CategoryCourseAdapter.selectedCount = selectedCount;
    if (selectedCount == 0)
      addedCourseIds.clear();
  }

  @Override
  public AddCourseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View v = LayoutInflater.from(context).inflate(R.layout.item_view_add_course, viewGroup, false);
    return new AddCourseViewHolder(v);
  }

  @Override
  public void onBindViewHolder(final AddCourseViewHolder holder, final int position) {
    final Course course = courses.get(position);

    holder.titleText.setText(course.getTitle());
    // Only the join-course screen shows the add label; elsewhere the first card gets a leading
    // space view instead.
    if (context instanceof JoinNewCourseActivity) {
      holder.addText.setVisibility(View.VISIBLE);
      holder.spaceView.setVisibility(View.GONE);
    } else {
      holder.addText.setVisibility(View.GONE);
      if (position == 0)
        holder.spaceView.setVisibility(View.VISIBLE);
      else
        holder.spaceView.setVisibility(View.GONE);
    }

    // First tries the image from Picasso's disk cache only, skipping the memory cache. If that
    // fails, onError loads it again with the default policies, which may fetch it over the
    // network.
    Picasso.get()
      .load(course.getImage())
      .memoryPolicy(MemoryPolicy.NO_CACHE)
      .networkPolicy(NetworkPolicy.OFFLINE)
      .fit()
      .centerInside()
      .placeholder(R.mipmap.no_image_icon)
      .into(holder.courseImage, new Callback() {
        @Override
        public void onError(Exception e) {
          Picasso.get()
            .load(course.getImage())
            .fit()
            .centerInside()
            .placeholder(R.mipmap.no_image_icon)
            .into(holder.courseImage);
        }

        @Override
        public void onSuccess() {

        }
      });

    holder.cardView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Adding is allowed only while selectedCount < maxCourses. For example, with maxCourses 3
        // and two added, the third tap adds and a fourth shows the toast. With no listener, or a
        // count above the limit, the tap falls through to opening the course.
        if (listener != null && selectedCount < maxCourses) {
          analytics.logEvent("LearnScr_headerCourseScr_courses_click", null);  //analytics
          analytics.logEvent("Join_Multiple_Course_add_Click", null);
          holder.addText.setText(R.string.added);
          holder.addText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_done_white_24dp, 0, 0, 0);

          long duration = 500; // time in ms
          ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(holder.cardView, View.ALPHA, 1.0f, 0f);
          objectAnimator.setDuration(duration);
          objectAnimator.setRepeatCount(0);
          objectAnimator.start();
          objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
              listener.onCourseAdded(course.getCourseId(), course);
              course.setFlag(true);
              addedCourseIds.add(course.getCourseId());
              selectedCount++;
              notifyDataSetChanged();
              holder.cardView.setAlpha(1f);
              holder.addText.setText(R.string.add);
              holder.addText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_add_black_24dp, 0, 0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
          });
        } else if (listener != null && selectedCount == maxCourses) {
          analytics.logEvent("Join_Multiple_Course_add_Click", null);
          Toast.makeText(context, "You have selected the max. number of courses for now!", Toast.LENGTH_SHORT).show();
        } else {
          CourseNavigator.openCourse(context, course.getCourseId());
        }
      }
    });

    // The shared id set alone decides the flag, overwriting any value the course already had, so a
    // course not in the set is shown again.
    if (addedCourseIds.contains(course.getCourseId())) {
      course.setFlag(true);
    } else {
      course.setFlag(false);
    }
    if (course.getFlag()) {
      //hide the view
      holder.cardView.setVisibility(View.GONE);
    } else {
      //show the view
      addedCourseIds.remove(course.getCourseId());
      holder.cardView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public int getItemCount() {
    return courses == null ? 0 : courses.size();
  }

  static class AddCourseViewHolder extends RecyclerView.ViewHolder {
    ImageView courseImage;
    TextView titleText, addText;
    View spaceView;
    CardView cardView;

    public AddCourseViewHolder(View itemView) {
      super(itemView);
      spaceView = itemView.findViewById(R.id.space);
      addText = itemView.findViewById(R.id.tvAdd);
      titleText = itemView.findViewById(R.id.tvTitle);
      TextView uploadedByText = itemView.findViewById(R.id.tvUploadedBy);
      cardView = itemView.findViewById(R.id.mCardView);
      courseImage = itemView.findViewById(R.id.ivCourseImage);
    }
  }

  /**
   * Called when a card's fade ends, with the added course and its id.
   */
  public interface CourseAddListener {
    void onCourseAdded(String courseId, Course course);
  }
}
