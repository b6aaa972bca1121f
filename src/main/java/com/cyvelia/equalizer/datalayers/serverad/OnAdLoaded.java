/*
 * Callback interface that reports with a boolean whether an ad load finished.
 */
package com.cyvelia.equalizer.datalayers.serverad;

public interface OnAdLoaded {
    void adLoad(boolean load);
}
