/*
 * Login form: the click listener checks the number and password on the device, then login() posts
 * them as a JSON object to LOGIN with the progress bar shown. A confirmed status hands the number
 * and response to saveSession, which stores the session and opens the home screen. Any other
 * outcome hides the progress bar and shows a toast, leaving the user on this form.
 */
package com.zenvetec.realkalyan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.zenvetec.realkalyan.storage.ShareprefManager;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in for a registered number (extra "mobile" from logins; snake opens it without one, so the
 * number can be typed). A right password stores the session and opens the home screen.
 */
public class ZENVETECLogin extends AppCompatActivity {

    EditText mobile, password;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenveteclogin);

        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        progress = findViewById(R.id.progress);
        Button login = findViewById(R.id.login);

        // The prefilled number can still be edited, because the click handler reads the field
        // again.
        String number = getIntent().getStringExtra("mobile");
        if (number != null) {
            mobile.setText(number);
        }

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed, but the password is trimmed only for the emptiness check
                // and is sent as typed, spaces included.
                String number = mobile.getText().toString().trim();
                String pass = password.getText().toString();
                if (number.isEmpty()) {
                    Toast.makeText(ZENVETECLogin.this, "Fill Phone Number", Toast.LENGTH_SHORT).show();
                } else if (number.length() != 10) {
                    Toast.makeText(ZENVETECLogin.this, "Invalid Number", Toast.LENGTH_SHORT).show();
                } else if (pass.trim().isEmpty()) {
                    Toast.makeText(ZENVETECLogin.this, "Fill Password", Toast.LENGTH_SHORT).show();
                } else {
                    login(number, pass);
                }
            }
        });
    }

    private void login(String number, String pass) {
        progress.setVisibility(View.VISIBLE);
        api apiService = RetrofitClient.getRetrofit().create(api.class);
        // The request body has exactly two properties, "mobile" and "password".
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobile", number);
        jsonObject.addProperty("password", pass);

        apiService.LOGIN(jsonObject).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
                progress.setVisibility(View.GONE);
                // The session is stored only when the server returns a true status.
                if (response.body() != null && response.body().isStatus()) {
                    saveSession(ZENVETECLogin.this, number, response.body());
                } else if (response.body() != null) {
                    Toast.makeText(ZENVETECLogin.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ZENVETECLogin.this, "Server Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {
                progress.setVisibility(View.GONE);
                // A transport failure shows the same "Server Error" text as a null body.
                Toast.makeText(ZENVETECLogin.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores TOKEN, USERNAME (the mobile) and name, keeps the support questions as the string set
     * "questions" in the "ZENVETECLogin" file (ZENVETECSupport reads it there), and opens the home
     * screen with a cleared task. ZENVETECMainActivity uses it after registering.
     */
    static void saveSession(Activity activity, String number, LoginResponse body) {
        ShareprefManager.setExamData("TOKEN", body.getToken(), activity);
        ShareprefManager.setExamData("USERNAME", number, activity);
        ShareprefManager.setExamData("name", body.getName(), activity);

        // The HashSet drops duplicate questions and their order; a null list is stored as an empty
        // set, so the key is always written.
        Set<String> questions = new HashSet<>();
        if (body.getQuestions() != null) {
            questions.addAll(body.getQuestions());
        }
        // The questions go to their own "ZENVETECLogin" preferences file, not through
        // ShareprefManager.
        SharedPreferences prefs = activity.getSharedPreferences("ZENVETECLogin", MODE_PRIVATE);
        prefs.edit().putStringSet("questions", questions).apply();

        Intent intent = new Intent(activity, ZENVETECMain_Screen.class);
        // CLEAR_TASK empties the existing task before home starts, so Back does not return to the
        // login or register screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
