/*
 * Builds one page per slider item for a ViewPager: an image loaded with Glide plus optional main
 * and sub text. Each page is inflated fresh in instantiateItem, added to the container and
 * returned as its own key. isViewFromObject therefore matches by identity, and destroyItem removes
 * that same view.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Slider;
import com.valmerix.util.Logger;

import java.util.ArrayList;

public class SliderPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<Slider> sliders;

    public SliderPagerAdapter(Context context, ArrayList<Slider> sliders) {
        this.context = context;
        this.sliders = sliders;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages, so instantiateItem is never asked for one.
        return sliders == null ? 0 : sliders.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching because the view is added to the container below. A fresh
        // view per page means no state from another page needs resetting.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_slider, container, false);
        ImageView ivSliderImage = view.findViewById(R.id.ivSliderImage);
        TextView tvMainText = view.findViewById(R.id.tvMainText);
        TextView tvSubText = view.findViewById(R.id.tvSubText);
        Slider slider = sliders.get(position);
        if (context != null) {
            Glide.with(context).load(slider.getImageResource()).fitCenter().into(ivSliderImage);
        }

        LinearLayout llTextLayout = view.findViewById(R.id.llTextLayout);

        // Main text only: the main text is shown without caps and the sub text is hidden. Main and
        // sub text: both are shown with the text block made visible. No main text: the whole block
        // is hidden, even if sub text is set.
        if (!TextUtils.isEmpty(slider.getMainText())) {
            if (TextUtils.isEmpty(slider.getSubText())) {
                     tvMainText.setText(slider.getMainText());
               Logger.log("mainTextAdapter",slider.getMainText()+"");
                tvMainText.setAllCaps(false);
                tvSubText.setVisibility(View.GONE);
            } else {
                llTextLayout.setVisibility(View.VISIBLE);
                tvMainText.setText(slider.getMainText());
                tvSubText.setText(slider.getSubText());
            }

        } else {
            // Appending "" lets a null main text be logged as "null".
            Logger.log("mainTextAdapter",slider.getMainText()+"");
            llTextLayout.setVisibility(View.GONE);
        }
        // PagerAdapter leaves adding the page to instantiateItem, so the page is added here before
        // it is returned.
        container.addView(view);
        return view;
    }
}
