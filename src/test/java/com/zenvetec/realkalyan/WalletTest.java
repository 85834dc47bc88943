/*
 * Tests the wallet screen reached from home and provides two helpers that the withdraw tests also
 * use. home(t) builds the home activity, waits for the stored "wallet" preference and clears the
 * started-activity queue. rows() reads one text view from every adapter position by binding fresh
 * holders, without laying out the list. The test itself checks the balance and history rows, then
 * calls set_list with new data and rebinds the same holder to check how the changed first row is
 * shown.
 */
package com.zenvetec.realkalyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.realkalyan.ZENVETECAdapter.WalletHistoryAdapter;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.GameResultSendData;
import com.zenvetec.realkalyan.model.MembershipSendData;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home -> ZENVETECWallet shows the balance and the wallet's transactions. */
public class WalletTest extends AppTestBase {

    /** Loads the home screen as the user sees it after sign-in; it stores the dashboard's preferences. */
    static ZENVETECMain_Screen home(AppTestBase t) {
        ZENVETECMain_Screen home = Robolectric.buildActivity(ZENVETECMain_Screen.class).setup().get();
        // The dashboard stores "wallet" once it has loaded; the test waits until it is non-null.
        t.waitUntil(() -> ShareprefManager.getExamData("wallet", t.context) != null);
        // Each getNextStartedActivity call removes one intent, so the loop empties the queue and
        // later reads only see intents started afterwards.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the notification permission request
        }
        return home;
    }

    /** The text of view {@code id} in every row of the list, bound by the list's own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> rows(RecyclerView list, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        // Every adapter position is bound, not only the children currently laid out.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void walletShowsBalanceAndTransactions() throws Exception {
        signIn(USER);
        ZENVETECMain_Screen home = home(this);
        home.findViewById(R.id.b2).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ZENVETECWallet.class.getName(), intent.getComponent().getClassName());

        ZENVETECWallet wallet = Robolectric.buildActivity(ZENVETECWallet.class, intent).setup().get();
        // The balance is shown as the rupee sign followed by the server's balance of 1000.
        assertEquals("\u20B9 1000", ((TextView) wallet.findViewById(R.id.text)).getText().toString());
        RecyclerView list = wallet.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("STAR EVENING Single Digit 3 won", "MILAN DAY Single Digit Open 4 won",
                "Points added (TID10001)"), rows(list, R.id.remark));
        // The amounts match the three remark rows above, in the same order.
        assertEquals(Arrays.asList("+ 95", "+ 95", "+ 810"), rows(list, R.id.amount));

        // After a bid the list is set anew (set_list): the first row's holder, green for a winning, now shows the debit.
        api calls = RetrofitClient.getRetrofit().create(api.class);
        String token = ShareprefManager.getExamData("TOKEN", context);
        // A bid on MAIN BAZAR is placed directly through the api, so the server's history gains a
        // new first entry, a debit of 10.
        calls.GAMES(new GameResultSendData(token, USER, "10", "1", "MAIN BAZAR", "close", "", "", "", "5", "")).execute();
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        // The holder is first bound to the winning row, shown in green (#349738).
        adapter.bindViewHolder(row, 0);
        ((WalletHistoryAdapter) adapter).set_list(calls.PAYMENT_RESPONSE_CALL(
                new MembershipSendData(token, USER, "", "", "", "", "")).execute().body().getData());
        // After set_list, binding the same holder to the new first row must show "- 10" and must
        // not keep the green colour.
        adapter.bindViewHolder(row, 0);
        TextView amount = row.itemView.findViewById(R.id.amount);
        assertEquals("- 10", amount.getText().toString());
        assertNotEquals(Color.parseColor("#349738"), amount.getCurrentTextColor());
    }
}
