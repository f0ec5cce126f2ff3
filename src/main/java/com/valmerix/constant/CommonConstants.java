package com.valmerix.constant;

import java.text.DateFormat;

/** Constants read by the Java screens. */
public final class CommonConstants {
    public static final DateFormat dateFormat = DateFormats.DATE_FORMAT;

    private CommonConstants() {
    }
}
