/*
 * Disables each target table mapping whose outgoing channel is disabled, unless the row may
 * override disabled channels. Any inner filter runs first and its result is filtered further. For
 * each mapping, the target server is looked up by label, the channel manager supplies the outgoing
 * channel for the request, source server and target server, and the row's incoming channel is
 * coupled to that outgoing channel.
 */
package norrabex.oe.preparer;

import norrabex.data.Row;
import norrabex.dataflow.TgtTableMap;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.ChannelManager;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class ChannelFilter extends TargetFilter
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public final static OmniLogger LOG = OmniLogger.getOmniLogger(ChannelFilter.class);
	
	private ChannelManager m_channelManager;
	/**
	 * Taken from the shared metadata instance when the filter is built; destroy clears it.
	 */
	private OmniMetaData m_metadata = OmniMetaData.getInstance(); 
	
	public ChannelFilter(ChannelManager channelManager)
	{
		m_channelManager = channelManager;
	}
	
	public ChannelFilter(ChannelManager channelManager, TargetFilter innerFilter)
	{
		super(innerFilter);
		m_channelManager = channelManager;
	}

	@Override
	public RowMapping filterTargets(RowMapping rowMapping)
	{
		if (m_innerFilter != null)
		{
			rowMapping = m_innerFilter.filterTargets(rowMapping);
		}

		// go through all target mappings and disable destinations that are tied to 
		// a disabled channel
		
		Row inRow = rowMapping.getRow();
		String sRequestId = inRow.getRequestID();
		int nSrcServerId = inRow.getSourceServerID();

		TtmIterator iter = rowMapping.getTtmIterator();
		while (iter.hasNext())
		{
			TgtTableMap tblMap = iter.next();
			if (tblMap == null) continue;
			
			OmniServer tgtServer = m_metadata.getServerFromLabel(tblMap.getTargetServerLabel());
			String sOutChannel = m_channelManager.getChannelId(sRequestId, nSrcServerId, tgtServer.getServerId());
			// Coupling is done for every non-null mapping, before the enabled check, so it also
			// happens for mappings that end up disabled.
			m_channelManager.coupleChannels(inRow.getChannelID(), sOutChannel);
			
			if (!m_channelManager.isOutChannelEnabled(sOutChannel))
			{
				// Disable this TTM map if this row is not allowed to override disabled channels.
				if (!inRow.canOverrideDisabledChannel())
				{
					rowMapping.disableTgtTableMapping(tblMap, 2);
					if (LOG.isDebugEnabled())
					{
						Object[] arg={sOutChannel};
						LOG.logDebug(omniMessages.prepChannelTtmDisabled(arg));
					}
				}
			}
		}
		
		return rowMapping;
	}
	
	public void destroy()
	{
		// Clears both references, so filterTargets must not be called after destroy.
		super.destroy();
		m_channelManager = null;
		m_metadata = null;
	}
}
