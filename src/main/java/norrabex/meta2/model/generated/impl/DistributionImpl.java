/*
 * Groups, under a model and a label, one As400CS reference, a string-keyed map of requests and a
 * set of table mappings. With the no-argument constructor both collections start empty and grow
 * through addToRequests and addToMappings. The full constructor instead keeps the caller's own
 * collection objects, so later changes made through either side are shared.
 */
package norrabex.meta2.model.generated.impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import norrabex.meta2.dataflow.generated.As400CS;
import norrabex.meta2.model.generated.Distribution;
import norrabex.meta2.model.generated.Model;
import norrabex.meta2.model.generated.Request;
import norrabex.meta2.model.generated.TableMapping;

public class DistributionImpl implements Distribution
	{
	protected Model mModel;
	protected String mLabel;
	protected As400CS mCSProcess;
	protected Map<String, Request> mRequests;
	protected Set<TableMapping> mMappings;
	public Model getModel()
	{
		return mModel;
	}
	public String getLabel()
	{
		return mLabel;
	}
	public As400CS getCSProcess()
	{
		return mCSProcess;
	}
	/**
	 * Returns the live map, not a copy; edits by the caller change this distribution's requests.
	 */
	public Map<String, Request> getRequests()
	{
		return mRequests;
	}

	/**
	 * Returns null both when the key is absent and when it was added with a null value. Throws
	 * NullPointerException if the map is null, which happens when the full constructor received
	 * null and addToRequests has not run since.
	 */
	public Request findInRequests(String aKey)
	{
		return mRequests.get(aKey);
	}

	public Set<TableMapping> getMappings()
	{
		return mMappings;
	}

	public String toString()
	{
		StringBuffer result = new StringBuffer("{ ");
		result.append("Model Model = " + (mModel == null ? "null" : mModel.getClass().getName() + "@" + System.identityHashCode(mModel)) + "; ");
		result.append("String Label = " + (mLabel == null ? "null" : "\"" + mLabel + "\"") + "; ");
		result.append("As400CS CSProcess = " + (mCSProcess == null ? "null" : mCSProcess.getClass().getName() + "@" + System.identityHashCode(mCSProcess)) + "; ");
		// String.valueOf prints null for a null map and otherwise calls each request's own
		// toString.
		result.append("Map<Request> Requests = " + String.valueOf(mRequests) + "; ");
		result.append("Set<TableMapping> Mappings = " + String.valueOf(mMappings) + "; ");
		result.append("}");
		return result.toString();
	}

	public DistributionImpl()
	{
		mModel = null;
		mLabel = null;
		mCSProcess = null;
		mRequests = new HashMap<String, Request>();
		mMappings = new HashSet<TableMapping>();
	}

	public DistributionImpl(Model aModel, String aLabel, As400CS aCSProcess, Map<String, Request> aRequests, Set<TableMapping> aMappings)
	{
		mModel = aModel;
		mLabel = aLabel;
		mCSProcess = aCSProcess;
		mRequests = aRequests;
		mMappings = aMappings;
	}

	public void setModel(Model aModel)
	{
		mModel = aModel;
	}

	public void setLabel(String aLabel)
	{
		mLabel = aLabel;
	}

	public void setCSProcess(As400CS aCSProcess)
	{
		mCSProcess = aCSProcess;
	}

	public void addToRequests(String aKey, Request aValue)
	{
		if (mRequests == null) mRequests = new HashMap<String, Request>();
		// With HashMap semantics, adding an existing key replaces the earlier request under that
		// key.
		mRequests.put(aKey, aValue);
	}

	public void addToMappings(TableMapping aMappings)
	{
		if (mMappings == null) mMappings = new HashSet<TableMapping>();
		// A mapping equal to one already present leaves the set unchanged.
		mMappings.add(aMappings);
	}

}
