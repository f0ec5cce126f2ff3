// Stand-in for PaymentsActivity of PayU's sample UI module (not published): no payment page can be reached here,
// so it closes at once with RESULT_CANCELED, as when the user backs out unpaid.
package com.payu.payuui.Activity;

import android.app.Activity;
import android.os.Bundle;

public class PaymentsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
