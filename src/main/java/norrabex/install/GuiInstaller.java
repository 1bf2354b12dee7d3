package norrabex.install;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.net.UnknownHostException;
import java.util.Date;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import norrabex.brand.BrandResource;
import norrabex.install.control.Controller;
import norrabex.install.data.HostName;
import norrabex.install.guix.ExecutionThread;
import norrabex.install.guix.WizardFrame;
import norrabex.install.resource.InstallText;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Class: GuiInstaller
 * 
 * This class is the controlling object that initializes the user interface.
 *
 * It creates the wizard frame and its controller, then displays the
 * first panel of the wizard.
 */
@SuppressWarnings("nls")
public class GuiInstaller implements Runnable
{

	/**
	 * The message loader implemented as a singleton to create 
	 * a new instance with properties files to load messages.
	 */
	private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	 
	/**
	 * Assigned in main only after brand and text resources are loaded; null before that.
	 */
	private static OmniLogger LOG; 
	     
	/** Cannot instantiate - implemented by running the entry method below */
	private GuiInstaller()
	{
		super();
	}

	/**
	 * Main
	 */
	public static void main(final String[] a_commandArgs)
	{
		// force load and initialization of brand resources
		// that contain brand specific info such as product name, tagtext etc
		BrandResource.initialize();
		
		// force load and initialization of GUI text resources
		// that contain context specific info such as message text and help text
		InstallText.initialize();

		// Created after the resource initialization above, which must come first.
		LOG = OmniLogger.getOmniLogger(GuiInstaller.class);
		LOG.info("*********************************************************");
		LOG.info("* N O R T H W I N D  S O L U T I O N S  P R E S E N T S *");
		LOG.info("*                   I N S T A L L E R                   *");
		LOG.info("*********************************************************");
		LOG.info("Installing product: " + BrandResource.PRODUCT);
		LOG.info("Installation started at: "
				+ new Date(System.currentTimeMillis()).toString());
		LOG.info("The source system has Java Runtime Environment version "
				+ System.getProperty("java.version"));

		// Localhost name must be done early in installation GUI cycle
		initializeLocalHost();

		// Launch the GUI on the event dispatch thread using an
		// instance of this class.
		GuiInstaller guiInstaller = new GuiInstaller();
		// run() executes on the Swing event dispatch thread, so all GUI construction happens
		// there.
		SwingUtilities.invokeLater(guiInstaller);
	}


	/**
	 * This method starts the wizard.
	 */
	@Override
	public void run()
	{
		createAndDisplayWindow();
	}

	/**
	 * The Install GUI depends on the host name of the computer
	 * on which it is running (source computer), used as the
	 * name of the source host.
	 */
	private static void initializeLocalHost()
	{
		// Obtain the internal mechanism for encapsulation of host names.
		try
		{
			// Create the localhost connection.
			HostName.createLocalHostName();
		}
		catch (UnknownHostException e)
		{
		   LOG.logError(omniMessages.ikUnknownLocalHost());
		   // Exits with status 0 even though the install cannot continue.
		   System.exit(0);
		}
	}

	/**
	 * Create the GUI objects and activate them.
	 *
	 * The creation is done by creating the WizardFrame
	 * parent object and its controller, then
	 * displaying the first panel.
	 */
	private void createAndDisplayWindow()
	{
		// Set before any component is created; on failure the default look and feel stays and
		// setup continues.
		try
		{
			// Set the look and feel based on the platform in which
			// this application is running.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Initialize the Wizard frame. The frame handles 
		// other required user button space and non-panel
		// wizard specific processing.
		WizardFrame mainFrame = new WizardFrame();
		
		// Instantiate an event processor (controller) which links 
		// the controller actions with the processing that must
		// occur internally.
		Controller controller = new Controller(mainFrame);
		
		// Link the controller with the frame for event processing.
		mainFrame.setEventProcessor(controller);	
		
		// Initialize the install execution thread;
		// We enforce the above order of steps because
		// the creation of the thread requires that 
		// the event processor be defined.
		ExecutionThread.createInstance(controller);

		// Decide where on the screen to put the window.
		centerWindow(mainFrame);

		// Display the first window.
		controller.displayFirstPanel();
		
		// One last step to activate the panel.
		mainFrame.validate();
	
		// and show.
		mainFrame.setVisible(true);
	}

	/**
	 * Centers a frame on screen.
	 */
	private void centerWindow(final Frame frame)
	{
		// Example: a 1920x1080 screen and an 800x600 frame give a location of (560, 240).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	
		// getSize returns a copy, so clamping only limits the offset (which never goes negative)
		// and does not resize the frame.
		Dimension frameSize = frame.getSize();
		if (frameSize.height > screenSize.height)
		{
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width)
		{
			frameSize.width = screenSize.width;
		}
		frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	}

}
