/*
 * Collects the settings for reaching a credential repository service in one installer wizard step:
 * service URL, certificate alias, key store file and password, and an optional trust store file
 * and password. Construction runs init, which registers the dialog with the installer, builds the
 * layout in jbInit and then prefills the fields from an existing cp.ini through
 * initCyberArkConfig. The trust checkbox drives toggleTrustComponents, which enables or disables
 * every trust-store control together. Next checks the required fields, writes them through
 * CredentialConfigWriter in configurator mode, and calls forwardSequence, which either ends the
 * process or shows m_nextDialog.
 */
package norrabex.install.gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import norrabex.install.CredentialConfigWriter;
import norrabex.install.InstallException;
import norrabex.install.InstallProperties;
import norrabex.msg.OmniLogger;
import norrabex.security.CredentialConfigObj;
import norrabex.security.Scramble;
import norrabex.security.cyberark.CertificateInfoObj;
import norrabex.security.cyberark.ConnectCyberArkObj;
import norrabex.security.cyberark.CyberArkConfig;

public class CyberArkConfigDialog extends DialogBoxVisited
{
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(CyberArkConfigDialog.class);

	private static final long serialVersionUID = 4079570466098598967L;

	/**
	 * When true the main button reads "Save", no Back button is added, and forwardSequence exits
	 * the process instead of showing the next dialog.
	 */
	private boolean m_bIsCyberArkOnly;

	private GridBagLayout matterLayout = new GridBagLayout();

	private GridBagLayout buttonLayout = new GridBagLayout();

	private GridBagLayout contentLayout = new GridBagLayout();

	private JPanel matterPanel = new JPanel();

	private JPanel buttonPanel = new JPanel();

	private JButton nextButton = new JButton();
	private JButton cancelButton = new JButton();
	private JButton backButton = new JButton();

	private JButton browseKeyPathButton = new JButton();
	private JButton browseTrustPathButton = new JButton();

	private JLabel messageLabel = new JLabel();

	private JLabel serviceUrlLabel = new JLabel();
	private JTextField serviceUrlText = new JTextField();

	private JLabel keyCertAliasLabel = new JLabel();
	private JTextField keyCertAliasText = new JTextField();

	private JLabel keyStorePathLabel = new JLabel();
	private JTextField keyStorePathText = new JTextField();

	private JLabel keyStorePasswordLabel = new JLabel();
	private JPasswordField keyStorePasswordText = new JPasswordField();

	private JLabel trustStorePathLabel = new JLabel();
	private JTextField trustStorePathText = new JTextField();

	private JLabel trustStorePasswordLabel = new JLabel();
	private JPasswordField trustStorePasswordText = new JPasswordField();

	private JCheckBox trustCheckBox = new JCheckBox();

	/**
	 * Supplies the welcome dialog (install directory, remote flag) and the configurator-start flag
	 * that Cancel checks.
	 */
	private Installer m_parentInstaller;

	/**
	 * The previous dialog becomes the Back target; the cast throws ClassCastException if it is not
	 * a DialogBoxVisited.
	 */
	public CyberArkConfigDialog(JDialog prevDialog, Installer parentInstaller, boolean isCyberArkOnly)
	{
		super(null, "", false);

		this.m_prevDialog = (DialogBoxVisited) prevDialog;

		init(parentInstaller, isCyberArkOnly);
	}

	/**
	 * Leaves m_prevDialog as the base class set it; Back acts only when it is non-null.
	 */
	public CyberArkConfigDialog(Installer parentInstaller, boolean isCyberArkOnly)
	{
		super(null, "", false);

		init(parentInstaller, isCyberArkOnly);
	}

