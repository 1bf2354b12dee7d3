/*
 * Holds a reference to the DsParameterCollector it was built with and forwards each action event
 * it receives to that dialog's yesDSButton_actionPerformed method.
 */
package norrabex.install.gui.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DsParameterCollector_yesDSButton_actionAdapter
	implements ActionListener
{
	DsParameterCollector adaptee;

	DsParameterCollector_yesDSButton_actionAdapter( DsParameterCollector adaptee )
	{
		this.adaptee = adaptee;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		adaptee.yesDSButton_actionPerformed( e );
	}
}
