package norrabex.oe.preparer;

import java.util.HashMap;
import java.util.Iterator;

import norrabex.data.Row;
import norrabex.data.RowDumper;
import norrabex.dataflow.Path;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.ComponentArguments;
import norrabex.oe.support.OutputPipeBrokerIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.DataPipeUserIF;
import norrabex.pipe.RowWriter;

/**
 * This class is responsible for sending processed rows downstream to the next
 * component.
 * <p>
 * This class is similar to RowWriter but it also handles specific situations
 * where the downstream component is located on a different Host than the
 * Host for the component where this event occurred.
 */
public class RowForwarder
{

    // Message handling
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(RowForwarder.class);
    private HashMap<String, RowWriter> m_rowWriterCache = new HashMap<String, RowWriter>();
    private OmniMetaData m_metadata = OmniMetaData.getInstance();

    // External Actors
    private DataPipeUserIF m_pipeUser;
    private OutputPipeBrokerIF m_outPipeBroker;
    private OmniHost m_localHost;

    // Internal State
    private String m_sRequestLabel;

    //The RowDumper for the row sent
    private RowDumper m_rowDumper;

    public RowForwarder( DataPipeUserIF pipeUser,
                               OmniHost localHost,
                               Request requestObj,
                               OutputPipeBrokerIF outPipeBroker
                               )
    {
        m_pipeUser = pipeUser;
        m_localHost = localHost;
        m_sRequestLabel = requestObj.getLabel();
        m_outPipeBroker = outPipeBroker;
        m_rowDumper = RowDumper.getInstance('\u0002',requestObj.getRequestNumber());
    }


    public boolean[] sendRows(Row[] rows) throws InterruptedException
    {
        RowWriter rowWriter;
        boolean[] bStatus = new boolean[rows.length];

        for( int i = 0; i < rows.length; i++)
        {
            if( rows[i] == null) {
                bStatus[i] = true;
            }
            else
            {
                // Rows that could not be sent are destroyed in the "finally" block.
                try {
                    rowWriter = getRowWriter( rows[i] );
                    if (rowWriter == null)
                            continue;

                    sendRow( rows[i], rowWriter );
                    bStatus[i] = true;
                    if(m_rowDumper!=null)
                    {
                        m_rowDumper.dumpRow(rows[i]);
                    }

                }
                catch (BrokenChannelException e)
                {
                    Object[] arg = {e.getChannelID()};
                    LOG.logError( omniMessages.prepBrokenChannel( arg ) );
                }
                catch (IllegalStateException e)
                {
                    Object[] args = {rows[i].getChannelID()};
                    LOG.logError( omniMessages.prepTerminatedChannel(args ) );
                }
                finally
                {
                    if (!bStatus[i])
                        rows[i].destroy();
                }
            }
        }

        return bStatus;

    } // end sendRows()

    public void reset()
    {
        DataPipe pipe;
        RowWriter rowWriter;

        for (Iterator<RowWriter> iter = m_rowWriterCache.values().iterator(); iter.hasNext();)
        {
            rowWriter = iter.next();
            if (rowWriter != null)
            {
                pipe = rowWriter.getDataPipe();
                if (pipe != null)
                    pipe.removeDataPipeUser(m_pipeUser);

                rowWriter.close();
            }
        }

        m_rowWriterCache.clear();
    }

    public void destroy()
    {
        reset();
        m_pipeUser = null;
        m_outPipeBroker = null;
        m_metadata = null;
        m_rowWriterCache = null;
    }

    private RowWriter getRowWriter(Row row)
    {
        String sChannelId = row.getChannelID();
        RowWriter rowWriter = m_rowWriterCache.get(sChannelId);

        if (rowWriter != null)
            return rowWriter;

        // Not in cache -- lookup pipe and add to cache
        String sReqID = row.getRequestID() ;

        int nSrcServerId = row.getSourceServerID();
        OmniServer sourceServer = m_metadata.getServer(nSrcServerId);
        OmniHost srcHost = sourceServer.getParentHost();

        int nTgtServerId = row.getTargetServerID();
        OmniServer targetServer = m_metadata.getServer(nTgtServerId);
        OmniHost tgtHost = targetServer.getParentHost();

        OmniHost downstreamHost = tgtHost;

        if (!m_localHost.getLabel().equals( tgtHost.getLabel() ))
        {
            Path reqPath = null;

			// Different host - Is path applicable?
            Request req = m_metadata.getRequest( sReqID );
            if (req != null )
                reqPath = req.getPath( srcHost, tgtHost );

            if (reqPath != null)
            {
                // Get configured path for hop to next host - might be the same host
                OmniHost tempHost = reqPath.getNextHost( m_localHost, tgtHost );

                if (tempHost != null )
                {
                    Object[] msgArg1 = {sReqID, tgtHost.getLabel(), reqPath.getID()};
                    LOG.logInfo( omniMessages.prepSendDataViaPath( msgArg1 ) );

                    downstreamHost = tempHost;
                }
                else
                {
                    Object[] msgArg2 = {reqPath.getID()};
                    LOG.logWarning( omniMessages.prepNoNextHostInPath( msgArg2 ) );
                }
            }
            else {
                Object[] msgArg3 = {srcHost.getLabel(), tgtHost.getLabel(), sReqID};
                LOG.logInfo( omniMessages.prepUsingDefaultPath( msgArg3 ) );
            }
        }


		// Open up the next pipe.
        ComponentArguments arguments = new ComponentArguments();
        arguments.setSourceHost( srcHost ).setTargetHost( downstreamHost );
        arguments.setTargetServer( targetServer );
        arguments.setRequest( m_sRequestLabel );

        DataPipe outPipe = m_outPipeBroker.getNextComponentPipe(arguments);

        if( outPipe == null )
        {
            LOG.logError( omniMessages.prepNoDownstreamDataPipe() );
        }
        else
        {
            outPipe.addDataPipeUser( m_pipeUser );
            rowWriter = outPipe.getRowWriter();
            m_rowWriterCache.put( sChannelId, rowWriter );
        }

        return rowWriter;

    } // end getRowWriter()

    private static void sendRow( Row row, RowWriter rowWriter )
                                throws BrokenChannelException,
                                       InterruptedException,
                                       IllegalStateException
    {
        // Put loop around sendRow call in order to keep track of the number
        // of sendRow attempts.  This will ensure that messages can be logged
        // after a sendRow retry is successful.
        boolean bSuccess = false;
        int nCounter = 0;
        while (!bSuccess)
        {
            bSuccess = rowWriter.writeRow(row);
            if (bSuccess && nCounter > 0)
            {
                LOG.logInfo( omniMessages.componentRetrySuccessful() );

            }

            if (!bSuccess)
            {
                // If we could not put row into channel because it was busy,
                // then log an informational message and wait for the writer
                // to become ready before retrying.
                LOG.logInfo( omniMessages.componentTimeoutInsRowInPipe() );

                rowWriter.waitTillReady(0L);
            }
            nCounter++;
        }
    } // end sendRow()

}
