/*
 * Holds the ordered intermediate hosts of a path between two nets, whose source and destination
 * fields come from the base class. Routing creates one per registered direction and chains them
 * with join into multi-hop routes; clear detaches a path from both nets and drops its host list,
 * after which the path must not be used.
 */
package norrabex.meta2.model;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Path;
import norrabex.meta2.model.generated.impl.PathImplBase;

public class PathImpl extends PathImplBase
{
	// =====================================================================
	// === Attributes ======================================================
	// =====================================================================
	
	/**
	 * hosts participating in the path
	 */
	private LinkedList<Host> mHost;
	
	// =====================================================================
	// === Constructors ====================================================
	// =====================================================================
	
	public PathImpl()
	{
		mHost = new LinkedList<Host>();
	}
	
	// =====================================================================
	// === Methods =========================================================
	// =====================================================================
	
	/**
	 * adds the supplied host to this path
	 */
	public void addHost(Host aHost)
	{
		mHost.add(aHost);
	}
	
	/**
	 * adds all supplied hosts to this path
	 */
	void addAll(Collection<Host> aC)
	{
		mHost.addAll(aC);
	}
	
	// =====================================================================
	// === Access Methods ==================================================
	// =====================================================================
	
	public int size()
	{
		return(mHost.size());
	}

	public Host getHost(int aX)
	{
		return(mHost.get(aX));
	}
	
	/**
	 * Returns the live list, so changes made by the caller alter this path.
	 */
	public LinkedList<Host> getHosts()
	{
		return mHost;
	}
	
	/**
	 * Concatenates this path and aOther, keeping this path's source and aOther's destination; a
	 * host that ends this path and also starts aOther, compared by identity, appears once, so [A,
	 * B] joined with [B, C] gives [A, B, C].
	 */
	public PathImpl join(Path aOther)
	{
		PathImpl result = new PathImpl();
		result.mSrcNet = this.mSrcNet;
		result.mHost.addAll(this.mHost);
		try {
			if (result.mHost.getLast() == aOther.getHost(0)) result.mHost.removeLast();
		}
		catch (NoSuchElementException x) {
			// this can only occur if this path intentionally contains no intermediate nodes
		}
		catch (IndexOutOfBoundsException x) {
			// aOther contains no intermediate nodes, so there is no shared host to drop
		}
		result.mHost.addAll(aOther.getHosts());
		result.mDstNet = aOther.getDstNet();
		return(result);
	}
	
	/**
	 * Overloads rather than overrides Object.equals, so it applies only where the argument is
	 * typed PathImpl; lists of different length differ because the shorter one yields null first.
	 */
	boolean equals(PathImpl aOther)
	{
		if (this.mSrcNet != aOther.mSrcNet)	return(false);
		if (this.mDstNet != aOther.mDstNet)	return(false);
		Iterator<Host> i1 = this.mHost.iterator();
		Iterator<Host> i2 = aOther.mHost.iterator();
		Host h1;
		do {
			h1 = i1.hasNext() ? i1.next() : null;
			Host h2 = i2.hasNext() ? i2.next() : null;
			if (h1 != h2)	return(false);
		} while (h1 != null);
		return(true);
	}
	
	void clear()
	{
		if (this.mSrcNet != null) {
			((NetImpl)this.mSrcNet).removeOutPath(this);
			this.mSrcNet = null;
		}
		if (this.mDstNet != null) {
			((NetImpl)this.mDstNet).removeInPath(this);
			this.mDstNet = null;
		}
		this.mHost.clear();	this.mHost = null;
	}
}
