/*
 * Holds a named array of Path objects and picks which one serves a given source and target. Paths
 * with explicit sources take priority; an any-source path is chosen only when none of them fits,
 * and then only by its target. Serialization writes the name, the array and the gateway flag, and
 * reads them back in that order.
 */
package norrabex.dataflow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import norrabex.metadata.OmniHost;

/**
	 * Contains path definitions.
	 */
	public class PathGroup implements Externalizable {
		private String m_sPathGroupName;
    /**
     * Stays null after the name-only constructor until addPaths sets it; the lookups then return
     * null.
     */
    private Path[] m_arPaths;
    private boolean m_bGateway; // indicate if this path group involves a gateway
                static final long serialVersionUID = 8073340308471665290L;

    public PathGroup()
    {

    }
  	public PathGroup(String sPathGroupName, Path[] arPaths, boolean bGateway)
  	{
  		m_sPathGroupName = sPathGroupName;
  		m_arPaths = arPaths;
  		m_bGateway = bGateway;
  	}

  	public PathGroup(String sPathGroupName, boolean bGateway)
	  {
  		m_sPathGroupName = sPathGroupName;
  		m_bGateway = bGateway;
	  }

  	public boolean hasGateway()
  	{
  		return m_bGateway;
  	}

  	/**
  	 * Sets the given paths as the paths for this path group.
  	 * @param arPaths
  	 */
    public void addPaths(Path[] arPaths)
    {
    	// Replaces any earlier array rather than adding to it.
    	m_arPaths = arPaths;
    }
    public void writeExternal(ObjectOutput out) throws IOException
    {
      out.writeObject(m_sPathGroupName);
      out.writeObject(m_arPaths);
      out.writeBoolean(m_bGateway);
    }

  	 public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
      m_sPathGroupName = (String)in.readObject();
      m_arPaths = (Path [])in.readObject();
      m_bGateway = in.readBoolean();
		}

	  /**
  	 * Returns the path group identifier
  	 */
  	
  	public String getName()
  	{
  		return m_sPathGroupName;
  	}

  	/**
  	 * The first pass returns the first path that is not any-source and matches both hosts. The
  	 * second returns the first any-source path that matches the target label, whatever the source.
  	 * Null comes back if neither pass finds a path.
  	 */
  	public Path getPath(OmniHost srcHost, OmniHost tgtHost)
  	{
  		
  		Path path = null;
  		

    	if (m_arPaths != null) {
    		for(int i = 0; i < m_arPaths.length; i++) {
    			// non-any source path first
    			if ((m_arPaths[i].hasSrcAndTgtHosts(srcHost, tgtHost))
    				&&
    				(!m_arPaths[i].isAnySource()) 
    				) {
    				path = m_arPaths[i];
    				return path;
    			}
    			
    		}
    	}
	  	if (m_arPaths != null) {
	  		for (int i = 0; i < m_arPaths.length; i++) {
	  			// The source host is not checked here; any-source paths accept unlisted sources.
	  			if(m_arPaths[i].hasTgtHost(tgtHost.getLabel()) && m_arPaths[i].isAnySource()) {
	  				path = m_arPaths[i];
	  				return path;
	  			}

	  		}
	  	}

    	return path;
    	
		}

  	public Path getPath(String sPathID) {
  		Path path = null;
    	if (m_arPaths != null) {
    		for(int i = 0; i < m_arPaths.length; i++) {
    			
    			// Compares from the given ID, so sPathID must not be null; the first match wins
    			// when IDs repeat.
    			if (sPathID.equals(m_arPaths[i].getID())) {
    				path = m_arPaths[i];
    				return path;
    			}
    			
    		}
    	}
    	return path;
  		
  	}
  	
  	
		public String toString() {
			StringBuffer sbPathGroup = new StringBuffer(256);
			// A group with no paths set reports zero paths instead of failing.
			int nNumPaths = (m_arPaths == null) ? 0 : m_arPaths.length;
			
			sbPathGroup.append(" Name = " + m_sPathGroupName);
			sbPathGroup.append("; Number of paths = " + nNumPaths);
			for (int i = 0; i < nNumPaths; i++)
				sbPathGroup.append("\nPath # " + (i+1) + ": " + m_arPaths[i].toString());
			sbPathGroup.append("isGateway? " + (m_bGateway ? "true" : "false"));
			return sbPathGroup.toString();
		}

	}
