package norrabex.oe;

/**
* Checked exception carrying a message; its string form is prefixed
* with the fully qualified class name.
 */
public class SqlModelCreatorException extends Exception {

    static final long serialVersionUID = -4641655628312846456L;

    SqlModelCreatorException(String sMsg) {
        super(sMsg);
    }

    @Override
    public String toString() {
        // The fully qualified class name is hard-coded, so it must be updated if the class moves;
        // a null message appears as the text null.
        return "norrabex.oe.SqlModelCreatorException: " + getMessage();
    }
}
