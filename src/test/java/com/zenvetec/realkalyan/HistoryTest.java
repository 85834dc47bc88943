/*
 * Tests drive the bid menu and the fund menu through each of their history buttons and read back
 * the rows of the list that each one opens. A second test checks that the home bell hands the
 * dashboard's notifications to the screen it starts. Seeding goes through the API client before
 * the home screen opens, so each history lists the bets placed here next to whatever the server
 * already holds. The private helper serves both menus: it clicks a card, builds the started
 * activity by hand, waits for either an adapter or the empty view, then reads one text field per
 * row.
 */
package com.zenvetec.realkalyan;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.GameResultSendData;
import com.zenvetec.realkalyan.model.MembershipSendData;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.List;

/** bidd and activityfund open ZENVETECHistory lists; the home bell lists notifications. */
public class HistoryTest extends AppTestBase {

    /** Clicks a menu card and returns view {@code field} of each row of the history it opens. */
    private List<String> history(Activity menu, int card, int field) {
        // Robolectric does not launch the started activity, so the recorded intent is taken and
        // built by hand. getNextStartedActivity also removes it from the queue, so each call on
        // the same menu sees only its own click.
        menu.findViewById(card).performClick();
        ZENVETECHistory screen = Robolectric.buildActivity(ZENVETECHistory.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        View empty = screen.findViewById(R.id.empty);
        // An empty history may never set an adapter, so the empty view turning visible also ends
        // the wait. The next line then returns an empty list instead of reading rows from a null
        // adapter.
        waitUntil(() -> list.getAdapter() != null || empty.getVisibility() == View.VISIBLE);
        return list.getAdapter() == null ? Collections.<String>emptyList() : WalletTest.rows(list, field);
    }

    @Test
    public void biddAndFundMenusListEachHistory() throws Exception {
        signIn(USER);
        String token = ShareprefManager.getExamData("TOKEN", context);
        api server = RetrofitClient.getRetrofit().create(api.class);
        // The assertions below expect this bet under the bid history and the next one, whose last
        // field is "starline", only under the starline history.
        assertTrue(server.GAMES(new GameResultSendData(token, USER, "10", "1", "MAIN BAZAR", "close",
                "", "", "", "5", "")).execute().body().isStatus());
        assertTrue(server.GAMES(new GameResultSendData(token, USER, "20", "1", "STAR MORNING", "open",
                "", "", "7", "", "starline")).execute().body().isStatus());
        // The withdrawal's response is not checked; the fund history below expects one row whose
        // type is the method passed here.
        server.SubscribeMembership(new MembershipSendData(token, USER, "500", "Paytm", "", "", "withdraw")).execute();

        ZENVETECMain_Screen home = WalletTest.home(this);
        home.findViewById(R.id.b1).performClick();
        bidd bids = Robolectric.buildActivity(bidd.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(asList("MAIN BAZAR Single Digit Close 5"), history(bids, R.id.Bidd, R.id.remark));
        // This winning row is not either bet placed above, so it must come from data the server
        // already holds for this user.
        assertEquals(asList("MILAN DAY Single Digit Open 4 won"), history(bids, R.id.winng, R.id.remark));
        assertEquals(asList("STAR MORNING Single Digit Open 7"), history(bids, R.id.starlinebid, R.id.remark));
        assertEquals(asList("- 20"), history(bids, R.id.galidesawarbidd, R.id.amount));

        home.findViewById(R.id.b3).performClick();
        activityfund funds = Robolectric.buildActivity(activityfund.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        assertEquals(asList("Paytm"), history(funds, R.id.with, R.id.type));
        assertEquals(asList("+ 810"), history(funds, R.id.img8, R.id.amount));
    }

    @Test
    public void homeBellListsTheDashboardsNotifications() {
        signIn(USER);
        ZENVETECMain_Screen home = WalletTest.home(this);
        home.findViewById(R.id.notifications).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();   // the system carries the intent, and its list, as a parcel
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Reading the intent back from the parcel makes its extras go through serialization, as
        // they would between processes. The class loader lets the app's own parcelable types be
        // found when the extras are unpacked.
        Intent carried = Intent.CREATOR.createFromParcel(parcel);
        carried.setExtrasClassLoader(getClass().getClassLoader());

        ZENVETECTransferPoint screen = Robolectric.buildActivity(ZENVETECTransferPoint.class, carried).setup().get();
        assertEquals(asList("Sridevi Night is closed today for the holiday.",
                "Withdraw requests are now paid within one hour.", "New game Full Sangam pays 10 ka 100000."),
                WalletTest.rows(screen.findViewById(R.id.recycler_view), R.id.remark));
    }
}
