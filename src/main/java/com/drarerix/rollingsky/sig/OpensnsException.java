/*
 * Checked error with a numeric code and a cause; its message is "error <code>".
 */
package com.drarerix.rollingsky.sig;

public class OpensnsException extends Exception {
    public OpensnsException(int code, Throwable cause) {
        super("error " + code, cause);
    }
}
