/*
 * Reports SAX parse problems with their file position: warnings only go to the log, while errors
 * and fatal errors become a SAXException that stops the parse. The original SAXParseException
 * stays attached as the cause.
 */
package norrabex.parser;

import norrabex.msg.OmniLogger;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * SAX error handler of the model parser: warnings are logged, while validation errors and fatal
 * errors stop the parse with the file position in the message.
 */
public class OmniSAXErrorHandler implements ErrorHandler {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(OmniSAXErrorHandler.class);

    public void warning( SAXParseException e ) throws SAXException {
        LOG.logWarning( position(e) + e.getMessage() );
    }

    public void error( SAXParseException e ) throws SAXException {
        // Throwing here turns recoverable validation errors into failures, the same as fatal ones.
        throw new SAXException( position(e) + e.getMessage(), e );
    }

    public void fatalError( SAXParseException e ) throws SAXException {
        throw new SAXException( position(e) + e.getMessage(), e );
    }

    private static String position( SAXParseException e ) {
        return "line " + e.getLineNumber() + ", column " + e.getColumnNumber() + ": ";
    }
}
