/*
 * Reads fixed-size high-water-mark entries from a binary file in buffered chunks. The constructor
 * probes the file against the known entry layouts, newest first, and leaves the stream open on the
 * one that matches. readNext then decodes one entry at a time into a single reused current entry
 * and refills the buffer when it runs out. The getters return that entry until the next call, and
 * close releases the stream.
 */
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

class FileHwmInputReader {

	private static final OmniMessages omniMessages =
			MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG =
			OmniLogger.getOmniLogger(FileHwmInputReader.class);

	private class TEntry {
		String sTransId;        // Long encoded in a String
		String sCommitTimestamp; // Long encoded in a String
		int nApplied;
		int nSeqno;
	}

	private class VersionParams {
		final int VERSION;
		final int ENTRY_SIZE;
		final int BUFFER_SIZE;
		final int HEADER_SIZE;

		VersionParams(int nVersion, int nEntrySize, boolean bHeader, int nBufferSize) {
			VERSION = nVersion;
			ENTRY_SIZE = nEntrySize;
			if (bHeader) {
				HEADER_SIZE = ENTRY_SIZE;
			} else {
				HEADER_SIZE = 0;
			}
			BUFFER_SIZE = nBufferSize;
		}
	}

	/**
	 * Version 1 entries are 20 bytes (two longs and an int) with no header. Version 2 entries are
	 * 24 bytes, adding a sequence int, and the file begins with a header entry of the same size.
	 * Each buffer holds 100 entries of its version.
	 */
	private final VersionParams[] m_versionParams = {
		new VersionParams(1, 20, false, 2000),
		new VersionParams(2, 24, true, 2400)
	};

	private final int MAX_NUM_VERSIONS = m_versionParams.length;

	private int m_entryVersionParams;

	private final File m_fileInput;
	private byte[] m_baBuffer;
	private ByteBuffer m_byteBuffer;
	private InputStream m_isFile;
	private final TEntry m_currEntry = new TEntry();
	private int m_cntBytesInBuffer;
	private int m_nNextByte;
	private boolean m_bIncompleteEntry;

	private int m_nNumEntries;

	FileHwmInputReader (File fileInput)
									throws FileNotFoundException,
										   ApplyInterruptionException {
		m_fileInput = fileInput;
		m_entryVersionParams = getVersionEntry();
	}

	/**
	 * Read the next hwm entry from the file
	 * @return true if there is an entry
	 * @throws ApplyInterruptionException if read error
	 */
	boolean readNext() throws ApplyInterruptionException {
		// readBuffer stores -1 once the stream reports end of file, so every later call stops
		// here.
		if (m_cntBytesInBuffer == -1) {
			// Already read last buffer - no more data
			return false;
		}
		int sizeEntry = m_versionParams[m_entryVersionParams].ENTRY_SIZE;
		// A refill happens when the buffer is used up, when the previous call found only part of
		// an entry, or when nothing has been read yet.
		if ((m_nNextByte >= m_cntBytesInBuffer) ||
				(m_bIncompleteEntry ||
				  (m_cntBytesInBuffer == 0))) {
			// Need to read next chunk of input file
			boolean bMore = readBuffer();
			if (! bMore) {
				return false;
			} else {
				m_bIncompleteEntry = false;
			}
		}
		// With 24-byte entries and a full 2400-byte buffer, the last entry starts at byte 2376 and
		// ends exactly at 2400, so it is read. A trailing 10 bytes fail this test and mark the
		// entry incomplete.
		if ((m_nNextByte + sizeEntry) <= m_cntBytesInBuffer) {
			readNextTEntry();
			return true;
		} else {
			// Not enough bytes in the buffer for another entry - probably EOF
			m_bIncompleteEntry = true;
			return false;
		}
	}

	int getEntrySize() {
		return m_versionParams[m_entryVersionParams].ENTRY_SIZE;
	}

	String getTranId() {
		return m_currEntry.sTransId;
	}

	String getCommitTimestamp() {
		return m_currEntry.sCommitTimestamp;
	}

	int getApplied() {
		return m_currEntry.nApplied;
	}

	int getSeqno() {
		return m_currEntry.nSeqno;
	}

	boolean isIncompleteLastEntry() {
		return m_bIncompleteEntry;
	}

	void close() {

		try {
			if (m_isFile != null) {
				m_isFile.close();
				m_isFile = null;
			}
		} catch (IOException e) {
			// Errors on close are ignored
		}
	}

