package norrabex.expr;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelSourceType;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class loader derives from the standard URLClassLoader to give more control of class loading by the JVM.
 * For the URLClassLoader, the URL is a path to the java code to be loaded.
 */

public class ExprClassLoader extends java.net.URLClassLoader
{

    /** Message Catalog reference */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /** The logger for this class */
    private static final OmniLogger   LOG          = OmniLogger.getOmniLogger(ExprClassLoader.class);

    /**
     * Package-private; instances come from findUserClass.
     */
    ExprClassLoader(URL[] urls)
    {
        super(urls);
    }

    static Class<?> findUserClass(String sClassName) throws ClassNotFoundException
    {
        String        sProp       = "java.class.path";
        String        sClassPath  = System.getProperty(sProp);
        // Splits on both ';' and ':', so either path separator style is accepted.
        StringTokenizer strTok    = new StringTokenizer(sClassPath, ";:");
        // The two extra slots hold the user directory and the runtime expression directory,
        // searched after the class path.
        URL[]             url     = new URL[strTok.countTokens() + 2];
        int i = 0;

        try
        {
            while (strTok.hasMoreTokens())
            {
                File pathFile = new File(strTok.nextToken());

                url[i] = pathFile.toURI().toURL();
                i++;
            }

            // add the user dir and the runtime expression directory to the search path

            url[i] = new File(System.getProperty("user.dir")).toURI().toURL();

            SettingsEntry entry = SettingsFactory.getInstance().getKernelSourceSettings().getSetting(KernelSourceType.RUNTIME_EXPRESSION);
            i++;
            url[i] = new File(entry.getValue()).toURI().toURL();
        }
        catch (MalformedURLException except)
        {
            // A malformed entry stops filling the array. Later slots stay null and the loader is
            // still built from it.
            LOG.logInfo(omniMessages.malformedURL());
        }

        // A new loader is made on every call, so a class file rewritten on disk is read again
        // rather than taken from an earlier load.
        ExprClassLoader classLoader = new ExprClassLoader(url);

        // findClass searches only this loader's URLs, skipping parent delegation.
        return classLoader.findClass(sClassName);
    }

   /**
     * Loads a class: an already loaded class is returned first, then a system class,
     * otherwise the class file is read from the user directory and defined, or else found in
     * this loader's URLs.
     * @param   sClassName the fully qualified name of the class that is to be loaded.
     * @return  the loaded Class object
     * @throws  ClassNotFoundException if the class cannot be found.
     */
    @Override
    public Class <?> loadClass(String sClassName) throws ClassNotFoundException
    {
        // check if the class is already in the cache
        Class <?> c = findLoadedClass(sClassName);

        // Lookup order: a class this loader already defined, then a system class, then a file
        // under the user directory, then the URLs.
        if (c == null)
        {
            try
            {
                // A system lookup failure is ignored so the file read below can be tried.
                c = findSystemClass(sClassName);
            }
            catch (Exception ex)
            {
            }
        }

        if (c == null)
        {
            // Example: "a.b.C" becomes "a/b/C.class" on a '/' file system.
            String filename = sClassName.replace('.', File.separatorChar) + ".class";

            try
            {
                // read the class file relative to the user directory
                byte[] data = loadClassData(filename);
                c = defineClass(sClassName, data, 0, data.length); // JVM defines class here
                if (c == null)
                {
                    throw new ClassNotFoundException(sClassName);
                }
            }
            catch (IOException e)
            {
                // Not under the user directory: search this loader's URLs, which include the
                // expression directory the generated classes are written to.
                return findClass(sClassName);
            }
            // Links the newly defined class before it is returned.
            resolveClass(c);
        }

        return c;
    }

    private byte[] loadClassData(String sFileName) throws IOException
    {
        // Read relative to the user directory, not the URLs this loader was built with.
        File f = new File(System.getProperty("user.dir"), sFileName);

        int size = (int)f.length();
        byte buff[] = new byte[size];
        FileInputStream fis = new FileInputStream(f);
        DataInputStream dis = new DataInputStream(fis);

        // readFully throws EOFException if the file holds fewer bytes than its reported length.
        dis.readFully(buff);
        dis.close();

        return buff;
    }
}
