/*
 * Decides whether a generated expression class must be rebuilt. createNewClass loads the existing
 * class through ExprClassLoader.findUserClass, logs when its class file in the runtime expression
 * directory was last modified, and then runs two reflective checks on it: the model version and
 * timestamp from its static getVersion and getTimestamp, and the kernel version from
 * getKernelVersion compared with OmniReplicatorVersion. Whenever the class cannot be loaded or
 * queried, the answer is true, so a failure leads to regeneration rather than reuse.
 */
package norrabex.expr;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Date;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelSourceType;
import norrabex.msg.OmniLogger;
import norrabex.version.OmniReplicatorVersion;

/**
 * Maintains model and kernel version information used to ensure that the
 * correct class files are being loaded.
 */

public class ExprClassVersion
{
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ExprClassVersion.class);

    static boolean createNewClass(String sClassName, String sVersion, String sTimestamp)
    {
        try
        {
            // If the class cannot be found, the exception is caught below and a new class is
            // requested.
            Class <?> oldClass = ExprClassLoader.findUserClass(sClassName);

            SettingsEntry entry = SettingsFactory.getInstance().getKernelSourceSettings().getSetting(KernelSourceType.RUNTIME_EXPRESSION);
            File classFile = new File(entry.getValue() + File.separator + sClassName + ".class");

            if (classFile.exists())
            {
                Date created = new Date(classFile.lastModified());

                LOG.logInfo("Expression class file exists and was created on " + created.toString());
            }

            // The kernel check runs only when the model check reports no difference.
            if (isModelVersionDifferent(sClassName, sVersion, sTimestamp, oldClass) || isCreatedByDifferentKernelVersion(sClassName, oldClass))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception except)
        {
            // the existing class could not be loaded, so a new one is needed

            LOG.logWarning("Could not load expression class:" + except.toString());
            return true;
        }
    }

    private static boolean isModelVersionDifferent(String sClassName, String sVersion, String sTimestamp, Class <?> oldClass)
    {
        try
        {
            String sOldVersion;
            int    nOldVersion;
            int    nNewVersion;
            // Passing null parameter types finds the public no-argument method, and invoking it
            // with a null target works only because the method is static.
            Method versionMethod = oldClass.getMethod("getVersion", (Class[]) null);

            sOldVersion = (String) versionMethod.invoke (null, (Object[]) null);
            // A version that is not numeric throws NumberFormatException, which is caught and
            // counts as different. For example, an old version of "12" and a new one of "13"
            // return true.
            nOldVersion = Integer.parseInt(sOldVersion);
            nNewVersion = Integer.parseInt(sVersion);

            LOG.logInfo("Existing class file was created by model version " + nOldVersion + " - version of model being loaded is " + nNewVersion);

            // a different model version always requires a new class

            if (nNewVersion != nOldVersion) { return true; }

            String sOldTimestamp;
            Method timestampMethod = oldClass.getMethod("getTimestamp", (Class[]) null);

            sOldTimestamp = (String) timestampMethod.invoke(null, (Object[]) null);

            LOG.logInfo("Existing class file was created by model last committed " + sOldTimestamp
                               + " - timestamp of model being loaded is " + sTimestamp);

            // Timestamps must match exactly as strings. If sTimestamp is null, the resulting
            // exception also leads to true.
            if (sTimestamp.equals(sOldTimestamp))
            {
                return false;
            }

            return true;
        }
        catch (Exception except)
        {
            LOG.logWarning("Error getting information from existing class file; reason=" + except.getMessage());
            return true;
        }
    }

    private static boolean isCreatedByDifferentKernelVersion(String sClassName, Class <?> oldClass)
    {
        try
        {
            String sVersion = OmniReplicatorVersion.getVersion();

            String sOldVersion;
            Method verMethod = oldClass.getMethod("getKernelVersion", (Class[]) null);

            sOldVersion = (String)verMethod.invoke(null, (Object[]) null);

            LOG.logInfo("Existing class file was created by kernel with versions " + sOldVersion + " - model currently executing version " + sVersion);

            // If getKernelVersion returns null, equals fails and a rebuild is requested.
            if (!sVersion.equals(sOldVersion))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception except)
        {
            // A missing getKernelVersion method also forces a rebuild, and unlike the model check
            // nothing is logged.
            return true;
        }
    }
}
