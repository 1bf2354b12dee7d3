/*
 * Starts and monitors a change selector on a mainframe host by moving JCL and log datasets over
 * FTP. The constructor fixes the server label, host, start arguments and one FTPProcess built from
 * the server's replication user. validateAndProcessINITCM downloads the INITCM member as 80-byte
 * Cp500 records and checks for a job card in the first record. When start arguments are set, it
 * inserts a parameter stream after the EXEC that follows a PEND, then writes the records back as
 * Cp500 and uploads them. queryStatus reads a log dataset derived from the same library and maps
 * its latest component line to a status.
 */
package norrabex.genericclient.changeselector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;

import norrabex.genericclient.data.MonConData;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;

public class MVSChangeSelectorMediator {

    public static OmniLogger LOG = OmniLogger.getOmniLogger(MVSChangeSelectorMediator.class);
    /**
     * Index of the record that must contain the job card; only this first record is checked.
     */
    private static int JOBCARD_INDEX = 0;
    /**
     * Record length used by padWithBlanks; the same length of 80 is hard-coded in getRemoteFile
     * and rightPad.
     */
    private static int PAD_BLANKS = 80;

    private static String JOBCARD = "JOB";
    private static String STMT_PEND = "PEND";
    private static String STMT_EXEC = "EXEC";
    private static String STMT_PARM = "PARM";
    private static String CRLF = "\n";

    private static String JCL_FILE = "_JCLFile.JCL";
    private static String CS_COMPONENT = "RPDB2CS";
    private static String WARMSTART = "\"/warmstart=1\"";
    private static String COLDSTART = "\"/warmstart=0\"";
    private static String NOWARMCOLDSTART = "";
    /**
     * Order matters: a match on index 0 maps to active and a match on any later index to inactive,
     * and the first phrase found in array order decides.
     */
    private static String[] MVC_CS_STATUS = { "HAS BEEN STARTED", "HAS TERMINATED", "IS BEING SHUTDOWN" };
    private final FTPProcess m_ftpProcess;
    private final String m_strModel;
    private final String m_strHost;
    private final String m_strServer;
    private final String m_strStartArgs;
    private final ChangeSelectorIF m_objChangeSelector;

    /**
     * objServer and its replication user must be non-null, since both are dereferenced to build
     * the FTP process from the user's id and password.
     */
    public MVSChangeSelectorMediator(ChangeSelectorIF objChangeSelector, String strModel, String strHost,
            OmniServer objServer, int iWarmStart) {

        DBMSUser objUser = objServer.getReplicationUser();
        m_objChangeSelector = objChangeSelector;
        m_strModel = strModel;
        m_strHost = strHost;
        m_strServer = objServer.getLabel();
        // -1 yields no start arguments, so no parameter stream is inserted; 0 yields cold start
        // and any other value, such as 5, yields warm start.
        m_strStartArgs = (iWarmStart == -1) ? NOWARMCOLDSTART : ((iWarmStart == 0) ? COLDSTART : WARMSTART);
        m_ftpProcess = new FTPProcess(strHost, objUser.getUserId(), objUser.getPassword(), isMVS());
    }

    /**
     * True only when os.name, trimmed and ignoring case, is os/390 or z/OS; the result is handed
     * to FTPProcess.
     */
    private boolean isMVS() {

        LOG.logInfo("Local operating system is " + System.getProperty("os.name"));
        String strOS = System.getProperty("os.name").trim();
        if (strOS.equalsIgnoreCase("os/390") == false && strOS.equalsIgnoreCase("z/OS") == false) {

            return false;
        }
        return true;
    }

