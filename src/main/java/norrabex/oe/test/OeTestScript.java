/*
 * Reads a regression script file into two parallel arrays: test names, which readScripts returns,
 * and their test types, which it keeps in m_arrTestTypes for getTypes. Each kept line names one
 * test, optionally followed by a comma and a type keyword. getTypes returns null until readScripts
 * has run.
 */
package norrabex.oe.test;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import norrabex.msg.OmniLogger;

public class OeTestScript {
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(OeTestScript.class);
    
    public static final String REPL_TEST_TYPE = "REPL";
    public static final String COPY_TEST_TYPE = "COPY";
    public static final String SYNC_TEST_TYPE = "SYNC";
            
    /**
     * Index i holds the type of the test at index i of the array that readScripts returns.
     */
    public String[] m_arrTestTypes = null;
    private String m_sFileName = null;
    
    OeTestScript(String fileName) {
        m_sFileName = fileName;
    }
    
    /**
     * Reads the file and returns an array of Strings containing
     * the test names.
     * 
     */
    String[] readScripts() throws GenTestException {
        String[] arrTests = null;
        int nTests = 0;
        
        BufferedReader scriptsFile = null;
        ArrayList<String> listTests = new ArrayList<String>(300);
        ArrayList<String> listTypes = new ArrayList<String>(300);
        
        try {
          LOG.info("Opening test script file = "+m_sFileName);
          scriptsFile = new BufferedReader(new FileReader(m_sFileName));
          LOG.info("Script file opened successfully!");
          
          String line = null;          
          // The loop ends when readLine returns null at end of file.
          while (true) {
            line = scriptsFile.readLine();
            if (line != null) {
                // Empty lines and lines starting with # are skipped, and lines starting with ? are
                // logged as bypassed; neither is counted. These checks use the untrimmed line, so
                // a leading space makes a line count as a test.
                if(line.length() == 0 || line.startsWith("#"))
                    ;
                else if (line.startsWith("?")) {
                    // Placed here to allow for specifying temporary holding areas for tests
                    //  being developed and also to allow for specifying certain tests
                    //  are unrunnable in certain environments.
                    LOG.logWarning("This test ----------> " + line.trim() + " is currenting being BYPASSED!");
                }
                else {
                    nTests++;
                    LOG.logInfo("TEST SCRIPT read("+line.trim()+")");
                    
                    // The parts are split on commas and not trimmed. "t1,copytest" gives name t1
                    // with type COPY, "t1" alone defaults to REPL, and "t1, copytest" fails
                    // because the type is " copytest".
                    String[] args = line.trim().split(",");
                    listTests.add(args[0]);
                    if (args.length == 1)
                        listTypes.add(REPL_TEST_TYPE);
                    else if (args[1].equals("repltest")) {
                        listTypes.add(REPL_TEST_TYPE);
                    }
                    else if (args[1].equals("copytest")) {
                        listTypes.add(COPY_TEST_TYPE);
                    }
                    else if (args[1].equals("synctest")) {
                        listTypes.add(SYNC_TEST_TYPE);
                    }
                    else {
                        LOG.logError("Invalid regression test type of "+args[1]);
                        // An unknown type aborts the whole read, and none of the tests read so far
                        // are returned.
                        throw new GenTestException("fatal error");
                    }
                }
            }
            if (line == null)
              break;
          }
          scriptsFile.close();
        }
        catch (IOException except) {
            // A file that cannot be opened or read is logged here and rethrown as
            // GenTestException.
            LOG.logError("Error processing test scripts file; reason="+except.getMessage());
            throw new GenTestException("fatal error");
        }
        
        LOG.logInfo("Number of tests read = "+nTests);
        
        arrTests = new String[listTests.size()];
        arrTests = listTests.toArray(arrTests);
        listTests.clear();
        listTests = null;
        
        m_arrTestTypes = new String[listTypes.size()];
        m_arrTestTypes = listTypes.toArray(m_arrTestTypes);
        listTypes.clear();
        listTypes = null;
        
          return arrTests;
    }
    
    String[] getTypes() {
        return m_arrTestTypes;
    }
}
