package norrabex.install.kernel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import norrabex.msg.OmniLogger;
import norrabex.template.MultiValueMap;
import norrabex.template.SingleValueMap;
import norrabex.template.StringTemplateEnvironment;
import norrabex.template.TemplateEnvironmentIF;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateExpander;
import norrabex.template.TemplateNotFoundException;

/**
 * This class provides methods for general purpose template File processing.
 */
public class TemplateExpansionHelper
{
	/***************************************************************************
	    Static Class Data Members
	***************************************************************************/
    
	/** Declare the logging class. */
    private static final OmniLogger LOG = 
    	OmniLogger.getOmniLogger(TemplateExpansionHelper.class);
    
	/***************************************************************************
	    Class Data Members
	***************************************************************************/
	
	/** This stores the variables that are used for template substitution. */
	private SingleValueMap m_pVariables = new SingleValueMap();
	
	/** A single instance of this class. */
	private static TemplateExpansionHelper m_templateExpansionHelper = null;
	
	/***************************************************************************
	    Static Members
	***************************************************************************/

	/** 
	 * Provides the single instance of this class. 
	 */
	static TemplateExpansionHelper getInstance()
    {
		// All callers share this one lazily created instance, so variables loaded by any caller
		// stay in the map for every later expansion.
		if (m_templateExpansionHelper == null)
		{
		    m_templateExpansionHelper = new TemplateExpansionHelper();
		}

		return m_templateExpansionHelper;
    }
	
	/***************************************************************************
	    Protected Members
	***************************************************************************/
		
	/** Constructor. */
	private TemplateExpansionHelper()
    {
	
    }
	
	/**
	 * Reads the file which is passed as parameter for content, does
	 * template substitution and writes the result to the output file.
	 * <p>
	 *
	 * @param fileName	Name of the file that needs to be read
	 * @param outFile	Name of the file the expanded data is written to
	 * @throws InstallException	On error
	 */
	void readAndParseFile(String fileName, String outFile)
		throws InstallException
	{
		BufferedReader inputFile = null;
		String fullName = null;
		String line = null;
		// The whole file is collected first so the template is expanded in one call and can span
		// lines.
		StringBuffer allLines = new StringBuffer();
		boolean bOK = true;
		TemplateEnvironmentIF	pTmpEnv = null;		// the template environment
        MultiValueMap pMultiVariables = null;   	// variables to be set
        String		contents = null;

        fullName = fileName;
        pTmpEnv  = new StringTemplateEnvironment();
        pMultiVariables	  = new MultiValueMap();

		// open file
		LOG.info("Opening file (" + fullName + ")...");
		try
		{
			// FileReader decodes with the platform default charset.
			inputFile = new BufferedReader(new FileReader(fullName));
		}
		catch(FileNotFoundException except)
		{
			LOG.error("Required file could not be opened; reason=" + 
						except.toString());
		    // A file that cannot be opened is reported with code 1. All later failures use code 0.
		    throw new InstallException("Installation file failed to open",InstallException.CDFILE_NOT_FOUND);
		}

		// read file
		try
		{
			while(true)
			{
				line = inputFile.readLine();
				if(line == null)
					break;
				// Empty lines are dropped, so the output has no blank lines. A three-line input
				// with an empty middle line writes two lines.
				if(line.length() != 0)
				{
					allLines.append(line);
					// This test is on fileName and is case-sensitive, so "RUN.BAT" gets LF endings
					// only.
					if ((fileName.endsWith(".bat")) || 
                 			(fileName.endsWith(".jcl")) ||  
							(fileName.endsWith(".cmd")))
					{
						// readLine strips whatever terminator the input had. Batch and JCL files
						// are rewritten with CRLF and all others with LF alone.
						allLines.append('\r'); // add a CR if a batch file
					}
					allLines.append('\n');
				}
			}
			inputFile.close();
		}
		catch(IOException except)
		{
			LOG.error("reading file; reason=" + except.toString());
			bOK = false;
		}
		//
		if(!bOK)
		{
			throw new InstallException("Installation file processing failed",0);
		}

		try
		{
			// The multi-value map and environment are new on each call, so only the single-value
			// variables from loadVariables reach the template.
			contents = TemplateExpander.expandTemplate( allLines.toString(), 
						m_pVariables, pMultiVariables, pTmpEnv);
			// The output is written only after expansion succeeds, so an expansion error leaves
			// outFile untouched.
			writeFile(contents, outFile);
		}
		catch( TemplateNotFoundException x )
		{
			LOG.error("Locating template; reason=" + x, x);
			bOK = false;
		}
		catch( TemplateExpandException x )
		{
		    LOG.error("Expanding command template; reason=" + x, x);
			bOK = false;
		}
		catch( IOException x )
		{
		    LOG.error("Processing file; reason=" + x, x);
			bOK = false;
		}
		//
		if(!bOK)
		{
			throw new InstallException("Installation file processing failed",0);
		}
	}
	
    /**
     * Loads the variable with the key and value passed.
     * <p>
     *
     * @param a_sKey       Key for the variable
     * @param a_sValue     Value of the variable
     * @throws InstallException on error
     */
	void loadVariables(String a_sKey, String a_sValue)
		throws InstallException
    {
		// Adds to the shared map used by every later readAndParseFile call.
		m_pVariables.addValue(a_sKey, a_sValue);
    }
	
	/** Adds the variables of the map passed to the variables of this object. */
	void loadVariables(SingleValueMap a_map)
    {
		m_pVariables.add(a_map);
    }

	/**
     * Writes the string passed to the given file.
     * The file is overwritten.
     * <p>
     *
     */
    private void writeFile(String data, String fileName)
    	throws IOException
    {
		LOG.info("Rewriting expanded data to file (" + fileName + ") in the current directory.");
		// FileWriter truncates an existing file. A relative name resolves against the working
		// directory.
		BufferedWriter outputFile = new BufferedWriter(new FileWriter(fileName));
		char[] dataArray = data.toCharArray();
		int len = data.length();
		int lines = 0;
		for(int ii=0;ii<len;ii++)
		{
		    // Counts LF characters only, so a CRLF line counts once and the count matches the
		    // lines appended while reading.
		    if(dataArray[ii] == 0x0A)
				lines++;
		}
		outputFile.write(dataArray, 0, len);
		LOG.info(lines + " lines written to file (" + fileName + ").");
		outputFile.flush();
		outputFile.close();
    }
}
