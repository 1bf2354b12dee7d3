/*
 * Turns the replication phase of a named request into name and value rows for the graphical
 * property view. The base class looks up the request and fills rows 0 and 1; this subclass fills
 * rows 2 to 8 from the request's RepPhase getters.
 */
package norrabex.client.moncon.ui;

import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.generated.RepPhase;

/**
 * This class is used to display the Graphical View Rep Request Property
 */
public class MonConGrphsRepReq extends MonConGrphsRequest
{
    // Rep phase arrays
    private final String[] m_transErrorCodes = {"Rollback current, continue with next", "Rollback, disable, deactivate"
                                               ,"Ignore, delete from queue, continue", "Shutdown component"};
    private final String[] m_transIntegrity = {"None", "Standard"}; 
    private final String[] m_collDetection = {"None", "Full via shadow tables", "Partial"};
    private final String[] m_resolutionType = {"None", "Automatic", "Manual"};
    private final String[] m_unprotCollResolution = {"Target correct, ignore", "Source correct, fix", "None(Error)"};

    /**
     * Constructor
     *
     */
    public MonConGrphsRepReq (String strModel, String strName, ModelUtil objModel)
    {
        super (strModel, strName, objModel);
    }
    /**
     * generateInformation
     *
     * @return String[][]
     */
    public String[][] generateInformation ()
    {
        // Used only for its length, so each row has one slot per header column; only the first two
        // are filled.
        String[] sLine = new String[MonConConstants.GRAPHICS_HEADER.length];
        String[] arRow = MonConConstants.REPREQ_PROPERTIES;
        String[][] repInfo = new String[arRow.length][sLine.length];

        // The request is expected to have a replication phase; no null check comes before its
        // getters are called.
        RepPhase repRequest = m_request.getRepPhase ();

        for (int iRowCount = 0; iRowCount < arRow.length; iRowCount++)
        {
            repInfo[iRowCount][0] = arRow[iRowCount];
            // A null here means the row is not one of the common label and type rows, so the
            // switch supplies it.
            repInfo[iRowCount][1] = generateInfo (iRowCount);
            if (repInfo[iRowCount][1] == null)
            {
                switch (iRowCount)
                {
                    case 2:
                        repInfo[iRowCount][1] = repRequest.getErrorMode ();
                        break;

                    case 3:
                        repInfo[iRowCount][1] = repRequest.getModifyLevel ();
                        break;

                    case 4:
                        repInfo[iRowCount][1] = repRequest.getTransactionIntegrity ();
                        break;

                    case 5:
                        repInfo[iRowCount][1] = repRequest.getResolutionType ();
                        break;

                    case 6:
                        // Rows 6 to 8 give the collision resolution for inserts, updates and
                        // deletes, in that order.
                        repInfo[iRowCount][1] = repRequest.getResolveInsertColls ();
                        break;

                    case 7:
                        repInfo[iRowCount][1] = repRequest.getResolveUpdateColls ();
                        break;

                    case 8:
                        repInfo[iRowCount][1] = repRequest.getResolveDeleteColls ();
                        break;
                }
            }
        }
        // Rows past index 8, if REPREQ_PROPERTIES has any, keep a null value.
        return repInfo;
    }
}
