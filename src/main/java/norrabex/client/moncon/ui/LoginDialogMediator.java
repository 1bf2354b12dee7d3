package norrabex.client.moncon.ui;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import norrabex.client.moncon.genericclient.process.FunctionalityException;

/**
 * Mediator for the components of the login dialog.
 */
public class LoginDialogMediator 
{

    private JTextField m_tfLoginID;	    
    private JPasswordField m_pfPassword;	
    private JButton m_pbLogin;
    private JButton m_pbCancel;
    private JButton m_pbHelp;
    private MonConLoginDlg m_mcLoginDlg;
    
    /**
     * Becomes true only when the credentials verify and the user is not restricted. It is reset to
     * false for a restricted user and left unchanged after bad credentials.
     */
    private boolean m_bValid = false;
    
    /**
     * registerLoginTextField used to register Login Text Field
     * @param tfLoginID LoginID
     */
    public void registerLoginTextField(JTextField tfLoginID)
    {
        m_tfLoginID = tfLoginID;	    
    }
  
    /**
     * registerPasswordField used to register Password Field
     * @param pfPassword Password
     */
    public void registerPasswordField(JPasswordField pfPassword)
    {
        m_pfPassword = pfPassword;	    
    }
  
    /**
     * registerLoginButton used to register Login Button
     * @param pbLogin Login Button
     */
    public void registerLoginButton(JButton pbLogin)
    {
        m_pbLogin = pbLogin;	    
    }
    
     /**
     * registerLoginDlg used to register Login Dialog
     * @param mcLoginDlg Login Dialog
     */
    public void registerLoginDlg(MonConLoginDlg mcLoginDlg)
    {
        m_mcLoginDlg = mcLoginDlg;	    
    }

    /**
     * registerCancelButton used to register Cancel Button
     * @param pbCancel Cancel Button
     */
    public void registerCancelButton(JButton pbCancel)
    {
        m_pbCancel = pbCancel;	    
    }
    
    /**
     * registerHelpButton used to register Help Button
     * @param pbHelp Help Button
     */
    public void registerHelpButton(JButton pbHelp)
    {
        m_pbHelp = pbHelp;	    
    }
  
    /**
     * setEnabled enables or disables the password field and the login button
     * @param bEnable boolean value whether enable or not
     */
    public void setEnabled(boolean bEnable)
    {
        // The login ID field is not touched; only the password field and the Login button follow
        // bEnable.
        m_pfPassword.setEnabled(bEnable);
	m_pbLogin.setEnabled(bEnable);
    }
    
    /** 
     * Enables the password field.
     */ 
    public void allowPasswordEntry()
    {
        m_pfPassword.setEnabled(true);
    }

    /**
     * validateLogin checks that a login ID was entered in m_tfLoginID
     * @return true if the login ID is not empty
     */
    public boolean validateLogin()
    {
        // Trimming first makes an ID of only blanks count as empty.
        String strLoginID = m_tfLoginID.getText().trim();
        
        if ((strLoginID == null) || strLoginID.equals(""))
        {
            return false;
        }
        
        return true;
    }
  
      /**
     * validateLoginfromMetadata verifies the entered login information and
     * checks that the user is not restricted
     * @return true if the login is valid
     */
    public boolean validateLoginfromMetadata()
    {
        MonConHelper mcHelper = MonConHelper.getInstance();
        String strLoginID = m_tfLoginID.getText().trim();        
         // Becomes an empty string when getPassword returns null.
         String strPassword = (m_pfPassword.getPassword()==null) ? "" : new String(m_pfPassword.getPassword());
        boolean bStatus = mcHelper.verifyLoginInformation(strLoginID,strPassword);
        
        // The restriction check runs only after the credentials have verified.
        if (!bStatus)
        {
            String strMessage = "Please enter valid login information.\nUser ID and Password fields are case-sensitive - be sure to use correct upper and lower case\n";
                     
            JOptionPane.showMessageDialog(m_mcLoginDlg, strMessage, "Model Access Error", JOptionPane.ERROR_MESSAGE);
        } else if(!mcHelper.verifyIsLoggedInUserRestricted())
        {
        	m_bValid = bStatus;
        }
        else
        {
        	String strMessage = "The user \"" + strLoginID + "\" does not have sufficient privileges to load the model.\n";
        	JOptionPane.showMessageDialog(m_mcLoginDlg, strMessage, "Model Access Error", JOptionPane.ERROR_MESSAGE);
        	m_bValid = false;
        	bStatus = false;
        }
        
        // Returns false both for bad credentials and for a restricted user. Each case has already
        // shown its own error box.
        return bStatus;
    }
    
  
    /**
     * isValidLogin
     * @return boolean value is valid or not.
     */
    public boolean isValidLogin()
    {
	    return m_bValid;
    }

    /**
     * cancelLogin stub
     * @throws FunctionalityException always, as it is not implemented
     */
    public void cancelLogin() throws FunctionalityException
    {    
        throw new FunctionalityException("cancelLogin is not yet implemented.");
    }
  
}
