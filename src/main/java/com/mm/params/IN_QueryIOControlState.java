/*
 * Plain holder with no logic; a new instance has nEmType 0 and objects null.
 */
package com.mm.params;

/**
 * Input to CommonConfigServer.queryIOStatus: the IO type (1 alarm inputs, 2 alarm outputs) and
 * the states to fill, or null to ask only for the count.
 */
public class IN_QueryIOControlState {
    public int nEmType;
    public Object[] objects;
}
