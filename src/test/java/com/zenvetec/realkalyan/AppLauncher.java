/*
 * Starts a StubServer on a free port, points the app at it through the realkalyan.server property,
 * builds activity_settings under Robolectric and saves its drawn window to target/start.png. It
 * runs as a single JUnit test, prints what it opened and stops the server at the end.
 */
package com.zenvetec.realkalyan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

/** The start command: the stand-in server, then the launcher screen under Robolectric as the Android host. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        // Port 0 lets the system choose the port, and the URL is built from the one actually
        // bound. It is set before the activity is built.
        System.setProperty("realkalyan.server", "http://127.0.0.1:" + server.port() + "/");
        Robolectric.setupContentProvider(FirebaseInitProvider.class); // the host's part: it starts manifest providers
        activity_settings activity = Robolectric.buildActivity(activity_settings.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The decor view has its size once setup has laid it out. NATIVE graphics mode makes draw
        // produce real pixels for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Opened " + activity.getClass().getSimpleName() + " against " + System.getProperty("realkalyan.server")
                + "; picture saved as target/start.png");
        server.stop();
    }
}
