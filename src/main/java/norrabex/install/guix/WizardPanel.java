package norrabex.install.guix;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norrabex.install.data.InstallSession;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
* The WizardPanel class represents the base functionality
* required by wizard panels.  It encapsulates all the details
* of the wizard panels.
*/

public abstract class WizardPanel extends JPanel
{
    /**
     *Provides access to internationalized messages.
    */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final long serialVersionUID = -473232231384442412L;


    /**
     * -1 means the mnemonic has not been loaded yet. The getter fills it from the first character
     * of the localized message and caches it.
     */
    private int m_nBackButtonMnem = -1;
    private int m_nNextButtonMnem = -1;

    /**
     * Only when this is true does verify() call verifyPanel(). It defaults to false, so subclasses
     * must set it to have their checks run.
     */
    boolean                     m_bVerifiable;

    //  Reference to the event processor.
    EventProcessor				m_eventProcessor;

    private String				m_sErrorMsg;

    /**
     * Both handlers are built with this panel while the field initializers run, before the
     * constructor body.
     */
    final InstallPanelFocusAdapter FOCUS_HANDLER            = new InstallPanelFocusAdapter( this );

    final PanelDataChangeAdapter   DATA_CHANGE_HANDLER      = new PanelDataChangeAdapter( this );

    /**
     * Stays true until proceedToNext() completes. setNotVisited() sets it back so the panel is
     * populated again.
     */
    private boolean				m_bFirstVisit               = true;

    private final String m_strTitle;

    /**
     * Used for one showing only: showPanel() reads it and then clears it.
     */
    private Component m_focusOnErrorComponent;

    public WizardPanel( String strTitle )
    {
        m_strTitle = strTitle;
    }


    public String getBackButtonText()
    {
        return omniMessages.btnTextBack();
    }
    
    public int getBackButtonMnemonic()
    {
        // A value of 0 or less is treated as not cached yet.
        if ( m_nBackButtonMnem > 0)
        {
            return m_nBackButtonMnem;
        }
        else
        {
            m_nBackButtonMnem = omniMessages.backBtnMnem().charAt( 0 );
            return m_nBackButtonMnem;
        }
    }
    
    public boolean isBackButtonEnabled()
    {
        return true;
    }
    
    
    public String getNextButtonText()
    {
        return omniMessages.btnTextNext();
    }
    
    public int getNextButtonMnemonic()
    {
        if ( m_nNextButtonMnem > 0)
        {
            return m_nNextButtonMnem;
        }
        else
        {
            m_nNextButtonMnem = omniMessages.nextBtnMnem().charAt( 0 );
            return m_nNextButtonMnem;
        }
    }
    
    public boolean isNextButtonEnabled()
    {
    	return true;
    }
    
    /**
     * Notifies whether the Cancel button should be enabled.
     * By default, returns true.
     */
    public boolean isCancelButtonEnabled()
    {
        return true;
    }
    
    
    public final String getTitle()
    {
        return m_strTitle;
    }
    
    

    /**
     * Called before this panel is shown.  The panel is populated
     * only on its first visit.
     */
    public final void prepareToDisplay( EventProcessor a_eventProcessor )
    {    
        // The event processor is stored only on the first visit. handlePanelDataChanged() depends
        // on this having run at least once.
        if ( isFirstVisit() )
    	{
            m_eventProcessor         = a_eventProcessor;
            
            populatePanel();
     	}           
             
        // Resets the message to "" rather than null. After this, verify() throws whenever
        // verifyPanel() fails, even if setError() was never called.
        clearError();       
                
	    // Runs after populatePanel(), so values from earlier installs replace the defaults. It
	    // only happens on the first visit of a session that is not the first install.
	    if ( !( InstallSession.getInstance().isFirstTime() ) && isFirstVisit() )
	    {
	        populateValuesFromPreviousInstallations();
	    }
		
	    // The subclass hook runs on every display, after the first-visit work.
	    prepareToDisplay();
    }


    public final void hidePanel()
    {
 		setVisible( false );
	}


    /**
     * Shows the panel and focuses the error component or the initial
     * focus component.
     *
     * @return true if a component received the focus request
     */
    public final boolean showPanel()
    {
		setVisible( true );
		
		Component focusComp = null;
		 
		// A component marked by setFocusComponent() takes priority over the initial focus
		// component.
		if ( m_focusOnErrorComponent != null )
	    {
			focusComp = m_focusOnErrorComponent;
			m_focusOnErrorComponent = null;
        }           
        
        if ( focusComp == null )
        {
            focusComp = getInitialFocusComponent();
        }

        if ( focusComp != null )
        {
             focusComp.requestFocusInWindow();
        }
        
        
        // True means a focus request was made, not that the component was given focus.
        return ( focusComp == null ) ? false : true;   						   	    	
    }


    public final void proceedToNext( EventProcessor a_eventProcessor ) throws VerificationException
    {
        // Order matters: data that fails verification is never saved or executed. Because
        // setVisited() comes last, a VerificationException leaves the panel as first-visit.
        verify();
        
        saveData();
        
        
        AbstractExecutor executor = getExecutor( a_eventProcessor );
		ExecutionThread.getInstance().submitTask( executor );

		setVisited();
	}

    
    /**
     * Panels should override this method to store data that need to be 
     * saved after user presses NEXT.
     */
    public abstract void saveData();

    
	/**
	 * Default executor. Panels override this to submit their own work.
	 */
	AbstractExecutor getExecutor( EventProcessor a_eventProcessor )
    {
        return new SimpleExecutor( "SimpleExecutor", a_eventProcessor );
    }


