package norrabex.oe.appproperties;

import java.io.PrintWriter;

/**
 * 
 *
 * DbmsServerConfigurationProperties.java
 * 
 * This abstract class provides methods to get and set properties of a DBMS.
 *
 * Usage:
 * <li> Derive your specific server configuration property objects from this class and 
 *      implement the abstract methods
 *      <p>
 * <li> The common properties are server, index, type and version. The index is set on
 *      construction and cannot be changed through setPropertyValue
 *      <p>
 * <li> Values are stored as Strings; setPropertyValue throws an AppPropertiesException
 *      if the property cannot be set
 *      <p>
 * <li> Because the common properties and specific properties are just String arrays 
 *      with each element mapped to its own property name, make sure to read the corresponding
 *      array indices carefully. The server index is the second (index 1: starting from zero)
 *      item in the common properties String[]
 *      <p>
 * <li> Property names are matched ignoring case
 *
 */
public abstract class DbmsServerConfigurationProperties
{
  /**
   * store the index for this server-specific property set 
   */
  protected int m_nSvrIndex;
  /**
   * indicate the index of the property from the COMMONSVRPROPS[] which contains the index of this
   * DBMS properties set
   */
  private final int INDEXPROPPOSITION = 1;
  /**
   * The common properties
   */
  protected static final String[] COMMONSVRPROPS = {"server","index","type","version"};
  /**
   * The common property values
   */
  protected String[] m_sCommonPropsValues;
  /**
   * The line separator for the operating system 
   */
  protected static String LINESEPARATOR;
  
  /**
   * Default constructor which sets the server 's specific index value
   * @param a_nSvrIndex  The index for this particular server
   */
  public DbmsServerConfigurationProperties(int a_nSvrIndex)
  {
    // Static but assigned in every constructor; it stays null until the first instance is built.
    LINESEPARATOR = System.getProperty("line.separator");
    this.m_nSvrIndex = a_nSvrIndex;
    // create the value array
    m_sCommonPropsValues = new String[COMMONSVRPROPS.length];
    // Stored as text so the index is written and read like any other common property.
    m_sCommonPropsValues[INDEXPROPPOSITION] = a_nSvrIndex+""; 
  }
  
  /**
   * If the index for the server needs to be changed for any purpose
   * @param a_nSvrIndex   New server index
   */
  public void setSvrIndex(int a_nSvrIndex)
  {
    // This is the only way to change the index, since setPropertyValue rejects it.
    this.m_nSvrIndex = a_nSvrIndex;
    m_sCommonPropsValues[INDEXPROPPOSITION] = a_nSvrIndex+""; 
  }


  /**
   * Get a specific property.
   * @param a_sProperty
   * @return The trimmed value, or null if not set or empty
   */
  
  public String getProperty(String a_sProperty)
  {
    // Common properties are searched first; the subclass lookup runs only when the common value is
    // null or the name is not common.
    String sProperty = getProperty(a_sProperty,COMMONSVRPROPS,m_sCommonPropsValues);
    if (sProperty == null)
    {
      sProperty = getSvrSpecificProperty(a_sProperty);
    }
    // Trim the property and send the value
    return (sProperty == null ? null:(sProperty.trim().length() == 0) ? null : sProperty.trim()); 
  }

  
  /**
   * Set a specific property
   * @param a_sProperty   The property
   * @param a_sValue       The value that the property is set to
   * @throws AppPropertiesException   If the property value is not set due to any reason
   */
  public void setPropertyValue(String a_sProperty, String a_sValue) throws AppPropertiesException
  {
    // if user is trying to set the servers index, throw a new exception
    if (a_sProperty.equalsIgnoreCase(COMMONSVRPROPS[INDEXPROPPOSITION]))
    {
      throw new AppPropertiesException("Unable to set property: "+
          getFullPropertyName(a_sProperty)+" to value: "+ a_sValue +"Property is immutable");
    }
    // A null value makes both lookups return false, so it ends in the exception below.
    boolean bPropertyValueSet = setPropertyValue(a_sProperty,a_sValue,COMMONSVRPROPS,m_sCommonPropsValues);
    if (!bPropertyValueSet)
    {
      bPropertyValueSet = setSvrSpecificPropertyValue(a_sProperty,a_sValue);
    }
    // if could not set common and specific property value, raise exception
    if (!bPropertyValueSet)
    {
      throw new AppPropertiesException("Unable to set property: "+ 
          getFullPropertyName(a_sProperty)+" to value: "+ a_sValue );
    }
  }
  
  /**
   * Write the property set for the server for which this object is created.  
   * @param a_output
   */
  public void writeProperties(PrintWriter a_output)
  {
    // Lines take the form omni.common.<name>.<index>=<value>; null values are skipped, so unset
    // properties are not written.
    StringBuffer strBuff = new StringBuffer();
    // write common properties
    for (int ni = 0; ni < COMMONSVRPROPS.length; ni++)
    {
      if (m_sCommonPropsValues[ni] !=  null)
      {
        strBuff.append(getFullPropertyName(COMMONSVRPROPS[ni])+"="
            +m_sCommonPropsValues[ni]+LINESEPARATOR);
      }
    }
    //write server specific properties through abstract call
    writeSvrSpecificProperties(strBuff);
    a_output.write(strBuff.toString());
  }
  
