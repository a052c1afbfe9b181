package com.math.test;

public class Helper {
    // The last reward ad result, where the Unity side reads it: 1 success, 0 failure
    public static int adCallback = -1;

    public static void setADCallback(int result) {
        adCallback = result;
    }
}
