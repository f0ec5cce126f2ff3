package com.valmerix.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import androidx.recyclerview.widget.RecyclerView;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.DynamicTestActivity;
import com.valmerix.activity.TestActivity;
import com.valmerix.activity.TestCourseActivity;
import com.valmerix.clat.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import stubserver.Server;

/** T4-T9: dynamic tests, test lists, analysis, questions to answer, challenges, marked questions. */
@RunWith(AppTestRunner.class)
public class TestScreensTest {
    private Server server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Row pos of a list once it is laid out, or null. */
    static View row(RecyclerView list, int pos) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        return holder == null ? null : holder.itemView;
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void aDynamicTestOfTheChosenCountFromAChapter() throws Exception {
        StandIn.signIn("asha@example.com", "asha-pass1");
        TestCourseActivity chapters = Robolectric.buildActivity(TestCourseActivity.class,
                new Intent().putExtra("courseId", "101").putExtra("name", "Basics of Legal Reasoning")).setup().get();
        RecyclerView chapterList = chapters.findViewById(R.id.rvTestsChapter);
        assertTrue(StandIn.idleUntil(() -> row(chapterList, 0) != null));
        row(chapterList, 0).performClick();

        DynamicTestActivity picker = next(chapters, DynamicTestActivity.class);
        GridView counts = picker.findViewById(R.id.gridView);
        counts.getAdapter().getView(0, null, counts).findViewById(R.id.cvNumber).performClick(); // 5 questions
        RecyclerView levels = picker.findViewById(R.id.rvDifficultyLevel);
        assertTrue(StandIn.idleUntil(() -> row(levels, 0) != null));
        row(levels, 0).performClick(); // easy

        TestActivity test = next(picker, TestActivity.class);
        assertTrue(StandIn.idleUntil(() -> TakeTestTest.page(test, 1) != null));
        // the chapter holds three questions
        assertEquals("Maximum questions available: 3", ShadowToast.getTextOfLatestToast());
    }
}
