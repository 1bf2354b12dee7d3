/*
 * Holds the controls of a "load model" dialog and drives the loading of a model, either from a
 * remote host over a port with a chosen security option or from an HTTP server directory. The
 * dialog hands its widgets over through the three register methods, which must run before any
 * show, load or check method, since those read the stored fields without null checks. The intended
 * flow is check4RequiredFields, then loadModel, which picks the remote or HTTP path from the
 * remote-host radio button. Both paths call MonConHelper and report failures in an error dialog
 * posted later on the Swing event thread.
 */
package norrabex.client.moncon.ui;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import norrabex.brand.BrandResource;
import norrabex.meta2.model.ModelException;
import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;

public class NewModelDlgMediator
{
    /**
     * Combo box whose items are model names; its model is replaced as a whole each time the list
     * is reloaded from a remote host.
     */
    private JComboBox m_cbModelList;

    /**
     * Controls for the HTTP source: a server name and a directory on that server, joined into a
     * URL at load time.
     */
    private JRadioButton m_rbHTTP;
    private JLabel m_lblServer;
    private JTextField m_tfServer;
    private JLabel m_lblDirectory;
    private JTextField m_tfDirectory;

    /**
     * Controls for the remote-host source: host, port, and three radio buttons for the connection
     * security option.
     */
    private JRadioButton m_rbRemoteHost;
    private JLabel m_lblHost;
    private JTextField m_tfHost;
    private JLabel m_lblPort;
    private WholeNumberField m_tfPort;
    private JPanel m_pnlOptions;
    /**
     * The security radio buttons map to two flags: none gives (false, false), m_rbSSLA gives
     * (true, false), and m_rbSSLAE gives (true, true).
     */
    private JRadioButton m_rbSSLA;
    private JRadioButton m_rbSSLAE;
    private JRadioButton m_rbNone;

    public NewModelDlgMediator()
    {
        super();
    }

    /**
     * Besides storing the combo box, this hooks its popup so that the model names are fetched
     * again just before the dropdown list is shown.
     */
    public void registerModelComponent(JComboBox cbModelList)
    {
        m_cbModelList = cbModelList;
        m_cbModelList.addPopupMenuListener(new PopupMenuListener()
        {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
                // Runs each time the dropdown opens, so the list reflects the host, port and
                // security option entered at that moment.
                NewModelDlgMediator.this.loadModelList();
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {
            }

            public void popupMenuCanceled(PopupMenuEvent e)
            {
            }
        });
    }

    /**
     * The fields stored here are read by showHTTPComponents, loadModelfromHTTPServer and
     * check4RequiredFields, so this must be called before any of them.
     */
    public void registerHTTPComponents(JRadioButton rbHTTP, JLabel lblServer,
        JTextField tfServer,
        JLabel lblDirectory, JTextField tfDirectory)
    {
        m_rbHTTP = rbHTTP;
        m_lblServer = lblServer;
        m_tfServer = tfServer;
        m_lblDirectory = lblDirectory;
        m_tfDirectory = tfDirectory;
    }

    /**
     * The parameters come in the order rbNone, rbSSLAE, rbSSLA, while the fields are assigned in a
     * different order, so swapping arguments at the call site would quietly change which security
     * mode each button selects.
     */
    public void registerRemoteServerComponents(JRadioButton rbRemoteHost,
        JLabel lblHost, JTextField tfHost,
        JLabel lblPort, WholeNumberField tfPort, JPanel pnlOptions,
        JRadioButton rbNone, JRadioButton rbSSLAE, JRadioButton rbSSLA)
    {
        m_rbRemoteHost = rbRemoteHost;
        m_lblHost = lblHost;
        m_tfHost = tfHost;
        m_lblPort = lblPort;
        m_tfPort = tfPort;
        m_pnlOptions = pnlOptions;
        m_rbSSLA = rbSSLA;
        m_rbSSLAE = rbSSLAE;
        m_rbNone = rbNone;

        // Pre-fills the port field so that a port is already present when the remote-host mode is
        // first used.
        m_tfPort.setText("51701");
    }

    /**
     * Toggles only the labels and text fields; the mode radio button stays visible so the user can
     * switch back.
     */
    public void showHTTPComponents(boolean bShow)
    {
        m_lblServer.setVisible(bShow);
        m_tfServer.setVisible(bShow);
        m_lblDirectory.setVisible(bShow);
        m_tfDirectory.setVisible(bShow);
    }

