/*
 * Checks FeeTable.findFee on a two-bracket table and on an empty one.
 */
package com.velterio.mobilemoneyoptimus;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

public class FeeTableTest {

    @Test
    public void findFeeTakesTheBracketWhoseLowestAmountIsNotAboveTheAmount() {
        // largest amount first, as the loaders sort it
        Map<Integer, Integer> table = new LinkedHashMap<>();
        table.put(5001, 50);
        table.put(5, 10);

        // 4 is below both keys, so the result is 0; 5000 skips the 5001 key and matches 5, giving
        // 10.
        assertEquals(0, FeeTable.findFee(table, 4));
        assertEquals(10, FeeTable.findFee(table, 5));
        assertEquals(10, FeeTable.findFee(table, 5000));
        assertEquals(50, FeeTable.findFee(table, 5001));
        assertEquals(0, FeeTable.findFee(new LinkedHashMap<>(), 5000));
    }
}
