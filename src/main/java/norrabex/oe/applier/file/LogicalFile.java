package norrabex.oe.applier.file;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import norrabex.data.DataRow;
import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.metadata.CSVFileTable;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.AlertHandler;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Encapsulates an <i>entire</i> logical file, which may be composed of zero, one, 
 * or more actual physical files on disk, depending on rollover settings.
 * <p>
 * Note that this class is instantiated per target file, not per source table.  
 * A source table can map to multiple files -- but each file handles rows from one
 * and only one table.
 */
public final class LogicalFile extends Observable {

    private static final OmniMessages OMNI_MESSAGES = MessageLoader.getInstance().getOmniMessages();
    
	/**
	 * Logger.
	 */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(LogicalFile.class);
    
    /**
     * The originating request.
     */
    private final Request m_request;
    
    
    /**
     * The properties for the file.
     */
    private final CSVTargetFileProperties m_fileProps;
    
    /**
     * The timestamp for this logical file (don't confuse with the timestamp for
     * each physical file).
     */
    private final String m_sTimestampFileCreated;
    
    /**
     * The current file being processed.
     */
    private PhysicalFile m_currFile = null;
       
    /**
     * Applier statistics for this logical file (not to be confused with the 
     * statistics on the physical files).
     */
    private LogicalFileStatistics m_fileStats = null;
    
    /**
     * Timer used for rollovers (if defined to be time-at-tod or per interval).
     */
    private Timer m_rolloverTimer = null;
    
    /**
     * The time task that signals when the timer has expired.
     */
    private FileRolloverTimerTask m_rolloverTimerTask = null;
    
    /**
     * The file handler (for this applier run) that is responsible for any action
     * on a file after it has been closed (such as TPT processing).
     */
    private FileHandler m_fileHandler;
    
    /**
     * Timestamps in file names are in this format.
     */
    public static final String TIMESTAMP_FORMAT_STR = "yyyyMMddHHmmss";
    
    private long m_lWhenLastRowWritten = 0;
    
	private final boolean m_bFastRepToBeUsed;
	
	private String m_sLastRowInfofile; 
	
	private boolean m_bCaughtUpWithApply;
	 
	private String m_sCurTransactionID = null;
	private String m_sTranIDofLastRowWritten;
	private String m_sCurCommitTime = null;
	private String m_sCommitTimeOfLastRowWritten;
	private long m_nCurSeq = 0;
	private long m_nSequenceNoOfLastRowWritten;
	
	private FileReader m_lastRowInfoFileReader;
	private BufferedReader m_bufferedReader;
	private boolean m_bRollingOver;
	private final Lock m_rolloverLock;
	private final int m_ntaskLag;
	private final int m_ntaskInterval;
	private final String m_sLastFileNotProcessed;
	private long m_nRowsInFileFromPrevRun ;
	private int m_nSeqNoOfFileFromPrevRun ;
	private OeComponentIF m_applier; 
	private String m_sTPTDelimiter;
 
    
    /**
     * Constructor.
     * 
     * @param request       the originating request
     * @param fileProps     the properties defined for the file, according to the
     *                      policies (filename, directory, rollover settings, etc.)
     * @param rolloverTimer the timer for rolling over the files, based on the
     *                      time-of-day (tod), or according to some periodic 
     *                      interval
     * @param observerRolloverTimeouts  the listener for alerting the logical file
     *                                  that the timer had expired and that the
     *                                  logical file needs to be rolled over (i.e. 
     *                                  closed and a new phsyical file opened with
     *                                  the same name and incrementing seqno). 
     */
	@SuppressWarnings("deprecation")
	LogicalFile(OmniServer tgtServer, Request request, CSVTargetFileProperties fileProps, 
            Timer rolloverTimer, Observer observerRolloverTimeouts, 
            OeComponentIF applier, int ntaskLag, int ntaskInterval) {
        m_request = request;
        m_fileProps = fileProps;
        m_rolloverLock = new ReentrantLock();
        m_bRollingOver = false;
        m_ntaskLag = ntaskLag;
        m_ntaskInterval = ntaskInterval;
        m_nRowsInFileFromPrevRun = 0;
        m_nSeqNoOfFileFromPrevRun = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(TIMESTAMP_FORMAT_STR);
        // One timestamp is taken at construction and shared by every physical file of this logical
        // file.
        m_sTimestampFileCreated = formatter.format(new Date());
        
        /*
         * A. Validate
         */            
        
        //  a1. display rollover setting
        displayFileRolloverSetting();

        
        //  a3. timers
        verifyRolloverTimerObserver(fileProps, rolloverTimer, observerRolloverTimeouts);
        // The observer is added only after the check above, which throws IllegalStateException for
        // a null timer or observer.
        addObserver(observerRolloverTimeouts);  //    add the observer (coordinator) to the list of those tracking a timer event
        
        m_rolloverTimer = rolloverTimer;
        m_rolloverTimerTask = new FileRolloverTimerTask(this);
        m_applier = applier; 
        //    a4. create file-handler used throughout the lifetime of the applier
        m_fileHandler = FileHandler.getInstance(tgtServer, request, this, applier);
        // The cast requires the request to be a RepRequest. Fast replication is used only when the
        // request asks for it and the target server is Teradata; every m_sLastRowInfofile,
        // m_sLastFileNotProcessed and TPT step below depends on this flag.
        m_bFastRepToBeUsed = ((RepRequest) m_request).isFastRepToBeUsed() && 
				tgtServer.isTeradata();
		if ( m_bFastRepToBeUsed )
		{
		    
			// The record file names are the target name plus a suffix, e.g. path /data and name
			// CUST give /data/CUSTLRW.txt and /data/CUSTPREV.txt.
			m_sLastRowInfofile = m_fileProps.getTargetFilePath() +  "/" +  m_fileProps.getTargetFileName() +
						"LRW.txt";
			m_sLastFileNotProcessed = m_fileProps.getTargetFilePath() + "/" + m_fileProps.getTargetFileName() +
						"PREV.txt";

            ComponentProperties properties = ComponentProperties.getInstance();
            CSVFileTable fileMetadata = m_fileProps.getCSVFileTable();

            m_sTPTDelimiter = properties.getTeradataLoadDelimiter(tgtServer.getServerId(), 
                ((RepRequest)m_request).getRequestNumber(), 0);
			
			int nRolloverLimit = properties.getFastRepRowLimit(tgtServer.getServerId(), 
			    ((RepRequest)m_request).getRequestNumber(), fileMetadata.getTableId());
			
			// A limit of -1 falls back to 50000 rows per file.
			if(nRolloverLimit == -1) {
				nRolloverLimit = 50000;
			}
			LOG.logInfo("Setting TPT rollover row size limit to "+nRolloverLimit);
			
			// roll over on row count
			fileMetadata.setRollover(4, " ",nRolloverLimit );

		}
		else
		{
			m_sLastRowInfofile = null;
			m_sLastFileNotProcessed = null;
			m_sTPTDelimiter = null;
		}
	}
    
