/*
 * Checked exception that keeps its own message string and returns it from getMessage and toString,
 * leaving Exception's stored message unset.
 */
package norrabex.oe;

public class DMXCDCExecption extends Exception {

    static final long serialVersionUID = -8793301097372535724L;
    private String m_exceptionMessage;

    public DMXCDCExecption(String exceptionMessage) {
        m_exceptionMessage = exceptionMessage;
    }

    @Override
    public String getMessage() {
        return m_exceptionMessage;
    }

    @Override
    public String toString() {
        return "DMXCDCExecption: " + m_exceptionMessage;
    }

}
