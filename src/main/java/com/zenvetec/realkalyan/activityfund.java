/*
 * Funds menu where each of five cards starts one screen: withdraw, add points, bank, or
 * ZENVETECHistory for withdraw or deposit history. The two history cards pass type as the screen
 * title, types as the category and para 0. Every card sets CLEAR_TOP and CLEAR_TASK on its intent.
 * No data is loaded or changed here.
 */
package com.zenvetec.realkalyan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

public class activityfund extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activityfund);


        CardView withdraw = findViewById(R.id.withdrawfund);
        CardView withdrawHistory = findViewById(R.id.with);
        CardView depositHistory = findViewById(R.id.img8);
        CardView bank = findViewById(R.id.bank);
        CardView addpoint = findViewById(R.id.addpoint);


        withdrawHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(activityfund.this, ZENVETECHistory.class);
                // type is the title shown and types is the category, withdraw here and deposit on
                // the other history card.
                i1.putExtra("type", "Withdraw History");
                i1.putExtra("types", "withdraw");
                i1.putExtra("para", "0");
                // CLEAR_TASK only acts together with NEW_TASK, which is not set, so CLEAR_TOP
                // decides the outcome: an existing instance of the target in this task is brought
                // forward, and the activities above it are closed.
                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i1);
            }
        });


        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(activityfund.this, ZENVETECWithdrawPoint.class);
                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i1);
            }
        });

        addpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(activityfund.this, ZENVETECAddPoint.class);
                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i1);
            }
        });

        depositHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(activityfund.this, ZENVETECHistory.class);
                i1.putExtra("type", "Add Fund History");
                i1.putExtra("types", "deposit");
                i1.putExtra("para", "0");
                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i1);
            }
        });

        bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(activityfund.this, ZENVETECBank.class);
                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i1);
            }
        });


    }
}
