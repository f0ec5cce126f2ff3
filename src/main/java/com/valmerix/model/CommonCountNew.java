/*
 * Declares CommonCountNew as an empty Serializable class with no fields or methods.
 */
package com.valmerix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonCountNew implements Serializable {
}
