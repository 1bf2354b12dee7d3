/*
 * Builds the process tree shown in the UI and wires the status panels to live status updates. A
 * caller first registers the JTree with its root node, the status page and the process panel.
 * initialize then stores the event's command handler and rebuilds the tree from the controller's
 * model. The rebuilt tree has kernel nodes, e-mail notify nodes and change selector nodes, each
 * kind under its own section node that is attached only when it has children. addProcessObservers
 * then hooks the status page's two panels and the process panel onto every host and process
 * status.
 */
package norrabex.client.moncon.ui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import javax.swing.JMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import norrabex.client.generic.controller.Controller;
import norrabex.client.generic.controller.HostController;
import norrabex.client.generic.status.HostStatus;
import norrabex.client.generic.status.ProcessStatus;
import norrabex.client.moncon.genericclient.process.MonConController;
import norrabex.meta2.model.HostComparator;
import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.ProcessComparator;
import norrabex.meta2.model.ServerComparator;
import norrabex.meta2.model.generated.DbmsProcess;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Interface;
import norrabex.meta2.model.generated.Listener;
import norrabex.meta2.model.generated.Model;
import norrabex.meta2.model.generated.Protocol;
import norrabex.meta2.model.generated.Server;
import norrabex.protocol.CLiP.CLiP;
import norrabex.util.Assert;

public class ProcessPanelMediator
{
    /**
     * Command handler taken from the last initialize event; it is null until initialize runs, and
     * getCommandHandler returns it as is.
     */
    private MonConController m_mcController;
    private JTree m_treeProcess;
    /**
     * Root of the tree registered in m_treeProcess. buildProcessTree clears and refills it in
     * place, so it must be the root held by the tree's DefaultTreeModel for reload to show the
     * changes.
     */
    DefaultMutableTreeNode m_rootNode;
    /**
     * Status page whose two panels become observers in addProcessObservers, so it must be
     * registered before that call.
     */
    ProcessStatusPage m_processStatusPage;
    /**
     * Panel added as a third observer of every host and process status in addProcessObservers.
     */
    MonConProcessPanel m_mcProcessPnl;

    /**
     * Must be called before initialize or buildProcessTree, because both dereference these two
     * fields.
     */
    public void registerProcessTree(JTree treeProcess, DefaultMutableTreeNode rootNode)
    {
        m_treeProcess = treeProcess;
        m_rootNode = rootNode;
    }

    public void registerStatusPage(ProcessStatusPage processStatusPage)
    {
        m_processStatusPage = processStatusPage;
    }

    public void registerProcessPanel(MonConProcessPanel mcProcessPanel)
    {
        m_mcProcessPnl = mcProcessPanel;
    }

    /**
     * Entry point for a new view: keeps the event's command handler for later getCommandHandler
     * calls and rebuilds the whole tree.
     */
    public void initialize(ViewChangeEvent evt)
    {
        m_mcController = evt.getCommandHandler();
        buildProcessTree(evt);
    }

    public MonConController getCommandHandler() {
        return m_mcController;
    }
    
    /**
     * Clears all children and gives the root a fresh NODE_ROOT item, so repeated calls replace the
     * tree rather than append to it. Sections are added in the order kernel, e-mail notify, change
     * selector, which fixes their order under the root. With an empty model string only the bare
     * root is shown.
     */
    public void buildProcessTree(ViewChangeEvent evt)
    {
        m_rootNode.removeAllChildren();
        m_rootNode.setUserObject(new ProcessItem(evt.getCommandHandler(),
                                                 "",
                                                 "",
                                                 FetchIcon.getIcon("TREE"),
                                                 ProcessItem.NODE_ROOT));
        if(!evt.getModel().equals(""))
        {
            buildKernelProcessTree(evt);
            buildEmailNotifyProcessTree(evt);
            buildChangeSelectorProcessTree(evt);
        }
        ((DefaultTreeModel)m_treeProcess.getModel()).reload();
        m_treeProcess.setSelectionRow(0);
        // Expands every node so all sections and their processes are visible at once.
        expandNode(m_rootNode,new TreePath(m_rootNode));
    }

