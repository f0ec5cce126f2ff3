/*
 * Shows a fixed layout: onCreateView inflates GuestFeedBinding through the fragment's own
 * inflater, without attaching it to the container, and returns its root view.
 */
package com.valmerix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valmerix.databinding.GuestFeedBinding;

public class BlankBindingFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GuestFeedBinding binding=GuestFeedBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }
}
