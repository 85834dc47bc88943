/*
 * Edits one payout number, whose preference key is chosen from the "appid" extra. The stored value
 * prefills the field. A 10-character trimmed entry is sent through UPDATE in the matching slot,
 * with the user's stored USERNAME and TOKEN. The preference is written only after the server
 * accepts it, and then the screen closes. Refusals and failures leave the stored value unchanged.
 */
package com.zenvetec.realkalyan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.UpdateSendData;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.UpdateResponse;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Saves one payout number. Extras: "nameapp" (title) and "appid" ("1" Paytm, "2" PhonePe,
 * "3" Google Pay). The number goes to the server through UPDATE and into the preference
 * (PAYTM / PHONEPE / GPAY) that ZENVETECWithdrawPoint checks.
 */
public class ZENVETECPaymentPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenvetecpaymentpage);

        String nameapp = getIntent().getStringExtra("nameapp");
        String appid = getIntent().getStringExtra("appid");

        // "2".equals tolerates a null extra. Any appid other than "2" or "3", including "1", null
        // or an unknown value, falls through to PAYTM.
        final String key;
        if ("2".equals(appid)) {
            key = "PHONEPE";
        } else if ("3".equals(appid)) {
            key = "GPAY";
        } else {
            key = "PAYTM";
        }

        TextView title = findViewById(R.id.title);
        title.setText(nameapp);
        EditText number = findViewById(R.id.number);
        // Prefilled from the same key that save writes, so reopening the screen shows the last
        // accepted number.
        number.setText(ShareprefManager.getExamData(key, this));
        Button save = findViewById(R.id.save);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = number.getText().toString().trim();
                if (value.isEmpty()) {
                    Toast.makeText(ZENVETECPaymentPage.this, "Fill Number", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Counted after trimming, as characters, so inner spaces or non-digits of the
                // right length pass.
                if (value.length() != 10) {
                    Toast.makeText(ZENVETECPaymentPage.this, "Invalid Number", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Exactly one of the three slots carries the number and the other two are empty.
                // For appid "3": gpay = value, paytm = "", phonepe = "".
                String paytm = key.equals("PAYTM") ? value : "";
                String phonepe = key.equals("PHONEPE") ? value : "";
                String gpay = key.equals("GPAY") ? value : "";

                String token = ShareprefManager.getExamData("TOKEN", ZENVETECPaymentPage.this);
                String username = ShareprefManager.getExamData("USERNAME", ZENVETECPaymentPage.this);
                api apiInterface = RetrofitClient.getRetrofit().create(api.class);
                // The three payout values are the 7th, 8th and 9th constructor arguments, in the
                // order paytm, phonepe, gpay. This must match the field order of UpdateSendData.
                apiInterface.UPDATE(new UpdateSendData(username, token, getString(R.string.subdomain), "", "", "", paytm, phonepe, gpay, "", "", "", "", "", "", "")).enqueue(new Callback<UpdateResponse>() {
                    @Override
                    public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                        if (response.body() != null && response.body().isStatus()) {
                            // Writing only on success keeps the local copy in step with what the
                            // server accepted. value and key are effectively final captures from
                            // the click.
                            ShareprefManager.setExamData(key, value, ZENVETECPaymentPage.this);
                            Toast.makeText(ZENVETECPaymentPage.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (response.body() != null) {
                            Toast.makeText(ZENVETECPaymentPage.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ZENVETECPaymentPage.this, "Server Error", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateResponse> call, Throwable t) {
                        // A failed request leaves both the preference and the field as they were,
                        // so the user can retry.
                        Toast.makeText(ZENVETECPaymentPage.this, "No Internet", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