    /**
     * Hides or shows the host and port inputs together with the options panel and all three
     * security buttons, again leaving the mode radio button alone.
     */
    public void showRemoteHostComponents(boolean bShow)
    {
        m_lblHost.setVisible(bShow);
        m_tfHost.setVisible(bShow);
        m_lblPort.setVisible(bShow);
        m_tfPort.setVisible(bShow);
        m_pnlOptions.setVisible(bShow);
        m_rbNone.setVisible(bShow);
        m_rbSSLAE.setVisible(bShow);
        m_rbSSLA.setVisible(bShow);
    }

    /**
     * Does nothing in HTTP mode or when the host is blank, so the combo box keeps its previous
     * items in those cases.
     */
    public void loadModelList()
    {
        if (m_rbRemoteHost.isSelected())
        {
            String strHost = m_tfHost.getText().trim();
            // An unparseable port reaches the helper as -1, because getPort returns -1 when it
            // fails.
            int iPort = getPort();
            boolean bSSLA = m_rbSSLA.isSelected();
            // The encryption flag is only set through m_rbSSLAE, and choosing it also forces the
            // authentication flag on.
            boolean bSSLE = false;

            if (m_rbSSLAE.isSelected())
            {
                bSSLA = true;
                bSSLE = true;
            }

            if (!strHost.isEmpty())
            {
                MonConHelper mcHelper = MonConHelper.getInstance();

                List<String> modelNameList =
                    mcHelper.getModelNameList(strHost, iPort, bSSLA, bSSLE);

                // Whatever list the helper returns replaces the current items, even if that list
                // is empty.
                updateModelList(modelNameList);
            }
        }
    }

    /**
     * Package-private, so it can be fed a list directly without a network call.
     */
    void updateModelList(List<String> modelNameList)
    {
        String[] modelNameArray = new String[modelNameList.size()];
        // The pre-sized array is filled in place, giving one combo entry per name in list order;
        // an empty list yields an empty model with no selection.
        modelNameArray = modelNameList.toArray(modelNameArray);

        DefaultComboBoxModel<String> modelNames =
            new DefaultComboBoxModel<String>(modelNameArray);

        // A new DefaultComboBoxModel built from a non-empty array selects its first element, so
        // after a reload the first model name is selected.
        m_cbModelList.setModel(modelNames);
    }

