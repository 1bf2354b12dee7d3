/*
 * Builds a dialog that shows one request's name and a queue draining timeout, loading and saving
 * values through a RequestOptionsDlgMediator created from the model and request names. The
 * constructor creates the mediator before building the layout, because the layout step ends by
 * reading the request label from it, registering the timeout field and asking it to load the
 * stored options. showDialog blocks while the modal dialog is up and then returns the code of the
 * last button handled. OK validates the timeout, may ask for confirmation, saves through the
 * mediator and closes. Cancel closes without saving, and Default reloads defaults while the dialog
 * stays open.
 */
package norrabex.client.moncon.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import norrabex.msg.OmniLogger;

import oracle.help.Help;

/**
 * Description:  RequestOptionsDlg will display the UI to customize
 * Timeouts and requestOptions.
 * 
 */
public class MonConRequestOptionsDlg extends JDialog
{
   public static OmniLogger LOG 
      = OmniLogger.getOmniLogger(MonConRequestOptionsDlg.class);
   /**
    * These are the button codes returned by showDialog. The field below starts at CANCEL_BUTTON,
    * so a dialog closed from the title bar before any button is handled reports cancel.
    */
   public static int OK_BUTTON = 0;
   public static int CANCEL_BUTTON = 1;
   public static int DEFAULT_BUTTON = 2;
   public static int HELP_BUTTON = 3;
   private int m_iButtonClicked = CANCEL_BUTTON;
   JPanel m_pnlMain = new JPanel();
   TitledBorder titledBorder1;
   DefaultTableModel m_defTableModel;
   JButton m_pbRestoreDefaults = new JButton();
   JButton m_pbOK = new JButton();
   JButton m_pbCancel = new JButton();
   JButton m_pbHelp = new JButton();
   GridBagLayout gridBagLayout1 = new GridBagLayout();
   RequestOptionsDlgMediator m_mcOptionsMediator;
   OmniCSHManager m_cshManager;   
   JPanel m_pnlTop = new JPanel();
   JPanel m_pnlOptions = new JPanel();
   TitledBorder titledBorder2;
   GridBagLayout gridBagLayout2 = new GridBagLayout();
   JLabel m_lblQueueDraining = new JLabel();
   /**
    * Entry field for the queue draining timeout in minutes. The OK handler parses its text, and it
    * is handed to the mediator at the end of jbInit.
    */
   WholeNumberField m_ftfQueueDraining = new WholeNumberField(3);
   JLabel m_lblRequestLabel = new JLabel();
   JLabel m_lblRequestValue = new JLabel();
   GridBagLayout gridBagLayout3 = new GridBagLayout();
   GridBagLayout gridBagLayout4 = new GridBagLayout();

   /**
    * The mediator must exist before jbInit, which uses it at its end. The later setSize replaces
    * the packed size with a fixed 363 by 240. Errors while building are only printed, leaving the
    * dialog as far as it got.
    */
   public MonConRequestOptionsDlg(String strModel, String strRequest, 
      Frame frame, String title, boolean modal) 
   {
      super(frame, title, modal);
      initializeDialog(strModel, strRequest);
      
      try 
      {
         jbInit();
         pack();
         setSize(363, 240);
      }
      catch(Exception ex) 
      {
         ex.printStackTrace();
      }
   }

   private void jbInit() throws Exception 
   {
      titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(
            Color.white,new Color(148, 145, 140)),"Timeout in Minutes:");
      // Creates the help manager first, so the Help button handler always has one to call.
      displayCSH();
      // Cells in column 0 are read-only and every other column is editable.
      m_defTableModel = new DefaultTableModel()
      {
         public boolean isCellEditable(int row, int col)
         {
            if (col == 0)
            {
               return false;
            }
            
            return true;
         }
        };
        titledBorder1 = new TitledBorder("");
      m_pnlMain.setLayout(gridBagLayout2);
      this.setResizable(true);
      this.setTitle("Options");
      
