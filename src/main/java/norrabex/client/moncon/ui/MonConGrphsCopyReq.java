/*
 * Turns the copy phase of a named request into a property table of two useful columns, name and
 * value, for the graphical view. The base class looks up the request and supplies the label and
 * type rows; this subclass fills the remaining rows from the request's CopyPhase getters.
 */
package norrabex.client.moncon.ui;

import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.generated.CopyPhase;

/**
 * This class is used to display the Graphical View Copy Request Property
 */
public class MonConGrphsCopyReq extends MonConGrphsRequest
{
    //---------Copy Phase-----------------
    private final String[] m_errorCodes  = {"Terminate run", "Skip record", "Next table"};
    private final String[] m_commitCycles = {"All records each table", "All records all tables", "Count"};
    private final String[] m_isolationLvls = {"None", "Serializable", "Read committed", "Read uncommitted"
                                              ,"Repeatable read", "Versioning"};
    private final String[] m_sourceLocks = {"By individual table", "All tables"};
    private final String[] m_tgtApplyModes = {"Delete on target, refresh", "Append only", "Source correct, refresh"
                                             ,"Target correct, merge"};

    public MonConGrphsCopyReq (String strModel, String strName, ModelUtil objModel)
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
        // This array only supplies the column count; each row gets one slot per header column,
        // though only columns 0 and 1 are filled.
        String[] sLine = new String[MonConConstants.GRAPHICS_HEADER.length];
        String[] arRow = MonConConstants.COPYREQ_PROPERTIES;
        String[][] copyInfo = new String[arRow.length][sLine.length];

        // The request is expected to carry a copy phase here; its getters are called from row 2
        // onward with no check.
        CopyPhase cpyRequest = m_request.getCopyPhase ();

        for (int iRowCount = 0; iRowCount < arRow.length; iRowCount++)
        {
            copyInfo[iRowCount][0] = arRow[iRowCount];
            // generateInfo answers rows 0 and 1 (label and type string) and returns null for every
            // other row, which sends rows 2 to 9 into the switch.
            copyInfo[iRowCount][1] = generateInfo (iRowCount);
            if (copyInfo[iRowCount][1] == null)
            {
                switch (iRowCount)
                {
                    case 2:
                        copyInfo[iRowCount][1] = cpyRequest.getErrorMode ();
                        break;

                    case 3:
                        copyInfo[iRowCount][1] = cpyRequest.getModifyLevel ();
                        break;

                    case 4:
                        copyInfo[iRowCount][1] = cpyRequest.getCommitCycle ();
                        break;

                    case 5:
                        // The count is an int, so it is turned into text; a count of 500 shows as
                        // "500".
                        copyInfo[iRowCount][1] = new Integer (cpyRequest.getCount ()).toString ();
                        break;

                    case 6:
                        copyInfo[iRowCount][1] = cpyRequest.getIsolationLevel ();
                        break;

                    case 7:
                        copyInfo[iRowCount][1] = cpyRequest.getSourceLocking ();
                        break;

                    case 8:
                        copyInfo[iRowCount][1] = cpyRequest.getTargetApplyMode ();
                        break;

                    case 9:
                        // Concatenating with an empty string turns the fast-load flag into text
                        // such as "true".
                        copyInfo[iRowCount][1] = cpyRequest.getIsFastLoad () + ""; 
                        break;
                }
            }
        }
        // Any rows of COPYREQ_PROPERTIES past index 9 keep a null value.
        return copyInfo;
    }
}
