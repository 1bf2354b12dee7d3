/*
 * Declares the contract for commands that supply menu text, fill a popup menu and a toolbar,
 * refresh tooltips, enable their buttons for a given object, and set component access by security.
 */
package norrabex.client.moncon.ui;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import norrabex.client.moncon.genericclient.process.FunctionalityException;

/**
 * Commands that provide menu items and tool buttons.
 */
public interface MenuCommands
{
    public String getCommandMenuText();
    public void populateMenuItems(JPopupMenu parentMenu)  throws FunctionalityException;
    public void populateToolButtons(JToolBar jtb);
    public void updateToolTipText();
    public void enableCommandButtons(Object o);
    public void controlAccessPerSecurity(JComponent comp, boolean b);
    public void initializeAccessPerSecurity();
}
