/*
 * Reads template text from a file under a home directory on the local file system, joining the
 * directory and the template name with the platform file separator.
 */
package norrabex.template;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * SimpleTemplateEnvironment creates templates from actual files stored on the file system.
 */
public class SimpleTemplateEnvironment implements TemplateEnvironmentIF {
  String m_sTemplateHomeDir;
  
  public SimpleTemplateEnvironment (String sTemplateHomeDir) {
    m_sTemplateHomeDir = sTemplateHomeDir;
  }
  
  public String getTemplateText (String sTemplateName) 
  throws TemplateNotFoundException
  {
    String sFileName = m_sTemplateHomeDir + System.getProperty("file.separator") + sTemplateName;
    StringBuffer sbContents = new StringBuffer(1024);
    BufferedReader reader = null;
    try {
        reader = new BufferedReader (new FileReader(sFileName));
        // Lines are rejoined with "\n", so the result ends in a newline and CRLF endings are
        // normalised.
        for (String sNextLine = reader.readLine(); sNextLine != null; sNextLine = reader.readLine()) {
           sbContents.append(sNextLine);
           sbContents.append("\n");
        }
    }
    catch (IOException e) {
        // Any open or read failure, including a missing file, is reported as a
        // TemplateNotFoundException carrying the I/O message.
        throw new TemplateNotFoundException(sTemplateName, e.getMessage());
    }
    finally {
        if (reader != null)
            try {reader.close();} catch (IOException e){}
    }
    return sbContents.toString();
  }
  
  public String getTemplateHome() {
    return m_sTemplateHomeDir;
  }
}
