/*
 * Save handler for the bank form: the click listener trims the four fields, stops with a toast if
 * any is empty, and sends one UPDATE request. The stored TOKEN and USERNAME from the login session
 * go with the subdomain string and the bank fields in their slots, and every other slot is sent as
 * an empty string. A confirmed status stores BANKNAME and closes the screen; any other outcome
 * only shows a toast and leaves the form open for another try.
 */
package com.zenvetec.realkalyan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * Saves the bank payout details through UPDATE, and BANKNAME, the preference ZENVETECWithdrawPoint
 * checks.
 */
public class ZENVETECBank extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenvetecbank);

        EditText holder = findViewById(R.id.holder);
        EditText account = findViewById(R.id.account);
        EditText ifsc = findViewById(R.id.ifsc);
        EditText bankname = findViewById(R.id.bankname);
        Button save = findViewById(R.id.save);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty.
                String holderValue = holder.getText().toString().trim();
                String accountValue = account.getText().toString().trim();
                String ifscValue = ifsc.getText().toString().trim();
                String bankValue = bankname.getText().toString().trim();
                if (holderValue.isEmpty() || accountValue.isEmpty() || ifscValue.isEmpty() || bankValue.isEmpty()) {
                    Toast.makeText(ZENVETECBank.this, "Fill All Details", Toast.LENGTH_SHORT).show();
                    return;
                }

                // These are the values saveSession stored at login.
                String token = ShareprefManager.getExamData("TOKEN", ZENVETECBank.this);
                String username = ShareprefManager.getExamData("USERNAME", ZENVETECBank.this);
                api apiInterface = RetrofitClient.getRetrofit().create(api.class);
                // Bank name, holder, account and IFSC go in slots 10 to 13, in that order, after
                // the username, token and subdomain string and six empty strings.
                apiInterface.UPDATE(new UpdateSendData(username, token, getString(R.string.subdomain), "", "", "", "", "", "", bankValue, holderValue, accountValue, ifscValue, "", "", "")).enqueue(new Callback<UpdateResponse>() {
                    @Override
                    public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                        if (response.body() != null && response.body().isStatus()) {
                            // BANKNAME is written only when the server confirms, so a refused save
                            // keeps the earlier value.
                            ShareprefManager.setExamData("BANKNAME", bankValue, ZENVETECBank.this);
                            Toast.makeText(ZENVETECBank.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            // The screen closes only on success; the error branches below keep it
                            // open.
                            finish();
                        } else if (response.body() != null) {
                            Toast.makeText(ZENVETECBank.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ZENVETECBank.this, "Server Error", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateResponse> call, Throwable t) {
                        // Every transport failure is reported as "No Internet", whatever its
                        // cause.
                        Toast.makeText(ZENVETECBank.this, "No Internet", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
