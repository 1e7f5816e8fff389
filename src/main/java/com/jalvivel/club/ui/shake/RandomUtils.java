/*
 * Builds an int from a fresh Random, reduced modulo endInt - startInt + 1 and then offset by
 * startInt.
 */
package com.jalvivel.club.ui.shake;

import java.util.Random;

public class RandomUtils {
    public static int randomInt(int startInt, int endInt) {
        return (new Random().nextInt(endInt) % ((endInt - startInt) + 1)) + startInt;
    }
}
