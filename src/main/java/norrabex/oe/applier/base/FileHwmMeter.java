package norrabex.oe.applier.base;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norrabex.configuration.kernel.KernelTargetSettings;
import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Globals;

/**
 * HWM meter using files to record HWM and this class is not thread-safe.
 * 
 * The HWM transaction entry, the partially applied transaction entry and the sorted
 * lists of applied and error transaction entries are maintained in memory.
 * Changes to them are kept as unflushed entries and written to the file on flush.
 * The file used is a binary file and has a 24 byte structure...
 *  8 bytes of transaction ID
 *  8 bytes of commit timestamp
 *  4 byte integer for flags 
 *   (applied, is hwm, partially applied transaction, 
 *    end-of-flush-all marker)
 *  4 byte integer for sequence number
 * 
 * The file name is of the form "trans_hwm_srcXXX_tgtXXX_reqXXXX.file". 
 * Where source server id is number XXX, target server id is number XXX and 
 * request number is XXXX. When the whole file is rewritten, the file that is 
 * being replaced is saved as a back-up file by renaming it.
 * The name of such a back-up file is of the form "trans_hwm_srcXXX_tgtXXX_reqXXXX.bkup". 
 * If the file cannot be read, the back-up file is read instead.
 */
public final class FileHwmMeter extends HwmMeter
{
  private static final OmniMessages omniMessages       = MessageLoader.getInstance().getOmniMessages();

  public static final OmniLogger    LOG                      = OmniLogger.getOmniLogger(FileHwmMeter.class);
  /** HWM file name format */
  private static final String       FILENAME_FORMAT          = "trans_hwm_src{0}_tgt{1}_req{2}";
  /** Minimum size of a HWM file, one transaction entry */
  private static final long         MINIMUM_SIZE_HWM_FILE    = TransactionEntry.TRANSACTION_ENTRY_SIZE;  
  
  private static final int BUFFER_SIZE = 2040;
  /**
   * Each superseded record still in the file counts as obsolete. 5000 of them is 120000 bytes of
   * dead records, and at that point flush rewrites the whole file to compact it.
   */
  private static final int MAX_OBSOLETE_FILE_TE = 5000;
  
  
  /** File class for HWM file */
  private File                      m_hwmFile                = null;
  /** File class for HWM backup file */
  private File                      m_hwmBackupFile          = null;
  private OutputStream m_osFile = null;
  /** It is true if we are reading from the HWM backup file */
  private boolean m_bReadingBackupFile = false;
  /** HWM filename where a set of the transaction entries required to replicate are saved */
  private String                    m_sHWMFilename;
  /** byte buffer of size 2040 to flush multiple TE at a time using i/o resources efficiently */
  private byte[] m_baBuffer = new byte[BUFFER_SIZE];
  private ByteBuffer m_byteBuffer = ByteBuffer.wrap(m_baBuffer);
  /** Comparator to compare two transaction entry objects */
  private TEComparator m_teComparator = new TEComparator(); 
  
  /** A high water mark transaction entry */
  private TransactionEntry m_hwmTE = new TransactionEntry(); 
  /** A partial applied high water mark transaction entry */
  private TransactionEntry m_partialTE = new TransactionEntry();
  
  /** Sorted list of applied transaction entries stored in this file erastwhile */
  private List<TransactionEntry> m_listAppliedTEs = new ArrayList<TransactionEntry>();
  /** Sorted list of error transaction entries stored in this file erastwhile */
  private List<TransactionEntry> m_listErrorTEs = new ArrayList<TransactionEntry>();
  /** Number of transaction entries that can be purged the next time this file is 
   * flushed to the disk */
  private int m_cntObsoleteFileTEs = 0;
  
  /** Unflushed transaction entry representing the HWM */
  private TransactionEntry m_teUnflushedHwm = new TransactionEntry();
  /** A list of unflushed transaction entries */
  private List<TransactionEntry> m_listUnflushedTEs = new ArrayList<TransactionEntry>();
  /** A list of actions that need to be performed when flushing the corresponding 
   * unflushed transaction entries.
   */
  private List<Integer> m_listUnflushedActions = new ArrayList<Integer>();
  /** Number of obsolete transaction entries in the unflushed transaction 
   * entry list */
  private int m_cntUnflushedObsoleteFileTEs = 0;
  
  private String m_sModelName = null;
  
  /** The unflushed action is to add transaction entry in the applied trans HWM list */
  private static final Integer ADD_APPLIED = 1;
  /** The unflushed action is to add transaction entry in the error trans HWM list */
  private static final Integer ADD_ERROR = 2;
  /** The unflushed action is to update the HWM transaction entry */
  private static final Integer UPDATE_HWM = 3;
  /** The unflushed action is to remove an applied transaction entry */
  private static final Integer REMOVE_APPLIED = 4;
  /** The unflushed action is to remove an error transaction entry */
  private static final Integer REMOVE_ERROR = 5;
  /** The unflushed action is to flush an applied transaction entry without updating list*/
  private static final Integer FLUSH_APPLIED = 6;
  /** The unflushed action is to update the HWM partial transaction entry */
  private static final Integer UPDATE_PARTIAL = 7;
  
  /**
   * Construct a persistent-style HWM meter object, initializing the
   * target server object, source server ID for the replicate, and the request
   * object, for which this HWM meter is managed.
   * 
   * @param sModelName the model name containing replicate for which the meter object is created
   * @param tgtServer Target server object (its id is used in naming the file)
   * @param nSrcServerId Source server ID for the replicate
   * @param request Request object for which this HWM meter is managed
   */
  public FileHwmMeter(String sModelName, OmniServer tgtServer, int nSrcServerId, Request request)
  {
    super(tgtServer, nSrcServerId, request);
    
    // if this meter is with a different model, we need to switch filename
    if (!sModelName.equals(m_sModelName))
    {
      Object pArgs[] =
      { m_nSrcServerId, tgtServer.getServerId(), m_request.getRequestNumber() };
      // MessageFormat formats numeric arguments with the default locale's grouping, so in an
      // English locale 1000 would appear as 1,000 in the name. The same base name gets ".file" and
      // ".bkup". sModelName must not be null.
      String sHWMFilename = MessageFormat.format(FILENAME_FORMAT, pArgs);
  
      sHWMFilename = KernelTargetSettings.getHighWaterMarkPath() + File.separator + 
                       Globals.constructFileNameFromModel(sModelName, tgtServer.getParentHost().getLabel(), 
                           sHWMFilename); 
      m_hwmFile = new File(sHWMFilename + ".file");
      m_hwmBackupFile = new File(sHWMFilename + ".bkup");
      m_sHWMFilename = "";
    }
    
    m_sModelName = sModelName;
  }

  /**
   * Make a copy of persistent HWM meter object.
   * 
   * @return copy of the persistent HWM meter object.
   */
  @Override
  public PersistentHwmMeter copy()
  {
    // The copy shares the File objects but starts with empty in-memory lists, no unflushed entries
    // and no open stream.
    FileHwmMeter copy = new FileHwmMeter(m_sModelName, m_tgtServer, m_nSrcServerId, m_request);
    copy.m_bHwmAppliedTrans = m_bHwmAppliedTrans;
    copy.m_bTranLastUpdateApplied = m_bTranLastUpdateApplied;
    copy.m_cntAppliedTransWithHwmTs = m_cntAppliedTransWithHwmTs;
    copy.m_hwmTransaction = m_hwmTransaction;
    copy.m_nCntRowsDeletedLastStmt = m_nCntRowsDeletedLastStmt;
    copy.m_nHwmErrorTransactionSeqno = m_nHwmErrorTransactionSeqno;
    copy.m_nSeqnoLastUpdated = m_nSeqnoLastUpdated;
    copy.m_sHwmTimestamp = m_sHwmTimestamp;
    copy.m_tranLastUpdated = m_tranLastUpdated;
    copy.m_hwmFile = m_hwmFile;
    copy.m_hwmBackupFile = m_hwmBackupFile;
    copy.m_sHWMFilename = m_sHWMFilename;
    
    return copy;
  }

