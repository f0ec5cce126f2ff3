package com.valmerix;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.squareup.picasso.Picasso;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.retrofit2.RestClient;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import okhttp3.OkHttpClient;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import retrofit2.Retrofit;

/**
 * Robolectric's runner, but each test ends by dropping Picasso's process-wide instance (the app sets it once per
 * process in MyApplication.onCreate, and Robolectric creates the application again for every test in one process),
 * LoginHelper's dialog, RestClient's calls and the local broadcast receivers.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    /** A static field that the app or a library keeps for the life of the process, made accessible. */
    public static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The dispatcher of RestClient's client, or null before the test has built one. */
    public static okhttp3.Dispatcher dispatcher() throws ReflectiveOperationException {
        Retrofit retrofit = (Retrofit) field(RestClient.class, "retrofit").get(null);
        return retrofit == null ? null : ((OkHttpClient) retrofit.callFactory()).dispatcher();
    }

    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void afterTest(Method method) {
            super.afterTest(method);
            com.valmerix.util.LoginHelper.release();   // its static dialog would outlive the test's windows
            try {
                field(LoadingDialog.class, "dialog").set(null, null);   // so would the please-wait dialog's
                field(LoadingDialog.class, "messageView").set(null, null);
                field(Picasso.class, "singleton").set(null, null);
                // the server calls still under way would answer into the next test: cancel them, and let the
                // next test build RestClient's client afresh
                if (dispatcher() != null) dispatcher().cancelAll();
                field(RestClient.class, "retrofit").set(null, null);
                // and the receivers the test's screens registered
                field(LocalBroadcastManager.class, "mInstance").set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
