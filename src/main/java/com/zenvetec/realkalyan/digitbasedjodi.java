package com.zenvetec.realkalyan;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Digit based jodi (game "2"): cyclejodi's screen and rules for every jodi whose left digit is the
 * typed left digit or whose right digit is the typed right digit (either may be left empty).
 */
public class digitbasedjodi extends cyclejodi {

    EditText text3;

    @Override
    int layout() {
        return R.layout.activity_digitbasedjodi;
    }

    @Override
    void prepare() {
        // Replaces cyclejodi's prepare(), so no view is hidden and no hint is set here.
        text3 = findViewById(R.id.edittext3);
    }

    @Override
    List<String> jodis() {
        String left = text1.getText().toString();
        String right = text3.getText().toString();
        List<String> list = new ArrayList<>();
        // Each box takes one digit or nothing. Anything else lists no jodi.
        if (!left.matches("[0-9]?") || !right.matches("[0-9]?")) {
            return list;
        }
        for (int d = 0; d <= 9; d++) {
            if (!left.isEmpty()) {
                list.add(left + d);
            }
            // Skips the jodi both rules would add. Left 3 and right 5 give 30-39 plus 05-95, with
            // 35 listed once: 19 jodis.
            if (!right.isEmpty() && !(d + right).equals(left + right)) {
                list.add(d + right);
            }
        }
        return list;
    }
}
