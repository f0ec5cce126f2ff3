// Stand-in for the old Paytm PG SDK's PaytmOrder (not served here): the order's request parameters.
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {
    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) { this.requestParamMap = new HashMap<>(requestParamMap); }

    public Map<String, String> getRequestParamMap() { return requestParamMap; }
}
