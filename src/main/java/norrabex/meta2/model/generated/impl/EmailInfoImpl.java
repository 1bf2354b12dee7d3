/*
 * Holds mail alert settings: host, subject, sender, two level strings, a per-mail alert limit and
 * an ordered list of recipients. The scalar fields are plain getter and setter pairs. Recipients
 * are appended one at a time with addToRecipients and read back either as the whole list or by
 * position.
 */
package norrabex.meta2.model.generated.impl;

import java.util.LinkedList;
import java.util.List;

import norrabex.meta2.model.generated.EmailInfo;

public class EmailInfoImpl implements EmailInfo
	{
	protected String mSmtpHost;
	protected String mSubject;
	protected String mSenderAddress;
	/**
	 * The no-argument constructor does not assign it, so it starts at 0; the setter enforces no
	 * range.
	 */
	protected int mMaxAlertsPerEmail;
	protected String mThresholdLevel;
	protected String mTriggerLevel;
	protected List<String> mRecipients;
	public String getSmtpHost()
	{
		return mSmtpHost;
	}
	public String getSubject()
	{
		return mSubject;
	}
	public String getSenderAddress()
	{
		return mSenderAddress;
	}
	public int getMaxAlertsPerEmail()
	{
		return mMaxAlertsPerEmail;
	}
	public String getThresholdLevel()
	{
		return mThresholdLevel;
	}
	public String getTriggerLevel()
	{
		return mTriggerLevel;
	}
	public List<String> getRecipients()
	{
		return mRecipients;
	}

	/**
	 * The index is zero-based; an index below 0 or at or past the list size throws
	 * IndexOutOfBoundsException. With the default LinkedList each call walks the nodes, so reading
	 * every recipient by index costs time quadratic in the list length.
	 */
	public String getRecipients(int aIndex)
	{
		return mRecipients.get(aIndex);
	}

	public String toString()
	{
		StringBuffer result = new StringBuffer("{ ");
		result.append("String SmtpHost = " + (mSmtpHost == null ? "null" : "\"" + mSmtpHost + "\"") + "; ");
		result.append("String Subject = " + (mSubject == null ? "null" : "\"" + mSubject + "\"") + "; ");
		result.append("String SenderAddress = " + (mSenderAddress == null ? "null" : "\"" + mSenderAddress + "\"") + "; ");
		result.append("int MaxAlertsPerEmail = " + mMaxAlertsPerEmail + "; ");
		result.append("String ThresholdLevel = " + (mThresholdLevel == null ? "null" : "\"" + mThresholdLevel + "\"") + "; ");
		result.append("String TriggerLevel = " + (mTriggerLevel == null ? "null" : "\"" + mTriggerLevel + "\"") + "; ");
		// A null list prints as null; otherwise the list prints in insertion order, for example
		// [a, b].
		result.append("List<String> Recipients = " + String.valueOf(mRecipients) + "; ");
		result.append("}");
		return result.toString();
	}

	public EmailInfoImpl()
	{
		mSmtpHost = null;
		mSubject = null;
		mSenderAddress = null;
		mThresholdLevel = null;
		mTriggerLevel = null;
		// A LinkedList keeps recipients in insertion order and allows the same address twice.
		mRecipients = new LinkedList<String>();
	}

	public EmailInfoImpl(String aSmtpHost, String aSubject, String aSenderAddress, int aMaxAlertsPerEmail, String aThresholdLevel, String aTriggerLevel, List<String> aRecipients)
	{
		mSmtpHost = aSmtpHost;
		mSubject = aSubject;
		mSenderAddress = aSenderAddress;
		mMaxAlertsPerEmail = aMaxAlertsPerEmail;
		mThresholdLevel = aThresholdLevel;
		mTriggerLevel = aTriggerLevel;
		// The caller's list is kept as is, not copied, and may be null. In that case
		// getRecipients(int) throws NullPointerException until addToRecipients creates a fresh
		// list.
		mRecipients = aRecipients;
	}

	public void setSmtpHost(String aSmtpHost)
	{
		mSmtpHost = aSmtpHost;
	}

	public void setSubject(String aSubject)
	{
		mSubject = aSubject;
	}

	public void setSenderAddress(String aSenderAddress)
	{
		mSenderAddress = aSenderAddress;
	}

	public void setMaxAlertsPerEmail(int aMaxAlertsPerEmail)
	{
		mMaxAlertsPerEmail = aMaxAlertsPerEmail;
	}

	public void setThresholdLevel(String aThresholdLevel)
	{
		mThresholdLevel = aThresholdLevel;
	}

	public void setTriggerLevel(String aTriggerLevel)
	{
		mTriggerLevel = aTriggerLevel;
	}

	public void addToRecipients(String aRecipients)
	{
		if (mRecipients == null) mRecipients = new LinkedList<String>();
		mRecipients.add(aRecipients);
	}

}
