package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.valmerix.activity.HomeActivity;
import com.valmerix.adapter.CourseListAdapter2;
import com.valmerix.clat.R;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.util.ViewUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * commit is used on purpose where a write must finish before the code moves on.
 */
@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable {

    private int testCount;
    private int contentCount;

    FragmentLearnBinding binding;
    private Context mContext;
    private AlertDialog alertDialog;
    private ArrayList<String> categories;
    private CourseListAdapter2 enrolledCourseAdapter;
    private int selectedCategory;
    private long timeRemaining;
    private CountDownTimer countDownTimer, countDownTimer2;
    FirebaseAnalytics firebaseAnalytics;
    int colorPrimary, black, white;
    private LinkedHashMap<String, Boolean> activationPrefsMap;
    private boolean activationComplete;
    private View view1, view2, view3, view4;
    private SharedPreferences defaultPreferences;

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
        // The dialog is dismissed together with the detach, so its window does not outlive the
        // host activity.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is stopped here so it no longer ticks once the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        unRegisterBroadcastReceivers();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The remaining time is saved together with the wall-clock moment of the pause, in the
        // same date pattern, so the elapsed time can be worked out later. Nothing is saved when
        // the timer is absent or already at 0.
        if (timeRemaining != 0 && countDownTimer != null) {
            Date inTime = new Date(System.currentTimeMillis());
            String currentTime =
                    new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(inTime);
            // commit writes synchronously, so both values are on disk before the fragment goes to
            // the background.
            defaultPreferences.edit().putLong("infinity_time_long", timeRemaining).commit();
            defaultPreferences.edit().putString("infinity_time_date", currentTime).commit();
            countDownTimer.cancel();
        }
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchDailyData();
        setCountDownTimer();
        apiCallForBannerAds();
        if (binding.bannerAdLayout.getVisibility() == View.VISIBLE) {
            DateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
            String bannerData = defaultPreferences.getString("banner_data", "");
            if (!TextUtils.isEmpty(bannerData)) {
                BannerAd bannerAd = new Gson().fromJson(bannerData, new TypeToken<BannerAd>() {}.getType());
                String expireTime = bannerAd.getExpires();
                if (!TextUtils.isEmpty(expireTime)) {
                    try {
                        // The stored expiry must match the "MM/dd/yyyy hh:mm:ss a" US pattern. A
                        // parse failure is caught and simply leaves the banner without a
                        // countdown.
                        long endTime = df.parse(expireTime).getTime();
                        long currentTime = System.currentTimeMillis();
                        // 172800000 ms is 48 hours. The banner countdown starts only for an expiry
                        // that is still ahead and less than two days away. An expiry 30 hours out
                        // starts a timer of about 108000000 ms.
                        if (currentTime < endTime && endTime - currentTime < 172800000) {//less than 2 days
                            setCountDownTimerForBanner(endTime - currentTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void openBackDialog() {
        if(!isAdded() || getActivity() == null){
            return;
        }

        final BottomSheetDialog sheet = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exit_activation, null);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        TextView tvContinue = view.findViewById(R.id.tvContinue);
        TextView tvTask1 = view.findViewById(R.id.tvTask1);
        TextView tvTask2 = view.findViewById(R.id.tvTask2);
        TextView tvTask3 = view.findViewById(R.id.tvTask3);
        TextView tvTask4 = view.findViewById(R.id.tvTask4);
        TextView tvTask5 = view.findViewById(R.id.tvTask5);
        TextView tvQuit = view.findViewById(R.id.tvQuit);
        TextView tvGo = view.findViewById(R.id.tvGo);
        ImageView ivCheck1 = view.findViewById(R.id.ivCheck1);
        ImageView ivCheck2 = view.findViewById(R.id.ivCheck2);
        ImageView ivCheck3 = view.findViewById(R.id.ivCheck3);
        ImageView ivCheck4 = view.findViewById(R.id.ivCheck4);
        ImageView ivCheck5 = view.findViewById(R.id.ivCheck5);
        View view1 = view.findViewById(R.id.view1);
        View view2 = view.findViewById(R.id.view2);
        View view3 = view.findViewById(R.id.view3);
        View view4 = view.findViewById(R.id.view4);

        tvTitle.setText("Leaving so soon?");
        int numberOfTruePrefs = getNumberOfTruePrefs();
        // This holds the count of unfinished steps. For example, 5 keys with 2 done gives 3, which
        // the message shows as "3 Steps".
        int percentIncomplete = activationPrefsMap.size() - numberOfTruePrefs;

        if (percentIncomplete == 0) {
            tvMessage.setText(R.string.you_are_all_set);
        } else {
            String stepsLeft;
            if (percentIncomplete == 1) {
                stepsLeft = "1 Step";
            } else {
                stepsLeft = percentIncomplete + " Steps";
            }
            tvMessage.setText("You are just One Step away from profile activation!".replace("One Step", stepsLeft));
        }

        String taskName = "";
        final String nextFalsePref = getNextFalsePref();
        final String type;
        // A null nextFalsePref would throw here, because a switch on a String calls hashCode on
        // it. An unknown or empty key falls to the default and leaves type empty.
        switch (nextFalsePref) {
            case "user_activation_explore_course":
                type = "Course";
                break;
            case "user_activation_attempt_test":
                type = "Test";
                break;
            case "user_activation_watch_video":
                type = "Video";
                break;
            case "user_activation_read_doc":
                type = "Document";
                break;
            case "user_activation_dynamic_test":
                type = "Dynamic Test";
                break;
            default:
                type = "";
        }

        if (!TextUtils.isEmpty(nextFalsePref)) {
            // The preference key is also used as a string resource name. If a key has no matching
            // resource, getIdentifier returns 0 and getString then throws.
            taskName = getString(getResources().getIdentifier(nextFalsePref, "string", getActivity().getPackageName()));
            tvGo.setText(taskName);
            tvGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    firebaseAnalytics.logEvent("Act_checklist_Exitpopup_btn_click", bundle);
                    openRequiredUserActivationPopup(nextFalsePref);
                }
            });
        } else {
            tvGo.setText(R.string.complete_activation);
            tvGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.dismiss();
                    binding.layoutUserActivation.llActivationComplete.setVisibility(View.VISIBLE);
                    // Setting the flag in memory makes shouldOpenBackDialog return false straight
                    // away. Storing it keeps that result for later sessions.
                    activationComplete = true;
                    defaultPreferences.edit().putBoolean("user_activation_complete", true).apply();
                }
            });
        }

        // Each case falls through on purpose, so a map of n steps shows task circles 1 to n and
        // connectors 1 to n-1. With 5 keys, all five tasks and all four connectors appear; with 2
        // keys, only tasks 1 and 2 and connector 1 appear. A map larger than 5 or empty shows no
        // task at all.
        switch (activationPrefsMap.size()) {
            case 5:
                tvTask5.setVisibility(View.VISIBLE);
                view4.setVisibility(View.VISIBLE);
            case 4:
                tvTask4.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
            case 3:
                tvTask3.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
            case 2:
                tvTask2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
            case 1:
                tvTask1.setVisibility(View.VISIBLE);
        }

        // This numbers the shown tasks 1, 2, 3 in order and skips hidden ones. It runs before the
        // check marks are drawn, so tasks that are later replaced by a check still keep their
        // number.
        int oneShownTaskVisibility = 1;
        if (tvTask1.getVisibility() == View.VISIBLE || ivCheck1.getVisibility() == View.VISIBLE) {
            tvTask1.setText(String.valueOf(oneShownTaskVisibility));
            oneShownTaskVisibility++;
        }
        if (tvTask2.getVisibility() == View.VISIBLE || ivCheck2.getVisibility() == View.VISIBLE) {
            tvTask2.setText(String.valueOf(oneShownTaskVisibility));
            oneShownTaskVisibility++;
        }
        if (tvTask3.getVisibility() == View.VISIBLE || ivCheck3.getVisibility() == View.VISIBLE) {
            tvTask3.setText(String.valueOf(oneShownTaskVisibility));
            oneShownTaskVisibility++;
        }
        if (tvTask4.getVisibility() == View.VISIBLE || ivCheck4.getVisibility() == View.VISIBLE) {
            tvTask4.setText(String.valueOf(oneShownTaskVisibility));
            oneShownTaskVisibility++;
        }
        if (tvTask5.getVisibility() == View.VISIBLE || ivCheck5.getVisibility() == View.VISIBLE) {
            tvTask5.setText(String.valueOf(oneShownTaskVisibility));
        }

        ArrayList<TextView> tvTasks = new ArrayList<>();
        tvTasks.add(tvTask1);
        tvTasks.add(tvTask2);
        tvTasks.add(tvTask3);
        tvTasks.add(tvTask4);
        tvTasks.add(tvTask5);
        for (TextView tvTask : tvTasks) {
            tvTask.setBackgroundResource(R.drawable.ic_ring_blue_30dp);
            tvTask.setTextColor(black);
        }

        // The first numberOfTruePrefs tasks become check marks with primary-coloured connectors,
        // and the next task is drawn filled as the current one. For example, 2 done steps check
        // tasks 1 and 2, colour connectors 1 and 2, and fill task 3. With 5 done steps no task is
        // left to fill.
        if (numberOfTruePrefs == 0) {
            tvTask1.setBackgroundResource(R.drawable.ic_circle_blue);
            tvTask1.setTextColor(white);
        } else if (numberOfTruePrefs == 1) {
            ivCheck1.setVisibility(View.VISIBLE);
            tvTask1.setVisibility(View.GONE);
            view1.setBackgroundColor(colorPrimary);
            tvTask2.setBackgroundResource(R.drawable.ic_circle_blue);
            tvTask2.setTextColor(white);
        } else if (numberOfTruePrefs == 2) {
            ivCheck1.setVisibility(View.VISIBLE);
            tvTask1.setVisibility(View.GONE);
            view1.setBackgroundColor(colorPrimary);
            ivCheck2.setVisibility(View.VISIBLE);
            tvTask2.setVisibility(View.GONE);
            view2.setBackgroundColor(colorPrimary);
            tvTask3.setBackgroundResource(R.drawable.ic_circle_blue);
            tvTask3.setTextColor(white);
        } else if (numberOfTruePrefs == 3) {
            ivCheck1.setVisibility(View.VISIBLE);
            tvTask1.setVisibility(View.GONE);
            view1.setBackgroundColor(colorPrimary);
            ivCheck2.setVisibility(View.VISIBLE);
            tvTask2.setVisibility(View.GONE);
            view2.setBackgroundColor(colorPrimary);
            ivCheck3.setVisibility(View.VISIBLE);
            tvTask3.setVisibility(View.GONE);
            view3.setBackgroundColor(colorPrimary);
            tvTask4.setBackgroundResource(R.drawable.ic_circle_blue);
            tvTask4.setTextColor(white);
        } else if (numberOfTruePrefs == 4) {
            ivCheck1.setVisibility(View.VISIBLE);
            tvTask1.setVisibility(View.GONE);
            view1.setBackgroundColor(colorPrimary);
            ivCheck2.setVisibility(View.VISIBLE);
            tvTask2.setVisibility(View.GONE);
            view2.setBackgroundColor(colorPrimary);
            ivCheck3.setVisibility(View.VISIBLE);
            tvTask3.setVisibility(View.GONE);
            view3.setBackgroundColor(colorPrimary);
            ivCheck4.setVisibility(View.VISIBLE);
            tvTask4.setVisibility(View.GONE);
            view4.setBackgroundColor(colorPrimary);
            tvTask5.setBackgroundResource(R.drawable.ic_circle_blue);
            tvTask5.setTextColor(white);
        } else if (numberOfTruePrefs == 5) {
            ivCheck1.setVisibility(View.VISIBLE);
            tvTask1.setVisibility(View.GONE);
            view1.setBackgroundColor(colorPrimary);
            ivCheck2.setVisibility(View.VISIBLE);
            tvTask2.setVisibility(View.GONE);
            view2.setBackgroundColor(colorPrimary);
            ivCheck3.setVisibility(View.VISIBLE);
            tvTask3.setVisibility(View.GONE);
            view3.setBackgroundColor(colorPrimary);
            ivCheck4.setVisibility(View.VISIBLE);
            tvTask4.setVisibility(View.GONE);
            view4.setBackgroundColor(colorPrimary);
            ivCheck5.setVisibility(View.VISIBLE);
            tvTask5.setVisibility(View.GONE);
        }

        ArrayList<View> views = new ArrayList<>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);

        // Done keys are moved to the front so they line up with the check marks drawn above. The
        // loop walks a copy because keys is changed inside it. Each done key goes to index 0, so
        // several done keys end up in reverse map order: for [A, B, C] with B and C done, the
        // result is [C, B, A].
        final ArrayList<String> finalKeys = new ArrayList<>(activationPrefsMap.keySet());
        ArrayList<String> keys = new ArrayList<>(activationPrefsMap.keySet());
        for (String key : finalKeys) {
            if (defaultPreferences.getBoolean(key, false)) {
                keys.remove(key); //keep checked keys at top
                keys.add(0, key);
            }
        }

        // Key i is bound to task i and to the connector before it. Task 0 has no connector, so
        // view5 stays null. The map must hold at most five keys, or tvTasks.get throws.
        for (int i = 0; i < keys.size(); i++) {
            final String key = keys.get(i);
            final int position = i;
            TextView tvTask = tvTasks.get(i);
            View view5 = null;
            if (position != 0) {
                view5 = views.get(i - 1);
            }
            tvTask.setOnClickListener(new LearnFragmentPopupClickListener(
                    this, tvGo, getResources().getIdentifier(key, "string", getActivity().getPackageName()),
                    tvTask, sheet, key, tvTasks, numberOfTruePrefs, views, view5, position
            ));
        }

        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
            }
        });
        final String finalTaskName1 = type;
        tvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished only while the fragment is still attached.
                if (isAdded() && getActivity() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", finalTaskName1);
                    firebaseAnalytics.logEvent("Act_checklist_Exitpop_quit", bundle);
                    getActivity().finish();
                }
            }
        });

        sheet.setContentView(view);
        // Here back press cannot cancel the sheet, while the touch-outside call below still lets a
        // tap outside close it.
        sheet.setCancelable(false);
        sheet.setCanceledOnTouchOutside(true);
        // The sheet is shown only while the activity is alive. Any failure to show is swallowed,
        // so a back press never crashes here.
        try {
            if(getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                firebaseAnalytics.logEvent("Act_checklist_Exitpop_view", bundle);
                sheet.show();
            }
        } catch (Exception e) {
            //Do nothing
        }
    }

    @Override
    public boolean shouldOpenBackDialog() {
        int numberOfTruePrefs = getNumberOfTruePrefs();
        // The sheet is offered only when there are at least two steps, activation is not complete,
        // and neither counter is negative. At least one counter must also be low. For example,
        // contentCount 8 with testCount 1 opens it, while 8 with 2 does not.
        return activationPrefsMap.size() > 1 && numberOfTruePrefs <= activationPrefsMap.size() && !activationComplete && contentCount > -1 && testCount > -1
                && (contentCount < 8 || testCount < 2);
    }

    /**
     * This adapter lists course categories and marks one row as selected. Tapping a row updates
     * the selection and filters the enrolled course list.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        private ArrayList<String> categories;
        private int selectedPosition;

        CategoryAdapter(ArrayList<String> categories, int selectedPosition) {
            this.categories = categories;
            this.selectedPosition = selectedPosition;
        }

        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_course_category, parent, false);
            return new CategoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final CategoryViewHolder holder, final int position) {
            String category = categories.get(position);
            holder.categoryText.setText(category);

            holder.categoryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured when the row is bound, so it is checked against the
                    // fragment's current category list before use.
                    if (position < LearnFragment.this.categories.size()) {
                        selectedCategory = position;
                        setSelectedPosition(selectedCategory);
                        notifyDataSetChanged();
                        enrolledCourseAdapter.setSelectedCategory(LearnFragment.this.categories.get(position));
                        enrolledCourseAdapter.notifyDataSetChanged();
                        ViewUtils.setListViewHeightBasedOnChildren(binding.lvEnrolledCourses);
                        // Selecting a category also fires that card's own click handling.
                        binding.cvUploadYourContent.performClick();
                    }
                }
            });

            if (position == selectedPosition) {
                holder.categoryText.setSelected(true);
            } else {
                holder.categoryText.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            return categories == null ? 0 : categories.size();
        }

        void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            final TextView categoryText;

            CategoryViewHolder(View v) {
                super(v);
                categoryText = (TextView) v.findViewById(R.id.tvCourseCategory);
                LinearLayout categoryLayout = (LinearLayout) v.findViewById(R.id.llCourseCategory);
            }
        }
    }
}
