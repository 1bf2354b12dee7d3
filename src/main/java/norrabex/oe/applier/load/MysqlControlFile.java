/*
 * Manages the files behind one MySQL bulk load of a table segment: a data file written through a
 * row writer, and a script holding a LOAD DATA LOCAL INFILE statement that points at that file.
 * initializeLoadTable builds the instance, attaches one control field per column and opens the
 * data file. All file names share the request name and the server, table and segment numbers, so
 * deleteFiles can find the data and script files again. The delimiter and enclosure setters must
 * run before createControlFile, which writes both values into the script as given. The open
 * streams and the message arguments live in instance fields, so each instance serves one load.
 */
package norrabex.oe.applier.load;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Globals;

public class MysqlControlFile
{
    private final static OmniMessages omniMessages =
    	  MessageLoader.getInstance().getOmniMessages();

    public final static OmniLogger LOG = OmniLogger.getOmniLogger(MysqlControlFile.class);
    /**
     * Reused argument buffer for log messages; each call fills only the slots its message reads.
     */
    private Object[] m_msgArgs = new Object[ 5 ];
    
    private static final String FILE_PREFIX = "mysqlload_";
    /**
     * Set in the constructor from the prefix and the request name; every file name starts with it.
     */
    private String FILE_ROOT_NAME = null;

    private File m_fileOutput                  = null;
    private BufferedOutputStream m_outputStream= null;
    /**
     * Buffer size, in bytes, for the data file stream.
     */
    private final int m_nDataBufferSize        = 128000;
    private FileRowWriter m_rowWriter          = null;
    private UserTable m_refTable                 = null;
    private String m_sTableName                  = null;    // Saved name of the table being loaded 
    private int m_nServerNum                     = 0;
    private int m_nTableNum                      = 0;
    private int m_nSegment                       = 0;
    private long m_nRowsNotLoaded                = 0;
    /**
     * Open only between openControlFile and closeControlFile inside createControlFile.
     */
    private FileOutputStream m_controlStream     = null;    // file for control stream
    private MysqlControlField[] m_arrControlFields = null;
    private boolean m_bLoadError                 = false;
    /**
     * Null until setFieldDelimiter runs; createControlFile concatenates it, so without that call
     * the script contains the word null.
     */
    private String  m_sFieldDelimiter            = null;
    private final String DEFAULT_DELIMITER       = ",";
    private String m_sFieldEnclosureChar         = null;
    /**
     * Written into the script's escaped by clause.
     */
    private char m_cEscapeChar		     = '`';
    private final String DEFAULT_ENCLOSURE_CHR   = "\"";
    private OmniServer      m_Server             = null;
    private static final boolean   m_bDumpFmt    = true;
    private MysqlLoadExecutionPlan m_execPlan    = null;

    void setFieldDelimiter( String d ){ m_sFieldDelimiter = d;}
    void setFieldEnclosureChar( String d ){ m_sFieldEnclosureChar = d;}


    private int m_nServerId = 0;

   /**
    * factory method which establishes the control file and loader fields, as
    * well as opening the data file (this is regardless of whether or not it's
    * used).
    * @return the control file, or null if the data file could not be opened
    */
    static MysqlControlFile initializeLoadTable( OmniServer targetServer, String requestName, int requestNo, 
    		UserTable userTable, int tableNum, int segmentNum)
   {
       userTable.getFullyQualifiedTablename();

      MysqlControlFile controlFile = MysqlControlFile.allocateControlFile( requestName, requestNo, userTable, tableNum, segmentNum, targetServer );
      // Fields follow the table's column ordinals; they must be set before createControlFile,
      // whose column list reads them.
      MysqlControlField[] arrControlFields = MysqlControlField.constructLoaderFields( controlFile, userTable );
      controlFile.setControlFields( arrControlFields );
      controlFile.setTargetServer( targetServer );

      // openDataFile reports an open failure by throwing ApplierRuntimeException.
      if( !controlFile.openDataFile())
      {
         return( null );
      }

      return( controlFile );
   } // end factory method initializeLoadTable

   
   /**
    * factory method which allocates a single control file
    */
   private static MysqlControlFile allocateControlFile( String requestName, int requestNo, UserTable table, int tableNum, int segmentNum, OmniServer server )
   {
      table.getFullyQualifiedTablename();

      MysqlControlFile controlFile = new MysqlControlFile( requestName, requestNo, table, tableNum , segmentNum, server );

      return( controlFile );
   }
   
   
   void setTargetServer( OmniServer server )
   {
      // The same id the constructor stored as m_nServerNum.
      m_nServerId  = server.getServerId();
   }


