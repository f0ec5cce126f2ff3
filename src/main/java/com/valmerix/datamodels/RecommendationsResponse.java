/*
 * Serializable type with no fields; Gson maps any JSON object onto an empty instance.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecommendationsResponse implements Serializable {
}
