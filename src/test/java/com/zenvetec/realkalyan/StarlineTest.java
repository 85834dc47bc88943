/*
 * Robolectric tests that go from the signed-in home screen into the starline screen, its win and
 * bid histories, and the chart screens, and check what those screens show against the test
 * server's data. Each test starts in home(), which signs in, builds the home activity and waits
 * for the stored "star44" preference. From there the tests move screen to screen with next(),
 * which clicks a view, takes the intent that click started and builds the target activity from it.
 * Rows are counted with laidOut(), which moves the main looper's clock on each poll so
 * RecyclerView layout can run. The chart test also binds one holder by hand, more than once, to
 * check what a rebound row shows.
 */
package com.zenvetec.realkalyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenvetec.realkalyan.ZENVETECAdapter.GameResult;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Home's Gali Desawar tile -> ZENVETECStarline, and the market row's chart icon and home's Charts tile -> cha. */
@Config(qualifiers = "w411dp-h3000dp")   // tall enough to lay out every row of these short lists
public class StarlineTest extends AppTestBase {

    @Test
    public void galiDesawarTileListsStarlineMarketsRatesAndStarlineHistories() {
        ZENVETECMain_Screen home = home();
        // The id overload of next() looks the view up on home and taps it, so the Gali Desawar
        // tile must be shown.
        ZENVETECStarline starline = next(home, R.id.galidesawarbidd, ZENVETECStarline.class);

        RecyclerView list = starline.findViewById(R.id.recycler_view);
        // waitUntil calls laidOut on each poll, and each call advances the clock 20 ms; exactly
        // two rows is the starline market list.
        waitUntil(() -> laidOut(list) == 2);
        assertEquals("STAR MORNING", text(list.getChildAt(0), R.id.gamename1));
        assertEquals("STAR EVENING", text(list.getChildAt(1), R.id.gamename1));
        // The rates are looked up in the whole window, not in a list row.
        assertEquals("10-95", text(starline.getWindow().getDecorView(), R.id.put9));
        assertEquals("10-1500", text(starline.getWindow().getDecorView(), R.id.put10));
        assertEquals("10-3000", text(starline.getWindow().getDecorView(), R.id.put11));
        assertEquals("10-10000", text(starline.getWindow().getDecorView(), R.id.put12));

        // The win history screen must receive the extra "para" set to "1".
        ZENVETECHistory wins = next(starline, R.id.win, ZENVETECHistory.class);
        assertEquals("1", wins.getIntent().getStringExtra("para"));
        RecyclerView rows = wins.findViewById(R.id.recycler_view);
        waitUntil(() -> laidOut(rows) > 0);
        assertEquals(1, rows.getChildCount());   // the seed's starline winning, not the main one
        assertEquals("STAR EVENING Single Digit 3 won", text(rows.getChildAt(0), R.id.remark));

        // The bid history gets the same "para" plus "types" set to "bid"; the win intent's "types"
        // is not checked.
        ZENVETECHistory bids = next(starline, R.id.bid, ZENVETECHistory.class);
        assertEquals("1", bids.getIntent().getStringExtra("para"));
        assertEquals("bid", bids.getIntent().getStringExtra("types"));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void chartIconShowsThatMarketsResults() throws Exception {
        ZENVETECMain_Screen home = home();
        RecyclerView markets = home.findViewById(R.id.recycler_view);
        // Home lists four markets. The loop keeps the last row named MILAN DAY, and milanDay stays
        // null if none matches, which makes the next step throw a NullPointerException.
        waitUntil(() -> laidOut(markets) == 4);
        View milanDay = null;
        for (int i = 0; i < markets.getChildCount(); i++) {
            if (text(markets.getChildAt(i), R.id.gamename1).equals("MILAN DAY")) {
                milanDay = markets.getChildAt(i);
            }
        }
        // The View overload taps the chart icon inside that row, which is a different view from
        // home's Charts tile that shares the id R.id.chart.
        cha fromIcon = next(home, milanDay.findViewById(R.id.chart), cha.class);
        assertEquals("MILAN DAY", fromIcon.getIntent().getStringExtra("market"));

        // Home's Charts tile opens cha with no market: it lists the markets, and a tap opens that market's chart.
        cha picker = next(home, R.id.chart, cha.class);
        ListView names = picker.findViewById(R.id.markets);
        // The names list only gets an adapter once it has something to show, so the test waits for
        // it before counting.
        waitUntil(() -> names.getAdapter() != null);
        assertEquals(4, names.getCount());
        int milanDayAt = 0;
        // This finds MILAN DAY's position; if the name were missing, the index would run past the
        // end of the list.
        while (!"MILAN DAY".equals(names.getItemAtPosition(milanDayAt))) {
            milanDayAt++;
        }
        // performItemClick with a null view still fires the list's item listener for that
        // position; the intent it starts is then built into a chart screen by hand, the same way
        // next() does it.
        names.performItemClick(null, milanDayAt, milanDayAt);
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals("MILAN DAY", intent.getStringExtra("market"));
        cha chart = Robolectric.buildActivity(cha.class, intent).setup().get();

        RecyclerView rows = chart.findViewById(R.id.recycler_view);
        // The MILAN DAY chart draws five result rows.
        waitUntil(() -> laidOut(rows) == 5);
        StringBuilder drawn = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            View row = rows.getChildAt(i);
            assertTrue(text(row, R.id.date).matches("\\d\\d-\\d\\d-\\d{4}"));
            // Columns one and three show panna digits stacked with newlines. Removing the newlines
            // joins each row as open-jodi-close; for example "1\n3\n6", "00", "1\n4\n5" becomes
            // "136-00-145".
            drawn.append(text(row, R.id.one).replace("\n", "")).append('-').append(text(row, R.id.two))
                    .append('-').append(text(row, R.id.three).replace("\n", "")).append(' ');
        }
        assertEquals("560-14-789 157-38-350 136-00-145 389-05-230 479-08-260 ", drawn.toString());
        assertEquals("1\n3\n6", text(rows.getChildAt(2), R.id.one));
        // Only the 00 jodi in row 2 is expected in red; row 0's jodi 14 must not be red.
        assertEquals(Color.parseColor("#D81010"), ((TextView) rows.getChildAt(2).findViewById(R.id.two)).getCurrentTextColor());
        assertNotEquals(Color.parseColor("#D81010"), ((TextView) rows.getChildAt(0).findViewById(R.id.two)).getCurrentTextColor());

        // A recycled row: the red 00 row's holder bound to 14, then (set_list) to a starline result with no close panna.
        RecyclerView.Adapter adapter = rows.getAdapter();
        // View type 0 is passed directly, so the rebinds below reuse one holder, as recycling
        // would.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(holder, 2);
        // Binding row 2 (red) and then row 0 into the same holder checks that the adapter sets the
        // colour again on each bind and does not keep the red.
        adapter.bindViewHolder(holder, 0);
        assertNotEquals(Color.parseColor("#D81010"), ((TextView) holder.itemView.findViewById(R.id.two)).getCurrentTextColor());
        JsonObject market = new JsonObject();
        market.addProperty("market", "STAR MORNING");
        ((GameResult) adapter).set_list(RetrofitClient.getRetrofit().create(api.class).CHART(market).execute().body().getData());
        adapter.bindViewHolder(holder, 0);
        // The expected "3\n5\n9-7-" is open panna 359, jodi digit 7 and an empty close panna, so
        // the close field must be cleared and not keep MILAN DAY's "7\n8\n9".
        assertEquals("3\n5\n9-7-", text(holder.itemView, R.id.one) + "-" + text(holder.itemView, R.id.two)
                + "-" + text(holder.itemView, R.id.three));
    }

    /** The signed-in home screen, once it has stored the dashboard. */
    private ZENVETECMain_Screen home() {
        signIn(USER);
        ZENVETECMain_Screen home = Robolectric.buildActivity(ZENVETECMain_Screen.class).setup().get();
        // TextUtils.isEmpty treats both null and "" as not yet stored, so the wait ends only once
        // the dashboard has written a value.
        waitUntil(() -> !TextUtils.isEmpty(ShareprefManager.getExamData("star44", context)));
        return home;
    }

    private <T extends Activity> T next(Activity from, int id, Class<T> screen) {
        return next(from, from.findViewById(id), screen);
    }

    /** Taps a shown view and starts the screen it opens, with the intent it gave. */
    private <T extends Activity> T next(Activity from, View view, Class<T> screen) {
        // performClick would fire the listener even on a hidden view, so this first checks that a
        // user could actually see the view.
        assertTrue(view.isShown());
        view.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue and returns null if
        // nothing started, in which case getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The rows a list shows once the next frame is drawn (layout runs on frames, which need the clock to move). */
    private static int laidOut(RecyclerView list) {
        // Frame callbacks only run when time passes, so each poll idles the main looper for 20 ms
        // before counting children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.getChildCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
