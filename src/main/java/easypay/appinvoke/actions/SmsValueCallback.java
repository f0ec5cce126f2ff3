/*
 * Casts the received value to String and then discards it.
 */
package easypay.appinvoke.actions;

import android.webkit.ValueCallback;

public final class SmsValueCallback implements ValueCallback {
    @Override
    public final void onReceiveValue(Object value) {
        String s = (String) value;
    }
}
