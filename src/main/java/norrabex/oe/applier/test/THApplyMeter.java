/*
 * Test harness that drives an ApplyMeter from a text command file. main loads the model named on
 * the command line, resolves the source server, target server and request, builds a FileHwmMeter
 * and an ApplyMeter, and then THRun maps each parsed command to one ApplyMeter call. The inner
 * CommandReader writes each line's parsed values into fields of the enclosing object, and THRun
 * reads them from there, so getNextCommand must run before those fields are used. The
 * OeComponentIF methods return fixed values or do nothing.
 */
package norrabex.oe.applier.test;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.model.DupeInstanceException;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.ApplyMeter;
import norrabex.oe.applier.base.FileHwmMeter;
import norrabex.oe.applier.base.PersistentHwmMeter;
import norrabex.oe.base.State;
import norrabex.oe.statistics.RequestState;
import norrabex.oe.support.OeComponentIF;
import norrabex.parser.OmniModelParseException;
import norrabex.util.Globals;

/**
     Testharness for ApplyMeter
    
 */
class THApplyMeter implements OeComponentIF
{
    /**
     * Stays null until main initializes the logger. CommandReader.close and THRun both log through
     * it, so they depend on main having run that setup first.
     */
    public static OmniLogger LOG = null;

    /**
     * Declared as a non-static inner class so getNextCommand can write the enclosing harness's
     * parsed-value fields directly.
     */
    class CommandReader
    {
            /**
             * Keywords that must appear as the first whitespace-separated token of a line, for
             * example "ia T1 3 ts1" or "hwmSet ts2"; matching is case-sensitive.
             */
            static final String sADD_APPLIED     = "ia";
            static final String sADD_ERROR       = "ie";
            static final String sSET_HWM         = "hwmSet";
            static final String sCOMMIT_TRANS    = "commit";
            static final String sROLLBACK_TRANS  = "rollback";
            static final String sCOMMIT_HWM      = "hwmCommit";
            
            /**
             * Codes returned by getNextCommand. EOF is returned once readLine gives null, and
             * UNSET is only the starting value and is never returned.
             */
            static final int UNSET = 0;
            static final int ADD_APPLIED = 1;
            static final int ADD_ERROR = 2;
            static final int SET_HWM = 3;
            static final int COMMIT_TRANS = 4;
            static final int ROLLBACK_TRANS = 5;
            static final int COMMIT_HWM = 6;
            static final int EOF = 7;
            
            String m_sFilename = null;
            BufferedReader m_rdr = null;
            
            CommandReader(String sFilename) 
        {
                super();
                m_sFilename = sFilename;
        }
            
            /**
             * Must be called before getNextCommand; the harness constructor calls it right after
             * creating the reader.
             */
            void open() throws IOException
            {
                    m_rdr = new BufferedReader(new FileReader(m_sFilename));
            }
            