	/**
	 * The config path is the install directory plus kernel and cp.ini, e.g. install dir /opt/app
	 * gives /opt/app/kernel/cp.ini; without welcome properties it is the working directory plus
	 * cp.ini. Fields are filled only when that file exists and parses to a non-null object, but
	 * toggleTrustComponents always runs so the trust controls match the checkbox.
	 */
	public void initCyberArkConfig()
	{
		WelcomeDialog welcomeDialog = m_parentInstaller.getWelcomeDialog();

		StringBuffer installDir = new StringBuffer();

		if (welcomeDialog != null && welcomeDialog.getCurrentProperties() != null)
		{
			InstallProperties props = welcomeDialog.getCurrentProperties();
			installDir.append(props.getInstallDir()).append(File.separatorChar).append("kernel");
		}
		else
		{
			installDir.append(System.getProperty("user.dir"));
		}

		installDir.append(File.separatorChar).append("cp.ini");
		File configFile = new File(installDir.toString());

		if (configFile.exists())
		{
			CyberArkConfig config = new CyberArkConfig();

			CredentialConfigObj configObj = config.readCredentialConfig(installDir.toString());

			if (configObj != null)
			{
				ConnectCyberArkObj cyberArkObj = configObj.getConnectCyberArk();

				serviceUrlText.setText(cyberArkObj.getServiceURL());

				CertificateInfoObj certObj = cyberArkObj.getCertificateInfo();

				keyCertAliasText.setText(certObj.getKeyCertAlias());
				keyStorePathText.setText(certObj.getKeyStoreFile());
				// Passwords are stored scrambled as byte arrays and unscrambled here for display.
				keyStorePasswordText.setText(Scramble.unScrambleFromBA(certObj.getKeyStorePassword()));

				String trustStorePath = certObj.getTrustStoreFile();
				byte[] rawTrustStorePassword = certObj.getTrustStorePassword();
				String trustStorePassword = null;

				// The trust box is checked when either a trust path or a trust password is stored;
				// a null password or path passed to setText just clears that field.
				if (trustStorePath == null && rawTrustStorePassword == null)
				{
					trustCheckBox.setSelected(false);
				}
				else
				{
					trustCheckBox.setSelected(true);
					if (rawTrustStorePassword != null)
					{
						trustStorePassword = Scramble.unScrambleFromBA(rawTrustStorePassword);
					}
				}
				trustStorePasswordText.setText(trustStorePassword);
				trustStorePathText.setText(trustStorePath);
			}
		}

		toggleTrustComponents();
	}

	public String getServiceUrl()
	{
		return serviceUrlText.getText();
	}

	public String getCertAlias()
	{
		return keyCertAliasText.getText();
	}

	public String getKeyStoreFile()
	{
		return keyStorePathText.getText();
	}

	/**
	 * Converts the password chars to a String; an empty field yields "".
	 */
	public String getKeyStorePass()
	{
		return String.valueOf(keyStorePasswordText.getPassword());
	}

	public String getTrustStoreFile()
	{
		return trustStorePathText.getText();
	}

	public String getTrustStorePass()
	{
		return String.valueOf(trustStorePasswordText.getPassword());
	}

	/**
	 * Reflects only the checkbox, not whether the trust fields hold values.
	 */
	public boolean hasTrustProps()
	{
		return trustCheckBox.isSelected();
	}

	/**
	 * m_bIsCyberArkOnly must be set before jbInit because the button label, mnemonic and Back
	 * button depend on it, and initCyberArkConfig must follow jbInit so the trust toggling acts on
	 * configured components. Exceptions while building are logged rather than thrown, so the
	 * dialog can end up only partly built.
	 */
	private void init(Installer parentInstaller, boolean isCyberArkOnly)
	{
		m_bIsCyberArkOnly = isCyberArkOnly;

		this.m_parentInstaller = parentInstaller;
		this.m_parentInstaller.setCyberarkConfigDialog(this);

		try
		{
			jbInit();
			pack();
		}
		catch (Exception x)
		{
			LOG.error(x.toString(), x);
		}

		initCyberArkConfig();
	}

	private void jbInit()
	{
		setTitle("Installation Wizard: Configure CyberArk");
		getContentPane().setLayout(contentLayout);
		// Every activation sends focus back to the service URL field through this_windowActivated.
		addWindowListener(new WindowAdapter()
		{
			public void windowActivated(WindowEvent e)
			{
				CyberArkConfigDialog.this.this_windowActivated(e);
			}
		});

		addFocusListener(new FocusAdapter()
		{
		});

		// Message label
		messageLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		messageLabel.setText("Enter required parameters to access CyberArk service:");

		serviceUrlLabel.setText("Service URL");
		keyCertAliasLabel.setText("Certificate Alias");
		keyStorePathLabel.setText("Key Store File");
		keyStorePasswordLabel.setText("Key Store Password");
		trustCheckBox.setText("Use Trust Store");
		trustStorePathLabel.setText("Trust Store File");
		trustStorePasswordLabel.setText("Trust Store Password");

		// Panel for the "Message label, label, text box" part of the dialog.
		matterPanel.setLayout(matterLayout);
		matterPanel.setBorder(BorderFactory.createEtchedBorder());
		// Content pane grid: the field panel in row 0 and the button panel in row 1, both
		// stretching with the window.
		getContentPane().add(matterPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(11, 11, 0, 11), 0, 4));