	/**
	 * This is used without rollover timers. The timer fields stay null and m_sTPTDelimiter stays
	 * unset, and the fast-replication row limit is not applied.
	 */
	@SuppressWarnings("deprecation")
	LogicalFile(OmniServer tgtServer, Request request, CSVTargetFileProperties fileProps, 
			OeComponentIF applier)	{
		
		m_request = request;
        m_fileProps = fileProps;
        m_rolloverLock = new ReentrantLock();
        m_bRollingOver = false;
        m_ntaskLag = 0;
        m_ntaskInterval = 0;
        m_nRowsInFileFromPrevRun = 0;
        m_nSeqNoOfFileFromPrevRun = 0;
        SimpleDateFormat formatter = new SimpleDateFormat(TIMESTAMP_FORMAT_STR);
        m_sTimestampFileCreated = formatter.format(new Date());
        
        /*
         * A. Validate
         */            
        
        //  a1. display rollover setting
        displayFileRolloverSetting();

        
        //  a3. no timers
     
		m_applier = applier; 
        //    a4. create file-handler used throughout the lifetime of the applier
        m_fileHandler = FileHandler.getInstance(tgtServer, request, this, applier);
        m_bFastRepToBeUsed = ((RepRequest) m_request).isFastRepToBeUsed() && 
				tgtServer.isTeradata();
		if ( m_bFastRepToBeUsed )
		{
			m_sLastRowInfofile = m_fileProps.getTargetFilePath() +  "/" +  m_fileProps.getTargetFileName() +
						"LRW.txt";
			m_sLastFileNotProcessed = m_fileProps.getTargetFilePath() + "/" + m_fileProps.getTargetFileName() +
						"PREV.txt";
		}
		else
		{
			m_sLastRowInfofile = null;
			m_sLastFileNotProcessed = null;
		}
	}
	
    /**
     * Gets the properties defined for the logical file.
     * 
     * @return the non-null file properties
     */
    CSVTargetFileProperties getFileProperties() {
        return m_fileProps;
    }
    
    /**
     * Gets the applier statistics for this logical file (not to be confused with 
     * the statistics for the individual physical files).
     * 
     * @return the non-null logical file statistics, or <tt>null</tt> if the file
     *         has not yet been opened (in which case, the statistics object would
     *         not get instantiated until the <tt>open()</tt> call)
     */
    LogicalFileStatistics getFileStatistics() {
        return m_fileStats;
    }
    
    /**
     * Gets the timestamp string used with all the physical files that are part
     * of this logical file.
     * 
     * @return timestamp according to <tt>yyyyMMddHHmmss</tt> format
     */ 
    String getFileTimestamp() {
        return m_sTimestampFileCreated;
    }
    
    /**
     * Gets the name of the target logical file specified in its properties, 
     * according to the format for specifying the file (e.g. a customer table
     * file may have been defined as <tt>CUSTOMERS_&C_&t</tt>.)
     *  
     * @return the name of the logical file
     */
    String getTargetFileName() {
        return m_fileProps.getTargetFileName();
    }
        
