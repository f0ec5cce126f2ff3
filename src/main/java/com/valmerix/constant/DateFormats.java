package com.valmerix.constant;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date formats shared by the streak store (day keys), the prefs and the server calls, and the report option lists. */
public final class DateFormats {
    /** The day key: StreakContract rows, "streak_date" in the prefs. */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd_MM_yyyy", Locale.US);
    public static final DateFormat dateFormat = DATE_FORMAT;
    public static final DateFormat dateKeyFormat = DATE_FORMAT;
    public static final DateFormat pathDateFormat = DATE_FORMAT;
    /** The "date" field of the streak and day-data calls. */
    public static final DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final DateFormat serverDateFormat = apiDateFormat;
    public static final DateFormat requestDateFormat = apiDateFormat;

    /** Reasons offered when a forum question or answer is reported. */
    public static final String[] reportForumOptions = {"Spam or advertising", "Rude or abusive", "Incorrect or misleading", "Not related to the course"};
    /** The four faults a learner can report on a test question. */
    public static final String[] REPORT_ERROR_OPTIONS = {"Mistake in the question", "Mistake in the options", "Wrong answer", "Mistake in the solution"};

    private DateFormats() {
    }
}
