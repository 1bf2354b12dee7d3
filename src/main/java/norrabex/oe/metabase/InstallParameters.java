/*
 * Command-line install options, each with a flag, a fixed index and a mutable value. Enum
 * constants are singletons, so the values act as JVM-wide shared state: a value set anywhere is
 * seen everywhere, and clear resets all of them.
 */
package norrabex.oe.metabase;

public enum InstallParameters implements MetabaseInstallParameters{
	JDBCType			(0, "--jdbctype"),
	HOST				(1,	"--host"),	
	SERVER				(2, "--server"),
	INSTALLLIB			(3, "--install_lib"),
	METABASE 			(4, "--meta_database"),
	REPLICATIONUSER		(5, "--repuser"),
	REPLICATIONUSERPASSWORD(6, "--repuserpass"),
	IASP				(7,	"--iasp"),
	RDB					(8, "--rdb"),
	FORCEINSTALLINSYSBAS(9, "--sysbas"),
	PORT				(10, "--port"),
	ADMIN_USER			(11, "--adminuser"),
	ADMIN_PASSWORD		(12, "--adminpass"),
	TARGET_ONLY			(13, "--targetonly");
	
	String installParameter = "";
	int paramIndex = -1;
	/**
	 * Starts empty; setParameterValue may store null, which getParameterValue reports as "".
	 */
	String parameterValue = "";
	
	
	InstallParameters(int paramIndex,
			String installParameter) {
		this.paramIndex = paramIndex;
		this.installParameter = installParameter;
	}


	@Override
	public String getParameter(){		
		return this.installParameter;
	}
	
	@Override
	public int getIndex(){		
		return this.paramIndex;
	}
	
	@Override
	public String getParameterValue(){
		return this.parameterValue == null? "" : this.parameterValue;
	}
	
	@Override
	public void setParameterValue(String strParamValue){
		this.parameterValue = strParamValue;
	}
	
	
	public static void clear(){
		for(InstallParameters insParam : InstallParameters.values()){
			insParam.setParameterValue("");
		}
	}
	
}
