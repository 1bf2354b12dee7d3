package norrabex.oe.applier.base;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/*
 * A reader class for a HWM flat file input.
 * <p>
 * This class assumes that the file has already been verified for existence, permissions, etc.,
 * since it will throw.
 * <p>
 * This class performs the following operations:
 * <ul><li>
 * Determines whether the file is a known format.
 * </li><li>
 * Reads a known format file entry by entry, each entry being a SYNC_ENTRY<br>
 * ...where SYNC_ENTRY is a set of elements that identifies a single SYNC transaction record.
 * </li></ul>
 *
 */
class FileSyncInputReader
   {
   /** omni message object for localization */
   private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

   /** drop log object */
   public static final OmniLogger LOG = OmniLogger.getOmniLogger(FileSyncInputReader.class);

   /**
    * Only one format is known: version 1, 32-byte entries, 2400-byte read buffer. 2400 / 32 = 75
    * entries per buffer. Keep BUFFER_SIZE a multiple of ENTRY_SIZE, because readNext treats bytes
    * left at the end of a buffer as an incomplete entry.
    */
   private final VersionParams[] m_versionParams = {new VersionParams(1, 32, 2400)};
   private final int MAX_NUM_VERSIONS = m_versionParams.length;

   /**
    * This is an index into m_versionParams, not the VERSION value. It is -1 when getVersionEntry
    * matched no known format.
    */
   private int m_entryVersionParams;  // the version that this reader will process

   private final File m_fileInput;
   private byte[] m_baBuffer;
   private ByteBuffer m_byteBuffer;
   private InputStream m_isFile;

   /** Current column values in processing file */
   private final SyncEntry m_currEntry = new SyncEntry();

   private int m_cntBytesInBuffer;
   private int m_nNextByte;
   private boolean m_bIncompleteEntry;

   /**
    * Structure of a single HWM entry
    */
   private class SyncEntry
      {
      int nSrcId;
      int nRequestId;
      short nSrc_or_tgt;
      boolean bCopy_cplt;
      String sEnd_ts;
      }

   /**
    * Aggregated information about the HWM file format version
    */
   private class VersionParams
      {
      final int VERSION;
      final int ENTRY_SIZE;
      final int HEADER_SIZE;
      final int BUFFER_SIZE;

      /**
       * @param nVersion version number of the format
       * @param nEntrySize size of one entry in bytes
       * @param nBufferSize size of the read buffer in bytes
       */
      VersionParams(int nVersion, int nEntrySize, int nBufferSize)
         {
         VERSION = nVersion; //  integral version number to process
         ENTRY_SIZE = nEntrySize; //  the size of a "record" in the file
         HEADER_SIZE = ENTRY_SIZE; //  header has same footprint
         BUFFER_SIZE = nBufferSize; //  this would generally be a multiple of the footprint
         }
      }

   /**
    * Constructor
    *
    * @param fileInput The HWM file to read.
    * @throws FileNotFoundException
    * @throws ApplyInterruptionException
    */
   FileSyncInputReader(File fileInput)
      throws FileNotFoundException, ApplyInterruptionException
      {
      m_fileInput = fileInput;
      m_entryVersionParams = getVersionEntry();
      }

   /**
    * Reads the next Sync entry and stores internal variables.  The getter methods
    * below query these internal variables for the caller.
    *
    * @see getSrcId()
    * @see getRequestId()
    * @see getSrcOrTgt()
    * @see isCopyComplete()
    * @see getEndTimestamp()
    *
    * @return true if a valid Sync entry was read
    * @throws ApplyInterruptionException
    */
   boolean readNext()
      throws ApplyInterruptionException
      {
      if (m_entryVersionParams == -1)
         {
         // not a known format: the file is rejected, as FileSyncMeter rejects an unusable file
         Object aoArgs[] = { m_fileInput.getAbsolutePath(), null };
         String sMsg = omniMessages.fileHwmErrorRecover(aoArgs);
         ApplyError applyError = new FileHwmApplyError(sMsg, 2);
         throw new ApplyInterruptionException(applyError);
         }
      // -1 is the end-of-stream result of InputStream.read, as stored by readBuffer.
      if (m_cntBytesInBuffer == -1)
         {
         return false; // at eof
         }
      int sizeEntry = m_versionParams[m_entryVersionParams].ENTRY_SIZE;
      // Refill when the buffer is used up, or when the previous call stopped on a partial entry.
      // The leftover partial bytes are then dropped, not joined to the next read.
      if ((m_nNextByte >= m_cntBytesInBuffer) || m_bIncompleteEntry || (m_cntBytesInBuffer == 0))
         {
         // buffer empty but not known if buffer is feof, or we have an incomplete entry
         if (!readBuffer())
            {
            return false; // no more data available
            }
         m_bIncompleteEntry = false;
         }
      //  validate the incoming buffer
      if (m_nNextByte + sizeEntry <= m_cntBytesInBuffer)
         {
         readNextSyncEntry();
         return true;
         }
      // else is an incomplete entry; we need to discard it
      m_bIncompleteEntry = true; // setup for later call to this method
      return false;
      }

   /** Read the source id of the entry */
   int getSrcId()
      {
      return m_currEntry.nSrcId;
      }

   /** Read the requestId of the entry */
   int getRequestId()
      {
      return m_currEntry.nRequestId;
      }

   /** Read the source or target attribute of the request */
   short getSrcOrTgt()
      {
      return m_currEntry.nSrc_or_tgt;
      }

   /** Read the copy complete flag of the request */
   boolean isCopyComplete()
      {
      return m_currEntry.bCopy_cplt;
      }

   /** Read the end timestamp of the entry */
   String getEndTimestamp()
      {
      return m_currEntry.sEnd_ts;
      }

   /** Query a flag indicating that the last transaction in the file is incomplete */
   boolean isIncompleteLastEntry()
      {
      // Set only when readNext returned false on a partial entry. It is cleared once a later
      // refill returns data.
      return m_bIncompleteEntry;
      }

   /** Close the reader */
   void close()
      {
      try
         {
         if (m_isFile != null)
            {
            m_isFile.close();
            m_isFile = null;
            }
         }
      catch (IOException e)
         {
         // ignored
         }
      }

   /**
    * Reads the header entry of the file and tries to determine the format of the file
    * @return The version if the file is a known format; <code>-1</code> if the file
    * isn't a known format.  The returned value identifies the position of the detected
    * version in the <code>m_versionParams</code> array.
    */
   private int getVersionEntry()
      throws ApplyInterruptionException, FileNotFoundException
      {
      int entryVersion = -1;
      long fileSize = m_fileInput.length();

      // starts from last version and decrement up to the first (oldest)
      for (int ve = MAX_NUM_VERSIONS - 1; (entryVersion == -1) && (ve >= 0); ve--)
         {
         VersionParams vParams = m_versionParams[ve];
         // Set before readNext so the header is parsed with this candidate's entry size. The
         // constructor then overwrites it with the returned index.
         m_entryVersionParams = ve;
         // validate minimum size
         if (fileSize < vParams.ENTRY_SIZE + vParams.HEADER_SIZE)
            {
            // A valid file holds the header plus at least one entry, so 32 + 32 = 64 bytes for
            // version 1.
            Object aoArgs[] = { m_fileInput.getAbsolutePath(), new Long(fileSize),
               new Integer(vParams.VERSION) };
            LOG.logWarning(omniMessages.fileHwmInvalidFormat(aoArgs));
            }
         else
            {
            m_isFile = new BufferedInputStream(new FileInputStream(m_fileInput));
            m_baBuffer = new byte[vParams.BUFFER_SIZE];
            m_byteBuffer = ByteBuffer.wrap(m_baBuffer);
            readBuffer();

            // Read first data entry which should be header
            if (vParams.HEADER_SIZE > 0)
               {
               // The header is the one written by FileSyncMeter.SyncMeterRow.writeHeader: both ids
               // -1, the version in the source/target slot, and a 20-character "-1" timestamp.
               readNext();
               // the following fields should be set to -1 for the header
               if ((m_currEntry.nSrcId == -1)
                  && (m_currEntry.nRequestId == -1)
                  && (m_currEntry.nSrc_or_tgt == vParams.VERSION)
                  && (m_currEntry.sEnd_ts.equals("-1                  ")))
                  {
                  // we can assume that the first entry is the header
                  entryVersion = ve;
                  if (LOG.isDebugEnabled())
                     {
                     Object aoArgs[] = { m_fileInput.getAbsolutePath(), new Integer(vParams.VERSION) };
                     LOG.logDebug("Hwm input file " + aoArgs[0] + " is version " + aoArgs[1]);
                     }
                  }
               }

            if (entryVersion == -1)
               {
               // No match, so the stream is released before the next, older candidate reopens the
               // file.
               close();
               }
            }
         }
      // On a match the stream stays open just past the header, so the first caller's readNext
      // returns the first data entry.
      return entryVersion;
      }

   /**
    * Reads the next buffer.
    *
    * @return true if data was read into the buffer; false at end of file.
    * @throws ApplyInterruptionException On read I/O error.
    */
   private boolean readBuffer()
      throws ApplyInterruptionException
      {
      // The position must return to 0 because readNextSyncEntry reads from the buffer position,
      // not from m_nNextByte.
      m_byteBuffer.position(0);
      m_cntBytesInBuffer = 0;
      m_nNextByte = 0;
      try
         {
         // This may fill less than the whole buffer. It returns -1 only at end of file.
         m_cntBytesInBuffer = m_isFile.read(m_baBuffer);
         if (LOG.isDebugEnabled())
            {
            LOG.logDebug(omniMessages.fileHwmReadBytes(new Object[] { new Integer(m_cntBytesInBuffer)
               }));
            }
         }
      catch (IOException e)
         {
         Object aoArgs[] = { m_fileInput.getAbsolutePath(), e.toString() };
         String sMsg = omniMessages.fileHwmErrorRead(aoArgs);
         ApplyError applyError = new FileHwmApplyError(sMsg, 1);
         throw new ApplyInterruptionException(applyError);
         }
      return (m_cntBytesInBuffer != -1) ? true : false;
      }

   /** Reads the entry from the buffer */
   private void readNextSyncEntry()
      {
      byte tsBytes[] = new byte[20];

      // Entry layout, big-endian as ByteBuffer defaults: int source id, int request id, short
      // source/target, short copy flag, 20 timestamp bytes. 4 + 4 + 2 + 2 + 20 = 32.
      m_currEntry.nSrcId = m_byteBuffer.getInt();
      m_currEntry.nRequestId = m_byteBuffer.getInt();
      m_currEntry.nSrc_or_tgt = m_byteBuffer.getShort();
      // Any value other than 1 reads as not complete, including the header's -1.
      m_currEntry.bCopy_cplt = (m_byteBuffer.getShort() == 1) ? true : false;
      m_byteBuffer.get(tsBytes, 0, 20);
      // Decoded with the platform default charset and not trimmed, so trailing spaces remain.
      m_currEntry.sEnd_ts = new String(tsBytes);

      // Keeps m_nNextByte in step with the buffer position for the bounds check in readNext.
      m_nNextByte = m_byteBuffer.position();
      }

   }