		// Labels sit in column 0, inputs in column 1 with weightx 1.0 so they take any extra
		// width, and the Browse buttons in column 2 on the key store and trust store rows.
		Insets labelInset = new Insets(17, 5, 0, 0);
		Insets textInset = new Insets(17, 0, 0, 5);

		// Add Message label, label and text box to matterPanel
		matterPanel.add(messageLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 5, 0, 10), 235, 0));

		matterPanel.add(serviceUrlLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				labelInset, 5, 0));
		matterPanel.add(serviceUrlText, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, textInset, 50, 0));

		matterPanel.add(keyCertAliasLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, labelInset, 10, 0));
		matterPanel.add(keyCertAliasText, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, textInset, 50, 0));

		matterPanel.add(keyStorePathLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, labelInset, 10, 0));
		matterPanel.add(keyStorePathText, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, textInset, 50, 0));
		matterPanel.add(browseKeyPathButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, textInset, 0, 0));

		matterPanel.add(keyStorePasswordLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, labelInset, 10, 0));
		matterPanel.add(keyStorePasswordText, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, textInset, 50, 0));

		matterPanel.add(trustCheckBox, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, labelInset, 10, 0));

		matterPanel.add(trustStorePathLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, labelInset, 10, 0));
		matterPanel.add(trustStorePathText, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, textInset, 50, 0));
		matterPanel.add(browseTrustPathButton, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, textInset, 0, 0));

		matterPanel.add(trustStorePasswordLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, labelInset, 10, 0));
		matterPanel.add(trustStorePasswordText, new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, textInset, 50, 0));

		// Leaving the field shows an error for a path that does not exist, but keeps the text and
		// does not return focus to the field.
		keyStorePathText.addFocusListener(new FocusListener()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				validatePath(keyStorePathText.getText());
			}
		});
		
		trustStorePathText.addFocusListener(new FocusListener()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				validatePath(trustStorePathText.getText());
			}
		});

		// Browse buttons
		browseKeyPathButton.setText("Browse");
		// Both Browse buttons share one handler, which writes the chosen file into the text field
		// passed to it.
		browseKeyPathButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				CyberArkConfigDialog.this.browseButton_actionPerformed(e, keyStorePathText);
			}
		});
		browseTrustPathButton.setText("Browse");
		browseTrustPathButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				CyberArkConfigDialog.this.browseButton_actionPerformed(e, trustStorePathText);
			}
		});

		// Trust store checkbox
		trustCheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				CyberArkConfigDialog.this.trustCheckBox_actionPerformed(e);
			}
		});

		// Next button
		nextButton.setMaximumSize(new Dimension(80, 27));
		nextButton.setMinimumSize(new Dimension(80, 27));
		nextButton.setPreferredSize(new Dimension(80, 27));
		nextButton.setToolTipText("");

		// In CyberArk-only mode the button saves and ends the run, so its label and mnemonic
		// change to match.
		String nextButtonLabel = m_bIsCyberArkOnly ? "Save" : "Next";
		char nextMnenmonic = m_bIsCyberArkOnly ? 'S' : 'N';

		nextButton.setText(nextButtonLabel);
		nextButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				CyberArkConfigDialog.this.nextButton_actionPerformed(e);
			}
		});
		nextButton.setMnemonic(nextMnenmonic);

		// Cancel button
		cancelButton.setMaximumSize(new Dimension(80, 27));
		cancelButton.setMinimumSize(new Dimension(80, 27));
		cancelButton.setPreferredSize(new Dimension(80, 27));
		cancelButton.setToolTipText("");
		cancelButton.setText("Cancel");

		cancelButton.setMnemonic('e');
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				CyberArkConfigDialog.this.cancelButton_actionPerformed(e);
			}
		});

		// Make the button panel
		int x = 0;
		// x counts button columns: Back takes column 0 only when present, so Next and Cancel
		// always follow without a gap.
		buttonPanel.setLayout(buttonLayout);
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		getContentPane().add(buttonPanel,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(12, 11, 6, 11), 0, 0));

		// Back button
		if (!m_bIsCyberArkOnly)
		{
			backButton.setMaximumSize(new Dimension(80, 27));
			backButton.setMinimumSize(new Dimension(80, 27));
			backButton.setPreferredSize(new Dimension(80, 27));
			backButton.setToolTipText("");
			backButton.setText("Back");
			backButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					CyberArkConfigDialog.this.backButton_actionPerformed(e);
				}
			});
			backButton.setMnemonic('B');
			// The 330-pixel left inset on Back pushes the button row to the right; without Back,
			// Next has only its own 6-pixel inset.
			buttonPanel.add(backButton, new GridBagConstraints(x++, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(10, 330, 6, 0), 0, 0));
		}

		buttonPanel.add(nextButton, new GridBagConstraints(x++, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 6, 6, 0), 0, 0));

		buttonPanel.add(cancelButton, new GridBagConstraints(x, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(10, 20, 6, 10), 0, 0));

		// Enter anywhere in the dialog triggers Next.
		getRootPane().setDefaultButton(nextButton);
	}

	private void trustCheckBox_actionPerformed(ActionEvent e)
	{
		toggleTrustComponents();
	}

	private void this_windowActivated(WindowEvent e)
	{
		// Making the field panel a focus cycle root keeps Tab traversal among its fields.
		matterPanel.setFocusCycleRoot(true);

		serviceUrlText.requestFocus();
	}

	/**
	 * Hides this dialog and shows the previous one; with no previous dialog nothing happens.
	 */
	private void backButton_actionPerformed(ActionEvent e)
	{
		if (m_prevDialog != null)
		{
			setVisible(false);
			m_prevDialog.setVisible(true);
		}
	}

	/**
	 * When launched from the configurator, Cancel skips ahead through forwardSequence, which still
	 * exits in CyberArk-only mode; otherwise the process exits with status 0.
	 */
	void cancelButton_actionPerformed(ActionEvent e)
	{
		if (m_parentInstaller.isStartedByConfigurator())
		{
			forwardSequence();
		}
		else
		{
			System.exit(0);
		}
	}

	/**
	 * Each empty required field appends its label and " ,", and the last two characters are cut
	 * off before display, e.g. empty URL and alias give "Service URL ,Certificate Alias". Trust
	 * fields are required only while the box is checked, and values are not trimmed, so whitespace
	 * counts as an entry.
	 */
	private void nextButton_actionPerformed(ActionEvent e)
	{
		boolean isValid = true;
		StringBuffer requiredMsg = new StringBuffer();

		if (serviceUrlText.getText().isEmpty())
		{
			requiredMsg.append(serviceUrlLabel.getText()).append(" ,");
		}
		if (keyCertAliasText.getText().isEmpty())
		{
			requiredMsg.append(keyCertAliasLabel.getText()).append(" ,");
		}
		if (keyStorePathText.getText().isEmpty())
		{
			requiredMsg.append(keyStorePathLabel.getText()).append(" ,");
		}
		if (String.valueOf(keyStorePasswordText.getPassword()).isEmpty())
		{
			requiredMsg.append(keyStorePasswordLabel.getText()).append(" ,");
		}
		if (trustCheckBox.isSelected())
		{
			if (trustStorePathText.getText().isEmpty())
			{
				requiredMsg.append(trustStorePathLabel.getText()).append(" ,");
			}
			if (String.valueOf(trustStorePasswordText.getPassword()).isEmpty())
			{
				requiredMsg.append(trustStorePasswordLabel.getText()).append(" ,");
			}
		}

		if (requiredMsg.length() != 0)
		{
			String msg = String.format("A value is required for: '%s'", requiredMsg.substring(0, requiredMsg.length() - 2));
			JOptionPane.showMessageDialog(this, msg, "ERROR", JOptionPane.ERROR_MESSAGE);
			isValid = false;
		}

		if (isValid)
		{
			// Values are written here only in configurator mode; a save failure is reported in a
			// dialog, and control still reaches forwardSequence below.
			if (DialogSequencer.getBuilder().isConfiguratorMode())
			{
				Properties props = new Properties();
				props.setProperty("CRED_REPO_SERVICE_URL", serviceUrlText.getText());
				props.setProperty("CRED_REPO_KEY_CERT_ALIAS", keyCertAliasText.getText());
				props.setProperty("CRED_REPO_KEY_CERT_FILE", keyStorePathText.getText());
				props.setProperty("CRED_REPO_KEY_STORE_PASS", String.valueOf(keyStorePasswordText.getPassword()));
				if (trustCheckBox.isSelected())
				{
					// Trust store keys are left out entirely when the box is unchecked.
					props.setProperty("CRED_REPO_TRUST_STORE_FILE", trustStorePathText.getText());
					props.setProperty("CRED_REPO_TRUST_STORE_PASS", String.valueOf(trustStorePasswordText.getPassword()));
				}
				try
				{
					CredentialConfigWriter.saveConfig(props, null);
				}
				catch (InstallException ex)
				{
					String msg = String.format("Fail to save configuration file: %s", ex.getMessage());
					JOptionPane.showMessageDialog(this, msg, "ERROR", JOptionPane.ERROR_MESSAGE);
				}
			}

			forwardSequence();
		}
	}

	/**
	 * CyberArk-only mode exits before m_nextDialog is touched; otherwise m_nextDialog must be
	 * non-null. Centering uses the dialog's current size clamped to the screen, before it is
	 * resized to 650 by 450, e.g. screen 1920x1080 and size 800x600 give location (560, 240).
	 */
	private void forwardSequence()
	{
		if (m_bIsCyberArkOnly)
		{
			System.exit(0);
		}

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize = m_nextDialog.getSize();

		if (dialogSize.height > screenSize.height)
			dialogSize.height = screenSize.height;
		if (dialogSize.width > screenSize.width)
			dialogSize.width = screenSize.width;

		m_nextDialog.setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
		m_nextDialog.setSize(650, 450);
		m_nextDialog.invalidate();
		m_nextDialog.setVisible(true);
		this.setVisible(false);
	}

	/**
	 * A non-empty path is validated first, and a missing path stops here with an error instead of
	 * opening the chooser; otherwise the chooser starts from the typed path.
	 */
	private void browseButton_actionPerformed(ActionEvent e, JTextField targetText)
	{
		JFileChooser chooser;

		if (targetText.getText() != null && !targetText.getText().equals(""))
		{
			if (!validatePath(targetText.getText().trim()))
				return;

			chooser = new JFileChooser(targetText.getText().trim());
		}
		else
		{
			chooser = new JFileChooser();
		}

		try
		{
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		}
		catch (IllegalArgumentException iae)
		{
			// keep the chooser's default selection mode
		}

		int returnVal = chooser.showOpenDialog(this);
		// The field changes only when the user approves a file, and then holds its absolute path.
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			targetText.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Returns true without checking when the welcome dialog reports a remote install or the path
	 * is blank; otherwise the path must exist on this machine, else an error is shown and false
	 * returned. Focus-loss callers pass the untrimmed text, Browse passes it trimmed.
	 */
	private boolean validatePath(String sPath)
	{
		WelcomeDialog welcomeDialog = m_parentInstaller.getWelcomeDialog();
		if (welcomeDialog != null && welcomeDialog.isRemote())
		{
			return true;
		}

		if (sPath.trim().isEmpty())
		{
			return true;
		}

		File existFile = new File(sPath);
		if (existFile.exists())
		{
			return true;
		}

		String msg = String.format("'%s' does not exist.", sPath);

		JOptionPane.showMessageDialog(this, msg, "ERROR", JOptionPane.ERROR_MESSAGE);

		return false;
	}

	/**
	 * Label, field and Browse button for both trust-store rows follow the checkbox together.
	 */
	private void toggleTrustComponents()
	{
		boolean isTrustSelected = trustCheckBox.isSelected();
		trustStorePasswordText.setEnabled(isTrustSelected);
		trustStorePasswordLabel.setEnabled(isTrustSelected);
		trustStorePathLabel.setEnabled(isTrustSelected);
		trustStorePathText.setEnabled(isTrustSelected);
		browseTrustPathButton.setEnabled(isTrustSelected);
	}
}
