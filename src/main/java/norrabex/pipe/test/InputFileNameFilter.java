/*
 * Accepts file names of exactly the form "<prefix>.<positive int>". For example, with prefix
 * "Packet", "Packet.3" is accepted, while "Packet.0", "Packet.eof" and "Packet.3.bak" are
 * rejected.
 */
package norrabex.pipe.test;

import java.io.File;
import java.io.FilenameFilter;
import java.util.StringTokenizer;

class InputFileNameFilter implements FilenameFilter
{
    String m_sFileName = null;
    
    InputFileNameFilter (String sFileNameBeginning)
    {
        m_sFileName = sFileNameBeginning;
    }
    
    public boolean accept (File dir, String sName)
    {
        boolean bReturn = false;
        // StringTokenizer skips empty tokens, so "Packet..3" also yields two tokens and is
        // accepted.
        StringTokenizer stTokens = new StringTokenizer (sName, ".");
        if (stTokens.countTokens () == 2) 
        {
            String sFileName = stTokens.nextToken ();
            String sExt      = stTokens.nextToken ();
            if (m_sFileName.equals (sFileName))
            {
                try
                {
                    // An extension beyond the int range throws NumberFormatException and is
                    // rejected.
                    int nExt = Integer.parseInt (sExt);
                    if (nExt > 0) bReturn = true;
                }
                catch (NumberFormatException e) {};
            }
        }
        
        return bReturn;
    }
}
