/*
 * Empty serializable type declaring no fields for Gson to map.
 */
package com.valmerix.datamodels.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayUBizData implements Serializable {
}
