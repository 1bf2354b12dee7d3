/*
 * Action listener for the client path Browse button. It keeps the dialog and forwards each click
 * to clientBrowse_actionPerformed, which opens a directory chooser.
 */
package norrabex.install.gui.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DsParameterCollector_OraBrowse_actionAdapter implements ActionListener {
	DsParameterCollector adaptee;

	DsParameterCollector_OraBrowse_actionAdapter(DsParameterCollector adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.clientBrowse_actionPerformed(e);
	}
}
