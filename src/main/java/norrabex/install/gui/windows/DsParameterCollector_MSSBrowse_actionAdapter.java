/*
 * Action listener for the server path Browse button. It keeps the dialog and forwards each click
 * to serverBrowse_actionPerformed, which opens a directory chooser.
 */
package norrabex.install.gui.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DsParameterCollector_MSSBrowse_actionAdapter implements ActionListener {
	DsParameterCollector adaptee;

	DsParameterCollector_MSSBrowse_actionAdapter(DsParameterCollector adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.serverBrowse_actionPerformed(e);
	}
}
