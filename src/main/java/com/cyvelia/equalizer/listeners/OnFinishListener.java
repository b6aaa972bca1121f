/*
 * Single-method callback signalled when something completes; it carries no data.
 */
package com.cyvelia.equalizer.listeners;

public interface OnFinishListener {
    void onFinish();
}
