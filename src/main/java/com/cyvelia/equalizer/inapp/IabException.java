/*
 * Checked exception that carries an IabResult. Each constructor funnels into the one taking a
 * result and a cause, which uses the result's message as the exception message and keeps the
 * result for getResult.
 */
package com.cyvelia.equalizer.inapp;

@SuppressWarnings("serial")
public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }

    /**
     * Builds the IabResult from a raw response code and message.
     */
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /**
     * Returns the result (error) that this exception signals.
     *
     * @return IabResult
     */
    public IabResult getResult() {
        return mResult;
    }
}
