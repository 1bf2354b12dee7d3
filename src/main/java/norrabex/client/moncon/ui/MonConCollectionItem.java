/*
 * Holds a name, an icon, a type and a host type for one collection entry. Apart from the host
 * type, every field can be changed through setters.
 */
package norrabex.client.moncon.ui;

import javax.swing.Icon;

public class MonConCollectionItem
{
  private String m_strName;
  private int m_nType;
  private Icon m_icnNode;
  private int m_iHostType;
  
  public 
  MonConCollectionItem(String name, Icon icnNode,int nType, int nHostType)
  {
      m_strName = name;
      m_icnNode = icnNode;
      m_nType = nType;
      m_iHostType = nHostType;
  }
  
  public 
  String getName()
  {
     return m_strName;
  }
  
  public
  int getHostType()
  {
      return (m_iHostType);
  }
  public 
  Icon getIcon()
  {
      return m_icnNode;
  }
  
  public 
  void setIcon(Icon icnNode)
  {
      m_icnNode = icnNode;
  }
  
  public
  int getType()
  {
      return m_nType;
  }
  
  public
  void setName(String strName)
  {
      m_strName = strName;
  }
 
  public
  void setType(int nType)
  {
      m_nType = nType;
  }
  
  /**
   * Returns the name, so Swing views that show items through toString display their names.
   */
  public 
  String toString()
  {
      return m_strName;
  }
}
