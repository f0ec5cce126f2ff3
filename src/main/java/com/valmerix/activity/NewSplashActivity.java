/*
 * Opens SliderActivity as soon as it is created, then finishes, so this screen does not stay in
 * the back stack.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NewSplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(NewSplashActivity.this, SliderActivity.class));
        finish();
    }
}
