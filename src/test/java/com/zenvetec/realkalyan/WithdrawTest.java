/*
 * Tests withdrawing points and saving payout details (Paytm, PhonePe, Google Pay and bank) against
 * the test server. open() taps a view, checks which screen was started and builds it from that
 * intent. submit() picks a payout mode, types the points, taps submit and returns the latest
 * toast. save() fills payout fields and waits for the page to finish. Results are checked both in
 * the app and in the server's stored user record, with lastServerRow() reading the newest history
 * remark.
 */
package com.zenvetec.realkalyan;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** ZENVETECWithdrawPoint, ZENVETECPaymentPage and ZENVETECBank. */
public class WithdrawTest extends AppTestBase {

    private static <T extends Activity> T open(Activity from, int view, Class<T> screen) {
        from.findViewById(view).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String submit(Activity screen, int method, String points) {
        // A method of 0 leaves the preselected radio button as it is.
        if (method != 0) {
            ((RadioButton) screen.findViewById(method)).setChecked(true);
        }
        ((EditText) screen.findViewById(R.id.name)).setText(points);
        screen.findViewById(R.id.submit).performClick();
        // This returns the latest toast even if the tap showed none, so it is only meaningful when
        // the tap shows a message immediately.
        return ShadowToast.getTextOfLatestToast();
    }

    private void save(Activity page, int[] fields, String... values) {
        // fields and values are paired by index, so at least as many values as fields must be
        // given.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) page.findViewById(fields[i])).setText(values[i]);
        }
        page.findViewById(R.id.save).performClick();
        // The page finishing means the save went through; a refused save would keep this wait
        // running.
        waitUntil(page::isFinishing);
    }

    private String lastServerRow() {
        JsonArray history = server.user(USER).getAsJsonArray("history");
        // Reads the remark of the last entry in the server's history; an empty history would make
        // the index -1.
        return history.get(history.size() - 1).getAsJsonObject().get("remark").getAsString();
    }