  /**
   * 
   * @return  The list of all common properties of a server
   */
  public static String[] getPropertyNamesForServer()
  {
    // Returns the shared static array itself, so callers must not modify it.
    return COMMONSVRPROPS;
  }
  
  public String toString()
  {
    StringBuffer str = new StringBuffer();
    for (int ni = 0; ni < COMMONSVRPROPS.length; ni++)
    {
        // Unset values appear as the text null.
        str.append(COMMONSVRPROPS[ni]+"="+m_sCommonPropsValues[ni]+LINESEPARATOR);
    }
    return str.toString();
  }
  
  /* Abstract methods pertaining to Server Specific Properties */
  
  /**
   * Set the value for a server-specific property specific to the derived class
   * @param a_sProperty   The property
   * @param a_sValue      The value
   * @return  True        If property was set, false otherwise
   */
  protected abstract boolean setSvrSpecificPropertyValue(String a_sProperty, String a_sValue);
  
  /**
   * 
   * @param a_buff The buffer to write the property
   */
  protected abstract void writeSvrSpecificProperties(StringBuffer a_buff);
  
  /**
   * 
   * @param a_sProperty
   * @return The value of the server-specific property, or null if not found
   */
  protected abstract String getSvrSpecificProperty(String a_sProperty);
  
  /* Protected method to provide value get and set capability in derived classes */
  
  /**
   * Sets the value of the named property in the given value array
   * @param a_sProperty    Normal property name without any prepend (neither class qualifier)
   * @param a_sValue       The value
   * @param a_sPropertyArr The property names array
   * @param a_sValueArr    The property values array
   * @return  True  if successfully set, false otherwise
   */
  protected boolean setPropertyValue(String a_sProperty, String a_sValue, String[] a_sPropertyArr, String[] a_sValueArr)
  {
    if ((a_sProperty != null) && (a_sValue != null))
    {
      for (int ni =0; ni < a_sPropertyArr.length ; ni++)
      {
        try
        {
          // Names match ignoring case, so Type and type address the same slot.
          if (a_sProperty.equalsIgnoreCase(a_sPropertyArr[ni]))
          {
            a_sValueArr[ni] =a_sValue;
            return true;
          }
        }
        catch(ArrayIndexOutOfBoundsException aioob)
        {
          return false;
        }
      }
    }
    return false;
  }
  
  /**
   * Get the property
   * @param a_sProperty       The property name
   * @param a_sPropertyArr    The property names array
   * @param a_sValueArr       The property values array
   * @return  null            If no property found, the value otherwise
   */
  
  protected String getProperty(String a_sProperty,String[] a_sPropertyArr,String[] a_sValueArr)
  {
    if (a_sProperty != null)
    {
      for (int ni =0; ni < a_sPropertyArr.length ; ni++)
      {
        try
        {
          // A name matches at most one slot; the first match wins.
          if (a_sProperty.equalsIgnoreCase(a_sPropertyArr[ni]))
          {
            return a_sValueArr[ni];
          }
        }
        catch(ArrayIndexOutOfBoundsException aioob)
        {
          return null;
        }
      }
    }
    return null;
  }


  /**
   * 
   * @param a_sProperty Prepend with the common prefix and append the server index to get the full 
   * name of the variable. ie omni.common.property.index 
   * @return FullPropertyName
   */
  protected String getFullPropertyName(String a_sProperty)
  {
    // Uses this object's current index, e.g. log.renameprefix with index 3 gives
    // omni.common.log.renameprefix.3.
    return ( ApplicationConst.OMNI_COMMON+ApplicationConst.OMNI_POINT+a_sProperty+
        ApplicationConst.OMNI_POINT+m_nSvrIndex);
  }

  
  /**
   * Prefix the common prefix to the property name, we don't need index appended
   * @param a_sProperty
   * @return The qualified property name
   */
  static String getQualifiedPropertyName(String a_sProperty)
  {
    // Gives a name without the index, e.g. totalservers becomes omni.common.totalservers.
    return ( ApplicationConst.OMNI_COMMON+ApplicationConst.OMNI_POINT+a_sProperty);
  }
  
  /**
   * Full property name requiring an index
   * @param a_sProperty
   * @param a_nSvrIndex
   * @return   FullPropertyName
   */
  static String getQualifiedPropertyName(String a_sProperty, int a_nSvrIndex)
  {
    // Same as getFullPropertyName but with an explicit index instead of this object's own.
    return ( ApplicationConst.OMNI_COMMON+ApplicationConst.OMNI_POINT+a_sProperty+
        ApplicationConst.OMNI_POINT+a_nSvrIndex);
  }


}
