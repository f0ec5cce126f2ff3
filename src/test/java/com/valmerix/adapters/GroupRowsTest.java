package com.valmerix.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.clat.R;
import com.valmerix.datamodels.ClassPost;
import com.valmerix.datamodels.UserData;
import com.valmerix.leaderboardgroupchat.AttachContentActivity;
import com.valmerix.retrofit2.RestClient;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import stubserver.Server;

/** Rows that post to a class group (AttachContentActivity, ClassContentAdapter). */
@RunWith(AppTestRunner.class)
public class GroupRowsTest {
    private static Server server;
    private UserData ravi;

    @AfterClass public static void stop() { server.stop(); }

    @Before public void signIn() throws Exception {
        if (server == null) server = StandIn.startServer();
        ravi = StandIn.signIn("ravi@example.com", "ravi-pass2");
    }

    @Test public void postAViewedDocumentToAClass() throws Exception {
        int classId = RestClient.getNewApiInterface().createClassGroup(Rows.params(ravi.getToken()).add("className", "Torts").build().getMap())
                .execute().body().getClassId();
        RestClient.getNewApiInterface().getContentDetails(Rows.params(ravi.getToken()).add("conId", 5003).build().getMap()).execute();
        Activity attach = Robolectric.buildActivity(AttachContentActivity.class, new Intent().putExtra("classId", classId)).setup().get();
        Rows.row(() -> attach.findViewById(R.id.rvRecentlyViewed), v -> ((TextView) v.findViewById(R.id.tvTitle)).getText().toString().equals("Negligence"))
                .findViewById(R.id.mCardView).performClick();
        assertTrue(StandIn.idleUntil(attach::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(attach).getResultCode());
        List<ClassPost> chat = RestClient.getNewApiInterface().getClassGroupChatHistory(Rows.params(ravi.getToken()).add("groupId", classId)
                .add("lastMessageDateTime", "").build().getMap()).execute().body();
        assertEquals(5003, chat.get(0).getDataObject().getConId());
    }
}