  @Override
  public void resetHwmMeterState(Transaction tranHwm, int nSeqnoHwm, boolean bAppliedTranHwm, 
      String sHwmTimestamp)
  {
    // Pending unflushed entries are discarded after the base reset, so they never reach the file
    // or the in-memory lists.
    super.resetHwmMeterState(tranHwm, nSeqnoHwm, bAppliedTranHwm, sHwmTimestamp);
    // empty out the unflushed list
    resetUnflushed();
  }
  
  /**
   * Get a list of all of the applicable applied and error transactions and the HWM transaction.
   * Further all of the operations are flushed to the file.
   * 
   * @return the list of all of the applicable applied and error transactions and the HWM 
   *         transaction.
   *
   * @throws ApplyInterruptionException
   */
  @Override
  public Object[] getTransactions() throws ApplyInterruptionException
  {
    // first initialize the various data structures
    initial();
    
    readTransactionEntries();
    
    // process the hwm meter transaction entry
    if (m_hwmTE.isInitialized())
    {
      // set the high water mark fields
      m_hwmTransaction = new Transaction(m_hwmTE.getTransId(), 
          m_nSrcServerId, m_hwmTE.getCommitTimestamp());
      m_bHwmAppliedTrans = m_hwmTE.isApplied();
      m_sHwmTimestamp = m_hwmTransaction.getCommitTimestamp();
      m_nHwmErrorTransactionSeqno = m_hwmTE.getSeqno();
    }      

    // process the applied transaction list
    List<Transaction> listAppliedTransactions = new ArrayList<Transaction>(m_listAppliedTEs.size());
    int sizeList = m_listAppliedTEs.size();
    for (int teIdx = 0; teIdx < sizeList; teIdx++)
    {
      TransactionEntry te = m_listAppliedTEs.get(teIdx);
      // Entries rewritten by flushAll must not carry an HWM flag. Otherwise readFile would take
      // them as the HWM on the next read. Applied entries become APPLIED_TRANS, error entries
      // become ERROR_TRANS, and partial entries keep their flags.
      te.setHwm(false);
      Transaction trans = new Transaction(te.getTransId(), 
          m_nSrcServerId, te.getCommitTimestamp());
      listAppliedTransactions.add(trans);
      // Counts applied entries whose commit timestamp string equals the HWM timestamp.
      if (m_sHwmTimestamp.equals(trans.getCommitTimestamp()))
      {
        m_cntAppliedTransWithHwmTs++;
      }
    }

    // process the error transaction list
    List<Transaction> listErrorTransactions = new ArrayList<Transaction>(m_listErrorTEs.size());
    List<Integer> listErrorSeqno = new ArrayList<Integer>(m_listErrorTEs.size());
    sizeList = m_listErrorTEs.size();
    for (int teIdx = 0; teIdx < sizeList; teIdx++)
    {
      TransactionEntry te = m_listErrorTEs.get(teIdx);
      te.setHwm(false);
      Transaction trans = new Transaction(te.getTransId(), 
          m_nSrcServerId, te.getCommitTimestamp());
      listErrorTransactions.add(trans);
      listErrorSeqno.add(te.getSeqno());
    }      

    // rewrite the whole file from the in memory lists
    flushAll();
    
    // process the partial hwm meter transaction
    Transaction trans = null;
    if (m_partialTE.isInitialized())
    {
      trans = new Transaction(m_partialTE.getTransId(), 
          m_nSrcServerId, m_partialTE.getCommitTimestamp());
    }

    /* set data returned in the result hwm objects array */
    return new Object[]
    {
      m_hwmTransaction,  // the high water mark transaction
      m_nHwmErrorTransactionSeqno, // sequence number of the high water mark transaction
      m_bHwmAppliedTrans, // is it an applied transaction?
      m_sHwmTimestamp, // the commit timestamp of the high water mark transaction
      listAppliedTransactions, // list of applied transactions
      listErrorTransactions, // list of transactions in error
      listErrorSeqno,   // list of seqno of the erroneous transactions
      trans, // the partially applied transaction
      m_partialTE.getSeqno() // seqno of the partially applied transaction
    };
  }

  @Override
  /**
    * Not supported for file based meter.
    */
  public int deleteOldErrorTransUsingHwm(String sHwmTimestamp)
  {
    // Always reports that nothing was deleted.
    return 0;
  }

  /**
   * Name for the HWM meter object. File name is used for the HWM meter object.
   * 
   * @return name of the HWM meter object.
   */
  @Override
  public String getHwmMeterName()
  {
    return m_hwmFile.getAbsolutePath();
  }

  /**
   * Flush all of the unflushed in memory transaction entries to disk.
   * 
   * @throws ApplyInterruptionException
   */
  @Override
  public void flush() throws ApplyInterruptionException
  {
    if(LOG.isDebugEnabled())
    {
      LOG.logDebug(omniMessages.fileHwmFlushEntries(new Object[]{m_listUnflushedTEs.size()}));
    }
    
    // flush any unwritten records to disk
    m_byteBuffer.position(0);
    flushList(m_listUnflushedTEs, m_listUnflushedActions, m_byteBuffer, 0);
    
    try
    {
      // m_osFile is opened only by openOutput from flushAll, so a full rewrite must have run, as
      // getTransactions does, before flush is called.
      m_osFile.flush();
    }
    catch (IOException ioe)
    {
      Object[] msgArgs =
      { m_sHWMFilename, ioe.toString() };
      String sMsg = omniMessages.fileHwmFlushError(msgArgs);
      ApplyError applyError = new FileHwmApplyError(sMsg, 1);
      applyError.setObjectNameInError("ApplyMeter");
      throw new ApplyInterruptionException(applyError);
    }

    // count the obsolete transaction entries now in the file
    m_cntObsoleteFileTEs += m_cntUnflushedObsoleteFileTEs;

    // reset unflushed list to be empty
    resetUnflushed();
      
    // if number of obsolete tranactions is too large, rewrite the whole file
    if (m_cntObsoleteFileTEs >= MAX_OBSOLETE_FILE_TE)
      flushAll();
  }

  /**
   * Close the file that is used to maintain the transaction entries which is 
   * required to recover the replication.
   */
  @Override
  public void close()
  {
    if (LOG.isDebugEnabled())
    {
      if (m_osFile != null)
        LOG.logDebug(omniMessages.fileHwmClosingFile(new Object[]
        { m_sHWMFilename, m_hwmFile.length() }));
    }

    try
    {
      // Close the output stream to the HWM file.
      if (m_osFile != null)
      {
        m_osFile.close();
        m_osFile = null;
      }
    }
    catch (IOException ioe)
    {
      Object[] msgArgs =
      { m_sHWMFilename, ioe.toString() };
      LOG.logWarning(omniMessages.fileHwmErrorClosingFile(msgArgs));
    }
    finally
    {
      // The name used in messages and the backup flag are cleared even when closing fails. The
      // failure is only logged.
      m_sHWMFilename = "";
      m_bReadingBackupFile = false;
    }
  }
  
  @Override
  /**
   * Initializes several collection objects used to read/write in-memory data 
   * objects from a flat file.
   */
  protected void initial()
  {
    super.initial();

    m_hwmTE.setUnitialized();
    m_listAppliedTEs.clear();
    m_listErrorTEs.clear();
    m_cntObsoleteFileTEs = 0;
    resetUnflushed();
  }
  
