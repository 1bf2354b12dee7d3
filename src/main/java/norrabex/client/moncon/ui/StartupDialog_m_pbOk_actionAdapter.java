/*
 * Passes OK button clicks to StartupDialog.m_pbOk_actionPerformed, which records OK and closes the
 * dialog.
 */
package norrabex.client.moncon.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartupDialog_m_pbOk_actionAdapter implements ActionListener {
	StartupDialog adaptee;
	
	StartupDialog_m_pbOk_actionAdapter(StartupDialog adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.m_pbOk_actionPerformed(e);
	}
}
