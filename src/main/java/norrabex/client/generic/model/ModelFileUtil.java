/*
 * Splits a model file reference (a URL or path) into prefix, model name, revision type, revision
 * number and suffix, or builds one from those parts. It keeps a single string plus boundary
 * offsets into that string. The getters cut substrings at those offsets. setType and setVersion
 * rewrite the string and shift the later offsets by the change in length. getAsFileName and
 * getAsDisplay decode %XX escapes in the text they return.
 */
package norrabex.client.generic.model;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import norrabex.util.REUtil;
import norrabex.util.regex.RE;
import norrabex.util.regex.REProgram;

public class ModelFileUtil implements Serializable
{
	/**
	 * This Reg-Ex will help identifing the model file names.
	 * The Reg-Ex definition is [prefix/]<modelname>-revisiontype[revisionnumber][.xml]
	 * where the [revisionnumber] part is optional, e.g.
	 *  E3TEST1-dataflow
	 *  E3TEST1-dataflow[21]
	 *  
	 * Revisiontype can be network or dataflow.
	 * The brackets around the revision number may be URL-encoded (%5B and %5D)
	 * and a trailing .xml extension is removed from the model file name.
	 */
	private static final REProgram REGEX_MODELFILE = REUtil.makeRE("^(?:\\w+\\:[\\/\\\\]+)?(?:[^\\/\\\\]*[\\/\\\\])*([^\\/\\\\]+?)(?:\\-(network|dataflow))(?:(?:\\[|(?:\\%5[Bb]))(\\d+)(?:\\]|(?:\\%5[Dd])))?(?:\\.xml)?$");

	
	private static final long serialVersionUID = -283506986115453365L;
	
	/**
	 * Full reference text; every offset field indexes into this string.
	 */
	private String mOriginal;
	
	/**
	 * End of the prefix, which is also where the model name starts; 0 means there is no prefix.
	 */
	private int mPrefixEnd;
	private int mModelNameEnd;
	/**
	 * The type offsets exclude the '-' separator; start equals end when there is no type.
	 */
	private int mTypeStart;
	private int mTypeEnd;
	/**
	 * The version offsets cover only the digits, not the '[' ']' or %5B %5D around them; start
	 * equals end when there is no version.
	 */
	private int mVersionStart;
	private int mVersionEnd;