  /**
   * Maintain HWM state after record with this HWM is inserted into target.
   * 
   * @param trans transaction whose HWM will be maintained
   * @param nSeqno sequence number of the transaction
   * @param bAppliedTrans true if HWM trans will be applied to database
   * @param bHwm true if this is the HWM transaction
   * @throws ApplyInterruptionException
   */
  @Override
  protected void insertTransactionRow(Transaction trans, int nSeqno, boolean bAppliedTrans, 
      boolean bHwm) throws ApplyInterruptionException
  {
    // add a new entry in the unflushed list
    if (bHwm)
    {
      // The shared unflushed HWM entry is overwritten here, so any earlier UPDATE_HWM slot still
      // in the list now also carries this transaction. The record it supersedes in the file is
      // counted as obsolete.
      m_teUnflushedHwm.setTransactionInfo(trans, bAppliedTrans, bHwm, nSeqno);
      m_listUnflushedTEs.add(m_teUnflushedHwm);
      m_listUnflushedActions.add(UPDATE_HWM);
      m_cntUnflushedObsoleteFileTEs++;
    }
    else
    {
      TransactionEntry transEntry = new TransactionEntry(trans, bAppliedTrans, bHwm, nSeqno);
      m_listUnflushedTEs.add(transEntry);
      // A positive seqno on an applied non-HWM transaction marks it as partially applied, matching
      // the APPLIED_PARTIAL_TRANS flag set by the entry.
      if (nSeqno > 0 && bAppliedTrans)
        m_listUnflushedActions.add(UPDATE_PARTIAL);
      else if (bAppliedTrans)
        m_listUnflushedActions.add(ADD_APPLIED);
      else
        m_listUnflushedActions.add(ADD_ERROR);
    }
  }

  /**
   * Maintain HWM state after the row of this transaction has been updated.
   * 
   * @param trans transaction whose HWM will be maintained
   * @param nSeqno sequence number of the transaction whose HWM will be maintained
   * @param bAppliedTrans true if HWM trans will be applied to database
   * @param bPreviouslyAppliedTrans true if this transaction was recorded as applied before
   * @param bHwm true if this is the HWM transaction
   * @throws ApplyInterruptionException
   */
  @Override
  protected void updateTransactionRow(Transaction trans, int nSeqno, 
      boolean bAppliedTrans, boolean bPreviouslyAppliedTrans, boolean bHwm) 
  throws ApplyInterruptionException
  {
    // m_hwmTE and m_partialTE reflect the state as of the last flush or read. HWM or partial
    // changes still in the unflushed list are not seen by these checks.
    boolean bSameTranAsPriorHwm = false;
    boolean bSameTranAsPriorPartial = false;
    
    // see if the HWM transaction has the same id
    if (m_hwmTE != null && m_hwmTE.isInitialized())
    {
      bSameTranAsPriorHwm = (m_hwmTE.compareTo(trans) == 0);
    }
    
    // see if the partial transaction has the same id
    if (m_partialTE != null && m_partialTE.isInitialized() && !bSameTranAsPriorHwm)
    {
      bSameTranAsPriorPartial = (m_partialTE.compareTo(trans) == 0);
    }
    
    // if this is the prior HWM transaction but no longer the HWM, add
    // the transaction entry in the applied or error trans list.
    if (bSameTranAsPriorHwm && !bHwm)
    {
      TransactionEntry transEntry = new TransactionEntry(trans, bAppliedTrans, bHwm, nSeqno);
      m_listUnflushedTEs.add(transEntry);
      if (bAppliedTrans)
      {
        m_listUnflushedActions.add(ADD_APPLIED);
      }
      else
      {
        m_listUnflushedActions.add(ADD_ERROR);
      }
    }
    // if the same transaction is still the HWM, just update the unflushed HWM transaction
    else if (bSameTranAsPriorHwm && bHwm)
    {
      m_teUnflushedHwm.setTransactionInfo(trans, bAppliedTrans, bHwm, nSeqno);
      m_listUnflushedTEs.add(m_teUnflushedHwm);
      m_listUnflushedActions.add(UPDATE_HWM);
      m_cntUnflushedObsoleteFileTEs++;
    }
    // if the partially applied transaction is still partially applied, 
    // update the partial transaction entry
    else if (bSameTranAsPriorPartial && bAppliedTrans && nSeqno > 0)
    {
      TransactionEntry transEntry = new TransactionEntry(trans, bAppliedTrans, bHwm, nSeqno);
      m_listUnflushedTEs.add(transEntry);
      m_listUnflushedActions.add(UPDATE_PARTIAL);
      m_cntUnflushedObsoleteFileTEs++;
    }
    // otherwise clear the partially applied transaction entry, followed by an 
    // unflushed HWM entry or an entry for the applied or error list
    else if (bSameTranAsPriorPartial)
    {
      // add an unflushed entry without transaction to clear the partial transaction entry
      TransactionEntry templateEntry = new TransactionEntry(null, true, false, 0);
      // With no transaction it is written with id 0 and read back as uninitialized, which readFile
      // stores as m_partialTE and so clears it.
      m_listUnflushedTEs.add(templateEntry);
      m_listUnflushedActions.add(UPDATE_PARTIAL);
      m_cntUnflushedObsoleteFileTEs++;
      
      // append to this an unflushed update HWM entry
      if (bHwm)
      {
        m_teUnflushedHwm.setTransactionInfo(trans, bAppliedTrans, bHwm, nSeqno);
        m_listUnflushedTEs.add(m_teUnflushedHwm);
        m_listUnflushedActions.add(UPDATE_HWM);
        m_cntUnflushedObsoleteFileTEs++;
      }
      // add the current transaction in the applied or error list
      else
      {
        TransactionEntry transEntry = new TransactionEntry(trans, bAppliedTrans, bHwm, nSeqno);
        m_listUnflushedTEs.add(transEntry);
        if (bAppliedTrans)
          m_listUnflushedActions.add(ADD_APPLIED);
        else
          m_listUnflushedActions.add(ADD_ERROR);
      }
    }
    // otherwise remove the transaction entry from its list and add it again as 
    // HWM or in the applied or error list
    else
    {
      // if earlier trans was applied, then we need to remove it from the applied
      // trans list otherwise from the error list
      TransactionEntry templateEntry = new TransactionEntry(trans, true, false, 0);
      // The template is built as applied with seqno 0, so its flag is APPLIED_TRANS. For
      // REMOVE_ERROR it is written to the file as an applied record, and on replay that moves the
      // transaction out of the error map. For REMOVE_APPLIED it is not written at all.
      m_listUnflushedTEs.add(templateEntry);
      if (bPreviouslyAppliedTrans)
        m_listUnflushedActions.add(REMOVE_APPLIED);
      else
        m_listUnflushedActions.add(REMOVE_ERROR);
      m_cntUnflushedObsoleteFileTEs++;
      
      // append to this an unflushed update HWM entry
      if (bHwm)
      {
        m_teUnflushedHwm.setTransactionInfo(trans, bAppliedTrans, bHwm, nSeqno);
        m_listUnflushedTEs.add(m_teUnflushedHwm);
        m_listUnflushedActions.add(UPDATE_HWM);
        m_cntUnflushedObsoleteFileTEs++;
      }
      // add the current transaction in the applied or error list
      else
      {
        TransactionEntry transEntry = new TransactionEntry(trans, bAppliedTrans, bHwm, nSeqno);
        m_listUnflushedTEs.add(transEntry);
        if (bAppliedTrans)
          m_listUnflushedActions.add(ADD_APPLIED);
        else
          m_listUnflushedActions.add(ADD_ERROR);
      }
    }
  }
  

  /**
   * Maintain HWM state for the new HWM transaction.
   * 
   * @param trans transaction whose HWM will be maintained
   * @param nSeqno sequence number of the transaction whose HWM will be maintained
   * @param bAppliedTrans true if HWM trans will be applied to database
   * @throws ApplyInterruptionException
   */
  @Override
  protected void updateHwmTransactionRow(Transaction trans, int nSeqno, boolean bAppliedTrans) 
  throws ApplyInterruptionException
  {
    // record the new HWM entry to be written on the next flush
    m_teUnflushedHwm.setTransactionInfo(trans, bAppliedTrans, true, nSeqno);
    // m_teUnflushedHwm is one shared object, and it may be added to the unflushed list several
    // times before a flush. Every such slot holds the latest values, so each UPDATE_HWM written at
    // flush repeats the newest HWM. m_hwmTE copies the fields rather than keeping the object.
    m_listUnflushedTEs.add(m_teUnflushedHwm);
    m_listUnflushedActions.add(UPDATE_HWM);
    m_cntUnflushedObsoleteFileTEs++;
  }

