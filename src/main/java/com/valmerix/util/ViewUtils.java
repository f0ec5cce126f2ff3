/*
 * Static UI helpers: clearing WebView cookies by API level, dp-to-pixel conversions, text cleanup
 * and title-casing, launching category searches, sizing a ListView to its rows, two InputFilters
 * for text fields, and the fixed list of sibling package names. Nothing is shared between helpers;
 * the two filters are public static instances with no per-field state, so one instance can be
 * attached to many fields.
 */
package com.valmerix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valmerix.activity.EditorActivity;
import com.valmerix.activity.SearchResultActivity;

import java.util.ArrayList;

public class ViewUtils {
    private static final String TAG = EditorActivity.class.getSimpleName();

    public static void clearWebViewData(Context context) {
        try {
            // API 22 and up clear and persist cookies through CookieManager alone; older devices
            // need CookieSyncManager started around the removal and synced afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Logger.log(TAG, "Using clearCookies code for API >=" + Build.VERSION_CODES.LOLLIPOP_MR1);
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                Logger.log(TAG, "Using clearCookies code for API <" + Build.VERSION_CODES.LOLLIPOP_MR1);
                CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
                cookieSyncMngr.startSync();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                cookieSyncMngr.stopSync();
                cookieSyncMngr.sync();
            }
        } catch (Exception e) {
            // Any exception from either path is swallowed and the method simply returns.
            return;
        }
    }

    private static float getXdpiScale(Context context) {
        // Uses the screen's physical horizontal dpi over the 160 dpi baseline rather than the
        // logical density bucket.
        return context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    public static int systemDpToPx(int dp) {
        // Uses the system resources' density and truncates, so 10 dp at density 2.75 gives 27.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds dp times the physical x scale: at xdpi 320, 10 dp gives 20 px, which can differ
        // from systemDpToPx on the same device.
        return Math.round(dp * getXdpiScale(context));
    }

    public static boolean isFullVersion() {
        // Always false, which makes shouldCheckProviders always true.
        return false;
    }

    /** A variant app looks in its sister apps (getProviderPackages) for a signed-in user. */
    public static boolean shouldCheckProviders() {
        return !isFullVersion();
    }

    public static String cleanText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // The bracket and colon patterns must run before the general rule below, or ')\n\n'
            // would already have become ')\n' and never be joined with a non-breaking space; \s
            // also matches a newline, so ')\n\n\n' is joined too.
            String formattedText = text.replaceAll("\\)\\s\n\n", "\\)\u00A0");
            formattedText = formattedText.replaceAll("\\)\n\n", "\\)\u00A0");

            formattedText = formattedText.replaceAll(":\\s\n\n", ":\u00A0");
            formattedText = formattedText.replaceAll(":\n\n", ":\u00A0");

            // Example: 'Answer:\n\nYes' ends up as 'Answer:' plus a non-breaking space plus 'Yes',
            // while 'a\n\nb' becomes 'a\nb'.
            formattedText = formattedText.replaceAll("\n\n", "\n");
            formattedText = AppUtils.trimString(formattedText, 0, formattedText.length());

            return formattedText;
        } else {
            // Null and empty input both come back as an empty string, never null.
            return "";
        }
    }

    public static boolean isTablet() {
        return false;
    }

    public static void openCategory(Context context, String query) {
        if (query == null || query.isEmpty()) return;
        Bundle arg = new Bundle();
        arg.putString("query", query);
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtras(arg);
        context.startActivity(intent);
        // When already inside SearchResultActivity the current screen finishes, so the new search
        // replaces it instead of stacking on top.
        if (context instanceof SearchResultActivity)
            ((Activity) context).finish();
    }

    /**
     * Every row is built fresh with no convertView and measured, so the cost grows with the
     * adapter size; three visible rows of 40 px and a 2 px divider give 120 + 4 = 124.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) return;

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View view = listAdapter.getView(i, null, listView);

            // measure(0, 0) passes UNSPECIFIED for both axes, so each row reports its natural
            // height.
            view.measure(0, 0);
            if (view.getVisibility() == View.VISIBLE)
                totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers are counted between all rows, hidden ones included, and max keeps an empty
        // adapter at zero rather than minus one divider.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Capitalises the first letter and any letter right after a space and lowercases the rest, so
     * 'jOHN o'neil' becomes 'John O'neil'; tabs and other whitespace do not start a new word.
     */
    public static String formatName(String givenString) {
        if (givenString == null || givenString.isEmpty()) return "";
        char ch = Character.toUpperCase(givenString.charAt(0));
        StringBuilder sb = new StringBuilder("" + ch);
        for (int i = 1; i < givenString.length(); i++) {
            ch = givenString.charAt(i);
            if (givenString.charAt(i - 1) == ' ') {
                sb.append(Character.toUpperCase(ch));
            } else sb.append(Character.toLowerCase(ch));
        }
        return sb.toString();
    }

    public static InputFilter noSpaceFilter = new InputFilter() {
        String blockString = " ";

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // Drops the change only when the incoming text is exactly a single space; pasted text
            // such as 'a b' is kept whole.
            if (source != null && blockString.contains(("" + source))) {
                return "";
            }
            // Returning null keeps the source unchanged, per the InputFilter contract.
            return null;
        }
    };

    public static InputFilter inputFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            int type;
            // A surrogate, as in emoji outside the Basic Multilingual Plane, or an other-symbol
            // character rejects the whole inserted chunk, not just that character.
            for (int i = start; i < end; i++) {
                type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE
                        || type == Character.OTHER_SYMBOL)
                    return "";
            }
            return null;
        }
    };

    public static ArrayList<String> getProviderPackages() {
        // Builds a new mutable list on every call, so callers may change it without affecting
        // later calls.
        ArrayList<String> subjectPackageNames = new ArrayList<>();
        subjectPackageNames.add("com.valmerix.bankpo");
        subjectPackageNames.add("com.valmerix.bcom");
        subjectPackageNames.add("com.valmerix.cacpt");
        subjectPackageNames.add("com.valmerix.cat");
        subjectPackageNames.add("com.valmerix.class1");
        subjectPackageNames.add("com.valmerix.class2");
        subjectPackageNames.add("com.valmerix.class3");
        subjectPackageNames.add("com.valmerix.class4");
        subjectPackageNames.add("com.valmerix.class5");
        subjectPackageNames.add("com.valmerix.class6");
        subjectPackageNames.add("com.valmerix.class7");
        subjectPackageNames.add("com.valmerix.class8");
        subjectPackageNames.add("com.valmerix.class9");
        subjectPackageNames.add("com.valmerix.class10");
        subjectPackageNames.add("com.valmerix.clat");
        subjectPackageNames.add("com.valmerix.com.valmerix.crackupscbook");
        subjectPackageNames.add("com.valmerix.commerce");
        subjectPackageNames.add("com.valmerix.ctet");
        subjectPackageNames.add("com.valmerix.defence");
        subjectPackageNames.add("com.valmerix.engineering");
        subjectPackageNames.add("com.valmerix.fullcircle");
        subjectPackageNames.add("com.valmerix.gate");
        subjectPackageNames.add("com.valmerix.gatecse");
        subjectPackageNames.add("com.valmerix.gateelec");
        subjectPackageNames.add("com.valmerix.gatemech");
        subjectPackageNames.add("com.valmerix.gmat");
        subjectPackageNames.add("com.valmerix.groupd");
        subjectPackageNames.add("com.valmerix.gst");
        subjectPackageNames.add("com.valmerix.humanities");
        subjectPackageNames.add("com.valmerix.iit");
        subjectPackageNames.add("com.valmerix.iitjam");
        subjectPackageNames.add("com.valmerix.iitjammaths");
        subjectPackageNames.add("com.valmerix.iitjamphysics");
        subjectPackageNames.add("com.valmerix.neet");
        subjectPackageNames.add("com.valmerix.ntpc");
        subjectPackageNames.add("com.valmerix.physics");
        subjectPackageNames.add("com.valmerix.rrbje");
        subjectPackageNames.add("com.valmerix.rpsc");
        subjectPackageNames.add("com.valmerix.selfhelp");
        subjectPackageNames.add("com.valmerix.sscje");
        subjectPackageNames.add("com.valmerix.startup");
        subjectPackageNames.add("com.valmerix.topshot");
        subjectPackageNames.add("com.valmerix.upsc");
        return subjectPackageNames;
    }
}
