/*
 * Sets up the whole process before any screen opens. attachBaseContext installs MultiDex after the
 * locale-wrapped context is attached. onCreate applies the stored night-mode choice, then starts
 * Firebase, registers one shared Picasso instance and subscribes to process-wide lifecycle events.
 * The ON_START and ON_STOP handlers below are empty hooks.
 */
package com.valmerix;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.valmerix.util.AppUtils;
import com.valmerix.util.LocaleHelper;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;

public class MyApplication extends Application implements LifecycleObserver
{
    @Override
    protected void attachBaseContext(Context base)
    {
        // The locale is wrapped before the base context is attached, so every resource lookup in
        // the process starts from the stored language (English until one is chosen).
        super.attachBaseContext(LocaleHelper.applySavedLocale(base));
        // MultiDex.install needs an attached base context, so it must come after
        // super.attachBaseContext and before any code that may load classes from secondary dex
        // files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        // Runs before super.onCreate and before any activity exists, so the first screen inflates
        // in the chosen mode; a stored value matching none of the three cases leaves AppCompat's
        // default night mode in place.
        switch (AppUtils.getDarkMode(this))
        {
            case "dark_mode_yes":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "dark_mode_no":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "dark_mode_system":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }

        super.onCreate();
        FirebaseApp.initializeApp(this);
        // Picasso accepts a singleton only once and only before its first use, so this must stay
        // at process start.
        Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        // With ProcessLifecycleOwner, ON_START and ON_STOP fire when the app as a whole enters the
        // foreground or background, not once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded()
    {
        //App in background
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded()
    {
        // App in foreground
    }
}
