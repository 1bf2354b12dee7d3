/*
 * Models a network as a set of host interfaces plus the paths leading into and out of it. Routing
 * creates nets, attaches paths with addInPath and addOutPath, and merges two nets with join, which
 * leaves the absorbed net with null collections. Prefix and mask are derived lazily as the leading
 * address bits shared by all of the net's interfaces.
 */
package norrabex.meta2.model;

import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import norrabex.meta2.model.generated.Interface;
import norrabex.meta2.model.generated.impl.NetImplBase;

public class NetImpl extends NetImplBase
{
	// === Attributes =====================================================
	
	String	mName;
	
	/**
	 * inbound paths from neighboring (i.e. connectable) networks to 
	 * this one
	 */
	Set<PathImpl>	mInPath;
	
	/**
	 * analogous to previous one, but considering outbound paths
	 */
	Set<PathImpl>	mOutPath;
	
	/**
	 * interfaces listening to hosts in this network
	 */
	Set<Interface>	mIntf;
	
	/**
	 * network prefix (address bits covered by the mask)
	 */
	int	mPrefix;
	
	/**
	 * netmask as integer
	 */
	int	mMask;
	
	/**
	 * number of leading one bits in the netmask, -1 if not yet calculated
	 */
	int	mMaskSize;
	
	/**
	 * number of hosts whose address contributed to the netmask
	 */
	int	mNumMaskHosts;

	// === Constructors ===================================================
	
	private NetImpl()
	{}
	
	NetImpl(String aName)
	{
		this.mName = aName;
		this.mInPath = new TreeSet<PathImpl>(ObjectComparator.STRICT_COMPARATOR);
		this.mOutPath = new TreeSet<PathImpl>(ObjectComparator.STRICT_COMPARATOR);
		this.mIntf = new TreeSet<Interface>(ObjectComparator.STRICT_COMPARATOR);
		this.mMaskSize = -1;
		this.mNumMaskHosts = -1;
	}
	
	// === Methods ========================================================
	
	public void makeAbstract()
	{
		
	}
	
	// === Auxiliary Methods ==============================================
	
	void addListener(Interface aIntf)
	{
		mIntf.add(aIntf);
	}
	
	void removeListener(Interface aIntf)
	{
		mIntf.remove(aIntf);
	}
	
	/**
	 * Refuses a path that starts at this net, or one equal to an existing entry by identity of
	 * both nets and every host; the boolean tells callers such as join and Routing.registerPath to
	 * clear a refused path themselves.
	 */
	boolean addInPath(PathImpl aPath)
	{
		if (aPath.getSrcNet() == this)	return(false);
		Iterator<PathImpl> i = mInPath.iterator();
		while (i.hasNext()) {
			PathImpl p = i.next();
			if (aPath.equals(p))	return(false);
		}
		mInPath.add(aPath);
		return(true);
	}
	
	boolean addOutPath(PathImpl aPath)
	{
		if (aPath.getDstNet() == this)	return(false);
		Iterator<PathImpl> i = mOutPath.iterator();
		while (i.hasNext()) {
			PathImpl p = i.next();
			if (aPath.equals(p))	return(false);
		}
		mOutPath.add(aPath);
		return(true);
	}
	
	void removeInPath(PathImpl aPath)
	{
		mInPath.remove(aPath);
	}
	
	void removeOutPath(PathImpl aPath)
	{
		mOutPath.remove(aPath);
	}
	
	void join(NetImpl aOther)
	{
		Iterator<Interface> i = this.mIntf.iterator();
		while (i.hasNext())	aOther.addListener(i.next());
		this.mIntf.clear();	this.mIntf = null;
		
		Iterator<PathImpl> j = this.mInPath.iterator();
		while (j.hasNext()) {
			PathImpl p = j.next();
			// Each inbound path is re-aimed at aOther before being offered to it; if refused as a
			// self-loop or a duplicate, clear unlinks and empties it.
			p.setDstNet(aOther);
			if (!aOther.addInPath(p)) p.clear();
		}
		this.mInPath.clear();	this.mInPath = null;
		
		Iterator<PathImpl> j1 = this.mOutPath.iterator();
		while (j1.hasNext()) {
			PathImpl p = j1.next();
			p.setSrcNet(aOther);
			if (!aOther.addOutPath(p)) p.clear();
		}
		this.mOutPath.clear();	this.mOutPath = null;
	}
	
	public void calculateNetMask()
	{
		if (mName == null) {	// default net
			mNumMaskHosts = 0;
			mMask = 0;
			mMaskSize = 0;
			mPrefix = 0;
			return;				// Saves us an iteration or two
		}
		
		mNumMaskHosts = 0;
		int mask = 0;
		int prefix = 0;
		
		Iterator<Interface> i = mIntf.iterator();
		while (i.hasNext()) {
			Inet4Address a = null;
			try {
				a = i.next().getAddress();
			}
			catch (UnknownHostException x) {
				// ignore this host
				continue;
			}
			mNumMaskHosts++;
			int x = inet2int(a); 
			// The first address seeds the prefix with an all-ones mask; each later one clears
			// every bit where it differs from that prefix.
			if (mNumMaskHosts == 1) {
				prefix = x; 
				mask = -1;
			}
			else	mask &= ~(x ^ prefix);
		}
		
		mMask = 0;
		mMaskSize = 0;
		for (int bit = 0x80000000; bit != 0 && (mask & bit) != 0; bit >>>= 1) {
			mMaskSize++; 
			mMask = (mMask >>> 1) | 0x80000000;  
		}
        mPrefix = prefix & mMask;
    }
		
    public boolean contains(Inet4Address aAddress)
	{
    	// Calculates only while mMaskSize is still -1, so interfaces added to the net later do not
    	// change which addresses match.
    	if (mMaskSize < 0)	calculateNetMask();
        int x = inet2int(aAddress);
        return (x & mMask) == mPrefix;
    }
	    
    public String toString()
	{
        StringBuffer buf = new StringBuffer();
        buf.append("Network " + this.mName);
		if (mMaskSize >= 0) {
			buf.append(" (");
			buf.append(int2dottedQuad(mPrefix));
			buf.append("/");
			buf.append(mMaskSize);
			buf.append(")");
		}
        return buf.toString();
    }
    
	private String int2dottedQuad(int a)
	{
		StringBuffer buf = new StringBuffer();
		
		for (int i = 24; i >= 0; i -= 8) {
			buf.append((a >>> i) & 0xFF);
			if (i > 0)	buf.append("."); 
		}
		
		return buf.toString();
	}

	/**
	 * Packs the bytes big-endian; the & 0xFF keeps a byte such as 200, stored as -56, from
	 * sign-extending over the higher bits.
	 */
	private int inet2int(Inet4Address aAddress)
	{
		int result = 0;
		byte[] b = aAddress.getAddress();
		for (int j = 0; j < b.length; j++) {
			result = (result << 8) | (b[j] & 0xFF);
		}
		return result;
	}	
}
