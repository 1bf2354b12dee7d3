/*
 * Collects the directory of the MySQL JDBC driver as one step of the installation wizard and hands
 * it on as a one-entry map. The wizard constructor registers the dialog with its Installer and, on
 * a reinstall, fills the field from the stored properties. Each time the window is activated,
 * focus moves to the path field, first-visit defaults are applied and the Browse button is shown
 * or hidden. Next checks the path, stores it for getMySQLMap and shows the inherited next dialog
 * centred on screen, while Back returns to the previous dialog. Cancel or closing the window ends
 * the JVM.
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
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import norrabex.install.gui.util.VerifyParameters;
import norrabex.msg.OmniLogger;

/**
 * Installation wizard dialog asking for the MySQL JDBC driver directory.
 */
public class MySQLDriverDialog extends DialogBoxVisited
{
   /**
    * Used only by the frame constructor, to record a failure while building or packing the
    * components.
    */
   private static final OmniLogger LOG = OmniLogger.getOmniLogger(MySQLDriverDialog.class);
   private static final long serialVersionUID = -3022475651631154743L;

   private JPanel matterPanel = new JPanel();
   private JPanel buttonPanel = new JPanel();
   private JLabel indicateLabel = new JLabel();
   private JLabel selectDriverLabel = new JLabel();
   private JButton nextButton = new JButton();
   private JButton cancelButton = new JButton();
   private JLabel moreLabel = new JLabel();
   private JButton backButton = new JButton();
   private JLabel installContLabel = new JLabel();
   private JPanel dbmsPanel = new JPanel();
   /**
    * Set only by the wizard constructor; activation handling and initialize read the welcome
    * dialog through it, so they need that constructor to have run.
    */
   private Installer m_parentInstaller;
   private JTextField mysqlPathText = new JTextField();
   private JButton mysqlPathButton = new JButton();
   /**
    * Stays null until Next accepts a path; it then holds a single entry under the key "MySQL"
    * whose value is the trimmed path text.
    */
   private HashMap<String, String> mysqlMap;
   private GridBagLayout gridBagLayout2 = new GridBagLayout();
   private GridBagLayout gridBagLayout3 = new GridBagLayout();
   private GridBagLayout gridBagLayout4 = new GridBagLayout();
   JLabel jLabel1 = new JLabel();
   GridBagLayout gridBagLayout1 = new GridBagLayout();

   /**
    * A failure in jbInit or pack is logged and not rethrown, so the dialog can exist with only
    * part of its layout built.
    */
   public MySQLDriverDialog(Frame frame, String title, boolean modal)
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
    * Builds the dialog with no owner, an empty title and no modality; jbInit later replaces the
    * title.
    */
   public MySQLDriverDialog()
   {
      this(null, "", false);
   }