            /**
             * Parses the next meaningful line and returns its command code. Comment lines and
             * blank lines are skipped by recursion, one stack frame per skipped line. A malformed
             * line throws IllegalArgumentException, and a non-numeric source id throws
             * NumberFormatException.
             */
            int getNextCommand() throws IOException
            {
                    // Cleared on every call so values from an earlier line never carry over. For
                    // example, after "ia T1 3 ts1", a following "hwmSet ts2" leaves the
                    // transaction id empty and the source id at -1.
                    m_sTransId = "";
                    m_nSrcId = -1;
                    m_sCommitTimestamp = "";
                    m_sHwmTimestamp = "";
                    
                    m_sLastLineRead = m_rdr.readLine();
                    if(m_sLastLineRead == null)
                    {
                        m_lastCommand = EOF;
                        return EOF;
                    }
                    // Trimming makes indented "#" lines count as comments and makes
                    // whitespace-only lines look blank.
                    m_sLastLineRead = m_sLastLineRead.trim();
                    
                    // Ignore comment lines.
                    if(m_sLastLineRead.startsWith("#"))
                    {
                            return getNextCommand();
                    }
                    
                    // Parse tokens.
                    StringTokenizer tizer = new StringTokenizer(m_sLastLineRead);
                    String ns = "";
                    if(tizer.hasMoreTokens())
                    {
                            ns = tizer.nextToken();
                            if(ns.equals(sADD_APPLIED))
                            {
                                    m_lastCommand = ADD_APPLIED;
                            }
                            else if(ns.equals(sADD_ERROR))
                            {
                                    m_lastCommand = ADD_ERROR;
                            }
                            else if(ns.equals(sSET_HWM))
                            {
                                    m_lastCommand = SET_HWM; 
                            }
                            else if(ns.equals(sCOMMIT_TRANS))
                            {
                                    m_lastCommand = COMMIT_TRANS;
                            }
                            else if(ns.equals(sROLLBACK_TRANS))
                            {
                                    m_lastCommand = ROLLBACK_TRANS;
                            }
                            else if(ns.equals(sCOMMIT_HWM))
                            {
                                    m_lastCommand = COMMIT_HWM;
                            }
                            else
                            {
                                // An unknown keyword is not skipped: the exception leaves THRun
                                // uncaught and ends up in main's Throwable handler, which logs it.
                                throw new IllegalArgumentException("Unrecognized file argument:  " + m_sLastLineRead);
                            }
                            
                            switch(m_lastCommand)
                            {
                                case COMMIT_HWM:
                                case ROLLBACK_TRANS:
                                        // Nothing to do on this read for these commands.
                                        break;
                          
                                case ADD_ERROR:
                                case ADD_APPLIED:
                                // These three commands need three operands in order. "commit T7 2
                                // ts9" yields transaction id "T7", source id 2 and commit
                                // timestamp "ts9". Tokens after the third are ignored.
                                case COMMIT_TRANS:
                                        if(!tizer.hasMoreTokens())
                                        {
                                            throw new IllegalArgumentException("Missing TransId, srcServerId, commit timestamp: " + m_sLastLineRead);
                                        }
                                        m_sTransId = tizer.nextToken();
                                        
                                        if(!tizer.hasMoreTokens())
                                        {
                                            throw new IllegalArgumentException("Missing srcServerId, commit timestamp: " + m_sLastLineRead);
                                        }
                                        ns = tizer.nextToken();
                                        // Integer.parseInt throws NumberFormatException for a
                                        // non-numeric source id such as "x".
                                        m_nSrcId = Integer.parseInt(ns);
                                        
                                        if(!tizer.hasMoreTokens())
                                        {
                                            throw new IllegalArgumentException("Missing commit timestamp: " + m_sLastLineRead);
                                        }
                                        m_sCommitTimestamp = tizer.nextToken();
                                        break;

                                case SET_HWM:
                                        if(!tizer.hasMoreTokens())
                                        {
                                            throw new IllegalArgumentException("Missing hwm timestamp: " + m_sLastLineRead);
                                        }
                                        // Tokens split on whitespace, so the hwm timestamp ends at
                                        // its first space.
                                        m_sHwmTimestamp = tizer.nextToken();
                                        break;
                            }
                    }
                    else // skip blank lines
                    {
                            // After trimming, a blank line has no tokens and is skipped the same
                            // way as a comment.
                            return getNextCommand();
                    }

                    // Done, this command is successfully parsed.
                    return m_lastCommand;
            }
            
            /**
             * An IOException on close is logged rather than thrown, so THRun still goes on to
             * close the ApplyMeter.
             */
            void close()
            {
                    try
                        {
                            m_rdr.close();
                        }
                        catch (IOException e)
                        {
                            LOG.logError("TH:  Error closing file: " + e.toString());
                        }
            }
    };
    
    /**
     * Must be set through setApplyMeter before THRun, which calls it on its first line.
     */
    ApplyMeter m_applyMeter           = null;
    CommandReader m_cmdRdr            = null;

    /**
     * When true, every Transaction that THRun builds has setHighWatermark() called before it
     * reaches the ApplyMeter.
     */
    boolean       m_bUseRealHwm          = false;
    /**
     * Written by CommandReader and also returned from getNextCommand.
     */
    int           m_lastCommand          = CommandReader.UNSET;
    String        m_sLastLineRead        = "";
    
    // Values parsed from last line read.
    String        m_sTransId             = "";
    int           m_nSrcId               = -1;
    String        m_sCommitTimestamp     = "";
    String        m_sHwmTimestamp        = "";
    
