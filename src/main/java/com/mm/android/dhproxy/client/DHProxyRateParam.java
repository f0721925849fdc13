/*
 * Empty parameter class passed to DHProxyClient.queryRate.
 */
package com.mm.android.dhproxy.client;

public class DHProxyRateParam{
}