   MysqlControlField getControlField( int num )
   {
      // Zero-based: field 0 belongs to the column with ordinal 1.
      return( m_arrControlFields[ num ]);
   }


   void setControlFields( MysqlControlField[] fields )
   {
      m_arrControlFields = fields;
   }


   String getDataFileName()
   {
      // For example, server 3, table 7 and segment 0 give FILE_ROOT_NAME + "_3_7_0.dat"; the .ctl,
      // .fmt and .log names differ only in their extension.
      return( FILE_ROOT_NAME + "_" + m_nServerNum + "_" + m_nTableNum + "_" + m_nSegment + ".dat" );
   }

   String getControlFileName()
   {
      return( FILE_ROOT_NAME + "_" + m_nServerNum + "_" + m_nTableNum + "_" + m_nSegment + ".ctl" );
   }

   String getFormatFileName()
   {
      return( FILE_ROOT_NAME + "_" + m_nServerNum + "_" + m_nTableNum + "_" + m_nSegment + ".fmt" );
   }

   String getLogFileName()
   {
      return( FILE_ROOT_NAME + "_" + m_nServerNum + "_" + m_nTableNum + "_" + m_nSegment + ".log" );
   }



   FileRowWriter getRowWriter()
   {
      return( m_rowWriter );
   }

   String getFieldDelimiter()
   {
      return( m_sFieldDelimiter );
   }

   /**
    * constructor for the control file
    */
   private MysqlControlFile( String requestName, int requestNo, UserTable table, int tableNum, int segmentNum, OmniServer server )
   {
      m_sTableName = table.getFullyQualifiedTablename();
      m_refTable = table;
      m_nServerNum = server.getServerId();
      m_nTableNum = tableNum;
      m_nSegment = segmentNum;
      m_Server = server;
      // The request name passes through Globals.cleanseName before it appears in any file name.
      FILE_ROOT_NAME = FILE_PREFIX + Globals.cleanseName( requestName );
   }


