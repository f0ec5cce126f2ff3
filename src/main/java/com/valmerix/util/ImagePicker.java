package com.valmerix.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valmerix.customViews.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Shrinks a picture to a maximum size and quality before it is uploaded. */
public class ImagePicker {

    public interface ImagePickerCallback {
        void onImagesPicked(ArrayList<File> files);

        /** The picture could not be shrunk; callers show LoadingDialog before start(). */
        default void onError(String message) {
            LoadingDialog.dismiss();
        }
    }

    public static class ImagePickerBuilder {
        private final Activity activity;
        private float maxWidth = 1000f, maxHeight = 1000f;
        private int quality = 80;
        private File file;
        private ImagePickerCallback callback;

        public ImagePickerBuilder(Activity activity) {
            this.activity = activity;
        }

        public void setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
        }

        public void setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
        }

        public void setQuality(int quality) {
            this.quality = quality;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public void setCallback(ImagePickerCallback callback) {
            this.callback = callback;
        }

        /** Writes the shrunk JPEG to the cache directory and hands it to the callback (the original file if it can't be decoded; onError if it can't be written). */
        public void start() {
            File result = file;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                File out = new File(activity.getCacheDir(), "compressed_" + file.getName());
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    scaled.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                    result = out;
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(e.getMessage());
                    return;
                }
            }
            ArrayList<File> files = new ArrayList<>();
            files.add(result);
            callback.onImagesPicked(files);
        }
    }
}
