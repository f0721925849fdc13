/*
 * A layout policy given to every cell when it is set up; PlayWindow itself only checks, through
 * WindowPolicy, whether to colour a drop target.
 */
package com.mm.uc;

public interface IWindowPolicy {
    boolean isToolbarOnTop();
}
