/*
 * Binds the dialog_valmerix_already_installed layout: inflate builds the tree, and bind requires
 * views under tvCancel and tvSwitchApp before returning a binding that exposes them as cancelText
 * and switchAppText.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the two text views of the layout dialog_valmerix_already_installed. Its top-level element
 * must be a LinearLayout.
 */
public final class DialogValmerixAlreadyInstalledBinding {
    private final LinearLayout rootView;

    /**
     * Taken from the ID tvCancel; the field name and the ID differ.
     */
    public final TextView cancelText;
    public final TextView switchAppText;

    private DialogValmerixAlreadyInstalledBinding(
            LinearLayout rootView,
            TextView cancelText,
            TextView switchAppText
    ) {
        this.rootView = rootView;
        this.cancelText = cancelText;
        this.switchAppText = switchAppText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogValmerixAlreadyInstalledBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogValmerixAlreadyInstalledBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(
                com.valmerix.clat.R.layout.dialog_valmerix_already_installed,
                parent,
                false
        );

        // attachToParent true requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static DialogValmerixAlreadyInstalledBinding bind(View rootView) {
        int id;

        // tvCancel is checked before tvSwitchApp. If both are missing, the exception names
        // tvCancel; if only tvSwitchApp is missing, id has moved on and names it instead.
        id = com.valmerix.clat.R.id.tvCancel;
        TextView cancelText = rootView.findViewById(id);

        if (cancelText != null) {

            id = com.valmerix.clat.R.id.tvSwitchApp;
            TextView switchAppText = rootView.findViewById(id);

            if (switchAppText != null) {
                return new DialogValmerixAlreadyInstalledBinding(
                        (LinearLayout) rootView,
                        cancelText,
                        switchAppText
                );
            }
        }

        throw new NullPointerException(
                "Missing required view with ID: "
                        + rootView.getResources().getResourceName(id)
        );
    }
}
