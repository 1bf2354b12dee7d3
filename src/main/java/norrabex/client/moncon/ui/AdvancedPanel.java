/*
 * Builds a panel for forcing a model version change: a read-only checklist of when to do it, a
 * button, and a note that the SQL metabase is not updated. The constructor lays everything out
 * through jbInit. Pressing the button asks for confirmation, and only a Yes reaches MonConHelper's
 * executeModelVersionUpdate. setForcedUpdateEnabled lets callers switch the button on or off from
 * outside.
 */
package norrabex.client.moncon.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import norrabex.msg.OmniLogger;

public class AdvancedPanel extends JPanel {

	private static final OmniLogger LOG = OmniLogger.getOmniLogger(AdvancedPanel.class);

	// checklist to be followed before forcing version change
	private final String INFORMATIONLIST = "FORCE VERSION CHANGE ONLY IF:\n"
			+ "    - There is a host that can never \n"
			+ "      be contacted.\n"
			+ "    - This host is not present in the new version \n"
			+ "      of the model.\n"
			+ "DO NOT FORCE VERSION CHANGE IF:\n"
			+ "    - There is data in queues on any host.\n"
			+ "      (Kernel will fail to start.)\n"
			+ "    - Kernel is running on any host.";

	JPanel m_pnlRecovery = new JPanel();

	JTextArea m_taChecklist = new JTextArea();

	JButton m_pbRecovery = new JButton();

	GridBagLayout gridBagLayout2 = new GridBagLayout();

	JLabel m_lblInfo = new JLabel();

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	JScrollPane m_sclInfo = new JScrollPane();

	/**
	 * Constructor.
	 * 
	 */
	public AdvancedPanel() {
		// Any exception from jbInit is logged and swallowed, so a layout failure leaves a partly
		// built panel instead of failing construction.
		try {
			jbInit();
		} catch (Exception ex) {
			LOG.error(ex.toString(), ex);
		}
	}

	/**
	 * The method that creates Advanced panel components.
	 */
	void jbInit() throws Exception {

		this.setMinimumSize(new Dimension(331, 35));
		this.setPreferredSize(new Dimension(355, 244));
		this.setLayout(gridBagLayout2);

		m_pnlRecovery.setBorder(BorderFactory.createEtchedBorder());
		m_pnlRecovery.setMinimumSize(new Dimension(331, 35));
		m_pnlRecovery.setPreferredSize(new Dimension(355, 224));
		m_pnlRecovery.setLayout(gridBagLayout1);

		m_sclInfo
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The checklist sits in the scroll pane's viewport, so lines longer than the panel scroll
		// sideways under the as-needed horizontal policy.
		m_sclInfo.getViewport().add(m_taChecklist, null);
		m_taChecklist.setBackground(UIManager.getColor("control"));
		m_taChecklist.setFont(new Font("Dialog", Font.PLAIN, 12));
		// The disabled text colour matches normal control text, so the checklist stays readable if
		// the area is ever disabled.
		m_taChecklist.setDisabledTextColor(UIManager.getColor("controlText"));
		m_taChecklist.setEditable(false);
		m_taChecklist.setWrapStyleWord(true);

		m_taChecklist.setText(INFORMATIONLIST);

		m_pbRecovery.setMaximumSize(new Dimension(85, 24));
		m_pbRecovery.setMinimumSize(new Dimension(85, 24));
		m_pbRecovery.setPreferredSize(new Dimension(85, 24));
		m_pbRecovery.setText("Force Version Change");
		m_pbRecovery.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_pbRecovery_actionPerformed(e);
			}
		});

		m_lblInfo.setText("(This will not update the SQL metabase.)");
		// Weights of 1.0 with BOTH fill give the recovery panel all spare space; the negative
		// internal padding (-26, -47) shrinks its minimum size below its natural one.
		this.add(m_pnlRecovery, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						11, 9, 11, 10), -26, -47));
		// Row 0 of the recovery panel holds the scroll pane, the only child that stretches;
		// padding of 21 and 71 enlarges its minimum.
		m_pnlRecovery.add(m_sclInfo, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(9, 9, 0, 7), 21, 71));
		// The button is in row 1 and never stretches; the 144-pixel left inset pushes it toward
		// the right edge.
		m_pnlRecovery.add(m_pbRecovery, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(6, 144, 0, 11), 89, 0));
		m_pnlRecovery.add(m_lblInfo, new GridBagConstraints(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 77, 4, 11), 0, 0));
	}

	/**
	 * The method that asks the user for confirmation and, if confirmed,
	 * forces the model version update.
	 * 
	 * @param e
	 *            <code>ActionEvent</code> to be handled.
	 */
	void m_pbRecovery_actionPerformed(ActionEvent e) {
		// Only YES_OPTION starts the update; No or closing the dialog returns another value and
		// nothing happens.
		int iType = JOptionPane
				.showConfirmDialog(
						this,
						"Do you want to force version change? If you choose \"Yes\" then,\n"
								+ "there is a possible danger of SQL metabase going out of sync.",
						"Force Version Change Confirmation",
						JOptionPane.YES_NO_OPTION);
		if (iType == JOptionPane.YES_OPTION) {
			// The update runs synchronously inside the button handler.
			MonConHelper.getInstance().executeModelVersionUpdate();
		}
	}

	/**
	 * The method that enables/disables 'force version' change button.
	 * 
	 * @param bEnable
	 *            specifies the enabled flag.
	 */
	public void setForcedUpdateEnabled(boolean bEnable) {
		m_pbRecovery.setEnabled(bEnable);
	}

}