      m_pbRestoreDefaults.setMaximumSize(new Dimension(75, 24));
      m_pbRestoreDefaults.setMinimumSize(new Dimension(75, 24));
      m_pbRestoreDefaults.setPreferredSize(new Dimension(75, 24));
      m_pbRestoreDefaults.setToolTipText(
         "\"Default\" will switch the tasks value to default.");
      m_pbRestoreDefaults.setText("Default");
      m_pbRestoreDefaults.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            m_pbRestoreDefaults_actionPerformed(e);
         }
      });
      
      m_pbOK.setMaximumSize(new Dimension(51, 24));
      m_pbOK.setMinimumSize(new Dimension(51, 24));
      m_pbOK.setPreferredSize(new Dimension(51, 24));
      m_pbOK.setText("Ok");
      m_pbOK.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            m_pbOK_actionPerformed(e);
         }
      });
      
      m_pbCancel.setMaximumSize(new Dimension(75, 24));
      m_pbCancel.setMinimumSize(new Dimension(75, 24));
      m_pbCancel.setPreferredSize(new Dimension(75, 24));
      m_pbCancel.setText("Cancel");
      m_pbCancel.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            m_pbCancel_actionPerformed(e);
         }
      });
      
      m_pbHelp.setMaximumSize(new Dimension(61, 24));
      m_pbHelp.setMinimumSize(new Dimension(61, 24));
      m_pbHelp.setPreferredSize(new Dimension(61, 24));
      m_pbHelp.setText("Help");
      m_pbHelp.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            m_pbHelp_actionPerformed(e);
         }
      });
      
      m_pnlOptions.setBorder(titledBorder2);
      m_pnlOptions.setLayout(gridBagLayout3);
      m_pnlTop.setLayout(gridBagLayout4);
      m_lblQueueDraining.setText("Queue Draining:");
      m_ftfQueueDraining.setText("");      
      m_lblQueueDraining.setMaximumSize(new Dimension(80, 24));
      m_lblQueueDraining.setMinimumSize(new Dimension(80, 24));
      m_lblQueueDraining.setPreferredSize(new Dimension(80, 24));
      m_ftfQueueDraining.setMaximumSize(new Dimension(80, 24));
      m_ftfQueueDraining.setMinimumSize(new Dimension(80, 24));
      m_ftfQueueDraining.setPreferredSize(new Dimension(80, 24));
      m_lblRequestLabel.setText("Request: ");      
      m_lblRequestLabel.setMaximumSize(new Dimension(80, 24));
      m_lblRequestLabel.setMinimumSize(new Dimension(80, 24));
      m_lblRequestLabel.setPreferredSize(new Dimension(80, 24));
      m_lblRequestValue.setText("");      
      m_lblRequestValue.setMaximumSize(new Dimension(80, 24));
      m_lblRequestValue.setMinimumSize(new Dimension(80, 24));
      m_lblRequestValue.setPreferredSize(new Dimension(80, 24));
      getContentPane().add(m_pnlMain, BorderLayout.CENTER);
      m_pnlMain.setMinimumSize(new Dimension(355, 233));
      m_pnlMain.setPreferredSize(new Dimension(355, 152));
      m_pnlMain.add(m_pbHelp, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, 
                     new Insets(0, 5, 5, 5), 0, 0));
      m_pnlMain.add(m_pbRestoreDefaults, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
      m_pnlMain.add(m_pbOK, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 50, 5, 0), 0, 0));
      m_pnlMain.add(m_pbCancel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      m_pnlMain.add(m_pnlTop, new GridBagConstraints(0, 0, 4, 1, 1.0, 1.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, 
                     new Insets(5, 0, 5, 0), 347, 30));
      // The options panel shares grid row 1 with the buttons. Its 35-pixel bottom inset keeps it
      // above them, since the buttons are 24 pixels high, anchored SOUTH and have 5-pixel bottom
      // insets.
      m_pnlMain.add(m_pnlOptions, new GridBagConstraints(0, 1, 4, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                new Insets(5, 5, 35, 5), 347, 108));
      // Of seven columns, the label sits in column 0 with a small weight and the field spans
      // columns 1 through 6, so extra width goes mostly to the field. The top panel below uses the
      // same scheme for the request name.
      gridBagLayout3.rowWeights = new double[] {0.0, 1.0, 1.0, 1.0};
      gridBagLayout3.rowHeights = new int[] {0, 0, 0, 0};
      gridBagLayout3.columnWeights = new double[] {0.1, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0};
      gridBagLayout3.columnWidths = new int[] {1, 1, 1, 1, 1, 1, 2};
      m_pnlOptions.add(m_lblQueueDraining, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 1, 0), 1, 0));
      m_pnlOptions.add(m_ftfQueueDraining, new GridBagConstraints(1, 0, 6, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 1, 0), 0, 0));
      gridBagLayout4.rowWeights = new double[] {0.0};
      gridBagLayout4.rowHeights = new int[] {0};
      gridBagLayout4.columnWeights = new double[] {0.0001, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0};
      gridBagLayout4.columnWidths = new int[] {1, 1, 1, 1, 1, 1, 2};
      m_pnlTop.add(m_lblRequestLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 1, 0), 0, 0));
      m_pnlTop.add(m_lblRequestValue, new GridBagConstraints(1, 0, 6, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 1, 0), 0, 0));
      // None of the four buttons is default-capable and no default button is set, so the root pane
      // gives Enter no button to press.
      m_pbCancel.setDefaultCapable(false);
      m_pbOK.setDefaultCapable(false);
      m_pbHelp.setDefaultCapable(false);
      m_pbRestoreDefaults.setDefaultCapable(false);
            
      // These calls rely on initializeDialog having run in the constructor. loadRequestOptions
      // comes last, after the timeout field has been registered.
      m_lblRequestValue.setText(m_mcOptionsMediator.getRequestLabel());
      m_mcOptionsMediator.registerQueueDraining(m_ftfQueueDraining);
      m_mcOptionsMediator.loadRequestOptions();
   }    
 
   /**
    *  called when dialog is closed.
    */
   public void onCancel() 
   {
      setVisible(false);
      dispose();
   }
      
   /**
    * this method is called to display the java dialog.
    * @return the button that closed the dialog.
    */
   public int showDialog()
   {      
      // The dialog is registered with the help system only while it is shown. super.show() blocks
      // until the dialog is hidden, because modality is set first.
      OmniHelp.getInstance().getHelp();
      Help.registerClientWindow(this);
      LOG.logInfo("************Customize modelupdate option dialog " 
        + "displayed.*******************");
      setModal(true);
      super.show();
      OmniHelp.getInstance().getHelp();
      Help.unregisterClientWindow(this);
      LOG.logInfo("************Customize modelupdate option dialog " 
         + "displayed.*******************");
      return m_iButtonClicked;
   }
   
   void m_pbOK_actionPerformed(ActionEvent e) 
   {
      // OK is recorded before validation, so showDialog also returns OK_BUTTON when the user
      // leaves through Cancel in the error prompt.
      m_iButtonClicked = OK_BUTTON;
      String strMessage = "";
      boolean bQueueDrainFail = false;
      boolean bTableCaptureFail = false;                  
      boolean bStopRequestsFail = false;
      long iSize;
      try
      {
         // Parsing takes the field text as a whole number of minutes, and any text that is not a
         // number becomes -1.
         iSize = Long.parseLong(m_ftfQueueDraining.getText());
      }
      catch (NumberFormatException ex)
      {
         // An empty or unreadable value is reported as out of range
         iSize = -1;
      }
      
      // Zero skips the range check and gets a confirmation below instead. Any other value must lie
      // within 5 to 999: 3 and 1000 fail, 5 and 999 pass, and empty text, read as -1, fails.
      if (iSize != 0)
      {
          if (iSize < 5 || iSize > 999)
          {
              strMessage = "The valid \"Queue draining\" value is 0 "
                      + "or from 5 to 999 minutes.\n";
              bQueueDrainFail = true;
          }
      }
      
      // Only the queue draining check decides whether the error branch runs.
      boolean isError = bQueueDrainFail;
      
      if (!isError)
      {
          // A zero timeout needs confirmation. No puts focus back on the field with the dialog
          // still open. Yes, or closing the warning, which returns a value other than NO_OPTION,
          // continues to save.
          if (iSize == 0)
          {
              int iRetValue = JOptionPane.showConfirmDialog(this,
                    "\"0 min\" timeout value for \"Queue Drain\" will " 
                    + "bypass block capture and Queue Drain, which"
                    + " may result in mismatched data in the queues. Do you "
                    + "wish to continue?"
                    + "\nIf you choose \"Yes\", you may need to Delete Queues"
                    + " and re-synch data for this request.","Warning", 
                    JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
              if (iRetValue == JOptionPane.NO_OPTION)
              {
                 m_ftfQueueDraining.grabFocus();
                 return;
              }              
          }
          // The mediator saves only once validation and any confirmation have passed, and then the
          // dialog closes.
          m_mcOptionsMediator.saveModelUpdateOptions();
          onCancel();
      }
      else
      {
          // In the error prompt, OK keeps the dialog open with focus on the rejected field. Cancel
          // or closing the prompt closes the dialog without saving.
          int iValue = JOptionPane.showConfirmDialog(this, 
              strMessage+"\nClick \"OK\" to correct the value. Click "
                      +"\"Cancel\" to close this dialog box without saving "
                      +"changes.", "Configuration Error",
              JOptionPane.OK_CANCEL_OPTION, 
              JOptionPane.ERROR_MESSAGE);
          
          if (iValue == JOptionPane.OK_OPTION)
          {
              if (bQueueDrainFail)
              {
                  m_ftfQueueDraining.grabFocus();
              }      
          }
          else
          {
              onCancel();
          }
      }
   }

   /**
    * Closes without asking the mediator to save anything.
    */
   void m_pbCancel_actionPerformed(ActionEvent e) 
   {
      m_iButtonClicked = CANCEL_BUTTON;
      onCancel();
   }

   /**
    * The defaults are loaded through the mediator and the dialog stays open. The code stays
    * DEFAULT_BUTTON unless OK or Cancel is handled afterwards.
    */
   void m_pbRestoreDefaults_actionPerformed(ActionEvent e) 
   {
      m_iButtonClicked = DEFAULT_BUTTON;
      m_mcOptionsMediator.loadDefaults();
   }

   void m_pbHelp_actionPerformed(ActionEvent e) 
   {
      // Uses the manager that displayCSH created during jbInit.
      m_cshManager.showHelp(this);
   }
   
   void displayCSH()
   {
      m_cshManager = new OmniCSHManager(OmniHelp.getInstance());
      m_cshManager.addRequestOptionsCSH(this);
   }

   /**
    * Binds the mediator to the given model and request names. It must run before jbInit, which
    * calls the mediator.
    */
   void initializeDialog(String strModel, String strRequest) 
   {
      m_mcOptionsMediator = new RequestOptionsDlgMediator(strModel,strRequest);
   }
}
