package norrabex.client.generic.model;

import java.io.Serializable;

/**
 * Model locator used when looking for models in the cache.
 */
public class CacheModelLocator implements ModelLocatorIF, Serializable {
	private static final long serialVersionUID = 2891493654131010125L;

	private ModelFileUtil mMFU;
	
	private long mAccessTime;
	
	/**
	 * Constructor.
	 */
	CacheModelLocator() {
		this(null);
	}
	
	/**
	 * Constructs a model locator from file.
	 * @param aMFU - the model's file name.
	 */
	CacheModelLocator(final ModelFileUtil aMFU) {
		mMFU = aMFU;
	}
	
	/**
	 * Set the model's file name.
	 * @param aMfu - the model's file name.
	 */
	void setMfu(final ModelFileUtil aMfu) {
		// Never downgrades: a null argument is ignored, and an equal version keeps the current
		// one.
		if (aMfu == null) {
			return;
		}
		if (mMFU == null) {
			mMFU = aMfu;
			return;
		}
		if (mMFU.getVersion() < aMfu.getVersion()) {
			mMFU = aMfu;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDisplay() {
		return mMFU.getAsDisplay();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return mMFU.getModelName();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getVersion() {
		return mMFU.getVersion();
	}
	
	/**
	 * Sets the version of this model
	 * @param aVersion - the version to set
	 */
	void setVersion(final int aVersion) {
		// This changes the version on the held file util, which also changes the names returned
		// afterwards.
		mMFU.setVersion(aVersion);
	}
	
	/**
	 * @return the network file's name.
	 */
	public String getNetworkFile() {
		// The type is set on the shared file util before the name is read, so the last call
		// decides its type.
		mMFU.setType("network");
		return mMFU.getAsFileName();
	}

	/**
	 * @return the dataflow file's name.
	 */
	public String getDataflowFile() {
		mMFU.setType("dataflow");
		return mMFU.getAsFileName();
	}
	
	/**
	 * Set the access time.
	 * @param aAccessTime - the access time.
	 */
	public void setAccessTime(final long aAccessTime) {
		mAccessTime = aAccessTime;
	}
	
	/**
	 * @return the previously set access time.
	 */
	public long getAccessTime() {
		return mAccessTime;
	}
}
