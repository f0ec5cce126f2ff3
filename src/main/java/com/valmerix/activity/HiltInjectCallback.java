/*
 * Calls inject() on the held activity once its context becomes available; the context argument
 * itself goes unused.
 */
package com.valmerix.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class HiltInjectCallback implements OnContextAvailableListener {
    public final HiltComponentActivity component;

    public HiltInjectCallback(HiltComponentActivity component) {
        this.component = component;
    }

    @Override
    public final void onContextAvailable(Context context) {
        component.inject();
    }
}
