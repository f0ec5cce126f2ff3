/*
 * Shows a calculator web page inside a WebView. If the layout fails to inflate, it shows a dialog
 * offering to open the Android System WebView store page and returns before any view lookup.
 * Otherwise page start and finish callbacks drive the refresh spinner. The swipe gesture itself is
 * turned off, and every navigation away from the loaded page is blocked.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.InflateException;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog2;

public class CalculatorActivity extends AppCompatActivity
{
    public CalculatorActivity()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            // The layout contains a WebView, so inflation can fail with InflateException; the
            // catch handles that case and no other.
            setContentView(R.layout.activity_calculator);
        }
        catch (InflateException ignored)
        {
            CommonDialog2.getInstance(CalculatorActivity.this)
                .showDialog("Error", "This page cannot be displayed. Please download and enable Android System WebView on your phone to access this page.", "Install", "Cancel", false,
                new CommonDialog2.CommonDialogCallback() {
                    @Override
                    public void onNegativeClick()
                    {
                        // Cancel closes the screen, since there is no layout to show.
                        finish();
                    }

                    @Override
                    public void onPositiveClick()
                    {
                        try
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            PackageManager packageManager = getPackageManager();
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.webview"));
                            // resolveActivity checks that some app can open the store link before
                            // startActivity; if none can, a toast is shown instead, and any
                            // exception closes the screen.
                            if (intent.resolveActivity(packageManager) != null)
                                startActivity(intent);
                            else
                                Toast.makeText(CalculatorActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            finish();
                        }
                    }
                });
            // The return keeps the findViewById calls below from running when setContentView
            // failed.
            return;
        }

        ImageView ivClose = findViewById(R.id.ivClose);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        final SwipeRefreshLayout swipeRefresh = findViewById(R.id.mSwipeRefreshLayout);
        // The user cannot pull to refresh; the SwipeRefreshLayout only serves as a loading
        // spinner, switched by onPageStarted and onPageFinished.
        swipeRefresh.setEnabled(false);
        final WebView webView = findViewById(R.id.wvCalculator);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url) {
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                swipeRefresh.setRefreshing(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                // Returning true from both overloads (the WebResourceRequest one on newer Android,
                // the String one on older) cancels every link navigation, so the user stays on the
                // loaded page; the loadUrl call below is not routed through these.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                return true;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        // Pinch zoom is enabled through the built-in controls, while the on-screen zoom buttons
        // are hidden.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollbarFadingEnabled(true);
        webView.loadUrl("https://app.example/lib/ScientificCalculator/Calculator.html");
    }

}
