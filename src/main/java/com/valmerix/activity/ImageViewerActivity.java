/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the image_list extra, with a
 * row of dots marking the current page. The inner adapter inflates one page per URL, loads it with
 * Picasso, hides the page's progress bar once the image loads and attaches a pinch-to-zoom touch
 * listener. Each page selection rebuilds the dot row so that only the current dot is white;
 * onCreate draws the row for page 0 directly.
 */
package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.clat.R;
import com.valmerix.customViews.pinchtozoom.PinchToZoomListener;
import com.valmerix.databinding.ActivityImageViewerBinding;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ViewUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageViewerActivity extends AppCompatActivity {

  private ActivityImageViewerBinding binding;
  private ArrayList<String> images;
  /**
   * The right padding between dots: 5 dp, converted to pixels once in onCreate.
   */
  private int dotPadding;

  /**
   * Clears the row and recreates one grey bullet per image on every call, then turns the dot at
   * position white; the size check keeps an empty list from indexing dots[0]. For example, 3
   * images at position 1 give grey, white, grey.
   */
  private void setupDots(int position) {
    int size = images.size();
    TextView[] dots = new TextView[size];

    binding.layoutDots.removeAllViews();
    for (int i = 0; i < size; i++) {
      dots[i] = new TextView(this);
      dots[i].setText(AppUtils.fromHtmlCompat("&#8226;"));
      dots[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
      dots[i].setTextColor(ContextCompat.getColor(this, R.color.gray_dark));
      dots[i].setPadding(0, 0, dotPadding, 0);
      binding.layoutDots.addView(dots[i]);
    }

    if (size > 0) {
      dots[position].setTextColor(ContextCompat.getColor(this, R.color.white));
    }
  }

  private void closeActivity(View view) {
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityImageViewerBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    dotPadding = ViewUtils.systemDpToPx(5);
    images = getIntent().getStringArrayListExtra("image_list");

    binding.ivClose.setOnClickListener(view -> closeActivity(view));

    binding.viewPager.setAdapter(new ImagePagerAdapter(this, images));
    binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int pos) {
        super.onPageSelected(pos);
        setupDots(pos);
      }
    });
    setupDots(0);
  }

  /**
   * Each page's key object is its own root view: instantiateItem returns it, isViewFromObject
   * compares by identity, and destroyItem removes it from the container.
   */
  class ImagePagerAdapter extends PagerAdapter {

    private final ArrayList<String> images;
    private final Context context;

    public ImagePagerAdapter(Context context, ArrayList<String> images) {
      this.context = context;
      this.images = images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View)object);
    }

    @Override
    public int getCount() {
      // A missing extra leaves the list null, which is shown as zero pages.
      return images == null ? 0 : images.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View instantiateItem(ViewGroup container, int position) {
      View view = LayoutInflater.from(ImageViewerActivity.this).inflate(R.layout.item_full_image, container, false);

      ImageView ivImage = view.findViewById(R.id.ivImage);
      final ProgressBar progressBar = view.findViewById(R.id.progress_bar);

      // The page is added to the container before it is returned, as PagerAdapter requires when
      // the returned key is the view itself.
      container.addView(view);

      // On error the progress bar stays visible and the image view keeps its inflated content.
      Picasso.get().load(images.get(position)).into(ivImage, new Callback() {
        @Override
        public void onSuccess() {
          progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(Exception e) {
        }
      });

      // Any exception while setting up zoom is swallowed, and the page is shown without pinch
      // zoom.
      try {
        PinchToZoomListener pinchToZoomListener = new PinchToZoomListener(context);
        pinchToZoomListener.setMaxScale(4.0f);
        ivImage.setOnTouchListener(pinchToZoomListener);
      } catch (Exception ignored) {
      }

      return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }
}
