/*
 * Forwards each action event from the Teradata path button to
 * ParameterCollector.teradataBrowse_actionPerformed on the instance given at construction.
 */
package norrabex.install.gui.windows;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParameterCollector_m_pbTeradataPath_actionAdapter implements ActionListener
{
	ParameterCollector adaptee;
	
	ParameterCollector_m_pbTeradataPath_actionAdapter( ParameterCollector adaptee )
	{this.adaptee = adaptee;}
	
	public void actionPerformed( ActionEvent e )
	{adaptee.teradataBrowse_actionPerformed( e );}

}
