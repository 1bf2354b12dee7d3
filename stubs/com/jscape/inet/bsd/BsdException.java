// Stand-in for the JSCAPE iNet Factory BSD remote-command library (com.jscape.inet.bsd), which
// cannot be had: the checked exception its calls throw.
package com.jscape.inet.bsd;

public class BsdException extends Exception {

    private static final long serialVersionUID = 1L;

    public BsdException(String message) {
        super(message);
    }

    public BsdException(String message, Throwable cause) {
        super(message, cause);
    }
}