   /**
    * Constructor
    * 
    * @param prevDialog
    *           Previous dialog object in flow
    */
   public MySQLDriverDialog(JDialog prevDialog, Installer parentInstaller)
   {
      // Delegating first builds all components before the installer links are set, so initialize
      // has a text field to fill.
      this();
      // The cast needs prevDialog to be a DialogBoxVisited or null; any other JDialog throws
      // ClassCastException here.
      m_prevDialog = (DialogBoxVisited) prevDialog;
      m_parentInstaller = parentInstaller;
      m_parentInstaller.setMySQLDriverDialog(this);
      mysqlMap = null;
      // On a reinstall the stored driver path is loaded at construction, before the dialog is ever
      // shown.
      if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall())
      {
         initialize();
      }
   }

   private void jbInit() throws Exception
   {
      this.setResizable(true);
      this.setTitle("Installation Wizard: MySQL JDBC Driver Information");
      // Routing activation to this_windowActivated makes the focus, defaults and Browse visibility
      // logic run every time the window gains focus, not just once.
      this.addWindowListener(new WindowAdapter()
      {
         public void windowActivated(WindowEvent e)
         {
            this_windowActivated(e);
         }
      });
      this.getContentPane().setLayout(gridBagLayout4);
      matterPanel.setLayout(gridBagLayout3);
      matterPanel.setBorder(BorderFactory.createEtchedBorder());
      matterPanel.setMinimumSize(new Dimension(526, 301));
      matterPanel.setPreferredSize(new Dimension(526, 301));
      buttonPanel.setLayout(gridBagLayout2);
      buttonPanel.setBorder(BorderFactory.createEtchedBorder());
      indicateLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
      indicateLabel.setText("MySQL JDBC driver directory");
      selectDriverLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
      selectDriverLabel.setText("Specify the directory where the MySQL JDBC driver is located.");
      nextButton.setMaximumSize(new Dimension(80, 27));
      nextButton.setMinimumSize(new Dimension(80, 27));
      nextButton.setPreferredSize(new Dimension(80, 27));
      nextButton.setText("Next");
      nextButton.addActionListener(new java.awt.event.ActionListener()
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
      cancelButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            cancelButton_actionPerformed(e);
         }
      });
      moreLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
      backButton.setMaximumSize(new Dimension(80, 27));
      backButton.setMinimumSize(new Dimension(80, 27));
      backButton.setPreferredSize(new Dimension(80, 27));
      backButton.setToolTipText("");
      backButton.setText("Back");
      backButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            backButton_actionPerformed(e);
         }
      });
      installContLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
      dbmsPanel.setBorder(BorderFactory.createEtchedBorder());
      dbmsPanel.setLayout(gridBagLayout1);
      mysqlPathButton.setText("Browse");
      mysqlPathButton.setVerticalAlignment(SwingConstants.TOP);
      mysqlPathButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            mysqlPathButton_actionPerformed(e);
         }
      });
      jLabel1.setText("JDBC driver directory");
      jLabel1.setVerticalAlignment(SwingConstants.TOP);
      jLabel1.setVerticalTextPosition(SwingConstants.TOP);
      // The content pane has two rows, matterPanel on top and buttonPanel below, both with weight
      // 1.0 so they share extra space when the dialog is resized.
      getContentPane().add(
            matterPanel,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                  new Insets(6, 11, 0, 11), 2, 18));
      matterPanel.add(
            indicateLabel,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
                  6, 0, 188), 157, 2));
      getContentPane().add(
            buttonPanel,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                  new Insets(6, 11, 6, 11), 0, 0));
      matterPanel.add(
            selectDriverLabel,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6,
                  6, 0, 81), 163, 2));
      // A gridheight of 0 is GridBagConstraints.REMAINDER, so this label takes the remaining rows
      // of its column.
      matterPanel.add(moreLabel, new GridBagConstraints(0, 2, 1, 0, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 6, 0, 6), 509, 0));
      matterPanel.add(installContLabel, new GridBagConstraints(0, 3, 1, 0, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 6, 0, 6), 509, 0));
      matterPanel.add(dbmsPanel,
            new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                  new Insets(6, 6, 6, 6), 4, 226));
      dbmsPanel.add(jLabel1,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                  226, 3, 0, 148), 183, 0));
      // Only the text field has horizontal weight, so it absorbs any extra width while the Browse
      // button in column 1 keeps its natural size.
      dbmsPanel.add(mysqlPathText,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                  new Insets(10, 3, 11, 0), 428, 0));
      dbmsPanel.add(mysqlPathButton,
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                  new Insets(8, 0, 11, 3), 0, 0));
      buttonPanel.add(backButton,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                  new Insets(10, 279, 6, 6), 0, 0));
      buttonPanel.add(nextButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
      buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(10, 6, 6, 6), 0, 0));
      System.getProperty("line.separator");
      // default button and focus traversal policies
      this.getRootPane().setDefaultButton(nextButton);
      // Each panel's policy names the other panel as both its next and previous container, so Tab
      // and Shift+Tab move focus back and forth between the input panel and the button row.
      buttonPanel.setFocusTraversalPolicy(new ButtonFocusTraversalPolicy());
      dbmsPanel.setFocusTraversalPolicy(new InputPanelFocusTraversalPolicy());
      // set the mnemonics for the buttons
      nextButton.setMnemonic('N');
      backButton.setMnemonic('B');
      cancelButton.setMnemonic('e');
   }

   /**
    * With no previous dialog the button does nothing and this dialog stays visible.
    */
   void backButton_actionPerformed(ActionEvent e)
   {
      if (m_prevDialog != null)
      {
         this.setVisible(false);
         m_prevDialog.setVisible(true);
      }
   }

   void nextButton_actionPerformed(ActionEvent e)
   {
      // Any non-empty text goes on to the backslash check; for example "  /opt/drivers " passes
      // and is stored trimmed as "/opt/drivers".
      if ((mysqlPathText.getText() != null) && !mysqlPathText.getText().equals(""))
      {
         // If VerifyParameters reports a backslash, the map is not replaced and the dialog stays
         // on screen.
         if (!VerifyParameters.isBackSlashinPath(mysqlPathText.getText(), this))
         {
            mysqlMap = new HashMap<String, String>();
            mysqlMap.put("MySQL", mysqlPathText.getText().trim());
            // m_nextDialog is inherited and must be set before Next is pressed. The size is
            // clamped to the screen, so on a 1280x800 screen a 700x500 dialog is placed at (290,
            // 150).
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
            m_nextDialog.setLocation((screenSize.width - dialogSize.width) / 2,
                  (screenSize.height - dialogSize.height) / 2);
            // The fixed 650x450 size is set after the location, so the centring above uses the
            // size the next dialog had before this call.
            m_nextDialog.setSize(650, 450);

            m_nextDialog.invalidate();
            m_nextDialog.setVisible(true);
            // The next dialog is shown before this one is hidden.
            this.setVisible(false);
         }
      }
      else
      {
         JOptionPane.showMessageDialog(this, "MySQL Driver path is not specified");
      }
   }

   void cancelButton_actionPerformed(ActionEvent e)
   {
      // Ends the whole installer process at once, with no confirmation.
      System.exit(0);
   }

   // Overridden so we can exit when window is closed
   protected void processWindowEvent(WindowEvent e)
   {
      // The superclass runs first so that registered window listeners get the event before the JVM
      // exits.
      super.processWindowEvent(e);
      if (e.getID() == WindowEvent.WINDOW_CLOSING)
      {
         System.exit(0);
      }
   }

   void mysqlPathButton_actionPerformed(ActionEvent e)
   {
      JFileChooser chooser;
      // The chooser opens at the directory typed in the field, so browsing starts from the path
      // the user has already entered.
      if (mysqlPathText.getText() == null)
      {
         chooser = new JFileChooser();
      }
      else
      {
         chooser = new JFileChooser(mysqlPathText.getText().trim());
      }
      try
      {
         // The catch only guards setFileSelectionMode; if it ever threw, the chooser would keep
         // its default mode.
         chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      }
      catch (IllegalArgumentException u)
      {
         //-- Ignore, we can still survive using the default value
      }
      int returnVal = chooser.showOpenDialog(this);
      // Only an approved selection changes the field; cancelling the chooser leaves the typed text
      // as it was.
      if (returnVal == JFileChooser.APPROVE_OPTION)
      {
         mysqlPathText.setText(chooser.getSelectedFile().getAbsolutePath());
      }
   }

   /**
    * Returns the map itself rather than a copy, or null if Next has not yet accepted a path.
    */
   public HashMap<String, String> getMySQLMap()
   {
      return mysqlMap;
   }

   //this method will set the contents when the dialog
   //is visited the first time.
   private void initialize()
   {
      //load the stored driver path into the text field
      String sDriverPath = m_parentInstaller.getWelcomeDialog().getCurrentProperties().getDriverPath("MySQL");
      // A missing stored path leaves whatever text the field already holds.
      if (sDriverPath != null)
      {
         mysqlPathText.setText(sDriverPath);
      }
   }

   void this_windowActivated(WindowEvent e)
   {
      // Making dbmsPanel a focus cycle root puts its InputPanelFocusTraversalPolicy in charge of
      // Tab order inside the input panel.
      dbmsPanel.setFocusCycleRoot(true);
      //set focus to the driver path field
      mysqlPathText.requestFocus();
      //check if it is a re-install...if yes, set parameters
      if (!m_parentInstaller.getWelcomeDialog().isFirstTimeInstall()
            && isFirstVisit())
      {
         // On a reinstall this reloads the stored path on the first visit, even though the wizard
         // constructor already loaded it once.
         initialize();
      }
      //check if this is a  fresh install and the dialog is visited for the first time
      else if (m_parentInstaller.getWelcomeDialog().isFirstTimeInstall() && isFirstVisit())
      {
         // On a fresh install the first visit always starts with an empty field.
         mysqlPathText.setText("");
      }
      //if remote, hide the browse button
      if (m_parentInstaller.getWelcomeDialog().isRemote())
      {
         // In remote mode there is no Browse button, so the path must be typed.
         mysqlPathButton.setVisible(false);
      }
      else
      {
         mysqlPathButton.setVisible(true);
      }
      // Marked last, so the isFirstVisit checks above still see the state from before this
      // activation.
      setVisited();
   }

   /**
    * class <code>ButtonFocusTraversalPolicy</code>
    */
   private class ButtonFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
   {
      /**
       * Back is the button that gets focus when the tab cycle enters the button row.
       */
      public Component getDefaultComponent(Container focusCycleRoot)
      {
         return backButton;
      }

      /**
       * Both directions lead to the input panel because there are only two containers in the
       * cycle.
       */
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

   /**
    * class <code>InputPanelFocusTraversalPolicy</code>
    */
   private class InputPanelFocusTraversalPolicy extends InstallGuiFocusTraversalPolicy
   {
      /**
       * Focus entering the input panel lands on its first component in traversal order.
       */
      public Component getDefaultComponent(Container focusCycleRoot)
      {
         return getFirstComponent(focusCycleRoot);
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
}