   /**
    * writes the LOAD DATA LOCAL INFILE script for the data file
    */
   boolean createControlFile( UserTable table )
   {
      boolean bOK = true;
      String encoding = "UTF-16LE";

      // The data file is opened by a relative name, so it lands in the working directory; the
      // script names it by that directory's absolute path. Backslashes become forward slashes
      // inside the quoted name.
      String path = System.getProperty("user.dir");
      // prepare user-friendly text
      String modifiedPath = path.replace( '\\', '/' );

      if (LOG.isDebugEnabled())
      {
         m_msgArgs[ 0 ] = getControlFileName();
         m_msgArgs[ 1 ] = path;
         m_msgArgs[ 2 ] = table.getFullyQualifiedTablename();

         LOG.logInfo(omniMessages.msldCreatingControlFile(m_msgArgs));
      }

      // Relative name, so the script is created in the working directory next to the data file.
      File fileControl = new File( getControlFileName());

      if (openControlFile( fileControl ) == false)
      {
         return( false );
      }

      // The statement spans several lines and ends with ");" after the column list. Its clauses
      // come in the order MySQL's LOAD DATA syntax requires: character set, field terminator,
      // enclosure, escape, then the columns.
      StringBuffer line = new StringBuffer( "LOAD DATA LOCAL INFILE " ); 
      line.append( "'" + modifiedPath + "/" + getDataFileName() + "'" );
      line.append( " INTO TABLE " + m_sTableName );    // This is fully qualified

      LOG.logInfo("Writing script line:" + line.toString());

      bOK = writeControlFileNL( line.toString() );

      // writeControlFile has already logged any write error; this only reports false.
      if (bOK == false)
      {
         return( false );
      }

	     /* 1 WRITE the character set record */
	     line = new StringBuffer( "CHARACTER SET utf8mb4" );
	     LOG.logInfo("Writing control record:" + line.toString());	  
	     bOK = writeControlFileNL( line.toString() );
	
	     if (bOK == false)
	     {
	        return( false );
	     }
	     
	     /* 2 WRITE the field terminator record */
	     line = new StringBuffer( "fields terminated by '" + m_sFieldDelimiter +"'"); 
	     LOG.logInfo("Writing control record:" + line.toString());	  
	     bOK = writeControlFileNL( line.toString() );

	     if (bOK == false)
	     {
	        return( false );
	     }
	     
	     /* 3 WRITE the Field m_sFieldEnclosureChar NL record */
	     line = new StringBuffer( "optionally enclosed by '" + m_sFieldEnclosureChar + "'" );
	     LOG.logInfo("Writing control record:" + line.toString());	  
	     bOK = writeControlFileNL( line.toString() );

	     if (bOK == false)
	     {
	        return( false );
	     }
	     
	     /* 4 WRITE the Escape Character /NL record m_cEscapeChar */
	     line = new StringBuffer( "escaped by '" + m_cEscapeChar + "'" );
	     LOG.logInfo("Writing control record:" + line.toString());	  
	     bOK = writeControlFileNL( line.toString() );

	     if (bOK == false)
	     {
	        return( false );
	     }

	     /* 5 WRITE the Field Name /NL record */
	     line = new StringBuffer( "(" );
	     // Lists every field in array order, which is column ordinal order, so each data row's
	     // fields must follow that order.
	     line.append(getColumnList() + ");" );
	     bOK = writeControlFileNL( line.toString() );

	     if (bOK == false)
	     {
	        return( false );
	     }

	     /* 6 WRITE the errors count /NL record */
	     line = new StringBuffer( "SHOW COUNT(*) ERRORS;" );
	     // These four statements, run after the load, report the error and warning counts and
	     // their details.
	     bOK = writeControlFileNL( line.toString() );

	     if (bOK == false)
	     {
	        return( false );
	     }
	     
	     /* 7 WRITE the warnings count /NL record */
	     line = new StringBuffer( "SHOW COUNT(*) WARNINGS;" );
	     bOK = writeControlFileNL( line.toString() );

	     if (bOK == false)
	     {
	        return( false );
	     }
	     
	     /* 8 WRITE the error records /NL record */
	     line = new StringBuffer( "SHOW ERRORS;" );
	     bOK = writeControlFileNL( line.toString() );

	     if (bOK == false)
	     {
	        return( false );
	     }
	     
	     /* 9 WRITE the warning records /NL record */
	     line = new StringBuffer( "SHOW WARNINGS;" );
	     bOK = writeControlFileNL( line.toString() );

	     if (bOK == false)
	     {
	        return( false );
	     }

  
      closeControlFile();

      if (LOG.isDebugEnabled())
      {
         m_msgArgs[ 0 ] = getControlFileName();
         LOG.logInfo(omniMessages.msldCreatedControlFile(m_msgArgs));
      }

      return( true );
   }

   
   /**
    * The cast throws ClassCastException for any other plan type.
    */
   void setExecutionPlan( LoadExecutionPlan ep )
   {
      m_execPlan = (MysqlLoadExecutionPlan)ep;
   }


   MysqlLoadExecutionPlan getExecutionPlan()
   {
      return( m_execPlan );
   }


   UserTable getTable()
   {
      return( m_refTable );
   }

