/*
 * Loads test parameters from a properties file and records how each one was obtained.
 * processParameters reads the file into m_properties, then calls the subclass's readParameters,
 * which looks up each value through readParmDefn, and finally prints the values the file actually
 * set. readParameters runs only after a successful load, because readParmDefn reads from
 * m_properties.
 */
package norrabex.oe.test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import norrabex.msg.OmniLogger;

/**
 * Reads test parameters from a properties file.
 */
public abstract class OeTestParameters {
    
    /**
     * Subclasses implement this; each readParmDefn call it makes adds an entry to m_listParms.
     */
    protected abstract void readParameters();

    private ArrayList<Parameter> m_listParms = new ArrayList<Parameter>();
    // A Properties object contains a set of key-value pairs. 
    Properties m_properties=null;

    /**
     * Null until processParameters has run readPropFile.
     */
    Properties getProperties() {
        return m_properties;
    }
        
    public boolean processParameters(String file)
    {            
        // A missing or unreadable file stops here, so readParameters is never called after a
        // failed load.
        if (!readPropFile(file))
        {
            return false;
        }

        readParameters();
        printParameters();
        return true;
    }

    private boolean readPropFile(String fileName) {
        boolean bOK = false;

        // The Properties object acts as your in-memory 
        // representation of the properties file. 
        Properties props = new Properties();
        try {
            System.out.println("Reading file ("+fileName+") to obtain parameters.");
            File file = new File(fileName);
            // Paths that are absent or that name a directory are rejected here, and bOK stays
            // false.
            if (file.exists() && file.isFile()) {
              FileInputStream testParms = new FileInputStream(fileName);

              // The load(InputStream) method reads the properties file 
              // from the supplied input stream and loads the
              // name-value pairs into the in-memory Properties object.
              props.load(testParms);
              testParms.close();
              bOK = true;
            }
            else {
              System.out.println("File ("+fileName+") does not exist. Parameters file could not be opened.");
            }
        } catch (FileNotFoundException x) {
              System.out.println("Test parameters file could not be opened; reason=");
        } catch (IOException x) {
              System.out.println("Test parameters file could not be read; reason=");
        }

        // Assigned on every path that does not throw, so after a failed read m_properties holds an
        // empty Properties rather than null.
        m_properties = props;
        return bOK;
     }

     
    // Simple helper function to print every property
    // on its own line.
    private void printProperties(Properties props) {
        props.list(OmniLogger.out);
    }

    protected String readParmDefn(String parm, String defvalue, String desc)
    {
      return readParmDefn(m_properties, parm, defvalue, desc);
    }


    
    /**
     * Three cases. A value present in the file is trimmed, so " 5 " becomes "5". An absent key
     * with a default returns the default, flagged as default and not specified. An absent key with
     * a null default logs and throws GenTestException. Calling this twice for one name adds two
     * entries.
     */
    private String readParmDefn(Properties props, String parm, String defvalue, String desc) {
        boolean bDefault = false;
        boolean bSpecified = true;
        String value = props.getProperty(parm);
        if (value == null) {
            bSpecified = false;
            if (defvalue == null) {
                System.out.println("Value for parameter ("+parm+") is missing and is required.");
                throw new GenTestException("Fatal error.");
            }
            else {
                value = defvalue;
                bDefault = true;
            }
        }
        else {
            value = value.trim();
        }
        Parameter refParm = new Parameter(parm, value, bDefault, desc);
        refParm.setSpecified(bSpecified);
        m_listParms.add(refParm);
        return value;
    }
    
    private void printParameters() {
        for (Parameter parm : m_listParms) {
            // Only parameters found in the file are printed; defaulted ones are skipped.
            if( !parm.wasSpecified())
                continue;
            String indicator = "defaults";
            if (!parm.isdefault())
                indicator = "is SET";
            System.out.println("PARM "+parm.getName()+" set to "+parm.getValue());
        }
        
    }
    // basic class to hold the parameter setting in the property file.
    private class Parameter {
        private String m_name;
        private String m_value;
        private String m_desc;
        private boolean m_default;
		/**
		 * Stays false unless readParmDefn finds the key in the file.
		 */
		private boolean m_bSpecified=false;
        private Parameter(String name, String defValue, boolean bDefault, String sDesc) {
            m_name = name;
            m_value = defValue;
            m_default = bDefault;
            m_desc = sDesc;
        }
        private String getName() {
            return m_name;
        }
        private String getValue() {
            return m_value;
        }
        private String getDesc() {
            return m_desc;
        }
 		private void setSpecified(boolean sp) {
            m_bSpecified = sp;
        }
        private boolean wasSpecified() {
            return m_bSpecified;
        }
        public boolean isdefault() {
            return m_default;
        }
    }   
}
