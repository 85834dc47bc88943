/*
 * Drives the add-points screen under Robolectric against the per-test StubServer, and checks the
 * results in the server's user record rather than on the screen. addPoint reaches the screen the
 * way a user does: through home's add-money button. submit types an amount and returns the latest
 * toast. settle waits on the app's OkHttp dispatcher, so server state is read only after every
 * request has finished. The tests cover the deposit limits, the UPI app route (cancelled and
 * paid), the QR PointView route and the web payment page with its JavaScript close hook.
 */
package com.zenvetec.realkalyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenvetec.realkalyan.api.RetrofitClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import okhttp3.OkHttpClient;

/** ZENVETECAddPoint's limits and its three routes (UPI app, QR PointView, payment page). */
public class AddPointTest extends AppTestBase {

    /** Home, then its add-money button, as the user reaches the screen. */
    private ZENVETECAddPoint addPoint() {
        // The click only records the intent it started. That intent is read back with
        // getNextStartedActivity and handed to buildActivity, so the screen is created with
        // exactly the extras home gave it.
        ZENVETECMain_Screen home = WalletTest.home(this);
        home.findViewById(R.id.addmoney).performClick();
        return Robolectric.buildActivity(ZENVETECAddPoint.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns whatever toast came last, which can be an older one if this submit showed none.
     * Callers that expect no toast check the started activity instead.
     */
    private String submit(ZENVETECAddPoint screen, String points) {
        ((EditText) screen.findViewById(R.id.amount)).setText(points);
        screen.findViewById(R.id.submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads USER's wallet straight from the server's JSON, not from the app's stored copy, so only
     * a credit that actually reached the server counts.
     */
    private int walletOnServer() {
        return server.user(USER).get("wallet").getAsInt();
    }

    /** Idles until none of the app's requests is on its way, so a credit it sent has reached the server. */
    private void settle() {
        // The cast relies on Retrofit's call factory being the OkHttpClient. Its dispatcher counts
        // both running and queued calls, so a sum of zero means every request the app started has
        // ended.
        OkHttpClient client = (OkHttpClient) RetrofitClient.getRetrofit().callFactory();
        waitUntil(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
    }

    @Test
    public void depositLimitsAreEnforced() {
        signIn(USER);
        ZENVETECAddPoint screen = addPoint();
        // Empty input, 99 and 50001 are each refused with their own toast.
        assertEquals("Fill points", submit(screen, ""));
        assertEquals("Minimum Deposit points  is 100 Rs", submit(screen, "99"));
        assertEquals("Maximum Deposit points  is 50000 Rs", submit(screen, "50001"));
        // None of the refusals started an activity. getNextStartedActivity consumes what it
        // returns, so each later read sees only the intent from its own submit.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The bounds 100 and 50000 themselves are accepted and passed on unchanged as the "amount"
        // extra.
        submit(screen, "100");
        assertEquals("100", shadowOf(screen).getNextStartedActivity().getStringExtra("amount"));
        submit(screen, "50000");
        assertEquals("50000", shadowOf(screen).getNextStartedActivity().getStringExtra("amount"));
    }

    @Test
    public void upiRouteAnswersUnpaidAndCreditsNothing() {
        // The paytm setting is put on the server before sign-in and before the screen is built.
        server.setting("paytm", "realkalyan@upi");
        signIn(USER);
        ZENVETECAddPoint screen = addPoint();
        // With payment2 tapped but no method radio checked, submit is refused with a toast and
        // nothing is started.
        screen.findViewById(R.id.payment2).performClick();
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Please Select Method", ShadowToast.getTextOfLatestToast());

        ((RadioButton) screen.findViewById(R.id.pay1)).setChecked(true);
        screen.findViewById(R.id.submit).performClick();
        // Until some activity answers upi: view intents, the screen reports that no UPI app is
        // installed.
        assertEquals("No UPI app found, please install one to continue", ShadowToast.getTextOfLatestToast());
        ComponentName upiApp = new ComponentName("com.example.upi", "com.example.upi.PayActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);   // a UPI app on the device
        // Implicit activity intents carry CATEGORY_DEFAULT, so the filter needs that category as
        // well as the upi scheme to match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("upi");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(upiApp);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(upiApp, filter);
        screen.findViewById(R.id.submit).performClick();
        // waitUntil keeps idling the main looper until the payment result is delivered. Without
        // succeedNextPaymentForTest, the answer comes back as a user cancel.
        waitUntil(() -> "Cancelled by user".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // After the cancel, the wallet is still the seed 1000 and the history count stays at 3.
        assertEquals(1000, walletOnServer());
        assertEquals(3, server.user(USER).getAsJsonArray("history").size());

        EasyUpiPayment.succeedNextPaymentForTest();   // only a paid UPI answer credits the wallet
        screen.findViewById(R.id.submit).performClick();
        waitUntil(() -> "Points added".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // The paid answer takes the wallet from 1000 to 1500, a credit of 500. settle is called
        // first so the credit request has finished before the server is read.
        assertEquals(1500, walletOnServer());
    }

    @Test
    public void qrRouteShowsAmountAndQrCopiesIdsAndSendsTheText() throws Exception {
        // The extra1 value turns up both in the decoded QR text (pa=...) and as the fourth copied
        // tile.
        server.setting("extra1", "realkalyan@upi");
        signIn(USER);
        ZENVETECAddPoint screen = addPoint();
        assertEquals(View.GONE, screen.findViewById(R.id.extra).getVisibility());
        submit(screen, "500");
        // With extra1 set, submitting 500 starts PointView. The page-route test, which has no such
        // setting, gets imb_payment from the same submit.
        PointView qr = Robolectric.buildActivity(PointView.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ShadowActivity shadow = shadowOf(qr);

        assertEquals("\u20B9 500", ((TextView) qr.findViewById(R.id.paymenttext)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.payment)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals("upi://pay?pa=realkalyan@upi&pn=Real Kalyan&am=500", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());

        ClipboardManager clipboard = (ClipboardManager) qr.getSystemService(Context.CLIPBOARD_SERVICE);
        int[] tiles = {R.id.id1, R.id.id2, R.id.id3, R.id.id4};
        String[] copied = {"Real Kalyan Services", "123456789012", "SBIN0001234", "realkalyan@upi"};
        // Each tile in turn replaces the clipboard's first item, so every check sees only the
        // value copied by that one tap.
        for (int i = 0; i < tiles.length; i++) {
            qr.findViewById(tiles[i]).performClick();
            assertEquals(copied[i], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
        // Drains every queued start, so the next read gets the WhatsApp intent and not a store
        // page.
        while (shadow.getNextStartedActivity() != null) {
            // the payment apps are not installed: their store pages were opened
        }

        qr.findViewById(R.id.submitt).performClick();
        Intent whatsapp = shadow.getNextStartedActivity();
        // The submitt button opens a WhatsApp send link. Its text query parameter, once decoded,
        // holds the deposited amount and USER's number.
        assertTrue(whatsapp.getDataString().startsWith("https://api.whatsapp.com/send?phone=+919000000001&"));
        assertEquals("Hello, I Deposit 500\n My Number is " + USER, whatsapp.getData().getQueryParameter("text"));

        qr.findViewById(R.id.screenshot).performClick();
        // screenshot starts an ACTION_PICK for a result. The recorded request is kept so a result
        // can be delivered to it later.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");   // the gallery's part
        // The first cursor offers a file path in column 0, and the registered stream holds 64
        // bytes that make up no image. The screen still asks for the UTR to be typed by hand.
        shadowOf(qr.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return "/sdcard/Pictures/payment.png"; }
            @Override public void close() { }
        });
        shadowOf(qr.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[64]));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("Please Enter UTR NO Manually", ShadowToast.getTextOfLatestToast());
        shadowOf(qr.getContentResolver()).setCursor(picked, new BaseCursor() {   // a photo picker: no file path column
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return -1; }
            @Override public void close() { }
        });
        // Cleared so the next assertion can't pass on the toast left over from the first pick.
        ShadowToast.reset();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("Please Enter UTR NO Manually", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageRouteShowsThePaymentPageAndItsCloseReturns() throws Exception {
        signIn(USER);
        ZENVETECAddPoint screen = addPoint();
        submit(screen, "500");
        // With no extra1 setting, the same 500 submit opens imb_payment instead of PointView.
        imb_payment page = Robolectric.buildActivity(imb_payment.class, shadowOf(screen).getNextStartedActivity())
                .setup().get();
        WebView web = page.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // Robolectric records the WebView's last loadUrl. It must be the server's payment endpoint
        // carrying the amount and username.
        assertEquals(server.baseUrl() + "payment?amount=500&username=" + USER, url);
        try (InputStream in = new URL(url).openStream()) {
            // Fetches the page over real HTTP from the StubServer. A Scanner with the \A delimiter
            // returns the whole stream as a single token.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html.contains("\u20B9 500") && html.contains("Unpaid"));
        }

        ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android")).closeWebView();
        // peek does not consume the start, so the following getNextStartedActivity still returns
        // it.
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(ZENVETECAddPoint.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
