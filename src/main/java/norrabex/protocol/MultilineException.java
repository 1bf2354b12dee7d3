package norrabex.protocol;

/**
 * helper interface for exceptions thrown upon multiline-errors (-ERR).
 * <p>
 * Useful to store the whole server response.
 */
public interface MultilineException {

    /**
     * add one response line to an exception container
     *
     * @param    aLine            a line of the response
     */
    void addLine(String aLine);
}
