package com.zenvetec.realkalyan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Double panna bids (game "4"): singlepanna's screen and rules for the pannas of
 * spdptp.combinationTable2.
 */
public class doublepanna extends singlepanna {

    /**
     * Same flattening as singlepanna.pannas(), but over combinationTable2; onCreate in singlepanna
     * sorts the result.
     */
    @Override
    List<String> pannas() {
        List<String> list = new ArrayList<>();
        for (String[] row : spdptp.combinationTable2) {
            list.addAll(Arrays.asList(row));
        }
        return list;
    }
}
