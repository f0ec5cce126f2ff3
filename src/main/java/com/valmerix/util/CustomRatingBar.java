/*
 * Adds nothing to AppCompatRatingBar; its one constructor is the two-argument form used when
 * inflating from a layout.
 */
package com.valmerix.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/** The feedback screen's star rating. */
public class CustomRatingBar extends AppCompatRatingBar {
    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
