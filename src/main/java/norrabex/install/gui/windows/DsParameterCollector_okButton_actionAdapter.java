/*
 * Holds a reference to the DsParameterCollector it was built with and forwards each action event
 * it receives to that dialog's verifyButton_actionPerformed method.
 */
package norrabex.install.gui.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DsParameterCollector_okButton_actionAdapter implements ActionListener
{
	DsParameterCollector adaptee;

	DsParameterCollector_okButton_actionAdapter( DsParameterCollector adaptee )
	{
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		adaptee.verifyButton_actionPerformed( e );
	}
}
