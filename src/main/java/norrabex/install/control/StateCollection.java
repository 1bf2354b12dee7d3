/*
 * Process-wide registry that maps state ids to wizard screen nodes and gives every node one shared
 * DisplaySequence. getInstance creates the single instance on first use. Each typed getter looks
 * up its id, builds the node on the first request and stores it, so later calls and getState
 * return that same object. Nodes call these getters from determineNextNode to pick their
 * successor, and PanelStateManager reads the sequence through getSequence to step back.
 */
package norrabex.install.control;

import java.util.HashMap;

class StateCollection 
{
	/**
	 * Keyed by StateIdConstants values; a key maps to at most one node, and a later put under the
	 * same id replaces the earlier node.
	 */
	private HashMap<String, TraversalNode> m_stateIdStateMap = new HashMap<String, TraversalNode>();
	/**
	 * Created lazily by getInstance; the private constructor keeps other code from making a second
	 * instance.
	 */
	private static StateCollection m_stateCollection;
	/**
	 * The one history object passed to every node built below, so forward steps recorded by any
	 * node and back steps removed by PanelStateManager act on the same sequence.
	 */
	private DisplaySequence m_displaySeq = new DisplaySequence();
	
	private StateCollection() {
		super();
	}
	
	
	/**
	 * The first call builds the instance and every later call returns the same object, so
	 * TraversalNode constructors and PanelStateManager all reach this one map.
	 */
	public static StateCollection getInstance()
	{
		if ( null == m_stateCollection )
		{
			m_stateCollection = new StateCollection();
		}
		
		return m_stateCollection;
	}
	
	
	public DisplaySequence getSequence()
	{
		return m_displaySeq;
	}
	
	
	/**
	 * Registers or replaces the node for an id; the typed getters below will then return this node
	 * instead of building their own.
	 */
	void addState(String a_sStateId, TraversalNode a_traversalNode)
	{
		m_stateIdStateMap.put(a_sStateId, a_traversalNode);
	}
	
	
	/**
	 * Returns null for an id with no node yet, since the typed getters only add nodes the first
	 * time they are called.
	 */
	TraversalNode getState(String a_sStateId)
	{
		if ( m_stateIdStateMap.containsKey(a_sStateId))
			return m_stateIdStateMap.get(a_sStateId);
		
		return null;
	}

	
	/**
	 * Get-or-create pattern shared by every getter below: the first call builds the node with the
	 * shared sequence and stores it, so two calls to getDb2Os400 return the identical object,
	 * keeping any next node set on it.
	 */
	TraversalNode getDb2Os400()
	{
		TraversalNode newNode = getState(StateIdConstants.DB2OS400);
		if ( null == newNode )
		{
			newNode = new Db2Os400Node(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.DB2OS400, newNode);
		}
		return newNode;
	}

	
	TraversalNode getDb2Zos()
	{
		TraversalNode newNode = getState(StateIdConstants.DB2ZOS);
		if ( null == newNode )
		{
			newNode = new Db2ZosNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.DB2ZOS, newNode);
		}
		return newNode;
	}
	
	
	TraversalNode getDbmsSelection()
	{
		TraversalNode newNode = getState(StateIdConstants.DBMSSELECT);
		if ( null == newNode )
		{
			newNode = new DBMSSelectionNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.DBMSSELECT, newNode);
		}
		return newNode;
	}
	
	
	TraversalNode getHostInformation()
	{
		TraversalNode newNode = getState(StateIdConstants.HOSTINFO);
		if ( null == newNode )
		{
			newNode = new HostInformationNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.HOSTINFO, newNode);
		}
		return newNode;
	}
	
	
	TraversalNode getInformix()
	{
		TraversalNode newNode = getState(StateIdConstants.INFORMIX);
		if ( null == newNode )
		{
			newNode = new InformixJDBCNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.INFORMIX, newNode);
		}
		return newNode;
	}


	TraversalNode getInstallDir()
	{
		TraversalNode newNode = getState(StateIdConstants.INSTALLDIR);
		if ( null == newNode )
		{
			newNode = new InstallationDirectoryNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.INSTALLDIR, newNode);
		}
		return newNode;
	}
	

	TraversalNode getInstallComponent()
	{
		TraversalNode newNode = getState(StateIdConstants.INSTALLCOMP);
		if ( null == newNode )
		{
			newNode = new InstallComponentNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.INSTALLCOMP, newNode);
		}
		return newNode;
	}
	
	
	TraversalNode getJavaBinDir()
	{
		TraversalNode newNode = getState(StateIdConstants.JAVABINDIR);
		if ( null == newNode )
		{
			newNode = new JavaBinDirNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.JAVABINDIR, newNode);
		}
		return newNode;
	}
	
	
	TraversalNode getLicense()
	{
		TraversalNode newNode = getState(StateIdConstants.LICENSE);
		if ( null == newNode )
		{
			newNode = new LicenseNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.LICENSE, newNode);
		}
		return newNode;
	}

	
	TraversalNode getMemory()
	{
		TraversalNode newNode = getState(StateIdConstants.MEMORY);
		if ( null == newNode )
		{
			newNode = new MemoryNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.MEMORY, newNode);
		}
		return newNode;
	}


	TraversalNode getListener()
	{
		TraversalNode newNode = getState(StateIdConstants.LISTENER);
		if ( null == newNode )
		{
			newNode = new OmniListenerNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.LISTENER, newNode);
		}
		return newNode;
	}	
	
	TraversalNode getOracleLogBased1()
	{
		TraversalNode newNode = getState(StateIdConstants.ORACLE9ILOGBASEDSCR1);
		if ( null == newNode )
		{
			newNode = new Oracle9iLogBasedScr1Node(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.ORACLE9ILOGBASEDSCR1, newNode);
		}
		return newNode;		
	}
	
	
	TraversalNode getOracleLogBased2()
	{
		TraversalNode newNode = getState(StateIdConstants.ORACLE9ILOGBASEDSCR2);
		if ( null == newNode )
		{
			newNode = new Oracle9iLogBasedScr2Node(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.ORACLE9ILOGBASEDSCR2, newNode);
		}
		return newNode;	
	}
	
	
	TraversalNode getOracle()
	{
		TraversalNode newNode = getState(StateIdConstants.ORACLEJDBC);
		if ( null == newNode )
		{
			newNode = new OracleJDBCNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.ORACLEJDBC, newNode);
		}
		return newNode;
	}
	
	
	/**
	 * The node built here starts with its flag cleared, so its successor has to be given through
	 * setNextNode before getNextNode is called on it.
	 */
	TraversalNode getOs400OffBox()
	{
		TraversalNode newNode = getState(StateIdConstants.OS400OFFBOX);
		if ( null == newNode )
		{
			newNode = new Os400OffBoxNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.OS400OFFBOX, newNode);
		}
		return newNode;
	}
	
	
	TraversalNode getRemoveOptions()
	{
		TraversalNode newNode = getState(StateIdConstants.REMOVEOPTION);
		if ( null == newNode )
		{
			newNode = new RemoveOptionsNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.REMOVEOPTION, newNode);
		}
		return newNode;
	}
	
	
	/**
	 * The node returned here has no successor, and PanelStateManager treats it as the last panel.
	 */
	TraversalNode getResult()
	{
		TraversalNode newNode = getState(StateIdConstants.RESULT);
		if ( null == newNode )
		{
			newNode = new ResultNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.RESULT, newNode);
		}
		return newNode;
	}


	/**
	 * RemoveOptionsNode and UpgradeOfSameNode both lead here, and because the node is stored, both
	 * paths arrive at one SummaryNode.
	 */
	TraversalNode getSummary()
	{
		TraversalNode newNode = getState(StateIdConstants.SUMMARY);
		if ( null == newNode )
		{
			newNode = new SummaryNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.SUMMARY, newNode);
		}
		return newNode;
	}
	
	/**
	 * Like the UDB node, the Sybase node clears its flag, so its successor comes from setNextNode
	 * rather than from its own code.
	 */
	TraversalNode getSybase()
	{
		TraversalNode newNode = getState(StateIdConstants.SYBASE);
		if ( null == newNode )
		{
			newNode = new SybaseJDBCNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.SYBASE, newNode);
		}
		return newNode;
	}
	
	TraversalNode getDataStage()
	{
		TraversalNode newNode = getState(StateIdConstants.DATASTAGE);
		if ( null == newNode )
		{
			newNode = new DataStageNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.DATASTAGE, newNode);
		}
		return newNode;
	}
	

	TraversalNode getUdb()
	{
		TraversalNode newNode = getState(StateIdConstants.UDB);
		if ( null == newNode )
		{
			newNode = new UdbJDBCNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.UDB, newNode);
		}
		return newNode;
	}

	
	TraversalNode getUpgradeSame()
	{
		TraversalNode newNode = getState(StateIdConstants.UPGRADESAME);
		if ( null == newNode )
		{
			newNode = new UpgradeOfSameNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.UPGRADESAME, newNode);
		}
		return newNode;		
	}

	
	TraversalNode getUpgradeHigher()
	{
		TraversalNode newNode = getState(StateIdConstants.UPGRADEHIGHER);
		if ( null == newNode )
		{
			newNode = new UpgradeToHigherNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.UPGRADEHIGHER, newNode);
		}
		return newNode;				
	}
	
	/**
	 * Start of the walk: PanelStateManager.getFirstPanel begins here, and the welcome node then
	 * leads to the license node.
	 */
	TraversalNode getWelcome()
	{
		TraversalNode newNode = getState(StateIdConstants.WELCOME);
		if ( null == newNode )
		{
			newNode = new WelcomeNode(m_displaySeq);
			m_stateIdStateMap.put(StateIdConstants.WELCOME, newNode);
		}
		return newNode;
	}
}
