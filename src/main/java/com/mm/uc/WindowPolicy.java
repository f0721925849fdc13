/*
 * Both answers are fixed constants and there are no fields, so every instance behaves the same
 * wherever it is used.
 */
package com.mm.uc;

/**
 * The default look: toolbar on top of each cell, no colour on the cell a dragged window would
 * swap with.
 */
public class WindowPolicy implements IWindowPolicy {

    @Override
    public boolean isToolbarOnTop() {
        return true;
    }

    public boolean isShowSwapWindowColor() {
        return false;
    }
}
