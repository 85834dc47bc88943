/*
 * Shows the wallet balance stored in preferences, loads the payment history from the API into a
 * list, and links to the screens for adding funds, withdrawing, the payment methods and the bank.
 * The balance is read once at creation and is not updated by the history response. The history
 * call is asynchronous; its callbacks only fill the list and hide the progress bar. Each
 * navigation button starts its target with FLAG_ACTIVITY_CLEAR_TOP, so a target already in the
 * task is brought forward and the activities above it are removed.
 */
package com.zenvetec.realkalyan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.realkalyan.ZENVETECAdapter.WalletHistoryAdapter;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.MembershipSendData;
import com.zenvetec.realkalyan.model.PaymentResponse;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZENVETECWallet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        // The balance text is the stored "wallet" string with a currency sign and a space before
        // it; it is not formatted as a number.
        String wallet = ShareprefManager.getExamData("wallet", ZENVETECWallet.this);
        TextView text = findViewById(R.id.text);
        text.setText("\u20B9 " + wallet);

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECWallet.this, ZENVETECMain_Screen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        LinearLayout addfund = findViewById(R.id.addfund);
        addfund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECWallet.this, ZENVETECAddPoint.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        api apiInterface = RetrofitClient.getRetrofit().create(api.class);
        String TOKEN = ShareprefManager.getExamData("TOKEN", this);
        String USERNAME = ShareprefManager.getExamData("USERNAME", this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        ProgressBar progress = findViewById(R.id.progress);

        // Only the token, username and subdomain are filled; every other field is an empty string.
        // This constructor takes the token before the username.
        MembershipSendData membershipSendData = new MembershipSendData(TOKEN, USERNAME, "", "", "", getString(R.string.subdomain), "");

        Call<PaymentResponse> call = apiInterface.PAYMENT_RESPONSE_CALL(membershipSendData);
        call.enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                // When there is no body (an HTTP error) or status is false, no adapter is set, so
                // the history list stays empty and only the progress bar is hidden.
                if (response.body() != null && response.body().isStatus()) {
                    // Built only from the response's data list when status is true; there is no
                    // separate empty-list message.
                    WalletHistoryAdapter adapter = new WalletHistoryAdapter(getBaseContext(), response.body().getData());
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    progress.setVisibility(View.GONE);
                } else {
                    progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                // A network failure only hides the progress bar; no error is shown and the list
                // stays empty.
                progress.setVisibility(View.GONE);
            }
        });


        LinearLayout cardWithdraw = findViewById(R.id.card4);
        cardWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECWallet.this, ZENVETECWithdrawPoint.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        LinearLayout cardPaytm = findViewById(R.id.card5);
        cardPaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three payment-method cards open the same page and differ only in the
                // "nameapp" title and the "appid" value, which is "1", "2" or "3".
                Intent intent = new Intent(ZENVETECWallet.this, ZENVETECPaymentPage.class);
                intent.putExtra("nameapp","Add Paytm");
                intent.putExtra("appid","1");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        LinearLayout cardPhonePe = findViewById(R.id.card6);
        cardPhonePe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECWallet.this, ZENVETECPaymentPage.class);
                intent.putExtra("nameapp","Add Phonepe");
                intent.putExtra("appid","2");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        LinearLayout cardGpay = findViewById(R.id.card7);
        cardGpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECWallet.this, ZENVETECPaymentPage.class);
                intent.putExtra("nameapp","Add Google Pay");
                intent.putExtra("appid","3");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        LinearLayout cardBank = findViewById(R.id.card8);
        cardBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bank card opens its own screen and passes no extras.
                Intent intent = new Intent(ZENVETECWallet.this, ZENVETECBank.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
