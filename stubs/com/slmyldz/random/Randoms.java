/* Stand-in for com.slmyldz.random, which no registry here serves: random values. */
package com.slmyldz.random;

import java.util.Random;

public class Randoms {

    private static final Random random = new Random();

    /** A number from min to max, both included. */
    public static int Integer(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
