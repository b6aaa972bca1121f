/*
 * Callback that reports a level change, identified by an int position.
 */
package com.cyvelia.equalizer.listeners;

public interface OnLevelChangedListener {
    void onLevelChanged(int position);
}
