/*
 * Builds a "Verification complete" dialog with two stacked panels. The upper panel holds a bold
 * heading and a read-only text area that reports success together with
 * OmniReplicatorVersion.getString(). The lower panel holds a Finish button, which ends the whole
 * process. Each time the window is activated, the lower panel becomes a focus cycle root and
 * Finish requests focus. From then on ButtonFocusTraversalPolicy governs traversal in that panel.
 */
package norrabex.install.gui.windows;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import norrabex.install.gui.InstallGuiFocusTraversalPolicy;
import norrabex.msg.OmniLogger;
import norrabex.version.OmniReplicatorVersion;

public class FinalParameterCollector extends JDialog
{
	private static final long serialVersionUID = 8885721602421073760L;

	/**
	 * Static, so every instance shares it; only the no-arg constructor assigns it, after building
	 * the dialog, and only while it is still null.
	 */
	private static OmniLogger LOG = null;
	
	JPanel jPanel1 = new JPanel();

	JLabel jLabel1 = new JLabel();

	JPanel jPanel2 = new JPanel();

	JButton okButton = new JButton();

	GridBagLayout gridBagLayout3 = new GridBagLayout();

	GridBagLayout gridBagLayout2 = new GridBagLayout();

	JTextArea jTextArea1 = new JTextArea();

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	/**
	 * jbInit must run before pack, because pack sizes the window from the preferred sizes that
	 * jbInit sets.
	 */
	public FinalParameterCollector( Frame frame, String title, boolean modal )
	{
		super( frame, title, modal );
		try
		{
			jbInit();
			pack();
		}
		catch ( Exception exception )
		{
		}
	}

	public FinalParameterCollector()
	{
		try
		{
			jbInit();
			pack();
		}
		catch ( Exception exception )
		{
			LOG.logError(exception.getMessage());
		}
		if ( LOG == null )
		{
			LOG = OmniLogger.getOmniLogger( DsParameterCollector.class );
		}
	}

	private void jbInit() throws Exception
	{
		getContentPane().setLayout( gridBagLayout3 );
		jPanel1.setBorder( BorderFactory.createEtchedBorder() );
		jPanel1.setMinimumSize( new Dimension( 605, 400 ) );
		jPanel1.setPreferredSize( new Dimension( 605, 400 ) );
		jPanel1.setLayout( gridBagLayout1 );
		// Style 1 is Font.BOLD.
		jLabel1.setFont( new Font( "Dialog", 1, 12 ) );
		jLabel1.setText( " Verification complete" );
		jPanel2.setBorder( BorderFactory.createEtchedBorder() );
		jPanel2.setMinimumSize( new Dimension( 605, 50 ) );
		jPanel2.setOpaque( true );
		jPanel2.setPreferredSize( new Dimension( 605, 50 ) );
		jPanel2.setLayout( gridBagLayout2 );
		okButton.setText( "Finish" );
		okButton.addActionListener( new FinalParameterCollector_okButton_actionAdapter( this ) );
		// Closing the window only hides it; only Finish ends the process.
		this.setDefaultCloseOperation( WindowConstants.HIDE_ON_CLOSE );
		this.setTitle( "Verification complete" );
		this.setResizable( true );
		// The area is disabled so it takes no edits or selection, while the black disabled text
		// colour keeps it readable and the button background makes it look like part of the panel.
		jTextArea1.setBackground( UIManager.getColor( "Button.background" ) );
		jTextArea1.setEnabled( false );
		jTextArea1.setRequestFocusEnabled( true );
		jTextArea1.setDisabledTextColor( Color.black );
		jTextArea1.setEditable( false );
		jTextArea1
				.setText( "Verification completed successfully for \n"
						+ OmniReplicatorVersion.getString() );
		jTextArea1.setLineWrap( true );
		jTextArea1.setRows( 10 );
		jTextArea1.setWrapStyleWord( true );
		// windowActivated fires on every activation, not just the first, so focus returns to
		// Finish each time the dialog is brought back.
		addWindowListener( new WindowAdapter()
		{
			@Override
			public void windowActivated( WindowEvent e )
			{
				this_windowActivated( e );
			}
		} );

		// The upper panel spans two columns of row 0, and its ipady of -34 trims 34 pixels from
		// its height.
		getContentPane().add(
				jPanel1,
				new GridBagConstraints( 0, 0, 2, 1, 1.0, 1.0,
						GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(
								6, 7, 0, 13 ), 0, -34 ) );
		jPanel1.add( jLabel1, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						6, 3, 0, 248 ), 103, 1 ) );
		// The text area fills its cell in both directions and gets 156 extra pixels of internal
		// height, so it takes most of the 400-pixel-high panel.
		jPanel1.add( jTextArea1, new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets( 7, 3, 6, 5 ), 0, 156 ) );
		getContentPane().add(
				jPanel2,
				new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets( 0, 7, 12, 12 ), 0, 0 ) );
		// The wide left and right insets (201 and 188) roughly centre the button in the
		// 605-pixel-wide panel.
		jPanel2.add( okButton, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets( 5, 201, 12, 188 ), 27, 4 ) );
		// As the default button, Finish fires on Enter from anywhere in the dialog.
		getRootPane().setDefaultButton( okButton );
		okButton.setMnemonic( 'F' );

		// The policy applies only while jPanel2 is a focus cycle root, and that is set in
		// this_windowActivated, not here.
		jPanel2
				.setFocusTraversalPolicy( new ButtonFocusTraversalPolicy() );
	}

	/**
	 * Sets the focus cycle root before asking for focus, so the panel's policy is active when
	 * Finish takes focus.
	 */
	void this_windowActivated( WindowEvent e )
	{
		jPanel2.setFocusCycleRoot( true );
		okButton.requestFocus();
	}

	/**
	 * System.exit(0) ends the whole JVM, not only this dialog; the event is not read.
	 */
	void okButton_actionPerformed( final ActionEvent e )
	{
		System.exit( 0 );
	}

	class FinalParameterCollector_okButton_actionAdapter implements
			ActionListener
	{
		FinalParameterCollector adaptee;

		FinalParameterCollector_okButton_actionAdapter(
				FinalParameterCollector adaptee )
		{
			this.adaptee = adaptee;
		}

		@Override
		public void actionPerformed( ActionEvent e )
		{
			adaptee.okButton_actionPerformed( e );
		}
	}

	/** Keeps keyboard focus on the Finish button inside the button panel. */
	private class ButtonFocusTraversalPolicy extends
			InstallGuiFocusTraversalPolicy
	{
		/**
		 * Ignores focusCycleRoot and always names okButton as the default component.
		 */
		@Override
		public Component getDefaultComponent( Container focusCycleRoot )
		{
			return okButton;
		}

		@Override
		public Container getNextContainer()
		{
			return jPanel2;
		}

		@Override
		public Container getPrevContainer()
		{
			return jPanel2;
		}

		@Override
		public Container getCurrentContainer()
		{
			return jPanel2;
		}
	}
}
