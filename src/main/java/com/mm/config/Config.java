/*
 * Holds one public static array of device function codes.
 */
package com.mm.config;

public class Config {
    //设备支持功能列表
    public static int[] FUN_LIST = new int[]{
            1,
            2,
            3,
            4,
            6,
            9,
            10,
    };
}
