package norrabex.model;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;

/**
 * Exception indication that an unusable host was found while parsing the
 * model.
 *
 */
public class StrayHostException
    extends OmniModelParseException
{
  // ---------------------------------------------------------------------------
  // Data Members

    static final long serialVersionUID = -871380943791014452L;

    /** Omni messages for issuing error messages */
    private static final OmniMessages  omniMessages =
                           MessageLoader.getInstance().getOmniMessages();

  // ---------------------------------------------------------------------------
  // Constructor

    /**
     * Creates a new instance of StrayHostException.
     */
    StrayHostException(Object[] args)
    {
        // The message text is built once, from the arguments, when the exception is created.
        super(omniMessages.unusableHostFound(args));
    }

  // ---------------------------------------------------------------------------
   // Overrides getMessage() method from class java.lang.Throwable

    /** 
     * Return the message of this exception.
     */
    @Override
    public String getMessage()
    { 
        // Returns the message built in the constructor unchanged.
        return super.getMessage();
    }

  // ---------------------------------------------------------------------------
   // Overrides toString() method from class java.lang.Object

    /**
     * Return the value of an object as a string.
     */
    @Override
    public String toString()
    { return "norrabex.model.StrayHostException: " + getMessage(); }
}
// end of StrayHostException.java
