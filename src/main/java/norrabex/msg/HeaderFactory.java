/*
 * Builds a multi-line text block framed by dashed rules, holding the process id from WhoAmI, the
 * replicator version and commit id, the JRE version and the current time, joined with the platform
 * line separator.
 */
package norrabex.msg;

import norrabex.util.WhoAmI;
import norrabex.version.OmniJavaVersions;
import norrabex.version.OmniReplicatorVersion;

import org.apache.logging.log4j.core.util.datetime.FixedDateFormat;

/**
 * Builds the header written at the top of log files.
 */
public class HeaderFactory
{
    /**
     * The platform separator is used so the header's line ends match the rest of a locally written
     * file.
     */
    private static final String NL = System.getProperty( "line.separator" );

    public String getHeader()
    {
        StringBuffer buf = new StringBuffer();

        buf.append( "--------------------------------------------------------------------------------" );
        buf.append( NL );
        buf.append( "Who: \"" );
        buf.append( WhoAmI.getId() );
        buf.append( "\"" );
        buf.append(NL);
        buf.append( "Version: " );
        buf.append( OmniReplicatorVersion.getString() );
        buf.append( "Commit-Hash: " );
        buf.append( OmniReplicatorVersion.getCommitId() );
        buf.append( NL );
        buf.append( "JRE Version: ") ;
        buf.append( OmniJavaVersions.getJREVersion() );
        buf.append( NL );
        buf.append( "Timestamp: " );
        // The time is read on each call, so every header carries the moment it was built,
        // formatted with log4j's fixed ISO 8601 pattern.
        buf.append( FixedDateFormat.create(FixedDateFormat.FixedFormat.ISO8601).format(System.currentTimeMillis()));
        buf.append( NL );
        buf.append( "--------------------------------------------------------------------------------" );
        buf.append( NL );

        return buf.toString();
    }
}
