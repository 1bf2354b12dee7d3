package norrabex.client.moncon.ui;

import javax.swing.Icon;

import norrabex.client.moncon.genericclient.process.MonConController;

public class KernelProcessItem extends ProcessItem{
	 /** The kernel port */
    
    private final int m_iPort;
    
    /** Authenticate Flag */
    
    private final boolean m_bSSLA;
    
    /** Encryption Flag */
    
    private final boolean m_bSSLE;
    
	public KernelProcessItem(MonConController mcController, String strHost, int iPort, boolean bSSLA, 
            boolean bSSLE, Icon aIcon){
		// The host is passed as both of the first two string arguments. The type 8 is what
		// KernelCommandsMenu switches on.
		super(mcController, strHost, strHost, aIcon, NODE_OMNIKERNEL);
		m_iPort = iPort;
        m_bSSLA = bSSLA;
        m_bSSLE = bSSLE;
	}
	
	@Override
	public String getHost(){
		return m_strHost;
	}
	
	public int getPort(){
		return (m_iPort);
	}
	
	 /**
     * Return the Authenticate Flag.
     * @return java.lang.boolean the authenticate flag
     */
    
    public boolean isSSLA()
    {
        return (m_bSSLA);
    }
    
    /**
     * Return the Encryption Flag.
     * @return java.lang.boolean the encryption flag
     */
    
    public boolean isSSLE()
    {
        return (m_bSSLE);
    }
    
    /**
     * Returns the host, port and security mode of the kernel
     * @return java.lang.String The description of the kernel
     */
    
    @Override
    public String toString()
    { 	
    	String strInfo="";  	
        if (isSSLA() || isSSLE())
        {    		
    		// Encryption wins over authentication. For example, host "h1", port 4000 with only
    		// SSLA set gives "h1 at 4000 using authentication"; with SSLE set, the text always
    		// says both.
    		strInfo = isSSLE()?" using authentication and encryption":" using authentication";    		
        }
    	    	    	
        return (m_strHost + " at " + getPort()+strInfo);
    }
}
