package norrabex.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import norrabex.dataflow.DataFlowCollection;
import norrabex.dataflow.Path;
import norrabex.dataflow.PathGroup;
import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.OmniHost;
import norrabex.modellocator.ModelLocator;
import norrabex.parser.OmniModelParseException;
import norrabex.parser.ParseElement;

/**
 * Parser for the intermediateHost and path elements in the dataflow section.
 *
 */
class PathGroupElementParser
extends ElementParser
{
    private static final String ELEM_DF_PATHGROUP = "pathGroup";

    private static final String ELEM_DF_PATH = "path";
    private static final String ELEM_DF_INTERMEDIATEHOST    = "intermediateHost";
    private static final String ELEM_DF_SOURCEHOST          = "sourceHost";
    private static final String ELEM_DF_TARGETHOST          = "targetHost";

    private static final String ATTR_DF_LABEL               = "label";
    private static final String ATTR_DF_SRCHOST             = "sourceHost";
    private static final String ATTR_DF_TGTHOST             = "targetHost";
    private static final String ATTR_DF_HOST                = "host";
    private static final String ATTR_DF_PATHID              = "pathID";
    private static final String ATTR_DF_ANYSOURCE           = "sourceAny";
    private static final String ATTR_DF_BIDIR               = "bidirectional";
    private static final String ATTR_DF_GATEWAY             = "fireWall";

    /** Digest elements and attributes */
    private static final String ELEM_DF_XML_SECURITY = "dataflowDigest";
    private static final String ATTR_DF_DIGEST = "digest";
	private static final String ATTR_DF_XML_DIGEST = "xmlDigest";
    private static final String ELEM_DF_MODEL_DIGEST = "headerDigest";
    private static final String ATTR_DF_BIDIRECT = "biDi";

 /** Whether only paths involving the local host are accepted */
    private boolean     m_bSingleHost;
    private String      m_sLocalHostName;

    PathGroupElementParser(ElementParser prevElementParser, String sModelName)
    {
        super(prevElementParser, sModelName);
    }

    PathGroupElementParser(String sModelName)
    {
        super(sModelName);
    }

    /**
     * Passing a local host name turns on single-host mode, in which only paths that include the
     * local host, or accept any source, are kept.
     */
    PathGroupElementParser(ElementParser prevElementParser, String sModelName,
        String sLocalHostName)
    {
        super(prevElementParser, sModelName);
        m_bSingleHost = true;
        m_sLocalHostName = sLocalHostName;
    }

    PathGroupElementParser(String sModelName, String sLocalHostName)
    {
        super(sModelName);
        m_bSingleHost = true;
        m_sLocalHostName = sLocalHostName;
    }

    /**
     * Register the parse methods to handle the data element parsing.
     */
    @Override
    void registerElements()
    {
        // Clears registrations left by a previous parser so only the dataflow elements are
        // recognized.
        m_modelParser.deregisterAllElements();

        m_modelParser.registerElement("dataflow");
        m_modelParser.registerElement(ELEM_DF_PATHGROUP);
        m_modelParser.registerElement(ELEM_DF_PATH);
        m_modelParser.registerElement(ELEM_DF_INTERMEDIATEHOST);
        m_modelParser.registerElement(ELEM_DF_SOURCEHOST);
        m_modelParser.registerElement(ELEM_DF_TARGETHOST);
        m_modelParser.registerElement(ELEM_DF_XML_SECURITY);
        m_modelParser.registerElement(ELEM_DF_MODEL_DIGEST);
    }

    /**
     * Parses the <dataflow> element.
     * Note that the digest elements are validated.
     */
    @Override
    void parse() throws OmniModelParseException, IOException
    {
		MetaDataCollection mdCollection;
		DataFlowCollection dfCollection;
		HashMap<String,PathGroup> pathGroupMap;

		mdCollection = MetaDataCollection.getInstance(m_sModelName);
		dfCollection = DataFlowCollection.getInstance(m_sModelName);
		pathGroupMap = dfCollection.getPathGroupMap();

		// See if we can mark the label for the local host if user selected
		// the single host option
		String sLocalHostLabel = null;
		// The local host label is needed only in single-host mode; without it no path could match,
		// so that mode fails at once.
		OmniHost localHost = LocalHostLocator.findLocalHost(mdCollection);
		if (localHost != null)
		{
		    // Found the host and label
		    sLocalHostLabel = localHost.getLabel();
		}

		// If we still haven't found a label, give up
		if ((sLocalHostLabel == null) && m_bSingleHost)
		{
		    // The host.label system property value, or an empty string when unset, goes into the
		    // error message.
		    String sLabel = System.getProperty("host.label", "");

		    throw new HostNotFoundException("host.label", sLabel);
		}

		ModelLocator modelLocator = ModelLocator.getInstance();
		String sModelFileName = modelLocator.getDataflowModel(m_sModelName);

		ParseElement root = m_modelParser.parse(sModelFileName);
		// The first child of the document root is taken as the dataflow element; its xmlDigest
		// attribute decides whether a dataflowDigest element is required.
		root = (ParseElement) root.firstChild();
		String sXMLSecurity = root.getAttrValue(ATTR_DF_XML_DIGEST);
		if (sXMLSecurity == null)
			sXMLSecurity = "";
		List<ParseElement> pathGroupList = root.children();

        // A dataflow element with no children yields no path groups and skips the digest
        // requirement.
        if (pathGroupList == null)
        {
        	m_modelParser.reset();

            return;
        }

        // Only xmlDigest="1" requires a digest; any other value, or no attribute, counts as
        // already seen.
        boolean boSeenDigest = false == sXMLSecurity.equals("1");

		for (ParseElement elPathGroup : pathGroupList) // Cycles through Paths &
                                        // Paths' Hosts
		{
			// Digest elements are verified and skipped; only dataflowDigest satisfies the
			// requirement, headerDigest does not.
			if (parseDigest(sModelFileName, elPathGroup))
			{
				if (elPathGroup.getName().equals(ELEM_DF_XML_SECURITY))
					boSeenDigest = true;
				continue;
			}
			
			String sPathGroupLabel = elPathGroup
					.getAttrValue(ATTR_DF_LABEL);
			
			String sGateway = elPathGroup.getAttrValue(ATTR_DF_GATEWAY);
			boolean bGateway = false;
			// Boolean attributes here, and sourceAny and biDi below, are true only for the exact
			// value "1"; "true" or "yes" mean false.
			if(sGateway != null && sGateway.equals("1"))bGateway = true;
			
			List<ParseElement> elPathList = elPathGroup.children();

			// A path group needs at least one path child; the parser is reset before the
			// exception.
			if (elPathList == null) {
				m_modelParser.reset();

				Object[] args = { "path" };
				throw new MalformedXMLException(args);
			}

			/*
			 * Add Paths to an array list. bValidPathGroup is set to true if any
			 * path contains the local host or accepts any source.
			 */
			ArrayList<Path> pathList = new ArrayList<Path>();
			boolean bValidPathGroup = false;

			for (ParseElement elPath : elPathList) // Cycles through Paths & Paths' Hosts
            {
				boolean bValidPath = false;
				boolean bAnySource;

				String sAnySource = elPath.getAttrValue(ATTR_DF_ANYSOURCE);
				
				if (sAnySource == null || !sAnySource.equals("1"))
				{
				    // Not present or not an value of "1" where 1 is 'true'
				    bAnySource = false;
				} else
				{
				    bAnySource = true;
				    bValidPath = true;
				    bValidPathGroup = true;
				}
				String sBidirectional = elPath.getAttrValue(ATTR_DF_BIDIRECT);
				boolean bBidirectional = false;
				if(sBidirectional != null && sBidirectional.equals("1"))
					bBidirectional = true;
				
				// pathID may be absent and is then passed to Path as null.
				String sPathID = elPath.getAttrValue(ATTR_DF_PATHID);
				/*
				 * Source/target host attributes are read but ignored.
				 * Sources and targets are identified in <path> children.
				 */
				elPath.getAttrValue(ATTR_DF_SRCHOST);
				elPath.getAttrValue(ATTR_DF_TGTHOST);

				LinkedList<String> intermediatePathLabelList = new LinkedList<String>();
				LinkedList<String> sourcePathLabelList = new LinkedList<String>();
				LinkedList<String> targetPathLabelList = new LinkedList<String>();

				// Instantiate array lists of all hosts in path, as parsed from config
				// XML.
				List<ParseElement> pathHostList = elPath.children();

				// A path with no host children gives three empty lists; it can still be valid
				// through sourceAny or when all paths are accepted.
				if (pathHostList != null) {
					for (ParseElement elPathHost : pathHostList) {
						String sHostLabel = elPathHost.getAttrValue(ATTR_DF_HOST);
						String sElName = elPathHost.getName();
						
						// sourceHost and targetHost are matched by name; every other child,
						// whatever its name, becomes an intermediate host.
						if (sElName.equals(ELEM_DF_SOURCEHOST)) {
							sourcePathLabelList.add(sHostLabel);
						} else if (sElName.equals(ELEM_DF_TARGETHOST)) {
							targetPathLabelList.add(sHostLabel);
						} else {
							// Any other host element is treated as an intermediate host
							intermediatePathLabelList.add(sHostLabel);
						}

					}// End for (ParseElement elPathHost : pathHostList)
				}

				// Check to see if this path is valid
				// A path is valid if it matches the local host or anySource=true
				if (m_bSingleHost) {
					// Only require single host

					if (intermediatePathLabelList.contains(sLocalHostLabel)
							|| sourcePathLabelList.contains(sLocalHostLabel)
                                || targetPathLabelList.contains(sLocalHostLabel))
					{
						// Local host is on this path
						bValidPathGroup = true;
						bValidPath = true;
					}
				} else {
					// Accept all paths
					bValidPathGroup = true;
					bValidPath = true;
				}

				if (bValidPath) {
					Path path = new Path(sPathID, sourcePathLabelList,
							intermediatePathLabelList, targetPathLabelList, mdCollection,
							bAnySource, bBidirectional);

					pathList.add(path);

					// Extract all necessary information about Sources from each valid Path
					for (String sLabel : intermediatePathLabelList) {
					    dfCollection.addSourceHostFromPath(sLabel);
					}
					for (String sLabel : sourcePathLabelList) {
					    dfCollection.addSourceHostFromPath(sLabel);
						}
					// Targets count as sources only when biDi is "1".
					if (bBidirectional)
					{
						for (String sLabel : targetPathLabelList) {
							dfCollection.addSourceHostFromPath(sLabel);
					    }
					}
					// if anySource=true, add each host from model to dataflow sources, if
					// host is neither a target nor an intermediate host of the path
					if (bAnySource) {
						// Any-source paths add every model host that is neither a target nor an
						// intermediate. With hosts A, B, C, intermediate B and target C, A is
						// added here and B by the loop above; C is added only if biDi is "1".
						List<OmniHost> hostList = mdCollection.getHostList();
						for (OmniHost host : hostList) {
							String hostLabel = host.getLabel();
							if (!targetPathLabelList.contains(hostLabel)
									&& !intermediatePathLabelList.contains(hostLabel))
							{
								dfCollection.addSourceHostFromPath(hostLabel);
					    }
					}

					}// End if (bAnySource)

				}// End if(bValidPath)

            }// End for(ParseElement elPath : elPathList) iterating through Paths

			// create PathGroup
			if (bValidPathGroup) {
				// Reached only when at least one path was valid, so each stored group has one or
				// more paths. A later group with the same label replaces an earlier one in the
				// map.
				PathGroup pathGroup = new PathGroup(sPathGroupLabel, bGateway);
				Path[] arrPaths = pathList.toArray(new Path[0]);
				pathGroup.addPaths(arrPaths);
				pathGroupMap.put(sPathGroupLabel, pathGroup);
			}

		}// End for(ParseElement elPathGroup : pathGroupList) iterating through PathGroups

		// Checked only after all groups are stored, so when this throws the parsed groups are
		// already in the collection.
		if (!boSeenDigest) {
			Object[] args = { ELEM_DF_XML_SECURITY };
			throw new MalformedXMLException(args);
		}
	}

	/**
	 * Returns true for a digest element after checking it, and throws InvalidDigestException when
	 * the check fails. Returns false for any other element, which the caller then parses as a path
	 * group.
	 */
	private boolean parseDigest(String sModelFileName, ParseElement elPath)
			throws InvalidDigestException, IOException {
		// verify digest elements
		if (elPath.getName().equals(ELEM_DF_XML_SECURITY)) {
			if (!isDigestValid(sModelFileName, ELEM_DF_MODEL_DIGEST,
					ELEM_DF_XML_SECURITY, elPath, ATTR_DF_DIGEST)) {
				Object[] args = { ELEM_DF_XML_SECURITY };
				throw new InvalidDigestException(args);
			}
			return true;
		}

		if (elPath.getName().equals(ELEM_DF_MODEL_DIGEST)) {
			if (!isDigestValid(sModelFileName, "dataflow",
					ELEM_DF_MODEL_DIGEST, elPath, ATTR_DF_DIGEST)) {
				Object[] args = { ELEM_DF_MODEL_DIGEST };
				throw new InvalidDigestException(args);
			}
			return true;
		}
		return false;

	}

}
