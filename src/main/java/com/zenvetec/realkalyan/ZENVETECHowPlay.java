/*
 * Shows the stored "htp" value in the htp view, without fetching it.
 */
package com.zenvetec.realkalyan;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetec.realkalyan.storage.ShareprefManager;

/**
 * How-to-play screen. Shows the "htp" text the dashboard stored.
 */
public class ZENVETECHowPlay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenvetechowplay);

        TextView htp = findViewById(R.id.htp);
        htp.setText(ShareprefManager.getExamData("htp", this));
    }
}