   void setRowsNotLoaded( long rows )
   {
      m_nRowsNotLoaded = rows;
   }


   long getRowsNotLoaded()
   {
      return( m_nRowsNotLoaded );
   }
   

   //----------------------------------------
   // CONTROL FILE METHODS
   //----------------------------------------
   /**
    * method opens the control file output stream if not already open
    * @param fileObject - input reference to a newly created file object
    */
   private boolean openControlFile( File fileObject )
   {
      boolean rc = true;

      try
      {
         // Opens only when no stream is held; FileOutputStream replaces the contents of an
         // existing file.
         if (m_controlStream == null)
         {
            m_controlStream = new FileOutputStream( fileObject );
            LOG.logDebug("Load file (" + fileObject.getName() +
                  ") opened successfully.");
         }
      }
      catch (IOException except)
      {
         // A FileNotFoundException from the stream constructor is an IOException and lands here.
         rc                = false;
         m_msgArgs[ 0 ]      = fileObject.getName();
         m_msgArgs[ 1 ]      = except.toString();

         LOG.logError(omniMessages.msldOpenFileError(m_msgArgs));
      }

      return( rc );
   } // end openControlFile


   /**
    * method closes the control file
    */
   private void closeControlFile()
   {
      try
      {
         LOG.logDebug("Closing load control file.");

         m_controlStream.flush();
         m_controlStream.close();
      }
      catch (IOException except)
      {
          m_msgArgs[ 0 ] = except.toString();

          LOG.logError(omniMessages.msldCloseFileError(m_msgArgs));

      }
      finally
      {
         // Cleared even after a failed close, so the next openControlFile starts a fresh stream.
         m_controlStream = null;
      }
   }


   /**
    * method writes the data to the control file
    * @param data - byte array being written
    */
   private boolean writeControlFile( byte[] data )
   {
      boolean bOK = true;

      try
      {
         // Needs a stream from openControlFile; without one this throws NullPointerException.
         m_controlStream.write( data, 0, data.length );
      }
      catch (IOException except)
      {
         bOK                 = false;
         m_msgArgs[ 0 ]      = except.toString();

         LOG.logError(omniMessages.msldControlFileError(m_msgArgs));

      }

      return( bOK );
   }


   /**
    * method writes the text to the control file with a line feed added
    * to the end.
    * @param sText - <code>String</code> character data
    */
   private boolean writeControlFileNL( String sText )
   {
      boolean bItFits = true;

      // A null text is only logged; the concatenation below then writes it as "null".
      if (sText == null)
      {
         LOG.logInfo(" text was null when creating LOAD DATA INFILE script ");
      }

      String sTextWithNL = sText + "\n";
      // getBytes uses the platform default charset.
      bItFits = writeControlFile( sTextWithNL.getBytes());

      return( bItFits );
   }

   
   //----------------------------------------
   // DATA FILE METHODS
   //----------------------------------------
   /**
    * method opens the loader data file for writing
    * @return - <code>boolean</code> true if successfully opened
    */
   private boolean openDataFile()
   {
      boolean bOK = true;

      try
      {
         // A second call while the file is open does nothing and returns true.
         if (m_outputStream == null)
         {
            // Build a new file along with the buffered output stream
            m_fileOutput = new File( getDataFileName());

            m_outputStream =
               new BufferedOutputStream( new FileOutputStream( m_fileOutput ),
                                                               m_nDataBufferSize );
            // Rows reach the buffered file stream through AsyncByteOutput with UTF-8 as the named
            // encoding, in line with the script's utf8mb4 character set.
            m_rowWriter = new MysqlFileRowWriter( new AsyncByteOutput( m_outputStream, "UTF-8"));

            m_msgArgs[ 0 ] = getDataFileName();
            m_msgArgs[ 1 ] = m_sTableName;

            LOG.logInfo(omniMessages.msldOpenDataFile(m_msgArgs));
         }
      }
      catch (IOException except)
      {
         bOK             = false;
         m_msgArgs[ 0 ]  = getDataFileName();
         m_msgArgs[ 1 ]  = except.getMessage();

         LOG.logError(omniMessages.msldOpenDataError(m_msgArgs));
         
         // The failure is both logged and raised as an ApplierRuntimeException.
         throw new ApplierRuntimeException( "Data file error - " + except.getMessage());
      }

      return( bOK );
   } // end openDataFile


