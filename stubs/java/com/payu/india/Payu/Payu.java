// Stand-in for the PayU SDK's Payu (not served here): holds the application context; nothing else is set up.
package com.payu.india.Payu;

import android.content.Context;

public class Payu {
    private static Payu instance;
    private final Context context;

    private Payu(Context context) { this.context = context.getApplicationContext(); }

    public static Payu setInstance(Context context) {
        instance = new Payu(context);
        return instance;
    }
}
