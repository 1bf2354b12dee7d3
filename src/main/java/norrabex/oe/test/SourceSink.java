package norrabex.oe.test;

import norrabex.data.DataRow;
import norrabex.data.EndRequestRow;
import norrabex.data.Row;
import norrabex.msg.OmniLogger;
import norrabex.oe.DataMovementComponent;
import norrabex.oe.QueueTableCleaner;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.test.RowSourceException;
import norrabex.pipe.test.RowSourceIF;
import norrabex.pipe.test.RowTargetException;
import norrabex.pipe.test.RowTargetIF;
import norrabex.util.ByteSizeTextFormatter;

/**
 * SourceSink class represents a component that acts either as a source or sink of data.
 * It is used for functional testing.  It is initialized with a RowSourceIF instance
 * and an optional RowTargetIF instance; rows read from the source are written to
 * the target, if there is one.
 */
public class SourceSink extends DataMovementComponent {

    /** Logger object for this class */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(SourceSink.class);

    /** Role - source */
    public static final int ROLE_SOURCE = 1;
    /** Role - sink */
    public static final int ROLE_SINK = 2;
    
    /** Role */
    int m_role;
    int m_sourceType;
    int m_targetType;

    /** Data source */
    RowSourceIF m_dataSource = null;
    
    /** Data target */
    RowTargetIF m_dataTarget = null;
    

    
    /**
     * Constructor
     * @param sName the name of the component
     * @param role role of this component, either the ROLE_SOURCE or ROLE_SINK
     * @param dataSource data source instance
     * @param dataTarget data target instance
     */
    public SourceSink(String sName, int role, RowSourceIF dataSource, RowTargetIF dataTarget) {
        // The value 50 is passed through to DataMovementComponent unchanged and is not used
        // anywhere else in this class.
        super(sName, 50);
        m_role = role;
        m_dataSource = dataSource;
        m_dataTarget = dataTarget;
        // Instances of this component are marked as not restartable.
        setRestartable(false);
    }
    
    /** Empty constructor to support injection of attributes */
    SourceSink() {}

    /**
     * Only a component in the sink role whose name starts with the simple
     * class name of the template matches; all other templates are rejected.
     */
    @Override
    public boolean matchesTemplate(AbstractComponent template) {
        // Template must be a DataMovementComponent instance
        if (!(template instanceof DataMovementComponent)) {
            System.out.println("matchesTemplate returns false -- wrong instance");
            return false;
        }
        // Ensure that this is NOT a QueueTableCleaner replacing the SourceSink
        // instance
        if (template instanceof QueueTableCleaner) {
            System.out.println("matchesTemplate returns false -- wrong instance");
            return false;
        }

        // Template class name must startwith name of this component.
        // This ensures that the component that is to be replaced must be of
        // this type.  It must also have its name specified so that the
        // replacer component has ability to factor that.
        String sClassname = template.getClass().getName();

        // Strip off the package name from the classname
        int nPos = sClassname.lastIndexOf(".");
        // Keeps only the simple name, e.g. "a.b.Foo" becomes "Foo". A name ending in '.' is left
        // whole, and nested classes keep their "Outer$Inner" form.
        if (nPos >= 0 && nPos < sClassname.length() - 1) {
            sClassname = sClassname.substring(nPos+1);
        }
        // Only the sink role can match. A source always falls through and returns false.
        if (m_role == ROLE_SINK) {
            // This is the SINK role
            LOG.logInfo("My name (" + m_sName + ") your name (" + sClassname + ")");
            // Case-sensitive prefix match, e.g. a component named "FooBar1" matches a template of
            // class FooBar.
            if (m_sName.startsWith(sClassname)) {
                LOG.logInfo("matchesTemplate returns true for " + sClassname);
                return true;
            }
        }
        LOG.logInfo("matchesTemplate returns false for " + sClassname);
        return false;
    }


    /**
     * Returns a description of the component
     * @return a description of the component
     */
    @Override
    public String getDescription() {
        return "This is a replacement component that acts a source or sink of data";

    }

    
    /**
     * Sets the input pipe (channel or queue) for the component.
     * @param pipe data pipe instance
     */
    public synchronized void setInputPipe(DataPipe pipe) {
        m_inputPipe = pipe;
    }

    
    /**
     * Returns the input pipe (channel or queue) for the component.
     * @return input pipe (channel or queue) for the component
     */
    @Override
    public synchronized DataPipe  getInputPipe() {
        return m_inputPipe;
    }
    

