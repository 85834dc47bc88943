/*
 * Places bets on each bet screen against the StubServer and checks the bid records and wallet kept
 * for USER. open follows the user's path: sign in, fetch the dashboard, store wallet, MB and MAB
 * as home does, open ZENVETECGameStage for KALYAN MORNING and follow the tapped tile's intent.
 * type, add, session, submit and confirm act as taps. bids and wallet read results back from the
 * server's JSON. Rule tests check each family's limits and balance messages. down submits to a
 * path with no API, and afterOpen reopens the screen with MAIN BAZAR's times so an Open bet gets
 * Time Up.
 */
package com.zenvetec.realkalyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.Basic_SendData;
import com.zenvetec.realkalyan.model.DashboardGame;
import com.zenvetec.realkalyan.model.DashboardResponse;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Bets on redjodi, spdptp, spdptp2, spdptp3, triplepanna, spmotor, dpmotor, digitbasedjodi,
 * cyclejodi, twodigitpana and ZENVETECGameFinal: each screen opened from its ZENVETECGameStage tile
 * for KALYAN MORNING (opens later today), bets confirmed and checked on the stand-in server; then
 * each screen family's own limit, input and balance rules.
 */
public class BetScreens2Test extends AppTestBase {

    /**
     * The trailing space matters: a remark starts with the market name and a space, then the game
     * name, and bids strips exactly this prefix.
     */
    private static final String MARKET = "KALYAN MORNING ";

    // ---------------------------------------------------------------- one per screen

    @Test
    public void redjodiBetsTheTypedRedJodis() throws Exception {
        redjodi a = open(R.id.img77, redjodi.class);
        // redjodi's inputs are looked up by name at runtime. edit0 and edit4 come back as jodis 00
        // and 22 in the records.
        type(a, a.getResources().getIdentifier("edit0", "id", a.getPackageName()), "10");
        type(a, a.getResources().getIdentifier("edit4", "id", a.getPackageName()), "25");
        tapText(a, "Submit");
        // The overlay shows the total 10 + 25 = 35 and the balance after it, 1000 − 35 = 965.
        assertEquals("35", text(a, R.id.totalpoint_dialog));
        assertEquals("965", text(a, R.id.after_dialog));
        // redjodi's Submit opens the overlay directly, so only the Confirm step is left to do.
        assertPlaced(a, confirm(a));
        assertEquals("00=10,22=25", bids(MARKET + "Jodi Digit "));
        assertEquals(965, wallet());
    }

    @Test
    public void spdptpBetsTheCheckedTablesOfADigit() throws Exception {
        spdptp a = open(R.id.img11, spdptp.class);
        type(a, R.id.edittext1, "1");
        tap(a.findViewById(R.id.check1));
        tap(a.findViewById(R.id.check3));
        // Digit 1's SP table gives 12 pannas and the TP table gives 777, so 13 rows at 10 each
        // take 130 off the wallet: 1000 − 130 = 870.
        add(a, "10");
        session(a, "Close"); // the rows were built for Open
        assertPlaced(a, submit(a));
        // The records still say Open, so the session chosen when the rows were built is the one
        // sent.
        assertEquals(each(10, "128,137,146,236,245,290,380,470,489,560,579,678,777"),
                bids(MARKET + "Triple Panna Open "));
        assertEquals(870, wallet());
    }

    @Test
    public void spdptp2BetsThePannaFamilyForClose() throws Exception {
        spdptp2 a = open(R.id.img14, spdptp2.class);
        session(a, "Close");
        type(a, R.id.edittext1, "128");
        add(a, "10");
        ViewGroup confirmRow = (ViewGroup) ((ViewGroup) a.findViewById(R.id.parent_layout1)).getChildAt(0);
        assertEquals("10", ((TextView) confirmRow.getChildAt(1)).getText().toString()); // the Points column
        session(a, "Open"); // the rows were built for Close
        assertPlaced(a, submit(a));
        // The family of 128 has 8 pannas, so 8 × 10 = 80 leaves 920, recorded as Close.
        assertEquals(each(10, "123,128,137,178,236,268,367,678"), bids(MARKET + "Triple Panna Close "));
        assertEquals(920, wallet());
    }