    // main method to simulate ApplyMeter.
    public static void main(String[] args)
    {
        OmniMetaData  metaData           = null;
        OmniServer    sourceServer       = null;
        OmniServer    targetServer       = null;
        ApplyMeter    applyMeter         = null;
        Request       request            = null;
        PersistentHwmMeter hwmMeter            = null;
        
        // Exactly six arguments are accepted; any other count throws before anything is
        // initialized.
        if (args.length != 6)
        {
            throw new IllegalArgumentException("Must be at least 6 parameters: modelName inFilename srcId tgtId requestName 0|1.  Found only " + args.length);
        }

        String sModelName = args[0];
        String sFilename = args[1];
        int    nSourceServerId        = Integer.parseInt(args[2]);
        int    nTargetServerID        = Integer.parseInt(args[3]);
        String sRequestName        = args[4];
        // Any sixth argument other than "0" turns the flag on, so "1" and "yes" both give true.
        boolean bUseRealHwm = !args[5].equals("0");
        
        System.out.println("sModelName=" + sModelName + " sFilename=" + sFilename + " nSourceServerId=" +
                           nSourceServerId + " nTargetServerID=" + nTargetServerID + " sRequestName=" + sRequestName + " bUseRealHwm=" + bUseRealHwm);
                                
        try
        {
            // The logger is configured before LOG is fetched; until this point LOG is still null.
            OmniLogger.initializeLogger("testHwm.log", 
                                        "norrabex/msg/log4jC.properties");
            LOG = OmniLogger.getOmniLogger(THApplyMeter.class);
            Globals.initializeResources();
            System.out.println("resources");
                                                                
            LOG.logInfo("TH:  Initialized resources");
            
            // Every failure in this block prints the exception and returns, so the harness never
            // runs with missing metadata.
            metaData = OmniMetaData.createInstance(sModelName, OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_ALL, "");
            
            sourceServer = metaData.getServer(nSourceServerId);
            targetServer = metaData.getServer(nTargetServerID);
            request     = metaData.getRequest(sRequestName);
            
        }
        catch (FileNotFoundException e)
        {
            System.out.println(e.toString());
            return;
        }
        catch (NumberFormatException e)
        {
            System.out.println(e.toString());
            return;
        }
        catch (OmniModelParseException e)
        {
            System.out.println(e.toString());
            return;
        }
        catch (IOException e)
        {
            System.out.println(e.toString());
            return;
        }
        catch (DupeInstanceException e)
        {
            System.out.println(e.toString());
            return;
        }
        catch (MissingResourceException e)
        {
            System.out.println(e.toString());
            return;
        }
        catch (InterruptedException e)
        {
            System.out.println(e.toString());
            return;
        }
        catch (DirectoryException e)
        {
            System.out.println(e.toString());
            return;
        }
        catch(Throwable t)
        {
            System.out.println("Caught Throwable: " + t.toString());
            return;
        }
        
        try
        {
         // The constructor opens the command file, so a missing file fails here and is logged by
         // the Throwable handler.
         THApplyMeter th = new THApplyMeter(sFilename, bUseRealHwm);
         // The hwm meter is tied to the model, the target server, the source id and the request
         // that were resolved above.
         hwmMeter = new FileHwmMeter(sModelName, targetServer, nSourceServerId, request);
         applyMeter = new ApplyMeter(targetServer, request, hwmMeter);
         // setApplyMeter has to come before THRun, which dereferences the meter at once.
         th.setApplyMeter(applyMeter);
         th.THRun();
        }
        catch (ApplyInterruptionException e)
        {
         LOG.error(e.toString(), e);
        } 
        catch (Throwable t)
        {
         LOG.error(t.toString(), t);
        }
    }
    
    THApplyMeter(String sCommandFilename, boolean bUseRealHwm) throws IOException
    {
        m_bUseRealHwm = bUseRealHwm;
        m_cmdRdr = new CommandReader(sCommandFilename);
        m_cmdRdr.open();
    }
    
    void setApplyMeter(ApplyMeter applyMeter)
    {
        m_applyMeter = applyMeter;
    }