    /**
     * Opens the logical file associated with this instance and its first 
     * physical file, and starts any rollover timers.
     * <p>
     * With fast replication, a file left unprocessed by the previous run is
     * processed first.
     * 
     * @throws FileApplyException if unable to open
     */
    void open() throws FileApplyException {
        if (LOG.isDebugEnabled()) {
            LOG.logDebug(OMNI_MESSAGES.fileOpeningLogicalFile(new Object[]{getTargetFileName()}));
        }
        
        // A second open() while a physical file is open is rejected.
        if(isOpen()) {
            Object[] args = new Object[]{getFullLogicalFileName(m_fileProps)};
            String sMsg = OMNI_MESSAGES.fsFileAlreadyOpen(args);
            throw new FileApplyException(sMsg);
        }
        
        //    Step 1: verify target directory 
        verifyTargetFileDirectory();
        
        //    Step 2:  create the logical file's statistics
        m_fileStats = new LogicalFileStatistics();
        
        //    Step 3: initialize the file handler
        m_fileHandler.initialize();

		// replaced by the timestamp of the file from the previous run, if any
        String sPrevTimestamp = m_sTimestampFileCreated;
        if(m_bFastRepToBeUsed) {

            //  3a. check if previous file remaining and process it.
        	String sPrevFileNotProcessed = getPrevFileNotProcessed();
        	
    		if(sPrevFileNotProcessed!=null)
    		{
    	       // the previous file is processed as non-restartable
    			boolean bOldRestartable = m_applier.isComponentRestartable();

    			// The previous run's file is processed with the applier marked not restartable;
    			// the old setting is restored afterwards.
    			m_applier.setComponentRestartable(false);

    			processFileFromPreviousRun(sPrevFileNotProcessed);
    			if ( m_currFile != null)
    			{
	    			// deleteOldFiles then receives the previous run's file timestamp instead of
	    			// this run's.
	    			sPrevTimestamp =  m_currFile.getFileTimestamp();
	     		    LOG.logInfo("setting timestamp from prevfile " + m_currFile.getFileName() +
	                    " timestamp " + sPrevTimestamp );
    			}
    			m_applier.setComponentRestartable(bOldRestartable);
    		}
    		else
    		{
                LOG.logInfo(" No file to process from previous run");
    		}
        }
       
		// delete old files only if the request asks for it,
		// using the time stamp from the previous file
		if(m_bFastRepToBeUsed && (( RepRequest) m_request).isDelOldFiles() ){
            LOG.logInfo("Deleting old files for TPT timestamp="+sPrevTimestamp);
			m_fileHandler.deleteOldFiles(sPrevTimestamp);
		}
		
        //  Step 4: open the (first) physical file 
        openPhysicalFile(false);

        //  Step 5: turn the timers on (if any are defined)
        if (m_fileProps.isRolloverOnTime()) {
            setTimerForTOD();
        }
        else if (m_fileProps.isRolloverOnInterval()) {
            setTimerForInterval();
        }
		// The fast-replication timer uses the task lag and interval from the constructor. The
		// last-row record is read so that rows already written by an earlier run are skipped.
		if(m_bFastRepToBeUsed) {
	        if (m_rolloverTimer != null && m_rolloverTimerTask != null) {
	            setTimerForInterval();
	        }
			getLastRowWrittenInfo();
		}
    }
    
    /**
     * Indicates whether this logical file is <i>logically</i> open -- and if so, 
     * means that at least one of its physical files is also open.
     * 
     * @return <tt>true</tt> if logically open; <tt>false</tt> if logically closed.
     */
    boolean isOpen() {
        return (m_currFile != null && m_currFile.isOpen());
    }
    
    /**
     * Flushes all data on the current physical file.
     * 
     * @throws FileApplyException if an error occurs while trying to flush all data
     *                            in the physical file
     */
    void flush() throws FileApplyException {
        // This requires an open physical file; m_currFile is null before open().
        m_currFile.flush();
    }
    
    /**
     * Checks to see if this logical file is ready to be rolled over (if the
     * size limit or the time limit has been reached and no rollover is in
     * progress).  This requires that the logical file be open in the first
     * place -- if not, it cannot be rolled over.
     * 
     * @return <tt>true</tt> if the logical file is logically open and ready to
     *         be rolled over; <tt>false</tt>, otherwise.
     */
    boolean isReadyToRollover() {
    	// The log line dereferences m_currFile, so this must only be called after open().
    	LOG.logInfo(" Checking to see if we are ready for rollover for file " + m_currFile.getFileName());
        return isOpen() && (m_currFile.hasReachedSizeLimit() || 
                            m_currFile.hasReachedTimeLimit()) && !isRollingOver(); 
    }
	

    /**
     * Indicates that this logical file has reached its maximum time (either if
     * time-of-day has been reached or if it is past its timed interval). 
     */
    void setTimeLimitReached() {
    	if(m_bFastRepToBeUsed){
    		String sFileName = m_currFile.getFileName();  
    		long lCurrentTime = System.currentTimeMillis();

    		// With fast replication a timed rollover only happens when a row was written since the
    		// last rollover (0 means none) and no row has arrived for more than 5000 ms. This
    		// avoids cutting a file in the middle of a burst of rows.
    		if((lCurrentTime - m_lWhenLastRowWritten) > 5000 && 
        			m_lWhenLastRowWritten != 0) {
        		// tryLock skips this timer tick instead of waiting when a row-driven rollover
        		// holds the lock. The lock is reentrant, so observers notified on this thread can
        		// take it again.
        		if(m_rolloverLock.tryLock()){
		    		LOG.logInfo("Reached the end of the time limit and now must rollover file "+sFileName );
		    		m_currFile.setTimeLimitReached(); 
		    		setChanged();
		    		notifyObservers(); 
		    		m_rolloverLock.unlock();
        		}else {
		    		LOG.logInfo("Reached the end of the time limit but rollover blocked for file "+sFileName );
        		}
        	}
        } else {
    		// Without fast replication every timer expiry signals a rollover, with no idle check.
    		m_currFile.setTimeLimitReached(); 
    		setChanged();
    		notifyObservers();  
    	}
    }
    
