/*
 * Drives the password screen for a known number and the registration screen for a new one, each
 * started with the number in the "mobile" extra. Each test first trips a local field check, then
 * sends a request. After success it expects home to start as a fresh task, with the session token
 * and username stored. assertHomeOpened is the shared check for that last step.
 */
package com.zenvetec.realkalyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

/** Signing in a known number and registering a new one. */
public class SignInTest extends AppTestBase {

    /**
     * The test server does not know this number before registration, as the null user check
     * confirms.
     */
    private static final String NEW_NUMBER = "9123456789";

    private static void assertHomeOpened(Intent next) {
        assertEquals(ZENVETECMain_Screen.class.getName(), next.getComponent().getClassName());
        // Both flags must be present; the mask ignores any other flags.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, next.getFlags() & flags);
    }

    @Test
    public void wrongPasswordIsRefusedRightOneStoresSessionAndOpensHome() {
        ZENVETECLogin screen = Robolectric.buildActivity(ZENVETECLogin.class,
                new Intent(context, ZENVETECLogin.class).putExtra("mobile", USER)).setup().get();
        EditText password = screen.findViewById(R.id.password);

        screen.findViewById(R.id.login).performClick();
        assertEquals("Fill Password", ShadowToast.getTextOfLatestToast());

        password.setText("0000");
        screen.findViewById(R.id.login).performClick();
        waitUntil(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-in stores no token and starts nothing.
        assertNull(ShareprefManager.getExamData("TOKEN", context));
        assertNull(shadowOf(screen).getNextStartedActivity());

        password.setText("1234");
        screen.findViewById(R.id.login).performClick();
        // peek leaves the intent in the queue, so getNextStartedActivity can take it for the
        // check.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertHomeOpened(shadowOf(screen).getNextStartedActivity());
        // The expected token is the test server's seeded value for this number.
        assertEquals("seed-token-" + USER, ShareprefManager.getExamData("TOKEN", context));
        assertEquals(USER, ShareprefManager.getExamData("USERNAME", context));
        // Sign-in also stores a set of help questions in the screen's own preferences file; the
        // test expects seven of them, including one known question.
        Set<String> questions = context.getSharedPreferences("ZENVETECLogin", Context.MODE_PRIVATE)
                .getStringSet("questions", null);
        assertEquals(7, questions.size());
        assertEquals(true, questions.contains("How to add points?"));
    }

    @Test
    public void registrationCreatesTheAccountSignsInAndOpensHome() {
        ZENVETECMainActivity screen = Robolectric.buildActivity(ZENVETECMainActivity.class,
                new Intent(context, ZENVETECMainActivity.class).putExtra("mobile", NEW_NUMBER)).setup().get();
        ((EditText) screen.findViewById(R.id.password)).setText("4321");
        screen.findViewById(R.id.register).performClick();
        assertEquals("Fill Name", ShadowToast.getTextOfLatestToast());
        // The missing name is caught before any request, so no account exists yet.
        assertNull(server.user(NEW_NUMBER));

        ((EditText) screen.findViewById(R.id.name)).setText("New Person");
        screen.findViewById(R.id.register).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertHomeOpened(shadowOf(screen).getNextStartedActivity());

        JsonObject account = server.user(NEW_NUMBER);
        assertEquals("New Person", account.get("name").getAsString());
        assertEquals("4321", account.get("password").getAsString());
        // The stored token must equal the one the server created for the new account.
        assertEquals(account.get("token").getAsString(), ShareprefManager.getExamData("TOKEN", context));
        assertEquals(NEW_NUMBER, ShareprefManager.getExamData("USERNAME", context));
        assertEquals("New Person", ShareprefManager.getExamData("name", context));
    }
}