    /**
     * Depth-first: expands the given path, then recurses into each child with the path extended by
     * that child, so the recursion depth equals the tree depth.
     */
    private void expandNode(TreeNode node,TreePath path)
    {
        m_treeProcess.expandPath(path);
        for(int iNodeCount = 0;iNodeCount < node.getChildCount();iNodeCount++)
        {
            TreeNode child = node.getChildAt(iNodeCount);
            expandNode(child,path.pathByAddingChild(child));
        }
    }

    /**
     * Gathers change selector processes for AS400, MVS and UDB servers, in that order, under one
     * section node. The section joins the root only when at least one process was found.
     */
    public void buildChangeSelectorProcessTree(ViewChangeEvent evt)
    {
        DefaultMutableTreeNode csParentNode = new DefaultMutableTreeNode(
                                                  new ProcessItem(evt.getCommandHandler(),
                                                                  "",
                                                                  "",
                                                                  FetchIcon.getIcon("PROCESS"),
                                                                  ProcessItem.NODE_CHANGESELECTOR_ROOT));
        addAS400CS(evt.getModel(),csParentNode,evt.getCommandHandler());
        addMVSCS(evt.getModel(),csParentNode,evt.getCommandHandler());
        addUDBCS(evt.getModel(),csParentNode,evt.getCommandHandler());

        if(csParentNode.getChildCount() > 0)
            m_rootNode.add(csParentNode);
    }

    /**
     * Walks three levels: hosts with at least one AS400 server, then those servers, then each
     * server's change selector processes. All three lists are sorted by the lenient comparators,
     * and each process gets one CS_AS400 leaf naming the process, host label and server label.
     * Example: a host with two AS400 servers holding one and two such processes yields three
     * leaves, in server order.
     */
    public void addAS400CS(String strModel,
                           DefaultMutableTreeNode csParentNode,
                           MonConController mcController)
    {
        ModelUtil objModel = mcController.getController().getModel();
        DbmsProcess objProcess = null;
        ArrayList arlHosts = getAS400Hosts(objModel);
        Host objHost = null;
        Server objServer = null;
        for(int iHstCount = 0;iHstCount < arlHosts.size();iHstCount++)
        {
            objHost = (Host)arlHosts.get(iHstCount);
            ArrayList arlServers = getAS400Servers(objModel,objHost);
            for(int iSvrCount = 0;iSvrCount < arlServers.size();iSvrCount++)
            {
                objServer = (Server)arlServers.get(iSvrCount);
                ArrayList arlCS = getCSProcess(objServer);
                for(int iCSCount = 0;iCSCount < arlCS.size();iCSCount++)
                {
                    objProcess = (DbmsProcess)arlCS.get(iCSCount);
                    DefaultMutableTreeNode csNode = new DefaultMutableTreeNode(
                                                        new ChangeSelectorProcessItem(
                                                                 ChangeSelectorProcessItem.CS_AS400,
                                                                 mcController,
                                                                 objProcess.getName(),
                                                                 objHost.getLabel(),
                                                                 objServer.getLabel(),
                                                                 FetchIcon.getIcon("PROCESS")));
                    csParentNode.add(csNode);
                }
            }
        }
    }


    /**
     * Same walk as addAS400CS, but it selects servers whose type equals db2390 and tags each leaf
     * CS_MVSUDB.
     */
    public void addMVSCS(String strModel,
                           DefaultMutableTreeNode csParentNode,
                           MonConController mcController)
    {
        ModelUtil objModel = mcController.getController().getModel();
        DbmsProcess objProcess = null;
        ArrayList arlHosts = getOS390Hosts(objModel);
        Host objHost = null;
        Server objServer = null;
        for(int iHstCount = 0;iHstCount < arlHosts.size();iHstCount++)
        {
            objHost = (Host)arlHosts.get(iHstCount);
            ArrayList arlServers = getOS390Servers(objModel,objHost);
            for(int iSvrCount = 0;iSvrCount < arlServers.size();iSvrCount++)
            {
                objServer = (Server)arlServers.get(iSvrCount);
                ArrayList arlCS = getCSProcess(objServer);
                for(int iCSCount = 0;iCSCount < arlCS.size();iCSCount++)
                {
                    objProcess = (DbmsProcess)arlCS.get(iCSCount);
                    DefaultMutableTreeNode csNode = new DefaultMutableTreeNode(
                                                        new ChangeSelectorProcessItem(
                                                                 ChangeSelectorProcessItem.CS_MVSUDB,
                                                                 mcController,
                                                                 objProcess.getName(),
                                                                 objHost.getLabel(),
                                                                 objServer.getLabel(),
                                                                 FetchIcon.getIcon("PROCESS")));
                    csParentNode.add(csNode);
                }
            }
        }
    }

