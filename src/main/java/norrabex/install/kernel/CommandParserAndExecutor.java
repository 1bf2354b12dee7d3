package norrabex.install.kernel;

import norrabex.msg.OmniLogger;
import norrabex.template.MultiValueMap;
import norrabex.template.SingleValueMap;
import norrabex.template.StringTemplateEnvironment;
import norrabex.template.TemplateEnvironmentIF;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateExpander;
import norrabex.template.TemplateNotFoundException;

/**
* This class is responsible for populating hash maps
* with appropriate values that will be used when expanding
* a command template. It then executes the template expansion
* and runs the resulting command.
*/

public class CommandParserAndExecutor
{
    /**
	 *  Create logger
	 */  
   	OmniLogger LOG = OmniLogger.getOmniLogger( CommandParserAndExecutor.class );
	
	private CommandExecutorIF m_commandExecutor;
	/**
	 * Values added to the maps accumulate across commands until reset() is called.
	 */
	private SingleValueMap m_singleKeySingleValueMap = null;
    private MultiValueMap m_singleKeyMultipleValueMap = null;
      
    /**
     * Creates a CommandParserAndExecutor object
     * 
     * @param commandExecutor command executor to use
     */
    public CommandParserAndExecutor( CommandExecutorIF commandExecutor )
    {
        m_commandExecutor = commandExecutor;
        
        m_singleKeySingleValueMap = new SingleValueMap();
        m_singleKeyMultipleValueMap = new MultiValueMap();
    }

    /**
     * Call between commands so keys from an earlier command are not used when a later template is
     * expanded.
     */
    public void reset()
    {
        m_singleKeySingleValueMap.clear();
        m_singleKeyMultipleValueMap.clear();
    }
    
    /**
     * Method to expand the command template and run (execute)
     * the actual command.
     * 
     * @param template  template to expand
     * @throws InstallException
     */    			
    void parseAndRunCommand( String template )
                  throws InstallException
    {
        String  cmd;
        
        // Expansion errors are raised as InstallException before anything is run.
        cmd = parseCommand( template );
        
        // Runs the expanded text exactly as produced, with no further checks.
        m_commandExecutor.runCommand( cmd );
    }   

    /**
     * Adds to the single key/single value map, 
     * a key and its associated value 
     * @param a_sKey   key for map
     * @param a_sValue   value for accompanying key
     */
    void addSingleKeyValueToMap( String a_sKey, String a_sValue )
    {
        this.m_singleKeySingleValueMap.addValue( a_sKey, a_sValue );
    }

    /**
     * Expands the command template using the current value maps
     * 
     * @param template    template to parse
     * @throws       InstallException
     */    			
    String parseCommand( String template )
                  throws InstallException
    {
        String   cmd = null;
        // A new string environment is created for each expansion.
        TemplateEnvironmentIF pTmpEnv = null;
		
        // Create the Template environment.
		pTmpEnv = new StringTemplateEnvironment();
        
        try
        {
			cmd = TemplateExpander.expandTemplate( template, 
													this.m_singleKeySingleValueMap, 
													this.m_singleKeyMultipleValueMap, 
													pTmpEnv );
        }
        catch ( TemplateNotFoundException except )
        {        
            LOG.error("An error occurred expanding a command template; reason=" + except.toString(), except );
            // The exception carries only generic text and code 0; details are logged just above.
            throw new InstallException( "Template not found.", 0 );
        }    
        catch ( TemplateExpandException except )
        {        
            LOG.error("An error occurred expanding a command template; reason=" + except.toString(), except );
            throw new InstallException( "Template expand error.", 0 );
        }    
        
        return cmd;
    }
    
}
