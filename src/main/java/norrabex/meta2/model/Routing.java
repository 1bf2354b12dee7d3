/*
 * Works out which network each model host belongs to and which chain of intermediate hosts leads
 * from a chosen source network to every other one. Calls must come in order: init places every
 * host in a default net, registerPath is then called per dataflow path to group source and target
 * hosts into nets and record the paths between them, and exactly one call to setSourceHost or
 * setSourceAddress runs a breadth-first search that fills the destination table. getPathTo answers
 * lookups from that table, falling back to an empty direct path.
 */
package norrabex.meta2.model;

import java.io.FileInputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import norrabex.client.generic.model.ModelFactory;
import norrabex.meta2.dataflow.generated.IntermediateHost;
import norrabex.meta2.dataflow.generated.Path;
import norrabex.meta2.dataflow.generated.SourceHost;
import norrabex.meta2.dataflow.generated.TargetHost;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Interface;
import norrabex.meta2.model.generated.Model;
import norrabex.msg.OmniLogger;
import norrabex.util.Assert;

public class Routing
{
	// === Private Static Attributes ======================================

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(Routing.class);
    
    /**
     * Shared empty path with no nets, handed out for unreachable targets; because getHosts exposes
     * its list, altering it would affect every later fallback.
     */
    private static final PathImpl DIRECT = new PathImpl();
    
	// =====================================================================
	// === Attributes ======================================================
	// =====================================================================
    
	private Model 	mModel;
	
	/**
	 * net holding all hosts not (yet) assigned to a specific net
	 */
	private NetImpl	mDefaultNet;

	/**
	 * net of the source host
	 */
	private NetImpl	mSrcNet;
	
	/**
	 * counter for assigning network names
	 */
	private int mNetSeqNo;
	
	/**
	 * association of destination net to the path leading there from the source net
	 */
	private TreeMap<NetImpl,PathImpl> mMapDstNet2Path;

	/**
	 * association of host to nets/subnets
	 */
	private TreeMap<Host,NetImpl> mMapHost2Net;
	
	// === Constructors ===================================================
	
	public Routing(Model aModel)
	{
		this.mModel = aModel;
	}
	
	public void init()
	{
		this.mMapDstNet2Path = new TreeMap<NetImpl,PathImpl>(ObjectComparator.STRICT_COMPARATOR);
		this.mMapHost2Net = new TreeMap<Host,NetImpl>(HostComparator.STRICT_COMPARATOR);
		
		this.mDefaultNet = new NetImpl(null);
		// Every known net is a key of this map, which doubles as the registry of nets; a null
		// value means no route is known yet, and digest fills in the reachable ones.
		this.mMapDstNet2Path.put(this.mDefaultNet, null);	// TODO: distinct DEFAULT path object!
		
		Iterator<Host> i = this.mModel.getHosts().values().iterator();
		while (i.hasNext()) {
			Host h = i.next();
			this.mDefaultNet.addListener(h.getPrimaryInterface());
			this.mMapHost2Net.put(h, this.mDefaultNet);
		}
		
		this.mNetSeqNo = 1;
		this.mSrcNet = null;
	}
	
	public void registerPath(Path aPath)
	{
		NetImpl srcNet = registerHostSet(aPath.getSourceHost());
		NetImpl dstNet = registerHostSet(aPath.getTargetHost());
		
		// Both ends already share one net, or both host sets are empty, so there is nothing to
		// route between.
		if (srcNet == dstNet) return;
		// No target hosts: registerHostSet() returned null, so there is no network to reach.
		if (dstNet == null) return;

		// maintain path in model
		List<IntermediateHost> l = aPath.getIntermediateHost();
		
		// The forward path is registered on the target net first, then on the source net; a
		// refusal at the source step clears the path, which also takes it back out of the target
		// net. With no source hosts srcNet is null and only the target side records the path.
		PathImpl path = new PathImpl();
		path.setDstNet(dstNet);
		path.setSrcNet(srcNet);
		for (int i = 0; i < l.size(); i++) {
			Host h = this.mModel.findInHosts(l.get(i).getHost());
			path.addHost(h);
		}
		if (!dstNet.addInPath(path)) {
			path.clear();
			return;
		}
		if (srcNet != null) if (!srcNet.addOutPath(path)) {
			// if not added, clear this path
			path.clear();
			return;
		}
		
		// bidirectional path: register the reverse direction too
		if ("1".equals(aPath.getBiDi())) {
			path = new PathImpl();
			path.setDstNet(srcNet);
			path.setSrcNet(dstNet);
			// The reverse path visits the same intermediate hosts in opposite order, so forward
			// hosts A, B become B, A.
			for (int i = l.size() - 1; i >= 0; i--) {
				Host h = this.mModel.findInHosts(l.get(i).getHost());
				path.addHost(h);
			}
			if (srcNet != null) if (!srcNet.addInPath(path)) {
				// if not added, clear this path
				path.clear();
				return;
			}
			if (dstNet != null) if (!dstNet.addOutPath(path)) {
				// if not added, clear this path
				path.clear();
				return;
			}
		}
	}
	