    @Test
    public void spdptp3BetsTheJodiFamily() throws Exception {
        spdptp3 a = open(R.id.img13, spdptp3.class);
        type(a, R.id.edittext1, "12");
        add(a, "10");
        assertPlaced(a, submit(a));
        // The family of 12 has 8 jodis: 80 points, leaving 920.
        assertEquals(each(10, "12,17,21,26,62,67,71,76"), bids(MARKET + "Jodi Digit "));
        assertEquals(920, wallet());
    }

    @Test
    public void triplepannaBetsEachAddedRowForClose() throws Exception {
        triplepanna a = open(R.id.img4, triplepanna.class);
        session(a, "Close");
        type(a, R.id.edittext1, "111");
        add(a, "10");
        type(a, R.id.edittext1, "555");
        add(a, "20");
        assertPlaced(a, submit(a));
        // The two rows cost 10 + 20 = 30, leaving 970.
        assertEquals("111=10,555=20", bids(MARKET + "Triple Panna Close "));
        assertEquals(970, wallet());
    }

    @Test
    public void spmotorBetsEverySinglePannaOfTheDigits() throws Exception {
        spmotor a = open(R.id.img9, spmotor.class);
        type(a, R.id.edittext1, "1234");
        add(a, "10");
        session(a, "Close");   // after Add: the listed Open rows are what is sent
        assertPlaced(a, submit(a));
        // Every 3 of the 4 digits gives one single panna, 4 in all: 40 points, leaving 960.
        assertEquals(each(10, "123,124,134,234"), bids(MARKET + "Single Panna Open "));
        assertEquals(960, wallet());
    }

    @Test
    public void dpmotorBetsEveryDoublePannaOfTheDigitsForClose() throws Exception {
        dpmotor a = open(R.id.img10, dpmotor.class);
        session(a, "Close");
        type(a, R.id.edittext1, "123");
        add(a, "10");
        assertPlaced(a, submit(a));
        // Six double pannas at 10 each take 60, leaving 940.
        assertEquals(each(10, "112,113,122,133,223,233"), bids(MARKET + "Double Panna Close "));
        assertEquals(940, wallet());
    }

    @Test
    public void twodigitpanaBetsEveryPannaHoldingBothDigits() throws Exception {
        twodigitpana a = open(R.id.img88, twodigitpana.class);
        type(a, R.id.edittext1, "12");
        add(a, "10");
        assertPlaced(a, submit(a));
        // twodigitpana removes the first typed digit once and keeps the panna if what remains
        // still holds the second. For example, 123 becomes 23 and is kept; 112 becomes 12 and is
        // kept. Ten pannas at 10 each leave 900, recorded under Triple Panna.
        assertEquals(each(10, "112,120,122,123,124,125,126,127,128,129"), bids(MARKET + "Triple Panna Open "));
        assertEquals(900, wallet());
    }

    @Test
    public void cyclejodiBetsEveryPairOfTheDigits() throws Exception {
        cyclejodi a = open(R.id.img33, cyclejodi.class);
        type(a, R.id.edittext1, "123");
        add(a, "10");
        assertPlaced(a, submit(a));
        // Three digits give 6 ordered pairs of different digits: 60 points, leaving 940.
        assertEquals(each(10, "12,13,21,23,31,32"), bids(MARKET + "Jodi Digit "));
        assertEquals(940, wallet());
    }

    @Test
    public void digitbasedjodiBetsTheLeftAndRightDigitJodis() throws Exception {
        digitbasedjodi a = open(R.id.img55, digitbasedjodi.class);
        type(a, R.id.edittext1, "1");
        type(a, R.id.edittext3, "2");
        add(a, "10");
        assertPlaced(a, submit(a));
        // Left digit 1 gives 10 to 19 and right digit 2 gives x2 for every x, with 12 counted only
        // once. That makes 10 + 10 − 1 = 19 jodis, and 190 points leave 810.
        assertEquals(each(10, "02,10,11,12,13,14,15,16,17,18,19,22,32,42,52,62,72,82,92"),
                bids(MARKET + "Jodi Digit "));
        assertEquals(810, wallet());
    }

    @Test
    public void halfSangamBetsOpenDigitsWithClosePannas() throws Exception {
        ZENVETECGameFinal a = open(R.id.img5, ZENVETECGameFinal.class);
        sangam(a, "3", "128", "10");
        sangam(a, "5", "777", "20");
        assertPlaced(a, submit(a));
        // Each sangam row is recorded as open value, hyphen, close panna. Together they cost 30,
        // leaving 970.
        assertEquals("3-128=10,5-777=20", bids(MARKET + "Half Sangam "));
        assertEquals(970, wallet());
    }

