package com.zenvetec.realkalyan;

import java.util.ArrayList;
import java.util.List;

/**
 * DP motor (game "4"): spmotor's screen and rules for every double panna of
 * spdptp.combinationTable2 made only of the typed digits.
 */
public class dpmotor extends spmotor {

    /**
     * Keeps each double panna whose every digit is among the typed ones. With digits "12", a panna
     * such as 112 would qualify.
     */
    @Override
    List<String> pannas(String digits) {
        List<String> list = new ArrayList<>();
        for (String[] row : spdptp.combinationTable2) {
            for (String panna : row) {
                if (madeOf(panna, digits)) {
                    list.add(panna);
                }
            }
        }
        return list;
    }
}