	public void setSourceHost(Host aHost)
	{
		// If no net is found for the host, mSrcNet stays null and the assertion in digest fails.
		Assert._assertState(this.mSrcNet == null,"setSourceHost/Address must be called exactly once");
		this.mSrcNet = mMapHost2Net.get(aHost);
		digest();
	}
	
	public void setSourceAddress(Inet4Address aAddress)
	{
		Assert._assertState(this.mSrcNet == null,"setSourceHost/Address must be called exactly once");
		if (aAddress == null)	
			this.mSrcNet = this.mDefaultNet;
		else {
			int netCount = 0;
			// Scans every registered net except the default one; contains computes each net's mask
			// on first use, so all registerPath calls must come first. The first match in the
			// map's comparator order wins, and no match falls back to the default net.
			for (Iterator<NetImpl> i = this.mMapDstNet2Path.keySet().iterator(); i.hasNext(); ) {
				NetImpl n = i.next();
				if (n == this.mDefaultNet)		continue;
				if (n.contains(aAddress))	{
					if (this.mSrcNet == null)	this.mSrcNet = n;
					netCount++;
				}
			}
			if (netCount == 0) {
				LOG.warn("supplied address \"" + aAddress + "\" does not match any subnet: resorting to default");
				this.mSrcNet = mDefaultNet;
			}
			else if (netCount > 1) {
				LOG.warn("supplied address \"" + aAddress + "\" matches more than one subnet: using \"" + this.mSrcNet + "\" arbitrarily");
			}
		}
		digest();
	}
	
	private void digest()
	{
		Assert._assert(this.mSrcNet != null);
		
		// A self path with no hosts seeds the search, so joining it with a first hop yields
		// exactly that hop's hosts, and hosts in the source net get an empty route.
		PathImpl pSelf = new PathImpl();
		pSelf.setSrcNet(this.mSrcNet);
		pSelf.setDstNet(this.mSrcNet);
		this.mMapDstNet2Path.put(this.mSrcNet,pSelf);
		
		// breadth-first expansion of reachable nets starting at the source net
		TreeSet<NetImpl> nn1 = new TreeSet<NetImpl>(ObjectComparator.STRICT_COMPARATOR);
		nn1.add(this.mSrcNet);
		TreeSet<NetImpl> nn2 = null;
		
		// Each round expands only the nets first reached in the previous round, so every net
		// receives a path with the fewest net-to-net hops, the first one met winning ties.
		// Example: S to N1 via [R1] and N1 to N2 via [R2] give N2 the path [R1, R2].
		while (!nn1.isEmpty()) {
			nn2 = new TreeSet<NetImpl>(ObjectComparator.STRICT_COMPARATOR);
			Iterator<NetImpl> i = nn1.iterator();
			while (i.hasNext()) {
				NetImpl n1 = i.next();
				
				PathImpl p1 = this.mMapDstNet2Path.get(n1);
				
				Iterator<PathImpl> j = n1.mOutPath.iterator();
				while (j.hasNext()) {
					PathImpl p2 = j.next();
					NetImpl n2 = (NetImpl)p2.getDstNet(); 
					// A non-null entry marks a net already reached, which keeps the search from
					// revisiting nets or looping on cycles.
					if (this.mMapDstNet2Path.get(n2) != null) continue;
					PathImpl p3 = p1.join(p2);
					this.mMapDstNet2Path.put(n2,p3);
					nn2.add(n2);
				}
			}
			nn1.clear(); nn1 = nn2;
		}
	}

	/**
	 * The host's net keys the digested table: hosts in the source net get the empty self path, and
	 * hosts in nets never reached get DIRECT after a warning. Meaningful only after the source has
	 * been set.
	 */
	norrabex.meta2.model.generated.Path getPathTo(Host aHost)
	{
		// find the model entry relative to the target host
		NetImpl dstNet = mMapHost2Net.get(aHost);
		PathImpl path = mMapDstNet2Path.get(dstNet);
		if (path == null) {
			LOG.warn(		"The path information in the model does not specify" +
							" a path from " + this.mSrcNet +
							" to " + aHost.getLabel() +
					 ". Attempting direct connection.");
			path = DIRECT;
		}
		return path;
	}
		
