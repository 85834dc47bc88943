/*
 * Opens the history screen with one of three sets of extras, choosing bid or winning records and
 * the para value; no data is loaded here. Only the first card sets CLEAR_TOP and CLEAR_TASK, so
 * the other three open a new history screen on top of this menu.
 */
package com.zenvetec.realkalyan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

/**
 * Bid history menu. Every card opens ZENVETECHistory with "type" as the title and "types" as the
 * category. "para" is "0" for the first two cards and "1" for the last two.
 */
public class bidd extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bidd);


        CardView bidHistory = findViewById(R.id.Bidd);
        CardView winningHistory = findViewById(R.id.winng);
        CardView starline = findViewById(R.id.starlinebid);
        CardView galidesawar = findViewById(R.id.galidesawarbidd);


        bidHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(bidd.this, ZENVETECHistory.class);
                i1.putExtra("type", "Bid History");
                i1.putExtra("types", "bid");
                i1.putExtra("para", "0");
                // CLEAR_TASK only acts together with NEW_TASK, which is absent here, so this
                // behaves like CLEAR_TOP alone.
                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i1);
            }
        });


        // Winning records with para 0. With no flags set, the history screen opens over this menu
        // and Back returns here.
        winningHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(bidd.this, ZENVETECHistory.class);
                i1.putExtra("type", "Winning History");
                i1.putExtra("types", "winning");
                i1.putExtra("para", "0");
                startActivity(i1);
            }
        });

        // The last two cards send identical extras, so ZENVETECHistory receives nothing that tells
        // them apart.
        starline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(bidd.this, ZENVETECHistory.class);
                i.putExtra("type", "Bid History");
                i.putExtra("types", "bid");
                i.putExtra("para", "1");
                startActivity(i);
            }
        });

        galidesawar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(bidd.this, ZENVETECHistory.class);
                i.putExtra("type", "Bid History");
                i.putExtra("types", "bid");
                i.putExtra("para", "1");
                startActivity(i);
            }
        });
    }
}
