package norrabex.oe.support;

import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;

/**
 * The CopyMeter is a SyncMeter used for monitoring data-copy operations.
 */

public class CopyMeter extends SyncMeter {
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(CopyMeter.class);

	
	/**
	 * Construct a CopyMeter by passing the supplied arguments on to the
	 * SyncMeter.
	 * 
	 * @param server
	 *        the server
	 * @param request
	 *        the request
	 * @param nTypeServer
	 *        the server type
	 * @param owningComponent
	 *        the component that owns this object
	 * @param copyMeterConn
	 *        the meter connection
	 */
	public CopyMeter(OmniServer server, Request request, short nTypeServer,
			OeComponentIF owningComponent, SyncMeterConnection copyMeterConn) {
		// This class adds no state or behaviour. Every argument passes to SyncMeter unchanged, so
		// it differs from its base only by type.
		super(server, request, nTypeServer, owningComponent, copyMeterConn);
	}
}
