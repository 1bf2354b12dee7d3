/*
 * Describes the RMI protocol as a model object named RMI, version 4.0, offering the SSLA and SSLE
 * features, and holds constants for its URL scheme and default port.
 */
package norrabex.protocol.RMI;

import norrabex.meta2.model.ProtocolImpl;

public class RMI extends ProtocolImpl {
	/**
	 * Shared instance built by the no-argument constructor, so it carries the default attributes.
	 */
	public static final RMI PROTOTYPE = new RMI();
	public static final String NAME = "RMI";
	
	public static final int MAJOR = 4;
	public static final int MINOR = 0;
	
	public static final String FEATURE_SSLA = "SSLA";	
	public static final String FEATURE_SSLE = "SSLE";
	
	public static final String URL_SCHEME = "rmi://";
	
	public static final int DEFAULT_PORT = 51701;
	
	/**
	 * Create a prototype instance of this Protocol with default attributes.
	 */
	public RMI() {
		super();
		
		setName(NAME);
		setMajorVersion(MAJOR);
		setMinorVersion(MINOR);
		
		addToOfferedFeatures(FEATURE_SSLA);
		addToOfferedFeatures(FEATURE_SSLE);
	}
}
