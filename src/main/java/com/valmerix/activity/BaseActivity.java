/*
 * Base activity for screens that extend it. It wraps each activity's context in the saved locale.
 * When a touch is released outside the focused text field, it hides the soft keyboard. On destroy
 * it calls LoadingDialog.dismiss. onCreate and onStart only call through to super.
 */
package com.valmerix.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.customViews.LoadingDialog;
import com.valmerix.util.LocaleHelper;

public class BaseActivity extends AppCompatActivity
{
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(LocaleHelper.applySavedLocale(newBase));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        try
        {
            if (getCurrentFocus() instanceof EditText)
            {
                View view = getCurrentFocus();
                int[] scrcoords = new int[2];
                view.getLocationOnScreen(scrcoords);
                // Converts the raw screen point into the view's parent coordinates so it can be
                // compared with getLeft/getRight; for example, a view at left 20 in its parent and
                // 120 on screen, tapped at raw x 110, gives x = 110 + 20 − 120 = 10, which is left
                // of 20 and so outside.
                float x = ev.getRawX() + view.getLeft() - scrcoords[0];
                float y = ev.getRawY() + view.getTop() - scrcoords[1];
                // Only ACTION_UP is checked, so the keyboard hides once a tap ends outside the
                // field; the event is still passed on through super below in every case.
                if (ev.getAction() == MotionEvent.ACTION_UP && (x < view.getLeft() || x >= view.getRight() || y < view.getTop()
                        || y > view.getBottom()))
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);

                }
            }
        }
        catch (Exception ex)
        {
            // Any exception here is only printed, so touch dispatch always reaches super.
            ex.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Every subclass reaches this on destroy, so LoadingDialog.dismiss runs whenever any of
        // these screens goes away.
        LoadingDialog.dismiss();
    }
}
