/*
 * Phone-number entry screen that either skips ahead for a stored session or checks the typed
 * number with the server. On every start, a non-empty stored "TOKEN" sends the user straight to
 * the main screen. Otherwise onCreate wires the inputs, keyboard-hiding watchers and the button. A
 * tap validates the number before checkUser posts it and routes by the server's registered flag,
 * passing the number along as the "mobile" extra.
 */
package com.zenvetec.realkalyan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.CheckUserResponse;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class logins extends AppCompatActivity {

    EditText num_input, num_input2;
    Button send_otp;
    String token;
    CardView whatsapp;

    RelativeLayout progressBar;

    @Override
    protected void onStart() {
        super.onStart();
        FirebaseApp.initializeApp(getApplicationContext());

        // A non-empty stored token counts as a logged-in session; the flags clear the task, so
        // pressing back does not return to this screen.
        String token = ShareprefManager.getExamData("TOKEN", logins.this);
        if (!TextUtils.isEmpty(token)) {
            Intent intent = new Intent(logins.this, ZENVETECMain_Screen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logins);

        //========= INIT VIEWS =========
        num_input = findViewById(R.id.num_input);
        num_input2 = findViewById(R.id.num_input2);
        send_otp = findViewById(R.id.send_otp_btn);
        whatsapp = findViewById(R.id.whatsapp);
        progressBar = findViewById(R.id.progress);

        // ========= AUTO KEYBOARD HIDE =========
        num_input.addTextChangedListener(simpleWatcher(10));
        num_input2.addTextChangedListener(simpleWatcher(4));

        // ========= FCM TOKEN =========
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        token = task.getResult();
                    }
                });

        // ========= SEND OTP CLICK =========
        send_otp.setOnClickListener(view -> {

            // Empty input is checked before length, so each case gets its own toast; only a value
            // of exactly 10 characters reaches checkUser, and its content is not checked here.
            if (num_input.getText().toString().isEmpty()) {
                Toast.makeText(logins.this, "Fill Phone Number", Toast.LENGTH_SHORT).show();
            } else if (num_input.getText().toString().length() != 10) {
                Toast.makeText(logins.this, "Invalid Number", Toast.LENGTH_SHORT).show();
            } else {
                checkUser(num_input.getText().toString());
            }
        });
    }

    // ============================
    // AUTO HIDE KEYBOARD (SAFE)
    // ============================
    private void hideKeyboardSafe() {
        // With no focused view there is no window token to pass, so hiding is skipped.
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    // ============================
    // COMMON TEXT WATCHER
    // ============================
    private TextWatcher simpleWatcher(int maxLength) {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when the length equals maxLength exactly: typing the 10th character
                // hides the keyboard, but deleting back to 9 and retyping fires it again.
                if (s != null && s.length() == maxLength) {
                    hideKeyboardSafe();
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
        };
    }

    // ============================
    // CHECK USER API
    // ============================
    private void checkUser(String mobile) {

        // Posts {"mobile": number} asynchronously; Retrofit on Android delivers the callbacks on
        // the main thread, so the toasts and startActivity calls are made from there.
        api apiService =
                RetrofitClient.getRetrofit().create(api.class);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", mobile);

        apiService.CHECK_USER(jsonObject)
                .enqueue(new Callback<CheckUserResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<CheckUserResponse> call, @NonNull Response<CheckUserResponse> response) {

                        // A null body (for example an HTTP error) and a false status both fall
                        // through to the same "Server Error" toast without navigating.
                        if (response.body() != null && response.body().isStatus()) {

                            // Registered numbers go to ZENVETECLogin, others to ZENVETECMainActivity;
                            // both receive the number under the "mobile" extra.
                            if (response.body().isRegistered()) {
                                Intent intent = new Intent(logins.this, ZENVETECLogin.class);
                                intent.putExtra("mobile", mobile);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(logins.this, ZENVETECMainActivity.class);
                                intent.putExtra("mobile", mobile);
                                startActivity(intent);
                            }

                        } else {
                            Toast.makeText(logins.this,
                                    "Server Error",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CheckUserResponse> call, Throwable t) {
                        // A network or parsing failure shows the same toast as a rejected
                        // response, so the user cannot tell the two apart.
                        Toast.makeText(logins.this,
                                "Server Error",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
