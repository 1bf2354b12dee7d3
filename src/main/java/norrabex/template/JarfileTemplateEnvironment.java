/*
 * Loads template text from an entry inside a jar file on disk. The jar path is the jar name plus
 * ".jar", and the entry path nests the jar name, the home directory and the template name. Every
 * failure to open, find or read becomes a TemplateNotFoundException.
 */
package norrabex.template;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * JarfileTemplateEnvironment creates templates from jar files.
 */
public class JarfileTemplateEnvironment implements TemplateEnvironmentIF {
  private String m_sJarName;
  private String m_sTemplateHomeDir;

  public JarfileTemplateEnvironment (String sJarName, String sTemplateHomeDir) {
    m_sJarName = sJarName;
    m_sTemplateHomeDir = sTemplateHomeDir;
  }

  public String getTemplateText(String sTemplateName)
          throws TemplateNotFoundException {
    // Example: jar "tpl", home "sql" and template "a.txt" open "tpl.jar" and look up the entry
    // "tpl/sql/a.txt".
    String sFileName = m_sJarName + "/" + m_sTemplateHomeDir + "/" + sTemplateName;
    StringBuffer sbContents = new StringBuffer(1024);

    String sJarfileName = m_sJarName + ".jar";
    JarFile jarfile = null;

    try {
      jarfile = new JarFile(sJarfileName);
    } catch (IOException except) {
      String error = "Jar " + sJarfileName + " not found";
      throw new TemplateNotFoundException(sTemplateName, error);
    }

    try {
      ZipEntry entry = jarfile.getEntry(sFileName);

      if (entry == null) {
        String error = "Template " + sFileName + " not found in jar " + sJarfileName;
        throw new TemplateNotFoundException(sTemplateName, error);
      }

      try {
        InputStream template = jarfile.getInputStream(entry);
        BufferedReader reader = null;

        // if we are on the mainframe, we may have to handle templates in different
        // code pages
        if (System.getProperty("os.arch").contains("390")) {
          // When os.arch contains "390" the bytes are decoded as ISO 8859-1; elsewhere the
          // platform default charset applies.
          reader = new BufferedReader(new InputStreamReader(template, "8859_1"));
        } else {
          reader = new BufferedReader(new InputStreamReader(template));
        }

        // Each line is appended with "\n", so CRLF endings become "\n" and the text ends in a
        // newline unless the entry is empty.
        for (String sNextLine = reader.readLine(); sNextLine != null; sNextLine = reader.readLine()) {
          sbContents.append(sNextLine);
          sbContents.append("\n");
        }

        reader.close();
        template.close();
      } catch (IOException except) {
        String error = new String("Error reading template; reason:" + except.toString());
        throw new TemplateNotFoundException(sTemplateName, error);
      }
    } finally {
      try {
        // Runs on every path, including the not-found throw; a failure to close is ignored so that
        // it cannot replace the real result.
        jarfile.close();
      } catch (IOException e) {
      }
    }

    return sbContents.toString();
  }

  public String getTemplateHome() {
    return m_sTemplateHomeDir;
  }
  
  public static boolean doesJarfileExist(String jarName) {
    // Resolved against the working directory, the same way the JarFile in getTemplateText resolves
    // its path.
    File jarFile = new File(jarName + ".jar");
    if (jarFile.exists()) {
      return true;
    }
    return false;
  }

}
