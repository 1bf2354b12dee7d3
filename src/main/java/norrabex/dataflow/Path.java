/*
 * Holds one route between hosts as three ordered lists of host labels (sources, intermediates,
 * targets) and walks it one hop at a time. The label lists are set at construction or read back
 * from a stream, and link() later resolves them to OmniHost objects on the first call that needs
 * them. getNextHost and getPreviousHost pick the walking direction: on a bidirectional path, an
 * endpoint that is not a normal target or source makes the walk run backwards. hasSrcHost and
 * hasTgtHost answer by label alone and need no linking. Only labels and flags are serialized, so a
 * path read back from a stream is linked again on its next traversal.
 */
package norrabex.dataflow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.LinkedList;

import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.OmniHost;

/**
	 * Class defining a Path
	 */
	public class Path implements Externalizable {
		
		private String m_sPathID;
		private LinkedList<String> 	m_pathIntermediateHostsLabel;

		/**
		 * Resolved hosts for the label lists, in the same order; the three host lists stay null
		 * until link() builds them.
		 */
		private LinkedList<OmniHost> m_pathIntermediateHosts;

		private LinkedList<String>  m_pathSourceHostsLabel;
		private LinkedList<OmniHost>  m_pathSourceHosts;
		private LinkedList<String>  m_pathTargetHostsLabel;
		private LinkedList<OmniHost>  m_pathTargetHosts;
		/**
		 * Volatile so the unsynchronized first check in link() sees lists that another thread has
		 * fully built.
		 */
		private volatile boolean m_bLinked = false;
		
		/**
		 * Used only by link() to turn labels into hosts; readExternal takes it from
		 * MetaDataCollection.getInstance().
		 */
		private MetaDataCollection m_mdCollection;
		private boolean m_bAnySource;
		private boolean m_bBidirectional = false;
                static final long serialVersionUID = 6064443633345541196L;

		/**
		 * Explicit default constructor for serialization via Externalizable.
		 */
		public Path()
		{
		}
		
		/**
		 * The lists are kept by reference, not copied, and no label is resolved here.
		 */
		public Path(String sPathID, LinkedList<String> sourcePathLabelList, LinkedList<String> intermediatePathLabelList, LinkedList<String> targetPathLabelList, MetaDataCollection mdCollection, boolean bAnySource, boolean bBidirectional)
		{
			m_sPathID = sPathID;
			m_pathIntermediateHostsLabel = intermediatePathLabelList;
			m_pathSourceHostsLabel = sourcePathLabelList;
			m_pathTargetHostsLabel = targetPathLabelList;
			m_mdCollection = mdCollection;
			m_bAnySource = bAnySource;
			m_bBidirectional = bBidirectional;
		}

		/**
		 * Returns true if this path accepts any source host.
		 */
		
		public boolean isAnySource() {
			return m_bAnySource;
		}
		/**
		 * Inserts an intermediate host label before the last intermediate host.
		 */
		public void addIntermediateHostLabel(String sIntHostLabel) 
		{
			// Inserts only when there are at least two intermediates: [A, B] plus X gives [A, X,
			// B], while an empty or one-element list is left unchanged.
			if(m_pathIntermediateHostsLabel != null && m_pathIntermediateHostsLabel.size() > 1)
				m_pathIntermediateHostsLabel.add(m_pathIntermediateHostsLabel.size()-1, sIntHostLabel);
		}
		/**
		 * Returns the previous host following this path.
		 */
		public OmniHost getPreviousHost(OmniHost host, OmniHost srcHost) {
			link();
			if(srcHost == null)
				return null;
			// A source that is not a normal source of a bidirectional path means the walk runs
			// from the target side, so the previous hop is the next hop in list order.
			if(m_bBidirectional  && !(isTraditionalSrcHost(srcHost.getLabel()))) {
				return getPlainNextHost(host, srcHost);
			}
			return getPlainPreviousHost(host, srcHost);
		}

		public OmniHost getNextHost(OmniHost host, OmniHost tgtHost) {
			link();
			if(tgtHost == null)
				return null;
			
			// An endpoint that is not a listed target means a reverse walk, so the next hop is the
			// previous one in list order.
			if (m_bBidirectional && !isTraditionalTgtHost(tgtHost.getLabel())) {
				return getPlainPreviousHost(host, tgtHost);
				
			}
			return getPlainNextHost(host, tgtHost);
		}

		/**
		 * Returns the path identifier.
		 */
		public String getID()
		{
			return m_sPathID;
		}
		/**
		 * Checks if this path is relvant to the specified source and
		 * destination hosts.
		 */
		public boolean hasSrcAndTgtHosts(OmniHost srcHost, OmniHost tgtHost)
		{
	
			if ((tgtHost == null) || (srcHost == null))
				return false;
			// A null host on either end means no match.
			return hasSrcHost(srcHost.getLabel()) && hasTgtHost(tgtHost.getLabel());
		}
		/**
		 * Checks if the source host is contained in the current path.
		 */
		public boolean hasSrcHost(String sSrcHostLabel)
		{
			boolean bSource = m_pathSourceHostsLabel.contains(sSrcHostLabel);
			if (bSource)
				return bSource;
			// try bidirectional
			if (!m_bBidirectional) 
				return bSource;
			// check source
			if (m_bAnySource && !m_pathIntermediateHostsLabel.contains(sSrcHostLabel) && !m_pathTargetHostsLabel.contains(sSrcHostLabel))
				return true;
			// On a bidirectional path, a target may also act as a source.
			return m_pathTargetHostsLabel.contains(sSrcHostLabel);
		}
		/**
		 * Checks if the specified target host is contained in the path.
		 */
		public boolean hasTgtHost(String sTgtHostLabel)
		{
			boolean bSource = m_pathTargetHostsLabel.contains(sTgtHostLabel);
			if (bSource)
				return bSource;
			// try bidirectional
			if (!m_bBidirectional) 
				return bSource;
			// check source
			if (m_bAnySource && !m_pathIntermediateHostsLabel.contains(sTgtHostLabel) && !m_pathSourceHostsLabel.contains(sTgtHostLabel))
				return true;
			// On a bidirectional path, a source may also act as a target.
			return m_pathSourceHostsLabel.contains(sTgtHostLabel);
			
		}
		
		private boolean isTraditionalTgtHost(String sTgtHostLabel) {
			return m_pathTargetHostsLabel.contains(sTgtHostLabel);
		}
		
		/**
		 * With any-source, every label that is neither a target nor an intermediate counts as a
		 * normal source, whether or not the path is bidirectional.
		 */
		private boolean isTraditionalSrcHost(String sSrcHostLabel) {
			if (m_bAnySource 
					&& !m_pathTargetHostsLabel.contains(sSrcHostLabel) && !m_pathIntermediateHostsLabel.contains(sSrcHostLabel))
				return true;
			return m_pathSourceHostsLabel.contains(sSrcHostLabel);
		}	
		
		
		/**
		 * Returns the previous host following this path.
		 */
		private OmniHost getPlainPreviousHost(OmniHost host, OmniHost srcHost) {
			link();
			if(srcHost == null)
				return null;
			String sSrcHostLabel = srcHost.getLabel();
			// indexOf matches by OmniHost.equals against the resolved hosts.
			int nTgtIndex = m_pathTargetHosts.indexOf(host);
			// for the Target return last intermediate
			if(nTgtIndex > -1) {
				// Every target steps back to the last intermediate; get(-1) throws
				// IndexOutOfBoundsException when there are no intermediates.
				return m_pathIntermediateHosts.get(m_pathIntermediateHosts.size() - 1);
			}
			int nIntIndex = m_pathIntermediateHosts.indexOf(host);
			if (nIntIndex > -1) {
				// first in the list, find source
				if(nIntIndex == 0) {
					// At the first intermediate the step back goes to the caller's srcHost, but
					// only if it is a listed source or the path takes any source; otherwise the
					// method falls through to null.
					if(m_pathSourceHostsLabel.contains(sSrcHostLabel)) 
						return srcHost;
					if(m_bAnySource)
						return srcHost;
				} else {
					return m_pathIntermediateHosts.get(nIntIndex - 1);
				}
			} 
			return null;	
		}
		
		private OmniHost getPlainNextHost(OmniHost host, OmniHost tgtHost) {
			link();
			if(tgtHost == null)
				return null;
			
			String sTgtHostLabel = tgtHost.getLabel();
			// A null host means "not started yet"; only an any-source path can begin at its first
			// intermediate without a named source.
			if(host == null) {
				if (m_bAnySource) {
					return m_pathIntermediateHosts.get(0);
				}
				return null;
			}
			// The walk has reached the target, so there is no next hop.
			if(sTgtHostLabel.equals(host.getLabel())) 
				return null;
			int nSrcIndex = m_pathSourceHosts.indexOf(host);
			if(nSrcIndex > -1) {
				return m_pathIntermediateHosts.get(0);
			}	
			int nIntIndex = m_pathIntermediateHosts.indexOf(host);
			if(nIntIndex > -1) {
				// For sources [S], intermediates [I1, I2] and targets [T], the steps go S to I1,
				// then I1 to I2, then I2 to T, and T returns null. T is handed back only if its
				// label is a listed target.
				if(nIntIndex == m_pathIntermediateHosts.size() - 1) {
					if (m_pathTargetHostsLabel.contains(sTgtHostLabel))
						return tgtHost;
					return null;
				} else {
					return m_pathIntermediateHosts.get(nIntIndex + 1);
				}
			}
			
			// A host that is on none of the lists is treated as an outside source when any source
			// is allowed.
			if (m_bAnySource) {			 
				return m_pathIntermediateHosts.get(0);
			}
			return null;

		}

		/**
		 * Resolved hosts and the metadata collection are not written; readExternal must read the
		 * fields in this same order.
		 */
		public void writeExternal(ObjectOutput out) throws IOException {
			out.writeObject(m_sPathID);
			out.writeObject(m_pathIntermediateHostsLabel);
			out.writeObject(m_pathSourceHostsLabel);
			out.writeObject(m_pathTargetHostsLabel);
			out.writeBoolean(m_bAnySource);
			out.writeBoolean(m_bBidirectional);
		}

	  @SuppressWarnings("unchecked")
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	    	m_mdCollection = MetaDataCollection.getInstance();
			m_sPathID = (String)in.readObject();
			m_pathIntermediateHostsLabel = (LinkedList<String>) in.readObject();
			m_pathSourceHostsLabel = (LinkedList<String>) in.readObject();
			m_pathTargetHostsLabel = (LinkedList<String>) in.readObject();
			m_bAnySource = in.readBoolean();
			m_bBidirectional = in.readBoolean();
			// Forces link() to rebuild the host lists from the labels just read.
			m_bLinked = false;
		}
		
		private void link() {
			if(m_bLinked) {
				return;
			}
			// Double-checked locking: the second test stops two threads from both building the
			// lists.
			synchronized(this) {
				if(m_bLinked) {
					return;
				}
				m_pathIntermediateHosts = new LinkedList<OmniHost>();
				for(String host: m_pathIntermediateHostsLabel) {
					m_pathIntermediateHosts.add(m_mdCollection.getHost(host));
				}
				
				m_pathSourceHosts = new LinkedList<OmniHost>();
				for(String host: m_pathSourceHostsLabel) {
					m_pathSourceHosts.add(m_mdCollection.getHost(host));
				}
				
				m_pathTargetHosts = new LinkedList<OmniHost>();
				for(String host: m_pathTargetHostsLabel) {
					m_pathTargetHosts.add(m_mdCollection.getHost(host));
				}
				// Set last, so no thread skips linking while the lists are still being filled.
				m_bLinked = true;
			}
		}

		/**
		 * Returns a more readable description of this path.
		 */
		
		public String toString() {
			StringBuilder sbDisplay = new StringBuilder();
			
			sbDisplay.append("\nPath id: ").append(m_sPathID);
			sbDisplay.append("\nPath: ");
			sbDisplay.append("\nSource: ");
			for (String s:m_pathSourceHostsLabel) {
				sbDisplay.append(" [").append(s).append("] ");
			}
			sbDisplay.append("\nIntermediate: ");
			for (String s: m_pathIntermediateHostsLabel) {
				sbDisplay.append(" [").append(s).append("] ");
			}
			sbDisplay.append("\nTarget: ");
			for (String s: m_pathTargetHostsLabel) {
				sbDisplay.append(" [").append(s).append("] ");
			}
			sbDisplay.append("is any source path").append((m_bAnySource) ? "true" : "false");
			sbDisplay.append("is bidirectional path").append((m_bBidirectional) ? "true" : "false");
			return sbDisplay.toString();
		
		}
	}
