/*
 * Maps a running index to one of VEIN_NUM slots by multiplying the index by a fixed step and
 * taking the remainder. The step is chosen once and shared through a static field. A random start
 * from 10 to 109 is walked upward, wrapping modulo VEIN_NUM, until it finds a value coprime to
 * VEIN_NUM, tested with Euclid's gcd. Because the step is coprime, indexes 0 to VEIN_NUM-1 reach
 * every slot exactly once, in a scrambled order.
 */
package com.garsavel.treehole.entity;

import com.common.util.log.core.ErrorLogger;

import java.util.Random;

public class Algorithm {
    /**
     * -1 means no step has been chosen yet. Once set, the step is reused for every later call,
     * even one that passes a different VEIN_NUM.
     */
    private static int step = -1;

    public static int getNextVeinCode(int lastIndex, int VEIN_NUM) {
        // Example with VEIN_NUM 5 and step 12: indexes 0,1,2,3,4 give 0,2,4,1,3. A negative
        // lastIndex gives a negative result, because Java's % keeps the sign of the dividend.
        int target = (getStep(VEIN_NUM) * lastIndex) % VEIN_NUM;
        ErrorLogger.debug("ALGO", "POSITION " + lastIndex + " VEIN NUM " + target);
        return target;
    }

    private static int getStep(int VEIN_NUM) {
        if (step != -1) {
            return step;
        }
        // nextInt(100) returns 0 to 99, so the search starts somewhere from 10 to 109.
        step = findNearestCoprime(VEIN_NUM,
                new Random().nextInt(100) + 10);
        return step;
    }

    private static boolean isCoprime(int num1, int num2) {
        return gcd(num1, num2) == 1;
    }

    /**
     * A start that is already coprime is kept even when it is larger than num1. Example with num1
     * 8 and start 50: gcd is 2, so i becomes 51 % 8 = 3, and gcd(8,3) is 1, so the step is 3.
     */
    private static int findNearestCoprime(int num1, int num2) {
        int i = num2;
        while(!isCoprime(num1, i)) {
            // The wrap passes through 1, and 1 is coprime to any positive num1, so the loop ends
            // for positive num1.
            i = (i + 1) % num1;
        }
        return i;
    }

    /**
     * Returns 0 when either input is zero, so zero never counts as coprime. Example gcd(12,35):
     * the remainders run 12, 11, 1, 0, so the result is 1. When the first input is smaller, the
     * first pass just swaps the two inputs.
     */
    private static int gcd(int num1, int num2) {
        int N1 = num1;
        int N2 = num2;
        if (N1 == 0 || N2 == 0) {
            return 0;
        }
        while (true) {
            int factor = N1 % N2;
            if (factor == 0) {
                break;
            }
            N1 = N2;
            N2 = factor;
        }
        return N2;
    }
}