	/**
	 * Appends each non-null part and records the buffer length after each one. For example
	 * ("dir/","E3TEST1","dataflow",21,".xml") gives "dir/E3TEST1-dataflow[21].xml" with prefix end
	 * 4, name end 11, type 12..20 and version 21..23; a negative version writes no brackets.
	 */
	public ModelFileUtil(String aPrefix, String aModelName, String aType, int aVersion, String aSuffix)
	{
		StringBuffer buf = new StringBuffer();
		
		if (aPrefix != null)
		{
			buf.append(aPrefix);
		}
		mPrefixEnd = buf.length();
		
		if (aModelName != null)
		{
			buf.append(aModelName);
		}
		mModelNameEnd = buf.length();
		
		// The '-' is written before mTypeStart is recorded so the type span excludes it; setType
		// relies on this when it steps back one character to remove the separator.
		if (aType != null)
		{
			buf.append("-");
		}
		mTypeStart = buf.length();
		if (aType != null)
		{
			buf.append(aType);
		}
		mTypeEnd = buf.length();
		
		if (aVersion >= 0)
		{
			buf.append("[");
		}
		mVersionStart = buf.length();
		if (aVersion >= 0)
		{
			buf.append(aVersion);
		}
		mVersionEnd = buf.length();
		if (aVersion >= 0)
		{
			buf.append("]");
		}
		if (aSuffix != null)
		{
			buf.append(aSuffix);
		}
		
		mOriginal = buf.toString();
	}
	// copy constructor
	public ModelFileUtil(ModelFileUtil aOther)
	{
		mOriginal = aOther.mOriginal;
		mPrefixEnd = aOther.mPrefixEnd;
		mModelNameEnd = aOther.mModelNameEnd;
		mTypeStart = aOther.mTypeStart;
		mTypeEnd = aOther.mTypeEnd;
		mVersionStart = aOther.mVersionStart;
		mVersionEnd = aOther.mVersionEnd;
	}
	// string constructor
	public ModelFileUtil(String aUrl) throws MalformedURLException
	{
		// Group 1 of the pattern is the model name, group 2 the type and group 3 the revision
		// digits; everything before group 1 counts as the prefix.
		RE re = new RE(REGEX_MODELFILE);
		re.setMatchFlags(1);
		if (!re.match(aUrl))
		{
			throw new MalformedURLException(aUrl);
		}
		
		mPrefixEnd = re.getParenStart(1);
		if (mPrefixEnd < 0) { mPrefixEnd = 0; }
		
		mModelNameEnd = re.getParenEnd(1);
		
		mTypeStart = re.getParenStart(2);
		// Unset groups are collapsed onto the previous boundary, so the getters see start == end
		// and return null or -1.
		if (mTypeStart < 0) { mTypeStart = mModelNameEnd; }
		mTypeEnd = re.getParenEnd(2);
		if (mTypeEnd < 0) { mTypeEnd = mTypeStart; }
		
		mVersionStart = re.getParenStart(3);
		if (mVersionStart < 0) { mVersionStart = mTypeEnd; }
		// mVersionEnd points at the ']' or '%' that closes the number; setVersion checks that
		// character to decide how much to cut.
		mVersionEnd = re.getParenEnd(3);
		if (mVersionEnd < 0) { mVersionEnd = mVersionStart; }
		
		mOriginal = aUrl;
	}
	public String getPrefix()
	{
		// Returns null rather than "" when the prefix is empty.
		return (mPrefixEnd > 0 ? mOriginal.substring(0, mPrefixEnd) : null);
	}
	public String getModelName()
	{
		return mOriginal.substring(mPrefixEnd, mModelNameEnd);
	}
	public String getType()
	{
		return (mTypeStart < mTypeEnd ? mOriginal.substring(mTypeStart, mTypeEnd) : null);
	}
	public int getVersion()
	{
		return (mVersionStart < mVersionEnd ? Integer.parseInt(mOriginal.substring(mVersionStart, mVersionEnd)) : -1);
	}
	public String getSuffix()
	{
		// Returns everything from mVersionEnd on, so a closing bracket is part of the result:
		// "E3TEST1-dataflow[21].xml" gives "].xml". Returns null when nothing follows.
		return (mVersionEnd < mOriginal.length() ? mOriginal.substring(mVersionEnd) : null);
	}

	/**
	 * Replaces the type span and then shifts the offsets. dBefore moves the type start, dLength is
	 * the net change of the type span, and dAfter is the extra shift applied to the version
	 * offsets. Removing the type from "E3TEST1-dataflow[21]" (type 8..16) cuts 7..16 to give
	 * "E3TEST1[21]". That leaves type 7..7 and moves the version from 17..19 to 8..10.
	 */
	public ModelFileUtil setType(String aType)
	{
		StringBuffer buf = new StringBuffer(mOriginal);
		
		int start = mTypeStart;
		int end = mTypeEnd;
		int dBefore = 0;
		int dLength = 0;
		int dAfter = 0;
		// check for existing type definition
		if (start < end && aType == null)
		{
			// cut out type specification
			start--;
			dBefore--;
			dLength++;
			dAfter--;
		}
		String replacement = "";
		if (aType != null)
		{
			if (start < end)
			{
				// overwrite existing type
				replacement = aType;
			}
			else
			{
				// append type
				replacement = "-" + aType;
				// Appending "-network" to "E3TEST1" at 7..7 gives a type span of 8..15 and shifts
				// the version offsets by 8.
				dBefore++;
				dLength--;
				dAfter++;
			}
		}
		buf.replace(start, end, replacement);
		mOriginal = buf.toString();
		dLength += replacement.length() - end + start;
		mTypeStart += dBefore;
		mTypeEnd += dBefore + dLength;
		mVersionStart += dLength + dAfter;
		mVersionEnd += dLength + dAfter;
		return this;
	}
	
