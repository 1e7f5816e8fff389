/*
 * Two public static int values, STATE_ONE = 1 and STATE_TWO = 2.
 */
package com.jalvivel.club.constants;

public class Constants {

    public static  int STATE_ONE =1;
    public static int STATE_TWO=2;
}
