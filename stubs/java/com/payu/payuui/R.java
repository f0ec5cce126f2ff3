// Stand-in for the resource class of PayU's sample UI module (not served here): its one drawable the app
// names, kept among the app's own resources.
package com.payu.payuui;

public final class R {
    public static final class drawable {
        public static final int background_drawable = com.valmerix.clat.R.drawable.background_drawable;
    }
}
