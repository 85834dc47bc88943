/*
 * Fills three text views once in onCreate from stored preferences, without any network call. The
 * values shown are those last saved by login or the dashboard, and they refresh only when the
 * screen is created again.
 */
package com.zenvetec.realkalyan;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetec.realkalyan.storage.ShareprefManager;

/**
 * Profile screen. Shows the name, number and email the dashboard and the login stored.
 */
public class ZENVETECProfile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenvetecprofile);

        TextView name = findViewById(R.id.name);
        TextView mobile = findViewById(R.id.mobile);
        TextView email = findViewById(R.id.email);

        name.setText(ShareprefManager.getExamData("name", this));
        // The number shown comes from the USERNAME key, the same value the other screens send as
        // username.
        mobile.setText(ShareprefManager.getExamData("USERNAME", this));
        email.setText(ShareprefManager.getExamData("useremail", this));
    }
}