    /**
     * Main logic of the component that runs as a separate thread of execution.
     * It reads rows from the data source and writes them to the data target,
     * if there is one, until the source is exhausted or an EndRequestRow is seen.
     */
    @Override
    public void run() {

        // Starts as true so that an unchecked exception escaping the try still ends in
        // STATE_STOPPED_ERROR with "Unknown error".
        boolean  bError = true;
        String sError = null;

        
        // The state is set before the source and target are initialized, so an initialization
        // failure is seen as a stop from the running state.
        setState(State.STATE_RUNNING);
        LOG.logInfo("SourceSink is running");

        
        // Row counters
        long lRowCounter     = 0L;
        // Separate counters give a progress line every 50000 data rows and a memory line every 500
        // data rows.
        long lDisplayCounter = 0L;
        long lMemDisplayCounter = 0L;
        long lStartTime      = System.currentTimeMillis();
        
        // Declared outside the loop because the do/while condition reads it.
        Row nextRow = null;
        try {
            // Initialize the data source
            m_dataSource.initialize();
            // Initialize the data target
            if (m_dataTarget != null) {
                m_dataTarget.initialize();
            }

            // In practice the loop ends through one of the breaks or an exception.
            do {
                // Read the next row
                nextRow = m_dataSource.getNextRow();
                
                // Is it null? If it is null, that means data has been exhausted
                if (nextRow == null) {
                    break;
                }
                
                // Process this row
                try {
                    // With no target, rows are read and counted but go nowhere.
                    if (m_dataTarget != null) {
                        // A broken channel is ignored and reading goes on, so the source is still
                        // drained to its end.
                        m_dataTarget.writeRow(nextRow);
                    }
                }
                catch(BrokenChannelException e) {
                    // If channel is broken, we will not try writing to it
                }
                
                // If this is an EndRequestRow, we are done
                if (nextRow instanceof EndRequestRow) {
                    // The EndRequestRow has already been passed to the target above, so downstream
                    // sees the end marker before this loop stops.
                    break;
                }
                
                // Only DataRows are counted. Other row types are forwarded but never counted.
                if (nextRow instanceof DataRow) {
                    // Won't do any filtering. Just update the counter.
                    lRowCounter++;
                    lDisplayCounter++;
                    lMemDisplayCounter++;
                    // Resetting to zero keeps this an equality test, so progress is logged at
                    // 50000, 100000 and so on.
                    if (lDisplayCounter == 50000) {
                        lDisplayCounter = 0;
                        LOG.logInfo("Processed " + lRowCounter + " rows till now...");
                    }
                    if (lMemDisplayCounter == 500) {
                        lMemDisplayCounter = 0;
                        displayMemory("After " + lRowCounter + " rows");
                    }
                }
           }
            while (nextRow != null);        
            
            // Reached only when the loop ends without an exception.
            bError = false;
        }
        catch (RowSourceException srcError) {
            bError = true;
            sError = "Error reading row from source: " + srcError.getMessage();
        }
        catch (RowTargetException targetError) {
            bError = true;
            sError = "Error writing row to target: " + targetError.getMessage();
        }
        finally {
            // The finally block also runs for unchecked exceptions, so counts and timing are
            // always logged.
            LOG.logInfo("Processed "         + lRowCounter  + " rows.");
            LOG.logInfo("Elapsed time: "     + (System.currentTimeMillis() - lStartTime) + " millis");
            
            // Close the data source and target
            m_dataSource.close();
            if (m_dataTarget != null) {
                m_dataTarget.close();
            }

            // Exit the thread
            if (bError) {
                if (sError == null) {
                    sError = "Unknown error";
                }
                // exitThread is called from finally, so every path out of run() reports a final
                // state.
                exitThread(State.STATE_STOPPED_ERROR, sError);
            }
            else {
                exitThread(State.STATE_STOPPED_NORMAL);
            }
            LOG.logInfo("Thread has terminated");
        }
    }
    

    /**
     * Displays the memory usage of this JVM
     */
    private static void displayMemory(String prefix) {
        // These are figures for the heap currently reserved, not its maximum. For example, total
        // 256 MB and free 64 MB log Used = 192 MB.
        Runtime rt = Runtime.getRuntime();
        long total = rt.totalMemory();
        long free  = rt.freeMemory();
        String sTotalMemory = ByteSizeTextFormatter.toString(total);
        String sFreeMemory = ByteSizeTextFormatter.toString(free);
        String sUsedMemory = ByteSizeTextFormatter.toString(total-free);
        LOG.logInfo(prefix + ": Total = " + sTotalMemory + ", " +
                             "Free = "  + sFreeMemory  + ", " + 
                             "Used = "  + sUsedMemory);
    }

}
