package com.zenvetec.realkalyan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Two digit panna (game "5"): spmotor's screen and rules for every single, double or triple panna
 * of spdptp's tables that holds both typed digits (a repeated digit must appear twice).
 */
public class twodigitpana extends spmotor {

    @Override
    List<String> pannas(String digits) {
        List<String> list = new ArrayList<>();
        // Anything other than exactly two digits gives an empty list, so Add has nothing to list.
        if (!digits.matches("[0-9]{2}")) {
            return list;
        }
        List<String> all = new ArrayList<>();
        for (String[] row : spdptp.combinationTable1) {
            all.addAll(Arrays.asList(row));
        }
        for (String[] row : spdptp.combinationTable2) {
            all.addAll(Arrays.asList(row));
        }
        all.addAll(Arrays.asList(spdptp.combinationTable3));
        for (String panna : all) {
            // Drops one copy of the first digit, then needs the second digit in the two left.
            // "12": 128 leaves "28", kept; 134 stays three long, dropped. For "11", 112 leaves
            // "12", kept.
            String rest = panna.replaceFirst(digits.substring(0, 1), "");
            if (rest.length() == 2 && rest.contains(digits.substring(1))) {
                list.add(panna);
            }
        }
        return list;
    }

    @Override
    String hint() {
        return "Two Digits";
    }
}
