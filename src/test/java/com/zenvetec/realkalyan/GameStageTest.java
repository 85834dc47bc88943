/*
 * Checks the game stage reached from a market list: which tiles it shows, and whether each tile
 * starts its bet screen with the right extras or refuses with "Time Up !". stage() taps a market's
 * row on a loaded list, checks the intent that starts, and builds the stage from it. checkTiles()
 * walks TILES and compares each started intent with the stage's own intent. One test covers a main
 * market before its open time, after it, and after its close time. The other covers a row from the
 * starline list.
 */
package com.zenvetec.realkalyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.Basic_SendData;
import com.zenvetec.realkalyan.model.DashboardGame;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A market row opens ZENVETECGameStage; its tiles open the bet screens while the market's times allow. */
public class GameStageTest extends AppTestBase {

    /** Tile, screen it opens, game code, and whether it is open only before the open time (else before close). */
    private static final Object[][] TILES = {
            {R.id.single, singledigit.class, "1", false}, {R.id.img55, digitbasedjodi.class, "2", true},
            {R.id.img2, singlepanna.class, "3", false}, {R.id.img3, doublepanna.class, "4", false},
            {R.id.img4, triplepanna.class, "5", false}, {R.id.img5, ZENVETECGameFinal.class, "6", true},
            {R.id.img6, ZENVETECGameFinal.class, "7", true}, {R.id.img7, jodidigit.class, "2", true},
            {R.id.img12, jodibulk.class, "2", true}, {R.id.img13, spdptp3.class, "2", true},
            {R.id.img14, spdptp2.class, "5", false}, {R.id.img9, spmotor.class, "3", false},
            {R.id.img10, dpmotor.class, "4", false}, {R.id.img11, spdptp.class, "5", false},
            {R.id.img15, singlepanabulk.class, "3", false}, {R.id.img16, doublepanabulk.class, "4", false},
            {R.id.img8, singledigitbulk.class, "1", false}, {R.id.img33, cyclejodi.class, "2", false},
            {R.id.img77, redjodi.class, "2", false}, {R.id.img88, twodigitpana.class, "5", false},
    };

    /** Taps the play button of the market's row on a loaded market list and opens the game stage it starts. */
    private ZENVETECGameStage stage(Activity list, String market) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getChildCount() > 0);
        // Earlier starts, including any from building the list, are cleared so the next read is
        // the play tap's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (market.equals(((TextView) row.findViewById(R.id.gamename1)).getText().toString())) {
                row.findViewById(R.id.play_image).performClick();
            }
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZENVETECGameStage.class.getName(), intent.getComponent().getClassName());
        // The row passes its market name as the "gamename" extra.
        assertEquals(market, intent.getStringExtra("gamename"));
        ZENVETECGameStage stage = Robolectric.buildActivity(ZENVETECGameStage.class, intent).setup().get();
        // Whatever the stage started during setup is cleared, so checkTiles reads only the starts
        // caused by tile taps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return stage;
    }

    /** Taps every tile: each opens its screen with the game extras, or shows "Time Up !" when its gate is past. */
    private void checkTiles(ZENVETECGameStage stage, boolean afterOpen, boolean afterClose, String starlines) {
        Intent from = stage.getIntent();
        for (Object[] tile : TILES) {
            // Each tile starts with no toast, so an earlier tile's "Time Up !" cannot satisfy this
            // one.
            ShadowToast.reset();
            stage.findViewById((Integer) tile[0]).performClick();
            Intent intent = shadowOf(stage).getNextStartedActivity();
            String name = ((Class<?>) tile[1]).getName();
            // After the close time every tile refuses. After the open time only tiles flagged true
            // refuse; jodidigit on MAIN BAZAR is one, while singledigit there still opens.
            if (afterClose || (afterOpen && (Boolean) tile[3])) {
                assertNull(name, intent);
                assertEquals(name, "Time Up !", ShadowToast.getTextOfLatestToast());
                continue;
            }
            assertEquals(name, intent.getComponent().getClassName());
            assertEquals(tile[2], intent.getStringExtra("game"));
            assertEquals(starlines, intent.getStringExtra("starlines"));
            // The session flag follows the stage's times: "disable" once the open time has passed,
            // "enable" before it.
            assertEquals(afterOpen ? "disable" : "enable", intent.getStringExtra("disable"));
            for (String key : new String[]{"gamename", "opentime", "closetime"}) {
                // Market name and both times are passed on unchanged from the stage's intent.
                assertEquals(from.getStringExtra(key), intent.getStringExtra(key));
            }
        }
    }

    @Test
    public void marketRowOpensGameStageWhoseTilesFollowTheMarketTimes() throws Exception {
        signIn(USER);
        Activity home = Robolectric.buildActivity(ZENVETECMain_Screen.class).setup().get();

        ZENVETECGameStage beforeOpen = stage(home, "KALYAN MORNING");
        // A main-market row sends "para" as "0", and its stage shows the img5 and extra views.
        assertEquals("0", beforeOpen.getIntent().getStringExtra("para"));
        assertEquals(View.VISIBLE, beforeOpen.findViewById(R.id.img5).getVisibility());
        assertEquals(View.VISIBLE, beforeOpen.findViewById(R.id.extra).getVisibility());
        checkTiles(beforeOpen, false, false, "no");
        // MAIN BAZAR is past its open time but not its close time.
        checkTiles(stage(home, "MAIN BAZAR"), true, false, "no");

        // A game stage left open until its market closed: the extras the row gave for MILAN DAY.
        DashboardGame closed = null;
        // The row's extras are rebuilt by hand from the dashboard reply; if MILAN DAY is missing,
        // closed stays null and building the intent throws.
        for (DashboardGame game : RetrofitClient.getRetrofit().create(api.class)
                .Dashboard(new Basic_SendData(USER, "seed-token-" + USER, "", "")).execute().body().getGame()) {
            if (game.getGame_name().equals("MILAN DAY")) {
                closed = game;
            }
        }
        Intent intent = new Intent(context, ZENVETECGameStage.class).putExtra("gamename", closed.getGame_name())
                .putExtra("opentime", closed.getOpen_time()).putExtra("closetime", closed.getClose_time())
                .putExtra("para", "0");
        checkTiles(Robolectric.buildActivity(ZENVETECGameStage.class, intent).setup().get(), true, true, "no");
    }

    @Test
    public void starlineRowOpensGameStageWithoutTheSangamAndJodiTiles() {
        signIn(USER);
        Activity starline = Robolectric.buildActivity(ZENVETECStarline.class).setup().get();
        ZENVETECGameStage stage = stage(starline, "STAR MORNING");
        // A starline stage hides all five of these views.
        for (int id : new int[]{R.id.img5, R.id.img6, R.id.img7, R.id.extra, R.id.extra2}) {
            assertEquals(View.GONE, stage.findViewById(id).getVisibility());
        }
        stage.findViewById(R.id.single).performClick();
        Intent intent = shadowOf(stage).getNextStartedActivity();
        assertEquals(singledigit.class.getName(), intent.getComponent().getClassName());
        // Tiles on a starline stage pass "yes" for starlines and "disable" for the session flag.
        assertEquals("yes", intent.getStringExtra("starlines"));
        assertEquals("disable", intent.getStringExtra("disable"));
    }
}
