package com.valmerix.callback;

import android.view.View;

/** A tap on a link inside a text; link is the URL. */
public interface LinkClickListener {
    void onLinkClick(View view, String link);
}
