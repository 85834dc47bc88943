/*
 * Drives each bet screen through its UI under Robolectric and checks what the test server `server`
 * then records for the user: the bid history entries and the wallet. open() follows the path a
 * user takes (sign in, home list, market row, game stage, tile) and returns the tile's intent,
 * which each test uses to build the screen under test. late() copies that intent with another
 * market's times, so a screen that is still open can be checked against times that have already
 * passed. Assertions read the server's history through bids(), the latest toast, and the next
 * activity a screen starts. Each happy-path test first submits through assertServerError, which
 * points the client at a path with no API and then back, and then submits for real.
 */
package com.zenvetec.realkalyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.Basic_SendData;
import com.zenvetec.realkalyan.model.DashboardGame;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Bets on singledigit, singledigitbulk, singlepanabulk, doublepanabulk, jodibulk, singlepanna, doublepanna and
 * jodidigit: each screen started as the user reaches it (home -> market row -> game tile), then its rules.
 * Seed: wallet 1000, minimum bid (MB) 10, maximum (MAB) 10000.
 */
public class BetScreensTest extends AppTestBase {

    /** Signs in, loads home (it stores MB, MAB and wallet), taps the market's play button, then the game tile; returns the tile's intent. */
    private Intent open(int tile, String market) {
        // Sign-in must come first, because home is built next and loads its list for the signed-in
        // user.
        signIn(USER);
        Activity home = Robolectric.buildActivity(ZENVETECMain_Screen.class).setup().get();
        RecyclerView rows = home.findViewById(R.id.recycler_view);
        // The market list fills only after the dashboard reply arrives, so searching the rows
        // before that would find none and tap nothing.
        waitUntil(() -> rows.getChildCount() > 0);
        // Activities started while home was set up are dropped here, so the read below returns the
        // one started by the play tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Every row whose name matches is tapped. If none matches, nothing is started,
        // getNextStartedActivity returns null and the game stage is built from a null intent.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (market.equals(((TextView) row.findViewById(R.id.gamename1)).getText().toString())) {
                row.findViewById(R.id.play_image).performClick();
            }
        }
        // The play tap's intent carries the market's extras, which the game stage passes on to
        // whatever tile is tapped.
        Intent stage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity gameStage = Robolectric.buildActivity(ZENVETECGameStage.class, stage).setup().get();
        gameStage.findViewById(tile).performClick();
        // The tile's intent is read from the game stage's own shadow, not from the application's
        // shadow used above.
        return shadowOf(gameStage).getNextStartedActivity();
    }

    /** The same extras once the clock has passed the times of another market of the stand-in (the screen stayed open). */
    private Intent late(Intent opened, String market) throws IOException {
        // Calls the dashboard API directly and synchronously with execute(), using the same token
        // form the seeded user holds.
        for (DashboardGame game : RetrofitClient.getRetrofit().create(api.class)
                .Dashboard(new Basic_SendData(USER, "seed-token-" + USER, "", "")).execute().body().getGame()) {
            if (game.getGame_name().equals(market)) {
                // Copying the intent keeps every extra the tile set, including the game code,
                // market name and session flag, and replaces only the two times. For example,
                // late(opened, "MAIN BAZAR") gives a KALYAN MORNING screen whose open time is
                // already past.
                return new Intent(opened).putExtra("opentime", game.getOpen_time()).putExtra("closetime", game.getClose_time());
            }
        }
        // A market missing from the dashboard fails the test, with the market's name as the
        // message.
        throw new AssertionError(market);
    }

    /** The bids the server recorded, "remark=points", sorted. */
    private List<String> bids() {
        List<String> bids = new ArrayList<>();
        // The history holds more than bids; only entries whose kind is "bid" are counted.
        for (JsonElement e : server.user(USER).getAsJsonArray("history")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("kind").getAsString().equals("bid")) {
                bids.add(row.get("remark").getAsString() + "=" + row.get("amount").getAsString());
            }
        }
        // Sorting makes the comparison independent of the order in which the server stored the
        // bids.
        Collections.sort(bids);
        return bids;
    }

    private void assertPlaced(Activity screen, int wallet, String... bids) {
        // Submission is asynchronous, and some screens send one request per bid, so the check
        // waits for both the full count and the success toast before comparing.
        waitUntil(() -> bids().size() == bids.length && "Successfully Bid !".equals(ShadowToast.getTextOfLatestToast()));
        // The expected varargs array is sorted in place, so it lines up with the sorted bids().
        Arrays.sort(bids);
        assertEquals(Arrays.asList(bids), bids());
        // The expected wallet is 1000 less the bid points, e.g. 1000 - 20 - 30 = 950 for the two
        // single-digit bids.
        assertEquals(wallet, server.user(USER).get("wallet").getAsInt());
        // After a successful bid the screen goes back to home.
        assertEquals(ZENVETECMain_Screen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertToast(String text) {
        try {
            waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            // If the wait times out, this repeats the check as assertEquals, so the failure shows
            // the expected toast and the one actually shown instead of a bare timeout.
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
        // Clearing the toast keeps the next assertToast from passing on this same message.
        ShadowToast.reset();
    }

    private void assertNothingPlaced() {
        assertEquals(Collections.emptyList(), bids());
        // 1000 is the seeded wallet, so any debit at all fails this check.
        assertEquals(1000, server.user(USER).get("wallet").getAsInt());
    }

    /** Submits while the server has no API (a 404 with no body): the screen says so and hides its progress view. */
    private void assertServerError(Activity screen, int submit, String toast) {
        // With the base URL moved under "down/", the screen's request gets the 404 described
        // above.
        System.setProperty(RetrofitClient.SERVER_PROPERTY, server.baseUrl() + "down/");
        click(screen, submit);
        assertToast(toast);
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        // Restoring the URL lets the test's next submit reach the working API.
        System.setProperty(RetrofitClient.SERVER_PROPERTY, server.baseUrl());
    }

    /**
     * setText runs the field's text watchers, so typing can itself act: jodibulk lists a jodi as
     * soon as two digits are typed.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    // ------------------------------------------------------------------ one bet per screen

    @Test
    public void singledigitPlacesOpenDigits() {
        // The test reaches this screen before KALYAN MORNING's open time, so its digits are placed
        // as Open bids.
        singledigit s = Robolectric.buildActivity(singledigit.class, open(R.id.single, "KALYAN MORNING")).setup().get();
        type(s, R.id.edittext1, "5");
        type(s, R.id.edittext2, "20");
        click(s, R.id.addbutton);
        type(s, R.id.edittext1, "7");
        type(s, R.id.edittext2, "30");
        click(s, R.id.addbutton);
        click(s, R.id.runsbutton);
        assertServerError(s, R.id.submitbid, "Server Error");
        click(s, R.id.submitbid);
        // Two rows, 20 + 30 points, leave 1000 - 50 = 950.
        assertPlaced(s, 950, "KALYAN MORNING Single Digit Open 5=20", "KALYAN MORNING Single Digit Open 7=30");
    }

    @Test
    public void singledigitbulkPlacesCloseDigitsAfterTheOpenTime() {
        // MAIN BAZAR's open time is already past, so this screen places Close bids.
        singledigitbulk s = Robolectric.buildActivity(singledigitbulk.class, open(R.id.img8, "MAIN BAZAR")).setup().get();
        type(s, R.id.amounttype, "10");
        click(s, R.id.button3);
        type(s, R.id.amounttype, "25");
        click(s, R.id.button0);
        type(s, R.id.amounttype, "");   // the tapped amounts are what is sent
        assertServerError(s, R.id.runsbutton, "Server Error");
        click(s, R.id.runsbutton);
        // Each digit key lists the amount typed at the moment of the tap: digit 3 gets 10 and
        // digit 0 gets 25, so 1000 - 35 = 965.
        assertPlaced(s, 965, "MAIN BAZAR Single Digit Close 3=10", "MAIN BAZAR Single Digit Close 0=25");
    }

    @Test
    public void singlepanabulkPlacesTheSinglePannasOfADigit() {
        singlepanabulk s = Robolectric.buildActivity(singlepanabulk.class, open(R.id.img15, "KALYAN MORNING")).setup().get();
        type(s, R.id.edittext2, "10");
        click(s, R.id.btn1); // replaced by the next tap: only digit 5's pannas are placed
        click(s, R.id.btn5);
        type(s, R.id.edittext2, "20");   // edited after listing: the listed 10 is sent
        click(s, R.id.runsbutton);
        assertServerError(s, R.id.submitbid, "Server Error");
        click(s, R.id.submitbid);
        List<String> bids = new ArrayList<>();
        for (String panna : new String[]{"140", "159", "168", "230", "249", "258", "267", "348", "357", "456", "690", "780"}) {
            bids.add("KALYAN MORNING Single Panna Open " + panna + "=10");
        }
        // Twelve single pannas at 10 each cost 120, leaving 880.
        assertPlaced(s, 880, bids.toArray(new String[0]));
    }

    @Test
    public void doublepanabulkPlacesTheDoublePannasOfADigit() {
        doublepanabulk s = Robolectric.buildActivity(doublepanabulk.class, open(R.id.img16, "KALYAN MORNING")).setup().get();
        type(s, R.id.edittext2, "10");
        click(s, R.id.btn6);
        type(s, R.id.edittext2, "20");   // edited after listing: the listed 10 is sent
        click(s, R.id.runsbutton);
        click(s, R.id.submitbid);
        assertEquals(View.VISIBLE, s.findViewById(R.id.progress).getVisibility());   // until all nine replies are in
        List<String> bids = new ArrayList<>();
        for (String panna : new String[]{"114", "277", "330", "448", "466", "556", "600", "880", "899"}) {
            bids.add("KALYAN MORNING Double Panna Open " + panna + "=10");
        }
        // Nine double pannas at 10 each cost 90, leaving 910.
        assertPlaced(s, 910, bids.toArray(new String[0]));
        assertEquals(1, ShadowToast.shownToastCount());   // home opened and success said once
        // assertPlaced already took the one start of home, so a second start would show up here.
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void jodibulkPlacesTypedJodis() {
        jodibulk s = Robolectric.buildActivity(jodibulk.class, open(R.id.img12, "KALYAN MORNING")).setup().get();
        // The amount has to be typed first: typing two digits into the jodi field lists that jodi
        // straight away with the current amount, so 42 is listed twice here.
        type(s, R.id.edittext1, "15");
        type(s, R.id.edittext2, "42");
        type(s, R.id.edittext2, "07");
        type(s, R.id.edittext2, "42");
        ((ViewGroup) ((ViewGroup) s.findViewById(R.id.parent_layout)).getChildAt(2)).getChildAt(2).performClick();   // one 42 is deleted
        click(s, R.id.submitted);
        // This screen's error toast also includes the HTTP status code.
        assertServerError(s, R.id.submitbid, "Server Error : 404");
        click(s, R.id.submitbid);
        // Two jodis at 15 each cost 30, leaving 970.
        assertPlaced(s, 970, "KALYAN MORNING Jodi Digit 42=15", "KALYAN MORNING Jodi Digit 07=15");
    }

    @Test
    public void singlepannaPlacesAClosePanna() {
        singlepanna s = Robolectric.buildActivity(singlepanna.class, open(R.id.img2, "KALYAN MORNING")).setup().get();
        ((Spinner) s.findViewById(R.id.spinner1)).setSelection(1);
        type(s, R.id.edittext1, "128");
        type(s, R.id.edittext2, "50");
        click(s, R.id.addbutton);
        assertFalse(s.findViewById(R.id.spinner1).isEnabled());   // one session for the listed rows
        click(s, R.id.runsbutton);
        click(s, R.id.submitbid);
        // One panna at 50 leaves 950.
        assertPlaced(s, 950, "KALYAN MORNING Single Panna Close 128=50");
    }

    @Test
    public void doublepannaPlacesOpenPannas() {
        doublepanna s = Robolectric.buildActivity(doublepanna.class, open(R.id.img3, "KALYAN MORNING")).setup().get();
        type(s, R.id.edittext1, "112");
        type(s, R.id.edittext2, "40");
        click(s, R.id.addbutton);
        type(s, R.id.edittext1, "550");
        // The amount field still holds 40, so the second row is also listed at 40.
        click(s, R.id.addbutton);
        click(s, R.id.runsbutton);
        click(s, R.id.submitbid);
        // 40 + 40 = 80 leaves 920.
        assertPlaced(s, 920, "KALYAN MORNING Double Panna Open 112=40", "KALYAN MORNING Double Panna Open 550=40");
    }

    @Test
    public void jodidigitPlacesTypedJodis() {
        jodidigit s = Robolectric.buildActivity(jodidigit.class, open(R.id.img7, "KALYAN MORNING")).setup().get();
        type(s, R.id.edittext1, "99");
        type(s, R.id.edittext2, "25");
        click(s, R.id.addbutton);
        // "00" stays as two characters in the recorded remark.
        type(s, R.id.edittext1, "00");
        click(s, R.id.addbutton);
        click(s, R.id.runsbutton);
        click(s, R.id.submitbid);
        // 25 + 25 = 50 leaves 950.
        assertPlaced(s, 950, "KALYAN MORNING Jodi Digit 99=25", "KALYAN MORNING Jodi Digit 00=25");
    }

    // ------------------------------------------------------------------ rules, per screen where the code differs

    @Test
    public void singledigitRefusesEmptyOutOfLimitShortAndLateBids() throws IOException {
        // This lowers the maximum bid to 500, so an amount between 500 and the 1000 wallet reaches
        // the maximum check.
        server.setting("mabt", "500");
        Intent opened = open(R.id.single, "KALYAN MORNING");
        singledigit s = Robolectric.buildActivity(singledigit.class, opened).setup().get();
        click(s, R.id.runsbutton);
        assertToast("No Input");
        click(s, R.id.submitbid);
        assertToast("No Input");
        type(s, R.id.edittext1, "3");
        // 5 fails the minimum of 10 and 600 fails the maximum of 500. 1500 also exceeds 500, yet
        // the toast is the wallet one, so the wallet check comes first for a single row.
        for (String[] amount : new String[][]{{"5", "Minimum Point Bid is 10 Rs"}, {"600", "Maximum Point Bid is 500 Rs"},
                {"1500", "Wallet Balance is low"}}) {
            type(s, R.id.edittext2, amount[0]);
            click(s, R.id.addbutton);
            assertToast(amount[1]);
        }
        // Each 400 passes the 500 maximum, but the third row would bring the listed total to 1200,
        // above the 1000 wallet.
        for (String digit : new String[]{"1", "2", "3"}) {   // each row within the limits, the total above the wallet
            type(s, R.id.edittext1, digit);
            type(s, R.id.edittext2, "400");
            click(s, R.id.addbutton);
        }
        assertToast("Wallet Balance is low");

        for (String market : new String[]{"MAIN BAZAR", "MILAN DAY"}) {   // an Open bid after the open time, after the close time
            // A fresh screen gets each late intent, and the bid is refused at submit.
            singledigit closed = Robolectric.buildActivity(singledigit.class, late(opened, market)).setup().get();
            type(closed, R.id.edittext1, "3");
            type(closed, R.id.edittext2, "10");
            click(closed, R.id.addbutton);
            click(closed, R.id.submitbid);
            assertToast("Time Up !");
        }
        // The server must still hold no bid and a wallet of 1000 after every refusal above.
        assertNothingPlaced();
    }

    @Test
    public void singledigitbulkRefusesEmptyLowShortAndLateBids() throws IOException {
        Intent opened = open(R.id.img8, "KALYAN MORNING");
        singledigitbulk s = Robolectric.buildActivity(singledigitbulk.class, opened).setup().get();
        // The submit button starts disabled while nothing is listed.
        assertFalse(s.findViewById(R.id.runsbutton).isEnabled());
        click(s, R.id.button3);
        assertToast("Fill Amount");
        type(s, R.id.amounttype, "5");
        click(s, R.id.button3);
        assertToast("Minimum Point Bid is 10 Rs");
        // 600 passes the default maximum of 10000. Listed on digits 3 and 4 it makes 1200, which
        // submit refuses against the 1000 wallet.
        type(s, R.id.amounttype, "600");
        click(s, R.id.button3);
        click(s, R.id.button4);
        click(s, R.id.runsbutton);
        assertToast("Insufficient Balance");

        for (String market : new String[]{"MAIN BAZAR", "MILAN DAY"}) {   // an Open bid after the open time, after the close time
            singledigitbulk closed = Robolectric.buildActivity(singledigitbulk.class, late(opened, market)).setup().get();
            type(closed, R.id.amounttype, "10");
            click(closed, R.id.button3);
            click(closed, R.id.runsbutton);
            assertToast("Time Up !");
        }
        assertNothingPlaced();
    }

    @Test
    public void singlepanabulkRefusesEmptyOutOfLimitShortAndLateBids() throws IOException {
        Intent opened = open(R.id.img15, "KALYAN MORNING");
        singlepanabulk s = Robolectric.buildActivity(singlepanabulk.class, opened).setup().get();
        click(s, R.id.submitbid);
        assertToast("No Input");
        click(s, R.id.btn5);
        assertToast("Fill Amount");
        type(s, R.id.edittext2, "5");
        click(s, R.id.btn5);
        assertToast("Minimum Point Bid is 10 Rs");
        type(s, R.id.edittext2, "20000");
        click(s, R.id.btn5);
        assertToast("Maximum Point Bid is 10000 Rs");
        type(s, R.id.edittext2, "900");   // 12 pannas: 10800 in all
        click(s, R.id.btn5);
        click(s, R.id.submitbid);
        // Each panna's 900 is within the limit, but the total of 10800 is over 10000, so the
        // maximum is also checked against the total at submit.
        assertToast("Maximum Point Bid is 10000 Rs");
        ((CheckBox) s.findViewById(R.id.check1)).setChecked(false);   // unlists the pannas
        click(s, R.id.submitbid);
        assertToast("No Input");
        ((CheckBox) s.findViewById(R.id.check1)).setChecked(true);
        // 12 x 100 = 1200 passes the maximum, so only the wallet check refuses it.
        type(s, R.id.edittext2, "100");   // 1200 in all
        click(s, R.id.btn5);
        click(s, R.id.submitbid);
        assertToast("Insufficient Balance");

        for (String market : new String[]{"MAIN BAZAR", "MILAN DAY"}) {   // an Open bid after the open time, after the close time
            singlepanabulk closed = Robolectric.buildActivity(singlepanabulk.class, late(opened, market)).setup().get();
            type(closed, R.id.edittext2, "10");
            click(closed, R.id.btn5);
            click(closed, R.id.submitbid);
            assertToast("Time Up !");
        }
        assertNothingPlaced();
    }

    @Test
    public void doublepanabulkRefusesEmptyOutOfLimitAndShortBids() {
        doublepanabulk s = Robolectric.buildActivity(doublepanabulk.class, open(R.id.img16, "KALYAN MORNING")).setup().get();
        click(s, R.id.submitbid);
        assertToast("No Input");
        click(s, R.id.btn6);
        assertToast("Fill Amount");
        type(s, R.id.edittext2, "5");
        click(s, R.id.btn6);
        assertToast("Minimum Point Bid is 10 Rs");
        type(s, R.id.edittext2, "20000");
        click(s, R.id.btn6);
        assertToast("Maximum Point Bid is 10000 Rs");
        type(s, R.id.edittext2, "1200");   // 9 pannas: 10800 in all
        click(s, R.id.btn6);
        click(s, R.id.submitbid);
        assertToast("Maximum Point Bid is 10000 Rs");
        ((CheckBox) s.findViewById(R.id.check2)).setChecked(false);   // unlists the pannas
        click(s, R.id.submitbid);
        assertToast("No Input");
        ((CheckBox) s.findViewById(R.id.check2)).setChecked(true);
        // Nine pannas at 1100 make 9900, within the 10000 maximum, so the refusal comes from the
        // wallet check alone.
        type(s, R.id.edittext2, "1100");   // each panna's bid above the wallet
        click(s, R.id.btn6);
        click(s, R.id.submitbid);
        assertToast("Insufficient Balance");
        assertNothingPlaced();
    }

    @Test
    public void jodibulkRefusesEmptyOutOfLimitShortAndLateBids() throws IOException {
        Intent opened = open(R.id.img12, "KALYAN MORNING");
        jodibulk s = Robolectric.buildActivity(jodibulk.class, opened).setup().get();
        click(s, R.id.submitbid);
        assertToast("No Input");
        type(s, R.id.edittext2, "42");
        // A typed jodi with no amount is refused as soon as the second digit is in.
        assertToast("Fill Amount");
        type(s, R.id.edittext1, "5");
        type(s, R.id.edittext2, "42");
        assertToast("Minimum Point Bid is 10 Rs");
        type(s, R.id.edittext1, "600");
        type(s, R.id.edittext2, "42");
        // Jodis 42 and 43 at 600 each total 1200, over the 1000 wallet.
        type(s, R.id.edittext2, "43");
        click(s, R.id.submitbid);
        assertToast("Insufficient Balance");
        // The new amount applies only to jodi 44: 600 + 600 + 9000 = 10200.
        type(s, R.id.edittext1, "9000");   // 10200 in all
        type(s, R.id.edittext2, "44");
        click(s, R.id.submitbid);
        assertToast("Maximum Point Bid is 10000 Rs");

        // Only the after-open case is checked, because jodi tiles refuse once the open time is
        // past.
        jodibulk afterOpen = Robolectric.buildActivity(jodibulk.class, late(opened, "MAIN BAZAR")).setup().get();
        type(afterOpen, R.id.edittext1, "10");
        type(afterOpen, R.id.edittext2, "42");
        click(afterOpen, R.id.submitbid);
        assertToast("Time Up !");
        assertNothingPlaced();
    }

    /** singlepanna's rules, which doublepanna shares. */
    @Test
    public void singlepannaRefusesEmptyOutOfLimitShortAndLateBids() throws IOException {
        server.setting("mabt", "500");
        Intent opened = open(R.id.img2, "KALYAN MORNING");
        singlepanna s = Robolectric.buildActivity(singlepanna.class, opened).setup().get();
        click(s, R.id.runsbutton);
        assertToast("No Input");
        click(s, R.id.submitbid);
        assertToast("No Input");
        type(s, R.id.edittext1, "128");
        for (String[] amount : new String[][]{{"5", "Minimum Point Bid is 10 Rs"}, {"600", "Maximum Point Bid is 500 Rs"}}) {
            type(s, R.id.edittext2, amount[0]);
            click(s, R.id.addbutton);
            assertToast(amount[1]);
        }
        // The amount stays at 400 for all three pannas that follow.
        type(s, R.id.edittext2, "400");
        for (String panna : new String[]{"128", "137", "146"}) {   // the third goes past the wallet
            type(s, R.id.edittext1, panna);
            click(s, R.id.addbutton);
        }
        assertToast("Wallet Balance is low");
        // The points field shows the two rows that were accepted: 2 x 400 = 800.
        assertEquals("800", ((TextView) s.findViewById(R.id.points)).getText().toString());

        singlepanna afterOpen = Robolectric.buildActivity(singlepanna.class, late(opened, "MAIN BAZAR")).setup().get();
        singlepanna closed = Robolectric.buildActivity(singlepanna.class, late(opened, "MILAN DAY")).setup().get();
        ((Spinner) closed.findViewById(R.id.spinner1)).setSelection(1);
        for (singlepanna late : new singlepanna[]{afterOpen, closed}) {
            type(late, R.id.edittext1, "128");
            type(late, R.id.edittext2, "10");
            click(late, R.id.addbutton);
            click(late, R.id.submitbid);
            assertToast("Time Up !");
        }
        assertNothingPlaced();
    }

    @Test
    public void jodidigitRefusesEmptyOutOfLimitShortAndLateBids() throws IOException {
        Intent opened = open(R.id.img7, "KALYAN MORNING");
        jodidigit s = Robolectric.buildActivity(jodidigit.class, opened).setup().get();
        click(s, R.id.submitbid);
        assertToast("No Input");
        type(s, R.id.edittext1, "42");
        type(s, R.id.edittext2, "5");
        click(s, R.id.addbutton);
        assertToast("Minimum Point Bid is 10 Rs");
        // 42 and 43 at 600 each total 1200, which submit refuses against the 1000 wallet.
        type(s, R.id.edittext2, "600");
        click(s, R.id.addbutton);
        type(s, R.id.edittext1, "43");
        click(s, R.id.addbutton);
        click(s, R.id.submitbid);
        assertToast("Insufficient Balance");
        type(s, R.id.edittext1, "44");
        type(s, R.id.edittext2, "9000");   // 10200 in all
        click(s, R.id.addbutton);
        click(s, R.id.submitbid);
        assertToast("Maximum Point Bid is 10000 Rs");

        // As with jodibulk, only the after-open case applies to jodis.
        jodidigit afterOpen = Robolectric.buildActivity(jodidigit.class, late(opened, "MAIN BAZAR")).setup().get();
        type(afterOpen, R.id.edittext1, "42");
        type(afterOpen, R.id.edittext2, "10");
        click(afterOpen, R.id.addbutton);
        click(afterOpen, R.id.submitbid);
        assertToast("Time Up !");
        assertNothingPlaced();
    }
}
