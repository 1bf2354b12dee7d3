package norrabex.client.moncon;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.HashMap;

import javax.swing.JOptionPane;

import norrabex.brand.BrandResource;
import norrabex.client.generic.Version;
import norrabex.client.moncon.config.MonConDIProperty;
import norrabex.client.moncon.ui.AWTExceptionHandler;
import norrabex.client.moncon.ui.MonConFrm;
import norrabex.client.moncon.ui.MonConSplashWindow;
import norrabex.msg.OmniLogger;
import norrabex.security.LicenseInfo;
import norrabex.version.OmniJavaVersions;

/**
 * 
 * <b>Title: </b> MonConApp
 * 
 * <br>
 * <b>Description: </b> The main class to start the MonitorConsole.
 *  
 */
public class MonConApp
{

    // loggers
    public static OmniLogger LOG = null;

    // class constructor
    public MonConApp()
    {

        try
        {
            // Get an MonConFrm instance and initialize the log
            MonConFrm frame = MonConFrm.getInstance();
            // The frame is handed to the handler before the handler is registered, so any later
            // event-thread failure can be reported against this window.
            AWTExceptionHandler.setFrame(frame);
            // The handler is registered by its fully qualified class name, so moving or renaming
            // AWTExceptionHandler means changing this string too.
            System.setProperty("sun.awt.exception.handler",
                    "norrabex.client.moncon.ui.AWTExceptionHandler");
            // Current JDKs no longer read that property; they hand uncaught throwables to this.
            Thread.setDefaultUncaughtExceptionHandler((th, ex) -> new AWTExceptionHandler().handle(ex));

            MonConDIProperty mcDIProperty = MonConDIProperty.getInstance();
            // Properties must be loaded before the display properties below are read.
            mcDIProperty.loadProperties();

            // Get the application preferences
            HashMap hmSettings = mcDIProperty.getApplicationDisplayProperties();
            // Observers get the settings before the frame is laid out, sized and shown.
            mcDIProperty.notifyObservers(hmSettings);

            // Starts up the splash window
            //
            new MonConSplashWindow(frame);

            // make it all happen
            frame.validate();

            // fill the screen, leaving a small margin
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Offset of 5 and size minus 10 leaves a 5-pixel margin on every side; a 1920x1080
            // screen gives a 1910x1070 frame at (5, 5).
            frame.setBounds(5, 5, screenSize.width - 10, screenSize.height - 10);

            // set the look and feel
            frame.setLookandFeel(( String ) hmSettings.get("Look and Feel"));
            frame.m_miLogoutUser.setText("Login ...");

            frame.setVisible(true);

            // Show the startup dialog
            frame.showStartupDialog();

        }
        catch (Throwable t)
        {
            // LOG is only set by main, so the guard covers construction without main having run.
            if (LOG != null) LOG.error(t.toString(), t);
            new AWTExceptionHandler().handle(t);
        }

    }// end of class constructor

    public static void main(String[] args)
    {

        // The logger must be initialized before the first getOmniLogger call and before anything
        // below logs.
        OmniLogger.initializeLogger("moncon.log",
                "norrabex/msg/log4jM.properties");
        LOG = OmniLogger.getOmniLogger(MonConApp.class);
        LOG.logInfo("**************Build version is " + Version.VERSION + "**************");
        BrandResource.initialize();

        // check if MonCon is running under the supported java version
        if (!OmniJavaVersions.isSupported())
        {
            // Checked before licensing and before any frame is built, so an unsupported JRE never
            // reaches the UI.
            String sError = "Process is started under JRE " + OmniJavaVersions.getJREVersion()
                    + " but requires version " + OmniJavaVersions.getMinimumSupportedVersion()
                    + ". Please install the latest version of JRE and ensure that CLASSPATH is set to the correct version.";
            LOG.error(sError);
            JOptionPane.showMessageDialog(null, sError, "Incompatible Java Version Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit( -1);
        }

        // get licensing information within try block
        String s1 = null;
        try
        {
            // Any failure here shows its message and exits with -1, so the application is only
            // constructed with license information in hand.
            s1 = LicenseInfo.getLicenseInfo("omnilicense");
            LOG.logInfo(s1);

        }
        catch (Exception x)
        {
            LOG.error(x.toString(), x);
            JOptionPane.showMessageDialog(null, x.getMessage(), "Licensing Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit( -1);
        }

        // run the application
        new MonConApp();
    }

}// end of class MonConApp