	/**
	 * Gathers the given hosts into one net and returns it, or null when no host yields a net, as
	 * for an empty collection; it never returns the default net. The first host picks the result:
	 * its existing net, or a fresh net named by the sequence counter if it is still in the default
	 * net. Each later default-net host moves into the result, while any other net a host belongs
	 * to is merged in whole. Example: unassigned sources A, B form net "1"; a later set B, C adds
	 * C to net "1".
	 */
	private NetImpl registerHostSet(Collection<?> aC)
	{
		NetImpl result = null;
		for (Iterator<?> i = aC.iterator(); i.hasNext(); ) {
			Object o = i.next();
			Host h = null;
			if (o instanceof String){
				h = this.mModel.findInHosts((String)o);
			}else if (o instanceof SourceHost) {
				h = this.mModel.findInHosts(((SourceHost)o).getHost());
			}
			else if (o instanceof TargetHost) {
				h = this.mModel.findInHosts(((TargetHost)o).getHost());
			}
			else {
				Assert._assert(false,"unexpected class " + o.getClass());
			}
			
			NetImpl hostNet = this.mMapHost2Net.get(h);
			if (result == null) {
				if (hostNet == this.mDefaultNet) {
					result = new NetImpl("" + this.mNetSeqNo++);
					this.mMapDstNet2Path.put(result,null);
				}
				else	result = hostNet;
			}
			if (hostNet != result) {
				if (hostNet == this.mDefaultNet) {
					hostNet.removeListener(h.getPrimaryInterface());
					result.addListener(h.getPrimaryInterface());
					this.mMapHost2Net.put(h, result);
				}
				else {
					// The merged net's hosts are remapped before join, because join sets its
					// interface set to null; the net is then dropped from the table so it is no
					// longer a destination.
					Iterator<Interface> j = hostNet.mIntf.iterator(); 
					while (j.hasNext())	this.mMapHost2Net.put(j.next().getHost(),result);
					hostNet.join(result);
					this.mMapDstNet2Path.remove(hostNet);
				}
			}
		}
		return(result);
	}
	
	/**
	 * Prints every registered net with its hosts and paths to standard output; inbound paths list
	 * their hosts from last to first and end at the source net.
	 */
	void dumpStructure() throws UnknownHostException
	{
		System.out.println("Networks:");
		Iterator<NetImpl> i = this.mMapDstNet2Path.keySet().iterator();
		while (i.hasNext()) {
			NetImpl n = i.next();
			System.out.println("\n  " + n.toString());
			Iterator<Interface> j = n.mIntf.iterator();
			while (j.hasNext()) {
				Interface intf = j.next();
				System.out.println("    Host " + intf.getHost().getLabel() + " (" + intf.getAddress() + ")");
			}
			
			Iterator<PathImpl> j1 = n.mInPath.iterator();
			while (j1.hasNext()) {
				PathImpl p = j1.next();
				System.out.print("    Path <-- ");
				for (int k = p.size() - 1; k >= 0; k--) {
					Host h = p.getHost(k);
					System.out.print(h.getLabel() + " <-- "); 
				}
				System.out.println(p.getSrcNet().toString());
			}
			
			Iterator<PathImpl> j2 = n.mOutPath.iterator();
			while (j2.hasNext()) {
				PathImpl p = j2.next();
				System.out.print("    Path --> ");
				for (int k = 0; k < p.size(); k++) {
					Host h = p.getHost(k);
					System.out.print(h.getLabel() + " --> "); 
				}
				System.out.println(p.getDstNet().toString());
			}
		}
	}
	
	/**
	 * Prints the digested table, showing nets without a path as unreachable and skipping the
	 * source net; needs mSrcNet to be set, since it is printed first.
	 */
	void dumpTable()
	{
		System.out.println("\nRouting table:\n\n  Source net: " + this.mSrcNet.toString() + "\n");
		Iterator<Map.Entry<NetImpl,PathImpl>> i = this.mMapDstNet2Path.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<NetImpl,PathImpl> e = i.next();
			NetImpl n = e.getKey();
			PathImpl p = e.getValue();

			if (n == this.mSrcNet)	continue;
			
			System.out.print("  " + n.toString() + ": ");
			if (p == null)	{
				System.out.println("(unreachable)");
			}
			else {
				for (int k = 0; k < p.size(); k++) {
					Host h = p.getHost(k);
					if (k > 0) System.out.print(" --> ");
					System.out.print(h.getLabel());
				}
				System.out.println();
			}	
		}
	}
	
	// === Unit Test ==============================================

	public static void main(String[] argv) throws Exception
	{
		ModelUtil model = new ModelUtil();
		ModelFactory.populateModel(model,new FileInputStream(argv[0]),new FileInputStream(argv[1]));

		// Local host address picks the source network; an address that is not IPv4 counts as
		// unknown.
		InetAddress local = InetAddress.getLocalHost();
		model.mRouting.setSourceAddress(local instanceof Inet4Address ? (Inet4Address)local : null); 
		model.mRouting.dumpStructure();
		model.mRouting.dumpTable();
	}
}
