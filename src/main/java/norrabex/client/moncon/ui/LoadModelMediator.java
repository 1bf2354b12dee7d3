/*
 * Connects the cached-model dialog's list and text field to the model cache and the loader.
 * registerDialog and registerModelComponent must run first. initialize fills the list from the
 * cache, updateModel mirrors the selection into the text field, and loadModel passes the selected
 * locator to MonConHelper. loadModel turns each caught failure into a message shown in an error
 * box, and its result decides whether the dialog closes.
 */
package norrabex.client.moncon.ui;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import norrabex.client.generic.model.CacheModelLocator;
import norrabex.client.generic.model.CorruptModelFileException;
import norrabex.client.generic.model.ModelLocatorIF;
import norrabex.meta2.model.ModelException;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;

/**
 * <p/>
 * Title:LoadModelMediator
 * <p/>
 * Description: This is a mediator class to Load Model using the dialog.
 */
public class LoadModelMediator
{
    //For logging information
    public static OmniLogger LOG = OmniLogger.getOmniLogger(LoadModelMediator.class);
    private JTextField m_tfModel;
    private JList m_listModels;
    private JTextArea m_lblLoadDetails;
    private JDialog m_dlgSource;
    
     boolean m_bSSLA = false;
     boolean m_bSSLE = false;
     String m_strHost = "";
     int m_iPort = -1;
        
     
    /**
     * registerModelComponent
     * @param tfModel JTextField
     * @param listModels JList
     */
    public void registerModelComponent(JTextField tfModel, JList listModels)
    {
        // Register both components before initialize, updateModel or loadModel runs, since each of
        // those uses the list without a null check.
        m_tfModel = tfModel;
        m_listModels = listModels;
    }

    /**
     * registerDialog
     * @param dlgSource JDialog
     */
    public void registerDialog(JDialog dlgSource)
    {
        m_dlgSource = dlgSource;
    }
    
    /**
     * Fills the model list from the model cache and selects the first entry.
     */
    public void initialize()
    {
        Iterator i;
        DefaultListModel defLstModel = new DefaultListModel();
        // Every element must really be a CacheModelLocator, because updateModel and loadModel cast
        // the selection to that class.
        i = MonConHelper.getInstance().getMonConController().getModelCache().getModelList().iterator();
        while (i.hasNext())
        {
            defLstModel.addElement((ModelLocatorIF)i.next());
        }
        m_listModels.setModel(defLstModel);
        // With an empty cache, JList ignores this index, so nothing is selected and a later load
        // reports that no model is selected.
        m_listModels.setSelectedIndex(0);
    }
    
    /**
     * Shows the selected model in the text field.
     */
    public void updateModel()
    {
        // A cleared selection leaves the text field with its previous text.
        CacheModelLocator selModel = (CacheModelLocator)m_listModels.getSelectedValue();
        if (selModel == null)
        {
            return;
        }
        m_tfModel.setText(selModel.getDisplay());
    }

     /**
     * loadModel
     * @return boolean flag indicating whether model is successfully loaded or not.
     */
    public boolean loadModel()
    {
        boolean bModelLoaded = true;
        String strErr = "";
        String strSupport = "\nIf the problem still persists please contact your System Administrator.\n";
        CacheModelLocator cachedModel = (CacheModelLocator)m_listModels.getSelectedValue();
        // strModel only feeds the error messages below; with no selection, the loader is never
        // called.
        String strModel = (cachedModel == null) ? "" : cachedModel.getName();

        MonConHelper mcHelper = MonConHelper
                                .getInstance();
        
        // Each catch below sets the flag to false and builds a message. MalformedURLException and
        // FileNotFoundException must stay ahead of IOException because they extend it, and Java
        // rejects a catch that an earlier, broader catch already covers. Exceptions not caught
        // here reach the caller with no message shown.
        try
        {
            if (cachedModel == null)
            {
                bModelLoaded = false;
                strErr = "No model is selected. Please select a model and try again.";
            }
            else
            {
                mcHelper.loadModel(cachedModel);
            }
        } 
        catch (MalformedURLException exp)
        {
            bModelLoaded = false;
            strErr = "Internal system error. Please contact your System Administrator.\n\n" + exp.toString();
            exp.printStackTrace();
        }
        catch (CorruptModelFileException exp)
        {
            bModelLoaded = false;
            strErr = "The model \"" + strModel + "\" could not be parsed. \n";
            strErr += exp.toString();   
            // Focus returns to the model field for this error and the two that follow it. It does
            // not return for URL, I/O, command or server errors.
            m_tfModel.requestFocus();
            exp.printStackTrace();
        }
        catch (ModelException exp)
        {
            bModelLoaded = false;
            strErr = "The model \"" + strModel + "\" does not exist. The model name is case sensitive - be sure to use correct upper and lower case.\nPlease check the model name and try again.";
            strErr += strSupport + exp.toString();   
            m_tfModel.requestFocus();
            exp.printStackTrace();
        }
        catch (FileNotFoundException exp)
        {
            bModelLoaded = false;
            strErr =  "The model \"" + strModel + "\" does not exist. The model name is case sensitive - be sure to use correct upper and lower case.\nPlease check the model name and try again.";  
            strErr += strSupport;
            m_tfModel.requestFocus();
            exp.printStackTrace();
        }
       
        catch (IOException exp)
        {
            bModelLoaded = false;
            strErr  = "Internal system error. Please contact your System Administrator.\n\n" + exp.toString();
            strErr += strSupport;
            exp.printStackTrace();
        }
        catch (CommandError exp)
        {
            bModelLoaded = false;
            strErr  = "The model \"" + strModel + "\" does not exist."; 
            strErr += strSupport + exp.toString();
            exp.printStackTrace();
        }
        catch (ServerError exp)
        {
            bModelLoaded = false;
            strErr  = "Internal system error. Please contact your System Administrator.\n\n" + exp.toString();
            exp.printStackTrace();
        } 
        
        if (!bModelLoaded)
        {
            // strErr is reassigned above, so it is copied into a final local that the anonymous
            // Runnable may capture.
            final String strError = strErr;
            Runnable doshowMessageBox =
                           new Runnable()
                               { 
                                    public void run()
                                    { 
                                        JOptionPane.showMessageDialog(MonConFrm.getInstance(), strError, "Model Load Error", JOptionPane.ERROR_MESSAGE); //Created An error dialog.
                                    } 
                               }; 

            // invokeLater queues the message box behind the current event, so loadModel returns
            // false at once and the dialog stays open. The box's parent is the main frame, not the
            // dialog.
            SwingUtilities.invokeLater(doshowMessageBox); 
        } 
             
        // True only when a model was selected and MonConHelper.loadModel returned without throwing
        // one of the caught exceptions.
        return bModelLoaded;

    }
    
}
