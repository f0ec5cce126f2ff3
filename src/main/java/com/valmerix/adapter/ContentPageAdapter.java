/*
 * Shows content pages in a list view, one row per page with its title, a type label and, depending
 * on the type, a duration and a question count. getView maps the one-letter type code to a label:
 * "q" gives Test, "p" or "t" gives Doc, and "c" or "v" gives Video. It then shows or hides the
 * extra fields to match that type.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmerix.clat.R;
import com.valmerix.datamodels.contentPage.ContentPageList;

import java.util.ArrayList;

public class ContentPageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ContentPageList> contentPages;

    public ContentPageAdapter(Context context, ArrayList<ContentPageList> contentPages){
        this.context = context;
        this.contentPages = contentPages;
    }

    public void setItemListener(ContentPageAdapter.ItemListener mListener){
    }

    @Override
    public ContentPageList getItem(int position) {
        return contentPages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView are never asked for a position in
        // it.
        return contentPages == null ? 0 : contentPages.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows keep their earlier visibility settings, which is why each case below sets
        // every field it uses to visible or gone.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_view_content_page, parent, false);
        }

        ContentPageList contentPage = getItem(position);
        TextView tvContentTitle = view.findViewById(R.id.tvContentTitle);
        TextView tvContentType = view.findViewById(R.id.tvContentType);
        TextView tvQuestionCount = view.findViewById(R.id.tvQuestionCount);
        TextView tvDuration = view.findViewById(R.id.tvDuration);
        tvContentTitle.setText(contentPage.getTitle());
        String contentType = "";
        // A null type throws NullPointerException at this switch. An unknown code matches no case:
        // the label stays empty, and the duration and question count keep whatever the recycled
        // row had.
        switch (contentPage.getType()){
            case "q":
                contentType = "Test";
                // For tests the duration gets a minute suffix, so "30" becomes "30 min"; an empty
                // duration hides the field.
                if(!TextUtils.isEmpty(contentPage.getDuration())){
                    tvDuration.setVisibility(View.VISIBLE);
                    // 518400 marks a test without a time limit
                    if(contentPage.getDuration().equals("518400"))
                        tvDuration.setText(R.string.no_time_limit);
                    else
                        tvDuration.setText(String.format("%s min", contentPage.getDuration()));
                }
                else{
                    tvDuration.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(contentPage.getTotalQuestions())){
                    // The question total is shown with a suffix, so "25" becomes "25 ques"; with
                    // no total the field is hidden.
                    tvQuestionCount.setText(String.format("%s ques", contentPage.getTotalQuestions()));
                    tvQuestionCount.setVisibility(View.VISIBLE);
                }
                else{
                    tvQuestionCount.setVisibility(View.GONE);
                }
                break;
            case "p":
            case "t":
                contentType = "Doc";
                if(!TextUtils.isEmpty(contentPage.getDuration())){
                    // Docs show the duration text as it comes, with no unit added, and never show
                    // a question count.
                    tvDuration.setText(contentPage.getDuration());
                    tvDuration.setVisibility(View.VISIBLE);
                }
                else{
                    tvDuration.setVisibility(View.GONE);
                }
                tvQuestionCount.setVisibility(View.GONE);
                break;
            case "c":
            case "v":
                contentType = "Video";
                // Videos follow the same rule as docs: raw duration text when present, and no
                // question count.
                if(!TextUtils.isEmpty(contentPage.getDuration())){
                    tvDuration.setText(contentPage.getDuration());
                    tvDuration.setVisibility(View.VISIBLE);
                }
                else{
                    tvDuration.setVisibility(View.GONE);
                }
                tvQuestionCount.setVisibility(View.GONE);
                break;
        }
        tvContentType.setText(contentType);
        return view;
    }

    public interface ItemListener {
    }
}
