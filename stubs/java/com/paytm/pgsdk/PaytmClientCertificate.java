// Stand-in for the old Paytm PG SDK's PaytmClientCertificate (not served here): the app passes none.
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