    /**
     * Returns true without doing anything when the model metadata or the server label is missing.
     * Returns false when database info is missing, the job card is absent, start arguments are
     * given but no EXEC follows a PEND, or the local file cannot be written.
     */
    public boolean validateAndProcessINITCM() {

        OmniMetaData objMetaData = OmniMetaData.getInstance(m_strModel);
        if (objMetaData != null) {

            OmniServer objServer = objMetaData.getServerFromLabel(m_strServer);
            if (objServer == null) {

                return true;
            }
            // The cast assumes DB2 database info; any other implementation throws
            // ClassCastException here.
            Db2DatabaseInfo objDatabaseInfo = (Db2DatabaseInfo)objServer.getDatabaseInfo();
            if (objDatabaseInfo == null) {

                return false;
            }
            String strPath = objDatabaseInfo.getLibraryName();
            // The library name gets a quoted member suffix, so a library A.B becomes
            // 'A.B(INITCM)'.
            String strFileName = "'" + strPath + "(INITCM)'";
            LOG.logInfo(strFileName);
            ArrayList<String> arlJCLContents = getRemoteFile(strFileName);

            File filePut = null;

            LOG.logInfo("Sent command to start change selector at " + m_strServer + "server");
            m_objChangeSelector.setMonitoringInfo("Sent command to start change selector at " + m_strServer
                    + "server");
            // getRemoteFile returns an empty list when the download fails, so a failed download is
            // also reported as a missing job card.
            if (arlJCLContents.size() == 0) {

                LOG.logInfo("-ERR: Job card missing");
                m_objChangeSelector.setMonitoringInfo("-ERR: Job card missing");
                return false;
            }
            if (!isJobCardIncluded(arlJCLContents.get(JOBCARD_INDEX))) {

                LOG.logInfo("-ERR: Job card missing");
                m_objChangeSelector.setMonitoringInfo("-ERR: Job card missing");
                return false;
            }
            LOG.logInfo(m_strStartArgs);
            // Start arguments are empty only when the constructor got -1, in which case the JCL is
            // uploaded unchanged.
            if (m_strStartArgs != null && m_strStartArgs.equals("") == false) {

                if (!modifyJCLContentsWithParams(arlJCLContents)) {

                    LOG.logInfo("-ERR: EXEC after PEND missing");
                    m_objChangeSelector.setMonitoringInfo("-ERR: EXEC after PEND missing");
                    return false;
                }
            }
            // The local file name comes from the host with spaces replaced, so host "my host"
            // gives "my_host_JCLFile.JCL".
            filePut = prepareFiletoFTP(arlJCLContents, m_strHost);
            if (filePut == null) {

                return false;
            }
            if (!ftpFilePut(filePut)) {

                return false;
            }
            LOG.logInfo("+OK");
            m_objChangeSelector.setMonitoringInfo("+OK");
        }
        return true;
    }

    /**
     * Downloads into a local file named ftpget and decodes it as consecutive 80-byte Cp500 chunks,
     * one list entry per chunk. On a read exception the error goes to the monitoring info and the
     * records decoded so far are returned.
     */
    public ArrayList<String> getRemoteFile(String strFileName) {

        ArrayList<String> arJCLList = new ArrayList<String>();
        String strTemp = "ftpget";
        LOG.logInfo("Get " + strFileName + " and copy it locally as " + strTemp);
        File f = ftpFileGet(strFileName, strTemp);
        LOG.logInfo(m_ftpProcess.getResponse().getDescription());
        byte[] arBytes = new byte[80];
        if (f != null) {

            LOG.logInfo(strFileName + " copied to " + strTemp);
            try {

                DataInputStream input = new DataInputStream(new FileInputStream(f));
                // Each record is read into a fresh 80-byte array; a short final read leaves the
                // remaining bytes zero and they are decoded along with the rest.
                while (input.read(arBytes) != -1) {

                    LOG.logInfo("convert EBCDIC: " + arBytes + " to ascii: " + new String(arBytes, "Cp500"));
                    arJCLList.add(new String(arBytes, "Cp500"));
                    arBytes = new byte[80];
                }
                input.close();
            } catch (Exception e) {

                m_objChangeSelector.setMonitoringInfo("Error: " + e);
                return arJCLList;
            }
        }
        FTPErrorCode errCode = m_ftpProcess.getResponse();
        LOG.logInfo("FTP download status: " + errCode.getErrorCode() + " " + errCode.getDescription());
        return arJCLList;
    }

    /**
     * Matches "JOB" anywhere in the record, so "//MYJOB JOB ..." passes; null or empty input
     * returns false.
     */
    public boolean isJobCardIncluded(String strCheckJobCard) {

        if (strCheckJobCard == null || strCheckJobCard.equals("")) {

            return false;
        }

        return strCheckJobCard.indexOf(JOBCARD) != -1;
    }

