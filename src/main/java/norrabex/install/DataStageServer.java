package norrabex.install;

import norrabex.msg.OmniLogger;

public class DataStageServer
  extends DatabaseServer
{


  /**
   * Uninstall the database server from the host
   * 
   * @param installHost
   */
  static void uninstall ( InstallHost installHost )
  {
    FileHandlerIF fileHandler = installHost.getFileHandler();

    LOG.info( "Uninstalling the DataStage Server" );


    // Uninstall only removes the startup script. A failed delete is swallowed, so uninstall never
    // fails.
    try
    {
      String sTgtFile = installHost.getRunLocationName( DSSTARTUPSCRIPT );
      fileHandler.deleteFile( sTgtFile );
    } catch ( InstallException e )
    {
      // failure to remove the script is ignored
    }
  }
  // DATA MEMBERS
  private static final OmniLogger LOG = OmniLogger.getOmniLogger( DataStageServer.class );

  // CONSTANTS
  private static final String DSSTARTUPSCRIPT = "startdsjob.sh";


  // CONSTRUCTORS

  /**
   * @param installHost
   */
  DataStageServer ( InstallHost installHost )
  {
    super( installHost );
    LOG.info( "Creating the DataStage Server" );
  }

  // IMPLEMENTATION

  /**
   * Install the DataStage server script to the host
   * 
   * @throws InstallException
   */
  @Override
  void install ()
    throws InstallException
  {
    FileHandlerIF fileHandler = m_installHost.getFileHandler();

    LOG.info( "Installing the DataStage Server" );

    // This is the same run-location path that uninstall deletes.
    String sTargetFile = m_installHost.getRunLocationName( DSSTARTUPSCRIPT );
    fileHandler.copyBinaryFileToHost( m_installHost.getSrcName( DSSTARTUPSCRIPT ), sTargetFile );

    HostCommandIF commandHandler = m_installHost.getCommandHandler();
    // The script must be made executable after the copy. The command result is only logged, not
    // checked. chmod assumes a Unix-like host.
    commandHandler.runCommand( "chmod +x " + sTargetFile );
    LOG.info( "Command result: " + commandHandler.getMessages() );
  }

  /**
   * Verifies the install. There is nothing to check, so it always succeeds.
   */
  @Override
  boolean verify ()
  {
    // Nothing is checked, so this always returns true.
    return true;
  }


} // end class DataStageServer
