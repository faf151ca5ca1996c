/*
 * Builds each number from one randomly picked three-digit prefix followed by eight random decimal
 * digits, eleven digits in all; generateValue ignores the row, so calls give unrelated numbers.
 */
package com.android.privacy;

import java.util.Random;

/**
 * A random Chinese mobile number: an operator prefix and eight digits, eleven in all.
 */
public class RandomPhoneNumberCN implements IRandomData {

    private static final String[] PREFIXES = {
            "130", "131", "132", "133", "134", "135", "136", "137", "138", "139", "150", "151", "152", "153",
            "155", "156", "157", "158", "159", "170", "176", "177", "178", "180", "181", "182", "183", "185",
            "186", "187", "188", "189"
    };

    /**
     * One generator shared by every instance and by the static method.
     */
    private static final Random RANDOM = new Random();

    public static String randomNumber() {
        StringBuilder number = new StringBuilder(PREFIXES[RANDOM.nextInt(PREFIXES.length)]);
        for (int i = 0; i < 8; i++) {
            number.append(RANDOM.nextInt(10));
        }
        return number.toString();
    }

    @Override
    public String generateValue(int row) {
        return randomNumber();
    }
}