    /**
     * Inserts a MGRPARM DD * stream with the start arguments directly after the first EXEC record
     * that follows a PEND record. The PEND record itself is not tested for EXEC. Returns false,
     * leaving the records unchanged, when no EXEC follows a PEND.
     */
    public boolean modifyJCLContentsWithParams(ArrayList<String> arlJCLContents) {

        // The four cards are inserted in this order, each padded to 80 characters by rightPad.
        String[] START_CS_ADD = { "//INITCM.MGRPARM DD *",
                "* comments begin with asterisk",
                "RPDB2CS " + m_strStartArgs,
                "/*" };
        String strParam = "";
        String strJCLStatement = "";
        int iPENDIndex = -1;
        int iEXECIndex = -1;
        int iPARMIndex = -1;
        int iStmtCnt = 0;
        LOG.logInfo("Modify JCL file to start change selector");
        // Records are trimmed before searching. Until a PEND is found only PEND is sought, so EXEC
        // is looked for only in records after the PEND record. When the loop breaks, iStmtCnt is
        // the index of that EXEC record.
        for (iStmtCnt = 0; iStmtCnt < arlJCLContents.size(); iStmtCnt++) {

            strJCLStatement = arlJCLContents.get(iStmtCnt).trim();
            if (iPENDIndex != -1) {

                iEXECIndex = strJCLStatement.indexOf(STMT_EXEC);
                if (iEXECIndex != -1) {

                    LOG.logInfo("Found Exec Statement");
                    break;
                }

            } else {

                iPENDIndex = strJCLStatement.indexOf(STMT_PEND);
            }
        }
        // Also reached when no PEND exists, or when PEND is in the last record.
        if (iEXECIndex == -1) {

            return false;
        }
        // Moves past the EXEC record: with PEND at 3 and EXEC at 5, the cards go to indexes 6
        // through 9.
        iStmtCnt++;

        for (String strCard : START_CS_ADD) {

            strCard = rightPad(strCard);
            arlJCLContents.add(iStmtCnt++, strCard);
            LOG.logInfo(strCard);
        }
        return true;
    }

    public File prepareFiletoFTP(ArrayList<String> arlJCLContents, String strHost) {

        DataOutputStream bw = null;
        String strFile = strHost + JCL_FILE;
        strFile = strFile.replace(' ', '_');
        // A null or empty host returns null before any file is created.
        if (strHost == null || strHost.equals("")) {

            return null;
        }
        try {

            LOG.logInfo("Create " + strFile);
            File f = new File(strFile);
            bw = new DataOutputStream(new FileOutputStream(f));
            LOG.logInfo("Add contents");
            for (String arlJCLContent : arlJCLContents) {

                LOG.logInfo("convert ascii: " + arlJCLContent + " to EBCDIC: " + arlJCLContent.getBytes("Cp500"));
                // Records are written back to back with no separators, so the fixed record layout
                // depends on each string being 80 characters; Cp500 encodes one byte per
                // character.
                bw.write(arlJCLContent.getBytes("Cp500"));
            }
            bw.close();
            return f;
        } catch (Exception e) {

            LOG.error("ERROR CREATING FILE", e);
            return null;
        }
    }

    /**
     * Pads to 80 characters followed by a newline only when the statement is shorter; statements
     * of 80 or more are returned as is, without a newline.
     */
    @SuppressWarnings("UnusedDeclaration")
    private String padWithBlanks(String strJCLStatement) {

        int iLength = strJCLStatement.length();
        int iPadBlank = -1;
        if (iLength < PAD_BLANKS) {

            iPadBlank = PAD_BLANKS - iLength;
            char[] arChBlanks = new char[iPadBlank];
            for (int iPadCount = 0; iPadCount < arChBlanks.length; iPadCount++) {

                arChBlanks[iPadCount] = ' ';
            }
            String strPad = new String(arChBlanks);
            strJCLStatement += (strPad + CRLF);
        }
        return strJCLStatement;
    }

