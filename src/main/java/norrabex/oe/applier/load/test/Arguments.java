/*
 * Wraps a String array of command-line style arguments with a cursor. rewind() and next() move the
 * cursor, and getArgument, getOption and getValue read the current element, splitting it at its
 * first '=' into an option name and a value. getValue(String) ignores the cursor and scans the
 * whole array. A null array acts as empty.
 */
package norrabex.oe.applier.load.test;

public
class Arguments
{
    private final String m_sArgs[];
    /**
     * Starts at -1, before the first element, so next() must return true before the
     * current-element methods are used.
     */
    private int          m_nCurrentIdx;


    public
    Arguments(
        String sArgs[] )
    {
        m_nCurrentIdx = -1;
        m_sArgs       = sArgs;
    }


    public int
    getCount()
    {
        return (m_sArgs==null) ? 0 : m_sArgs.length;
    }


    public void
    rewind()
    {
        m_nCurrentIdx = -1;
    }


    public boolean
    next()
    {
        if ( m_sArgs == null )
        {
            return false;
        }

        // Advances only while another element exists, so after the last one the index stays put
        // and next() returns false.
        if ( m_nCurrentIdx < m_sArgs.length-1 )
        {
            m_nCurrentIdx++;
            return true;
        }

        return false;
    }


    public void
    setArgument(
        String sArgument 
    )
    {
        if ( (m_sArgs != null) && (m_nCurrentIdx < m_sArgs.length) )
        {
            m_sArgs[ m_nCurrentIdx ] = sArgument;
        }
    }


    public String
    getArgument()
    {
        if ( (m_sArgs != null) && (m_nCurrentIdx < m_sArgs.length) )
        { 
            return m_sArgs[ m_nCurrentIdx ];
        }
        else
        {
            return "";
        }
    }


    public String
    getOption()
    {
        if ( (m_sArgs != null) && (m_nCurrentIdx < m_sArgs.length) )
        {
            String sTemp = m_sArgs[ m_nCurrentIdx ];
            int    nPos  = sTemp.indexOf( "=" );

            if ( nPos >= 0 )
            {
                sTemp = sTemp.substring( 0, nPos );
            }

            return sTemp;
        }
        else
        {
            return "";
        }
    }


    public String
    getValue()
    {
        if ( (m_sArgs != null) && (m_nCurrentIdx < m_sArgs.length) )
        {
            String sTemp = m_sArgs[ m_nCurrentIdx ];
            int    nPos  = sTemp.indexOf( "=" );

            // A trailing '=' yields an empty value: for "mode=", nPos is 4 and length-1 is 4, so
            // "" comes back; "mode=fast" gives "fast".
            sTemp = ( nPos >= 0 && nPos < sTemp.length()-1 ) ? sTemp.substring( nPos+1 ) : "";

            return sTemp;
        }
        else
        {
            return "";
        }
    }


    public String
    getValue(
        String sOption )
    {
        if ( m_sArgs == null )
        {
            return "";
        }

        // Adding '=' makes the prefix match the whole option name, so "port" finds "port=80" but
        // not "portal=1"; the first match wins.
        String sTestStr = sOption + "=";

        for ( int i = 0; i<m_sArgs.length; i++ )
        {
            if ( m_sArgs[ i ].startsWith( sTestStr ) )
            {
                // Find index of '='
                int nPos = m_sArgs[ i ].indexOf( "=" );

                return (nPos < m_sArgs[ i ].length()-1) ? m_sArgs[ i ].substring( nPos+1 ) : "";
            }
        }

        return "";
    }


    @Override
    public String
    toString()
    {
        if ( m_sArgs == null )
        {
            return "No Arguments";
        }

        StringBuffer buffer = new StringBuffer( 128 ); 

        for ( int i = 0; i < m_sArgs.length; i++ )
        {
            // Puts each argument on its own line, indented four spaces, so the result begins with
            // a newline.
            buffer.append( "\n    " + m_sArgs[i] );
        }

        return buffer.toString();
    }

}
