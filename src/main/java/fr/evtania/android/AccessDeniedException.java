/*
 * Checked exception that carries a short reason code. The code picks the message passed to
 * Exception, and getReason returns it so callers can branch on it.
 */
package fr.evtania.android;

public class AccessDeniedException extends Exception {
    private short reason;

    public AccessDeniedException(short reason) {
        super(getReasonMessage(reason));
        this.reason = reason;
    }

    static String getReasonMessage(short reason){
        switch (reason) {
            case 1:
                return "You need to be connected";
            case 2:
                return "You need to be premium";
            default:
                return "Unknown reason (" + reason + ")";
        }
    }

    public short getReason() {
        return reason;
    }
}