   /**
    * method closes the file buffer
    */
   void closeDataFile()
   {
      // Returns early when the data file was never opened or has already been closed, so repeated
      // calls do nothing.
      if (m_outputStream == null)
      {
         return;
      }

      // Holds the close failure so it can be rethrown after the fields are cleared.
      Exception closeError = null;
      try
      {
         m_rowWriter.close();

         m_msgArgs[ 0 ] = getDataFileName();

         LOG.logInfo(omniMessages.msldCloseDataFile(m_msgArgs));
      }
      catch (Exception except)
      {
         m_msgArgs[ 0 ] = getDataFileName();
         m_msgArgs[ 1 ] = except.toString();

         LOG.logError(omniMessages.msldCloseDataError(m_msgArgs));
         closeError = except;
      }

      // These are cleared even if closing failed, so the writer is never used after a close
      // attempt. A failed close is then thrown, so the short data file is not loaded.
      m_outputStream = null;
      m_rowWriter = null;
      if (closeError != null)
         throw new ApplierRuntimeException( "Data file error - " + closeError.getMessage());
   } // end closeDataFile


   void setLoadError( boolean err )
   {
      m_bLoadError = err;
   }

   boolean ifLoadError()
   {
      return( m_bLoadError );
   }


   private String getColumnList()
   {
      StringBuffer clist = new StringBuffer();

      // For example, fields id and name give `id`,`name`; the backticks let reserved words and
      // names with spaces serve as column names.
      for (int ii=0; ii<m_arrControlFields.length; ii++)
      {
         if (ii > 0)
         {
            clist.append( "," );
         }

         MysqlControlField column = m_arrControlFields[ ii ];
         clist.append( '`' );
         clist.append( column.getColName());
         clist.append( '`' );
      }

      return( clist.toString());
   }   
   
   
   void deleteFiles()
   {
      deleteDataFile();
      deleteCtlFile( this.getControlFileName() );
   }

   private void deleteDataFile()
   {
      // Null when openDataFile never ran or the file was already deleted, so a second call does
      // nothing.
      if (m_fileOutput == null)
      {
         return;
      }

      String fileName = this.getDataFileName();

      boolean bOK = true;
      // File.delete returns false, rather than throwing, when the file is missing or cannot be
      // removed.
      bOK = m_fileOutput.delete();

      if (bOK)
      {
         if (LOG.isDebugEnabled())
         {
            m_msgArgs[0] = fileName;

            LOG.logInfo(omniMessages.msldDeleteDataFile(m_msgArgs));
         }
      }
      else
      {
         m_msgArgs[0] = fileName;

         LOG.logWarning(omniMessages.msldDeleteDataFileFailed(m_msgArgs));
      }

      // Cleared even after a failed delete, so a later call does not retry.
      m_fileOutput = null;
   }


   private void deleteCtlFile( String fileName )
   {
      // The name is rebuilt from the same parts, so deletion is tried whether or not
      // createControlFile ran; a missing file only produces the warning.
      File   aFile = new File( fileName );
      boolean   bOK = false;

      bOK = aFile.delete();

      if (bOK)
      {
         if (LOG.isDebugEnabled())
         {
            m_msgArgs[0] = fileName;

            LOG.logInfo(omniMessages.msldFileDeleted(m_msgArgs));
         }
      }
      else
      {
         m_msgArgs[0] = fileName;

         LOG.logWarning(omniMessages.msldFileAlreadyDeleted(m_msgArgs));
      }

      aFile = null;
   }
}