    /**
     * Rolls over this logical file (i.e. closes the current physical file and 
     * creates a new physical file with the same name and an increased seqno).
     * 
     * @throws FileApplyException if an error occurs while trying to roll over
     *                            the physical file
     */
    void rollover() throws FileApplyException {
        rolloverPhysicalFile(); 
    }

    /**
     * Closes this logical file.
     * <p>
     * With fast replication the current physical file is closed without being
     * processed; otherwise it is closed and handed to the file handler.
     * 
     * @throws FileApplyException if an error occurs while closing the physical
     *                            file
     * @param bEraseFile  <code>true</code> if the file is to be removed ("erased")
     *                    and <code>false</code> if it is to be retained (e.g. 
     *                    batch (re-)load, and periodic rollover)
     */
    void close(boolean bEraseFile) throws FileApplyException {
        // With fast replication the bEraseFile argument is not used.
        if(m_bFastRepToBeUsed){
        	this.closeForEOR();
        } else {
        	this.closeNoEOR(bEraseFile);
        }
    }
    
    void closeNoEOR(boolean bEraseFile) throws FileApplyException {
        //    Step 1: stop the timer for rolling the physical file (but don't
        //            turn it off)
        if (m_rolloverTimerTask != null) {
            m_rolloverTimerTask.cancel();
            deleteObservers();  //    stop listening for the logical file to be rolled over -- we're closing it
        }
        
        //    Step 2: close the current physical file
        closePhysicalFile(bEraseFile); 
        // Without fast replication, an empty physical file flagged as last is opened and closed at
        // once, so the handler gets it after the data file. This also raises the physical file
        // count in the logged statistics.
        if(m_bFastRepToBeUsed){
            openPhysicalFile(false);
        } else {
            openPhysicalFile(true);
        }
        closePhysicalFile(false);
                
        //    Step 3: close the file-handler (ensuring that any AWE finishes, for example)  
        m_fileHandler.terminate();
        
        //    Step 4: log info and raise as alert after having closed
        Object[] args = new Object[]{getTargetFileName(), m_request.getLabel(), 
                new Long(m_fileStats.getTotalRowsWritten()), 
                new Integer(m_fileStats.getNumPhysicalFiles())
        };
        String sMsg = OMNI_MESSAGES.fsLogFileCloseStats(args);
        LOG.logInfo(sMsg);
        AlertHandler.getInstance().notifyAlert(sMsg);
    }
    
    void closeForEOR() throws FileApplyException {
        //    Step 1: stop the timer for rolling the physical file (but don't
        //            turn it off)
        if (m_rolloverTimerTask != null) {
            m_rolloverTimerTask.cancel();
            deleteObservers();  //    stop listening for the logical file to be rolled over -- we're closing it
        }
        
        // With fast replication the file is closed but not queued to the handler. Its name is
        // recorded instead, so the next open() processes it first.
        closePhysicalFileForEOR();
        
        if(m_bFastRepToBeUsed){
        	recordLastFileNotProcessed(m_currFile.getFileName());
        }
                
        //    Step 3: close the file-handler (ensuring that any AWE finishes, for example)  
        m_fileHandler.terminate();
        
        //    Step 4: log info and raise as alert after having closed
        Object[] args = new Object[]{getTargetFileName(), m_request.getLabel(), 
                new Long(m_fileStats.getTotalRowsWritten()), 
                new Integer(m_fileStats.getNumPhysicalFiles())
        };
        String sMsg = OMNI_MESSAGES.fsLogFileCloseStats(args);
        LOG.logInfo(sMsg);
        AlertHandler.getInstance().notifyAlert(sMsg);
    }
    
    /**
     * Writes the data contained in the row to the current physical file and
     * rolls the file over if its size limit has been reached.
     *  
     * @param applierRow    the (row) data to transfer to the current physical 
     *                      file
     * @throws FileApplyException if an error occurs while writing the row data
     *                            to the current physical file
     */
    void writeRow(FileApplierRow applierRow) throws FileApplyException {
    	m_sCurTransactionID = applierRow.getTransactionInfo().getTransaction().getTranId(); 
    	m_sCurCommitTime = applierRow.getTransactionInfo().getTransaction().getCommitTimestamp();
	    m_nCurSeq = applierRow.getTransactionInfo().getSequence();
    	
    	/////////////////////////////////////////////
		// For truncation with no journal mappings
		////////////////////////////////////////////
		if ( applierRow.getOriginalDataRow().getRowOperation() == DataRow.ROWOP_TRUNCATE 
			&&  m_bFastRepToBeUsed && !m_fileProps.hasJournalMapping())
		{
			 // The truncate row itself is not written. Its transaction fields were set above, so
			 // closing the file records this row as the last one written.
			 rolloverPhysicalFileAndDelete();
			 return;
		}
		    
	    // Skipped rows still update the idle time and the size-limit check below.
	    if(!alreadyWritten()){ 
		        m_currFile.writeRow(applierRow);
	    }

        if(m_bFastRepToBeUsed){
        	m_lWhenLastRowWritten = System.currentTimeMillis();
        } 
        if(m_currFile.hasReachedSizeLimit()) {
            rolloverPhysicalFile();
        }
    }
    
