/*
 * Shows a numbered list of weak topics, each with its incorrect ratio, a Practice button and a
 * Learn button. onCreateViewHolder inflates a row, ViewHolder caches its views, and
 * onBindViewHolder fills them and wires both buttons. Each click logs an analytics event chosen by
 * mode, then starts a test screen or a sub-course screen keyed by the topic id. The adapter keeps
 * the caller's list itself rather than a copy, and getItemCount reads its size on each call.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.SubCourseActivity;
import com.valmerix.activity.TestActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.WeakTopic;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class WeakTopicAdapter extends RecyclerView.Adapter<WeakTopicAdapter.ViewHolder>{

    private final Context context;
    private final ArrayList<WeakTopic> topics;
    /**
     * Picks the analytics event name on each click: 1 logs the learn-screen events and 2 logs the
     * profile events; any other value logs nothing, but the screen still opens.
     */
    private final int mode;
    private final FirebaseAnalytics firebaseAnalytics;

    public WeakTopicAdapter(Context context, ArrayList<WeakTopic> topics, int mode) {
        this.context = context;
        this.mode = mode;
        this.topics = topics;
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Looks up each row view once, so binding a recycled row does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, learnButton, practiceButton, subtitleView, iconView;
      public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            learnButton = itemView.findViewById(R.id.tvLearn);
            practiceButton = itemView.findViewById(R.id.tvPractice);
            subtitleView = itemView.findViewById(R.id.tvSubTitle);
           iconView = itemView.findViewById(R.id.tvIconImage);
        }

    }
    /**
     * Colours only the characters in [startindex, endindex) red and leaves the rest in the view's
     * own colour.
     */
    private void applyRedSpan(String textDescription, int startindex, int endindex, TextView textView) {
       Spannable numberText = new SpannableString(textDescription);
        numberText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.incorrect_red)), startindex, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(numberText, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Listeners are set again on every bind, so a recycled row never keeps the listener of the
        // topic it showed before; each listener holds this row's own topic.
        WeakTopic topic = topics.get(position);
        // Unattempted questions are left out of the total, so 3 correct and 2 incorrect show as
        // "Incorrect - 2/5".
        int totalquestion = topic.getCorrect() + topic.getInCorrect();
        String number;
        if ((position+1) <= 9) {
            // Adding a char to a String concatenates the two rather than adding numbers, so
            // position 0 gives "01". Its span from index 1 reddens only the "1".
            number = '0'+String.valueOf(position+1);
            applyRedSpan(number,1, number.length(),holder.iconView);
        }
        else {
            // From 10 up there is no padding, and the span still starts at index 1: position 11
            // gives "12" with only the "2" red.
            number = String.valueOf(position+1);
            applyRedSpan(number, 1, number.length(), holder.iconView);
        }
        String title = topic.getTopicName();
        // Concatenating with "" turns the value returned by fromHtmlCompat into a plain String.
        String  subtitle =  "" + AppUtils.fromHtmlCompat("Incorrect - "+topic.getInCorrect()+"/"+totalquestion);
        holder.titleView.setText(title);
        holder.subtitleView.setText(subtitle);
        String practiceText = "Practice Test" + '\n' + (topic.getInCorrect() + topic.getUnAttempted()) + " questions";
       holder.practiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (mode) {
                    case 1: //learnPage
                        firebaseAnalytics.logEvent("LearnScr_improve_weakness_practice_test",null);
                        break;

                    case 2: //myProfilePage
                        firebaseAnalytics.logEvent("MyProfile_improve_weakness_practice_test",null);
                        break;
                }
                Intent intent = new Intent(context, TestActivity.class);
                intent.putExtra("name", topic.getTopicName());
                intent.putExtra("topicId", String.valueOf(topic.getTopicId()));
                context.startActivity(intent);
            }
        });
        int videoCount = topic.getVidCount();
        int docCount = topic.getDocCount();
        // The button is hidden only when the topic has neither videos nor documents; any other
        // combination shows it. INVISIBLE keeps its space in the row, and the state is set on
        // every bind because rows are reused.
        if (docCount == 0 || videoCount == 0) {
            if (videoCount == 0 && docCount == 0)  {
                holder.learnButton.setVisibility(View.INVISIBLE);
            } else if (videoCount == 0 && docCount !=0) {
                holder.learnButton.setVisibility(View.VISIBLE);
            } else if (videoCount != 0 && docCount ==0) {
                holder.learnButton.setVisibility(View.VISIBLE);
            }
        } else {
            holder.learnButton.setVisibility(View.VISIBLE);
        }
        holder.learnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (mode) {
                    case 1: //learnPage
                        firebaseAnalytics.logEvent("LearnScr_improve_weakness_learn_again",null);
                        break;

                    case 2: //myProfilePage
                        firebaseAnalytics.logEvent("MyProfile_improve_weakness_learn_again",null);
                        break;
                }
                    Bundle bundle = new Bundle();
                    // The topic id is sent as the sub-course's courseId and its parent id as
                    // baseCourseId, with enrolment forced true.
                    bundle.putString("courseId",  String.valueOf(topic.getTopicId()));
                    bundle.putString("baseCourseId", String.valueOf(topic.getTopicParentId()));
                    bundle.putBoolean("isEnrolled", true);
                    Intent intent = new Intent(context, SubCourseActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
            }
        });

    }

    @Override
    public WeakTopicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the parent's layout params apply
        // while RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_weak_topic, parent, false);
        return new WeakTopicAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list reads as empty, so onBindViewHolder is never called on it.
        if (this.topics == null) {
            return 0;
        }
        return this.topics.size();
    }
}
