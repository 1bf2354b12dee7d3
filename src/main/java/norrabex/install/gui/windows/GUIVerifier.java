/*
 * main shows an information message that asks for the directory where verifier.ini lives or will
 * be written. It then builds a ParameterCollector, centres it on the screen and makes it visible.
 * If that constructor throws IOException, the process exits with status 0 before anything is
 * shown.
 */
package norrabex.install.gui.windows;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;

import javax.swing.JOptionPane;

public class GUIVerifier
{
	public GUIVerifier()
	{

	}

	public void show()
	{
		JOptionPane
				.showMessageDialog( null,
						"To begin verification select the directory where verification result file (verifier.ini) \n will be written or already exists. " );
		ParameterCollector paramCollect = null;
		try
		{
			paramCollect = new ParameterCollector();
		}
		catch ( IOException ioExc )
		{
			System.exit( 0 );
		}
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize = paramCollect.getSize();

		// Clamping changes only the centring arithmetic, not the dialog's size. For example, a
		// 1200-wide dialog on a 1024-wide screen gets x = (1024 - 1024) / 2 = 0.
		if ( dialogSize.height > screenSize.height )
		{
			dialogSize.height = screenSize.height;
		}
		if ( dialogSize.width > screenSize.width )
		{
			dialogSize.width = screenSize.width;
		}
		paramCollect.setLocation( ( screenSize.width - dialogSize.width ) / 2,
				( screenSize.height - dialogSize.height ) / 2 );

		paramCollect.invalidate();
		paramCollect.setVisible( true );
	}

	public static void main( String[] args )
	{
		GUIVerifier verifier = new GUIVerifier();
		verifier.show();
	}
}
