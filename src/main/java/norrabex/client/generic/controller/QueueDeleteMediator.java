/*
 * Fans out each DeleteQueuesIF callback to every registered listener, passing the same arguments
 * unchanged. Listeners are held in a HashSet, so notification order does not follow registration
 * order, and a listener added twice is called once.
 */
package norrabex.client.generic.controller;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import norrabex.client.generic.api.DeleteQueuesIF;
import norrabex.client.generic.api.StatResponseDetails;
import norrabex.meta2.model.generated.Request;
import norrabex.msg.OmniLogger;

/**
 * Implements a mediator that orchestrates delete queue request
 * and responses between one or more clients and the associated
 * model controller.  This class solves the fan-out requirements
 * of the problem.
 */
public class QueueDeleteMediator implements DeleteQueuesIF
{
	private static final OmniLogger LOG = OmniLogger.getOmniLogger( QueueDeleteMediator.class );

	// set of all clients who have registered for response events
	private Set<DeleteQueuesIF> mQueueDeleteListener = new HashSet<DeleteQueuesIF>();

	/**
	 * Takes any Object and silently ignores ones that do not implement DeleteQueuesIF, so callers
	 * need not check the type first.
	 */
	public void add( Object aObj )
	{
		if ( aObj instanceof DeleteQueuesIF )
		{
			if ( !mQueueDeleteListener.contains( aObj ) )
			{
				mQueueDeleteListener.add( ( DeleteQueuesIF )aObj );
			}
		}
	}

	public void remove( DeleteQueuesIF aObj )
	{
		// null is ignored rather than passed to the set.
		if ( aObj == null )
		{
			return;
		}

		mQueueDeleteListener.remove( aObj );
	}

	public void clear()
	{
		mQueueDeleteListener.clear();
	}

	public void queueStatTimedout( ArrayList<StatResponseDetails> alistServers )
	{
		if(LOG.isDebugEnabled())
			LOG.debug( "queueStatTimedout()" );

		// Listeners are called in turn on the caller's thread; if one throws, the rest are not
		// notified of this event.
		Iterator<DeleteQueuesIF> i = mQueueDeleteListener.iterator();
		while ( i.hasNext() )
		{
			i.next().queueStatTimedout( alistServers );
		}
	}

	public void queueStatErrored( ArrayList<StatResponseDetails> alistServers )
	{
		if(LOG.isDebugEnabled())
			LOG.debug( "queueStatErrored()" );

		Iterator<DeleteQueuesIF> i = mQueueDeleteListener.iterator();
		while ( i.hasNext() )
		{
			i.next().queueStatErrored( alistServers );
		}
	}

	public void queueDeleteCriteriaFailed( ArrayList<StatResponseDetails> alistServers )
	{
		if(LOG.isDebugEnabled())
			LOG.debug( "queueDeleteCriteriaFailed()" );

		Iterator<DeleteQueuesIF> i = mQueueDeleteListener.iterator();
		while ( i.hasNext() )
		{
			i.next().queueDeleteCriteriaFailed( alistServers );
		}
	}

	/**
	 * Unlike the three stat callbacks, this one logs nothing before forwarding.
	 */
	public void deleteQueues( Request aRequest )
	{
		Iterator<DeleteQueuesIF> i = mQueueDeleteListener.iterator();
		while ( i.hasNext() )
		{
			i.next().deleteQueues( aRequest );
		}
	}

}
