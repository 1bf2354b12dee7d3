/*
 * Pairs a numeric FTP reply code with its description and classifies codes as success or failure.
 */
package norrabex.genericclient.changeselector;

/**
  * Holds an FTP reply code and its description.
  * 
  */
public class FTPErrorCode{
    private final int m_iErrCode;
    private final String m_strDescription; 
    
    public FTPErrorCode(int iErrCode,String strDescription){
        m_iErrCode = iErrCode;
        m_strDescription = strDescription;
    }
    
    public int getErrorCode(){
        return m_iErrCode;
    }
    public String getDescription(){
        return m_strDescription;
        
    }
    public static boolean isCommandSuccess(int iErrorCode){
    	// Codes below 300 count as success, so 200 passes while 331 or 550 fail.
    	if (iErrorCode >= 300){
    		return false;
    	}else{
    		return true;
    	}
    }

}