    /**
     * Same walk for servers of type db2udb. The leaves carry the same CS_MVSUDB tag as addMVSCS,
     * so the two kinds differ only in the host and server they name.
     */
    public void addUDBCS(String strModel,
                           DefaultMutableTreeNode csParentNode,
                           MonConController mcController)
    {
        ModelUtil objModel = mcController.getController().getModel();
        DbmsProcess objProcess = null;
        ArrayList arlHosts = getUDBHosts(objModel);
        Host objHost = null;
        Server objServer = null;
        for(int iHstCount = 0;iHstCount < arlHosts.size();iHstCount++)
        {
            objHost = (Host)arlHosts.get(iHstCount);
            ArrayList arlServers = getUDBServers(objModel,objHost);
            for(int iSvrCount = 0;iSvrCount < arlServers.size();iSvrCount++)
            {
                objServer = (Server)arlServers.get(iSvrCount);
                ArrayList arlCS = getCSProcess(objServer);
                for(int iCSCount = 0;iCSCount < arlCS.size();iCSCount++)
                {
                    objProcess = (DbmsProcess)arlCS.get(iCSCount);
                    DefaultMutableTreeNode csNode = new DefaultMutableTreeNode(
                                                        new ChangeSelectorProcessItem(
                                                                 ChangeSelectorProcessItem.CS_MVSUDB,
                                                                 mcController,
                                                                 objProcess.getName(),
                                                                 objHost.getLabel(),
                                                                 objServer.getLabel(),
                                                                 FetchIcon.getIcon("PROCESS")));
                    csParentNode.add(csNode);
                }
            }
        }
    }

    /**
     * Adds e-mail notify nodes only when the command handler reports the model as configured for
     * e-mail notification; otherwise the section stays empty and is not attached.
     */
    public void buildEmailNotifyProcessTree(ViewChangeEvent evt)
    {
        Host omniHost = null;
        DefaultMutableTreeNode emailnotifyParentNode = new DefaultMutableTreeNode(
                                                      new ProcessItem(evt.getCommandHandler(),
                                                                      "",
                                                                      "",
                                                                      FetchIcon.getIcon("PROCESS"),
                                                                      ProcessItem.NODE_OMNI_EMAILNOTIFY_ROOT));

        ModelUtil objModel = evt.getCommandHandler().getController().getModel();
        Map mapHosts = objModel.getHosts();
        Iterator iterHosts = null;
        Iterator iterInterface = null;
        Iterator iterListener = null;
        DefaultMutableTreeNode emailNotifyNode;
        Collection collListeners;
        List<Interface> interfaces;
        Interface objInterface;
        Listener objListener;
	Protocol proto;
        if (evt.getCommandHandler().isModelConfigured4EmailNotification())
        {
            // Hosts are taken in the map's iteration order without sorting, unlike the change
            // selector sections.
            iterHosts = mapHosts.values().iterator();
            while(iterHosts.hasNext())
            {
                omniHost = (Host) iterHosts.next();
                if(omniHost!= null)
                {
                    // The primary interface is tried first, then the secondary; a null interface
                    // is skipped.
                    interfaces = Arrays.asList(new Interface[] {omniHost.getPrimaryInterface(),
                                                                omniHost.getSecondaryInterface()});
                    iterInterface = interfaces.iterator();
                    while(iterInterface.hasNext())
                    {
                        objInterface = (Interface)iterInterface.next();
                        if(objInterface == null)
                            continue;

                        collListeners = objInterface.getListeners();
                        iterListener = collListeners.iterator();
                        // Only the first listener of the chosen interface is used, and its port
                        // goes into the node.
                        if(iterListener.hasNext())
                        {
                            objListener = (Listener)iterListener.next();

                            proto = objListener.findCompatibleProtocol(CLiP.PROTOTYPE);
                            // The listener must offer a protocol compatible with CLiP.PROTOTYPE;
                            // this is checked through Assert._assert with this message.
                            Assert._assert(proto != null, "no compatible protocol found");

                            emailNotifyNode = new DefaultMutableTreeNode(
                                                        new EmailNotifyProcessItem(evt.getCommandHandler(),
                                                                                   omniHost.getLabel(),
                                                                                   objListener.getPort(),
                                                                                   FetchIcon.getIcon("PROCESS")));
                            emailnotifyParentNode.add(emailNotifyNode);
                        }
                        // Leaves the interface loop after the first non-null interface whether or
                        // not it had a listener. Each host therefore yields at most one node, and
                        // the secondary interface is reached only when the primary is null.
                        // Example: a primary with no listeners gives no node, even if the
                        // secondary has one.
                        break;
                    }
                }
            }
        }
        if(emailnotifyParentNode.getChildCount() > 0)
        {
            m_rootNode.add(emailnotifyParentNode);
        }
    }

