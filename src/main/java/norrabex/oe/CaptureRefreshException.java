package norrabex.oe;

/**
 * CaptureRefreshException use this when you need to specify the error from the capture
 * is a refresh issue.
 */
final class CaptureRefreshException
    extends Exception
{
    /**
     * Fixed so serialized instances stay compatible when the class changes.
     */
    static final long serialVersionUID = 1704260105544711948L;


    /**
     * CaptureRefreshException explain the detail reason.
     * @param sError String with detail.
     */
    CaptureRefreshException(String sError)
    {
        super(sError);
    }


}