  /**
   * Remove the transaction entry from the applied list, or from the error list in which
   * case the transaction entry is also written again as applied.
   * 
   * @param trans transaction whose HWM will be maintained
   * @param bPreviouslyApplied true if the transaction entry is in the applied list
   * @return number of rows deleted
   * @throws ApplyInterruptionException
   */
  @Override
  protected int deleteNewlyAppliedTransactionRow(Transaction trans, boolean bPreviouslyApplied) 
  throws ApplyInterruptionException
  {
    int nCntRowsDeleted = 0;
    // Written as an APPLIED_TRANS record unless the action is REMOVE_APPLIED. In the error case
    // the transaction is therefore written as applied twice: once for REMOVE_ERROR and once for
    // FLUSH_APPLIED. Both records count as obsolete. Either branch reports exactly one deleted
    // row.
    TransactionEntry templateEntry = new TransactionEntry(trans, true, false, 0);
    m_listUnflushedTEs.add(templateEntry);
    if (bPreviouslyApplied)
    {
      m_listUnflushedActions.add(REMOVE_APPLIED);
      nCntRowsDeleted = 1;
      m_cntUnflushedObsoleteFileTEs++;
    }
    else
    {
      m_listUnflushedActions.add(REMOVE_ERROR);
      TransactionEntry deletedTe = new TransactionEntry(trans, true, false, 0);
      m_listUnflushedTEs.add(deletedTe);
      m_listUnflushedActions.add(FLUSH_APPLIED);
      nCntRowsDeleted = 1;
      m_cntUnflushedObsoleteFileTEs += 2;
    }
    
    return nCntRowsDeleted;
  }
  
  /**
   * Delete the applied transactions at or before the HWM commit timestamp, and count
   * the applied HWM transaction if requested and older than the timestamp.
   * 
   * @param sHwmTimestamp timestamp of the hwm transaction
   * @param bIncludeAppliedHwmTran true if we should delete an applied HWM transaction entry 
   * @return number of applied transaction entries deleted
   * @throws ApplyInterruptionException
   */
  @Override
  protected int deleteAppliedTransUsingHwm(String sHwmTimestamp, boolean bIncludeAppliedHwmTran) throws ApplyInterruptionException
  {
    // count the HWM transaction entry only if it is initialized and an applied transaction
    int cntDeleted = 0;
    if (bIncludeAppliedHwmTran && m_hwmTE.isInitialized() && m_hwmTE.isApplied())
    {
      // Timestamps are compared as strings, so ordering is numeric only for equal lengths:
      // "9".compareTo("10") is positive. The HWM entry is counted only when it is strictly older,
      // and it is not removed.
      if (sHwmTimestamp.compareTo(m_hwmTE.getCommitTimestamp()) > 0)
      {
        cntDeleted++;
      }
    }
    
    // now remove the applied entries at or before the hwm timestamp and keep only
    // entries after the HWM timestamp  
    cntDeleted += removeAppliedEntries(sHwmTimestamp, false);
    
    if (LOG.isDebugEnabled())
    {
      LOG.logDebug(omniMessages.fileHwmRemApplied(new Object[]{cntDeleted}));
    }
    
    return cntDeleted;
  }
  
  /** Helper method to check whether a file exists.
   * It also closes the output stream to the hwm file.
   * 
   * @param bUseBackupFile true if we are checking a backup file
   * @return true if the chosen file exists and is not empty
   */
  private boolean fileExists(boolean bUseBackupFile)
  {
    // Close the output stream to the HWM file.
    close();
    
    File currFile = m_hwmFile;
    if (bUseBackupFile)
      currFile = m_hwmBackupFile;
    
    // close runs first so that buffered output is written out before the length is checked. A
    // zero-length file counts as absent.
    return currFile.exists() && currFile.length() != 0;

  }
  
  /** Helper method to open a file for reading transaction entries.
   * 
   * @param bUseBackupFile true if we are to read the backup file
   * @return transaction entry input reader, or null if the file is too small or cannot be opened
   * @throws ApplyInterruptionException
   */
  private FileHwmInputReader openInput(boolean bUseBackupFile) 
  throws ApplyInterruptionException
  {
    // Close the output stream to the HWM file.
    close();
    
    long fileSize;
    
    // use the backup file, if needed
    if (bUseBackupFile)
    {
      m_bReadingBackupFile = true;
      m_sHWMFilename = m_hwmBackupFile.getAbsolutePath();
      fileSize = m_hwmBackupFile.length();
      
      Object[] args =
      { m_sHWMFilename, m_hwmFile.getAbsolutePath() };
      LOG.logWarning(omniMessages.fileHwmUsingBackup(args));
    }
    else
    {
      m_bReadingBackupFile = false;
      m_sHWMFilename = m_hwmFile.getAbsolutePath();
      fileSize = m_hwmFile.length();
    }
    
    // A file shorter than one 24-byte entry is reported and null is returned, which
    // readTransactionEntries treats as not readable. A missing file has length 0 and ends here
    // too.
    if (fileSize < MINIMUM_SIZE_HWM_FILE)
    {
      Object[] msgArgs =
      { m_sHWMFilename, fileSize};
      LOG.logWarning(omniMessages.fileHwmInvalidFormat(msgArgs));
      return null;
    }
    
    if (LOG.isDebugEnabled())
    {
      Object[] msgArgs =
      { m_sHWMFilename, fileSize};
      LOG.logDebug(omniMessages.fileHwmOpeningFile(msgArgs));
    }
    
    FileHwmInputReader teReader = null;
    try
    {
      if (m_bReadingBackupFile)
        teReader = new FileHwmInputReader(m_hwmBackupFile);
      else
        teReader = new FileHwmInputReader(m_hwmFile);
    }
    catch (FileNotFoundException fnfe)
    {
      Object[] msgArgs =
      { m_sHWMFilename, fnfe.toString() };
      LOG.logWarning(omniMessages.fileHwmOpenError(msgArgs));
    }
    
    return teReader;
      
  }
  
  /** Helper method to open a file for writing transaction entries.
   */
  private void openOutput() throws ApplyInterruptionException
  {
    // ensure that the output stream to the HWM file is closed.
    close();

    m_sHWMFilename = m_hwmFile.getAbsolutePath();
    
    if (LOG.isDebugEnabled())
    {
      LOG.logDebug(omniMessages.fileHwmOpeningOutFile(new Object[]{m_sHWMFilename}));
    }

    try
    {
      // FileOutputStream without append truncates the file, which is why flushAll renames it first
      // when it has content.
      m_osFile = new BufferedOutputStream(new FileOutputStream(m_hwmFile));
    }
    catch (FileNotFoundException fnfe)
    {
      Object[] msgArgs =
      { m_sHWMFilename, fnfe.toString() };
      String sMsg = omniMessages.fileHwmOpenOutError(msgArgs);
      ApplyError applyError = new FileHwmApplyError(sMsg, 1);
      applyError.setObjectNameInError("ApplyMeter");
      throw new ApplyInterruptionException(applyError);
    }

    // reset the byte buffer to 0
    m_byteBuffer.position(0);
  }
  
