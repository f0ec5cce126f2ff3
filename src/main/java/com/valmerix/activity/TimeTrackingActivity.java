/*
 * Shows the time spent by content type, read from the "pref_streak_cache" preferences. onCreate
 * reads the stored streak date and four second counters, shows the date in UK long form, and
 * passes each counter to setDurationText for formatting.
 */
package com.valmerix.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.clat.R;
import com.valmerix.constant.DateFormats;
import com.valmerix.databinding.TimeTrackingBinding;
import com.valmerix.util.AppUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeTrackingActivity extends AppCompatActivity {

  /**
   * Converts seconds to milliseconds and picks a format by range. For example, 45 gives "45s", 75
   * gives "1m 15s", and 3725 (3,725,000 ms, at least one hour) gives "1h 2m 5s". Zero or negative
   * input falls into the seconds branch.
   */
  private void setDurationText(TextView textView, long durationInSeconds) {
  long durationInMilliseconds = (durationInSeconds * 1000);
  if (durationInMilliseconds < 60 * 1000) {
    String timeSpent = String.format("%ds",
      TimeUnit.MILLISECONDS.toSeconds(durationInMilliseconds)
    );
    textView.setText(timeSpent);
  } else if (durationInMilliseconds < 60 * 60 * 1000) {
    String timeSpent = String.format("%dm %ds",
      TimeUnit.MILLISECONDS.toMinutes(durationInMilliseconds),
      TimeUnit.MILLISECONDS.toSeconds(durationInMilliseconds) -
        TimeUnit.MINUTES.toSeconds(
          TimeUnit.MILLISECONDS.toMinutes(durationInMilliseconds)
        )
    );
    textView.setText(timeSpent);
  } else {
    String timeSpent = String.format("%dh %dm %ds",
      TimeUnit.MILLISECONDS.toHours(durationInMilliseconds),
      TimeUnit.MILLISECONDS.toMinutes(durationInMilliseconds)
        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationInMilliseconds)),
      TimeUnit.MILLISECONDS.toSeconds(durationInMilliseconds)
        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationInMilliseconds)));

    textView.setText(timeSpent);
  }
}

@Override
protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  AppUtils.setStatusBarTheme(this);
  TimeTrackingBinding binding = TimeTrackingBinding.inflate(getLayoutInflater());
  setContentView(binding.getRoot());

    binding.toolbar.backButton.setVisibility(View.VISIBLE);
    binding.toolbar.backButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      finish();
    }
  });
  binding.toolbar.titleText.setText(R.string.time_tracking);

  Date now = new Date(System.currentTimeMillis());
  DateFormat df = DateFormats.DATE_FORMAT;
  String currentDay = df.format(now);
  SharedPreferences sharedPreferences = getSharedPreferences("pref_streak_cache", MODE_PRIVATE);
  // A missing date defaults to today's formatted date, so the parse succeeds and today is shown.
  String lastStreakDate = sharedPreferences.getString("streak_date", currentDay);

  // If parsing fails, the date view keeps its layout text, and the durations below are still
  // filled in.
  try {
    Date date = df.parse(lastStreakDate);
    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.UK);
    String strDate = dateFormat.format(date);
    binding.tvDate.setText(strDate);
  } catch (Exception e) {
    e.printStackTrace();
  }

  // Missing counters read as 0 and display as "0s". The total is read from its own key, not summed
  // from the other three.
  long docTimeSpent = sharedPreferences.getLong("streak_doc_time", 0);
  long videoTimeSpent = sharedPreferences.getLong("streak_video_time", 0);
  long testTimeSpent = sharedPreferences.getLong("streak_test_time", 0);
  long totalTimeSpent = sharedPreferences.getLong("streak_duration", 0);

  setDurationText(binding.tvDocTime, docTimeSpent);
  setDurationText(binding.tvVideoTime, videoTimeSpent);
  setDurationText(binding.tvTestTime, testTimeSpent);
  setDurationText(binding.tvStreakTime, totalTimeSpent);
}
}
