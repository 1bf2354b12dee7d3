/*
 * Collects the request label, session and stream ids, source and target hosts and servers, a
 * coupler and a bundling flag in one mutable object. Each setter stores its value and returns the
 * same instance, so calls chain, as in new ComponentArguments().setRequest(label).setSession(id).
 * Nothing is checked or copied; an unset field reads back as null, or false for bundling.
 */
package norrabex.oe.support;

import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;

/*
 * Stuff most things we use to create an OEComponent
 */
public final class ComponentArguments {

	private String m_sRequestLabel;
	private String m_sSessionId;
	private String m_sStreamId;
	private OmniHost m_sourceHost;
	private OmniHost m_targetHost;
	private OmniServer m_sourceServer;
	private OmniServer m_targetServer;
	/**
	 * Held by reference, so getCoupler hands out the same ComponentCoupler, and its dispatch
	 * reaches every observer registered on it.
	 */
	private ComponentCoupler m_Coupler;
	private boolean m_bBundling = false;

	public String getRequest() {
		return m_sRequestLabel;
	}

	public String getSession() {
		return m_sSessionId;
	}

	public OmniHost getSourceHost() {
		return m_sourceHost;
	}

	public OmniHost getTargetHost() {
		return m_targetHost;
	}

	public OmniServer getSourceServer() {
		return m_sourceServer;
	}

	public OmniServer getTargetServer() {
		return m_targetServer;
	}

	public String getStream() {
		return m_sStreamId;
	}

	public ComponentCoupler getCoupler() {
		return m_Coupler;
	}

	public boolean getBundling() {
		return m_bBundling;
	}

	/**
	 * Returns this rather than a copy, so a chain of setters modifies one object, and every holder
	 * of that instance sees the change.
	 */
	public ComponentArguments setRequest(String sRequestLabel) {
		m_sRequestLabel = sRequestLabel;
		return this;
	}

	public ComponentArguments setSession(String sSessionId) {
		m_sSessionId = sSessionId;
		return this;
	}

	public ComponentArguments setSourceHost(OmniHost srcHost) {
		m_sourceHost = srcHost;
		return this;
	}

	public ComponentArguments setTargetHost(OmniHost tgtHost) {
		m_targetHost = tgtHost;
		return this;
	}

	public ComponentArguments setSourceServer(OmniServer srcServer) {
		m_sourceServer = srcServer;
		return this;
	}

	public ComponentArguments setTargetServer(OmniServer tgtServer) {
		m_targetServer = tgtServer;
		return this;
	}

	public ComponentArguments setStream(String sStreamId) {
		m_sStreamId = sStreamId;
		return this;
	}

	public ComponentArguments setCoupler(ComponentCoupler coupler) {
		m_Coupler = coupler;
		return this;
	}

	public ComponentArguments setBundling(boolean bundling) {
		m_bBundling = bundling;
		return this;
	}

}
