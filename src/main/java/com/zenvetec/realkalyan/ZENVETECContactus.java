/*
 * Fills four text views from the stored "call", "call2", "whatsapp" and "email" values; nothing is
 * fetched here, so the screen shows whatever was stored last.
 */
package com.zenvetec.realkalyan;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetec.realkalyan.storage.ShareprefManager;

/**
 * Contact screen. Shows the support numbers and email the dashboard stored.
 */
public class ZENVETECContactus extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenveteccontactus);

        TextView call = findViewById(R.id.call);
        TextView call2 = findViewById(R.id.call2);
        TextView whatsapp = findViewById(R.id.whatsapp);
        TextView email = findViewById(R.id.email);

        call.setText(ShareprefManager.getExamData("call", this));
        call2.setText(ShareprefManager.getExamData("call2", this));
        whatsapp.setText(ShareprefManager.getExamData("whatsapp", this));
        email.setText(ShareprefManager.getExamData("email", this));
    }
}
