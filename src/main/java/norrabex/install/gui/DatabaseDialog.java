/*
 * Runs one step of an installation wizard, where the user picks the database servers and streaming
 * platforms on this host that will take part in data movement. The two-argument constructor
 * registers the dialog with its Installer and, on an upgrade, pre-checks boxes for drivers that
 * DriverInformationRepository already defines. Each time the window is activated, every checkbox
 * is hidden and disabled, and then only the set for the welcome dialog's host type is shown. Next
 * sends each choice, gated by host type, to the DialogSequencer singleton, then centres and shows
 * m_nextDialog. Back shows m_prevDialog, and Cancel or closing the window exits the JVM. The GCP
 * Pub/Sub box appears only when the "--enable_install" installer parameter lists gcppubsub.
 */
package norrabex.install.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import norrabex.msg.OmniLogger;

/**
 * Relies on DialogBoxVisited for m_prevDialog, m_nextDialog, isFirstVisit and setVisited, which
 * this class reads and calls but does not declare.
 */
public class DatabaseDialog
    extends DialogBoxVisited
{

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(DatabaseDialog.class);

	private static final long serialVersionUID = 7582175165700362519L;

	private JPanel matterPanel = new JPanel();

    private JPanel buttonPanel = new JPanel();

    private JLabel indicateLabel = new JLabel();

    private JLabel selectDBMSLabel = new JLabel();

    private JButton nextButton = new JButton();

    private JButton cancelButton = new JButton();

    private JLabel moreLabel = new JLabel();

    private JButton backButton = new JButton();

    private JLabel installContLabel = new JLabel();

    private JPanel dbmsPanel = new JPanel();

    private JCheckBox oracleCheckBox = new JCheckBox();

    private JCheckBox sybaseCheckBox = new JCheckBox();

    /**
     * Set only by the two-argument constructor. nextButton_actionPerformed, this_windowActivated
     * and shouldInstallGcpPubSub all dereference it, so those handlers need a dialog built through
     * that constructor.
     */
    private Installer m_parentInstaller;

    private GridBagLayout gridBagLayout2 = new GridBagLayout();

    private GridBagLayout gridBagLayout3 = new GridBagLayout();

    private GridBagLayout gridBagLayout4 = new GridBagLayout();
    /**
     * These checkboxes have package access, unlike the private ones above. Like the others, each
     * is shown or hidden per host type in this_windowActivated.
     */
    JCheckBox as400CheckBox = new JCheckBox();
    JCheckBox mvsCheckBox = new JCheckBox();
    JCheckBox udbCheckBox = new JCheckBox();
    JCheckBox infCheckBox = new JCheckBox();
    JCheckBox mysqlCheckBox = new JCheckBox();
    JCheckBox dataStageCheckBox = new JCheckBox();
    JCheckBox teradataCheckBox = new JCheckBox();
    JCheckBox pgCheckBox = new JCheckBox();
    JCheckBox msssCheckBox = new JCheckBox();
    JCheckBox kafkaCheckBox = new JCheckBox();
    JCheckBox gcpPubSubCheckBox = new JCheckBox();
    /**
     * Layout for dbmsPanel, where the checkboxes stack one per grid row in a single column.
     */
    GridBagLayout gridBagLayout1 = new GridBagLayout();

	/**
	 * Builds the components with jbInit and sizes the dialog with pack. An exception thrown while
	 * building is logged rather than rethrown, so construction still completes.
	 */
	public DatabaseDialog(Frame frame, String title, boolean modal)
	{
        super(frame, title, modal);
        try
		{
            jbInit();
            pack();
        }
		catch (Exception x)
		{
            LOG.error(x.toString(), x);
        }
    }

	/**
	 * Gives an unowned, untitled, non-modal dialog; m_parentInstaller stays null on this path.
	 */
	public DatabaseDialog()
	{
        this(null, "", false);
    }

	/**
	 * The main wizard constructor. It registers this dialog with the installer before reading the
	 * welcome dialog. On an upgrade (not a first-time install), each checkbox starts from whether
	 * the repository already defines that driver. On a first install on any host type other than
	 * "OS400", Kafka starts checked; on OS400 nothing is pre-selected.
	 */
	public DatabaseDialog(JDialog prevDialog, Installer parentInstaller)
	{
        this();
        // The cast throws ClassCastException if the given previous dialog is not a
        // DialogBoxVisited.
        m_prevDialog = (DialogBoxVisited) prevDialog;
        m_parentInstaller = parentInstaller;
        m_parentInstaller.setDatabaseDialog(this);
        if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall())
		{
            oracleCheckBox.setSelected(wasOracleSelected());
            sybaseCheckBox.setSelected(wasSybaseSelected());
            as400CheckBox.setSelected(wasDb2As400Selected());
            mvsCheckBox.setSelected(wasDb2MvsSelected());
            udbCheckBox.setSelected(wasUDBSelected());
            infCheckBox.setSelected(wasInformixSelected());
            teradataCheckBox.setSelected(wasTeradataSelected());
            mysqlCheckBox.setSelected(wasMySQLSelected());
            pgCheckBox.setSelected(wasPGSelected());
            msssCheckBox.setSelected(wasMsssSelected());
            kafkaCheckBox.setSelected(wasKafkaSelected());
            // Visibility set here is only provisional, because this_windowActivated resets every
            // checkbox's visibility on each activation.
            gcpPubSubCheckBox.setVisible(shouldInstallGcpPubSub());
            gcpPubSubCheckBox.setSelected(wasGcpPubSubSelected());
        }
		else if(!m_parentInstaller.getWelcomeDialog().getHostType().equals("OS400"))
		{
            kafkaCheckBox.setSelected(true);
			gcpPubSubCheckBox.setVisible(shouldInstallGcpPubSub());
			gcpPubSubCheckBox.setEnabled(true);
		}
	}

	/**
	 * Builds the component tree: matterPanel on top with the labels and dbmsPanel, and buttonPanel
	 * below with Back, Next and Cancel. Texts, listeners, layouts and focus policies are set here.
	 * Which checkboxes actually show is decided later, in this_windowActivated.
	 */
	private void jbInit()
        throws Exception
	{
        setResizable(true);
        setTitle("Installation Wizard: Database and Streaming Platform Selection");
        // Every activation reruns this_windowActivated, including when Back from a later dialog
        // reshows this one.
        addWindowListener(new WindowAdapter()
		{
            public void windowActivated(WindowEvent e)
			{
                this_windowActivated(e);
            }
        });
        getContentPane().setLayout(gridBagLayout4);
        matterPanel.setLayout(gridBagLayout2);
        matterPanel.setBorder(BorderFactory.createEtchedBorder());
        matterPanel.setMinimumSize(new Dimension(526, 301));
        matterPanel.setPreferredSize(new Dimension(526, 301));
        buttonPanel.setLayout(gridBagLayout3);
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        indicateLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        indicateLabel.setText("Servers installed on host");
        selectDBMSLabel.setFont(new Font("Dialog", Font.BOLD, 11));
        selectDBMSLabel.setText("Select all servers installed on this host that will participate in data movement.");
        nextButton.setMaximumSize(new Dimension(80, 27));
        nextButton.setMinimumSize(new Dimension(80, 27));
        nextButton.setPreferredSize(new Dimension(80, 27));
        nextButton.setText("Next");
        nextButton.addActionListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent e)
			{
                nextButton_actionPerformed(e);
            }
        });
        cancelButton.setMaximumSize(new Dimension(80, 27));
        cancelButton.setMinimumSize(new Dimension(80, 27));
        cancelButton.setPreferredSize(new Dimension(80, 27));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent e)
			{
                cancelButton_actionPerformed(e);
            }
        });
        moreLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
        moreLabel.setText(" ");
        backButton.setMaximumSize(new Dimension(80, 27));
        backButton.setMinimumSize(new Dimension(80, 27));
        backButton.setPreferredSize(new Dimension(80, 27));
        backButton.setToolTipText("");
        backButton.setText("Back");
        backButton.addActionListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent e)
			{
                backButton_actionPerformed(e);
            }
        });
        installContLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
        dbmsPanel.setBorder(BorderFactory.createEtchedBorder());
        dbmsPanel.setLayout(gridBagLayout1);
        oracleCheckBox.setText("Oracle");
        sybaseCheckBox.setText("Sybase");
        as400CheckBox.setText("DB2-OS400");
        as400CheckBox.setActionCommand("DB2-OS400");
        mysqlCheckBox.setText("MySQL");
        mysqlCheckBox.setActionCommand("MySQL");
        pgCheckBox.setText("PostgreSQL");
        pgCheckBox.setActionCommand("PostgreSQL");
        mvsCheckBox.setActionCommand("DB2-MVS");
        mvsCheckBox.setText("DB2-MVS");
        udbCheckBox.setText("UDB");
        infCheckBox.setText("Informix");
        dataStageCheckBox.setContentAreaFilled(true);
        dataStageCheckBox.setText("DataStage");
        teradataCheckBox.setContentAreaFilled(true);
        teradataCheckBox.setText("Teradata");
        msssCheckBox.setActionCommand("SQLServer");
        msssCheckBox.setText("SQLServer");
  
        kafkaCheckBox.setActionCommand("Kafka");
        kafkaCheckBox.setText("Kafka");
        
        gcpPubSubCheckBox.setActionCommand("GcpPubSub");
        gcpPubSubCheckBox.setText("GCP Pub/Sub");
        
        // The content panel and the button panel both have weight 1.0, so extra height on resize
        // is split between them.
        getContentPane().add(
            matterPanel,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 0, 11), 2, 9));
        matterPanel.add(
            indicateLabel,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 188), 224, 2));
        getContentPane().add(
            buttonPanel,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(6, 11, 6, 11), 0, 0));
        matterPanel.add(selectDBMSLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 81), 202, 2));
        matterPanel.add(moreLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 6, 0, 6), 332, 0));
        matterPanel.add(
            installContLabel,
            new GridBagConstraints(0, 3, 1, 0, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 6), 509, 0));
        matterPanel.add(
            dbmsPanel,
            new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 6, 0, 0), 0, 0));
        // Each checkbox takes its own row in dbmsPanel's single column. With weightx 1.0 and BOTH
        // fill, the rows span the panel width, and GridBagLayout gives no space to the checkboxes
        // that are hidden.
        dbmsPanel.add(
            infCheckBox,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));
        dbmsPanel.add(
            mysqlCheckBox,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));
        dbmsPanel.add(
            pgCheckBox,
            new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));
        dbmsPanel.add(
            oracleCheckBox, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));
        dbmsPanel.add(
            sybaseCheckBox, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));
        dbmsPanel.add(
            udbCheckBox, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));
        dbmsPanel.add(teradataCheckBox, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));
        dbmsPanel.add(msssCheckBox, new GridBagConstraints(0, 7, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));
        dbmsPanel.add(kafkaCheckBox, new GridBagConstraints(0, 8, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));
        dbmsPanel.add(gcpPubSubCheckBox, new GridBagConstraints(0, 9, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));
        dbmsPanel.add(
            as400CheckBox, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 4, 0, 0), 0, 0));
        // The 279-pixel left inset on Back pushes the row of three buttons toward the right edge.
        buttonPanel.add(
            backButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 279, 6, 6), 0, 0));
        buttonPanel.add(
            nextButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
        buttonPanel.add(
            cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
        System.getProperty("line.separator");
        // Pressing Enter triggers Next from anywhere in the dialog.
        getRootPane().setDefaultButton(nextButton);
        // Focus moves between the checkbox panel and the button panel through the two policy
        // classes at the bottom of this class.
        dbmsPanel.setFocusTraversalPolicy(new InputPanelFocusTraversalPolicy());
        buttonPanel.setFocusTraversalPolicy(new ButtonFocusTraversalPolicy());
        nextButton.setMnemonic('N');
        backButton.setMnemonic('B');
        cancelButton.setMnemonic('e');
    }

	/**
	 * Hides this dialog and shows the previous one, and does nothing when there is no previous
	 * dialog. The checkbox selections stay on this instance, so they are still there when this
	 * dialog is shown again.
	 */
	void backButton_actionPerformed(ActionEvent e)
	{
        if (m_prevDialog  != null)
		{
            setVisible(false);
            m_prevDialog.setVisible(true);
        }
    }

	/**
	 * Sends each platform to the sequencer ANDed with a host-type check, so a checked box for a
	 * platform that does not match the host goes as false. For example, on a host whose type
	 * contains "MVS" but not "UNIX" and that is not Linux, a checked Oracle box is passed as
	 * false, while a checked DB2-MVS box is passed as true.
	 */
	void nextButton_actionPerformed(ActionEvent e)
	{
		DialogSequencer dialog = DialogSequencer.getInstance();
		
        // bUnix is true for any host type containing "UNIX", and for Linux. bOnlyUnix drops the
        // Linux case and gates MySQL alone.
        final boolean bUnix = m_parentInstaller.getWelcomeDialog().getHostType().indexOf("UNIX") > -1|| 
        		m_parentInstaller.getWelcomeDialog().isLinux();
 
        final boolean bMVS =m_parentInstaller.getWelcomeDialog().getHostType().indexOf("MVS") > -1;

        final boolean bOnlyUnix =m_parentInstaller.getWelcomeDialog().getHostType().indexOf("UNIX") > -1;

        // Each call runs on every Next, passing false when the box is unchecked or gated off.
        dialog.processDBMSSelection(DialogSequencer.NORACLE, isOracleSelected() && bUnix);
        dialog.processDBMSSelection(DialogSequencer.NSYBASE, isSybaseSelected() && bUnix);
        dialog.processDBMSSelection(DialogSequencer.NINFORMIX, isInformixSelected() && bUnix);
        dialog.processDBMSSelection(DialogSequencer.NUDB, isUDBSelected() && bUnix);
        dialog.processDBMSSelection(DialogSequencer.NTERADATA, isTeradataSelected() && bUnix);
        dialog.processDBMSSelection(DialogSequencer.NDATASTAGE, isDataStageSelected() && bUnix);
        dialog.processDBMSSelection(DialogSequencer.NMVSDB2, isDb2MvsSelected() && bMVS);
        dialog.processDBMSSelection(DialogSequencer.NMYSQL, isMySQLSelected() && bOnlyUnix);
        dialog.processDBMSSelection(DialogSequencer.NPOSTGRESL, isPGSelected() && bUnix);
        dialog.processDBMSSelection(DialogSequencer.NSQLSERVER, isMsssSelected() && bUnix);
        // The server-configuration choice follows the Oracle checkbox alone, with no host-type
        // gate.
        dialog.includeServerConfiguration(isOracleSelected());

        // Clamps the next dialog's current size to the screen and centres it on that size. For
        // example, a 700x500 dialog on a 1280x800 screen lands at (290, 150).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = m_nextDialog.getSize();

        if (dialogSize.height > screenSize.height)
		{
            dialogSize.height = screenSize.height;
		}

        if (dialogSize.width > screenSize.width)
		{
            dialogSize.width = screenSize.width;
		}

        m_nextDialog.setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);

        // The fixed 650x450 size is applied after the location is computed, so the centring uses
        // the dialog's earlier size.
        m_nextDialog.setSize(650, 450);
        
		m_nextDialog.invalidate();
		m_nextDialog.setVisible(true);
        setVisible(false);
    }

	/**
	 * Gives focus to the first checkbox under dbmsPanel's policy, then hides and disables every
	 * checkbox and re-enables the set for the host type. "OS400" shows only DB2-OS400, "MVS" shows
	 * only DB2-MVS, Linux shows the Linux list, and any other type shows the classic list.
	 * Finally, on an upgrade's first visit, it restores the saved choices.
	 */
	void this_windowActivated(WindowEvent e)
	{
		dbmsPanel.setFocusCycleRoot(true);
        Component compon = dbmsPanel.getFocusTraversalPolicy().
                               getFirstComponent(dbmsPanel);
        compon.requestFocus();

        // Starting from all hidden and disabled means checkboxes from an earlier host type cannot
        // stay visible after the type changes between activations.
        oracleCheckBox.setVisible(false);
        oracleCheckBox.setEnabled(false);
        sybaseCheckBox.setVisible(false);
        sybaseCheckBox.setEnabled(false);
        udbCheckBox.setVisible(false);
        udbCheckBox.setEnabled(false);
        infCheckBox.setVisible(false);
        infCheckBox.setEnabled(false);
        dataStageCheckBox.setVisible(false);
        dataStageCheckBox.setEnabled(false);
        teradataCheckBox.setVisible(false);
        teradataCheckBox.setEnabled(false);
        as400CheckBox.setEnabled(false);
        as400CheckBox.setVisible(false);
        mvsCheckBox.setEnabled(false);
        mvsCheckBox.setVisible(false);
        mysqlCheckBox.setEnabled(false);
        mysqlCheckBox.setVisible(false);
        msssCheckBox.setVisible(false);
        msssCheckBox.setEnabled(false);
        kafkaCheckBox.setVisible(false);
        kafkaCheckBox.setEnabled(false);
        gcpPubSubCheckBox.setVisible(false);
        gcpPubSubCheckBox.setEnabled(false);
        pgCheckBox.setEnabled(false);
        pgCheckBox.setVisible(false);

        // These host-type tests are exact, case-sensitive equals checks, unlike the indexOf
        // substring tests in nextButton_actionPerformed.
        if (m_parentInstaller.getWelcomeDialog().getHostType().equals("OS400"))
		{
            as400CheckBox.setVisible(true);
            as400CheckBox.setEnabled(true);
        }
        else if (m_parentInstaller.getWelcomeDialog().getHostType().equals("MVS"))
		{
            mvsCheckBox.setVisible(true);
            mvsCheckBox.setEnabled(true);
        }
		else if (m_parentInstaller.getWelcomeDialog().isLinux())
		{
            oracleCheckBox.setVisible(true);
            oracleCheckBox.setEnabled(true);
            udbCheckBox.setVisible(true);
            udbCheckBox.setEnabled(true);
            infCheckBox.setVisible(true);
            infCheckBox.setEnabled(true);
            dataStageCheckBox.setVisible(true);
            dataStageCheckBox.setEnabled(true);
            teradataCheckBox.setVisible(true);
            teradataCheckBox.setEnabled(true);
				mysqlCheckBox.setVisible(true);
				mysqlCheckBox.setEnabled(true);
            pgCheckBox.setVisible(true);
            pgCheckBox.setEnabled(true);
            msssCheckBox.setVisible(true);
            msssCheckBox.setEnabled(true);
            kafkaCheckBox.setVisible(true);
            kafkaCheckBox.setEnabled(true);
            // shouldInstallGcpPubSub re-parses the installer parameter on each of these calls.
            gcpPubSubCheckBox.setVisible(shouldInstallGcpPubSub());
            gcpPubSubCheckBox.setEnabled(shouldInstallGcpPubSub());
        }
        else
		{
            oracleCheckBox.setVisible(true);
            oracleCheckBox.setEnabled(true);
            sybaseCheckBox.setVisible(true);
            sybaseCheckBox.setEnabled(true);
            udbCheckBox.setVisible(true);
            udbCheckBox.setEnabled(true);
            infCheckBox.setVisible(true);
            infCheckBox.setEnabled(true);
            dataStageCheckBox.setVisible(true);
            dataStageCheckBox.setEnabled(true);
            teradataCheckBox.setVisible(true);
            teradataCheckBox.setEnabled(true);
            pgCheckBox.setVisible(true);
            pgCheckBox.setEnabled(true);
        }

        // Runs only when this is not a first-time install and isFirstVisit holds; setVisited is
        // called at the end of every activation.
        if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit())
		{
			if(m_parentInstaller.getWelcomeDialog().getHostType().equals("OS400"))
			{
				as400CheckBox.setSelected(wasDb2As400Selected());
			}
			else
			{
            oracleCheckBox.setSelected(wasOracleSelected());
            sybaseCheckBox.setSelected(wasSybaseSelected());
            as400CheckBox.setSelected(wasDb2As400Selected());
            mvsCheckBox.setSelected(wasDb2MvsSelected());
            udbCheckBox.setSelected(wasUDBSelected());
            infCheckBox.setSelected(wasInformixSelected());
            dataStageCheckBox.setSelected(wasDataStageSelected());
            teradataCheckBox.setSelected(wasTeradataSelected());
            mysqlCheckBox.setSelected(wasMySQLSelected());
            pgCheckBox.setSelected(wasPGSelected());
            msssCheckBox.setSelected(wasMsssSelected());
            // Kafka is checked on restore whatever wasKafkaSelected would report.
            kafkaCheckBox.setSelected(true);
            if (isGcpPubSubSelected()) gcpPubSubCheckBox.setSelected(true);
			}
        }
        setVisited();
    }

	/**
	 * Cancel ends the whole JVM at once with status 0, with no confirmation.
	 */
	void cancelButton_actionPerformed(ActionEvent e)
	{
        System.exit(0);
    }

    protected void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
        // Closing the window runs the superclass handling
        // first, then exits the JVM with status 0, the same as Cancel.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
            System.exit(0);
        }
    }

    public boolean isDataStageSelected()
    {
        return false;
    }
    
    /**
     * Public getters read the live checkbox state. Unlike the values sent in
     * nextButton_actionPerformed, they are not gated by host type, and a hidden checkbox keeps
     * whatever selection it last had.
     */
    public boolean isOracleSelected()
	{
        return oracleCheckBox.isSelected();
    }

    public boolean isInformixSelected()
	{
        return infCheckBox.isSelected();
    }
    
    public boolean isSybaseSelected()
	{
        return sybaseCheckBox.isSelected();
    }
    
    public boolean isUDBSelected()
	{
        return udbCheckBox.isSelected();
    }

    public boolean isDb2As400Selected()
	{
        return as400CheckBox.isSelected();
    }
    
    public boolean isMySQLSelected()
	{
		return mysqlCheckBox.isSelected();
	}
		
    public boolean isPGSelected()
	{
		return pgCheckBox.isSelected();
	}

    public boolean isDb2MvsSelected()
	{
        return mvsCheckBox.isSelected();
    }

    public boolean isTeradataSelected()
	{
        return teradataCheckBox.isSelected();
    }
    
    public boolean isMsssSelected()
	{
		return msssCheckBox.isSelected();
	}

    /**
     * Reports false whenever DB2-OS400 is checked, whatever the Kafka checkbox shows.
     */
    public boolean isKafkaSelected() {
        return isDb2As400Selected() ? false : kafkaCheckBox.isSelected();
    }
    
    public boolean isGcpPubSubSelected() {
        // Also false when DB2-OS400 is checked. Otherwise it needs the gcppubsub feature flag, and
        // without the flag the checkbox state is ignored.
        return isDb2As400Selected() ? false : shouldInstallGcpPubSub() ? gcpPubSubCheckBox.isSelected() : false;
    }

    /**
     * Each was* method reports a platform as previously chosen when the
     * DriverInformationRepository singleton has a driver defined for it. The repository is queried
     * on every call.
     */
    private boolean wasDb2MvsSelected()
	{
        return DriverInformationRepository.getInstance().isDriverDefined(DriverInformationRepository.OS390);
    }
    
    private boolean wasDb2As400Selected()
	{
        return DriverInformationRepository.getInstance().isDriverDefined(DriverInformationRepository.AS400);
    }
    
    private boolean wasOracleSelected()
	{
        return DriverInformationRepository.getInstance().isDriverDefined(DriverInformationRepository.ORACLE);
    }

    private boolean wasDataStageSelected() {
    	return false;
    }
    
    private boolean wasTeradataSelected()
	{
        return DriverInformationRepository.getInstance().isDriverDefined(DriverInformationRepository.TERADATA);
    }
    
    private boolean wasMySQLSelected()
	{
        return DriverInformationRepository.getInstance().isDriverDefined(DriverInformationRepository.MYSQL);
    }
    
    private boolean wasPGSelected()
	{
        return DriverInformationRepository.getInstance().isDriverDefined(DriverInformationRepository.POSTGRESQL);
    }
    
    private boolean wasInformixSelected()
	{
        return DriverInformationRepository.getInstance().isDriverDefined(DriverInformationRepository.INFORMIX);
    }
    
    private boolean wasUDBSelected()
	{
        return DriverInformationRepository.getInstance().isDriverDefined(DriverInformationRepository.UDB);
    }
    
    private boolean wasSybaseSelected()
	{
        return DriverInformationRepository.getInstance().isDriverDefined(DriverInformationRepository.SYBASE);
    }
    
    private boolean wasMsssSelected()
	{
		return DriverInformationRepository.getInstance().isDriverDefined(DriverInformationRepository.MSSS);
	}
    
    /**
     * A defined AS400 driver makes this report false even when a Kafka driver is defined, matching
     * isKafkaSelected.
     */
    private boolean wasKafkaSelected() {
        return wasDb2As400Selected() ? false : DriverInformationRepository.getInstance().isDriverDefined(DriverInformationRepository.KAFKA);
    }
    
    /**
     * Same AS400 masking as wasKafkaSelected, applied to the GCP Pub/Sub driver.
     */
    private boolean wasGcpPubSubSelected() {
        return wasDb2As400Selected() ? false : DriverInformationRepository.getInstance().isDriverDefined(DriverInformationRepository.GCPPUBSUB);
    }
    
    /**
     * Reads the "--enable_install" installer parameter as a comma-separated list and returns true
     * if any entry equals "gcppubsub" ignoring case. For example, "Kafka,GcpPubSub" gives true. "
     * gcppubsub" with a leading space gives false, since entries are not trimmed. A missing
     * parameter also gives false.
     */
    private boolean shouldInstallGcpPubSub() {
        boolean retValue = false;
        // Optional.ofNullable turns a null lookup result into an empty Optional, so an absent
        // parameter skips the parsing.
        Optional<String> enableFeatureParams = Optional.ofNullable(m_parentInstaller.installationParams.get("--enable_install"));
        if (enableFeatureParams.isPresent()) {
            String[] params = enableFeatureParams.get().split(",");
            for (String unchecked : params) {
                String checked = unchecked.toLowerCase();
                switch (checked) {
                case "gcppubsub":
                    retValue = true;
                    break;
                default:
                }
            }
        }
        return retValue;
    }

	/**
	 * Focus policy for the checkbox panel. Default focus goes to its first component, and both the
	 * next and previous containers are buttonPanel, so leaving the checkboxes in either direction
	 * lands on the buttons.
	 */
	private class InputPanelFocusTraversalPolicy
        extends InstallGuiFocusTraversalPolicy
	{

        public Component getDefaultComponent(Container root)
		{
            return getFirstComponent(root);
        }

        public Container getNextContainer()
		{
            return buttonPanel;
        }

        public Container getPrevContainer()
		{
            return buttonPanel;
        }

        public Container getCurrentContainer()
		{
            return dbmsPanel;
        }
    }


	/**
	 * The mirror policy for the buttons. Default focus goes to Back, and both directions lead to
	 * dbmsPanel, so focus cycles between the two panels.
	 */
	private class ButtonFocusTraversalPolicy
        extends InstallGuiFocusTraversalPolicy
	{

        public Component getDefaultComponent(Container root)
		{
            return backButton;
        }

        public Container getNextContainer()
		{
            return dbmsPanel;
        }

        public Container getPrevContainer()
		{
            return dbmsPanel;
        }

        public Container getCurrentContainer()
		{
            return buttonPanel;
        }
    }
}