    /**
     * Builds one kernel node per host, choosing the interface and listener as the e-mail notify
     * section does, but with no configuration check. Each node also records whether the compatible
     * protocol requires the SSLA and SSLE features.
     */
    public void buildKernelProcessTree(ViewChangeEvent evt)
    {
        Host omniHost = null;
        DefaultMutableTreeNode kernelParentNode = new DefaultMutableTreeNode(
                                                      new ProcessItem(evt.getCommandHandler(),
                                                                      "",
                                                                      "",
                                                                      FetchIcon.getIcon("PROCESS"),
                                                                       ProcessItem.NODE_OMNIKERNEL_ROOT));

        ModelUtil objModel = evt.getCommandHandler().getController().getModel();
        Map mapHosts = objModel.getHosts();

        Iterator iterHosts = mapHosts.values().iterator();
        Iterator iterInterface = null;
        Iterator iterListener = null;
        DefaultMutableTreeNode kernelNode;
        Collection collListeners;
        List<Interface> interfaces;
        Interface objInterface;
        Listener objListener;
	Protocol proto;
        while(iterHosts.hasNext())
        {
            omniHost = (Host) iterHosts.next();
            if(omniHost!= null)
            {
                interfaces = Arrays.asList(new Interface[] {omniHost.getPrimaryInterface(),
                                                            omniHost.getSecondaryInterface()});
                iterInterface = interfaces.iterator();
                while(iterInterface.hasNext())
                {
                    objInterface = (Interface)iterInterface.next();
                    if(objInterface == null)
                        continue;

                    collListeners = objInterface.getListeners();
                    iterListener = collListeners.iterator();
                    if(iterListener.hasNext())
                    {
                        objListener = (Listener)iterListener.next();

                        proto = objListener.findCompatibleProtocol(CLiP.PROTOTYPE);
                        Assert._assert(proto != null, "no compatible protocol found");

                        kernelNode = new DefaultMutableTreeNode(
                                                new KernelProcessItem(evt.getCommandHandler(),
                                                                      omniHost.getLabel(),
                                                                      objListener.getPort(),
                                                                      proto.getRequiredFeatures().containsKey("SSLA"),
                                                                      proto.getRequiredFeatures().containsKey("SSLE"),
                                                                      FetchIcon.getIcon("PROCESS")));
                        kernelParentNode.add(kernelNode);
                    }
                    // As in the e-mail notify section, only the first non-null interface of each
                    // host is considered.
                    break;
                }
            }
        }
        if(kernelParentNode.getChildCount() > 0)
        {
            m_rootNode.add(kernelParentNode);
        }
    }