	private int getVersionEntry()
						throws ApplyInterruptionException, FileNotFoundException {
		int entryVersion = -1;
		long fileSize = m_fileInput.length();

		for (int ve = MAX_NUM_VERSIONS - 1; (entryVersion == -1) && (ve >= 0); ve--) {
			VersionParams vParams = m_versionParams[ve];
			// readNext and readNextTEntry look up the layout through this field, so it must point
			// at the candidate before the header is read.
			m_entryVersionParams = ve; // Needed for readNext() logic
			// A file shorter than one entry plus the header cannot be this version: that is 48
			// bytes for version 2 and 20 for version 1.
			if (fileSize < (vParams.ENTRY_SIZE + vParams.HEADER_SIZE)) {
				// File size too small for this file version
				Object[] args = { m_fileInput.getAbsolutePath(), new Long(fileSize),
						new Integer(vParams.VERSION) };
				LOG.logWarning(omniMessages.fileHwmInvalidFormat(args));
				continue;
			}

			// Each attempt opens a fresh stream and a buffer sized for this version, so every
			// probe starts from the first byte of the file.
			m_isFile = new BufferedInputStream(new FileInputStream(m_fileInput));
			m_baBuffer = new byte[vParams.BUFFER_SIZE];
			m_byteBuffer = ByteBuffer.wrap(m_baBuffer);
			readBuffer();
			// Version 1 has no header to check, so it is accepted whenever the file is large
			// enough. Because the loop runs newest first, it acts as the fallback.
			if (vParams.HEADER_SIZE == 0) {
				// File version has no header - assume it is this version
				entryVersion = ve;
				LOG.logInfo(omniMessages.fileHwmViFormat(
								new Object[] {m_fileInput.getAbsolutePath()}));
			} else if (vParams.HEADER_SIZE > 0) {
				// The version 2 header is an entry whose transaction id, commit timestamp and
				// applied count are all -1 and whose sequence number holds the version.
				readNext(); // Read first record which should be header
				if (m_currEntry.sTransId.equals("-1") &&
						m_currEntry.sCommitTimestamp.equals("-1") &&
						m_currEntry.nSeqno == vParams.VERSION &&
						m_currEntry.nApplied == -1) {
					entryVersion = ve;
					if (LOG.isDebugEnabled()) {
						Object[] args = {m_fileInput.getAbsolutePath(), new Integer(vParams.VERSION) };
						LOG.logDebug("Hwm input file " + args[0] + " is version " + args[1]);
					}
				}
			}
			// A rejected candidate closes its stream so the next, older layout reopens the file.
			// On a match the stream stays open, and for version 2 the header has already been
			// consumed.
			if (entryVersion == -1) {
				close();
			}
		}
		return entryVersion;
	}

	/**
	 * Read the hwm input file into the internal buffer
	 * @return true if there is data read
	 * @throws ApplyInterruptionException
	 */
	private boolean readBuffer() throws ApplyInterruptionException {
		m_byteBuffer.position(0);
		m_cntBytesInBuffer = 0;
		m_nNextByte = 0;
		try {
			// InputStream.read fills up to the buffer length, may return fewer bytes, and returns
			// -1 at end of file.
			m_cntBytesInBuffer = m_isFile.read(m_baBuffer);
			if (LOG.isDebugEnabled()) {
				LOG.logDebug(omniMessages.fileHwmReadBytes(new Object[] { new Integer(m_cntBytesInBuffer)}));
			}
		} catch (IOException e) {
			Object[] args = { m_fileInput.getAbsolutePath(), e.toString() };
			String sMsg = omniMessages.fileHwmErrorRead(args);
			ApplyError applyError =
					new FileHwmApplyError(sMsg, FileHwmApplyError.IO_ERROR);
			throw new ApplyInterruptionException(applyError);
		}
		return m_cntBytesInBuffer != -1 ? true : false;
	}

	private void readNextTEntry() {
		long transId;
		long commitTimestamp;

		// ByteBuffer reads big-endian by default. The position moves 8, 8 and 4 bytes, plus 4 more
		// for the version 2 sequence number, which adds up to ENTRY_SIZE.
		transId = m_byteBuffer.getLong();
		commitTimestamp = m_byteBuffer.getLong();
		m_currEntry.nApplied = m_byteBuffer.getInt();
		m_currEntry.nSeqno = 0;
		if (m_versionParams[m_entryVersionParams].VERSION == 2) {
			m_currEntry.nSeqno = m_byteBuffer.getInt();
		}
		m_currEntry.sTransId = Long.toString(transId);
		m_currEntry.sCommitTimestamp = Long.toString(commitTimestamp);
		// Only 19-digit values get the extra digit, so 1234567890123456789 becomes
		// 12345678901234567890. Shorter values are left unchanged.
		if(m_currEntry.sCommitTimestamp.length() == 19){ // need a padding 0 for back compatibility
          m_currEntry.sCommitTimestamp += "0";
		}
		// This keeps m_nNextByte at the same offset as the buffer position, and readNext relies on
		// that value to check whether the next entry fits.
		m_nNextByte += m_versionParams[m_entryVersionParams].ENTRY_SIZE;
		m_nNumEntries++;
	}
}
