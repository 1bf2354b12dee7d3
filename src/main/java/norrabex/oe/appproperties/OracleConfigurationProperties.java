package norrabex.oe.appproperties;

import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * 
 *
 * OracleConfigurationProperties.java
 *
 * This provides methods to get and set properties of a DBMS
 *
 * Usage:
 * <li> Derive your specific server configuration property objects from  
 *      {@link DbmsServerConfigurationProperties} and implement the required methods to get and set
 *      the properties
 * <li> Optionally include common properties. By default one property (index) must be common for all
 *      DBMS properties set
 */
public class OracleConfigurationProperties extends DbmsServerConfigurationProperties
{
  /*
    Define the Oracle-Specific Properties here.
  */
  
 private static final String[] ORACLEPROPS = {ApplicationConst.OMNI_ORCL_LOG_CORRUPTION,
 ApplicationConst.OMNI_ORCL_LOG_PROCESSED,
 ApplicationConst.OMNI_ORCL_LOG_PREFIX};
 /**
  * The property values here
  */
 private String[] m_sOracleValues;

  public OracleConfigurationProperties(int a_nSvrIndex)
  {
    super(a_nSvrIndex);
    m_sOracleValues = new String[ORACLEPROPS.length];
  }

  protected boolean setSvrSpecificPropertyValue(String a_sProperty,String a_sValue)
  {
    return super.setPropertyValue(a_sProperty,a_sValue,ORACLEPROPS,m_sOracleValues);
  }

  /**
   * Appends the Oracle-specific properties that have a value to the buffer
   */
  protected void writeSvrSpecificProperties(StringBuffer a_strBuff)
  {
    if (a_strBuff ==  null)
    {
      a_strBuff = new StringBuffer();
    }
    
    for (int ni = 0; ni < ORACLEPROPS.length; ni++)
    {
      if (m_sOracleValues[ni] !=  null)
      {
        a_strBuff.append(getFullPropertyName(ORACLEPROPS[ni])+"="+
            m_sOracleValues[ni]+LINESEPARATOR);
      }
    }
  }
  
  /**
   * Called only after the common lookup finds nothing, so a name listed in both arrays resolves to
   * the common value.
   */
  protected String getSvrSpecificProperty(String a_sProperty)
  {
    return super.getProperty(a_sProperty,ORACLEPROPS,m_sOracleValues);
  }
  
  public String toString()
  {
    StringBuffer str = new StringBuffer();
    str.append(super.toString());
    for (int ni = 0; ni < ORACLEPROPS.length; ni++)
    {
      if (ORACLEPROPS[ni] != ApplicationConst.OMNI_ORCL_LOG_PROCESSED)
      {
        str.append(ORACLEPROPS[ni]+"="+m_sOracleValues[ni]+LINESEPARATOR);
      }
      else
      {
        // The stored code is shown as a label; a missing or unknown code prints an empty value.
        str.append(ORACLEPROPS[ni]+"="+ ("0".equals(m_sOracleValues[ni])? "None":
                                         "1".equals(m_sOracleValues[ni])?"Delete primary":
                                            ("2".equals(m_sOracleValues[ni])?"Delete all":""))
                                          +LINESEPARATOR);
      }
    }
    return str.toString();
  }

  /**
   * 
   * @return The list of common and specific properties
   */
  public static String[] getPropertyNamesForServer()
  {
    String[] serverProperties = DbmsServerConfigurationProperties.getPropertyNamesForServer();
    
    // Common names come first, then Oracle names, giving 4 + 3 = 7 entries.
    String[] allProperties = new String[ORACLEPROPS.length+serverProperties.length];
    
    for (int ni = 0; ni < serverProperties.length; ni++)
    {
      allProperties[ni] = serverProperties[ni];
    }
    int ni;
    int nj;
    // nj starts after the last common name so the Oracle names follow without overlap.
    for (ni=0,nj = serverProperties.length; ni < ORACLEPROPS.length; ni++,nj++)
    {
      allProperties[nj] = ORACLEPROPS[ni];
    }
    
    
    return allProperties;
    
  }


  public static void main(String[] args)
  {
    OracleConfigurationProperties ora = new OracleConfigurationProperties(1);
    try 
    {
      // sid is in neither property list, so this throws and the type assignment below is skipped.
      ora.setPropertyValue("sid","sample_sid");
      ora.setPropertyValue("type","oracle");
    }
    catch (Exception e )
    {
      
    }
    
    try
    {
      // Written relative to the working directory; only the index line appears, as no other value
      // was stored.
      PrintWriter pw = new PrintWriter(new FileOutputStream("me.props"));
      ora.writeProperties(pw);
      pw.flush();
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
    }
    System.out.println(ora.toString());
  }
}
