/*
 * Registers Swing components for context sensitive help under fixed topic ids and shows the help
 * for a given component, all through the single CSHManager held by the OmniHelp passed in. Each
 * addXxxCSH method hard-codes one topic string and passes it to addComponent. Each showHelp4Xxx
 * method ignores its name and calls displayHelp, so what opens depends only on the topic the
 * component was registered with earlier.
 */
package norrabex.client.moncon.ui;

import java.awt.Component;

import oracle.help.library.Book;

/*
 * Registers components for context sensitive help and displays the help
 * associated with them, keeping callers independent of the help API in use.
 */
public class OmniCSHManager
{
    /**
     * Set once in the constructor and used by every add and show call, so all registrations go
     * into the same manager.
     */
    private final OmniHelp m_omniHelp;

    /**
     * Constructs a new instance backed by the given OmniHelp.
     *
     */
    public OmniCSHManager(final OmniHelp omniHelp)
    {
        super();
        // Stored without a null check; a null argument only fails at the first add or show call.
        m_omniHelp = omniHelp;
    }

    public void addMainHelpCSH(Component component)
    {
        // The topic string is passed as the topic id exactly as written, so its spelling and case
        // have to match the help set.
        addComponent(component, "MonCon dialog box");
    }

    public void addRequestPropertiesCSH(Component component)
    {
        addComponent(component, "Properties of requests");
    }

    public void showHelp4RequestProperties(Component component)
    {
        // Opens help only if this component was registered earlier through one of the add methods.
        displayHelp(component);
    }

    public void addLoadModelCSH(Component component)
    {
        addComponent(component, "Load model");
    }

    public void addLoadNewModelCSH(Component component)
    {
        // Uses the same topic as addLoadModelCSH, so both dialogs open the same help page.
        addComponent(component, "Load model");
    }

    public void addCachedModelCSH(Component component)
    {
        addComponent(component, "Cached model");
    }

    public void addRemoveCachedModelCSH(Component component)
    {
        addComponent(component, "Remove Cached Model(s)");
    }

    public void addToolsOptionsCSH(Component component)
    {
        addComponent(component, "Tools Options");
    }

    public void addStartupDlgCSH(Component component)
    {
        addComponent(component, "Startup dialog");
    }

    public void addLoginCSH(Component component)
    {
        addComponent(component, "Login");
    }

    public void showHelp4Login(Component component)
    {
        displayHelp(component);
    }

    public void showHelp4LoadModel(Component component)
    {
        displayHelp(component);
    }

    public void addBrokerCSH(Component component)
    {
        // The trailing space is part of the id passed to the manager and has to be kept.
        addComponent(component, "New Broker ");
    }

    public void showHelp4Broker(Component component)
    {
        displayHelp(component);
    }

    public void addCustomizeLookCSH(Component component)
    {
        addComponent(component, "Customizing window appearance");
    }

    public void addFontDlgCSH(Component component)
    {
        addComponent(component, "Font Customization");
    }

    public void showHelp4CustomizeLook(Component component)
    {
        displayHelp(component);
    }

    public void addPeriodicStatisticsCSH(Component component)
    {
        addComponent(component, "Automatic statistics configuring");
    }

    public void addModelUpdateOptionsCSH(Component component)
    {
        addComponent(component, "Model update options");
    }

    public void addRequestOptionsCSH(Component component)
    {
        addComponent(component, "Request options");
    }

    public void showHelp4PeriodicStatistics(Component component)
    {
        displayHelp(component);
    }

    public void addModelRefreshCSH(Component component)
    {
        addComponent(component, "Model refresh");
    }

    public void showHelp4ModelRefresh(Component component)
    {
        displayHelp(component);
    }

    public void addEmailAlertsCSH(Component component)
    {
        addComponent(component, "Email alerts");
    }

    public void showHelp4EmailAlerts(Component component)
    {
        displayHelp(component);
    }

    public void addStatisticsCSH(Component component)
    {
        addComponent(component, "Statistics");
    }

    public void showHelp4Statistics(Component component)
    {
        displayHelp(component);
    }

    public void addGraphicsCSH(Component component)
    {
        addComponent(component, "Graphical representation");
    }

    public void showHelp4Graphics(Component component)
    {
        displayHelp(component);
    }

    public void addCommandHistoryCSH(Component component)
    {
        addComponent(component, "Command History");
    }

    public void showHelp4CommandHistory(Component component)
    {
        displayHelp(component);
    }

    public void addStatusCSH(Component component)
    {
        addComponent(component, "Status");
    }

    public void showHelp4Status(Component component)
    {
        displayHelp(component);
    }


    public void addConfigureAlertsCSH(Component component)
    {
        addComponent(component, "Alerts");
    }

    public void addAlertsPageCSH(Component component)
    {
        addComponent(component, "Alert messages");
    }

    /**
     * The general entry point; it behaves exactly like each showHelp4Xxx method.
     */
    public void showHelp(Component component)
    {
        displayHelp(component);
    }

    public void showHelp4Requests(Component component)
    {
        displayHelp(component);
    }

    public void addRequestsCSH(Component component)
    {
        addComponent(component, "Requests");
    }

    public void showHelp4Alerts(Component component)
    {
        displayHelp(component);
    }

    public void addProcessLogCSH(Component component)
    {
        addComponent(component, "Process Log Overview");
    }

    public void addSingleProcessStatusCSH(Component component)
    {
        addComponent(component, "Process Status Overview");
    }

    public void addMultipleProcessStatusCSH(Component component)
    {
        // The single-process and multiple-process views share one topic.
        addComponent(component, "Process Status Overview");
    }

    public void addStartChangeSelectorDlgCSH(Component component)
    {
        addComponent(component, "Start");
    }

    public void addProcessOverviewCSH(Component component)
    {
        addComponent(component, "Process");
    }


    /**
     * Add the contextual sensitive help to a particular component.
     *
     * @param component The component to add the listener on.
     * @param topicId The id of the topic to display for the component.
     */
    public void addComponent(Component component, String topicId)
    {
        // Every topic-only registration passes through here with the same two literal flags, so
        // changing them affects all components registered by the methods above.
        m_omniHelp.getCSHManager().addComponent(component, topicId, /* bKeyEnabled */true, /* bHelpButton */false);
    }

    /**
     * Add the contextual sensitive help to a particular component.
     *
     * @param component The component to add the listener on.
     * @param book The book where to find the topic
     * @param topicId The id of the topic to display for the component.
     */
    public void addComponent(Component component, Book book, String topicId)
    {
        // Same fixed flags as the two-argument overload; the only difference is that the book
        // holding the topic is given explicitly.
        m_omniHelp.getCSHManager().addComponent(component, book, topicId, /* bKeyEnabled */true, /* bHelpButton */false);
    }

    /**
    * Display the Help Window on the specified topic to where Java Component
    * passed in parameter is associated.
    */
    public void displayHelp(Component component)
    {
        // Looks up the topic by the component itself, so the component passed in must be the same
        // object that was registered.
        m_omniHelp.getCSHManager().showHelpForComponent(component);
    }
}
