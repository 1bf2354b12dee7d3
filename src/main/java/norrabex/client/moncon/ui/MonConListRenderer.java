package norrabex.client.moncon.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * This Class is the custom base renderer for Custom Lists in Moncon
 */
class MonConListRenderer extends JLabel 
                         implements ListCellRenderer
{
    private Color m_clrForeground;
    private Color m_clrBackground;
    private Color m_clrSelForeground;
    private Color m_clrSelBackground;
    
    protected Font m_fntCell;    // reused on every getListCellRendererComponent () call

    /*
     * Constructor
     */
    public MonConListRenderer ()
    {
        // A JLabel is not opaque by default; without this the background and selection colours set
        // per cell would not be painted.
        setOpaque (true);
        refresh ();
    }

    /*
     * getListCellRendererComponent method refreshes the foreground, background,
     * font and sets them accordingly
     *
     * @param JList list 
     * @param Object value 
     * @param int index 
     * @param boolean isSelected 
     * @param boolean cellHasFocus
     * @return Component
     */
    public Component getListCellRendererComponent (
                           JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // Reading the values again for each cell picks up look-and-feel changes without recreating
        // the renderer, at the cost of one lookup per cell.
        refresh ();  // ensure latest from UIManager

        if (value != null)
            setText (value.toString ());
        setForeground (isSelected ? m_clrSelForeground : m_clrForeground);
        setBackground (isSelected ? m_clrSelBackground : m_clrBackground);
        setFont (m_fntCell);

        // The same label is returned for every cell, so each call must set its colours and font
        // again rather than rely on the previous cell.
        return this;
    }

    /*
     * refresh method reads the colors and font from the UIManager
     *
     * @return void
     */
    private void refresh ()
    {
        // These are the standard Swing list keys; the values are read again on every refresh.
        m_clrBackground = (Color) UIManager.get ("List.background");
        m_clrForeground = (Color) UIManager.get ("List.foreground");
        m_clrSelForeground = (Color) UIManager.get ("List.selectionForeground");
        m_clrSelBackground = (Color) UIManager.get ("List.selectionBackground");
        m_fntCell = UIManager.getFont ("List.font");
    }
}
