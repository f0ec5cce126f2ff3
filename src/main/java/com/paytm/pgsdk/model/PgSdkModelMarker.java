/*
 * Declares a final, empty class that no other class can extend.
 */
package com.paytm.pgsdk.model;

public final class PgSdkModelMarker {}