    /**
     * Handles the event of load model from the specified remote host.
     *
     * @return true if the model was loaded
     */
    public boolean loadModelfromRemoteHost()
    {
        // Appended to the internal-error messages, after the main text and before the exception's
        // text.
        String strSupport =
            "\nIf the problem still persists please contact your System Administrator.\n";

        String strErr = "";

        // The selected item has to be a non-null String; check4RequiredFields reports a missing
        // model name before this point.
        String strModel = ((String)m_cbModelList.getSelectedItem()).trim();
        String strHost = m_tfHost.getText().trim();
        int iPort = getPort();
        boolean bSSLA = m_rbSSLA.isSelected();
        boolean bSSLE = false;
        // Starts as true and is cleared by every catch block, so it ends false exactly when
        // loadModel or unload threw.
        boolean bModelLoaded = true;

        if (m_rbSSLAE.isSelected())
        {
            bSSLA = true;
            bSSLE = true;
        }

        MonConHelper mcHelper = MonConHelper.getInstance();

        try
        {
            // unload is called before loadModel, so it runs even when the following load then
            // throws.
            mcHelper.unload();
            mcHelper.loadModel(strModel, strHost, iPort, bSSLA, bSSLE);
        }
        catch (UnknownHostException exp)
        {
            bModelLoaded = false;
            strErr =
                    "The remote host \"" + strHost + "\" does not exist. " +
                 "Please check the host name and try again.";
            // Each catch moves the focus to the input most likely to be wrong, here the host
            // field.
            m_tfHost.requestFocus();

            exp.printStackTrace();
        }
        catch (ConnectException exp)
        {
            bModelLoaded = false;
            strErr =
                    BrandResource.MONCON + " failed to establish connection with the port " +
                    iPort + "." + "\n Please check if the port number " +
                    "and its security options are valid and try again.";
            // A refused connection is treated as a wrong port or security choice, so the focus
            // goes to the security buttons.
            m_rbNone.requestFocus();

            exp.printStackTrace();
        }
        catch (MalformedURLException exp)
        {
            bModelLoaded = false;
            strErr =
                    "Internal system error. Please contact your System Administrator.\n\n";
            strErr += strSupport + exp.toString();

            exp.printStackTrace();
        }
        catch (ModelException exp)
        {
            bModelLoaded = false;
            strErr =
                    "The model \"" + strModel + "\" does not exist. " +
                    "The model name is case sensitive - be sure to use correct upper and lower case.\n" +
                    "Please check the model name and try again.";
            m_cbModelList.requestFocus();

            exp.printStackTrace();
        }
        catch (FileNotFoundException exp)
        {
            bModelLoaded = false;
            strErr =
                    "The model \"" + strModel + "\" does not exist. " +
                    "The model name is case sensitive - be sure to use correct upper and lower case.\n" +
                    "Please check the model name and try again.";
            m_cbModelList.requestFocus();

            exp.printStackTrace();
        }
        catch (IOException exp)
        {
            // UnknownHostException, ConnectException, MalformedURLException and
            // FileNotFoundException are all IOException subclasses. They must be caught above this
            // block, or the compiler rejects their handlers as unreachable.
            bModelLoaded = false;
            strErr =
                    "OmniMonCon could not establish connection on the " +
                    "port " + iPort + ".\n Please check if the port number " +
                    "and its security options are valid and try again.";
            m_tfPort.requestFocus();

            exp.printStackTrace();
        }
        catch (CommandError exp)
        {
            bModelLoaded = false;
            strErr =
                    "The model \"" + strModel + "\" does not exist. " +
                    "The model name is case sensitive - be sure to use correct upper and lower case.\n" +
                    "Please check the model name and try again.";

            exp.printStackTrace();
        }
        catch (ServerError exp)
        {
            bModelLoaded = false;
            strErr =
                    "Internal system error. Please contact your System Administrator.\n\n";
            strErr += strSupport + exp.toString();

            exp.printStackTrace();
        }

        if (!bModelLoaded)
        {
            // The anonymous Runnable can only capture a final local variable, so the message is
            // copied here once all catches have run.
            final String strError = strErr;
            Runnable doshowMessageBox = new Runnable()
                {
                    public void run()
                    {
                        JOptionPane.showMessageDialog(MonConFrm.getInstance(),
                                                      strError,
                                                      "Model Load Error",
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                };
            // The dialog is queued on the event thread rather than shown now, so this method
            // returns its result before the message box appears.
            SwingUtilities.invokeLater(doshowMessageBox);
        }


        return (bModelLoaded);
    }

    /**
     * The remote-host button alone decides the source; any other state falls through to the HTTP
     * path.
     */
    public boolean loadModel()
    {
        if (m_rbRemoteHost.isSelected())
        {
            return (loadModelfromRemoteHost());
        }
        else
        {
            return (loadModelfromHTTPServer());
        }
    }

    /**
     * Handles the event of load model OK of New/Load from HTTP server.
     *
     * @return true if the model was loaded
     */
    public boolean loadModelfromHTTPServer()
    {
        String strSupport =
            "\nIf the problem still persists please contact your System Administrator.\n";

        String strErr = "";

        String strModel = ((String)m_cbModelList.getSelectedItem()).trim();
        String strServer = m_tfServer.getText().trim();
        String strDirectory = m_tfDirectory.getText().trim();
        boolean bModelLoaded = true;

        MonConHelper mcHelper = MonConHelper.getInstance();

        try
        {
            String strURL = "http://" + strServer + "/" + strDirectory;
            // As in the remote path, the current model is unloaded before the HTTP load is
            // attempted.
            mcHelper.unload();
            mcHelper.loadModelFromHTTPServer(strURL, strModel);
        }
        catch (UnknownHostException exp)
        {
            bModelLoaded = false;
            strErr =
                    "The server \"" + strServer + "\" does not exist. " +
                    "Please check the server name and try again.";
            m_tfServer.requestFocus();

            exp.printStackTrace();
        }
        catch (MalformedURLException exp)
        {
            bModelLoaded = false;
            strErr =
                    "Internal system error. " +
                    "Please contact your System Administrator.\n\n" +
                    exp.toString();
            strErr += strSupport;

            exp.printStackTrace();
        }
        catch (ModelException exp)
        {
            bModelLoaded = false;
            strErr =
                    "The model \"" + strModel + "\" does not exist. " +
                    "The model name is case sensitive - be sure to use correct upper and lower case.\n" +
                    "Please check the existence of model name and try again.";
            // Unlike the remote path, the HTTP messages add the support line and the exception
            // text to the message for model errors as well.
            strErr += strSupport + exp.toString();
            m_cbModelList.requestFocus();

            exp.printStackTrace();
        }
        catch (FileNotFoundException exp)
        {
            bModelLoaded = false;
            strErr =
                    "The model \"" + strModel + "\" or directory \"" +
                    strDirectory + "\" does not exists. The model name and " +
                    "directory are case sensitive - be sure to use correct upper and lower case.\n" +
                    "Please check the existence of the model name and directory and try again.\n\n";
            strErr += strSupport + exp.toString();
            m_cbModelList.requestFocus();

            exp.printStackTrace();
        }
        catch (IOException exp)
        {
            bModelLoaded = false;
            strErr =
                    "Connection could not be established with the server " +
                    "\"" + strServer + "\"" +
                    ". Please make sure a web server is running on " +
                    "\"" + strServer + "\"" +
                    " and try again.\n\n";
            strErr += strSupport + exp.toString();
            m_tfPort.requestFocus();

            exp.printStackTrace();
        }
        catch (CommandError exp)
        {
            bModelLoaded = false;
            strErr =
                    "The model \"" + strModel + "\" or directory \"" +
                    strDirectory + "\" does not exist. The model name and " +
                    "directory are case sensitive - be sure to use correct upper and lower case.\n" +
                    "Please check the model name and directory and try again.";
            strErr += strSupport + exp.toString();

            exp.printStackTrace();
        }
        catch (ServerError exp)
        {
            bModelLoaded = false;
            strErr =
                    "Internal system error. Please contact " +
                    "your System Administrator.\n\n";
            strErr += strSupport + exp.toString();

            exp.printStackTrace();
        }

        if (!bModelLoaded)
        {
            final String strError = strErr;
            Runnable doshowMessageBox = new Runnable()
                {
                    public void run()
                    {
                        JOptionPane.showMessageDialog(MonConFrm.getInstance(),
                                                      strError,
                                                      "Model Load Error",
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                };
            SwingUtilities.invokeLater(doshowMessageBox);
        }

        return(bModelLoaded);
    }

    /**
     * Returns -1 when the field text cannot be parsed, so callers get a number even for bad input.
     */
    public int getPort()
    {
        int retVal = -1;

        String strText = m_tfPort.getText();

        try
        {
            // Uses the default locale's number format and parses from the start of the text, so
            // "51701" gives 51701 and an empty field throws ParseException and leaves -1.
            retVal = NumberFormat.getNumberInstance().parse(strText).intValue();
        }
        catch (ParseException e)
        {
            // an unparseable port is reported as -1
        }

        return (retVal);
    }

    /**
     * Handles the event of load model OK button.
     *
     * @return true if all required fields are filled in
     */
    public boolean check4RequiredFields()
    {
        // Lists every missing field in one message instead of stopping at the first, and checks
        // only the fields of the selected mode.
        boolean bRequiredInfoProvided = true;

        String strErr = "Please provide the following information " +
                        "to continue with the load model process:\n";

        Object selectedModel = m_cbModelList.getSelectedItem();

        if (m_rbRemoteHost.isSelected())
        {
            // The model name counts as missing when nothing is selected or the selected text is
            // only whitespace.
            if (selectedModel == null || ((String)selectedModel).trim().equals(""))
            {
                bRequiredInfoProvided = false;
                strErr += "Model name\n";
            }

            if (m_tfHost.getText().trim().equals(""))
            {
                bRequiredInfoProvided = false;
                strErr += "Host\n";
            }

            // Only emptiness is tested here; text that getPort cannot parse still passes this
            // check.
            if (m_tfPort.getText().trim().equals(""))
            {
                bRequiredInfoProvided = false;
                // The last field name in each branch has no trailing newline because nothing
                // follows it.
                strErr += "Port";
            }
        }
        else
        {
            if (selectedModel == null || ((String)selectedModel).trim().equals(""))
            {
                bRequiredInfoProvided = false;
                strErr += "Model name\n";
            }

            if (m_tfServer.getText().trim().equals(""))
            {
                bRequiredInfoProvided = false;
                strErr += "Server\n";
            }

            if (m_tfDirectory.getText().trim().equals(""))
            {
                bRequiredInfoProvided = false;
                strErr += "Directory";
            }
        }

        // The message box is shown only when at least one field is missing, and it is posted to
        // the event thread like the load errors.
        if (!bRequiredInfoProvided)
        {
            final String strError = strErr;
            Runnable doshowMessageBox = new Runnable()
                {
                    public void run()
                    {
                        JOptionPane.showMessageDialog(MonConFrm.getInstance(),
                                                      strError,
                                                      "Required Information " +
                                                      "Missing Error",
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                };
            SwingUtilities.invokeLater(doshowMessageBox);
        }

        return (bRequiredInfoProvided);
    }
}