    @Test
    public void fullSangamBetsOpenPannasWithClosePannas() throws Exception {
        ZENVETECGameFinal a = open(R.id.img6, ZENVETECGameFinal.class);
        sangam(a, "123", "456", "15");
        assertPlaced(a, submit(a));
        assertEquals("123-456=15", bids(MARKET + "Full Sangam "));
        // One row at 15 leaves 985.
        assertEquals(985, wallet());
    }

    // ---------------------------------------------------------------- each family's own rules

    /** redjodi checks the total against the stored wallet itself, and has no limits. */
    @Test
    public void redjodiRefusesNoInputAndShortBalance() throws Exception {
        redjodi a = open(R.id.img77, redjodi.class);
        tapText(a, "Submit");
        // With nothing typed, Submit is refused before any overlay opens.
        assertEquals("No Input", ShadowToast.getTextOfLatestToast());
        // 1001 on edit19 is above the stored wallet of 1000. The refusal comes before the overlay,
        // so visible1 stays hidden.
        type(a, a.getResources().getIdentifier("edit19", "id", a.getPackageName()), "1001");
        tapText(a, "Submit");
        assertEquals("Insufficient Balance", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.visible1).getVisibility());
    }

    /** Minimum per Add, maximum on the total at submit, balance left to the server, No Input once all rows are deleted. */
    @Test
    public void spdptpRules() throws Exception {
        spdptp a = open(R.id.img11, spdptp.class);
        type(a, R.id.edittext1, "1");
        tap(a.findViewById(R.id.check1));
        tap(a.findViewById(R.id.check3));
        // 5 is below the minimum of 10, so no row is added.
        assertEquals("Minimum Point Bid is 10 Rs", add(a, "5"));
        assertEquals(0, rows(a).getChildCount());
        // 13 pannas × 800 = 10400, which is over the 10000 maximum checked on the total at submit.
        add(a, "800");
        assertEquals("Maximum Point Bid is 10000 Rs", submit(a));
        // 13 × 100 = 1300 is within the maximum but above the 1000 wallet, and this refusal comes
        // back from the server.
        add(a, "100");
        assertEquals("Insufficient Balance", submit(a));
        tap(a.findViewById(R.id.check1)); // unchecking SP takes its 12 rows off; 777 is left
        assertEquals("1 100 1", rows(a).getChildCount() + " " + text(a, R.id.points) + " "
                + ((ViewGroup) a.findViewById(R.id.parent_layout1)).getChildCount());
        assertEquals("Server Error", down(a));
        deleteAllRows(a);
        assertEquals("No Input", submit(a));
        // MAIN BAZAR's open time has already passed, so an Open bet is refused with Time Up.
        spdptp late = afterOpen(a);
        type(late, R.id.edittext1, "1");
        tap(late.findViewById(R.id.check3));
        add(late, "10");
        assertEquals("Time Up !", submit(late));
        assertEquals(1000, wallet());
        // An empty prefix matches every record. The empty result shows that no bid was stored by
        // any of these submits.
        assertEquals("", bids(""));
    }

    @Test
    public void spdptp2Rules() throws Exception {
        spdptp2 a = open(R.id.img14, spdptp2.class);
        type(a, R.id.edittext1, "128");
        assertEquals("Minimum Point Bid is 10 Rs", add(a, "5"));
        assertEquals(0, rows(a).getChildCount());
        // The family of 128 has 8 pannas: 8 × 1300 = 10400 is over the maximum, while 8 × 200 =
        // 1600 is over the wallet.
        add(a, "1300");
        assertEquals("Maximum Point Bid is 10000 Rs", submit(a));
        add(a, "200");
        assertEquals("Insufficient Balance", submit(a));
        assertEquals("Server Error", down(a));
        type(a, R.id.edittext1, "121"); // in no family: the list empties
        add(a, "10");
        // The list is empty, so the total is 0 and the submit button is disabled.
        assertEquals("0 false", text(a, R.id.points) + " " + a.findViewById(R.id.runsbutton).isEnabled());
        type(a, R.id.edittext1, "128");
        add(a, "10");
        deleteAllRows(a);
        assertEquals("No Input", submit(a));
        spdptp2 late = afterOpen(a);
        type(late, R.id.edittext1, "128");
        add(late, "10");
        assertEquals("Time Up !", submit(late));
        assertEquals(1000, wallet());
    }

    @Test
    public void spdptp3Rules() throws Exception {
        spdptp3 a = open(R.id.img13, spdptp3.class);
        type(a, R.id.edittext1, "12");
        assertEquals("Minimum Point Bid is 10 Rs", add(a, "5"));
        assertEquals(0, rows(a).getChildCount());
        // 8 jodis × 1300 = 10400 is over the maximum, and 8 × 200 = 1600 is over the 1000 wallet.
        add(a, "1300");
        assertEquals("Maximum Point Bid is 10000 Rs", submit(a));
        add(a, "200");
        assertEquals("Insufficient Balance", submit(a));
        assertEquals("Server Error", down(a));
        deleteAllRows(a);
        assertEquals("No Input", submit(a));
        assertEquals(1000, wallet());
    }

    /** triplepanna checks each row at Add: stored wallet, then minimum and maximum; No Input at submit. */
    @Test
    public void triplepannaRules() throws Exception {
        // open copies the dashboard's mabt into MAB, so this screen's maximum becomes 500.
        server.setting("mabt", "500");
        triplepanna a = open(R.id.img4, triplepanna.class);
        tap(a.findViewById(R.id.runsbutton));
        assertEquals("No Input", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edittext1, "111");
        // The stored wallet is checked first, then the minimum, then the 500 maximum. None of the
        // three adds a row.
        assertEquals("Wallet Balance is low", add(a, "1001"));
        assertEquals("Minimum Point Bid is 10 Rs", add(a, "5"));
        assertEquals("Maximum Point Bid is 500 Rs", add(a, "600"));
        assertEquals(0, rows(a).getChildCount());
        add(a, "10");
        // The same panna typed twice becomes two separate rows.
        type(a, R.id.edittext1, "111");
        add(a, "20");
        assertFalse("Close is not offered under Open rows", a.findViewById(R.id.spinner1).isEnabled());
        // The fourth child of a row deletes only that row.
        tap(((ViewGroup) rows(a).getChildAt(1)).getChildAt(3)); // deletes the second 111 alone
        assertEquals("Server Error", down(a));
        assertPlaced(a, submit(a));
        assertEquals("111=10", bids(MARKET + "Triple Panna Open "));
        triplepanna late = afterOpen(a);
        type(late, R.id.edittext1, "111");
        add(late, "10");
        assertEquals("Time Up !", submit(late));
        assertEquals("111=10", bids(MARKET + "Triple Panna Open "));
        // The same late times with starlines set to yes are accepted.
        triplepanna starline = Robolectric.buildActivity(triplepanna.class, new Intent(late.getIntent()).putExtra("starlines", "yes")).setup().get();
        type(starline, R.id.edittext1, "111");
        add(starline, "10");
        assertPlaced(starline, submit(starline));   // a starline market's one session runs to its close
    }

    /** The rules of spmotor, shared by dpmotor and twodigitpana. */
    @Test
    public void spmotorRules() throws Exception {
        spmotor a = open(R.id.img9, spmotor.class);
        type(a, R.id.edittext1, "1234");
        assertEquals("Minimum Point Bid is 10 Rs", add(a, "5"));
        assertEquals(0, rows(a).getChildCount());
        // 4 pannas × 2501 = 10004 is just over 10000, and 4 × 300 = 1200 is over the wallet.
        add(a, "2501");
        assertEquals("Maximum Point Bid is 10000 Rs", submit(a));
        add(a, "300");
        assertEquals("Insufficient Balance", submit(a));
        deleteAllRows(a);
        assertEquals("No Input", submit(a));
        assertEquals(1000, wallet());
    }

    /** The rules of cyclejodi, shared by digitbasedjodi. */
    @Test
    public void cyclejodiRules() throws Exception {
        cyclejodi a = open(R.id.img33, cyclejodi.class);
        type(a, R.id.edittext1, "123");
        assertEquals("Minimum Point Bid is 10 Rs", add(a, "5"));
        assertEquals(0, rows(a).getChildCount());
        // 6 pairs × 1700 = 10200 is over the maximum, and 6 × 200 = 1200 is over the wallet.
        add(a, "1700");
        assertEquals("Maximum Point Bid is 10000 Rs", submit(a));
        add(a, "200");
        assertEquals("Insufficient Balance", submit(a));
        deleteAllRows(a);
        assertEquals("No Input", submit(a));
        assertEquals(1000, wallet());
    }

    /** Sangam rows are checked at Add against the stored wallet with the rows already added, and the limits. */
    @Test
    public void sangamRules() throws Exception {
        server.setting("mabt", "400");
        ZENVETECGameFinal a = open(R.id.img5, ZENVETECGameFinal.class);
        tap(a.findViewById(R.id.runsbutton));
        assertEquals("No Input", ShadowToast.getTextOfLatestToast());
        // 400 equals the maximum and is accepted. tap resets the toasts, so no toast reads as
        // null.
        assertNull(sangam(a, "3", "128", "400"));
        // 601 plus the 400 row already added is 1001, more than the 1000 wallet, so earlier rows
        // count toward the balance check.
        assertEquals("Wallet Balance is low", sangam(a, "4", "128", "601"));
        assertEquals("Minimum Point Bid is 10 Rs", sangam(a, "4", "128", "5"));
        assertEquals("Maximum Point Bid is 400 Rs", sangam(a, "4", "128", "401"));
        // Only the first, accepted sangam row remains.
        assertEquals(1, rows(a).getChildCount());
    }

    // ---------------------------------------------------------------- the user's steps

    /**
     * Stores what the home screen stores from the dashboard for the bet screens (wallet, MB, MAB),
     * opens ZENVETECGameStage as a market row does for KALYAN MORNING, taps the tile and starts
     * the screen it names with the extras it gives.
     */
    private <T extends Activity> T open(int tile, Class<T> screen) throws Exception {
        signIn(USER);
        // The test fetches the dashboard synchronously through the app's own Retrofit client,
        // using the stored token.
        DashboardResponse dashboard = RetrofitClient.getRetrofit().create(api.class)
                .Dashboard(new Basic_SendData(USER, ShareprefManager.getExamData("TOKEN", context), "", ""))
                .execute().body();
        ShareprefManager.setExamData("wallet", dashboard.getWallet(), context);
        ShareprefManager.setExamData("MB", dashboard.getData().get(0).getMbt(), context);
        ShareprefManager.setExamData("MAB", dashboard.getData().get(0).getMabt(), context);
        Intent row = new Intent(context, ZENVETECGameStage.class);
        for (DashboardGame g : dashboard.getGame()) {
            // para is set to 0 on the row. If KALYAN MORNING were not in the dashboard, the row
            // would carry none of these extras.
            if (g.getGame_name().equals("KALYAN MORNING")) {
                row.putExtra("gamename", g.getGame_name()).putExtra("opentime", g.getOpen_time())
                        .putExtra("closetime", g.getClose_time()).putExtra("para", "0");
            }
        }
        ZENVETECGameStage stage = Robolectric.buildActivity(ZENVETECGameStage.class, row).setup().get();
        tap(stage.findViewById(tile));
        Intent extras = shadowOf(stage).getNextStartedActivity();
        // Fails if the tile leads to a different screen than the test expects.
        assertEquals(screen.getName(), extras.getComponent().getClassName());
        return Robolectric.buildActivity(screen, extras).setup().get();
    }

    /** The same screen opened again with MAIN BAZAR's times: the open time has passed, the close time hasn't. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T afterOpen(T a) throws Exception {
        // Copying the intent keeps the tile's extras. Only the open and close times are swapped
        // for MAIN BAZAR's.
        Intent late = new Intent(a.getIntent());
        for (DashboardGame g : RetrofitClient.getRetrofit().create(api.class)
                .Dashboard(new Basic_SendData(USER, ShareprefManager.getExamData("TOKEN", context), "", "")).execute().body().getGame()) {
            if (g.getGame_name().equals("MAIN BAZAR")) {
                late.putExtra("opentime", g.getOpen_time()).putExtra("closetime", g.getClose_time());
            }
        }
        // The cast holds because getClass returns the runtime class of the T that was passed in.
        return Robolectric.buildActivity((Class<T>) a.getClass(), late).setup().get();
    }

    /** Submits while the app points where the server has no API (a 404, no body); returns the toast, the overlay gone. */
    private String down(Activity a) {
        // Under the down/ path the server answers 404 with no body. The property is restored right
        // after, so later calls in the same test reach the API again.
        System.setProperty(RetrofitClient.SERVER_PROPERTY, server.baseUrl() + "down/");
        String toast = submit(a);
        System.setProperty(RetrofitClient.SERVER_PROPERTY, server.baseUrl());
        // Even after the failed request, the progress overlay must be hidden.
        assertEquals(View.GONE, a.findViewById(R.id.progress).getVisibility());
        return toast;
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A user's tap: only on a shown, enabled view. */
    private void tap(View v) {
        // A hidden or disabled view fails the test here, as a user could not tap it. The toasts
        // are reset so the next read can't return an older toast.
        assertTrue("shown", v.isShown());
        assertTrue("enabled", v.isEnabled());
        ShadowToast.reset();
        v.performClick();
    }

    private void tapText(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches case-insensitive substrings. Only views that are shown and
        // whose text is exactly the label are kept, and there must be exactly one.
        found.removeIf(v -> !v.isShown() || !label.equals(((TextView) v).getText().toString()));
        assertEquals(label, 1, found.size());
        tap(found.get(0));
    }

    private void session(Activity a, String item) {
        Spinner spinner = a.findViewById(R.id.spinner1);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
            }
        }
        // Fails if no spinner item has this text.
        assertEquals(item, spinner.getSelectedItem());
    }

    /** Types the points and taps Add; returns the toast it showed, if any. */
    private String add(Activity a, String points) {
        type(a, R.id.edittext2, points);
        tap(a.findViewById(R.id.addbutton));
        return ShadowToast.getTextOfLatestToast();
    }

    private String sangam(Activity a, String open, String close, String points) {
        type(a, R.id.edittext1, open);
        type(a, R.id.edittext3, close);
        return add(a, points);
    }

    private ViewGroup rows(Activity a) {
        return a.findViewById(R.id.parent_layout);
    }

    private void deleteAllRows(Activity a) {
        while (rows(a).getChildCount() > 0) {
            // The last child of each row is its delete control. Each tap removes the first row, so
            // the loop ends once the list is empty.
            ViewGroup row = (ViewGroup) rows(a).getChildAt(0);
            tap(row.getChildAt(row.getChildCount() - 1));
        }
    }

    /** Submit, then Confirm in the overlay; waits for the reply and returns the toast, closing the overlay on a refusal. */
    private String submit(Activity a) {
        tap(a.findViewById(R.id.runsbutton));
        return confirm(a);
    }

    private String confirm(Activity a) {
        tapText(a, "Confirm");
        // Waits until the progress overlay is no longer visible, which marks the request's end
        // whatever its outcome.
        waitUntil(() -> a.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        String toast = ShadowToast.getTextOfLatestToast();
        if (!"Successfully Bid !".equals(toast)) {
            // On any reply other than success, the overlay is closed (redjodi has its own clear
            // button) so the next submit can open it again.
            tap(a.findViewById(a instanceof redjodi ? R.id.clear_dialog : R.id.clear));
        }
        return toast;
    }

    private void assertPlaced(Activity a, String toast) {
        assertEquals("Successfully Bid !", toast);
        // A placed bet sends the user back to the main screen.
        assertEquals(ZENVETECMain_Screen.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The server's bid records as "number=points", after the remark's prefix (market, game, session). */
    private String bids(String prefix) {
        List<String> out = new ArrayList<>();
        // Only records of kind "bid" are read, in the order the server stored them. A remark
        // without the prefix fails, which catches a wrong market, game or session.
        for (JsonElement e : server.user(USER).getAsJsonArray("history")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("kind").getAsString().equals("bid")) {
                String remark = r.get("remark").getAsString();
                assertTrue(remark, remark.startsWith(prefix));
                out.add(remark.substring(prefix.length()) + "=" + r.get("amount").getAsString());
            }
        }
        return String.join(",", out);
    }

    private static String each(int points, String numbers) {
        // For example, each(10, "12,13") becomes "12,13,", then "12=10,13=10,", and finally
        // "12=10,13=10".
        return (numbers + ",").replace(",", "=" + points + ",").replaceAll(",$", "");
    }

    private int wallet() {
        // Reads the server's wallet, so the check sees the server's own total after placed or
        // refused bets.
        return server.user(USER).get("wallet").getAsInt();
    }
}