    /**
     * Returns each host that has at least one server for which isAs400 is true, sorted by
     * HostComparator.LENIENT_COMPARATOR.
     */
    private ArrayList getAS400Hosts(ModelUtil objModel)
    {
        Map mapHosts = objModel.getHosts();
        ArrayList arlHosts = new ArrayList();
        Host objHost = null;
        Server objServer = null;
        Map mapServers ;
        Iterator iterHosts = mapHosts.values().iterator();
        Iterator iterServers;
        while(iterHosts.hasNext())
        {
            objHost = (Host)iterHosts.next();
            mapServers = objHost.getServers();
            iterServers = mapServers.values().iterator();
            while(iterServers.hasNext())
            {
                objServer = (Server)iterServers.next();
                if(objServer.isAs400())
                {
                    arlHosts.add(objHost);
                    // Stops at the first matching server, so a host with several AS400 servers is
                    // listed only once.
                    break;
                }
            }
        }
        // Sorting makes the node order independent of the host map's iteration order.
        Collections.sort(arlHosts,HostComparator.LENIENT_COMPARATOR);
        return arlHosts;
    }

    /**
     * Like getAS400Hosts, but it matches servers by the exact, case-sensitive type string db2390;
     * a server with a null type would throw here.
     */
    private ArrayList getOS390Hosts(Model objModel)
    {
        Map mapHosts = objModel.getHosts();
        ArrayList arlHosts = new ArrayList();
        Host objHost = null;
        Server objServer = null;
        Map mapServers ;
        Iterator iterHosts = mapHosts.values().iterator();
        Iterator iterServers;
        while(iterHosts.hasNext())
        {
            objHost = (Host)iterHosts.next();
            mapServers = objHost.getServers();
            iterServers = mapServers.values().iterator();
            while(iterServers.hasNext())
            {
                objServer = (Server)iterServers.next();
                if(objServer.getType().equals("db2390"))
                {
                    arlHosts.add(objHost);
                    break;
                }
            }
        }
        Collections.sort(arlHosts,HostComparator.LENIENT_COMPARATOR);
        return arlHosts;
    }

    /**
     * Same host selection as getOS390Hosts, using the type string db2udb.
     */
    private ArrayList getUDBHosts(Model objModel)
    {
        Map mapHosts = objModel.getHosts();
        ArrayList arlHosts = new ArrayList();
        Host objHost = null;
        Server objServer = null;
        Map mapServers ;
        Iterator iterHosts = mapHosts.values().iterator();
        Iterator iterServers;
        while(iterHosts.hasNext())
        {
            objHost = (Host)iterHosts.next();
            mapServers = objHost.getServers();
            iterServers = mapServers.values().iterator();
            while(iterServers.hasNext())
            {
                objServer = (Server)iterServers.next();
                if(objServer.getType().equals("db2udb"))
                {
                    arlHosts.add(objHost);
                    break;
                }
            }
        }

        Collections.sort(arlHosts,HostComparator.LENIENT_COMPARATOR);
        return arlHosts;
    }

    /**
     * Filters only this host's server map, keeping servers of type db2udb, and sorts them by
     * ServerComparator.LENIENT_COMPARATOR.
     */
    private ArrayList getUDBServers(Model objModel,Host objHost)
    {
        ArrayList arlServers = new ArrayList();
        Map mapServers = objHost.getServers();
        Iterator iterServers = mapServers.values().iterator();
        Server objServer = null;
        while(iterServers.hasNext())
        {
            objServer = (Server)iterServers.next();
            if(objServer.getType().equals("db2udb"))
            {
                arlServers.add(objServer);
            }
        }
        Collections.sort(arlServers,ServerComparator.LENIENT_COMPARATOR);
        return arlServers;
    }

    /**
     * Keeps this host's servers of type db2390, sorted by the lenient server comparator.
     */
    private ArrayList getOS390Servers(Model objModel,Host objHost)
    {
        ArrayList arlServers = new ArrayList();
        Map mapServers = objHost.getServers();
        Iterator iterServers = mapServers.values().iterator();
        Server objServer = null;
        while(iterServers.hasNext())
        {
            objServer = (Server)iterServers.next();
            if(objServer.getType().equals("db2390"))
            {
                arlServers.add(objServer);
            }
        }
        Collections.sort(arlServers,ServerComparator.LENIENT_COMPARATOR);
        return arlServers;
    }

