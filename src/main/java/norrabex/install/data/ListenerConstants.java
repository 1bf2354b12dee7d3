package norrabex.install.data;

/** ListenerConstants contains default constraint data.<br>
  * <code>ListenerConstants</code> are intended to be used externally or
  * internally via <code>ListenerConstraint</code> and <code>ListenerData</code>
  */
public interface ListenerConstants {
	/**
	 * Connection type codes; ListenerData compares its stored type against these exact values.
	 */
	public static final int CONNECT_NORMAL 					= 1;
	public static final int CONNECT_AUTH 						= 2;
	public static final int CONNECT_ENCRYPT_AUTHENTICATE 	= 3;

	public static final String DEFAULT_LIST_PORT				= "1701";

	// Data names used to look up data constraints
	public	static final String LISTEN_DI_PORT			= "di.listen.port";
	public	static final String LISTEN_DI_CONN_TYPE	= "di.connect.type";

	/**
	 * Unprefixed property keys written and read by ListenerData; only one listener fits in a
	 * properties file.
	 */
	public static final String LISTENER_PORT= "LISTENER_PORT";
	public static final String SSLA	= "SSL_AUTH";
	public static final String SSLE 	= "SSL_ENR";

	/* Directory in which the services file goes */
	public static final String SERVICES_DIR = "SERVICES_DIR";

}
