package com.common.module.model;

/**
 * The consent server's answer: whether the user is in the EEA, where ad consent applies.
 */
public class Consent {

    private boolean isEEA;

    public boolean isEEA() {
        return isEEA;
    }
}
