/*
 * Builds the property rows for a synchronize request, which has both a copy phase and a
 * replication phase, as name and value pairs for the graphical view. Rows 0 and 1 come from the
 * base class's label and type lookup. The rest are laid out as two sections, each opened by a
 * heading row: copy settings first, then replication settings. Row positions are fixed by this
 * switch and must match the order of names in SYNCREQ_PROPERTIES.
 */
package norrabex.client.moncon.ui;

import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.generated.CopyPhase;
import norrabex.meta2.model.generated.RepPhase;

/**
 * This class is used to display the Graphical View Synchronize Request Property
 */
public class MonConGrphsSyncReq extends MonConGrphsRequest
{
    // Rep phase arrays
    private final String[] m_transErrorCodes = {"Rollback current, continue with next", "Rollback, disable, deactivate"
                                                ,"Ignore, delete from queue, continue", "Shutdown component"};
    private final String[] m_transIntegrity = {"None", "Standard"};
    private final String[] m_resolutionType = {"None", "Automatic", "Manual"};
    private final String[] m_unprotCollResolution = {"Target correct, ignore", "Source correct, fix", "None(Error)"};

    //---------Copy Phase-----------------
    private final String[] m_errorCodes  = {"Terminate run", "Skip record", "Next table"};
    private final String[] m_commitCycles = {"All records each table", "All records all tables", "Count"};
    private final String[] m_isolationLvls = {"", "", "Read uncommitted", "Read committed", "Repeatable read", "Serializable"
                                             , "None", "Versioning"};
    private final String[] m_sourceLocks = {"By individual table", "All tables"};
    private final String[] m_tgtApplyModes = {"Delete on target, refresh", "Append only", "Source correct, refresh"
                                              ,"Target correct, merge"};

    /**
     * Constructor
     *
     */
    public MonConGrphsSyncReq (String strModel, String strName, ModelUtil objModel)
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
        // Only its length is used, to give each row one slot per header column.
        String[] sLine = new String[MonConConstants.GRAPHICS_HEADER.length];
        String[] arRow = MonConConstants.SYNCREQ_PROPERTIES;
        String[][] syncInfo = new String[arRow.length][sLine.length];
        // Both phases are read without a null check, so a synchronize request is expected to carry
        // both.
        CopyPhase cpyRequest = m_request.getCopyPhase ();
        RepPhase repRequest = m_request.getRepPhase ();

        for (int iRowCount = 0; iRowCount < arRow.length; iRowCount++)
        {
            syncInfo[iRowCount][0] = arRow[iRowCount];
            // Rows 0 and 1 go to generateInfo; unlike the copy and replication builders, rows from
            // 2 on never call it.
            if (iRowCount < 2)
            {
                syncInfo[iRowCount][1] = generateInfo (iRowCount);
            }
            else
            {
                switch (iRowCount)
                {
                    case 2:
                        // Row 2 is a heading that opens the copy section, so its value is fixed
                        // text, not a model value.
                        syncInfo[iRowCount][1] = "Copy";
                        break;

                    case 3:
                        syncInfo[iRowCount][1] = cpyRequest.getErrorMode ();
                        break;

                    case 4: 
                        syncInfo[iRowCount][1] = cpyRequest.getModifyLevel ();
                        break;

                    case 5:
                        syncInfo[iRowCount][1] = cpyRequest.getCommitCycle ();
                        break;

                    case 6:
                        // The int count is turned into text, so 1000 shows as "1000".
                        syncInfo[iRowCount][1] = new Integer (cpyRequest.getCount ()).toString ();
                        break;

                    case 7:
                        syncInfo[iRowCount][1] = cpyRequest.getIsolationLevel ();
                        break;

                    case 8:
                        syncInfo[iRowCount][1] = cpyRequest.getSourceLocking ();
                        break;

                    case 9:
                        syncInfo[iRowCount][1] = cpyRequest.getTargetApplyMode ();
                        break;

                    case 10:
                        // Row 10 opens the replication section the same way row 2 opens the copy
                        // section; the copy rows between them (3 to 9) hold no fast-load row,
                        // unlike the plain copy builder.
                        syncInfo[iRowCount][1] = "Change";
                        break;

                    case 11:
                        // Rows 11 to 17 mirror rows 2 to 8 of the replication builder, shifted by
                        // nine places.
                        syncInfo[iRowCount][1] = repRequest.getErrorMode ();
                        break;

                    case 12:
                        syncInfo[iRowCount][1] = repRequest.getModifyLevel ();
                        break;

                    case 13:
                        syncInfo[iRowCount][1] = repRequest.getTransactionIntegrity ();
                        break;

                    case 14:
                        syncInfo[iRowCount][1] = repRequest.getResolutionType ();
                        break;

                    case 15:
                        syncInfo[iRowCount][1] = repRequest.getResolveInsertColls ();
                        break;

                    case 16:
                        syncInfo[iRowCount][1] = repRequest.getResolveUpdateColls ();
                        break;

                    case 17:
                        syncInfo[iRowCount][1] = repRequest.getResolveDeleteColls ();
                        break;
                }
            }
        }
        // Rows past index 17 keep a null value.
        return syncInfo;
    }
}
