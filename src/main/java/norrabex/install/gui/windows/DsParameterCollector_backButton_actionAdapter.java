/*
 * Action listener for the Back button. It forwards each click to backButton_actionPerformed, which
 * hides the dialog and shows the previous parameter dialog.
 */
package norrabex.install.gui.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DsParameterCollector_backButton_actionAdapter implements ActionListener {
	DsParameterCollector adaptee;
    
	DsParameterCollector_backButton_actionAdapter(DsParameterCollector adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.backButton_actionPerformed(e);
	}
}
