package norrabex.client.moncon.ui;

import javax.swing.JList;

/**
 * This is the Custom List Class to display the renderers
 */
public class MonConList extends JList
{
    private MonConListRenderer m_mcListRenderer;
    
    /**
     * This constuctor is used to display ListRenderers
     */
    public MonConList ()
    {
        this (new Object[0]);
    }

    public MonConList (Object arObj[])
    {
        super (arObj);
        setOpaque (true);
        // Each list gets its own renderer, which draws every cell with the current UIManager list
        // colours and font.
        m_mcListRenderer = new MonConListRenderer ();
        setCellRenderer (m_mcListRenderer);
    }
}