    /**
     * Creates and opens a new physical file (using the same name, plus 
     * incrementing seqno) and records it in the statistics.
     * 
     * @throws FileApplyException if unable to physically create a new file
     */
    private void openPhysicalFile(boolean bLastFile) throws FileApplyException {
        // Seqnos continue from the statistics. If they report 3, the new file gets 4, including
        // after a previous-run file was registered with its own seqno.
        int nextFileSeqno = m_fileStats.getCurrentFileSeqno() + 1;
        //    Step 1: create the actual physical file
        m_currFile = PhysicalFile.createInstance(nextFileSeqno, m_sTimestampFileCreated, this, 
                bLastFile, m_bFastRepToBeUsed, m_sTPTDelimiter);

        m_currFile.open();
        m_fileStats.addNewPhysicalFile(m_currFile.getFileSeqno());
        
    }
    
    /**
     * Create the physical file from the one that was not processed during
     * the previous run and hand it to the file handler for processing.
     * 
     * @throws FileApplyException if unable to physically create a new file
     */
    private void processFileFromPreviousRun(String sFileName) throws FileApplyException {
		LOG.logInfo( "Processing File from previous run with name " + sFileName
			);
        // Step 1: create the actual physical file
        m_currFile = PhysicalFile.createInstance(this, sFileName);

        if (m_currFile != null)
        {
        	try 
        	{
	            m_fileStats.addNewPhysicalFile(m_nSeqNoOfFileFromPrevRun,
	            		m_nRowsInFileFromPrevRun);

	            m_fileHandler.addFile(m_currFile);
	            // The record is cleared once the file has been handed over, so the next run does
	            // not process it again.
	            recordLastFileNotProcessed("");
        	}
        	catch(FileApplyException e)
        	{
        		// The record is cleared on failure too, so a failing file is not retried on the
        		// next run.
        		recordLastFileNotProcessed(""); // so it is not processed next time
        		throw new FileApplyException( " TPT Script did not run successfully "+ 
        			"with a file from previous run of request");
        	}
        }
    }
    
    private void closePhysicalFile(boolean bEraseFile) throws FileApplyException {
        //    Close physical file and add it to the file-handler's queue 
        if (m_currFile != null && m_currFile.isOpen()) {
            m_currFile.close(bEraseFile);
            // The file is closed before it is queued, so the handler only sees complete files.
            // With fast replication the last-row position is saved after queueing.
            m_fileHandler.addFile(m_currFile);
            if (m_bFastRepToBeUsed)
            {
                recordLastRowInfo();
            }
        }
    }
    
    // this closes the physical file but no processing happens
    private void closePhysicalFileForEOR() throws FileApplyException {
        //    Close physical file without processing
        if (m_currFile != null && m_currFile.isOpen()) {
        	String sFileName = m_currFile.getFileName();
            m_currFile.close(false);

            if (m_bFastRepToBeUsed)
            {
                recordLastRowInfo();
            }
            LOG.logInfo(" Closing file without processing: " + sFileName);
        }
    }

    /**
     * Starts the timer at the start of the current day, plus the time-of-day specified
     * in the properties (or the next day if that time has already passed), 
     * repeating once a day.
     */
    private void setTimerForTOD() {
        long nInterval = m_fileProps.getRolloverTODInTimeUnits();
        
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        
        // The TOD setting is added to midnight as milliseconds. Example: a 02:00 offset checked at
        // 15:00 has already passed today, so the first run is tomorrow at 02:00, then every 24
        // hours.
        Date nextPopTime = new Date(cal.getTime().getTime() + nInterval);
        if (nextPopTime.before(new Date())) {   //        move time to tomorrow
            cal.add(Calendar.DATE, 1);
            nextPopTime = new Date(cal.getTime().getTime() + nInterval);
        }

        if (LOG.isDebugEnabled()) {
            Object[] args = new Object[]{nextPopTime, getTargetFileName()};
            LOG.logDebug(OMNI_MESSAGES.fsTimeTodPops(args));
        }   
        
        // one day in milliseconds
        m_rolloverTimer.scheduleAtFixedRate(m_rolloverTimerTask, nextPopTime, 
                86400000L);

    }
    
