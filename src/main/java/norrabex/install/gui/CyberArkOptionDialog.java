/*
 * A yes/no wizard step that decides whether the CyberArk configuration dialog joins the install
 * sequence. On the first visit during an install that is not a first-time install, the box is
 * pre-checked when kernel/cp.ini exists under the install directory, and Next passes the box state
 * to the DialogSequencer before the base class advances.
 */
package norrabex.install.gui;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;

import norrabex.install.InstallProperties;

public class CyberArkOptionDialog extends SingleOptionDialog
{
	private static final long serialVersionUID = 600706697132025845L;

	private Installer m_parentInstaller;

	public CyberArkOptionDialog(JDialog prevDialog, Installer parentInstaller, String sTitle, String sSubTitle, String sPromptText, String sBanner)
	{
		super(prevDialog, parentInstaller, sTitle, sSubTitle, sPromptText, sBanner);

		parentInstaller.setCyberarkOptionDialog(this);

		this.m_parentInstaller = parentInstaller;

		// Starts unchecked; the first activation may check it from an existing cp.ini.
		singleOptionCheckBox.setSelected(false);
	}

	@Override
	void this_windowActivated(WindowEvent e)
	{
		// Runs only on the first visit of a non-first-time install, so a choice the user made on
		// an earlier visit is not overwritten.
		if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit())
		{
			boolean isSelected = false;
			WelcomeDialog welcomeDialog = m_parentInstaller.getWelcomeDialog();

			if (welcomeDialog != null)
			{
				InstallProperties props = welcomeDialog.getCurrentProperties();
				StringBuffer buf = new StringBuffer();

				buf.append(props.getInstallDir()).append(File.separatorChar).append("kernel")
						.append(File.separatorChar).append("cp.ini");

				File cpFile = new File(buf.toString());
				isSelected = cpFile.exists();
			}
			singleOptionCheckBox.setSelected(isSelected);
		}

		setVisited();
	}

	@Override
	void nextButton_actionPerformed(ActionEvent e)
	{
		DialogSequencer ds = DialogSequencer.getInstance();

		// The sequencer must be updated before the base class advances so the step that follows
		// reflects this choice.
		ds.includeCyberArkConfig(isSingleOption());

		super.nextButton_actionPerformed(e);
	}
}