    /**
     * Keeps this host's servers for which isAs400 is true, sorted by the lenient server
     * comparator.
     */
    private ArrayList getAS400Servers(Model objModel,Host objHost)
    {
        ArrayList arlServers = new ArrayList();
        Map mapServers = objHost.getServers();
        Iterator iterServers = mapServers.values().iterator();
        Server objServer = null;
        while(iterServers.hasNext())
        {
            objServer = (Server)iterServers.next();
            if(objServer.isAs400())
            {
                arlServers.add(objServer);
            }
        }
        Collections.sort(arlServers,ServerComparator.LENIENT_COMPARATOR);
        return arlServers;
    }

    /**
     * Returns the server's processes for which isCs is true, sorted by
     * ProcessComparator.LENIENT_COMPARATOR. Every process value is cast to DbmsProcess, so any
     * other type in the map would throw ClassCastException.
     */
    private ArrayList getCSProcess(Server objServer)
    {
        ArrayList arlProcess = new ArrayList();
        Map mapProcess = objServer.getProcesses();
        Iterator iterProcess = mapProcess.values().iterator();
        DbmsProcess objProcess = null;
        while(iterProcess.hasNext())
        {
            objProcess = (DbmsProcess)iterProcess.next();
            if(objProcess.isCs())
            {
                arlProcess.add(objProcess);
            }
        }
        Collections.sort(arlProcess,ProcessComparator.LENIENT_COMPARATOR);
        return arlProcess;
    }

    /**
     * Complement of getCSProcess: the server's processes for which isCs is false, sorted the same
     * way.
     */
    private ArrayList getJMProcess(Server objServer)
    {
        ArrayList arlProcess = new ArrayList();
        Map mapProcess = objServer.getProcesses();
        Iterator iterProcess = mapProcess.values().iterator();
        DbmsProcess objProcess = null;
        while(iterProcess.hasNext())
        {
            objProcess = (DbmsProcess)iterProcess.next();
            if(!objProcess.isCs())
            {
                arlProcess.add(objProcess);
            }
        }
        Collections.sort(arlProcess,ProcessComparator.LENIENT_COMPARATOR);
        return arlProcess;
    }

    /**
     * Registers three observers on each host's status and on the status of every process the
     * handler lists for that host: the page's single-process panel, its all-processes panel and
     * m_mcProcessPnl. registerStatusPage and registerProcessPanel must have been called first.
     */
    public void addProcessObservers(MonConController mcController)
    {
        ArrayList arlHosts = mcController.getHostList();
        Controller objController = mcController.getController();
        String  strHost = "";
        HostController hostController;

        Observer processStatusObserver = m_processStatusPage.getSingleProcessStatusComponent();
        Observer processesStatusObserver = m_processStatusPage.getProcessStatusComponent();
        
        for(int iHostCount = 0;iHostCount < arlHosts.size();iHostCount++)
        {
            strHost = (String)arlHosts.get(iHostCount);
            // Host names come from the handler's host list, and each one is resolved to its host
            // controller through the shared controller.
            hostController = objController.getHostController(strHost);
            HostStatus hostStatus = hostController.getStatus();
            hostStatus.addObserver(processStatusObserver);
            hostStatus.addObserver(processesStatusObserver); 
            hostStatus.addObserver(m_mcProcessPnl);

            ArrayList arlProcess = mcController.getProcess4Host(strHost);
            for(int iProcessCount = 0;iProcessCount < arlProcess.size();iProcessCount++)
            {
                // The process status is looked up with the list element itself, passed without a
                // cast.
                ProcessStatus processStatus = hostController.getProcessStatus(arlProcess.get(iProcessCount));
                processStatus.addObserver(processStatusObserver);
                processStatus.addObserver(processesStatusObserver); 
                processStatus.addObserver(m_mcProcessPnl);                
            }
        }
	}

   /**
    * Disables every menu component while a model update is in progress and enables them all
    * otherwise. getMenuComponents returns all children, so separators and submenus are included.
    */
   public void enableMenuItems(JMenu mnuCommands,boolean bIsModelUpdateInProgress)
   {
       Component arComponents[] = mnuCommands.getMenuComponents();
       for(int iCompCount = 0;iCompCount < arComponents.length;iCompCount++)
          arComponents[iCompCount].setEnabled(!bIsModelUpdateInProgress);
   }
}