    private void setTimerForInterval() {
        long nInterval = 0;
        long nLag = 0;
        
		if(m_bFastRepToBeUsed){
	        // Seconds become milliseconds, e.g. 30 becomes 30000.
	        nInterval = m_ntaskInterval*1000;
	        nLag = m_ntaskLag*1000;
		} else {
	        nInterval = m_fileProps.getRolloverIntervalInTimeUnits();
	        // Without fast replication the first expiry comes one full interval after scheduling.
	        nLag = nInterval;
		}
        if (LOG.isDebugEnabled()) {
            Object[] args = new Object[]{new Long(nInterval), getTargetFileName()};
            LOG.logDebug(OMNI_MESSAGES.fsTimeIntervalPops(args));
        }
        
        m_rolloverTimer.schedule(m_rolloverTimerTask, nLag, nInterval);
    }
    
    
    /**
     * Closes the current physical file and opens a new one (with the next seqno).
     * Additional statistics gathering and logging also takes place.
     * 
     * @throws FileApplyException if unable to roll over to a new physical file
     */
    private void rolloverPhysicalFile() throws FileApplyException {
        if(!isOpen()) {
            Object[] args = new Object[]{getFullLogicalFileName(m_fileProps)};
            String sMsg = OMNI_MESSAGES.fsRollOverFileNotOpen(args);
            throw new FileApplyException(sMsg);
        }
        
        Object[] args = new Object[]{getTargetFileName(), m_currFile.getFullFileName()};
        String sMsg = OMNI_MESSAGES.fsStartingRollover(args);
        LOG.logInfo(sMsg);
        AlertHandler.getInstance().notifyAlert(sMsg);
        
        // The lock is held across close and open. setRollingOver locks again (reentrant), and
        // while the flag is set isReadyToRollover answers false.
        m_rolloverLock.lock();
        setRollingOver(true);  //    block any possible timer-based rollovers while we roll over the file ourselves
        
        closePhysicalFile(false);   //    close the current physical file
        openPhysicalFile(false); //    open the new physical file
        setRollingOver(false);
        m_rolloverLock.unlock();
            
        // With no rows in the new file, the fast-replication idle check will not roll it over on
        // time until a row is written.
        m_lWhenLastRowWritten = 0; 

    }

	/**
	 * Rolls over the physical file and has the file handler delete the table
	 * for the closed file.
	 * This is done for a truncate where there are no journals that are mapped
	 * 
	 * @throws FileApplyException if unable to roll over to a new physical file
	 */
	private void rolloverPhysicalFileAndDelete() throws FileApplyException {
        if(!isOpen()) {
            Object[] args = new Object[]{getFullLogicalFileName(m_fileProps)};
            String sMsg = OMNI_MESSAGES.fsRollOverFileNotOpen(args);
            throw new FileApplyException(sMsg);
        }
        
        Object[] args = new Object[]{getTargetFileName(), m_currFile.getFullFileName()};
        String sMsg = OMNI_MESSAGES.fsStartingRollover(args);
        LOG.logInfo(sMsg);
        AlertHandler.getInstance().notifyAlert(sMsg);
        
        m_rolloverLock.lock();
        setRollingOver(true);  //    block any possible timer-based rollovers while we roll over the file ourselves
        
        closePhysicalFile(false);   //    close the current physical file
        // This must come before openPhysicalFile, because m_currFile still refers to the file just
        // closed.
        m_fileHandler.deleteTable(m_currFile);
        openPhysicalFile(false); //    open the new physical file
        setRollingOver(false);
        m_rolloverLock.unlock();
            
        m_lWhenLastRowWritten = 0; 
		 
	}
    /**
     * Verifies that the directory in which the file is to be exists and is
     * writable, creating it if needed.
     * 
     * @throws FileApplyException if the path to the file is not a valid 
     *                            (writable) directory
     */
    private void verifyTargetFileDirectory() throws FileApplyException {
        File dirTgtFile = new File(m_fileProps.getTargetFilePath());
        
        Object[] args = new Object[]{m_fileProps.getTargetFilePath()};
        // mkdirs runs only when the path is not already a directory. Failure is only logged; the
        // checks below decide whether to throw.
        if(!dirTgtFile.isDirectory() && !dirTgtFile.mkdirs()) {
        	LOG.logInfo(OMNI_MESSAGES.frsDirectoryNotCreated(args));
        	LOG.logInfo(" Could not create directory " + m_fileProps.getTargetFilePath());

        } else {
        	LOG.logInfo(OMNI_MESSAGES.frsCreatedDirectory(args));
        }
        
        if (!dirTgtFile.exists()) {
            Object[] args2 = new Object[]{m_fileProps.getTargetFilePath(), 
                                          getTargetFileName()};
            String sMsg = OMNI_MESSAGES.fsTargetDirNotDir(args2); 
            throw new FileApplyException(sMsg);
        }
        
        //    If it exists and IS a directory, can it be written to?
        if (dirTgtFile.isDirectory() && dirTgtFile.canWrite() == true) {
            return; //    yes it can.  
        }
        
        Object[] args2 = new Object[]{m_fileProps.getTargetFilePath(), 
                                      m_fileProps.getTargetFileName()};
        String sMsg = OMNI_MESSAGES.fsTargetDirNotDir(args2); 
        throw new FileApplyException(sMsg);
    }
    
