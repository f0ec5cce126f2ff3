package com.valmerix.adapters;

import static org.junit.Assert.assertTrue;

import android.view.View;
import com.valmerix.StandIn;
import com.valmerix.retrofit2.CommonParams;
import java.util.function.Predicate;

/** Helpers of the row-action tests: the server's calls for what it stored, a list's rows. */
final class Rows {
    private Rows() {}

    static CommonParams.Builder params(String token) {
        return new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token);
    }

    /** Lays the list (a RecyclerView or ListView) out and waits for the first row whose views satisfy the test; returns it. */
    static View row(android.view.ViewGroup list, Predicate<View> test) throws InterruptedException {
        return row(() -> list, test);
    }

    /** The same, for a list that its screen may build anew while it loads (the list is looked up again each time). */
    static View row(java.util.function.Supplier<? extends android.view.ViewGroup> lists, Predicate<View> test) throws InterruptedException {
        View[] found = new View[1];
        assertTrue("no such row", StandIn.idleUntil(() -> {
            android.view.ViewGroup list = lists.get();
            if (list == null) return false;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (test.test(list.getChildAt(i))) { found[0] = list.getChildAt(i); return true; }
            }
            return false;
        }));
        return found[0];
    }

    /** Clicks the item with this title in the popup menu on screen (a list in a window of its own). */
    static void menuItem(String title) throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        for (View root : new java.util.ArrayList<>((java.util.List<View>) views.get(global))) {
            if (click(root, title)) return;
        }
        throw new AssertionError("no menu item " + title);
    }

    private static boolean click(View view, String title) {
        if (view instanceof android.widget.ListView && ((android.widget.ListView) view).getAdapter() != null) {
            android.widget.ListView list = (android.widget.ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (String.valueOf(list.getAdapter().getItem(i)).equals(title)) return list.performItemClick(list, i, i) || true;
            }
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (click(((android.view.ViewGroup) view).getChildAt(i), title)) return true;
            }
        }
        return false;
    }
}
