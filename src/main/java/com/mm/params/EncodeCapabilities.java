/*
 * Plain holder with no logic; both arrays start null until filled.
 */
package com.mm.params;

/**
 * Encode capabilities of a channel, for its main and extra streams.
 */
public class EncodeCapabilities {
    public EncodeCapOption[] mainFormat;
    public EncodeCapOption[] extraFormat;
}
