/*
 * Records which row operations (insert, update, delete) should be captured, plus an optional list
 * of users whose changes are included or excluded. Both constructors leave the user filter off;
 * setIncludedUsers or setExcludedUsers switches it on. The settings travel through Externalizable,
 * whose write and read methods must keep the same field order.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ChangeCaptureParams implements Externalizable
{
	private boolean m_bCaptureInserts;
	private boolean m_bCaptureUpdates;
	private boolean m_bCaptureDeletes;
	/**
	 * One array serves as both the include and the exclude list; the two flags decide which getter
	 * returns it.
	 */
	private String m_saUsers[];
	private boolean m_bIncludeUsers;
	private boolean m_bExcludeUsers;

	static final long serialVersionUID = 7928609082118580382L;

	/**
	 * Captures all three operations. This no-argument form is also the constructor Externalizable
	 * needs before readExternal fills the fields.
	 */
	public ChangeCaptureParams()
	{
		m_bCaptureInserts = true;
		m_bCaptureUpdates = true;
		m_bCaptureDeletes = true;
		m_bIncludeUsers = false;
		m_bExcludeUsers = false;
	}

	public ChangeCaptureParams(
		boolean bCaptureInserts, 
		boolean bCaptureUpdates, 
		boolean bCaptureDeletes)
	{
		m_bCaptureInserts = bCaptureInserts;
		m_bCaptureUpdates = bCaptureUpdates;
		m_bCaptureDeletes = bCaptureDeletes;

		m_bIncludeUsers = false;
		m_bExcludeUsers = false;
	}

	public boolean isInsertCaptured()
	{
		return m_bCaptureInserts;
	}

	public boolean isUpdateCaptured()
	{
		return m_bCaptureUpdates;
	}

	public boolean isDeleteCaptured()
	{
		return m_bCaptureDeletes;
	}

	public void setIncludedUsers(String userArray[])
	{
		m_bIncludeUsers = true;
		// Stores the caller's array reference itself, so later changes to that array are seen
		// here.
		m_saUsers = userArray;
	}

	public void setExcludedUsers(String userArray[])
	{
		m_bExcludeUsers = true;
		m_saUsers = userArray;
	}

	public boolean hasUserList()
	{
		return (m_bIncludeUsers || m_bExcludeUsers) ? true : false;
	}

	/**
	 * Returns null unless an include list was set, so null means there is no include filter rather
	 * than an empty one.
	 */
	public String[] getIncludedUsers()
	{
		if ( m_bIncludeUsers)
			return m_saUsers;
		else
			return null;
	}

	public String[] getExcludedUsers()
	{
		if ( m_bExcludeUsers)
			return m_saUsers;
		else
			return null;
	}

	// Externalizable interface methods to write the user info
	@Override
	public void writeExternal(ObjectOutput writeOut)
		throws IOException
	{
		// Write object members to output stream
		writeOut.writeBoolean(m_bCaptureInserts);
		writeOut.writeBoolean(m_bCaptureUpdates);
		writeOut.writeBoolean(m_bCaptureDeletes);
		// The exclude flag is written before the include flag; readExternal reads them in this
		// same order.
		writeOut.writeBoolean(m_bExcludeUsers);
		writeOut.writeBoolean(m_bIncludeUsers);
		writeOut.writeObject(m_saUsers);
	}

	@Override
	public void readExternal(ObjectInput readIn)
		throws IOException, ClassNotFoundException
	{
		// Read object members from input stream
		m_bCaptureInserts = readIn.readBoolean();
		m_bCaptureUpdates = readIn.readBoolean();
		m_bCaptureDeletes = readIn.readBoolean();
		m_bExcludeUsers = readIn.readBoolean();
		m_bIncludeUsers = readIn.readBoolean();
		m_saUsers = (String[])readIn.readObject();
	}

	@Override
	public String toString()
	{
		StringBuffer sbDisplay = new StringBuffer(512);
		sbDisplay.append("\n ChangeCaptureParams: ");
		sbDisplay.append(" Insert: " + ( m_bCaptureInserts ? "true" : "false"));
		sbDisplay.append(" Update: " + ( m_bCaptureUpdates ? "true" : "false"));
		sbDisplay.append(" Delete: " + ( m_bCaptureDeletes ? "true" : "false"));

		sbDisplay.append("\n\t User List type:");
		// Exclude is tested before include when choosing the label; the user names are then
		// appended, each with a leading space.
		if ( !m_bExcludeUsers && !m_bIncludeUsers)
		{
			sbDisplay.append("Capture all changes");
		}
		else if ( m_bExcludeUsers)
		{
			sbDisplay.append("exclude changes made by ");
		}
		else if ( m_bIncludeUsers)
		{
			sbDisplay.append("include changes made by ");
		}

		if ( hasUserList())
		{
			for ( int ni = 0; ni < m_saUsers.length; ni++)
			{
				sbDisplay.append(" "+m_saUsers[ni]);
			}
		}

		return sbDisplay.toString();
	}
}
