/*
 * Wizard step with three checkboxes for the kernel, command-line and GUI components; the last two
 * sit inside a titled sub-panel. populatePanel localizes the texts and asks ConstraintFactory
 * which component types the new installation's host type permits. It enables the command-line and
 * GUI boxes only for permitted types and checks each enabled box by default.
 * populateValuesFromPreviousInstallations instead sets the boxes from components recorded in the
 * old InstallData. verifyPanel rejects a state with no box checked, and saveData writes each box's
 * state into the new InstallData's ComponentData, creating that object when absent.
 */
package norrabex.install.guix;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import norrabex.install.data.ComponentConstants;
import norrabex.install.data.ComponentConstraint;
import norrabex.install.data.ComponentData;
import norrabex.install.data.ConstraintFactory;
import norrabex.install.data.InstallData;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class SelectComponentsPanel
    extends WizardPanel
{
    /**
    * Used for i18n. All Strings like Labels and messages should come from here.
    */
    private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    private static final long serialVersionUID = -1032567680837404059L;

    /**
     * Static initializers run in textual order, so these fields need omniMessages declared above
     * them; each is read once at class initialization.
     */
    private static String SELECT_COMPONENTS_TITLE = omniMessages.componentsTitle();

    private static String HLP_KERNEL = omniMessages.compKernelHelp();

    private static String HLP_CMD_LINE = omniMessages.compConsoleHelp();

    private static String HLP_GUI = omniMessages.compGuiMonConHelp();

    private static String HLP_WEB = omniMessages.compWebMonConHelp();

    JLabel m_lblTopic = new JLabel();

    JPanel m_pnlSelectComponents = new JPanel();
    TitledBorder titledBorder1;

    JCheckBox m_cbKernel = new JCheckBox();
    JPanel m_pnlMonConTools = new JPanel();
    /**
     * Created in jbInit and retitled in populatePanel, so populatePanel depends on jbInit having
     * reached that point.
     */
    TitledBorder titledBorder2;
    JCheckBox m_cbCommandLine = new JCheckBox();
    JCheckBox m_cbGUI = new JCheckBox();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JPanel m_pnlPaddingSouth = new JPanel();
    JPanel m_pnlPaddingEast = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    JPanel m_headerPanel = new JPanel();
    JPanel m_bodyPanel = new JPanel();
    GridBagLayout m_gblHeader = new GridBagLayout();
    GridBagLayout m_gblBody = new GridBagLayout();


    /**
     * Defines the component rules under which a node
     * of this type can be installed.
     */
    private ComponentConstraint m_constraint;

    public SelectComponentsPanel()
    {
        super(SELECT_COMPONENTS_TITLE);

        m_bVerifiable = true;
        // A failure in jbInit is only printed, so construction still completes, possibly with
        // titledBorder2 never created.
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Checks each box exactly when the old InstallData's component data holds a non-null entry for
     * that type. Enabled states are left alone, and a later populatePanel call overwrites these
     * selections.
     */
    void populateValuesFromPreviousInstallations()
    {
        InstallData data = InstallData.getOldInstance();
        ComponentData compData = data.getComponentData();

        // component types: 1 kernel, 2 command line console, 3 GUI console
        m_cbKernel.setSelected(compData.getComponent(ComponentConstants.COMP_TYPE_DM) != null);

        m_cbCommandLine.setSelected(compData.getComponent(ComponentConstants.COMP_TYPE_CONSOLE) != null);

        m_cbGUI.setSelected(compData.getComponent(ComponentConstants.COMP_TYPE_MONCON)
            != null);

    }

    /**
     * Writes into the new InstallData, not the old one that
     * populateValuesFromPreviousInstallations reads.
     */
    public void saveData()
    {
        // First update NewData
        ComponentData compData = (InstallData.getNewInstance()).
            getComponentData();

        // On the first save, creates an empty ComponentData and attaches it to the new instance,
        // so later reads find the same object.
        if (compData == null)
        {
            compData = new ComponentData();
            InstallData.getNewInstance().setComponentData(compData);
        }

        // Types 1, 2 and 3 go with the kernel, command-line and GUI boxes, in that order. Each
        // call passes the box state, so an unchecked box is reported as false rather than skipped.
        compData.updateComponentsForNewInstallSession(1,
                                                      m_cbKernel.isSelected());

        compData.updateComponentsForNewInstallSession(
            2, m_cbCommandLine.isSelected());

        compData.updateComponentsForNewInstallSession(3,
                                                      m_cbGUI.isSelected());
    }


    /**
     * Matches by reference against the three checkboxes; any other component, including null, gets
     * null back.
     */
    String getHelpText(Component a_comp)
    {
        if (a_comp == m_cbKernel)
        {
            return HLP_KERNEL;
        }
        else if (a_comp == m_cbCommandLine)
        {
            return HLP_CMD_LINE;
        }
        else if (a_comp == m_cbGUI)
        {
            return HLP_GUI;
        }
        return null;
    }

    Component getInitialFocusComponent()
    {
        return m_cbKernel;
    }


    /**
     * Texts are set first, then enabled states from the host's constraint, then default selections
     * derived from those enabled states; that order is what lets the defaults follow the
     * constraint.
     */
    void populatePanel()
    {
        m_lblTopic.setText(omniMessages.compSubHeader());
        titledBorder2.setTitle(omniMessages.compMonConTools());
        m_cbKernel.setText(omniMessages.compKernel());
        m_cbCommandLine.setText(omniMessages.compConsole());
        m_cbGUI.setText(omniMessages.compGuiMonCon());

        // populate based on constraints
        int nHostType = ((InstallData.getNewInstance()).
                         getHostData()).getHostType();
        // The constraint depends on the host type of the new installation data and is kept in
        // m_constraint. Below, only the literal types 2 and 3 are checked, the same numbers
        // saveData uses for the command-line and GUI boxes.
        m_constraint = ConstraintFactory.getComponentConstraint(nHostType);
        int[] nPermittedComponents =
            m_constraint.getPermittedComponentTypes();

        // command line
        boolean bAllowed = isComponentPermitted(2,
            nPermittedComponents);
        // Example: permitted types {1, 2} enable the command-line box, and the next check disables
        // the GUI box.
        m_cbCommandLine.setEnabled(bAllowed);

        // gui
        bAllowed = isComponentPermitted(3,
                                        nPermittedComponents);
        m_cbGUI.setEnabled(bAllowed);

        // set default selections based on what's permitted
        m_cbKernel.setSelected(m_cbKernel.isEnabled());
        // Like the kernel line above, each box is checked exactly when it is enabled, and this
        // method never changes the kernel box's enabled state. With permitted {1, 2}, kernel and
        // command line end up checked and GUI unchecked. Each state that actually changes fires
        // the item listeners added in jbInit.
        m_cbCommandLine.setSelected(m_cbCommandLine.isEnabled());
        m_cbGUI.setSelected(m_cbGUI.isEnabled());
    }


    /**
     * Fails only when all three boxes are unchecked; whether a box is enabled plays no part. If
     * only the kernel box is enabled and the user unchecks it, setError receives the no-components
     * message and false is returned.
     */
    boolean verifyPanel()
    {
        if (!m_cbKernel.isSelected() && !m_cbCommandLine.isSelected() &&
            !m_cbGUI.isSelected())
        {
            setError(omniMessages.compNoCompsSelected());
            return false;
        }
        return true;
    }

    /**
     * Builds the header label, and a body holding the kernel box, the titled tools sub-panel with
     * its two boxes, and east and south padding panels.
     */
    private void jbInit()
        throws Exception
    {
        this.setLayout(gridBagLayout1);
        this.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        this.setBackground(SystemColor.control);

        m_headerPanel.setBackground(SystemColor.control);
        m_headerPanel.setLayout(m_gblHeader);

        m_bodyPanel.setBackground(SystemColor.control);
        m_bodyPanel.setLayout(m_gblBody);

        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
            white, new Color(148, 145, 140)), "XComponents");
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
            white, new Color(148, 145, 140)), "XMonitoring and Control Tools");

        m_lblTopic.setBackground(SystemColor.control);
        m_lblTopic.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_lblTopic.setToolTipText("");
        m_lblTopic.setText(
            "XSelect the components you want to install and then click \"Next\".");

        m_pnlPaddingSouth.setLayout(gridBagLayout2);
        m_pnlPaddingSouth.setBackground(SystemColor.control);

        m_cbKernel.setBackground(SystemColor.control);
        m_cbKernel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_cbKernel.setText("XData Movement Kernel");
        m_cbKernel.addFocusListener(FOCUS_HANDLER);
        // All three checkboxes also report item changes to DATA_CHANGE_HANDLER, including changes
        // made in code by populatePanel and populateValuesFromPreviousInstallations.
        m_cbKernel.addItemListener(DATA_CHANGE_HANDLER);
        m_pnlMonConTools.setBackground(SystemColor.control);
        m_pnlMonConTools.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_pnlMonConTools.setBorder(titledBorder2);
        m_pnlMonConTools.setLayout(gridBagLayout3);
        m_cbCommandLine.setText("XCommand Line Based");
        m_cbCommandLine.setBackground(SystemColor.control);
        m_cbCommandLine.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_cbCommandLine.setContentAreaFilled(false);
        m_cbCommandLine.addFocusListener(FOCUS_HANDLER);
        m_cbCommandLine.setHorizontalAlignment(SwingConstants.LEFT);
        m_cbCommandLine.setHorizontalTextPosition(SwingConstants.TRAILING);
        m_cbCommandLine.addItemListener(DATA_CHANGE_HANDLER);

        m_cbGUI.setText("XGUI Based");
        m_cbGUI.setBackground(SystemColor.control);
        m_cbGUI.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        m_cbGUI.setContentAreaFilled(false);
        m_cbGUI.setHorizontalAlignment(SwingConstants.LEFT);
        m_cbGUI.addFocusListener(FOCUS_HANDLER);
        m_cbGUI.addItemListener(DATA_CHANGE_HANDLER);
        m_pnlPaddingEast.setBackground(SystemColor.control);
        m_pnlPaddingEast.setBorder(null);
        m_pnlSelectComponents.setBackground(SystemColor.control);
        // A gridwidth of 0 is REMAINDER, so the header ends its row. Weighty 1.0 against 16.0
        // gives the body 16/17 of spare height.
        this.add(m_headerPanel,
                 new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL, new
                                        Insets(11, 11, 0, 11), 0, 0));

        this.add(m_bodyPanel, new GridBagConstraints(GridBagConstraints.RELATIVE,
            GridBagConstraints.RELATIVE,
            0, 1, 1.0, 16.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(11, 11, 11, 11),
            0, 0));


        m_headerPanel.add(m_lblTopic, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0,
            GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));

        // The kernel box spans its whole row. The tools panel that follows has gridwidth 1, which
        // leaves room for the east padding in the same row.
        m_bodyPanel.add(m_cbKernel, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0,
            0));         m_bodyPanel.add(m_pnlMonConTools,
                                      new GridBagConstraints
                                      (GridBagConstraints.RELATIVE,
                                       GridBagConstraints.RELATIVE,
                                       1, 1, 1.0, 1.0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(0, 0, 0, 0), 0, 0));

        // The east padding ends the row (REMAINDER). Its weightx of 1.0 shares spare width with
        // the tools panel, so the titled box does not stretch across the full body.
        m_bodyPanel.add(m_pnlPaddingEast, new GridBagConstraints(GridBagConstraints.
            RELATIVE,
            GridBagConstraints.RELATIVE,
            0, 1, 1.0, 1.0,
            GridBagConstraints.WEST,
            GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        // The south padding takes the remaining rows with weighty 8.0, against 1.0 for the kernel
        // row and 1.0 for the tools row. Of 100 spare pixels, each upper row gets 10 and the
        // padding 80.
        m_bodyPanel.add(m_pnlPaddingSouth, new GridBagConstraints(GridBagConstraints.
            RELATIVE,
            GridBagConstraints.RELATIVE,
            0, 0, 1.0, 8.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        // Inside the tools panel, command line sits at (0,0) and GUI at (0,1); both have zero
        // vertical weight and 11-pixel side insets.
        m_pnlMonConTools.add(m_cbCommandLine, new GridBagConstraints(0, 0, 1, 1, 1.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(0, 11, 0, 11), 0, 0));

        m_pnlMonConTools.add(m_cbGUI, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(0, 11, 0, 11), 0, 0));
    }


    /**
     * Checks if a given component type is allowed.
     */
    private static boolean isComponentPermitted(int nType, int[] nPermittedTypes)
    {
        // Linear scan that returns true on the first match. An empty array yields false,
        // duplicates are harmless, and a null array throws NullPointerException. Example: type 3
        // against {1, 2} returns false.
        for (int i = 0; i < nPermittedTypes.length; i++)
        {
            if (nType == nPermittedTypes[i])
            {
                return true;
            }
        }

        return false;
    }
}
