/*
 * Collects a phone number, name and password, checks them on the device, then posts them as a JSON
 * object to REGISTER. The number field is prefilled from the "mobile" extra when the launching
 * screen passed one. A successful answer hands the typed number and the response to
 * ZENVETECLogin.saveSession. A refusal shows the server's message, and a missing body or a network
 * failure shows "Server Error". The progress bar is shown when the request starts and hidden in
 * both callbacks.
 */
package com.zenvetec.realkalyan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration for a number the server does not know (extra "mobile" from logins). A created
 * account is signed in the same way as ZENVETECLogin and the home screen opens.
 */
public class ZENVETECMainActivity extends AppCompatActivity {

    /**
     * Set once in onCreate: the click handler reads the three inputs and register() toggles
     * progress, so onCreate must set them before any click can arrive.
     */
    EditText mobile, name, password;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenvetecmainactivity);

        mobile = findViewById(R.id.mobile);
        name = findViewById(R.id.name);
        password = findViewById(R.id.password);
        progress = findViewById(R.id.progress);
        Button register = findViewById(R.id.register);

        // Null when the screen is started without the extra; the field then keeps whatever the
        // layout gives it.
        String number = getIntent().getStringExtra("mobile");
        if (number != null) {
            mobile.setText(number);
        }

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Number and name are trimmed before checking and sending. The password is sent
                // untrimmed, so surrounding spaces become part of it, though an all-space password
                // is refused below.
                String number = mobile.getText().toString().trim();
                String fullName = name.getText().toString().trim();
                String pass = password.getText().toString();
                // The checks stop at the first failure and show one toast. The length test counts
                // characters, not digits: "98765 4321" is 10 characters and passes.
                if (number.isEmpty()) {
                    Toast.makeText(ZENVETECMainActivity.this, "Fill Phone Number", Toast.LENGTH_SHORT).show();
                } else if (number.length() != 10) {
                    Toast.makeText(ZENVETECMainActivity.this, "Invalid Number", Toast.LENGTH_SHORT).show();
                } else if (fullName.isEmpty()) {
                    Toast.makeText(ZENVETECMainActivity.this, "Fill Name", Toast.LENGTH_SHORT).show();
                } else if (pass.trim().isEmpty()) {
                    Toast.makeText(ZENVETECMainActivity.this, "Fill Password", Toast.LENGTH_SHORT).show();
                } else {
                    register(number, fullName, pass);
                }
            }
        });
    }

    private void register(String number, String fullName, String pass) {
        progress.setVisibility(View.VISIBLE);
        // Callbacks of this shared Retrofit are posted to the main looper, so the callback below
        // may touch views directly.
        api apiService = RetrofitClient.getRetrofit().create(api.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", number);
        jsonObject.addProperty("name", fullName);
        jsonObject.addProperty("password", pass);

        apiService.REGISTER(jsonObject).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
                progress.setVisibility(View.GONE);
                // Retrofit gives a null body for non-2xx HTTP answers, so those fall to the final
                // "Server Error" branch; a parsed body with a false status shows its message.
                if (response.body() != null && response.body().isStatus()) {
                    ZENVETECLogin.saveSession(ZENVETECMainActivity.this, number, response.body());
                } else if (response.body() != null) {
                    Toast.makeText(ZENVETECMainActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ZENVETECMainActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {
                // Covers transport and conversion failures. It shows the same text as a null body,
                // so the user cannot tell the two apart.
                progress.setVisibility(View.GONE);
                Toast.makeText(ZENVETECMainActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
