package norrabex.oe.applier.file;

import java.io.File;

import norrabex.dataflow.DataStageReqFileProperties;
import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.AlertHandler;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Strategy object to map requests to proper FileHandler via factory class
 *
 */
abstract class FileHandler {

  private static final OmniMessages       omniMessages         = MessageLoader.getInstance().getOmniMessages();
  public static final OmniLogger          LOG                  = OmniLogger.getOmniLogger(FileHandler.class);

  protected final LogicalFile           m_logicalFile;
  protected final Request                 m_request;

  protected boolean m_bOldFilesDeleted = false;

  /**
   * Construct an instance of FileHandler
   *
   * @param logicalFile
   * @param request
   */
  protected FileHandler(final LogicalFile logicalFile, final Request request) {
    super();
    m_logicalFile = logicalFile;
    m_request = request;
  }


  /**
   * Factory method for FileHandler who seeks out right thing to do based on
   * logicalFile, request and physical server type.
   *
   * @param tgtServer
   * @param request
   * @param logicalFile
   * @param applier
   * @return appropriate FileHandler
   */
  public static FileHandler getInstance(final OmniServer tgtServer, final Request request, final LogicalFile logicalFile, final OeComponentIF applier) {
    // The request must be a RepRequest, or the cast below throws ClassCastException.
    FileHandler fileHandler = null;
    String sFilename = logicalFile.getTargetFileName();
    int serverId = tgtServer.getServerId();
    DataStageReqFileProperties[] dsProps = ((RepRequest)request).getDataStageFileServerProperties();
    if (dsProps != null) {
      for (int idx = 0; idx < dsProps.length; idx++) {
        // A DataStage handler needs both a matching server id and an exactly equal target file
        // name. The first entry that matches wins.
        if (dsProps[idx].getFileServer().getServerId() == serverId) {
          if (sFilename.compareTo(dsProps[idx].getTargetFileName()) == 0) {
            fileHandler = new DataStageFileHandler(tgtServer, logicalFile, request, dsProps[idx], applier);
            break;
          }
        }
      }
    }
    // This check runs after the DataStage search, so a Teradata server always gets a
    // TptFileHandler, even when a DataStage entry matched.
    if (tgtServer.isTeradata()) {
      fileHandler = new TptFileHandler(tgtServer, logicalFile, request, applier);
    }
    // When neither rule applied, only the old-file cleanup of GenericFileHandler is used.
    if (fileHandler == null) {
      fileHandler = new GenericFileHandler(logicalFile, request);
    }
    return fileHandler;
  }

  /**
   * The entry point for initialization of the fileHandler
   *
   * @throws FileApplyException
   */
  abstract void initialize() throws FileApplyException;

  /**
   * To be invoked prior to a file being closed and after data is written
   * to it.
   *
   * @param physFile
   * @throws FileApplyException
   */
  abstract void addFile(PhysicalFile physFile) throws FileApplyException;

  /**
   * To be invoked prior to a file being closed and before data is written
   * to it on either physical file conclusion.
   *
   * @param physFile
   * @throws FileApplyException
   */
  abstract void deleteTable(PhysicalFile physFile) throws FileApplyException;

  /**
   * The entry point for termination of the fileHandler
   *
   * @throws FileApplyException
   *
   */
  abstract void terminate() throws FileApplyException;


  /**
   * Deletes the files of the logical file whose timestamp differs from the
   * given one (or from the logical file's own timestamp when none is given).
   *
   * @param sPreviousFileTstamp
   * @throws FileApplyException
   */
  protected void deleteOldFiles(final String sPreviousFileTstamp) throws FileApplyException {
    // Runs at most once per handler. The flag is set only at the end, so if anything throws
    // mid-scan, a later call repeats the whole scan.
    if (m_bOldFilesDeleted) {
      // only once
      return;
    }
    String sDir = m_logicalFile.getFileProperties().getTargetFilePath();
    File dir = new File(sDir);
    File[] dirFiles = dir.listFiles();
    // listFiles returns null when the path is not a directory or cannot be read.
    if (dirFiles == null) {
      // directory missing or unreadable: nothing to delete
      dirFiles = new File[0];
    }
    int cntDeleted = 0;
    int nFileSeqno = -1;
    AlertHandler alertHndle = AlertHandler.getInstance();
    String sLogicalFileTstamp;
    // A null argument keeps the files that carry the logical file's current timestamp.
    if (sPreviousFileTstamp == null) {
      sLogicalFileTstamp = m_logicalFile.getFileTimestamp();
    } else {
      sLogicalFileTstamp = sPreviousFileTstamp;
    }
    for (int fileIdx=0; fileIdx<dirFiles.length; fileIdx++) {
      final PhysicalFile phyFile = PhysicalFile.createInstance(dirFiles[fileIdx]);
      // Only files of this logical file are touched. Every one whose timestamp differs is deleted,
      // whatever its sequence number.
      if (phyFile.isMemberLogicalFile(m_logicalFile)) {
        // Ensure that the timestamps do not match
        if (sLogicalFileTstamp.compareTo(phyFile.getFileTimestamp()) != 0) {
          phyFile.deleteFile();
          cntDeleted++;
        }
      }
    } // end of loop on files to process...
    // The total goes to the log and to the alert handler even when it is zero.
    final Object[] args = {new Integer(cntDeleted), m_request.getLabel(), m_logicalFile.getTargetFileName() };
    final String sMsg = omniMessages.fsDeleteTotal(args);
    LOG.logInfo(sMsg);
    alertHndle.notifyAlert(sMsg);
    m_bOldFilesDeleted = true;
  }

} // end of class FileHandler
