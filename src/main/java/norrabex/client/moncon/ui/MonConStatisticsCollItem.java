/*
 * Holds the label, item type, icon and host type for one entry in the statistics tree; after
 * construction only the icon can be changed, through setIcon.
 */
package norrabex.client.moncon.ui;

import javax.swing.Icon;

public class MonConStatisticsCollItem
{
    protected final String  m_strName;
    protected final int     m_iType;
    protected       Icon    m_imgIcon;
    /**
     * Set only by the constructor and read through getHostType.
     */
    protected       int     m_iHostType;

    public MonConStatisticsCollItem(String strName, int iType, Icon imgIcon, int nHostType)
    {
        m_strName   = strName;
        m_iType     = iType;
        m_imgIcon   = imgIcon;
        m_iHostType = nHostType;
    }

    public String getName()
    {
        return m_strName;
    }

    public int getType()
    {
        return m_iType;
    }

    public Icon getIcon()
    {
        return m_imgIcon;
    }

    public void setIcon(Icon imgIcon)
    {
        m_imgIcon = imgIcon;
    }

    public int getHostType()
    {
        return m_iHostType;
    }
}