  /** Helper method to read all of the transactions.
   * @throws ApplyInterruptionException
   */
  private void readTransactionEntries() throws ApplyInterruptionException
  {
    final boolean USE_NON_BACKUP_FILE = false;
    final boolean USE_BACKUP_FILE = true;
    boolean bValidHwmFile = false;
    
    FileHwmInputReader teReader = null;
    
    // if no valid files exists at all, we are done
    if (!fileExists(USE_NON_BACKUP_FILE) && !fileExists(USE_BACKUP_FILE))
      LOG.logInfo(omniMessages.fileHwmNoHwmFiles(null));
    else
    {
      // first we try to read the non-backup file
      teReader = openInput(USE_NON_BACKUP_FILE);
      
      if (teReader != null)
      {
        try
        {
          bValidHwmFile = readFile(teReader);
        }
        finally
        {
          teReader.close();
        }
      }
      
      // check if we cannot use the current file, then switch to backup file
      if (!bValidHwmFile)
      {
        // if the backup file cannot be opened, go on without it
        bValidHwmFile = true;
        // If the backup cannot be opened (missing or shorter than one entry), reading goes on as
        // valid with whatever state was read so far. The error is raised only when a backup was
        // opened and also failed to read.
        teReader = openInput(USE_BACKUP_FILE);
        if (teReader != null)
        {
          bValidHwmFile = false;
          try
          {
            bValidHwmFile = readFile(teReader);
          }
          finally
          {
            // ensure that the reader is closed
            teReader.close();
          }
        }
      }
      
      // if we could not use either the current file or the backup file quit
      if (!bValidHwmFile)
      {
        Object[] msgArgs =
        { m_hwmFile.getAbsolutePath(),  m_hwmBackupFile.getAbsolutePath() };
        String sMsg = omniMessages.fileHwmErrorRecover(msgArgs);
        ApplyError applyError = new FileHwmApplyError(sMsg, 2);
        applyError.setObjectNameInError("ApplyMeter");
        throw new ApplyInterruptionException(applyError);
      }
    }
   }

  /** Helper method to read all of the transactions from a file.
   * 
   * @param teReader
   * @return true if HWM file could be read successfully
   * @throws ApplyInterruptionException
   */
  private boolean readFile(FileHwmInputReader teReader) throws ApplyInterruptionException
  {
    boolean bMore = true;
    boolean bHwmRead = false;
    TransactionEntry te = null;
    boolean bReadEndFlush = false;
    boolean bFileOk = true;
    
    // Maintain maps of applied and error transactions by transaction id, so
    // a later entry of a transaction replaces an earlier one.
    
    Map<String, TransactionEntry> mapApplied = new HashMap<String, TransactionEntry>();
    // The file is replayed in order and each map is keyed by transaction id, so a later record for
    // a transaction replaces an earlier one. An applied record also removes the id from the error
    // map. An error record does not touch the applied map.
    Map<String, TransactionEntry> mapError = new HashMap<String, TransactionEntry>();

    while (bMore == true)
    {
      try
      {
        bMore = teReader.readNext();
      }
      catch (ApplyInterruptionException aie)
      {
        ApplyError ae = aie.getApplyError();
        ae.setObjectNameInError("ApplyMeter");
        throw aie;
      }

      // if we reach end of file, quit reading
      if (!bMore)
        continue;
      // check if last transaction entry is incomplete
      if (teReader.isIncompleteLastEntry())
      {
        // An incomplete entry is tolerated only after the end-of-flush-all marker, meaning a full
        // rewrite finished and only an appended flush was cut short. Before the marker it means
        // the rewrite itself was cut short. readFile then returns false and the backup file is
        // tried.
        bMore = false;
        // an incomplete last entry is tolerated only after the 
        // end-of-flush-all marker was read
        if (!bReadEndFlush)
        {
          LOG.logError(omniMessages.fileHwmIncompleteEntry(new Object[]
          { m_sHWMFilename }));
          bFileOk = false;
        }
        else
          bFileOk = isIncompleteEntryOk(teReader, te);
        continue;
      }
      
      // first read should be the HWM transaction entry 
      if (!bHwmRead)
      {
        // The first complete entry is taken as the HWM entry without its flags being checked.
        m_hwmTE.read(teReader);
        bHwmRead = true;
        continue;
      }
      
      // create a new transaction object for this transaction entry
      te = new TransactionEntry();
      te.read(teReader);
      
      // remember that the end-of-flush-all marker was read
      if (te.isEndFlushAll())
      {
        bReadEndFlush = true;
        continue;
      }
      
      // if it is the hwm transaction entry,  
      // put the previous hwm transaction in the error list, unless it is an applied trans
      if (te.isHwm())
      {
        // An earlier HWM that was an error transaction goes back to the error map. An earlier
        // applied HWM is kept in neither map.
        if (m_hwmTE != null && m_hwmTE.isInitialized()
            && !m_hwmTE.isApplied())
          mapError.put(m_hwmTE.getTransId(), m_hwmTE);
        // hwm is set to this transaction (note even if it is the same transaction) 
        m_hwmTE = te;
        // the HWM transaction is in neither map
        mapApplied.remove(te.getTransId());
        mapError.remove(te.getTransId());
      }
      // if it is a partially applied transaction save it
      else if (te.isTransPartialApplied())
        m_partialTE = te;
      // an entry without a transaction clears the partially applied transaction
      else if (!te.isInitialized())
        m_partialTE = te;
      // otherwise add it to the correct list
      else
      {
        // if this transaction was successfully applied, then add it to that
        // list and remove it from the error list, otherwise add it to the error list
        if (te.isApplied())
        {
          mapApplied.put(te.getTransId(), te);
          mapError.remove(te.getTransId());
        }
        else if (te.isInitialized())
          mapError.put(te.getTransId(), te);
      }
    }

    if (!bFileOk)
    {
      return false;
    }

    // store the applied list sorted and remove the entries at or before the HWM timestamp
    m_listAppliedTEs = new ArrayList<TransactionEntry>(mapApplied.values());
    // Entries are cut with bUpdateListNow true, so applied entries outside the HWM timestamp range
    // are dropped from the list at once and are left out of the next full rewrite.
    m_listAppliedTEs.sort(m_teComparator);
    if (m_hwmTE != null && m_hwmTE.isInitialized())
      removeAppliedEntries(m_hwmTE.getCommitTimestamp(), true);
    
    // sort the error list
    m_listErrorTEs = new ArrayList<TransactionEntry>(mapError.values());
    m_listErrorTEs.sort(m_teComparator);
    
    return true;
  }
  
  
  /** Helper method to check whether the incomplete last entry is okay? 
   * @param teReader
   * @param teLastRead last complete transaction entry read, may be null
   * @return true if incomplete last entry is okay
   * @throws ApplyInterruptionException
   */
  private boolean isIncompleteEntryOk(FileHwmInputReader teReader, TransactionEntry teLastRead) 
    throws ApplyInterruptionException
  {
    final boolean bMore;
    boolean bOk;
    try
    {
      bMore = teReader.readNext();
    }
    catch (ApplyInterruptionException aie)
    {
      ApplyError ae = aie.getApplyError();
      ae.setObjectNameInError("ApplyMeter");
      throw aie;
    }
    
      // more data after an incomplete entry means the file cannot be used
      if (bMore)
      {
        if (teLastRead != null)
        {
          Object[] msgArgs =
          { m_sHWMFilename, teLastRead.getTransId(), teLastRead.getCommitTimestamp() };
          LOG.logError(omniMessages.fileHwmIncompleteLastTranId(msgArgs));
        }
        else
        {
          Object[] msgArgs =
          { m_sHWMFilename };
          LOG.logError(omniMessages.fileHwmIncompleteUnExpectData(msgArgs));
        }
          bOk = false;
      }
      else // only the incomplete last entry is lost
      {
        if (teLastRead != null)
        {
          Object[] msgArgs =
          { m_sHWMFilename, teLastRead.getTransId(), teLastRead.getCommitTimestamp() };
          LOG.logWarning(omniMessages.fileHwmIncompleteLostTransId(msgArgs));
        }
        else
        {
          Object[] msgArgs =
          { m_sHWMFilename };
          LOG.logWarning(omniMessages.fileHwmIncompleteLost(msgArgs));
        }
        bOk = true;
      }
      return bOk;

  }
  
  
  
  
  /** Helper method to remove all of the applied entries whose commit timestamps are less than or 
   * same as the specified timestamp.
   * 
   * @param sCommitTimestamp timestamp before (or same) which all of the applied transactions should be removed  
   * @param bUpdateListNow true to remove the entries from the list now, false to add 
   *        unflushed removal entries instead
   * @return number of transaction entries removed
   */
  private int removeAppliedEntries(String sCommitTimestamp, boolean bUpdateListNow)
  {
    // The template uses id "0" and the given timestamp and serves only as a search key. A negative
    // result is turned into an insertion point, e.g. -3 becomes 2.
    Transaction templateTrans = new Transaction("0", m_nSrcServerId, sCommitTimestamp);
    TransactionEntry templateTe = new TransactionEntry(templateTrans, true, true, 0);
    int idxTe = Collections.binarySearch(m_listAppliedTEs, templateTe, m_teComparator);
    int cntRemoved = 0;
    if (idxTe < 0)
      idxTe = -idxTe -  1;
    if (idxTe > 0)
    {
      // walk down the list till we encounter an entry with smaller 
      // commit timestamp
      for (; idxTe > 0; idxTe--)
      {
        // Going down, stop at the first entry whose commit timestamp is smaller than
        // sCommitTimestamp. The entries in front of idxTe are the ones removed.
        TransactionEntry te = m_listAppliedTEs.get(idxTe-1);
        if (sCommitTimestamp.compareTo(te.getCommitTimestamp()) > 0)
        {
          break;
        }
      }
      cntRemoved = idxTe;
      for (; idxTe > 0; idxTe--)
      {
        if (bUpdateListNow)
        {
          // Removing index 0 cntRemoved times drops the leading entries, e.g. 3 removes the
          // entries at indexes 0, 1 and 2.
          m_listAppliedTEs.remove(0);
        }
        else
        {
          // These are queued from the highest index down and stay in m_listAppliedTEs until the
          // flush applies REMOVE_APPLIED.
          TransactionEntry te = m_listAppliedTEs.get(idxTe-1);
          // Add this transaction entry to the unflushed 
          // list so the next time the file is flushed these entries will be 
          // removed.
          m_listUnflushedTEs.add(te);
          m_listUnflushedActions.add(REMOVE_APPLIED);
          m_cntUnflushedObsoleteFileTEs++;
        }
      }
    }

    if (LOG.isDebugEnabled())
    {
      Object[] msgArgs = { cntRemoved, sCommitTimestamp };
      LOG.logDebug(omniMessages.fileHwmRemovedEntries(msgArgs));
    }
    
    return cntRemoved;
  }
  
