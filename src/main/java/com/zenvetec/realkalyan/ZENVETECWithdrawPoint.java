/*
 * Shows the withdraw screen and sends withdraw requests. onCreate reads the token, username,
 * wallet and allowed payout modes from ShareprefManager, shows one card and radio button per
 * allowed mode and checks the first of them. Submit re-reads the limits MW and MAW, the wallet and
 * the saved payout details, validates the typed amount, and either sends the user to the page that
 * collects a missing detail or posts the withdrawal through SubscribeMembership. Independently,
 * onCreate requests past withdrawals once through PAYMENTT_RESPONSE_CALL and shows them with
 * WithdrawAdapter.
 */
package com.zenvetec.realkalyan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.realkalyan.ZENVETECAdapter.WithdrawAdapter;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.MembershipSendData;
import com.zenvetec.realkalyan.model.PaymentResponse;
import com.zenvetec.realkalyan.model.PaymentSendData;
import com.zenvetec.realkalyan.model.RegistrationResponse;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZENVETECWithdrawPoint extends AppCompatActivity {
    /**
     * Lowercase key of the checked option ("paytm", "phonepe", "gpay", "bank") or empty; setup and
     * the radio listener write it, while submit reads the buttons' checked state directly.
     */
    String mode = "";
    /**
     * Kept as fields so the shared listener can compare the clicked button against each of them by
     * reference.
     */
    RadioButton paytmRadio, phonePeRadio, gpayRadio, bankRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_point);

        Button submit = findViewById(R.id.submit);
        RelativeLayout progress = findViewById(R.id.progress);

        // Read once here and captured by both the submit request and the history request.
        String token = ShareprefManager.getExamData("TOKEN",ZENVETECWithdrawPoint.this);
        final String username = ShareprefManager.getExamData("USERNAME",ZENVETECWithdrawPoint.this);
        // Comma-separated list of mode keys; null or blank is replaced below by all four modes.
        String allowedModes = ShareprefManager.getExamData("WITHDRAW_MODE", ZENVETECWithdrawPoint.this);

        ((TextView)findViewById(R.id.with)).setText("You can withdraw only "+ ShareprefManager.getExamData("wallet",ZENVETECWithdrawPoint.this));

        // notification2 holds HTML text; when present it is shown in the scrolling banner,
        // otherwise the banner keeps its layout visibility.
        if (!TextUtils.isEmpty(ShareprefManager.getExamData("notification2",ZENVETECWithdrawPoint.this))) {
            TextView marquee = findViewById(R.id.mtext);
            marquee.setVisibility(View.VISIBLE);
            marquee.setText(Html.fromHtml(ShareprefManager.getExamData("notification2",ZENVETECWithdrawPoint.this)));
            // A marquee TextView scrolls only while selected.
            marquee.setSelected(true);
        }

        paytmRadio              = findViewById(R.id.pay1);
        phonePeRadio            = findViewById(R.id.pay2);
        gpayRadio               = findViewById(R.id.pay3);
        bankRadio               = findViewById(R.id.pay4);

        // Step 1: Card views reference karo
        LinearLayout cardPaytm      = findViewById(R.id.card5);
        LinearLayout cardPhonePe    = findViewById(R.id.card6);
        LinearLayout cardGpay       = findViewById(R.id.card7);
        LinearLayout cardBank       = findViewById(R.id.card8);

        // Step 2: Sab cards aur radio buttons shuru me invisible
        cardPaytm.setVisibility(View.GONE);
        cardPhonePe.setVisibility(View.GONE);
        cardGpay.setVisibility(View.GONE);
        cardBank.setVisibility(View.GONE);

        paytmRadio.setVisibility(View.GONE);
        phonePeRadio.setVisibility(View.GONE);
        gpayRadio.setVisibility(View.GONE);
        bankRadio.setVisibility(View.GONE);

        // Koi pre-selected na ho isliye sab off karo
        paytmRadio.setChecked(false);
        phonePeRadio.setChecked(false);
        gpayRadio.setChecked(false);
        bankRadio.setChecked(false);
        mode = "";

        // Step 3: WITHDRAW_MODE se sirf allowed options dikhao
        Log.d("WITHDRAW_MODE", String.valueOf(allowedModes));
        if (allowedModes == null || allowedModes.trim().isEmpty()) {
            allowedModes = "paytm,phonepe,gpay,bank";
        }
        Log.d("WITHDRAW_MODE", allowedModes);
        // Example: " Paytm , GPAY" becomes [" paytm ", " gpay"] after lowercasing and splitting,
        // each entry is trimmed in the loop, so the Paytm card shows and is checked and the Google
        // Pay card shows unchecked. Unknown entries match no case and are skipped; a repeated
        // entry only shows its card again.
        String[] modesList = allowedModes.trim().toLowerCase().split(",");
        boolean firstChecked = false;

        for (String item : modesList) {
            item = item.trim();
            switch (item) {
                case "paytm":
                    cardPaytm.setVisibility(View.VISIBLE);
                    paytmRadio.setVisibility(View.VISIBLE);
                    // The first allowed mode in list order becomes the default; no listener fires
                    // yet because listeners are attached further down.
                    if (!firstChecked) { paytmRadio.setChecked(true); mode = "paytm"; firstChecked = true; }
                    break;
                case "phonepe":
                    cardPhonePe.setVisibility(View.VISIBLE);
                    phonePeRadio.setVisibility(View.VISIBLE);
                    if (!firstChecked) { phonePeRadio.setChecked(true); mode = "phonepe"; firstChecked = true; }
                    break;
                case "gpay":
                    cardGpay.setVisibility(View.VISIBLE);
                    gpayRadio.setVisibility(View.VISIBLE);
                    if (!firstChecked) { gpayRadio.setChecked(true); mode = "gpay"; firstChecked = true; }
                    break;
                case "bank":
                    cardBank.setVisibility(View.VISIBLE);
                    bankRadio.setVisibility(View.VISIBLE);
                    if (!firstChecked) { bankRadio.setChecked(true); mode = "bank"; firstChecked = true; }
                    break;
            }
        }

        // Step 4: Listeners — sirf ek radio button selected rahe
        CompoundButton.OnCheckedChangeListener radioListener = (buttonView, isChecked) -> {
            // Single selection is kept by hand: checking one button unchecks the others, which
            // calls this listener again with isChecked false and is ignored, and setChecked(true)
            // on an already checked button notifies nobody.
            if (isChecked) {
                paytmRadio.setChecked(buttonView == paytmRadio);
                phonePeRadio.setChecked(buttonView == phonePeRadio);
                gpayRadio.setChecked(buttonView == gpayRadio);
                bankRadio.setChecked(buttonView == bankRadio);

                if (buttonView == paytmRadio)       mode = "paytm";
                else if (buttonView == phonePeRadio) mode = "phonepe";
                else if (buttonView == gpayRadio)   mode = "gpay";
                else if (buttonView == bankRadio)   mode = "bank";
            }
        };

        paytmRadio.setOnCheckedChangeListener(radioListener);
        phonePeRadio.setOnCheckedChangeListener(radioListener);
        gpayRadio.setOnCheckedChangeListener(radioListener);
        bankRadio.setOnCheckedChangeListener(radioListener);

        TextView balanceText = findViewById(R.id.tv_balance_amount);
        String walletBalance = ShareprefManager.getExamData("wallet", ZENVETECWithdrawPoint.this);
        // A missing wallet value shows as "₹ 0.00"; the raw stored string is shown otherwise.
        balanceText.setText("₹ " + (walletBalance != null ? walletBalance : "0.00"));

        EditText amount = findViewById(R.id.name);
        submit.setOnClickListener(view -> {
            //validation
            if (amount.getText().toString().isEmpty()){
                Toast.makeText(ZENVETECWithdrawPoint.this, "Fill Points", Toast.LENGTH_SHORT).show();
                return;
            }
            // parseInt needs plain integer text for MW, MAW and the amount; a missing, decimal or
            // non-numeric value throws NumberFormatException. Example: MW 500, MAW 10000 and
            // amount 300 stops at the minimum check with "Minimum Point Withdraw is 500 Rs".
            Integer minwith = Integer.parseInt(ShareprefManager.getExamData("MW",ZENVETECWithdrawPoint.this));
            Integer maxwith = Integer.parseInt(ShareprefManager.getExamData("MAW",ZENVETECWithdrawPoint.this));
            if (Integer.parseInt(amount.getText().toString()) < minwith){
                Toast.makeText(ZENVETECWithdrawPoint.this, "Minimum Point Withdraw is "+minwith+" Rs", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.GONE);
                return;
            }
            if (Integer.parseInt(amount.getText().toString()) > maxwith){
                Toast.makeText(ZENVETECWithdrawPoint.this, "Maximum Point Withdraw is "+maxwith+" Rs", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.GONE);
                return;
            }
            String balance = ShareprefManager.getExamData("wallet",ZENVETECWithdrawPoint.this); // String me nikala
            // The wallet may be stored with decimals: "1250.75" parses to 1250.75 and the cast
            // truncates it to 1250, so 1250 passes and 1251 is refused. Null or empty counts as 0,
            // so any positive amount is then refused.
            int wallet = (int) Float.parseFloat(balance == null || balance.isEmpty() ? "0" : balance); // float banao phir int
            if (Integer.parseInt(amount.getText().toString()) > wallet){
                Toast.makeText(ZENVETECWithdrawPoint.this, "Insufficient Wallet Balance", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.GONE);
                return;
            }

            // These resolve to the same views as paytmRadio, phonePeRadio, gpayRadio and
            // bankRadio.
            RadioButton pay1 = findViewById(R.id.pay1);
            RadioButton pay2 = findViewById(R.id.pay2);
            RadioButton pay3 = findViewById(R.id.pay3);
            RadioButton pay4 = findViewById(R.id.pay4);

            // at least one must be selected
            if (!pay1.isChecked() && !pay2.isChecked() && !pay3.isChecked() && !pay4.isChecked()) {
                progress.setVisibility(View.GONE);
                Toast.makeText(this, "Select Method", Toast.LENGTH_SHORT).show();
                return;
            }

            // modename, not mode, is the label sent to the server. pay1 maps to "Paytm" (needs
            // PAYTM), pay2 to "PhonePe" (PHONEPE), pay3 to "Google Pay" (GPAY) and pay4 to "Bank
            // Account" (BANKNAME).
            String modename = "";
            // Checks run Google Pay, PhonePe, Paytm, then bank; with one button checked only one
            // block sets modename or redirects.
            if (pay3.isChecked()) {
                // pay3 selected, needs a saved Google Pay number
                String gpayNo = ShareprefManager.getExamData("GPAY", ZENVETECWithdrawPoint.this);
                if (TextUtils.isEmpty(gpayNo)) {
                    Toast.makeText(this, "Google Pay Number Not Saved", Toast.LENGTH_SHORT).show();
                    // ZENVETECPaymentPage gets a title in "nameapp" and a code in "appid": "1" for
                    // Paytm, "2" for PhonePe, "3" for Google Pay, matching the blocks below.
                    Intent i = new Intent(ZENVETECWithdrawPoint.this, ZENVETECPaymentPage.class);
                    i.putExtra("nameapp", "Add Google Pay");
                    i.putExtra("appid", "3");
                    startActivity(i);
                    progress.setVisibility(View.GONE);
                    return;
                }
                modename = "Google Pay";
            }
            if (pay2.isChecked()) {
                // phonepe selected
                String phonePeNo = ShareprefManager.getExamData("PHONEPE", ZENVETECWithdrawPoint.this);
                if (TextUtils.isEmpty(phonePeNo)) {
                    Toast.makeText(this, "PhonePe Number Not Saved", Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.GONE);
                    Intent i = new Intent(ZENVETECWithdrawPoint.this, ZENVETECPaymentPage.class);
                    i.putExtra("nameapp", "Add Phonepe");
                    i.putExtra("appid", "2");
                    startActivity(i);
                    return;
                }
                modename = "PhonePe";
            }
            if (pay1.isChecked()) {
                // pay1 selected, needs a saved Paytm number
                String paytmNo = ShareprefManager.getExamData("PAYTM", ZENVETECWithdrawPoint.this);
                if (TextUtils.isEmpty(paytmNo)) {
                    Intent i = new Intent(ZENVETECWithdrawPoint.this, ZENVETECPaymentPage.class);
                    i.putExtra("nameapp", "Add Paytm");
                    i.putExtra("appid", "1");
                    startActivity(i);
                    Toast.makeText(this, "Paytm Number Not Saved", Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.GONE);
                    return;
                }
                modename = "Paytm";
            }
            if (pay4.isChecked()) {
                // bank selected
                String bankName = ShareprefManager.getExamData("BANKNAME", ZENVETECWithdrawPoint.this);
                if (TextUtils.isEmpty(bankName)) {
                    Toast.makeText(this, "Bank Details Not Saved", Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.GONE);
                    // Bank details are collected by ZENVETECBank, opened with no extras; submit
                    // must be pressed again afterwards.
                    Intent i = new Intent(ZENVETECWithdrawPoint.this, ZENVETECBank.class);
                    startActivity(i);
                    return;
                }
                modename = "Bank Account";
            }

            // The withdrawal goes through SubscribeMembership with type "withdraw". The amount is
            // sent as the raw typed string, not the parsed int. Submit waits for the reply.
            submit.setEnabled(false);
            api dataService = RetrofitClient.getRetrofit().create(api.class);
            // Arguments in order are token, username, typed amount, modename, an empty string, the
            // subdomain string resource and "withdraw"; the same subdomain resource goes with the
            // history request.
            dataService.SubscribeMembership(new MembershipSendData(token,username,amount.getText().toString(),modename,"",getString(R.string.subdomain),"withdraw")).enqueue(new Callback<RegistrationResponse>() {
                @Override
                public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                    // Any response, whatever its status, shows the server message and opens the
                    // main screen. This activity is not finished. An HTTP error has no message.
                    submit.setEnabled(true);
                    // Retrofit leaves the body null when the HTTP status is not successful or
                    // there is no body, so this branch ends the attempt with a generic message.
                    if (response.body() == null) {
                        Toast.makeText(ZENVETECWithdrawPoint.this, "Server Error", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(ZENVETECWithdrawPoint.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(ZENVETECWithdrawPoint.this, ZENVETECMain_Screen.class);
                    startActivity(i);

                }

                @Override
                public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                    // onFailure runs for network errors and also for errors while reading the
                    // reply, so "No Internet" covers both; the button is re-enabled so the user
                    // can try again.
                    submit.setEnabled(true);
                    Toast.makeText(ZENVETECWithdrawPoint.this, "No Internet", Toast.LENGTH_SHORT).show();
                }
            });
        });

        final RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A separate service instance for the history call; it starts with the screen and does not
        // wait for any submit.
        api dataService = RetrofitClient.getRetrofit().create(api.class);
        // The history request runs once on create, independent of submit. The list is filled only
        // when there is a body and its status is true; failures leave it empty silently.
        dataService.PAYMENTT_RESPONSE_CALL(new PaymentSendData(token,username,"","","",getString(R.string.subdomain),"","withdraw")).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                // A body whose status is false leaves the list without an adapter, so nothing is
                // shown.
                if (response.body() != null && response.body().isStatus()) {
                    // The adapter receives the base context and the list from getData; the list is
                    // set once and not refreshed after a new withdrawal on this screen.
                    WithdrawAdapter adapter = new WithdrawAdapter(getBaseContext(), response.body().getData());
                    recyclerView.setAdapter(adapter);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
            }
        });
    }
}
