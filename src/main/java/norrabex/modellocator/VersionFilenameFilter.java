package norrabex.modellocator;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A version filename filter that accepts filenames which start with
 * a given prefix and contain a bracketed part.
 */
public class VersionFilenameFilter implements FilenameFilter
{
    /**
     * Prefix that versioned filename require.
     */
    private final String m_sPrefix;

    /**
     * Construct a filename filter for a specifed prefix.
     * @param sPrefix prefix for versioned files
     */
    public VersionFilenameFilter(final String sPrefix)
    {
        m_sPrefix = sPrefix;
    }

    /**
     * Verify that version filenames have the required prefix followed
     * somewhere by a "[" and a later "]".
     * @param dir IO file
     * @param sName name of file to be evaluated
     * @return true if and only if sName is a version filename
     */
    @Override
    public boolean accept(final File dir, final String sName)
    {
        // The directory argument is ignored; the decision rests on the name alone.
        if (!sName.startsWith(m_sPrefix))
        {
            return false;
        }
        else
        {
            // Make sure that the filename has an opening bracket
            // followed by a closing bracket.
            final int nOpen = sName.indexOf("[");
            // Only the first "[" and first "]" are compared. With prefix "m", "m[2].xml" is
            // accepted but "m]x[2]" is rejected because its first "]" precedes the "[".
            final int nClose = sName.indexOf("]");
            if (nOpen != -1 && nClose > nOpen)
            {
                return true;
            }
        }
        return false;
    }
}