    /**
     * Ensures that the rollover timer and observer are present (non-<tt>null</tt>).
     * 
     * @param fileProps the properties for the logical file
     * @param rolloverTimer the scheduling timer responsible for rolling over the
     *                      current physical file
     * @param observerRolloverTimeouts the expiration observer coordinating the 
     *                                 rollover across multiple threads
     *                                 
     * @throws IllegalStateException if the rollover timer, or the rollover 
     *         observer is <tt>null</tt>
     */
    private void verifyRolloverTimerObserver(
            CSVTargetFileProperties fileProps, Timer rolloverTimer, 
            Observer observerRolloverTimeouts) {
        
        if (rolloverTimer == null || observerRolloverTimeouts == null) {
            Object[] args = new Object[]{
                    getFullLogicalFileName(fileProps), 
                    fileProps.isRolloverOnTime() ? OMNI_MESSAGES.fsTimeOfDay() : 
                                             OMNI_MESSAGES.fsInterval()
            };
            String sMsg;
            if(rolloverTimer == null) {
                sMsg = OMNI_MESSAGES.fsNoTimer(args);
            }
            else {
                sMsg = OMNI_MESSAGES.fsNoFileObserver(args);
            }
            LOG.logError(sMsg);
            throw new IllegalStateException(sMsg);
        }
    }
    
    /**
     * Generates a fully qualified logical file name from the specified file 
     * properties.
     * 
     * @param fileProps the properties for the logical file
     *  
     * @return a concatenation of the target file path and the name of the file
     *         as specified by that file's target file 
     */
    private static String getFullLogicalFileName(CSVTargetFileProperties fileProps) {
        return (fileProps.getTargetFilePath() + fileProps.getTargetFileName());
    }

    private void displayFileRolloverSetting() {
        if (m_fileProps.isRolloverOnRowCount()) {
            Object[] args = new Object[]{getTargetFileName(), new Long(m_fileProps.getRolloverRowLimit())};  
            LOG.logInfo(OMNI_MESSAGES.fsRolloverRowCount(args));
        }
        else if (m_fileProps.isRolloverOnFileSize()) {
            Object[] args = new Object[]{getTargetFileName(), new Long(m_fileProps.getRolloverSizeLimit())};  
            LOG.logInfo(OMNI_MESSAGES.fsRolloverFileSize(args));
        }
        else if (m_fileProps.isRolloverOnInterval()) {
            Object[] args = new Object[]{getTargetFileName(), m_fileProps.getRolloverInterval()};
            LOG.logInfo(OMNI_MESSAGES.fsRolloverInterval(args));
        }
        else if (m_fileProps.isRolloverOnTime()) {
            Object[] args = new Object[]{getTargetFileName(), m_fileProps.getRolloverTimeOfDay()};
            LOG.logInfo(OMNI_MESSAGES.fsRolloverTime(args));
        }    
    }
    
	//read the last row information for the target file
	private void getLastRowWrittenInfo(){
		String sLine=null;
		// The current sequence is reset so that a stale value is not compared before the first
		// row.
		m_nCurSeq = 0;
		m_bCaughtUpWithApply = false;
		
		
		try {
			m_lastRowInfoFileReader = new FileReader(m_sLastRowInfofile);
			m_bufferedReader = new BufferedReader(m_lastRowInfoFileReader);
			sLine = m_bufferedReader.readLine();
	       } catch (FileNotFoundException e) {
	            LOG.logInfo("File does not exist ");
	    	   m_sCommitTimeOfLastRowWritten = null;
			   m_sTranIDofLastRowWritten = null;			
			   m_nSequenceNoOfLastRowWritten = 0; 
               // means we are caught up with the apply
			   m_bCaughtUpWithApply = true;
	        }
	        catch (EOFException eofe) {
	            LOG.logInfo("Nothing in file"); 
	    	   m_sCommitTimeOfLastRowWritten = null;
			   m_sTranIDofLastRowWritten = null;			
			   m_nSequenceNoOfLastRowWritten = 0;
			   m_bCaughtUpWithApply = true;
	        }
	        catch (IOException ioe) {
	            // Other read errors leave the recorded values as they were and the flag false.
	            LOG.logInfo("We are done can't open file");
	            // again this is ok as this just means no LRW data file to look for
	        }
	        // An empty record file makes readLine return null, which leaves the flag false. The
	        // first row then compares unequal to the null recorded values in alreadyWritten and
	        // switches to caught up.
	        if(!m_bCaughtUpWithApply && sLine != null){
				// The line format is "tranId,commitTime,seq", as written by recordLastRowInfo;
				// tokens[2] must parse as a long.
				String[] tokens = sLine.split(",");
			    m_sTranIDofLastRowWritten = tokens[0];
	            m_sCommitTimeOfLastRowWritten = tokens[1];
	            m_nSequenceNoOfLastRowWritten = 
	            		Long.parseLong(tokens[2]);	
	        }
	}
	
	private String getPrevFileNotProcessed() {
		String sLine=null;
		String sFileName = null;
		
		try {
			FileReader prevUPFileNameReader = new FileReader(m_sLastFileNotProcessed);
			BufferedReader prevUPFileBufferedReader = new BufferedReader(prevUPFileNameReader);
			sLine = prevUPFileBufferedReader.readLine();
			prevUPFileBufferedReader.close();
	       } catch (FileNotFoundException e) {
	            LOG.logInfo("File does not exist ");
	        }
	        catch (EOFException eofe) {
	            LOG.logInfo("Nothing in file"); 
	        }
	        catch (IOException ioe) {
	            LOG.logInfo("We are done can't open file"); 
	        }
	        
	        if(sLine != null) {
				// The line format is "name,seqno,rows", as written by recordLastFileNotProcessed.
				// The cleared record ",0,0" splits to an empty name, which becomes null, so no
				// file is processed.
				String[] tokens = sLine.split(",");
				sFileName = tokens[0];
				m_nRowsInFileFromPrevRun = Long.parseLong(tokens[2]); 
				m_nSeqNoOfFileFromPrevRun= Integer.parseInt(tokens[1]); 
				if ( sFileName.isEmpty() ){
					sFileName = null;
				}	        
	        }
			return sFileName;
	}
	
