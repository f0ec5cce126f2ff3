// Stand-in for Razorpay's custom-UI ValidationListener (not served here).
package com.razorpay;

import java.util.Map;

public interface ValidationListener {
    void onValidationSuccess();

    void onValidationError(Map<String, String> error);
}
