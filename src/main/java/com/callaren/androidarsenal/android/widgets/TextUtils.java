package com.callaren.androidarsenal.android.widgets;

public class TextUtils {

    private char[] suffixes = {'k', 'm', 'b', 't'};

    public static boolean isEmpty(String src) {
        return android.text.TextUtils.isEmpty(src);
    }

    /**
     * Start with iteration 0. Each recursion divides by 1000 and moves to the next suffix. For
     * example, 1500 gives "1.5k", 12345 gives "12k" and 1234567 gives "1.2m".
     */
    public String coolFormat(double n, int iteration) {
        double d = ((long) n / 100) / 10.0;
        boolean isRound = (d * 10) % 10 == 0;//true if the decimal part is equal to 0 (then it's trimmed anyway)
        return (d < 1000? //this determines the class, i.e. 'k', 'm' etc
                ((d > 99.9d || isRound || (!isRound && d > 9.99d)? //this decides whether to trim the decimals
                        (int) d * 10 / 10 : d + "" // (int) d * 10 / 10 drops the decimal
                ) + "" + suffixes[iteration])
                : coolFormat(d, iteration + 1));

    }
}
