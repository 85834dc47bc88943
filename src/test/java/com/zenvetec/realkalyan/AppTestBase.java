package com.zenvetec.realkalyan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Each test gets a fresh stand-in server from stubs/, and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The seed user of stubs/stubserver/seed.json: password 1234, wallet 1000. */
    protected static final String USER = "9876543210";

    protected StubServer server;
    protected Context context;

    @Before
    public void startServer() {
        // A fresh server per test, on any free port, so no wallet or history carries over between
        // tests.
        server = StubServer.start(0);
        // Must be set before a screen builds its client, or requests go to the server named
        // earlier.
        System.setProperty(RetrofitClient.SERVER_PROPERTY, server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FirebaseInitProvider.class); // the host's part: it starts manifest providers
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The session the sign-in screen stores for a seed user. */
    protected void signIn(String mobile) {
        // The stub server accepts this token form for a seed user. Screens read TOKEN and USERNAME
        // from these keys.
        ShareprefManager.setExamData("TOKEN", "seed-token-" + mobile, context);
        ShareprefManager.setExamData("USERNAME", mobile, context);
    }

    /** Runs the main looper, where the server's replies are delivered, until the condition holds. */
    protected void waitUntil(BooleanSupplier condition) {
        // Ten seconds before the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // OkHttp replies arrive on background threads and are posted to the main looper.
            // idle() runs whatever has been posted so far.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is tested once more after the deadline passes, so a reply just in time
            // still counts.
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                // Gives the network threads time to post their replies.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
