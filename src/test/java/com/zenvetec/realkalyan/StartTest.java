/*
 * Tests the launcher screen activity_settings and the logins phone-number screen. The language
 * test changes the JVM default locale, so restoreLocale puts back the locale captured when the
 * test instance was created. The other tests check where each screen goes next by reading the
 * intent the activity started from its Robolectric shadow.
 */
package com.zenvetec.realkalyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The launcher's language choice and the phone number check at logins. */
public class StartTest extends AppTestBase {

    /**
     * JUnit creates a new instance for each test, so this captures the default locale before every
     * test runs.
     */
    private final Locale startLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(startLocale);
    }

    @Test
    public void languageChosenAtLauncherIsSavedAppliedAndSignInOpens() {
        activity_settings settings = Robolectric.buildActivity(activity_settings.class).setup().get();
        settings.findViewById(R.id.hindi).performClick();
        // The Hindi option has to be selected before Continue is tapped.
        settings.findViewById(R.id.continuee).performClick();

        // The choice is saved under "language" in the private "LocaleHelper" preferences file.
        assertEquals("hi", context.getSharedPreferences("LocaleHelper", Context.MODE_PRIVATE).getString("language", null));
        assertEquals("hi", settings.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The JVM default is changed as well as the activity's configuration, which is why the
        // @After method resets it.
        assertEquals("hi", Locale.getDefault().getLanguage());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(logins.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void savedTokenSkipsToHome() {
        // With a stored sign-in, the launcher skips the language choice and opens home at once.
        signIn(USER);
        activity_settings settings = Robolectric.buildActivity(activity_settings.class).setup().get();

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ZENVETECMain_Screen.class.getName(), next.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The mask checks that both flags are set, whatever other flags the intent also carries.
        assertEquals(flags, next.getFlags() & flags);
    }

    @Test
    public void phoneNumberIsCheckedThenSignInOrRegistrationOpens() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class); // the host starts manifest providers
        logins screen = Robolectric.buildActivity(logins.class).setup().get();
        EditText number = screen.findViewById(R.id.num_input);

        screen.findViewById(R.id.send_otp_btn).performClick();
        // An empty field is refused before any request is made.
        assertEquals("Fill Phone Number", ShadowToast.getTextOfLatestToast());
        number.setText("98765");
        screen.findViewById(R.id.send_otp_btn).performClick();
        // A five-digit number is refused with its own message.
        assertEquals("Invalid Number", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts a screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        number.setText(USER);
        screen.findViewById(R.id.send_otp_btn).performClick();
        // The number check finishes asynchronously; peekNextStartedActivity waits without taking
        // the intent from the queue.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // A number the server knows leads to the password screen, and the number is passed along
        // as "mobile".
        assertEquals(ZENVETECLogin.class.getName(), next.getComponent().getClassName());
        assertEquals(USER, next.getStringExtra("mobile"));

        number.setText("9123456789");
        screen.findViewById(R.id.send_otp_btn).performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        next = shadowOf(screen).getNextStartedActivity();
        // A number the server does not know leads to ZENVETECMainActivity, again with the number
        // passed as "mobile".
        assertEquals(ZENVETECMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9123456789", next.getStringExtra("mobile"));
    }
}
