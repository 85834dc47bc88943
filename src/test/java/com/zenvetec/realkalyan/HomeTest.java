/*
 * Tests open the home dashboard against the test server and check what it shows and stores and its
 * menu actions. They also cover its behaviour on HTTP errors, for an inactive account and when the
 * server reports a newer version, plus the notification switch and the language picker. openHome
 * signs in, builds the screen and waits until the progress view is gone, which marks the dashboard
 * load as finished; most tests start there. The after hook puts back the default Locale, because
 * the language test changes it for the whole JVM.
 */
package com.zenvetec.realkalyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.smarteist.autoimageslider.SliderView;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** The home dashboard, its notification switch and the language change. */
public class HomeTest extends AppTestBase {

    /**
     * The inactive test expects this account's name to load while its points stay hidden and its
     * wallet entries start nothing.
     */
    private static final String INACTIVE_USER = "9876500000";
    /**
     * Captured when the test instance is built, before any test can change the default, so
     * restoreLocale and the language test can put it back.
     */
    private final Locale startLocale = Locale.getDefault();

    @Before
    public void grantNotifications() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(startLocale);
    }

    private ZENVETECMain_Screen openHome(String mobile) {
        signIn(mobile);
        ZENVETECMain_Screen home = Robolectric.buildActivity(ZENVETECMain_Screen.class).setup().get();
        // The progress view going away signals that the dashboard answer has been applied;
        // checking contents before that would run ahead of the load.
        waitUntil(() -> home.findViewById(R.id.progress).getVisibility() == View.GONE);
        return home;
    }

    private static String text(ZENVETECMain_Screen home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The pull-down's end: the listener SwipeRefreshLayout calls once its spinner settles (Robolectric draws no frames). */
    private static void pullDown(SwipeRefreshLayout view) throws Exception {
        // The listener is a private field of SwipeRefreshLayout, so reflection reads it; the name
        // must match the library's field or getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
        // Half a second of main-looper time lets the work posted by the refresh run before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void dashboardFillsTheHomeScreenStoresPreferencesAndRefreshes() throws Exception {
        ZENVETECMain_Screen home = openHome(USER);

        assertEquals(View.VISIBLE, home.findViewById(R.id.points).getVisibility());
        assertEquals("1000", text(home, R.id.points));
        assertEquals(USER, text(home, R.id.numbers));
        assertEquals("Welcome to Real Kalyan. Results are declared on time. Play responsibly.", text(home, R.id.mtext));
        assertEquals(View.GONE, home.findViewById(R.id.updatediv).getVisibility());
        RecyclerView rows = home.findViewById(R.id.recycler_view);
        // A set makes the check ignore row order; duplicate market names would collapse into one
        // entry.
        Set<String> markets = new HashSet<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            markets.add(((TextView) rows.getChildAt(i).findViewById(R.id.gamename1)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("KALYAN MORNING", "MAIN BAZAR", "MILAN DAY", "SRIDEVI NIGHT")), markets);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();   // the list's speech engine
        // Binding the first row again stands in for a recycle. The last TextToSpeech instance must
        // be the same object before and after, so a bind must not create an engine.
        rows.getAdapter().bindViewHolder(rows.getChildViewHolder(rows.getChildAt(0)), 0);
        assertSame("binding a row makes no new engine", engine, ShadowTextToSpeech.getLastTextToSpeechInstance());
        SliderView slider = home.findViewById(R.id.slider);
        ImageView page = slider.getChildAt(0).findViewById(R.id.myimage);
        Set<Integer> shown = new HashSet<>();
        // Each pass advances the clock by one second and records the page the slider shows. The
        // wait ends only once the first page has a drawable and three distinct positions have been
        // seen, meaning the slider has moved across pages by itself.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the image loader and the slider run on the clock
            shown.add(slider.getCurrentPagePosition());
            return page.getDrawable() != null && shown.size() == 3;
        });

        // These preference values were written by the dashboard load and must match the test
        // server's data for this user.
        assertEquals("1000", ShareprefManager.getExamData("wallet", home));
        assertEquals("Test User", ShareprefManager.getExamData("name", home));
        assertEquals("10", ShareprefManager.getExamData("MB", home));
        assertEquals("500", ShareprefManager.getExamData("MW", home));
        assertEquals("1500", ShareprefManager.getExamData("panna11", home));
        assertEquals("9000000002", ShareprefManager.getExamData("call", home));
        assertEquals("realkalyan@upi", ShareprefManager.getExamData("payupi", home));

        home.findViewById(R.id.walletLayout).performClick();
        assertEquals(ZENVETECWallet.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The setting is changed after the first load, so the new text can only appear if the
        // pull-down fetches again.
        server.setting("notification", "Results tonight at 9 PM");
        pullDown(home.findViewById(R.id.pullToRefresh));
        waitUntil(() -> text(home, R.id.mtext).equals("Results tonight at 9 PM"));
        assertEquals("Test User", text(home, R.id.names));
    }

    @Test
    public void shareLogoutAndExitAskingFirst() {
        ZENVETECMain_Screen home = openHome(USER);

        // Sharing goes through a chooser, so the actual share intent is carried as the chooser's
        // EXTRA_INTENT.
        home.findViewById(R.id.section13).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://realkalyan.example/app"));

        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure You Want To Exit ?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the screen open. The looper is idled so that the dismissal
        // triggered by the click takes effect before isShowing is read.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());

        // The activity is already finishing, but its views still handle clicks, so logout is
        // tested on the same instance.
        home.findViewById(R.id.section15).performClick();
        // Logout leaves both session keys as empty strings, not null; these assertions depend on
        // that.
        assertEquals("", ShareprefManager.getExamData("TOKEN", home));
        assertEquals("", ShareprefManager.getExamData("USERNAME", home));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(logins.class.getName(), next.getComponent().getClassName());
        // Masking checks that both flags are set while ignoring any others; together they start
        // sign-in as a new task with the old back stack cleared.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, next.getFlags() & flags);
    }

    /** A server that answers with an HTTP error: home, the starline list and the wallet only hide their progress. */
    @Test
    public void serverErrorsHideTheProgressOfHomeStarlineAndWallet() {
        signIn(USER);
        // Set before the three screens are built, so the first requests from each of them go to
        // the failing path.
        System.setProperty(RetrofitClient.SERVER_PROPERTY, server.baseUrl() + "down/");
        Activity[] screens = {Robolectric.buildActivity(ZENVETECMain_Screen.class).setup().get(),
                Robolectric.buildActivity(ZENVETECStarline.class).setup().get(),
                Robolectric.buildActivity(ZENVETECWallet.class).setup().get()};
        for (Activity screen : screens) {
            waitUntil(() -> screen.findViewById(R.id.progress).getVisibility() == View.GONE);
        }
        // Null means no wallet value was ever written, so the failed answer stored nothing.
        assertNull(ShareprefManager.getExamData("wallet", context));
    }

    @Test
    public void inactiveAccountHidesPointsAndBlocksTheWallet() {
        ZENVETECMain_Screen home = openHome(INACTIVE_USER);

        assertEquals("Inactive User", ShareprefManager.getExamData("name", home)); // the dashboard did load
        assertEquals(View.GONE, home.findViewById(R.id.points).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.extraa).getVisibility());
        // Every entry that leads towards points or the wallet is clicked; since none may start an
        // activity, the queue of started intents must stay empty.
        for (int id : new int[]{R.id.walletLayout, R.id.b2, R.id.b3, R.id.section3, R.id.addmoney}) {
            home.findViewById(id).performClick();
        }
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void newerServerVersionShowsTheUpdateBanner() {
        // The version is set before home opens, because the banner follows from the dashboard
        // answer; 1.1 is newer than the 1.0 the banner reports as current.
        server.setting("versions", "1.1");
        ZENVETECMain_Screen home = openHome(USER);

        assertEquals(View.VISIBLE, home.findViewById(R.id.updatediv).getVisibility());
        assertEquals("Current Version is : 1.0", text(home, R.id.updatetext1));
        assertEquals("New Version is : 1.1", text(home, R.id.updatetext2));
        home.findViewById(R.id.updatebutton).performClick();
        Intent update = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(Uri.parse("https://realkalyan.example/app"), update.getData());
    }

    @Test
    public void notificationSwitchUpdatesTheServerAndShowsARefusal() {
        ZENVETECMain_Screen home = openHome(USER);
        SwitchMaterial sw = home.findViewById(R.id.abcccc);
        assertTrue(sw.isChecked()); // the server's setting "1"

        sw.performClick();
        // Each click sends the toggled value. The test reads the server's stored user record, not
        // the switch, to confirm that the request arrived.
        waitUntil(() -> "0".equals(server.user(USER).get("notification").getAsString()));
        sw.performClick();
        waitUntil(() -> "1".equals(server.user(USER).get("notification").getAsString()));

        // With a token the server rejects, the click's request is refused; the server value stays
        // "1", so the refused toggle changed nothing there.
        ShareprefManager.setExamData("TOKEN", "expired-token", home);
        sw.performClick();
        waitUntil(() -> "Invalid session".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", server.user(USER).get("notification").getAsString());
    }

    @Test
    public void languageChangedFromHomeIsAppliedToTheHomeScreen() {
        ZENVETECMain_Screen home = openHome(USER);
        home.findViewById(R.id.language).performClick();
        Intent toLanguage = shadowOf(home).getNextStartedActivity();
        assertEquals(land.class.getName(), toLanguage.getComponent().getClassName());

        land picker = Robolectric.buildActivity(land.class, toLanguage).setup().get();
        picker.findViewById(R.id.tamil).performClick();
        picker.findViewById(R.id.continuee).performClick();
        assertTrue(picker.isFinishing());
        Intent back = shadowOf(picker).getNextStartedActivity();
        assertEquals(ZENVETECMain_Screen.class.getName(), back.getComponent().getClassName());

        // Resetting the JVM default first shows that the rebuilt home applies the chosen language
        // when it is created, rather than inheriting the locale the picker set. Both its resources
        // and the default must then be Tamil.
        Locale.setDefault(startLocale);
        ZENVETECMain_Screen again = Robolectric.buildActivity(ZENVETECMain_Screen.class, back).setup().get();
        assertEquals("ta", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("ta", Locale.getDefault().getLanguage());
    }
}
