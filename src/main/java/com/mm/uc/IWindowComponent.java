/*
 * Holds the flash mode passed to PlayWindow's toolbar button flash calls.
 */
package com.mm.uc;

public interface IWindowComponent {

    /** Normal lights a toolbar button up; Flash makes it blink until it is stopped. */
    enum FlashMode {
        Normal, Flash
    }
}