	/**
	 * Checks to see if the rows from this TransactionID and CommitTime has already been written
	 * This is only needed during TPT load for updates/deletes of a tran
	 * This depends on the fact that the transactions are being read in order
	 * from the audit trail
	 * @return true if already written
	 */
	boolean alreadyWritten( )
	{
		boolean bResult = false;
		
		// Rows are skipped only while replaying what an earlier run already wrote. They match when
		// the commit time and transaction id equal the recorded last row and the sequence is not
		// past it. Example: recorded T1,ts,5 means T1,ts,3 is skipped and T1,ts,6 switches to
		// caught up. The first row of any other transaction or commit time also switches it.
		if(!m_bCaughtUpWithApply) {
	        if(!m_sCurCommitTime.equals(m_sCommitTimeOfLastRowWritten) ||
					!m_sCurTransactionID.equals(m_sTranIDofLastRowWritten)){
				// we are caught up with the apply
	        	m_bCaughtUpWithApply = true;
			}
			else {
			   if(m_nCurSeq > m_nSequenceNoOfLastRowWritten){
	        	   m_bCaughtUpWithApply = true;
			   }	
			}
		}
        // Once caught up, the flag is never cleared here. Only getLastRowWrittenInfo resets it, so
        // after the first new row nothing more is skipped.
        if ( !m_bCaughtUpWithApply){
			  bResult = true;
		}
		   return bResult;
	}
	/*
	 * Records the last row written in the file to disk.
	 * This is used only during fast load (TPT)
	 */
	void recordLastRowInfo( ){
		
		// Nothing is recorded before the first row or while rows are still being skipped as
		// already written. Otherwise an earlier replayed position would overwrite the stored one.
		if((m_sCurTransactionID == null) || !m_bCaughtUpWithApply){
			LOG.logInfo("Closing file before any rows were written");
			return;
		}
		try
		{
			 StringBuffer sbLine = new StringBuffer(m_sCurTransactionID);
			 sbLine.append(",");
			 sbLine.append(m_sCurCommitTime);
			 sbLine.append(",");
			 sbLine.append(Long.toString(m_nCurSeq));
			 // The file is overwritten with one line, so it always holds only the latest position.
			 PrintStream outStream = new PrintStream(new FileOutputStream(m_sLastRowInfofile));
			 outStream.println(sbLine.toString());
			 outStream.close();
		 
		} catch (FileNotFoundException e)
		{
			 LOG.logInfo("File does not exist when writing");
		}
	}
	
	/***
	 * For fast rep, writes the name of the change data file not yet processed,
	 * with its seqno and row count, to a file so that it can be processed on
	 * the next run.
	 */
	void recordLastFileNotProcessed( String sLastFile){ 

		// This reads m_currFile, so a physical file must already exist. When called from
		// processFileFromPreviousRun it is the previous run's file.
		long nCurSeq = m_currFile.getFileSeqno();
		long nRowsWritten = m_currFile.getRowsWritten();
		
        // A file with no rows is recorded with an empty name. Together with the next check, any
        // empty name is stored as ",0,0".
        if(m_currFile.getRowsWritten() == 0 ) {
            LOG.logInfo("No data in the change data file so will not record");
			sLastFile = "";
			nCurSeq = 0;
      	}

		if(sLastFile.equals("")){
			nCurSeq = 0;
			nRowsWritten = 0;
		}
		try
		{ 
			 // A blank name still writes a record, which clears any earlier pending file.
			 if ( sLastFile.isEmpty() ) {
					LOG.logInfo("No name for the change data file");
			 } else {
					LOG.logInfo("Name for the change data file is " + sLastFile);
			 }
			 StringBuffer sbLine = new StringBuffer(sLastFile);
			 sbLine.append(",");
			 sbLine.append(Long.toString(nCurSeq));
			 sbLine.append(",");
			 sbLine.append(Long.toString(nRowsWritten));
			 PrintStream outStream = new PrintStream(new FileOutputStream(m_sLastFileNotProcessed));
			 outStream.println(sbLine.toString());
			 outStream.close();
		 
		} catch (FileNotFoundException e)
		{
			 LOG.logInfo("File does not exist when writing");
		}
		
	}
	
	public boolean isRollingOver() {
	    try {
	        // The flag is read under the same lock held during a rollover, so readers wait for a
	        // rollover in progress to finish.
	        m_rolloverLock.lock();
	        return m_bRollingOver;
	    }
	    finally {
	        m_rolloverLock.unlock();
	    }
	}

	public void setRollingOver(boolean bRollOver) {
	    try {
	        m_rolloverLock.lock();
	        m_bRollingOver = bRollOver;
	    }
	    finally {
            m_rolloverLock.unlock();
        }
	}
}
