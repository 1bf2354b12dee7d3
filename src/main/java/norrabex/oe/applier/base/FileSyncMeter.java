/*
 * Keeps the copy-phase status of sync requests in a binary file of fixed 32-byte rows, one per
 * source server and request. The rows live in a map keyed "srcId.requestId" between a full read
 * and a full rewrite. initial() loads the file through FileSyncInputReader into the map and sets
 * the inherited copy state for the current request. setBeginCopyPhase and setEndCopyPhase replace
 * the current request's row and call flushAll, which moves the old file to a .bkup name and writes
 * a header, every map row and an end-of-rows marker through a 1024-byte buffer. The output stream
 * is the only open state, and opening, flushing and the existence check each close it first.
 */
package norrabex.oe.applier.base;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelTargetType;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.AbstractSyncMeter;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Globals;

/**
 * Fields m_server, m_request, m_nTypeServer, m_owningComponent, m_bCopyComplete, m_bRequestInTable
 * and m_sEndTime come from AbstractSyncMeter; this class sets them from the constructor, the file
 * and the copy-phase setters.
 */
public class FileSyncMeter
   extends AbstractSyncMeter
   {
   /** omni message object for localization */
   private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

   /** drop log object */
   public static final OmniLogger LOG = OmniLogger.getOmniLogger(FileSyncMeter.class);

   /**
    * Starts null, so the constructor's comparison with it differs for any non-null model name, and
    * the file paths are built on construction.
    */
   protected String m_sModelName = null;

   /**
    * Output staging buffer; flushRow writes it out before position plus one row would reach 1024
    * bytes, so 32-byte puts never overflow it.
    */
   protected byte m_baBuffer[] = new byte[BUFFER_SIZE];
   protected ByteBuffer m_byteBuffer = ByteBuffer.wrap(m_baBuffer);

   protected OutputStream m_osFile = null;
   /**
    * Absolute path of the file while it is being read or written, used in log and error messages;
    * close() resets it to an empty string.
    */
   protected String m_sSyncFilename;

   /**
    * MessageFormat pattern filled with the server id and request number, e.g. server 7 and request
    * 42 give sync_meter_src7_req42.
    */
   protected static final String FILENAME_FORMAT = "sync_meter_src{0}_req{1}";

   protected File m_syncFile = null;
   protected File m_syncBackupFile = null;

   /**
    * In-memory copy of the file's rows, keyed "srcId.requestId" (e.g. "7.42"); flushAll writes
    * exactly these values, and a later row with the same key replaces an earlier one.
    */
   protected Map<String, SyncMeterRow> m_mapSyncRequests = new HashMap<String, SyncMeterRow>();

   /**
    * One row's size: openInput rejects anything smaller.
    */
   protected static final long MINIMUM_SIZE_HWM_FILE = 32L;
   protected static final int BUFFER_SIZE = 1024;
   /**
    * Twenty characters, "-1" and 18 spaces, so it fills the 20-byte timestamp field;
    * FileSyncInputReader compares the header's timestamp with this exact string.
    */
   protected static final String DEFAULT_TSTAMP = "-1                  ";

   protected class SyncMeterRow
      {
      /**
       * 4+4+2+2+20 bytes as written by write(); keeping every timestamp at 20 bytes keeps rows
       * aligned with FileSyncInputReader's 32-byte entries.
       */
      static final int ROW_SIZE = 32;
      static final String END_OF_ROWS = "EOF";

      int m_nSrcId;
      int m_nRequestId;
      short m_nSrc_or_tgt;
      boolean m_bCopy_cplt;
      String m_sEnd_ts;

      SyncMeterRow()
         {
         }

      SyncMeterRow(int nSrcId, int nRequestId, short nSrc_or_tgt, boolean bCopy_cplt,
         String sEnd_ts)
         {
         m_nSrcId = nSrcId;
         m_nRequestId = nRequestId;
         m_nSrc_or_tgt = nSrc_or_tgt;
         m_bCopy_cplt = bCopy_cplt;
         m_sEnd_ts = sEnd_ts;
         }

      void setEndFlushAll()
         {
         // Keeps the 20-character width: "EOF" followed by the last 17 characters of
         // DEFAULT_TSTAMP, all spaces.
         m_sEnd_ts = END_OF_ROWS + DEFAULT_TSTAMP.substring(END_OF_ROWS.length());
         }

      boolean isEOF()
         {
         // Trimming drops the padding, so the marker written by setEndFlushAll matches.
         return m_sEnd_ts.trim().equals(END_OF_ROWS);
         }

      String getEndTimestamp()
         {
         return m_sEnd_ts;
         }

      int getRequestId()
         {
         return m_nRequestId;
         }

      int getSrcId()
         {
         return m_nSrcId;
         }

      public boolean isCompleted()
         {
         return m_bCopy_cplt;
         }

      /**
       * Copies the current entry of the reader into this row.
       *
       * @param rowReader
       *
       * @see FileSyncInputReader#readNext()
       */
      void read(FileSyncInputReader rowReader)
         {
         // The reader's getters return the entry decoded by its last successful readNext, so this
         // must follow a call that returned true.
         m_nSrcId = rowReader.getSrcId();
         m_nRequestId = rowReader.getRequestId();
         m_nSrc_or_tgt = rowReader.getSrcOrTgt();
         m_bCopy_cplt = rowReader.isCopyComplete();
         m_sEnd_ts = rowReader.getEndTimestamp();
         }

      void write(ByteBuffer buffer)
         {
         buffer.putInt(m_nSrcId);
         buffer.putInt(m_nRequestId);
         buffer.putShort(m_nSrc_or_tgt);
         // Stored as a short 1 or 0; the reader decodes only 1 as complete.
         int nCplt = m_bCopy_cplt ? 1 : 0;
         buffer.putShort(Integer.valueOf(nCplt).shortValue());
         // The timestamp bytes are written with no padding, so a timestamp must encode to 20 bytes
         // for the row to stay 32 bytes long.
         buffer.put(m_sEnd_ts.getBytes());
         }

      void writeHeader(ByteBuffer buffer)
         {
         // Header row: ids -1, the short 1 and DEFAULT_TSTAMP are what FileSyncInputReader checks
         // to recognise format version 1; the copy-flag short -1 reads back as not complete.
         buffer.putInt(-1);
         buffer.putInt(-1);
         buffer.putShort((short) 1);
         buffer.putShort((short) -1);
         buffer.put(DEFAULT_TSTAMP.getBytes());
         }

      }

   /**
    * @param nTypeServer server type
    * @param owningComponent the owning OE component
    * @param sModelName OE current model name
    */
   public FileSyncMeter(OmniServer server, Request request, short nTypeServer,
      OeComponentIF owningComponent, String sModelName)
      {
      m_server = server;
      m_request = request;
      m_nTypeServer = nTypeServer;
      m_owningComponent = owningComponent;

      if (!sModelName.equals(m_sModelName))
         {
         Object aoArgs[] = { new Integer(m_server.getServerId()), m_request.getRequestNumber() };
         String sSyncFilename = MessageFormat.format(FILENAME_FORMAT, aoArgs);

         // The path joins the kernel target setting's SYNC_REQUEST value with a model- and
         // host-specific name built from the formatted base name.
         SettingsEntry entry = SettingsFactory.getInstance().getKernelTargetSettings()
            .getSetting(KernelTargetType.SYNC_REQUEST);

         sSyncFilename = entry.getValue() + File.separator + Globals.constructFileNameFromModel(
            sModelName, server.getParentHost().getLabel(), sSyncFilename);

         // Primary data file, and the backup that flushAll renames it to before rewriting.
         m_syncFile = new File(sSyncFilename + ".file");
         m_syncBackupFile = new File(sSyncFilename + ".bkup");
         m_sSyncFilename = "";
         }
      m_sModelName = sModelName;
      }

   /**
    * {@inheritDoc}
    */
   @Override
   public void initial()
      throws ApplyInterruptionException
      {
      // Must run before either copy-phase setter: flushAll rewrites the file from the map alone,
      // so rows not loaded here are absent from the first rewrite.
      queryRequestStatus();
      }

   @Override
   public void setBeginCopyPhase()
      throws ApplyInterruptionException
      {
      int nSrcId = m_server.getServerId();
      int nRequestId = m_request.getRequestNumber();
      boolean bCopyComplete = false;
      // Same key form as readMeterFile, e.g. server 7 and request 42 give "7.42".
      String sKey = Integer.toString(nSrcId) + "." + Integer.toString(nRequestId);

      // Both branches leave a fresh row under the key with copy flag false and the default
      // timestamp.
      SyncMeterRow curRow = m_mapSyncRequests.get(sKey);
      if (curRow != null)
         {
         SyncMeterRow newRow = new SyncMeterRow(nSrcId, nRequestId, (short) m_nTypeServer,
            bCopyComplete, DEFAULT_TSTAMP);
         m_mapSyncRequests.replace(sKey, newRow);
         }
      else
         {
         curRow = new SyncMeterRow(nSrcId, nRequestId, (short) m_nTypeServer, bCopyComplete,
            DEFAULT_TSTAMP);
         m_mapSyncRequests.put(sKey, curRow);
         }
      // The file is rewritten before the inherited state changes, so the end-of-rows entry written
      // by flushAll carries the earlier m_bCopyComplete value.
      flushAll();
      m_bCopyComplete = false;
      m_bRequestInTable = true;
      m_sEndTime = "";
      }

   @Override
   public void setEndCopyPhase(String sEndTimestamp)
      throws ApplyInterruptionException
      {
      int nSrcId = m_server.getServerId();
      int nRequestId = m_request.getRequestNumber();
      boolean bCopyComplete = true;

      String sKey = Integer.toString(nSrcId) + "." + Integer.toString(nRequestId);

      // As in setBeginCopyPhase, either branch stores a fresh row, here marked complete and
      // carrying the caller's timestamp.
      SyncMeterRow curRow = m_mapSyncRequests.get(sKey);
      if (curRow != null)
         {
         SyncMeterRow newRow = new SyncMeterRow(nSrcId, nRequestId, (short) m_nTypeServer,
            bCopyComplete, sEndTimestamp);
         m_mapSyncRequests.replace(sKey, newRow);
         }
      else
         {
         curRow = new SyncMeterRow(nSrcId, nRequestId, (short) m_nTypeServer, bCopyComplete,
            sEndTimestamp);
         m_mapSyncRequests.put(sKey, curRow);
         }
      flushAll();
      m_bCopyComplete = true;
      m_bRequestInTable = true;
      m_sEndTime = sEndTimestamp;

      Object aoArgs[] = { sEndTimestamp, m_request.getRequestID() };
      LOG.logInfo(omniMessages.smSettingCopyTs(aoArgs));
      }

   /**
    * Reads the sync file into memory and sets the copy state of the current request.
    * @throws ApplyInterruptionException
    */
   protected void queryRequestStatus()
      throws ApplyInterruptionException
      {
      boolean bValidHwmFile = false;
      // A missing or zero-length file means no recorded requests: the map stays as it is and no
      // error is raised.
      if (!fileExists())
         {
         LOG.logInfo(omniMessages.strmNoSyncFiles(null));
         }
      else
         {
         // Null comes back for a file under 32 bytes or one that cannot be opened, and both lead
         // to the recovery error below.
         FileSyncInputReader rowReader = openInput();

         if (rowReader != null)
            {
            try
               {
               bValidHwmFile = readMeterFile(rowReader);
               }
            finally
               {
               // Closes the reader's input stream even when reading throws.
               rowReader.close();
               }
            }

         if (!bValidHwmFile)
            {
            // The exception argument of the message is null; only the path identifies the failure.
            Exception ex = null;
            Object aoArgs[] = { m_syncFile.getAbsolutePath(), ex };
            String sMsg = omniMessages.fileHwmErrorRecover(aoArgs);
            ApplyError applyError = new FileHwmApplyError(sMsg, 2);
            applyError.setObjectNameInError("SyncMeter");
            throw new ApplyInterruptionException(applyError);
            }
         }

      String sKey = Integer.toString(m_server.getServerId())
         + "."
         + Integer.toString(m_request.getRequestNumber().intValue());

      // With no row for this request the inherited fields keep whatever values they held.
      SyncMeterRow curRow = m_mapSyncRequests.get(sKey);
      if (curRow != null)
         {
         m_sEndTime = curRow.getEndTimestamp();
         m_bRequestInTable = true;
         m_bCopyComplete = curRow.isCompleted();
         }

      // an 18-character timestamp is padded to the 20-character form
      if (m_sEndTime == null)
         {
         m_sEndTime = "";
         }
      // An 18-character value gains "00" to reach 20 characters; values of other lengths,
      // including the space-padded default, pass unchanged.
      if (m_sEndTime.length() == 18)
         {
         m_sEndTime = m_sEndTime + "00";
         }
      Object aoArgs[] = { m_sEndTime };
      LOG.logInfo(omniMessages.smLastCopyEndTs(aoArgs));
      }

   /**
    * Opens the specified sync meter file and wraps an FileSyncInputReader around it for reading.
    * @return The reader, or null if the file is too small or cannot be opened.
    * @throws ApplyInterruptionException
    */
   protected FileSyncInputReader openInput()
      throws ApplyInterruptionException
      {
      // Closing the output stream first pushes its buffered bytes into the file before it is
      // measured and read.
      close();

      // Check for the file and ensure that it isn't empty.
      long fileSize = 0L;

      m_sSyncFilename = m_syncFile.getAbsolutePath();

      fileSize = m_syncFile.length();

      // Fewer than 32 bytes cannot hold even a header; FileSyncInputReader further needs a header
      // plus one entry (64 bytes) and otherwise reports an unknown format, which throws on the
      // first readNext.
      if (fileSize < MINIMUM_SIZE_HWM_FILE)
         {
         Object aoArgs[] = { m_sSyncFilename, new Long(fileSize) };
         LOG.logWarning(omniMessages.fileHwmInvalidFormat(aoArgs));
         return null;
         }

      if (LOG.isDebugEnabled())
         {
         Object aoArgs[] = { m_sSyncFilename, new Long(fileSize) };
         LOG.logDebug(omniMessages.fileHwmOpeningFile(aoArgs));
         }

      // Create a FileSyncInputReader object.
      // Notice: The constructor reads the header and determines the file format, and therefore,
      // may throw an ApplyInterruptionException.
      FileSyncInputReader rowReader;
      try
         {
         // The constructor opens the file and reads its header entry, so I/O errors there surface
         // as ApplyInterruptionException, not as a null return.
         rowReader = new FileSyncInputReader(m_syncFile);
         }
      catch (FileNotFoundException e)
         {
         Object aoArgs[] = { m_sSyncFilename, e.toString() };
         LOG.logWarning(omniMessages.fileHwmOpenError(aoArgs));
         return null;
         }
      return rowReader;
      }

   public void close()
      {
      if (LOG.isDebugEnabled())
         {
         if (m_osFile != null)
            {
            LOG.logDebug(omniMessages.fileHwmClosingFile(new Object[] { m_sSyncFilename,
               new Long(m_syncFile.length()) }));
            }
         }
      try
         {
         if (m_osFile != null)
            {
            m_osFile.close();
            m_osFile = null;
            }
         }
      catch (IOException e)
         {
         Object aoArgs[] =
            { m_sSyncFilename, e.toString() };
         LOG.logWarning(omniMessages.fileHwmErrorClosingFile(aoArgs));
         }
      finally
         {
         // Runs even when close fails, so later messages never carry the closed file's path.
         m_sSyncFilename = "";
         }
      }

   /**
    * Test for existence of sync file.
    * @return Status of file existence.
    */
   protected boolean fileExists()
      {
      // Closing first pushes pending output into the file so the length test sees the written
      // size.
      close();
      File currFile = m_syncFile;  // the primary
      // A zero-length file is treated as not existing.
      if ((currFile.exists()) && (currFile.length() != 0))
         {
         return true;
         }
      return false;
      }

   /**
    * Loads the sync meter file into memory for processing.
    */
   protected boolean readMeterFile(FileSyncInputReader rowReader)
      throws ApplyInterruptionException
      {
      boolean bMore = true;
      SyncMeterRow curRow = null;
      boolean bReadEof = false;
      boolean bFileOk = true;

      while (bMore)
         {
         try
            {
            // The reader consumed the header in its constructor, so the first call returns the
            // first data row; an unknown format throws here and the error is tagged SyncMeter
            // before rethrowing.
            bMore = rowReader.readNext();
            }
         catch (ApplyInterruptionException e)
            {
            ApplyError ae = e.getApplyError();
            ae.setObjectNameInError("SyncMeter");
            throw e;
            }

         // A false return ends the loop through the while test, at end of file or when the reader
         // meets a trailing partial entry.
         if (!bMore)
            {
            continue;
            }

         if (rowReader.isIncompleteLastEntry())
            {
            bMore = false;
            if (!bReadEof)
               {
               LOG.logError(omniMessages.fileHwmIncompleteEntry(new Object[] { m_sSyncFilename }));
               bFileOk = false; // need to rebuild the file
               }
            continue;
            }

         curRow = new SyncMeterRow();
         curRow.read(rowReader);
         // The end-of-rows marker is not stored; reading continues, so any rows after it are still
         // loaded.
         if (curRow.isEOF())
            {
            bReadEof = true;
            continue;
            }

         String sKey = Integer.toString(curRow.getSrcId()) + "."
            + Integer.toString(curRow.getRequestId());

         // A later row with the same key overwrites an earlier one.
         m_mapSyncRequests.put(sKey, curRow);
         }

      if (!bFileOk)
         {
         return false;
         }
      return true;
      }

   /**
    * Writes all sync entries held in memory back to the sync file.
    * The current file is first moved to the backup file.
    *
    * @throws ApplyInterruptionException
    */
   protected void flushAll()
      throws ApplyInterruptionException
      {
      if (LOG.isDebugEnabled())
         {
         LOG.logDebug(omniMessages.fileHwmFlushAll(new Object[] { m_sSyncFilename }));
         }
      // flush any output buffers and close file.
      close();

      long fileSize = m_syncFile.length();
      if (LOG.isDebugEnabled())
         {
         LOG.logDebug(omniMessages.fileHwmFileSize(new Object[] { new Long(fileSize) }));
         }

      // Only a file holding at least one row is moved to the backup name; a shorter one is left
      // for openOutput to truncate.
      if (fileSize >= 32L)
         {
         m_syncFile.renameTo(m_syncBackupFile);
         }

      openOutput();
      m_byteBuffer.position(0);

      Collection<SyncMeterRow> syncRows = m_mapSyncRequests.values();
      Iterator<SyncMeterRow> rowIter = syncRows.iterator();
      SyncMeterRow curRow = null;
      // Ids -1 keep the marker's key apart from real rows; its copy flag is m_bCopyComplete as it
      // stands at this moment.
      SyncMeterRow eofRow = new SyncMeterRow(-1, -1, (short) 1, m_bCopyComplete,
         DEFAULT_TSTAMP);
      // The header is written once, before the rows and the end-of-rows entry. Rows come out in
      // HashMap order, which is undefined.
      eofRow.writeHeader(m_byteBuffer);
      // The header occupies the first 32 bytes, so row writing starts at offset 32.
      int offset = SyncMeterRow.ROW_SIZE;
      while (rowIter.hasNext())
         {
         curRow = rowIter.next();
         offset = flushRow(curRow, m_byteBuffer, offset);
         }

      // output an end-of-rows entry
      eofRow.setEndFlushAll();
      offset = flushRow(eofRow, m_byteBuffer, offset);

      try
         {
         // Writes what the last flushRow left, e.g. header, two rows and the marker leave 128
         // bytes.
         if (offset > 0)
            {
            flushFile(m_byteBuffer, offset);
            }
         // The stream stays open after this; the next close() releases it.
         m_osFile.flush();
         }
      catch (IOException e)
         {
         Object aoArgs[] =
            { m_sSyncFilename, e.toString() };
         String sMsg = omniMessages.fileHwmErrorReWriteTrans(aoArgs);
         ApplyError applyError = new FileHwmApplyError(sMsg, 1);
         applyError.setObjectNameInError("SyncMeter");
         throw new ApplyInterruptionException(applyError);
         }
      }

   protected int flushRow(SyncMeterRow row, ByteBuffer buffer, int offset)
      throws ApplyInterruptionException
      {
      if (row != null)
         {
         row.write(buffer);
         offset = buffer.position();
         }

      // Writes the buffer once another row would reach 1024 bytes: the header and 30 rows bring
      // the position to 992, and 992 + 32 = 1024 triggers a write that resets the offset to 0; a
      // null row forces a write.
      if ((row == null) || ((offset + SyncMeterRow.ROW_SIZE) >= BUFFER_SIZE))
         {
         offset = flushFile(buffer, offset);
         }
      return offset;
      }

   protected int flushFile(ByteBuffer buffer, int offset)
      throws ApplyInterruptionException
      {
      try
         {
         // Writes bytes 0 up to offset of the backing array and rewinds, so a successful call
         // returns 0.
         m_osFile.write(buffer.array(), 0, offset);
         buffer.position(0);
         offset = 0;
         }
      catch (IOException e)
         {
         String sMsg = omniMessages.fileHwmErrorFlushTrans(new Object[] { e.toString() });
         ApplyError applyError = new FileHwmApplyError(sMsg, 1);
         applyError.setObjectNameInError("SyncMeter");
         throw new ApplyInterruptionException(applyError);
         }
      return offset;
      }

   /**
    * Opens the sync file for writing, replacing its contents.
    * @throws ApplyInterruptionException
    */
   protected void openOutput()
      throws ApplyInterruptionException
      {
      close();

      m_sSyncFilename = m_syncFile.getAbsolutePath();

      if (LOG.isDebugEnabled())
         {
         LOG.logDebug(omniMessages.fileHwmOpeningOutFile(new Object[] { m_sSyncFilename }));
         }
      try
         {
         // FileOutputStream without append truncates an existing file, so every flushAll writes
         // the whole content again.
         m_osFile = new BufferedOutputStream(new FileOutputStream(m_syncFile)); // always overwrite;
         }
      catch (FileNotFoundException e)
         {
         Object aoArgs[] =
            { m_sSyncFilename, e.toString() };
         String sMsg = omniMessages.fileHwmOpenOutError(aoArgs);
         ApplyError applyError = new FileHwmApplyError(sMsg, 1);
         applyError.setObjectNameInError("SyncMeter");
         throw new ApplyInterruptionException(applyError);
         }
      // Rewinds the staging buffer so the next write starts at byte 0.
      m_byteBuffer.position(0);
      }

   }