  /** Helper method to remove a transaction entry from the sorted list.
   * 
   * @param listTe sorted list of transaction entries whose entry is to be removed
   * @param te transaction entry to be removed from the list
   * @throws ApplyInterruptionException
   */
  private void removeFromList(List<TransactionEntry> listTe, TransactionEntry te) throws ApplyInterruptionException
  {
    int idxTe = Collections.binarySearch(listTe, te, m_teComparator);
    // A removal always targets an entry already in the list. A miss interrupts the apply.
    if (idxTe < 0)
    {
      // entry to remove should be present in the list 
      Object[] msgArgs =
      { te.getCommitTimestamp(), te.getTransId() };
      String sMsg = omniMessages.fileHwmTransNotInList(msgArgs);
      ApplyError applyError = new FileHwmApplyError(sMsg, 3);
      applyError.setObjectNameInError("ApplyMeter");
      throw new ApplyInterruptionException(applyError);
    }
    listTe.remove(idxTe);
  }
  
  /** Helper method to insert a transaction entry into a sorted list.
   * 
   * @param listTe sorted input list of transaction entries in which the transaction entry will be inserted
   * @param transEntry transaction entry to be inserted into the list
   * @return index at which the transaction entry was inserted
   * @throws ApplyInterruptionException
   */
  private int insertIntoList(List<TransactionEntry> listTe, TransactionEntry transEntry) throws ApplyInterruptionException
  {
    // insert trans in the sorted order using binary search
    int insertionPoint = Collections.binarySearch(listTe, transEntry, m_teComparator);
    // A non-negative search result means an equal entry is already in the list. That breaks the
    // no-duplicates rule of the sorted lists and interrupts the apply.
    if (insertionPoint > -1)
    {
      // the same transaction entry must not be added twice to the in-memory list
      Object[] msgArgs =
      { transEntry.getCommitTimestamp(), transEntry.getTransId() };
      String sMsg = omniMessages.fileHwmErrorTransInList(msgArgs);
      ApplyError applyError = new FileHwmApplyError(sMsg, 3);
      applyError.setObjectNameInError("ApplyMeter");
      throw new ApplyInterruptionException(applyError);
    }
    // Converts the negative search result into the insertion point, e.g. -1 becomes 0.
    insertionPoint = -insertionPoint - 1;
    listTe.add(insertionPoint, transEntry);
    return insertionPoint;
  }

  
  /**
   * Flushes all of the in memory data structures used to store the transaction entries 
   * to the HWM file. The existing HWM file is backed up by renaming it to the backup file 
   * before it is written. A normal flush of the in memory transaction entries 
   * just appends to the open file.
   * @throws ApplyInterruptionException
   */
  private void flushAll() throws ApplyInterruptionException
  {
    if (LOG.isDebugEnabled())
    {
      LOG.logDebug(omniMessages.fileHwmFlushAll(new Object[]{m_sHWMFilename}));
    }
    
    // Close the output stream to the HWM file.
    close();
    
    // The old file becomes the backup only if it holds at least one complete 24-byte entry, so a
    // shorter file never replaces an existing backup. openOutput then truncates the HWM file.
    long fileSize = m_hwmFile.length();
    
    if (LOG.isDebugEnabled())
    {
      LOG.logDebug(omniMessages.fileHwmFileSize(new Object[]{fileSize}));
    }
  
    // we first rename the old file to a backup file
    if (fileSize >= MINIMUM_SIZE_HWM_FILE)
    {
      try
      {
        Files.move(m_hwmFile.toPath(), m_hwmBackupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      catch (IOException ioe)
      {
        Object[] msgArgs =
        { m_hwmFile.getAbsolutePath(), ioe.toString() };
        String sMsg = omniMessages.fileHwmErrorReWriteTrans(msgArgs);
        ApplyError applyError = new FileHwmApplyError(sMsg, 1);
        applyError.setObjectNameInError("ApplyMeter");
        throw new ApplyInterruptionException(applyError);
      }
    }
    
    // open the new HWM file for writing
    openOutput();
    
    // initialize the position in the buffer
    m_byteBuffer.position(0);

    // write the header record
    m_hwmTE.writeHeader(m_byteBuffer);
    // The header, HWM and partial entries take 24 bytes each, so the applied list starts at offset
    // 72. If the applied list is empty, those 72 bytes are still written at the end of flushList.
    int offset = TransactionEntry.TRANSACTION_ENTRY_SIZE;

    // write the hwm transaction entry
    m_hwmTE.write(m_byteBuffer);
    offset += TransactionEntry.TRANSACTION_ENTRY_SIZE;

    // write the partial transaction entry
    m_partialTE.write(m_byteBuffer);
    offset += TransactionEntry.TRANSACTION_ENTRY_SIZE;
    
    // write the applied trans list 
    flushList(m_listAppliedTEs, m_byteBuffer, offset);
    
    // reset the offset to 0
    m_byteBuffer.position(0);
    offset = 0;
    
    // write the error trans list 
    flushList(m_listErrorTEs, m_byteBuffer, offset);

    // flush the end-flushall marker
    TransactionEntry teEndFlush = new TransactionEntry();
    teEndFlush.setEndFlushAll();
    // The error list has left the buffer empty, so the marker goes in at offset 0 and the
    // following null flush writes its 24 bytes. Readers rely on the marker to tell a completed
    // rewrite from appended flush records.
    offset = flushTe(teEndFlush, m_byteBuffer, 0);
    
    // flush the buffer bytes 
    flushTe(null, m_byteBuffer, offset);
    
    try
    {
      m_osFile.flush();
    }
    catch (IOException ioe)
    {
      Object[] msgArgs =
      { m_sHWMFilename, ioe.toString() };
      String sMsg = omniMessages.fileHwmErrorReWriteTrans(msgArgs);
      ApplyError applyError = new FileHwmApplyError(sMsg, 1);
      applyError.setObjectNameInError("ApplyMeter");
      throw new ApplyInterruptionException(applyError);
    }

    // reset the unflushed list to be empty
    resetUnflushed();
    
    // now there are no obsolete transactions
    m_cntObsoleteFileTEs = 0;
  }

  /** Writes all of the transaction entries in the transaction entry list to the output 
   * stream
   * @param listTe
   * @param buffer
   * @param offset
   * @throws ApplyInterruptionException
   */
  private void flushList(List<TransactionEntry> listTe, ByteBuffer buffer, int offset) throws ApplyInterruptionException
  {
    for (TransactionEntry te : listTe)
    {
      offset = flushTe(te, buffer, offset);
    }
    
    // if there was an incomplete buffer write it to the file
    if (offset > 0)
      offset = flushTe(null, buffer, offset);
  }
  
  /** Applies the actions of the transaction entries to the in memory data and writes 
   * the transaction entries, except removed applied entries, to the output stream
   * @param listTe
   * @param listActions
   * @param buffer
   * @param offset
   * @throws ApplyInterruptionException
   */
  private void flushList(List<TransactionEntry> listTe, List<Integer> listActions, 
      ByteBuffer buffer, int offset) throws ApplyInterruptionException
  {
    int numTEs = listTe.size();
    for (int teIdx = 0; teIdx < numTEs; teIdx++)
    {
      TransactionEntry te = listTe.get(teIdx);
      // Actions are applied to the in-memory lists only here at flush time, so between flushes
      // those lists do not show pending changes. REMOVE_APPLIED entries are the only ones not
      // written to the file. When the file is replayed, an applied entry is dropped only by the
      // HWM timestamp cut in readFile or by the next full rewrite from the in-memory list.
      Integer teAction = listActions.get(teIdx);
      
      // add an entry to the applied trans list
      if (teAction.equals(ADD_APPLIED))
        insertIntoList(m_listAppliedTEs, te);
      // add an entry to the error trans list
      else if (teAction.equals(ADD_ERROR))
        insertIntoList(m_listErrorTEs, te);
      // update HWM flags value
      else if (teAction.equals(UPDATE_HWM))
        m_hwmTE.setTransactionInfo(te);
      // update partial TE 
      else if (teAction.equals(UPDATE_PARTIAL))
        m_partialTE.setTransactionInfo(te);
      // remove from applied trans list
      else if (teAction.equals(REMOVE_APPLIED))
        removeFromList(m_listAppliedTEs, te);
      // remove from error trans list
      else if (teAction.equals(REMOVE_ERROR))
        removeFromList(m_listErrorTEs, te);
      
      // write the trans entry to the output stream
      if (!teAction.equals(REMOVE_APPLIED))
        offset = flushTe(te, buffer, offset);
    }
    
    // if there was an incomplete buffer write it to the file
    if (offset > 0)
      offset = flushTe(null, buffer, offset);
  }

  /** Helper method to flush a transaction entry entry
   * @param te transaction entry object. If null, all of the bytes in the buffer 
   *        till the offset are flushed to the stream
   * @param buffer buffer to write to the output stream
   * @param offset offset in the buffer
   * @return new offset in the buffer
   * @throws ApplyInterruptionException
   */
  private int flushTe(TransactionEntry te, ByteBuffer buffer, int offset) 
    throws ApplyInterruptionException
  {
    
    // write the transaction entry to the buffer
    if (te != null)
    {
      te.write(buffer);
      offset += TransactionEntry.TRANSACTION_ENTRY_SIZE;
    }
    
    // if the buffer cannot take another entry or this is the last record, write to the file
    if (te == null || 
        offset + TransactionEntry.TRANSACTION_ENTRY_SIZE >= BUFFER_SIZE)
    {
      // With 24-byte entries and a 2040-byte buffer, the bytes are written once offset reaches
      // 2016 (84 entries), since 2016 + 24 >= 2040. So a write happens every 84 entries and the
      // 85th slot is never filled. Passing a null entry forces out whatever is buffered. Offset
      // and the ByteBuffer position must move together: te.write advances the position by 24 and
      // offset is raised by the same amount. Both are reset to 0 after bytes 0..offset are
      // written.
      try
      {
        m_osFile.write(buffer.array(), 0, offset);
        // reset the buffer position to 0
        buffer.position(0);
        offset = 0;
      }
      catch (IOException ioe)
      {
        String sMsg = omniMessages.fileHwmErrorFlushTrans(new Object[]{ioe.toString()});
        ApplyError applyError = new FileHwmApplyError(sMsg, 1);
        applyError.setObjectNameInError("ApplyMeter");
        throw new ApplyInterruptionException(applyError);
      }
    }
    
    return offset;
  }
  
  /** Resets the unflushed data to be empty
   */
  private void resetUnflushed()
  {
    // empty out the unflushed list
    m_teUnflushedHwm.setUnitialized();
    m_listUnflushedTEs.clear();
    m_listUnflushedActions.clear();
    m_cntUnflushedObsoleteFileTEs = 0;
  }
  
  /**
   * An instance of comparator for the transaction entry objects.
   */ 
  private class TEComparator implements Comparator<TransactionEntry>
  {
    /**
     * Compares the two transaction entries by their transactions; a null entry 
     * sorts first.
     * 
     * @param te1 1st transaction entry 
     * @param te2 2nd transaction entry
     * @return < 0 if te1 sorts before te2, == 0 if their transactions compare equal 
     *         and > 0 if te1 sorts after te2.
     */
    @Override
    public int compare(TransactionEntry te1, TransactionEntry te2)
    {
      if (te1 == null)
        return -1;
      if (te2 == null)
        return 1;
      // Both entries must hold a transaction, because compareTo dereferences m_trans. Entries
      // without one must never enter the sorted lists.
      return te1.compareTo(te2);
    }
  }

  /**
   * Each entry is 24 bytes: 8 for the id, 8 for the timestamp, 4 for the flags and 4 for the
   * seqno. The class is not static because read builds transactions with the enclosing meter's
   * m_nSrcServerId.
   */
  private class TransactionEntry
  {
    // transaction entry - 24 bytes
    static final int TRANSACTION_ENTRY_SIZE = 3 * 8;

    // the types of transaction flags
    /** Applied transaction that is the hwm */
    static final int APPLIED_HWM_TRANS = 1;
    /** Error transaction that is the hwm */
    static final int ERROR_HWM_TRANS = 2;
    /** Applied transaction that is not the hwm */
    static final int APPLIED_TRANS = 3;
    /** Error transaction that is not the hwm */
    static final int ERROR_TRANS = 4;
    /** Partially applied transaction */
    static final int APPLIED_PARTIAL_TRANS = 5;
    /** Marker written after all of the entries of a full rewrite of the file */
    static final int END_FLUSHALL_TRANS = 99;

    /** Transaction for the transaction entry */
    Transaction m_trans = null;
    
    /** Flags for the transaction entry */
    int m_applied = 0;
    
    /** Sequence number the applied transaction entry */
    int m_seqno = 0;

    TransactionEntry()
    {
    }
    
    TransactionEntry(Transaction trans, boolean bAppliedTrans, boolean bHwm, int nSeqno)
    {
      setTransactionInfo(trans, bAppliedTrans, bHwm, nSeqno);
    }
    
    void setEndFlushAll()
    {
      m_applied = END_FLUSHALL_TRANS;
    }
    
    boolean isEndFlushAll()
    {
      return m_applied == END_FLUSHALL_TRANS;
    }
    
    void setUnitialized()
    {
      m_trans = null;
      m_applied = 0;
    }
    
    boolean isInitialized()
    {
      return m_trans != null;
    }
    
    void setTransactionInfo(TransactionEntry te)
    {
      m_trans = te.m_trans;
      m_applied = te.m_applied;
      m_seqno = te.m_seqno;
    }
    
    void setTransactionInfo(Transaction trans, boolean bAppliedTrans, boolean bHwm, int nSeqno)
    {
      m_trans = trans;
      // Worked flags: applied and HWM gives APPLIED_HWM_TRANS whatever the seqno; applied, not
      // HWM, seqno 0 gives APPLIED_TRANS; applied, not HWM, seqno 3 gives APPLIED_PARTIAL_TRANS;
      // not applied and HWM gives ERROR_HWM_TRANS; otherwise ERROR_TRANS. The seqno is kept in
      // every case.
      m_seqno = nSeqno;
      // if applied and hwm
      if (bAppliedTrans && bHwm)
        m_applied = APPLIED_HWM_TRANS;
      else if (bAppliedTrans && nSeqno == 0)
        m_applied = APPLIED_TRANS;
      else if (bAppliedTrans)
        m_applied = APPLIED_PARTIAL_TRANS;
      else if (bHwm)
        m_applied = ERROR_HWM_TRANS;
      else
        m_applied = ERROR_TRANS;
    }
    
    /**
     * Entries with flag 0 or the end marker are not applied, so they fall into the error branch.
     */
    void setHwm(boolean bHwm)
    {
      // applied entries switch between the applied hwm and applied flags
      if (isApplied())
      {
        if (bHwm)
          m_applied = APPLIED_HWM_TRANS;
        else 
          m_applied = APPLIED_TRANS;
      }
      else if (isTransPartialApplied())
      {
        // partially applied entries keep their flags
      }
      // error entries switch between the error hwm and error flags
      else
      {
        if (bHwm)
          m_applied = ERROR_HWM_TRANS;
        else
          m_applied = ERROR_TRANS;
      }
    }
    
    boolean isHwm()
    {
      return (m_applied == APPLIED_HWM_TRANS || m_applied == ERROR_HWM_TRANS);
    }
    
    String getCommitTimestamp()
    {
      if (m_trans == null)
        return "0";
      return m_trans.getCommitTimestamp();
    }
    
    Transaction getTransaction()
    {
      return m_trans;
    }
    
    String getTransId()
    {
      if (m_trans == null)
        return "0";
      return m_trans.getTranId();
    }
    
    long getTransIdNumber()
    {
      if (m_trans == null)
        return 0;
      return m_trans.getNumTranId();
    }
    
    boolean isApplied()
    {
      return (m_applied == APPLIED_HWM_TRANS || m_applied == APPLIED_TRANS);
    }
    
    boolean isTransPartialApplied()
    {
      return m_applied == APPLIED_PARTIAL_TRANS;
    }
    
    boolean isErrorTransPartiallyApplied()
    {
      return (m_seqno > 0 && (m_applied == ERROR_TRANS || m_applied == ERROR_HWM_TRANS));
    }
    
    int getSeqno()
    {
      return m_seqno;
    }
    
    int compareTo(TransactionEntry te)
    {
      return m_trans.compareTo(te.m_trans);
    }
    
    int compareTo(Transaction trans)
    {
      return m_trans.compareTo(trans);
    }
    
    void read(FileHwmInputReader teReader)
    {
      String sTransId = teReader.getTranId();
      String sCommitTimestamp = teReader.getCommitTimestamp();
      m_applied = teReader.getApplied();
      m_seqno = teReader.getSeqno();
      
      // Id "0" is how write stores an entry without a transaction, so it reads back as
      // uninitialized.
      if (sTransId.equals("0"))
        m_trans = null;
      else
        m_trans = new Transaction(sTransId, m_nSrcServerId, sCommitTimestamp);

      if (LOG.isDebugEnabled())
      {
        Object args[] = {sCommitTimestamp, sTransId, "", "", null, m_seqno};
        if (m_applied == END_FLUSHALL_TRANS)
        {
          FileHwmMeter.LOG.logDebug(FileHwmMeter.omniMessages.fileHwmReadEndFlushAll(args));
        }
        else
        {
          args[2] = (m_applied == APPLIED_HWM_TRANS || m_applied == APPLIED_TRANS) ? 
              Boolean.TRUE : Boolean.FALSE;
          args[3] = (m_applied == ERROR_HWM_TRANS || m_applied == APPLIED_HWM_TRANS) ? 
              Boolean.TRUE : Boolean.FALSE;
          args[4] = (m_applied == APPLIED_PARTIAL_TRANS) ? Boolean.TRUE : Boolean.FALSE;

          FileHwmMeter.LOG.logDebug(FileHwmMeter.omniMessages.fileHwmReadEntry(args));
        }
      }
    }
    
    
    void write(ByteBuffer buffer)
    {
      if (m_trans != null)
      {
        buffer.putLong(m_trans.getNumTranId());
        String clippedTimestamp = m_trans.getCommitTimestamp();
        // A 20-character timestamp loses its last character before parsing, so
        // "12345678901234567890" is stored as 1234567890123456789. A long holds at most 19 digits.
        // Timestamps of any other length are parsed whole, and a non-numeric or out-of-range value
        // throws NumberFormatException.
        if (m_trans.getCommitTimestamp().length() == 20)
          clippedTimestamp = m_trans.getCommitTimestamp().substring(0, 19);
        buffer.putLong(Long.parseLong(clippedTimestamp));
        buffer.putInt(m_applied);
        buffer.putInt(m_seqno);
      }
      else
      {
        buffer.putLong(0);
        buffer.putLong(0);
        buffer.putInt(m_applied);
        buffer.putInt(0);
      }

      if (LOG.isDebugEnabled())
      {
        Object args[] = {
            m_trans == null ? "0" : m_trans.getCommitTimestamp(), 
            m_trans == null ? "0" : m_trans.getTranId(), 
            "", 
            "", 
            null, 
            m_seqno};
        if (m_applied == END_FLUSHALL_TRANS)
        {
          FileHwmMeter.LOG.logDebug(FileHwmMeter.omniMessages.fileHwmWriteEndFlushAll(args));
        }
        else
        {
          args[2] = (m_applied == APPLIED_HWM_TRANS || m_applied == APPLIED_TRANS) ? 
              Boolean.TRUE : Boolean.FALSE;
          args[3] = (m_applied == ERROR_HWM_TRANS || m_applied == APPLIED_HWM_TRANS) ? 
              Boolean.TRUE : Boolean.FALSE;
          args[4] = (m_applied == APPLIED_PARTIAL_TRANS) ? Boolean.TRUE : Boolean.FALSE;

          FileHwmMeter.LOG.logDebug(FileHwmMeter.omniMessages.fileHwmWriteEntry(args));
        }
      } 
    }

    void writeHeader(ByteBuffer buffer)
    {
      // The header puts -1 in the id, timestamp and flag fields and ERROR_HWM_TRANS in the seqno
      // slot. A flag of -1 matches none of the flag constants.
      buffer.putLong(-1L);
      buffer.putLong(-1L);
      buffer.putInt(-1);
      buffer.putInt(ERROR_HWM_TRANS);

      if (LOG.isDebugEnabled())
      {
        Object args[] = {"-1", "-1", "-1", "N/A", "N/A", ERROR_HWM_TRANS};
      
        FileHwmMeter.LOG.logDebug(FileHwmMeter.omniMessages.fileHwmWriteEntry(args));
      }
    }
  }
}