    /**
     * Requires a non-empty model and server label and a server found in the metadata. The upload's
     * code and description always go to the monitoring info, and true is returned only when
     * FTPErrorCode.isCommandSuccess accepts the code.
     */
    public boolean ftpFilePut(File filePut) {

        if (m_strModel == null || m_strModel.equals("")) {

            return false;
        }
        if (m_strServer == null || m_strServer.equals("")) {

            return false;
        }
        OmniMetaData objMetaData = OmniMetaData.getInstance(m_strModel);
        if (objMetaData != null) {

            OmniServer objServer = objMetaData.getServerFromLabel(m_strServer);
            if (objServer != null) {

                LOG.logInfo("FTP file " + filePut.getPath() + "on host " + m_strHost + "on Server " + m_strServer);
                objServer.getReplicationUser();
                FTPErrorCode errCode = m_ftpProcess.upload(filePut);
                LOG.logInfo(errCode.getDescription());
                m_objChangeSelector.setMonitoringInfo(errCode.getErrorCode() + ":" + errCode.getDescription());
                if (FTPErrorCode.isCommandSuccess(errCode.getErrorCode())) {

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes source then target to FTPProcess.download; getRemoteFile treats a null result as a
     * failed download.
     */
    public File ftpFileGet(String strSource, String strTarget) {

        return m_ftpProcess.download(strSource, strTarget);
    }

    /**
     * Reports through setOS390CSStatus: inactive for an empty or failed download, unknown when no
     * record mentions the component, otherwise the value parsed from the latest such record.
     * Missing metadata, server or database info returns without reporting.
     */
    public void queryStatus() {

        String strJCLLibPath = null;
        String strMGRLOGF = ".MGRLOGF";

        String strContent = "";
        String strFileName = "";
        OmniMetaData objMetaData = OmniMetaData.getInstance(m_strModel);
        if (objMetaData != null) {

            OmniServer objServer = objMetaData.getServerFromLabel(m_strServer);
            if (objServer == null) {

                return;
            }
            Db2DatabaseInfo objDatabaseInfo = (Db2DatabaseInfo)objServer.getDatabaseInfo();
            if (objDatabaseInfo == null) {

                return;
            }
            strJCLLibPath = objDatabaseInfo.getLibraryName();

            String strPath = strJCLLibPath;
            m_objChangeSelector.setMonitoringInfo("Sent command to query change selector at " + m_strServer
                    + "server");
            LOG.logInfo("Sent command to query change selector at " + m_strServer + "server");
            // Drops the last qualifier and appends .MGRLOGF, so A.B.JCL becomes 'A.B.MGRLOGF'; a
            // name without a dot, such as LIB, becomes 'LIB.MGRLOGF'.
            int iLastIndex = strPath.lastIndexOf('.');
            if (iLastIndex != -1) {

                strPath = strPath.substring(0, iLastIndex);
            }
            strPath += strMGRLOGF;
            strFileName = "'" + strPath + "'";

            LOG.logInfo("Get Status from file " + strFileName);

            ArrayList<String> arlContents = getRemoteFile(strFileName);
            if (arlContents.isEmpty()) {

                LOG.logInfo("File is empty. Hence the status of change selector is inactive");
                m_objChangeSelector.setOS390CSStatus(m_strServer, MonConData.CS_INACTIVE);
                m_objChangeSelector.setMonitoringInfo("-ERR Could not query status of change selector.");
                return;
            }
            // Scans from the last record backwards, so the most recent record mentioning the
            // component decides the status.
            int iRevCount = arlContents.size() - 1;
            for (; iRevCount >= 0; iRevCount--) {

                strContent = arlContents.get(iRevCount);
                LOG.logInfo(strContent);
                if (isCSContent(strContent) == true) {

                    break;
                }
            }
            // The loop leaves iRevCount at -1 only when no record matched.
            if (iRevCount < 0) {

                m_objChangeSelector.setOS390CSStatus(m_strServer, MonConData.CS_UNKNOWN);
                m_objChangeSelector.setMonitoringInfo("-ERR: " + strPath + " is not a valid path.");
                LOG.logInfo("-ERR: " + strPath + " is not a valid path.");
                return;
            } else {

                m_objChangeSelector.setMonitoringInfo("+OK");
                m_objChangeSelector.setOS390CSStatus(m_strServer, parsedStatusValue(strContent));
            }
        }
    }

    private boolean isCSContent(String strContent) {

        if (strContent == null || strContent.equals("") || strContent.startsWith("//*")) {

            return false;
        }
        return (strContent.contains(CS_COMPONENT) == true);
    }

    /**
     * queryStatus passes only non-empty content, so -1 is not returned there. For example,
     * "RPDB2CS HAS TERMINATED" matches index 1 and maps to inactive.
     */
    private int parsedStatusValue(String strContent) {

        if (strContent == null || strContent.equals("")) {

            return -1;
        }
        String[] arCSStatus = MVC_CS_STATUS;
        for (int iStatusCnt = 0; iStatusCnt < arCSStatus.length; iStatusCnt++) {

            String strStatus = arCSStatus[iStatusCnt];
            if (strContent.indexOf(strStatus) != -1) {

                if (iStatusCnt > 0) {

                    LOG.logInfo("The status is either shutdown or terminated");
                    return MonConData.CS_INACTIVE;
                }
                LOG.logInfo("The status of change selector is active");
                return MonConData.CS_ACTIVE;
            }
        }
        LOG.logInfo("Status of change selector is unknown");
        return MonConData.CS_UNKNOWN;
    }

    public String rightPad(String stringToPad) {

        String padder = "  ";
        int iSize = 80;// size of string you want

        StringBuffer strb = new StringBuffer(stringToPad);
        StringCharacterIterator sci = new StringCharacterIterator(padder);

        while (strb.length() < iSize) {

            for (char ch = sci.first(); ch != CharacterIterator.DONE; ch = sci.next()) {

                if (strb.length() < iSize) {

                    strb.append(ch);
                }
            }
        }

        return strb.toString();
    }
}
