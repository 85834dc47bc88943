/*
 * Fills fourteen rate labels, each from a pair of stored values joined by a hyphen, through
 * show(); nothing is fetched from the network.
 */
package com.zenvetec.realkalyan;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvetec.realkalyan.storage.ShareprefManager;

/**
 * Game rates screen. Each label joins a stored rate pair with a hyphen, as ZENVETECStarline does:
 * "digit1" A and "digit11" B show as "A-B".
 */
public class ZENVETECGameRates extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zenvetecgamerates);

        show(R.id.digit1, "digit1", "digit11");
        show(R.id.digit2, "digit2", "digit22");
        show(R.id.panna1, "panna1", "panna11");
        show(R.id.panna2, "panna2", "panna22");
        show(R.id.panna3, "panna3", "panna33");
        show(R.id.sangam1, "sangam1", "sangam11");
        show(R.id.sangam2, "sangam2", "sangam22");
        show(R.id.digit3, "digit3", "digit33");
        show(R.id.digit4, "digit4", "digit44");
        show(R.id.digit5, "digit5", "digit55");
        show(R.id.star1, "star1", "star11");
        show(R.id.star2, "star2", "star22");
        show(R.id.star3, "star3", "star33");
        show(R.id.star4, "star4", "star44");
    }

    private void show(int id, String key1, String key2) {
        TextView text = findViewById(id);
        String bet = ShareprefManager.getExamData(key1, this);
        String win = ShareprefManager.getExamData(key2, this);
        // If either lookup returns null, the label keeps the text it has in the layout.
        if (bet != null && win != null) {
            text.setText(bet + "-" + win);
        }
    }
}
