/*
 * Action listener for the Cancel button. It forwards each click to cancelButton_actionPerformed,
 * which ends the whole installer process through System.exit.
 */
package norrabex.install.gui.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DsParameterCollector_cancelButton_actionAdapter implements ActionListener {
	DsParameterCollector adaptee;

	DsParameterCollector_cancelButton_actionAdapter(DsParameterCollector adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.cancelButton_actionPerformed(e);
	}
}
