package com.valmerix.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.*;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.ContentPageContract;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import stubserver.Server;

/** The courses part's jobs (C1-C11), each from the screen a user starts it on, against the stand-in server. */
@RunWith(AppTestRunner.class)
public class CoursesTest {
    private static Server server;
    private String token;

    // StandIn.startServer needs the application, which Robolectric makes per test, not in @BeforeClass
    @Before
    public void up() throws Exception {
        if (server == null) server = StandIn.startServer();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @AfterClass
    public static void down() {
        if (server != null) server.stop();
        server = null;
    }

    private void signIn(String email, String password) throws Exception {
        token = StandIn.signIn(email, password).getToken();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent extras) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), cls);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void text(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) text(((ViewGroup) v).getChildAt(i), out);
    }

    private static String text(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        StringBuilder out = new StringBuilder();
        text(root, out);
        return out.toString();
    }

    /** Waits until the screen shows the text. */
    private static boolean shows(Activity a, String s) throws InterruptedException {
        return StandIn.idleUntil(() -> text(a.getWindow().getDecorView()).contains(s));
    }

    private static void clickItem(RecyclerView rv, int pos) throws InterruptedException {
        assertTrue(StandIn.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos));
        text(rv);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /** The next screen the activity starts, letting delayed starts run. */
    private static Intent next(Activity a) throws InterruptedException {
        StandIn.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        return shadowOf(a).getNextStartedActivity();
    }

    private CommonParams.Builder params() {
        return new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token);
    }

    /** The courses the server holds for the signed-in user. */
    private List<Long> enrolled() throws Exception {
        List<Long> ids = new ArrayList<>();
        for (Course c : RestClient.getNewApiInterface().getEnrolledCourses(params().build().getMap()).execute().body().getPurchasedCourses())
            ids.add(Long.parseLong(c.getCourseId()));
        return ids;
    }

    @Test
    public void c1_searchPickAndJoinCourses_isStoredAndOpensHome() throws Exception {
        signIn("asha@example.com", "asha-pass1");
        JoinNewCourseActivity a = open(JoinNewCourseActivity.class, null);
        a.findViewById(R.id.ivSearch).performClick();
        ((EditText) a.findViewById(R.id.etSearch)).setText("Legal");
        a.findViewById(R.id.ivSearch2).performClick();
        clickItem(a.findViewById(R.id.rvSearchCourses), 0);
        TextView proceed = a.findViewById(R.id.tvProceed);
        assertEquals("Join 1 course", proceed.getText().toString());
        proceed.performClick();
        assertEquals(HomeActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(enrolled().contains(101L));
    }
}
