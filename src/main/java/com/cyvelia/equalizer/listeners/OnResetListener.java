/*
 * Single-method callback fired on a reset, with no arguments.
 */
package com.cyvelia.equalizer.listeners;

public interface OnResetListener {
    public void onReset();
}
