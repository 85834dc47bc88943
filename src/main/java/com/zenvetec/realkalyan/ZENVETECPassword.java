/*
 * Changes the signed-in user's password. The three fields are checked on the device first, and
 * then one UPDATE request is sent. It carries the stored USERNAME and TOKEN, the subdomain string
 * resource, the new value in the password slot and the old value in the oldpassword slot, with
 * every other slot empty. An accepted answer shows the server's message and closes the screen. A
 * refused answer shows the message and leaves the fields for another try.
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
 * Changes the password through UPDATE (new password with the old one; the server refuses a wrong
 * old password).
 */
public class ZENVETECPassword extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenvetecpassword);

        EditText oldpassword = findViewById(R.id.oldpassword);
        EditText newpassword = findViewById(R.id.newpassword);
        EditText confirmpassword = findViewById(R.id.confirmpassword);
        Button save = findViewById(R.id.save);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are not trimmed. All-space input is refused below, but otherwise spaces
                // are kept, and the match test is exact, so "abc" and "abc " do not match.
                String oldValue = oldpassword.getText().toString();
                String newValue = newpassword.getText().toString();
                String confirmValue = confirmpassword.getText().toString();
                if (oldValue.trim().isEmpty() || newValue.trim().isEmpty() || confirmValue.trim().isEmpty()) {
                    Toast.makeText(ZENVETECPassword.this, "Fill All Fields", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The confirmation is compared only here and is never sent to the server.
                if (!newValue.equals(confirmValue)) {
                    Toast.makeText(ZENVETECPassword.this, "Password Not Matched", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Read fresh on every click from the preferences the login wrote, so a later
                // sign-in is picked up without reopening this screen.
                String token = ShareprefManager.getExamData("TOKEN", ZENVETECPassword.this);
                String username = ShareprefManager.getExamData("USERNAME", ZENVETECPassword.this);
                api apiInterface = RetrofitClient.getRetrofit().create(api.class);
                // The constructor is positional with sixteen String arguments, so a value placed
                // one slot off still compiles and goes out under the wrong name. The new password
                // is the 6th argument and the old one the 15th.
                apiInterface.UPDATE(new UpdateSendData(username, token, getString(R.string.subdomain), "", "", newValue, "", "", "", "", "", "", "", "", oldValue, "")).enqueue(new Callback<UpdateResponse>() {
                    @Override
                    public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                        // Only an accepted change closes the screen; any other outcome keeps it
                        // open with the typed values.
                        if (response.body() != null && response.body().isStatus()) {
                            Toast.makeText(ZENVETECPassword.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (response.body() != null) {
                            Toast.makeText(ZENVETECPassword.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ZENVETECPassword.this, "Server Error", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateResponse> call, Throwable t) {
                        // Transport failures say "No Internet", while a null body (an HTTP error)
                        // says "Server Error".
                        Toast.makeText(ZENVETECPassword.this, "No Internet", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
