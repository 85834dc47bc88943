/*
 * Seeds settings on the test server, signs in and loads home, then opens each drawer entry by
 * clicking it and building the started activity. It checks that the profile, rates, how-to-play
 * and contact screens show what the dashboard stored, and that the password entry opens its
 * screen. A second test takes the password screen through its local checks and through two server
 * answers. open, text and save are the shared helpers; open also asserts which screen the click
 * targets.
 */
package com.zenvetec.realkalyan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvetec.realkalyan.storage.ShareprefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The home drawer's profile, rates, how-to-play, contact and password screens. */
public class ProfileScreensTest extends AppTestBase {

    @Test
    public void drawerScreensShowWhatTheDashboardStored() {
        server.setting("htp", "Pick a market and play before its time.");
        String[] rateKeys = {"digit1", "digit2", "panna1", "panna2", "panna3", "sangam1", "sangam2",
                "digit3", "digit4", "digit5", "star1", "star2", "star3", "star4"};
        // Each rate key gets 10+i, and a second key formed by repeating the key's last character
        // gets 100+i. For i=0 that gives digit1=10 and digit11=100, which the rates screen is
        // expected to show as 10-100.
        for (int i = 0; i < rateKeys.length; i++) { // distinct values, each pair "points bet" / "points won"
            server.setting(rateKeys[i], String.valueOf(10 + i));
            server.setting(rateKeys[i] + rateKeys[i].charAt(rateKeys[i].length() - 1), String.valueOf(100 + i));
        }
        signIn(USER);
        ZENVETECMain_Screen home = Robolectric.buildActivity(ZENVETECMain_Screen.class).setup().get();
        // The wait is on the email preference that the dashboard writes; the drawer screens are
        // opened only after it exists.
        waitUntil(() -> ShareprefManager.getExamData("useremail", context) != null);

        ZENVETECProfile profile = open(home, R.id.section2, ZENVETECProfile.class);
        assertEquals("Test User", text(profile, R.id.name));
        assertEquals(USER, text(profile, R.id.mobile));
        assertEquals("test.user@realkalyan.example", text(profile, R.id.email));

        ZENVETECGameRates rates = open(home, R.id.section12, ZENVETECGameRates.class);
        int[] ids = {R.id.digit1, R.id.digit2, R.id.panna1, R.id.panna2, R.id.panna3, R.id.sangam1, R.id.sangam2,
                R.id.digit3, R.id.digit4, R.id.digit5, R.id.star1, R.id.star2, R.id.star3, R.id.star4};
        for (int i = 0; i < ids.length; i++) {
            // The key is the failure message, so a mismatch names the rate that failed; for i=13,
            // star4 must read 23-113.
            assertEquals(rateKeys[i], (10 + i) + "-" + (100 + i), text(rates, ids[i]));
        }

        assertEquals("Pick a market and play before its time.", text(open(home, R.id.section10, ZENVETECHowPlay.class), R.id.htp));

        ZENVETECContactus contact = open(home, R.id.section11, ZENVETECContactus.class);
        assertEquals("9000000002", text(contact, R.id.call));
        assertEquals("9000000003", text(contact, R.id.call2));
        assertEquals("9000000001", text(contact, R.id.whatsapp));
        assertEquals("support@realkalyan.example", text(contact, R.id.email));

        // This only checks that the entry opens the password screen; open's class-name assertion
        // does the checking.
        open(home, R.id.section16, ZENVETECPassword.class);
    }

    @Test
    public void passwordChangeNeedsAllFieldsAMatchAndTheOldPassword() {
        signIn(USER);
        ZENVETECPassword screen = Robolectric.buildActivity(ZENVETECPassword.class).setup().get();

        // The first two cases fail before any request, so their toasts are read at once; the next
        // two need the server's answer, hence the waits.
        save(screen, "1234", "5678", "");
        assertEquals("Fill All Fields", ShadowToast.getTextOfLatestToast());
        save(screen, "1234", "5678", "5679");
        assertEquals("Password Not Matched", ShadowToast.getTextOfLatestToast());

        save(screen, "4321", "5678", "5678");
        waitUntil(() -> "Wrong old password".equals(ShadowToast.getTextOfLatestToast()));
        // The stored password is unchanged after the refusal, so the server rejected the change
        // and the screen did not merely show a message.
        assertEquals("1234", server.user(USER).get("password").getAsString());

        save(screen, "1234", "5678", "5678");
        // Only the successful save finishes the screen; the toast and the new server password are
        // both checked after it.
        waitUntil(screen::isFinishing);
        assertEquals("Updated", ShadowToast.getTextOfLatestToast());
        assertEquals("5678", server.user(USER).get("password").getAsString());
    }

    /** Clicks a drawer entry and starts the screen it opens, as the system would. */
    private <T extends Activity> T open(ZENVETECMain_Screen home, int entry, Class<T> screen) {
        home.findViewById(entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills old, new and confirm in that order, then taps save; passing an empty string exercises
     * the fill-all check.
     */
    private static void save(ZENVETECPassword screen, String old, String now, String again) {
        ((EditText) screen.findViewById(R.id.oldpassword)).setText(old);
        ((EditText) screen.findViewById(R.id.newpassword)).setText(now);
        ((EditText) screen.findViewById(R.id.confirmpassword)).setText(again);
        screen.findViewById(R.id.save).performClick();
    }
}