	final void verify() throws VerificationException
    {
    	if ( isVerifiable() )
        {
            boolean bVerified = verifyPanel();
        	// No exception is thrown while the message is still null, which is only the case
        	// before the first prepareToDisplay().
        	if ( ( ! bVerified ) && ( m_sErrorMsg != null ) )
    		{
    			throw new VerificationException( m_sErrorMsg );
    		}
        }
	}
    
    
    boolean verifyPanel()
    {            	
    	return true;
    }
    
    

    /**
     * Prepares component on panel with initial values.
     */
    abstract void populatePanel();      
    
 
	final void setError( String sError )
    {
		// A null error is ignored and the previous message is kept.
		if ( sError != null )
        {
			m_sErrorMsg = sError;
		}
	}


	final String getError()
    {
        return m_sErrorMsg;
	}


	final void clearError()
    {
        m_sErrorMsg = "";
	}


	final void setFocusComponent( Component a_component )
    {
		m_focusOnErrorComponent = a_component;
	}
    
    
	final void showHelp( String a_sText )
    {
		if ( m_eventProcessor != null )
        {
		  	m_eventProcessor.processHelpMessage( a_sText ); 
		}
	}

    /**
     * Shared focus gained handling of all panels
     */
    final void handleFocusGained( FocusEvent e )
    {
        // Select all text in a text field
        Component comp = e.getComponent();
        // Selecting all the text makes typing replace the field contents.
        if ( comp instanceof JTextField )
        {
            JTextField textField = (JTextField)comp;
            textField.selectAll();
        }

        String sHelp = getHelpText( e.getComponent() );
        // Empty help text is not sent, so the help area keeps its current text.
        if ( sHelp != null && sHelp.length() > 0 )
        {
            showHelp( sHelp );
        }
        
        panelFocusGained(e);
    }

    
    /**
     * Shared focus lost handling of all panels
     */
    final void handleFocusLost( FocusEvent e )
    {
        // An empty string clears the help area when focus leaves.
        showHelp("" );
        panelFocusLost(e);
    }

    /**
     * Call from each panel when its visible data changes.
     */
    final void handlePanelDataChanged(  )
    {
        // Requires m_eventProcessor, which is set only by prepareToDisplay() on a first visit.
        m_eventProcessor.processPanelDataChange();
    }

    void panelFocusGained( FocusEvent e )
    {
        // Panels should override if they want to handle this event.
    }


    void panelFocusLost( FocusEvent e )
    {
        // Panels should override if they want to handle this event.
    }


    void prepareToDisplay()
    {
        // Panels should override if they need to do something when
        // they are displayed.
    }

    void populateValuesFromPreviousInstallations()
    {
        // Panels should override if they need to fill in values
        // from previous installations on their first visit.
    }

       
    /*
     * Panels override to return the text to be shown in the help area.
     */
    String getHelpText( Component a_comp )
    {
        return "";
    }

    Component getInitialFocusComponent()
    {
    	return null;
    }

    /**
     * Marks the panel as not yet visited, so it is populated again
     * the next time it is displayed.
     */
    void setNotVisited()
    {
        m_bFirstVisit = true;        
    }
    
    /**
     * Returns true if panel was never visited.
     */
    boolean isFirstVisit()
    {
        return m_bFirstVisit;
    }

    /**
     * Call this method after panel is visited.
     */
    void setVisited()
    {
    	m_bFirstVisit = false;
    }


    /**
     * Lets the user choose a directory.
     *
     * @return the chosen path, or the initial path if nothing was chosen
     */
    final String getPathFromUser(String sInitialPath)
    {
        JFileChooser browseDir;
		
		// sInitialPath must not be null. An empty path opens the chooser at its default directory.
		if( sInitialPath.length() > 0)
		{
			browseDir = new JFileChooser(sInitialPath);
		}
		else
		{
	      	browseDir = new JFileChooser();
		}

        try
		{
			browseDir.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
		catch (IllegalArgumentException e)
		{
		    // ignored
		}
		
		// If the dialog is cancelled or closed, the initial path is returned unchanged.
		String sPath = sInitialPath;
		
        int returnVal = browseDir.showOpenDialog(this);
		
        if (returnVal == JFileChooser.APPROVE_OPTION)
		{
            try
            {
				// The canonical path resolves "." and ".." parts. If that throws IOException, the
				// absolute path is used instead.
				sPath = browseDir.getSelectedFile().getCanonicalPath();
            }
            catch (IOException ioe)
            {
				sPath = browseDir.getSelectedFile().getAbsolutePath();
            }
		}
		
		return sPath;
    }

	/**
	 * 
	 * Is this panel verifiable
	 * 
	 * @return	Returns true if this panel has validation to do
	 */
	private boolean isVerifiable()
	{
		return m_bVerifiable;
	}
}
