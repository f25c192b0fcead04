/*
 * Holds the speech rate bounds; clamp pins a value inside them, so 1200 becomes 1000.
 */
package com.melvonex.config;

public final class SpeechRate {
    public static final int MIN = 80;
    public static final int MAX = 1000;

    private SpeechRate() {
    }

    public static int clamp(int rate) {
        return Math.max(MIN, Math.min(MAX, rate));
    }
}