    @Test
    public void withdrawAsksForThePayoutIdThenReachesTheServerAndIsListed() {
        signIn(USER);
        ZENVETECMain_Screen home = WalletTest.home(this);
        ZENVETECWithdrawPoint screen = open(home, R.id.withdraw, ZENVETECWithdrawPoint.class);
        // The maximum withdrawable amount is the user's balance of 1000.
        assertEquals("You can withdraw only 1000", ((TextView) screen.findViewById(R.id.with)).getText().toString());

        // 600 passes the limits, but without a saved Paytm number the screen shows a toast and
        // opens the payment page.
        assertEquals("Paytm Number Not Saved", submit(screen, 0, "600"));   // Paytm, the first mode, is preselected
        ZENVETECPaymentPage page = Robolectric.buildActivity(ZENVETECPaymentPage.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Add Paytm", ((TextView) page.findViewById(R.id.title)).getText().toString());
        save(page, new int[]{R.id.number}, "9123456789");
        assertEquals("9123456789", server.user(USER).get("paytm").getAsString());

        // The field still holds 600, so tapping submit again withdraws it, leaving 1000 - 600 =
        // 400 on the server.
        screen.findViewById(R.id.submit).performClick();
        waitUntil(() -> "Withdraw request submitted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(400, server.user(USER).get("wallet").getAsInt());
        assertEquals(ZENVETECMain_Screen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Opening the screen again from home lists the single withdrawal just made.
        RecyclerView list = open(home, R.id.withdraw, ZENVETECWithdrawPoint.class).findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(asList("Withdraw to Paytm (9123456789)"), WalletTest.rows(list, R.id.remark));
        assertEquals(asList("- 600"), WalletTest.rows(list, R.id.amount));
    }

    @Test
    public void serverErrorsAreShownAndSubmitCanBeRetried() {
        signIn(USER);
        // A locally stored Paytm number lets the request pass the screen's own checks.
        ShareprefManager.setExamData("PAYTM", "9123456789", context);
        ZENVETECMain_Screen home = WalletTest.home(this);
        // The server address is changed only after home has loaded, so just the withdraw request
        // goes to the failing path.
        System.setProperty(RetrofitClient.SERVER_PROPERTY, server.baseUrl() + "down/");
        ZENVETECWithdrawPoint screen = open(home, R.id.withdraw, ZENVETECWithdrawPoint.class);
        submit(screen, 0, "600");
        // Submit is disabled while the request is pending.
        assertFalse(screen.findViewById(R.id.submit).isEnabled());
        waitUntil(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        // After the error, submit is enabled again so the request can be retried; no list is
        // shown, no screen opens and the balance stays 1000.
        assertTrue(screen.findViewById(R.id.submit).isEnabled());
        assertNull(((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(1000, server.user(USER).get("wallet").getAsInt());
    }

    @Test
    public void limitsBalanceAndMissingPayoutIdsAreRefused() {
        signIn(USER);
        ZENVETECWithdrawPoint screen = open(WalletTest.home(this), R.id.withdraw, ZENVETECWithdrawPoint.class);
        assertEquals("Fill Points", submit(screen, 0, ""));
        assertEquals("Minimum Point Withdraw is 500 Rs", submit(screen, 0, "499"));
        assertEquals("Maximum Point Withdraw is 25000 Rs", submit(screen, 0, "25001"));
        // The limits are 500 to 25000 and the balance is 1000, so 499, 25001 and 1001 are each
        // refused, as is an empty field.
        assertEquals("Insufficient Wallet Balance", submit(screen, 0, "1001"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        assertEquals("PhonePe Number Not Saved", submit(screen, R.id.pay2, "500"));
        // Each mode without saved details opens its own setup page: PhonePe with appid "2", Google
        // Pay with "3", and bank details in ZENVETECBank.
        assertEquals("2", shadowOf(screen).getNextStartedActivity().getStringExtra("appid"));
        assertEquals("Google Pay Number Not Saved", submit(screen, R.id.pay3, "1000"));
        assertEquals("3", shadowOf(screen).getNextStartedActivity().getStringExtra("appid"));
        assertEquals("Bank Details Not Saved", submit(screen, R.id.pay4, "1000"));
        assertEquals(ZENVETECBank.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1000, server.user(USER).get("wallet").getAsInt());
    }

    @Test
    public void payoutSetupIsSavedOnTheServerAndUsedByWithdraw() {
        // The server setting "mw" is set to 100 before sign-in; the withdrawals of 100 made later
        // are accepted.
        server.setting("mw", "100");
        signIn(USER);
        ZENVETECWallet wallet = open(WalletTest.home(this), R.id.b2, ZENVETECWallet.class);

        ZENVETECPaymentPage phonepe = open(wallet, R.id.card6, ZENVETECPaymentPage.class);
        ((EditText) phonepe.findViewById(R.id.number)).setText("90000");
        phonepe.findViewById(R.id.save).performClick();
        // A five-digit number is refused, and the page stays open.
        assertEquals("Invalid Number", ShadowToast.getTextOfLatestToast());
        save(phonepe, new int[]{R.id.number}, "9000000011");
        save(open(wallet, R.id.card7, ZENVETECPaymentPage.class), new int[]{R.id.number}, "9000000012");
        save(open(wallet, R.id.card8, ZENVETECBank.class), new int[]{R.id.holder, R.id.account, R.id.ifsc, R.id.bankname},
                "Test User", "1234567890", "SBIN0000001", "SBI");
        assertEquals("9000000011", server.user(USER).get("phonepe").getAsString());
        assertEquals("9000000012", server.user(USER).get("gpay").getAsString());
        assertEquals("SBIN0000001", server.user(USER).get("ifsc").getAsString());
        // The bank name is also kept in local preferences under "BANKNAME".
        assertEquals("SBI", ShareprefManager.getExamData("BANKNAME", context));

        ZENVETECWithdrawPoint screen = open(wallet, R.id.card4, ZENVETECWithdrawPoint.class);
        int[] methods = {R.id.pay2, R.id.pay3, R.id.pay4};
        String[] rows = {"Withdraw to PhonePe (9000000011)", "Withdraw to Google Pay (9000000012)",
                "Withdraw to Bank Account (SBI 1234567890)"};
        for (int i = 0; i < methods.length; i++) {
            submit(screen, methods[i], "100");
            // done is an effectively final copy of i for the lambda.
            int done = i;
            // The user's server history starts with three entries, so withdrawal i brings the size
            // to 4 + i: 4, 5 and then 6.
            waitUntil(() -> server.user(USER).getAsJsonArray("history").size() == 4 + done);
            assertEquals(rows[i], lastServerRow());
        }
    }
}
