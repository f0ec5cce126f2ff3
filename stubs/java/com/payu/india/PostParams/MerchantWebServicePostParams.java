// Stand-in for the PayU SDK's MerchantWebServicePostParams (not served here): the form body of a web-service call.
package com.payu.india.PostParams;

import com.payu.india.Model.MerchantWebService;
import com.payu.paymentparamhelper.PostData;

public class MerchantWebServicePostParams {
    private final MerchantWebService service;

    public MerchantWebServicePostParams(MerchantWebService service) { this.service = service; }

    public PostData getMerchantWebServicePostParams() {
        if (service.getKey() == null || service.getCommand() == null || service.getHash() == null)
            return new PostData(1, "key, command and hash are required");
        return new PostData(0, "key=" + service.getKey() + "&command=" + service.getCommand() + "&hash=" + service.getHash()
                + "&var1=" + service.getVar1() + (service.getVar2() != null ? "&var2=" + service.getVar2() : "")
                + (service.getVar3() != null ? "&var3=" + service.getVar3() : ""));
    }
}