	/**
	 * Overwriting replaces only the digits and keeps the brackets. Removing the version widens the
	 * cut to the brackets, 1 character each for [ ] or 3 each for %5B %5D. For example
	 * "E3TEST1-dataflow[21].xml" cuts 16..20 to give "E3TEST1-dataflow.xml" with version 16..16.
	 * Appending 5 to "E3TEST1-dataflow" inserts "[5]" and sets the version to 17..18. Only the
	 * version offsets change.
	 */
	public ModelFileUtil setVersion(int aVersion)
	{
		StringBuffer buf = new StringBuffer(mOriginal);
		
		int start = mVersionStart;
		int end = mVersionEnd;
		int dBefore = 0;
		int dLength = 0;
		int dAfter = 0;
		// check for existing version definition
		if (start < end && aVersion < 0)
		{
			// cut out version specification
			if (buf.charAt(end) == '%')
			{
				start -= 3;
				end += 3;
				dBefore -= 3;
				dLength += 6;
				dAfter -= 6;
			}
			else if (buf.charAt(end) == ']')
			{
				start--;
				end++;
				dBefore--;
				dLength += 2;
				dAfter -= 2;
			}
		}
		String replacement = "";
		if (aVersion >= 0)
		{
			if (start < end)
			{
				// overwrite existing version
				replacement = "" + aVersion;
			}
			else
			{
				// append version
				replacement = "[" + aVersion + "]";
				dBefore++;
				dLength -= 2;
				dAfter++;
			}
		}
		buf.replace(start, end, replacement);
		mOriginal = buf.toString();
		dLength += replacement.length() - end + start;
		mVersionStart += dBefore;
		mVersionEnd += dBefore + dLength;
		
		return this;
	}
	
	public URL getAsHttpUrl() throws MalformedURLException
	{
		// Uses the whole stored text, so a reference without a protocol makes java.net.URL throw.
		return new URL(mOriginal);
	}
	
	public String getAsFileName()
	{
		// Drops the prefix and decodes escapes, e.g. "E3TEST1-dataflow%5B21%5D.xml" becomes
		// "E3TEST1-dataflow[21].xml".
		return unescape(mOriginal.substring(mPrefixEnd));
	}
	
	public String getAsDisplay()
	{
		// Shows only the model name and, for a non-negative version, " [n]"; the type and suffix
		// are left out.
		StringBuffer buf = new StringBuffer();
		buf.append(getModelName());
		
		int version = getVersion();
		if (version >= 0)
		{
			buf.append(" [");
			buf.append(version);
			buf.append(']');
		}
		
		unescape(buf);
		
		return buf.toString();
	}
	
	@Override
	public String toString()
	{
		return mOriginal;
	}
	
	/**
	 * Replaces '%' plus two hex characters with the decoded character. Scanning continues after
	 * the inserted character, so the result is not decoded a second time. A '%' with fewer than
	 * two characters after it is kept as is, and non-hex digits make Integer.parseInt throw.
	 */
	private static StringBuffer unescape(StringBuffer buf)
	{
	    for (int i = 0; i < buf.length(); i++)
	    {
	        if (buf.charAt(i) == '%' && i + 2 < buf.length())
	        {
	            char c = (char)Integer.parseInt(buf.substring(i + 1, i + 3), 16);
	            buf.replace(i, i + 3, "" + c);
	        }
	    }
	    
	    return buf;
	}
	private static String unescape(String s)
	{
	    return unescape(new StringBuffer(s)).toString();
	}
}