    /**
     * Calls initial() on the meter, then processes commands until EOF. Afterwards it closes the
     * reader and the meter, then initializes and closes the meter once more. Any exception from
     * parsing or from the meter skips these closing steps.
     */
    void THRun() throws ApplyInterruptionException, IOException
    {
            int nextCommand = CommandReader.UNSET;
            boolean bApplied = false;
            Transaction trans = null;
            
            m_applyMeter.initial();
            
            // Process command list.
            while(nextCommand != CommandReader.EOF)
            {
                    nextCommand = m_cmdRdr.getNextCommand();
                    if(LOG.isDebugEnabled())
                    {
                        LOG.logDebug("TH:  Command is: " + m_sLastLineRead);
                    }
                    switch(nextCommand)
                    {
                        case CommandReader.EOF:
                            break;
                        
                        case CommandReader.ADD_APPLIED:
                            trans = new Transaction(m_sTransId, m_nSrcId, m_sCommitTimestamp);
                            if(m_bUseRealHwm)
                            {
                              trans.setHighWatermark();
                            }
                            // The transaction is added only when isTransactionApplied reports
                            // false; otherwise the line only produces a log entry.
                            bApplied = m_applyMeter.isTransactionApplied(trans);
                            if(bApplied)
                            {
                                LOG.logInfo("TH:  Transaction is already applied: " + trans.toString());
                            }
                            else
                            {
                                LOG.logInfo("TH:  Inserting Transaction:  " + trans.toString());
                                m_applyMeter.addAppliedTransaction(trans);
                            }
                            break;
                            
                        case CommandReader.ADD_ERROR:
                            trans = new Transaction(m_sTransId, m_nSrcId, m_sCommitTimestamp);
                            if(m_bUseRealHwm)
                            {
                              trans.setHighWatermark();
                            }
                            // Same guard as for ia: an error transaction is recorded only when the
                            // meter does not already report the transaction as applied.
                            bApplied = m_applyMeter.isTransactionApplied(trans);
                            if(bApplied)
                            {
                                LOG.logInfo("TH:  Transaction is already applied, can't add new error transaction: " + trans.toString());
                            }
                            else
                            {
                                LOG.logInfo("TH:  Inserting error Transaction:  " + trans.toString());
                                m_applyMeter.addErrorTransaction(trans);
                            }
                            break;
                            
                        case CommandReader.SET_HWM:
                            LOG.logInfo("TH:  Setting new commit timestamp:  " + m_sHwmTimestamp);
                            // hwmSet only stages the value through setHwmTimestamp;
                            // setCommittedHwmTimestamp is called only for a separate hwmCommit
                            // line.
                            m_applyMeter.setHwmTimestamp(m_sHwmTimestamp);
                            break;
                            
                        case CommandReader.COMMIT_TRANS:
                            // The committed transaction is built from the commit line's own
                            // operands, not reused from an earlier ia or ie line.
                            trans = new Transaction(m_sTransId, m_nSrcId, m_sCommitTimestamp);
                            if(m_bUseRealHwm)
                            {
                              trans.setHighWatermark();
                            }
                            LOG.logInfo("TH:  Committing transaction apply/error update:  " + trans.toString());
                            m_applyMeter.setCommitTransaction(trans);
                            break;
                        case CommandReader.ROLLBACK_TRANS:
                            LOG.logInfo("TH:  Rolling back transaction apply/error update");
                            // rollback takes no operands; any extra tokens on the line are
                            // ignored.
                            m_applyMeter.setRollbackTransaction();
                            break;
                            
                        case CommandReader.COMMIT_HWM:
                            LOG.logInfo("TH:  Committing new hwm timestamp");
                            m_applyMeter.setCommittedHwmTimestamp();
                            break;
                            
                        // Unreachable in practice, because getNextCommand returns EOF or a parsed
                        // code, or throws.
                        case CommandReader.UNSET: // Should never get here.
                            break;
                    }
            }
            m_cmdRdr.close();
            m_applyMeter.close();
            m_applyMeter.initial();
            m_applyMeter.close();
    }
    
    
    /**
     * The OeComponentIF members below answer with fixed values: this name, not restartable, no
     * shutdown requested and a null state.
     */
    public String getComponentName()
    {
        return "THApplyMeter";
    }

    public boolean isComponentRestartable()
    {
        return false;
    }

    /**
     * The requested restartable flag is ignored, so isComponentRestartable keeps returning false.
     */
    public void setComponentRestartable(boolean bRestartable)
    {
        return;
    }

    public boolean isComponentShutdownSet()
    {
        return false;
    }

    public void setComponentShutdown()
    {
    }

    /**
     * Both state methods return null, so a caller that reads this component's state gets no State
     * object.
     */
    public State setComponentState(State stateNew)
    {
        return null;
    }

    public State getComponentState()
    {
        return null;
    }

    public void setComponentActiveStatement(GdbcStatement gdbcStmt)
    {
    }

    /**
     * Request-state, error-state and active-state notifications are accepted and discarded.
     */
    public void setComponentRequestState(String sRequestId, RequestState requestState, String sError)
    {
    }

    
    public void setComponentRequestErrorState(String sRequestId, boolean bError, String sError)
    {
    }
    

    public void setComponentRequestActiveState(String sRequestId, boolean bActive)
    {
    }

    public void setNextStartTime(long lInterval)
    {
    }

    /**
     * Stop, interrupt and alert calls have no effect; THRun ends only at end of file or on an
     * exception.
     */
    public void stopComponent()
    {
    }

    public void interruptComponent()
    {
    }

    public void notifyAlert(String sMsg)
    {
    }
    
    /**
     * Both statement-cancel toggles are no-ops, because the harness never runs a statement that
     * could be cancelled.
     */
    public void setComponentBlockStmtCancel()
    {
    }
    
    public void setComponentAllowStmtCancel()
    {
    }
}
