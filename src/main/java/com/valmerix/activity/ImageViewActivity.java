/*
 * Shows one image, taken from the URL in the image extra, full screen with pinch zoom. Picasso
 * loads it into a Target that shows the loading dialog while it waits. On success the whole
 * content view is replaced by a new zoomable view on black holding the bitmap; on failure the
 * layout's zoom view shows a fallback icon. Destroying the activity cancels the pending load and
 * dismisses the dialog.
 */
package com.valmerix.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.valmerix.clat.R;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.util.ZoomFunctionality;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ImageViewActivity extends AppCompatActivity {

  private ZoomFunctionality zoomImage;

  /**
   * Kept in a field because Picasso holds targets only weakly; a target held nowhere else could be
   * collected before the load finishes.
   */
  private final Target picassoTarget = new Target() {
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
      LoadingDialog.show(ImageViewActivity.this);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
      LoadingDialog.dismiss();
      zoomImage.setImageResource(R.mipmap.no_image_icon);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      ZoomFunctionality ivPic = new ZoomFunctionality(ImageViewActivity.this);
      ivPic.setBackgroundColor(ContextCompat.getColor(ImageViewActivity.this, R.color.pure_black));
      ivPic.setImageBitmap(bitmap);
      ivPic.setMaxZoom(4.0f);
      // Replaces the inflated layout, so zoomImage from onCreate is no longer on screen after a
      // successful load.
      setContentView(ivPic);
      LoadingDialog.dismiss();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_view);

    String imgUrl = getIntent().getStringExtra("image");
    zoomImage = (ZoomFunctionality) findViewById(R.id.zoomImage);

    Picasso.get().load(imgUrl).into(picassoTarget);
  }

  @Override
  protected void onDestroy() {
    // Cancels by this same target instance, so a load that ends after destruction does not reach
    // this activity's views.
    Picasso.get().cancelRequest(picassoTarget);
    LoadingDialog.dismiss();
    super.onDestroy();
  }
}
