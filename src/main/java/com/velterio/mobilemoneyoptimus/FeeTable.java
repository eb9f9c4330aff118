package com.velterio.mobilemoneyoptimus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The tariff tables the calculators read, filled by the fragments' loaders. Each table iterates
 * from the largest amount down, and each key is the lowest amount of its bracket.
 */
public final class FeeTable {

    public static Map<Integer, Integer> orangeTransfer = new LinkedHashMap<>();
    public static Map<Integer, Integer> orangeTransferOther = new LinkedHashMap<>();
    public static Map<Integer, Integer> orangeWithdrawal = new LinkedHashMap<>();
    public static Map<Integer, Integer> mtnTransfer = new LinkedHashMap<>();
    public static Map<Integer, Integer> mtnTransferOther = new LinkedHashMap<>();
    public static Map<Integer, Integer> mtnWithdrawal = new LinkedHashMap<>();

    private FeeTable() {
    }

    /**
     * The fee of the bracket that holds the amount: the value of the first key not above it, or 0
     * where there is none.
     */
    public static int findFee(Map<Integer, Integer> table, int amount) {
        for (Map.Entry<Integer, Integer> bracket : table.entrySet()) {
            if (bracket.getKey() <= amount) {
                return bracket.getValue();
            }
        }
        return 0;
    }
}
