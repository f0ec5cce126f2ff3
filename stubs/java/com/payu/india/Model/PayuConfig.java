// Stand-in for the PayU SDK's PayuConfig (not served here): the post data and environment of a call.
package com.payu.india.Model;

import java.io.Serializable;

public class PayuConfig implements Serializable {
    private String data;
    private int environment;

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public int getEnvironment() { return environment; }
    public void setEnvironment(int environment) { this.environment = environment; }
}
