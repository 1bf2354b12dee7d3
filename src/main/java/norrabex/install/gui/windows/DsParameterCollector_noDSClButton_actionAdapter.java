/*
 * Holds a reference to the DsParameterCollector it was built with and forwards each action event
 * it receives to that dialog's noDSClButton_actionPerformed method.
 */
package norrabex.install.gui.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DsParameterCollector_noDSClButton_actionAdapter
implements ActionListener
{
	DsParameterCollector adaptee;

	DsParameterCollector_noDSClButton_actionAdapter( DsParameterCollector adaptee )
	{
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		adaptee.noDSClButton_actionPerformed( e );
	}
}
