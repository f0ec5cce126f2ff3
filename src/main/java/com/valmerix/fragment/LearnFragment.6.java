package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.activity.UnAttemptedTestActivity;
import com.valmerix.clat.R;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Test;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Fragment that holds the activation checklist, the streak card and the correct-answers card shown
 * on the learn screen.
 */
@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        HomeActivity.BackDialogListener, Serializable {
    FragmentLearnBinding binding;
    FirebaseAnalytics firebaseAnalytics;
    int black;
    int white;
    int colorPrimary;

    /**
     * The keys are activation preference names. Insertion order is the step order on screen, and
     * the map holds at most five keys.
     */
    private LinkedHashMap<String, Boolean> activationPrefsMap;

    private boolean activationComplete;
    private SharedPreferences streakPreferences;
    private SharedPreferences levelPreferences;
    private ArrayList<Content> activationContent;
    private ArrayList<Test> recommendedTest;
    private int contentCount;
    private int testCount;
    private SharedPreferences defaultPreferences;
    /**
     * A value of -1 means the count has not been read yet. It is loaded once from levelPreferences
     * and afterwards kept reduced modulo 10.
     */
    private int correctQuestions = -1;
    private boolean showDynamicTest = false;

    private String firstName = "";
    /**
     * view1 to view4 are the connectors between step numbers. view j is shown together with step j
     * + 1.
     */
    private View view1, view2, view3, view4;

    /**
     * Chooses between the activation checklist, the streak card and the correct-answers card, then
     * fills in the checklist's steps, title, numbering and click targets.
     */
    private void setUpUserActivationBox() {
        // Nothing is drawn until the fragment is attached and both counts are zero or more.
        if (!isAdded() || getActivity() == null || contentCount <= -1 || testCount <= -1) return;
        // This is integer division: 599 gives 9 and 600 gives 10, so the streak branch runs for
        // stored values below 600.
        long streakDuration = streakPreferences.getLong("streak_duration", 0) / 60L;
        int currentPrefsSize = getNumberOfTruePrefs();

        // The checklist is skipped when the true-pref count exceeds the current map size, when
        // activation is marked complete, or when there are at least 8 contents and 2 tests. The
        // map still holds its last rebuild here, because this path returns before rebuilding it.
        if (currentPrefsSize > activationPrefsMap.size() || activationComplete
                || (contentCount >= 8 && testCount >= 2)) {
            if (streakDuration < 10) {
                firebaseAnalytics.logEvent("Act_streaks_view", null);
                alternateStreakCorrectQuestion(true);
                binding.correctQuestions.rootView.setVisibility(View.GONE);
                binding.userActivation.rootView.setVisibility(View.GONE);
            } else {
                alternateStreakCorrectQuestion(false);
                binding.userActivation.rootView.setVisibility(View.GONE);
                switchCorrectQuestionsPosition();
                if (binding.streakProgress.progressView.getVisibility() == View.VISIBLE) {
                    binding.correctQuestions.rootView.setVisibility(View.GONE);
                } else binding.correctQuestions.rootView.setVisibility(View.VISIBLE);

                if (correctQuestions == -1)
                    correctQuestions = levelPreferences.getInt("correct_answers", 0);
                // This keeps only the progress within the current block of ten. For example, 23
                // correct answers give 3, so 7 more are asked for, and 20 gives 0, so 10 are asked
                // for.
                correctQuestions %= 10;
                int remainingQuestions = 10 - correctQuestions;
                binding.correctQuestions.questionsText.setText("Give " + remainingQuestions + " more Correct Answers in Tests to Level Up!");
                binding.correctQuestions.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // testCount is read when the card is clicked, not when the listener is
                        // set.
                        if (testCount < 4) {
                            startActivity(new Intent(getActivity(), RecommendedTestActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), UnAttemptedTestActivity.class));
                        }
                    }
                });
            }
            return;
        }

        if (activationContent.size() != 0) {
            int pdfCount = 0;
            int videoCount = 0;

            for (Content content : activationContent) {
                // Types "t" and "p" count as documents, and "c" and "v" count as videos. Any other
                // type counts toward neither step.
                if (content.getType().equalsIgnoreCase("t") ||
                        content.getType().equalsIgnoreCase("p")) {
                    pdfCount++;
                } else if (content.getType().equalsIgnoreCase("c") ||
                        content.getType().equalsIgnoreCase("v")) {
                    videoCount++;
                }
            }

            // LinkedHashMap keeps a key in its old position when it is put again, but a key that
            // was removed and is later put back goes to the end. The order of these puts and
            // removes therefore sets the order of the steps on screen.
            if (pdfCount >= 3) {
                activationPrefsMap.put("user_activation_read_doc", defaultPreferences.getBoolean("user_activation_read_doc", false));
            } else activationPrefsMap.remove("user_activation_read_doc");

            if (videoCount >= 3) {
                activationPrefsMap.put("user_activation_watch_video", defaultPreferences.getBoolean("user_activation_watch_video", false));
            } else activationPrefsMap.remove("user_activation_watch_video");
        } else {
            // With no activation content, neither the document step nor the video step is offered.
            activationPrefsMap.remove("user_activation_read_doc");
            activationPrefsMap.remove("user_activation_watch_video");
        }

        // The test step is offered only when at least 3 recommended tests exist.
        if (recommendedTest.size() >= 3) {
            activationPrefsMap.put("user_activation_attempt_test", defaultPreferences.getBoolean("user_activation_attempt_test", false));
        } else activationPrefsMap.remove("user_activation_attempt_test");

        if (showDynamicTest) {
            activationPrefsMap.put("user_activation_dynamic_test", defaultPreferences.getBoolean("user_activation_dynamic_test", false));
        } else activationPrefsMap.remove("user_activation_dynamic_test");

        // The course step is always offered, so the map is never empty past this line.
        activationPrefsMap.put("user_activation_explore_course", defaultPreferences.getBoolean("user_activation_explore_course", false));

        // explore_course is always present, so size 1 means it is the only step. In that case the
        // checklist stays hidden and the same streak or correct-answers card as above is shown.
        if (activationPrefsMap.size() == 1) {
            if (streakDuration < 10) {
                alternateStreakCorrectQuestion(true);
                binding.correctQuestions.rootView.setVisibility(View.GONE);
                binding.userActivation.rootView.setVisibility(View.GONE);
            } else {
                alternateStreakCorrectQuestion(false);
                binding.userActivation.rootView.setVisibility(View.GONE);
                switchCorrectQuestionsPosition();
                if (binding.streakProgress.progressView.getVisibility() == View.VISIBLE) {
                    binding.correctQuestions.rootView.setVisibility(View.GONE);
                } else binding.correctQuestions.rootView.setVisibility(View.VISIBLE);

                if (correctQuestions == -1)
                    correctQuestions = levelPreferences.getInt("correct_answers", 0);
                correctQuestions %= 10;
                int remainingQuestions = 10 - correctQuestions;
                binding.correctQuestions.questionsText.setText("Give " + remainingQuestions + " more Correct Answers in Tests to Level Up!");
                binding.correctQuestions.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (testCount < 4) {
                            startActivity(new Intent(getActivity(), RecommendedTestActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), UnAttemptedTestActivity.class));
                        }
                    }
                });
            }
            return;
        }


        if (!AppUtils.getBooleanPref(getActivity(), "isActivationChangePosition")) {
            AppUtils.setBooleanPref(getActivity(), "isActivationChangePosition", true);
        } else {
            AppUtils.setBooleanPref(getActivity(), "isActivationChangePosition", false);
            // On every second call that reaches this point, the first banner child is moved to
            // index 3. After the removal, llBanner must still hold at least three children or
            // addView throws.
            View view = binding.llBanner.getChildAt(0);
            binding.llBanner.removeViewAt(0);
            binding.llBanner.addView(view, 3);
        }

        binding.userActivation.rootView.setVisibility(View.VISIBLE);
        alternateStreakCorrectQuestion(false);

        //Set first unSelectedPref on CTA
        String unSelectedPref = getNextFalsePref();

        // A non-empty key is the next open step and drives the icon, the button text and the click
        // target. An empty result means every step is done, so the completion button is shown
        // instead.
        if (!TextUtils.isEmpty(unSelectedPref)) {
            // Each preference key must have a string resource of the same name. getIdentifier
            // returns 0 when none exists, and getString(0) then throws.
            int unSelectedPrefText = getResources().getIdentifier(unSelectedPref, "string", getActivity().getPackageName());

            switch (unSelectedPref) {
                case "user_activation_watch_video":
                    binding.userActivation.stepIcon.setImageResource(R.drawable.icon_video_new_50dp);
                    break;
                case "user_activation_explore_course":
                    binding.userActivation.stepIcon.setImageResource(R.drawable.ic_course_enrolled);
                    break;
                case "user_activation_attempt_test":
                    binding.userActivation.stepIcon.setImageResource(R.drawable.icon_test_new);
                    break;
                case "user_activation_read_doc":
                    binding.userActivation.stepIcon.setImageResource(R.drawable.icon_doc_50dp);
                    break;
                case "user_activation_dynamic_test":
                    binding.userActivation.stepIcon.setImageResource(R.drawable.ic_dynamic_test_blue);
                    break;
            }

            binding.userActivation.actionButton.setText(getString(unSelectedPrefText));

            binding.userActivation.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String navigateTo = "";
                    // unSelectedPref is captured when the listener is created, so the click acts
                    // on the step shown at that time.
                    switch (unSelectedPref) {
                        case "user_activation_watch_video":
                            navigateTo = "Video";
                            break;
                        case "user_activation_read_doc":
                            navigateTo = "Document";
                            break;
                        case "user_activation_attempt_test":
                            navigateTo = "Test";
                            break;
                        case "user_activation_explore_course":
                            navigateTo = "Course";
                            break;
                        case "user_activation_dynamic_test":
                            navigateTo = "Dynamic Test";
                            break;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("type", navigateTo);
                    firebaseAnalytics.logEvent("Act_checklist_btn_click", bundle);

                    openRequiredUserActivationPopup(unSelectedPref);
                }
            });
        } else {
            binding.userActivation.actionButton.setText(R.string.complete_activation);
            binding.userActivation.stepIcon.setImageResource(R.drawable.ic_valmerix_50dp);
            binding.userActivation.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    firebaseAnalytics.logEvent("Act_checklist_congrats_btn_click", null);
                    binding.userActivation.completeLayout.setVisibility(View.VISIBLE);
                    activationComplete = true;
                    // Setting the field makes the next call take the early return at the top.
                    // apply stores the flag in the background.
                    defaultPreferences.edit().putBoolean("user_activation_complete", true).apply();
                }
            });
        }

        //Show one step number and connector line per activation step
        switch (activationPrefsMap.size()) {
            // The fall-through is intended. N steps show step numbers 1 to N and connectors view1
            // to view(N-1), so 3 steps show stepNumber1 to stepNumber3 plus view1 and view2.
            case 5:
                binding.userActivation.stepNumber5.setVisibility(View.VISIBLE);

                view4.setVisibility(View.VISIBLE);
            case 4:
                binding.userActivation.stepNumber4.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
            case 3:
                binding.userActivation.stepNumber3.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
            case 2:
                binding.userActivation.stepNumber2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
            case 1:
                binding.userActivation.stepNumber1.setVisibility(View.VISIBLE);
        }

        // The numbering runs after the fall-through above, because it depends on the visibility
        // that the switch sets.
        int i = 1;
        // A slot counts if either its number or its done icon is visible. Hidden slots are
        // skipped, so the labels stay consecutive from 1.
        if (binding.userActivation.stepNumber1.getVisibility() == View.VISIBLE || binding.userActivation.doneIcon1.getVisibility() == View.VISIBLE) {
            binding.userActivation.stepNumber1.setText(String.valueOf(i));
            i++;
        }
        if (binding.userActivation.stepNumber2.getVisibility() == View.VISIBLE || binding.userActivation.doneIcon2.getVisibility() == View.VISIBLE) {
            binding.userActivation.stepNumber2.setText(String.valueOf(i));
            i++;
        }
        if (binding.userActivation.stepNumber3.getVisibility() == View.VISIBLE || binding.userActivation.doneIcon3.getVisibility() == View.VISIBLE) {
            binding.userActivation.stepNumber3.setText(String.valueOf(i));
            i++;
        }
        if (binding.userActivation.stepNumber4.getVisibility() == View.VISIBLE || binding.userActivation.doneIcon4.getVisibility() == View.VISIBLE) {
            binding.userActivation.stepNumber4.setText(String.valueOf(i));
            i++;
        }
        if (binding.userActivation.stepNumber5.getVisibility() == View.VISIBLE || binding.userActivation.doneIcon5.getVisibility() == View.VISIBLE) {
            binding.userActivation.stepNumber5.setText(String.valueOf(i));
        }

        ArrayList<TextView> dashboardTextViews = new ArrayList<>();
        dashboardTextViews.add(binding.userActivation.stepNumber1);
        dashboardTextViews.add(binding.userActivation.stepNumber2);
        dashboardTextViews.add(binding.userActivation.stepNumber3);
        dashboardTextViews.add(binding.userActivation.stepNumber4);
        dashboardTextViews.add(binding.userActivation.stepNumber5);

        // All five rings are reset to the unselected look first, so the title switch below can
        // highlight just the next open step.
        for (TextView tv : dashboardTextViews) {
            tv.setBackgroundResource(R.drawable.ic_ring_blue_30dp);
            tv.setTextColor(black);
        }

        //Set Title
        int remainingActivationSteps = activationPrefsMap.size() - currentPrefsSize;
        // currentPrefsSize is the number of finished steps and picks which slots get done icons.
        // With 4 steps and 2 done, remainingActivationSteps is 2, so the title reads "Only last 2
        // steps left!" and stepNumber3 is highlighted.
        switch (currentPrefsSize) {
            case 0:
                binding.userActivation.titleText.setText(activationPrefsMap.size() + " Steps to activate your Profile!");
                binding.userActivation.stepNumber1.setBackgroundResource(R.drawable.ic_circle_blue);
                binding.userActivation.stepNumber1.setTextColor(white);
                break;

            case 1:
                binding.userActivation.titleText.setText("Step 1 done, " + remainingActivationSteps + " more to go!");
                binding.userActivation.doneIcon1.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber1.setVisibility(View.GONE);
                view1.setBackgroundColor(colorPrimary);

                binding.userActivation.stepNumber2.setBackgroundResource(R.drawable.ic_circle_blue);
                binding.userActivation.stepNumber2.setTextColor(white);
                break;

            case 2:
                if (remainingActivationSteps == 0) {
                    binding.userActivation.titleText.setText("Good work, " + firstName);
                } else if (remainingActivationSteps == 1) {
                    binding.userActivation.titleText.setText("Final Step left!");
                } else if (remainingActivationSteps == 2) {
                    binding.userActivation.titleText.setText("Only last 2 steps left!");
                } else if (remainingActivationSteps == 3) {
                    binding.userActivation.titleText.setText("Superb " + firstName + ", 3 steps left!");
                }

                binding.userActivation.doneIcon1.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber1.setVisibility(View.GONE);
                view1.setBackgroundColor(colorPrimary);

                binding.userActivation.doneIcon2.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber2.setVisibility(View.GONE);
                view2.setBackgroundColor(colorPrimary);

                binding.userActivation.stepNumber3.setBackgroundResource(R.drawable.ic_circle_blue);
                binding.userActivation.stepNumber3.setTextColor(white);
                break;

            case 3:
                if (remainingActivationSteps == 0) {
                    binding.userActivation.titleText.setText("Good work, " + firstName);
                } else if (remainingActivationSteps == 1) {
                    binding.userActivation.titleText.setText("Final Step left!");
                } else if (remainingActivationSteps == 2) {
                    binding.userActivation.titleText.setText("Only last 2 steps left!");
                }

                binding.userActivation.doneIcon1.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber1.setVisibility(View.GONE);
                view1.setBackgroundColor(colorPrimary);

                binding.userActivation.doneIcon2.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber2.setVisibility(View.GONE);
                view2.setBackgroundColor(colorPrimary);

                // view2 is visible only when there are at least 3 steps, so the third done icon
                // appears only if that step exists.
                if (view2.getVisibility() == View.VISIBLE) {
                    binding.userActivation.doneIcon3.setVisibility(View.VISIBLE);
                }
                binding.userActivation.stepNumber3.setVisibility(View.GONE);
                view3.setBackgroundColor(colorPrimary);

                binding.userActivation.stepNumber4.setBackgroundResource(R.drawable.ic_circle_blue);
                binding.userActivation.stepNumber4.setTextColor(white);
                break;

            case 4:
                if (remainingActivationSteps == 0) {
                    binding.userActivation.titleText.setText("Good work, " + firstName);
                } else {
                    binding.userActivation.titleText.setText("Final Step left!");
                }

                binding.userActivation.doneIcon1.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber1.setVisibility(View.GONE);
                view1.setBackgroundColor(colorPrimary);

                binding.userActivation.doneIcon2.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber2.setVisibility(View.GONE);
                view2.setBackgroundColor(colorPrimary);

                binding.userActivation.doneIcon3.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber3.setVisibility(View.GONE);
                view3.setBackgroundColor(colorPrimary);

                // view3 is visible only when there are at least 4 steps, so the fourth done icon
                // appears only if that step exists.
                if (view3.getVisibility() == View.VISIBLE) {
                    binding.userActivation.doneIcon4.setVisibility(View.VISIBLE);
                }
                binding.userActivation.stepNumber4.setVisibility(View.GONE);
                view4.setBackgroundColor(colorPrimary);

                binding.userActivation.stepNumber5.setBackgroundResource(R.drawable.ic_circle_blue);
                binding.userActivation.stepNumber5.setTextColor(white);
                break;

            case 5:
                binding.userActivation.titleText.setText("Good work, " + firstName);

                binding.userActivation.doneIcon1.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber1.setVisibility(View.GONE);
                view1.setBackgroundColor(colorPrimary);

                binding.userActivation.doneIcon2.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber2.setVisibility(View.GONE);
                view2.setBackgroundColor(colorPrimary);

                binding.userActivation.doneIcon3.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber3.setVisibility(View.GONE);
                view3.setBackgroundColor(colorPrimary);

                binding.userActivation.doneIcon4.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber4.setVisibility(View.GONE);
                view4.setBackgroundColor(colorPrimary);

                binding.userActivation.stepNumber5.setVisibility(View.GONE);
                // view4 is visible only with 5 steps, so the fifth done icon depends on it.
                if (view4.getVisibility() == View.VISIBLE) {
                    binding.userActivation.doneIcon5.setVisibility(View.VISIBLE);
                }
                break;
        }

        //Set ArrayLists of Tv and Views
        ArrayList<View> views = new ArrayList<>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);

        ArrayList<String> prefList = new ArrayList<>(activationPrefsMap.keySet());
        ArrayList<String> tempList = new ArrayList<>(activationPrefsMap.keySet());

        // Completed steps are moved to the front
        for (String pref : prefList) {
            // Each completed step is moved to index 0, so completed steps end up in front in
            // reverse map order. For example, keys [a, b, c] with a and c done become [c, a, b].
            if (defaultPreferences.getBoolean(pref, false)) {
                tempList.remove(pref);
                tempList.add(0, pref);
            }
        }

        // tempList holds at most five keys, one per step number. views holds four, so views.get(j
        // - 1) stays in range, and the first step gets no previous connector.
        for (int j = 0; j < tempList.size(); j++) {
            String tabName = tempList.get(j);
            TextView tv = dashboardTextViews.get(j);
            View previousView = (j != 0) ? views.get(j - 1) : null;

            int s = getResources().getIdentifier(tabName, "string", getActivity().getPackageName());
            tv.setOnClickListener(new LearnFragmentTabClickListener(this, s, tv, tabName, dashboardTextViews, currentPrefsSize, views, previousView, j));
        }
    }

}
