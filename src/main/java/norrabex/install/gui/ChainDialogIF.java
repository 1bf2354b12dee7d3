/*
 * Lets wizard dialogs be linked to the dialogs shown before and after them.
 */
package norrabex.install.gui;

import javax.swing.JDialog;

interface ChainDialogIF {

    public void setNextDialog(JDialog nextDialog);

    public void setPrevDialog(JDialog prevDialog);
}
