package norrabex.gdbc.sqlexec;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import norrabex.msg.OmniLogger;

/**
 * Reads a directive file one directive at a time and turns each into a Directive, or reports that
 * the file holds only SQL. Parsing is a two-level state machine. m_dirState says which token the
 * directive expects next (FIND_*). m_subState says what the character scan is doing, or which
 * PROCESS_* step handles the isolated token. Scan state is kept in fields so a token, a comment or
 * a line end may be split across buffer reads.
 */
public class SqlDirectives
{
   /**
    * Logger of this class
    */
   private static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlDirectives.class);
   
   SqlFileReader m_rdrInput = null;    // input directive reader
   boolean m_bSqlFileOnly = true;      // flag:  file contains only sql statement

   /**
    * Indexed directly by entry number. Entries stay for the life of this object, so later
    * directives can refer to earlier declarations.
    */
   Directive m_dirConnection[] = new Directive[50];  // array of connection directives
   Directive m_dirStatement[] = new Directive[200];  // array of statement directives
   Directive m_dirTypes[] = new Directive[200];      // array of parameter types directives
   Directive m_dirValues[] = new Directive[200];     // array of parameter values directives
   Directive m_dirParams[] = new Directive[200];     // array of parameters file directives

   int m_nEntryNumber = -1;                // current connection entry number
   int m_nGdbcStatementNumber = -1;        // current statement entry number
   int m_nStatementNumber = -1;            // current statement entry number
   int m_nTypesNumber = -1;                // current sql types entry number
   int m_nNumber = -1;                     // generic numeric value
   boolean m_bPreparedStatement = false;   // current statement prepared flag
   int m_nStatementCommand = -1;           // current statement command
   SqlStmt m_stmtSql = null;               // current sql statement entry
   int[] m_nSqlTypes = null;               // current sql statement types entry
   String[] m_sSqlValues = null;           // current sql statement values
   File m_file = null;                     // current parameters file entry
   String m_sCatalog = null;               // current catalog name
   String m_sSchema = null;                // current schema name
   String m_sTable = null;                 // current table name
   String m_sTableType = null;             // current table type

   int m_dirState = 0;           // new state of parsing operation
   int m_subState = 0;           // parsing state
   int m_charIndex = 0;          // pointer to current char to process
   int m_charCount = 0;          // number of chars read from input file
   /**
    * Kept across getNext calls. After a parsing error, the next call continues from the unread
    * part of this buffer.
    */
   char[] m_chData = new char[1000];  // input file buffer
   StringBuffer m_sbToken = new StringBuffer(25);  // a token found in the input stream
   int m_dirType = 0;            // type of directive
   int m_dirSubtype = 0;         // directive subtype
   int m_typeLastToken = 0;      // process last token type
   int m_typeNextToken = 0;      // process next token type
   SqlParser m_parserSql = null; // sql parser used for sql statement text

   /**
    * Used only in error and debug messages.
    */
   StringBuffer m_sbDirective = new StringBuffer(2056);  // entire input directive parsed so far
   /**
    * Set when a line end was passed at the very end of a buffer, so only the leading line-end
    * characters of the next buffer are skipped.
    */
   boolean m_bFoundEOL = false;           // found end of line characters flag
   boolean m_bParsingQuotedValues = false; // parsing quoted values flag
   /**
    * Stays set across buffer reads while a quoted value is open.
    */
   boolean m_bInsideQuote = false;    // inside quoted value flag

   /**
    * These are not reset in getNext, so a value set by one directive stays in place for later
    * ones.
    */
   String m_sConnectionLabel = null;
   String m_sNonDefaultUserid = null;

   static final int STATE_UNKNOWN = 0;              // unknown state
   static final int FIND_1ST_TOKEN = 1;             // find next token of 1st token
   static final int FIND_DIR_TYPE = 2;              // find next token of directive type
   static final int FIND_DIR_SUBTYPE = 3;           // find next token of subdirective
   static final int FIND_ENTRY_NUMBER = 4;          // find next token of entry number
   static final int FIND_NUMBER = 5;                // find next token of number
   static final int FIND_GDBC_STATEMENT_NUMBER = 6; // find next token of statement entry number
   static final int FIND_STATEMENT_NUMBER = 7;      // find next token of statement entry number
   static final int FIND_PREPARED_TYPE = 8;         // find next token of prepared type
   static final int FIND_SQLSTMT = 9;               // find sql statement text
   static final int FIND_SQLTYPES = 10;             // find list of sql statement types
   static final int FIND_SQLVALUES = 11;            // find list of sql statement values
   static final int FIND_FILENAME = 12;             // find list of parameters filename
   static final int FIND_STATEMENT_COMMAND = 13;    // find next token of statement command
   static final int FIND_TYPES_NUMBER = 14;         // find next token of types number
   static final int FIND_OPTIONAL_TOKENS = 15;      // find last optional tokens of executed statement directive
   static final int FIND_CONNECTION_LABEL = 16;     // find next token of connection label
   static final int FIND_CONNECTION_USERID = 17;    // find next token of connection userid
   static final int FIND_CATALOG_NAME = 18;         // find next token of catalog name
   static final int FIND_SCHEMA_NAME = 19;          // find next token of schema name
   static final int FIND_TABLE_NAME = 20;           // find next token of table name
   static final int FIND_TABLE_TYPE = 21;           // find next token of table type
   static final int FIND_EOD = 22;                  // find end of directive

   /**
    * Lies outside both the FIND_* and PROCESS_* ranges. Setting it ends both parsing loops.
    */
   static final int DIRECTIVE_COMPLETE = 99;        // total directive found

   static final int SEARCHING_FOR_BEGIN_TOKEN = 1;    // searching for beginning token character
   static final int BEGIN_NEW_TOKEN = 2;              // beginning or new token character found
   static final int SEARCHING_FOR_EOL = 3;            // searching for end of comment line
   static final int MIDDLE_OF_EOLS = 4;                // find beginning of next line
   static final int ISOLATE_TOKEN = 5;                // isolating token
   static final int PROCESS_TOKEN = 6;                // process token
   static final int PROCESS_1ST_TOKEN = 7;            // process 1st token
   static final int PROCESS_DIR_TYPE = 8;             // process directive token
   static final int PROCESS_DIR_SUBTYPE = 9;          // process subdirective token
   static final int PROCESS_ENTRY_NUMBER = 10;         // process entry token
   static final int PROCESS_GDBC_STATEMENT_NUMBER = 11;// process statement entry token
   static final int PROCESS_STATEMENT_NUMBER = 12;     // process statement entry token
   static final int PROCESS_NUMBER = 13;               // process number token
   static final int PROCESS_PREPARED_TYPE = 14;       // process prepared type token
   static final int PROCESS_SQLSTMT = 15;             // process sql statement token
   static final int PROCESS_SQLTYPES = 16;            // process sql types token
   static final int PROCESS_SQLVALUES = 17;           // process sql values token
   static final int PROCESS_FILENAME = 18;            // process filename token
   static final int PROCESS_STATEMENT_COMMAND = 19;   // process statement command token
   static final int PROCESS_TYPES_NUMBER = 20;        // process types number token
   static final int PROCESS_CONNECTION_LABEL = 21;    // process connection label token
   static final int PROCESS_CONNECTION_USERID = 22;   // process connection userid token
   static final int PROCESS_CATALOG_NAME = 23;        // process catalog name token
   static final int PROCESS_SCHEMA_NAME = 24;         // process schema name token
   static final int PROCESS_TABLE_NAME = 25;          // process table name token
   static final int PROCESS_TABLE_TYPE = 26;          // process table type token
   static final int PROCESS_OPTIONAL_TOKENS = 27;     // process optional execute tokens
   static final int PROCESS_EOD = 28;                 // process end of directive

   // header identifying a file that contains directives
   static final char[] caDIRECTIVE_FILE_ID = {'#', '!'};
   /**
    * Second part of the header, expected after #! and optional spaces.
    */
   static final char[] caDIRECTIVE_FILE_ID_2 = {'S', 'q', 'l',
                                                'D', 'i', 'r', 'e', 'c', 't', 'i', 'v', 'e',
                                                's'};

   // generic directive statement strings
   static final String PREPARED = "p";             // prepared
   static final String UNPREPARED = "u";           // unprepared
   static final char POUND_COMMENT_CHAR = '#';     // '#' comment character
   static final char EOS_CHARACTER = ';';          // end of statement character
   static final char COMMA_CHARACTER = ',';        // comma character
   static final char QUOTE_CHARACTER = '\'';       // quote character
   static final char BACKSLASH_CHARACTER = '\\';   // backslash character

   public static final int DEFAULT_CONNECTION_ARRAY_SIZE = 50;     // default connection array size
   public static final int DEFAULT_STATEMENT_ARRAY_SIZE = 200;     // default type and value arrays size

   static final int INPUT_BUFFER_SIZE = 1000;         // default directive file buffer size
   static final int DEFAULT_TOKEN_SIZE = 25;          // default token string buffer size
   static final int DEFAULT_DIRECTIVE_SIZE = 2056;    // default directive string buffer size
   static final int INITIAL_UNSET_VALUE = -1;         // initial unset numeric value

   /**
    * Read once when the class loads. Parameter file names resolve against it.
    */
   static final String m_sCurrentDir = System.getProperty( "user.dir" );
   static final String m_sFileSeparator = System.getProperty( "file.separator" );
   static final String m_sLineSeparator = System.getProperty("line.separator");

   boolean m_bSqlDirDebugParsing = false;  // debugging flag
   boolean m_bDirDebugDirectives = false;   // debugging flag
   boolean m_bDirDebugParsing = false;     // debugging flag
   
   /**
    * Reads the first buffer to decide the file type, so construction fails on an empty or
    * unreadable file. This runs before setDebug can be called, so its debug line is never logged.
    */
   public SqlDirectives( SqlFileReader inFile,
                         SqlParser parser ) throws SqlExecException
   {
      m_rdrInput = inFile;
      determineTypeOfFile();

      m_parserSql = parser;
   }
   
   public void setDebug( boolean bSqlDirDebugParsing,
                         boolean bDirDebugDirectives,
                         boolean bDirDebugParsing )
   {
      m_bSqlDirDebugParsing = bSqlDirDebugParsing;
      m_bDirDebugDirectives = bDirDebugDirectives;
      m_bDirDebugParsing = bDirDebugParsing;
   }
   
   public boolean isSqlFileOnly()
   {
      return m_bSqlFileOnly;
   }

   /**
    * Returns null once the file ends between directives.
    */
   public Directive getNextDirective() throws SqlExecException,
                                              DirectiveException
   {
      Directive directive = getNext();
      return directive;
   }
   
   /**
    * Parses one directive, resetting all per-directive fields first. A DirectiveException is
    * thrown only after the rest of the offending line has been skipped, so the following call
    * starts on the next line.
    */
   Directive getNext() throws SqlExecException,
                              DirectiveException
   {
      Directive dir = new Directive();
      dir.setDebug( m_bDirDebugDirectives, m_bDirDebugParsing );
      
      DirectiveException eDir = null;

      m_dirState = FIND_1ST_TOKEN;
      m_subState = SEARCHING_FOR_BEGIN_TOKEN;
      m_sbToken.setLength( 0 );
      m_dirType = 0;
      m_dirSubtype = 0;
      m_typeLastToken = 0;
      m_typeNextToken = 0;
      m_sbDirective.setLength( 0 );
      m_bInsideQuote = false;
      m_bParsingQuotedValues = false;
      m_nEntryNumber = -1;
      m_nGdbcStatementNumber = -1;
      m_nStatementNumber = -1;
      m_nTypesNumber = -1;
      m_nNumber = -1;
      m_bPreparedStatement = false;
      m_nStatementCommand = -1;
      m_file = null;
      m_stmtSql = null;
      m_nSqlTypes = null;
      m_sSqlValues = null;
      m_sCatalog = null;
      m_sSchema = null;
      m_sTable = null;
      m_sTableType = null;
   
      // read characters from directive file
      while ( m_dirState != DIRECTIVE_COMPLETE )
      {
         // read a buffer full of characters if there are no more
         if ( m_charIndex >= m_charCount )
         {
            try
            {
               m_charCount = m_rdrInput.read(m_chData,
                                             0,
                                             m_chData.length);
            }
            catch ( IOException e )
            {
               throw new SqlExecException("SqlDirectives.getNext()",
                                          "IO Error reading file '" +
                                             m_rdrInput.getFilename() + "': " + e);
            }
            finally
            {
               // Runs even when the read fails, so a new chunk is always scanned from its first
               // character.
               m_charIndex = 0;
            }
         }

         if ( m_bSqlDirDebugParsing ) LOG.info("read count = " + m_charCount);

         // if at end of file
         if ( m_charCount == -1 )
         {
            // End of file while still looking for the first token, after blanks and comments only,
            // is the normal end and returns null. In any other state the directive is incomplete.
            if ( m_dirState == DIRECTIVE_COMPLETE ||
                 m_dirState == FIND_1ST_TOKEN )
            {
               // here normally
               return null;
            }
            else
            {
               // End of file was reached while skipping a bad line, so the original parsing error
               // is reported instead of the generic one.
               if ( eDir != null ) throw eDir;
               throw new SqlExecException("SqlDirectives.getNext()",
                                          "End of directive file reached in the middle of a directive");
            }
         }

         // parse segment of directive file
         try
         {
            // A saved error is thrown again into the catch below, so the new chunk is also scanned
            // for the end of the bad line. The error leaves this method only once that line end is
            // found inside a buffer, or the file ends and it is thrown at the end-of-file check.
            if ( eDir != null ) throw eDir;
            doDirectiveParsing( dir );
         }
         catch ( DirectiveException e )
         {
            // found directive parsing error
            
            // find beginning of next line
            m_charIndex = findBeginNextLine( m_chData,
                                             m_charIndex,
                                             m_charCount );
            if ( m_bFoundEOL ) m_bFoundEOL = false;

            // if error is not at end of data set
            if ( m_charIndex < m_charCount )
            {
               // The scan position now points at the start of the next line inside this buffer.
               // The error can go out now, and the next call resumes parsing from that line in the
               // same buffer.
               throw e;
            }

            // save error for next iteration of loop
            eDir = e;
         } // end catch
      } // end while

      // put directive file reader at end of this directive
      try
      {
         // Leaves the reader just after the text consumed by this directive, so the next read
         // starts with what follows. This is skipped when the buffer is used up, as after a SQL
         // statement, because the reader is already positioned there.
         if ( m_charIndex < m_charCount )
         {
            m_rdrInput.setBufferPosition(m_charIndex);
         }
      }
      catch (IOException e)
      {
         StringWriter sw = new StringWriter();
         e.printStackTrace(new PrintWriter(sw));
         throw new SqlExecException(sw.toString());
      }
      finally
      {
         // Forces the next call to read from the reader instead of scanning this buffer again.
         m_charIndex = m_charCount;
      }

      return dir;
   }
   
   void doDirectiveParsing( Directive dir ) throws DirectiveException,
                                                   SqlExecException
   {
      int beginChar=0;
      int length=0;
      
      if ( m_bSqlDirDebugParsing )
      {
         LOG.info("m_dirState = " + m_dirState + " m_subState = " + m_subState +
                           " m_sbToken = " + m_sbToken +
                           " m_charIndex = " + m_charIndex +
                  "\n" + new String(m_chData, m_charIndex, m_charCount - m_charIndex) );
      }

      while ( m_dirState != DIRECTIVE_COMPLETE &&
              m_charIndex < m_charCount )
      {
         switch ( m_subState )
         {
         case SEARCHING_FOR_BEGIN_TOKEN:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("SEARCHING_FOR_BEGIN_TOKEN");

            // find beginning token after white spaces
            m_charIndex = findNextNonSpaceChar( m_chData,
                                                m_charIndex,
                                                m_charCount );

            // if no more characters read
            if ( m_charIndex == m_charCount )
            {
               // read more characters
               m_subState = SEARCHING_FOR_BEGIN_TOKEN;
               // The loop condition now fails, ending this call so that getNext reads more input.
               continue;
            }

            m_subState = BEGIN_NEW_TOKEN;
            break;

         case BEGIN_NEW_TOKEN:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("BEGIN_NEW_TOKEN");

            // see if character is pound sign indicating comment
            if ( m_chData[m_charIndex] == POUND_COMMENT_CHAR )
            {
               // '#' starts a comment only at the start of a token. Inside a token it is ordinary
               // text.
               m_subState = SEARCHING_FOR_EOL;
            }
            else
            {
               m_subState = ISOLATE_TOKEN;
            }
            break;

         case SEARCHING_FOR_EOL:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("SEARCHING_FOR_EOL");

            // find beginning of next line
            m_charIndex = findBeginNextLine( m_chData,
                                             m_charIndex,
                                             m_charCount );

            // if no carriage return or new line found
            if ( m_charIndex == m_charCount )
            {
               // eat any new line characters found
               if ( m_bFoundEOL )
               {
                  // The line end was seen at the very end of this buffer. The next chunk may begin
                  // with more line-end characters that belong to it.
                  m_subState = MIDDLE_OF_EOLS;
               }
               // else just read more characters
            }
            else
            {
               // begin looking for new token
               m_subState = SEARCHING_FOR_BEGIN_TOKEN;
            }
            break;

         case MIDDLE_OF_EOLS:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("MIDDLE_OF_EOLS");

            // find beginning of next line
            m_charIndex = findBeginNextLine( m_chData,
                                             m_charIndex,
                                             m_charCount );

            // if new line characters found
            if ( m_charIndex < m_charCount )
            {
               // begin looking for new token
               m_subState = SEARCHING_FOR_BEGIN_TOKEN;
            }
            // else just read more characters
            break;

         case ISOLATE_TOKEN:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("ISOLATE_TOKEN");

            beginChar = m_charIndex;

            // find first white space character
            if ( ! m_bParsingQuotedValues )
            {
               m_charIndex = findNextSpaceChar( m_chData,
                                                m_charIndex,
                                                m_charCount );
            }
            else
            {
               // In value lists, blanks inside single quotes do not end the token. A ';' outside
               // quotes stays in the token so that checkForEOSAtEndOfToken can strip it and end
               // the directive.
               m_charIndex = findNextSpaceCharOutsideQuote( m_chData,
                                                            m_charIndex,
                                                            m_charCount );
            }

            // if white space character found
            if ( m_charIndex < m_charCount )
            {
               // token found

               // get the token subsection of input stream
               m_sbToken.append( m_chData, beginChar, m_charIndex - beginChar );

               m_subState = PROCESS_TOKEN;
            }
            else
            {
               // append token subsection, but do not set state
               // this allows token to be split across 2 read chunks
               m_sbToken.append( m_chData, beginChar, m_charCount - beginChar );
            } // end if
            break;

         case PROCESS_TOKEN:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_TOKEN");

            // append token to directive, but dump token
            if ( m_sbToken.length() > 0 )
            {
               // Tokens are joined with one space.
               m_sbDirective.append( m_sbToken.toString() + " " );
            }

            m_subState = getParsingSubstate( m_dirState );

            // a ';' token on its own ends the directive with the tokens found so far
            if ( m_sbToken.length() > 0 &&
                 m_sbToken.charAt(0) == EOS_CHARACTER )
            {
               m_dirState = DIRECTIVE_COMPLETE;
               createDirective( dir );
               m_sbToken.setLength(0);
            }
            break;

         case PROCESS_1ST_TOKEN:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_1ST_TOKEN");

            doProcess1stToken( dir );

            m_subState = SEARCHING_FOR_BEGIN_TOKEN;

            // clear token
            m_sbToken.setLength(0);
            break;

         case PROCESS_DIR_TYPE:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_DIR_TYPE");

            doProcessDirectiveToken( dir );

            m_subState = SEARCHING_FOR_BEGIN_TOKEN;

            // clear token
            m_sbToken.setLength(0);
            break;

         case PROCESS_DIR_SUBTYPE:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_DIR_SUBTYPE");

            doProcessSubdirectiveToken( dir );

            m_subState = SEARCHING_FOR_BEGIN_TOKEN;

            // clear token
            m_sbToken.setLength(0);
            break;

         case PROCESS_ENTRY_NUMBER:
         case PROCESS_GDBC_STATEMENT_NUMBER:
         case PROCESS_STATEMENT_NUMBER:
         case PROCESS_NUMBER:
         case PROCESS_TYPES_NUMBER:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_ENTRY_NUMBER");

            // All numeric tokens share one handler, which uses m_subState to choose the field to
            // set.
            doProcessNumber( dir );

            // statement declaration (type 8, subtype 1) expecting the sql text
            if ( m_dirType == Directive.DECLARE &&
                 m_dirSubtype == Directive.DCL_SQL &&
                 m_dirState == FIND_SQLSTMT )
            {
               // the sql text follows directly, no further token to search for
               m_subState = PROCESS_TOKEN;
            }
            else
            {
               m_subState = SEARCHING_FOR_BEGIN_TOKEN;
            }

            // clear token
            m_sbToken.setLength(0);
            break;

         case PROCESS_PREPARED_TYPE:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_PREPARED_TYPE");

            doProcessPreparedType( dir );

            m_subState = SEARCHING_FOR_BEGIN_TOKEN;

            // clear token
            m_sbToken.setLength(0);
            break;
            
         case PROCESS_SQLSTMT:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_SQLSTMT");

            doProcessSqlStmt( dir );

            // clear token
            m_sbToken.setLength(0);

            // finished this directive
            m_dirState = DIRECTIVE_COMPLETE;
            break;
            
         case PROCESS_SQLTYPES:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_SQLTYPES");

            checkForEOSAtEndOfToken();
            
            if ( m_dirState == DIRECTIVE_COMPLETE )
            {
               // parse sql types
               m_nSqlTypes = parseTypes();

               // create directive
               createDirective( dir );

               // clear token
               m_sbToken.setLength(0);
            }
            else
            {
               // Without a trailing ';' the token is kept, not cleared, so the next
               // blank-separated piece is appended to it directly. For example, INTEGER, VARCHAR;
               // reaches parseTypes as INTEGER,VARCHAR.
               m_subState = SEARCHING_FOR_BEGIN_TOKEN;
            }

            break;

         case PROCESS_SQLVALUES:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_SQLVALUES");

            checkForEOSAtEndOfToken();

            if ( m_dirState == DIRECTIVE_COMPLETE )
            {
               // parse sql values
               m_sSqlValues = parseValues();

               // create directive
               createDirective( dir );

               // clear token
               m_sbToken.setLength(0);

               // reset parsing quoted values flag
               m_bParsingQuotedValues = false;
            }
            else
            {
               // Pieces separated by blanks outside quotes are joined without the blank, so the
               // whole value list reaches parseValues as one token. Blanks inside quotes were kept
               // by findNextSpaceCharOutsideQuote.
               m_subState = SEARCHING_FOR_BEGIN_TOKEN;
            }

            break;

         case PROCESS_FILENAME:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_FILENAME");

            doProcessFilename( dir );

            m_subState = SEARCHING_FOR_BEGIN_TOKEN;

            // clear token
            m_sbToken.setLength(0);
            break;

         case PROCESS_STATEMENT_COMMAND:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_STATEMENT_COMMAND");

            doProcessStatementCommand( dir );

            m_subState = SEARCHING_FOR_BEGIN_TOKEN;

            // clear token
            m_sbToken.setLength(0);
            break;

         case PROCESS_CONNECTION_LABEL:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_CONNECTION_LABEL");

            doProcessConnectionLabel( dir );

            m_subState = SEARCHING_FOR_BEGIN_TOKEN;

            // clear token
            m_sbToken.setLength(0);
            break;

         case PROCESS_CONNECTION_USERID:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_CONNECTION_USERID");

            doProcessConnectionUserid( dir );

            m_subState = SEARCHING_FOR_BEGIN_TOKEN;

            // clear token
            m_sbToken.setLength(0);
            break;
            
         case PROCESS_CATALOG_NAME:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_CATALOG_NAME");

            doProcessCatalogInfo( dir );

            m_subState = SEARCHING_FOR_BEGIN_TOKEN;
 
            // clear token
            m_sbToken.setLength(0);
            break;
            
         case PROCESS_SCHEMA_NAME:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_SCHEMA_NAME");

            doProcessCatalogInfo( dir );

            m_subState = SEARCHING_FOR_BEGIN_TOKEN;
 
            // clear token
            m_sbToken.setLength(0);
            break;
            
         case PROCESS_TABLE_NAME:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_TABLE_NAME");

            doProcessCatalogInfo( dir );

            m_subState = SEARCHING_FOR_BEGIN_TOKEN;
 
            // clear token
            m_sbToken.setLength(0);
            break;
            
         case PROCESS_TABLE_TYPE:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_TABLE_TYPE");

            doProcessCatalogInfo( dir );

            m_subState = SEARCHING_FOR_BEGIN_TOKEN;
 
            // clear token
            m_sbToken.setLength(0);
            break;
            
         case PROCESS_OPTIONAL_TOKENS:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_OPTIONAL_TOKENS");

            doProcessExecOptionals( dir );

            m_subState = SEARCHING_FOR_BEGIN_TOKEN;

            // clear token
            m_sbToken.setLength(0);
            break;
            
         case PROCESS_EOD:
            if ( m_bSqlDirDebugParsing ) printParsingDebugMessage("PROCESS_EOD");

            // The token after the last expected token must carry the terminating ';'.
            checkForEOSAtEndOfToken();

            // if end of directive character not found
            if ( m_dirState != DIRECTIVE_COMPLETE )
            {
               throw new DirectiveException("SqlDirectives.doDirectiveParsing(Directive)",
                                            "Expecting end of directive '" + EOS_CHARACTER +
                                            "' but found '"+ m_sbToken.toString() + "'");
            }
            else
            {
               // create directive
               createDirective( dir );
            }
            break;
            
         default:
            throw new SqlExecException("SqlDirectives.doDirectiveParsing(Directive)",
                                       "Unrecognized sub state of '" + m_subState +
                                       "':  '" + m_sbDirective.toString() + "'");
         } // end switch()
      } // end while()
   }

   /**
    * The first token is either a directive keyword or an entry number placed before the keyword.
    * The last-token codes 1 (entry number) and 2 (directive) are the same codes
    * setNextDirectiveState accepts.
    */
   void doProcess1stToken( Directive dir ) throws SqlExecException, 
                                                  DirectiveException
   {
      // Must run before the token is read. A trailing ';' is removed and marks the directive
      // complete, so commit; yields commit. A ';' ends the directive at whichever token carries
      // it. createDirective then works with the fields set so far, and numbers not set stay -1.
      checkForEOSAtEndOfToken();

      String sToken = m_sbToken.toString();
      m_dirType = Directive.determineDirectiveType( sToken );
      // 0 means the text is not a known directive keyword, so the token is tried as an entry
      // number instead.
      if ( m_dirType == Directive.TYPE_UNKNOWN )
      {
         m_nEntryNumber = getNumber( sToken );

         if ( m_nEntryNumber == -1 )
         {
            throw new DirectiveException("SqlDirectives.doProcess1stToken(Directive)",
                                         "Unknown directive starting with '" + sToken +
                                         "'");
         }
         else
         {
            // last token was an entry number
            m_typeLastToken = Directive.ENTRY_NUMBER;
         }
      }
      else
      {
         // last token was a directive
         m_typeLastToken = Directive.DIRECTIVE;
      }

      // determine next token type using current directive type and subtype
      // (i.e., which directive token this is)
      m_typeNextToken = Directive.getNextTokenType( m_dirType,
                                               m_dirSubtype,
                                               m_typeLastToken );

      // if this is the last directive token
      if ( m_dirState == DIRECTIVE_COMPLETE )
      {
         // 1st token is the only token
         // create directive now
         createDirective( dir );
      }
      else
      {
         m_dirState = setNextDirectiveState( m_typeNextToken );
      }
   }

   void doProcessDirectiveToken( Directive dir ) throws SqlExecException, 
                                                        DirectiveException
   {
      checkForEOSAtEndOfToken();

      String sToken = m_sbToken.toString();
      m_dirType = Directive.determineDirectiveType( sToken );
      if ( m_dirType == Directive.TYPE_UNKNOWN )
      {
         throw new DirectiveException("SqlDirectives.doProcessDirectiveToken(Directive)",
                                      "Unknown directive '" + sToken +
                                      "':  '" + m_sbDirective.toString() + "'");
      }
      else
      {
         m_typeLastToken = m_typeNextToken;
      }

      // determine next token type using current directive type and subtype
      // (i.e., which directive token this is)
      m_typeNextToken = Directive.getNextTokenType( m_dirType,
                                               m_dirSubtype,
                                               m_typeLastToken );

      // if this is the last directive token
      if ( m_dirState == DIRECTIVE_COMPLETE )
      {
         // create directive now
         createDirective( dir );
      }
      else
      {
         m_dirState = setNextDirectiveState( m_typeNextToken );
      }
   }

   void doProcessSubdirectiveToken( Directive dir ) throws SqlExecException, 
                                                           DirectiveException
   {
      checkForEOSAtEndOfToken();

      String sToken = m_sbToken.toString();
      m_dirSubtype = Directive.determineDirectiveSubtype( sToken, m_dirType );
      if ( m_dirSubtype == Directive.TYPE_UNKNOWN )
      {
         throw new DirectiveException("SqlDirectives.doProcessSubdirectiveToken(Directive)",
                                      "Unknown subdirective '" + sToken +
                                      "':  " + m_sbDirective.toString() + "'");
      }
      else
      {
         m_typeLastToken = m_typeNextToken;
      }

      // determine next token type using current directive type and subtype
      // (i.e., which directive token this is)
      m_typeNextToken = Directive.getNextTokenType( m_dirType,
                                               m_dirSubtype,
                                               m_typeLastToken );

      // if this is the last directive token
      if ( m_dirState == DIRECTIVE_COMPLETE )
      {
         // create directive now
         createDirective( dir );
      }
      else
      {
         m_dirState = setNextDirectiveState( m_typeNextToken );
      }
   }

   void doProcessNumber( Directive dir ) throws SqlExecException, 
                                                DirectiveException
   {
      checkForEOSAtEndOfToken();

      String sToken = m_sbToken.toString();

      int number = -1;
      number = getNumber( sToken );
      if ( number == -1 )
      {
         throw new DirectiveException("SqlDirectives.doProcessNumber(Directive)",
                                      "Invalid number '" + sToken +
                                      "':  " + m_sbDirective.toString());
      }

      // m_subState still holds the PROCESS_* value that dispatched here, which tells which number
      // this is.
      if ( m_subState == PROCESS_ENTRY_NUMBER )
      {
         m_nEntryNumber = number;
      }
      else if ( m_subState == PROCESS_GDBC_STATEMENT_NUMBER )
      {
         m_nGdbcStatementNumber = number;
      }
      else if ( m_subState == PROCESS_STATEMENT_NUMBER )
      {
         m_nStatementNumber = number;
      }
      else if ( m_subState == PROCESS_TYPES_NUMBER )
      {
         m_nTypesNumber = number;
      }
      else if ( m_subState == PROCESS_NUMBER )
      {
         m_nNumber = number;
      }

      // determine next token type using current directive type and subtype
      // (i.e., which directive token this is)
      m_typeLastToken = m_typeNextToken;
      m_typeNextToken = Directive.getNextTokenType( m_dirType,
                                               m_dirSubtype,
                                               m_typeLastToken );

      // if this is the last directive token
      if ( m_dirState == DIRECTIVE_COMPLETE )
      {
         // create directive now
         createDirective( dir );
      }
      else
      {
         m_dirState = setNextDirectiveState( m_typeNextToken );
      }
   }

   void doProcessStatementCommand( Directive dir ) throws SqlExecException, 
                                                          DirectiveException
   {
      checkForEOSAtEndOfToken();

      String sToken = m_sbToken.toString();
      m_nStatementCommand = Directive.determineDirectiveCommand( sToken,
                                                            m_dirType,
                                                            m_dirSubtype );
      if ( m_nStatementCommand == Directive.TYPE_UNKNOWN )
      {
         throw new DirectiveException("SqlDirectives.doProcessStatementCommand(Directive)",
                                      "Unknown statement command token '" + sToken +
                                      "':  '" + m_sbDirective.toString() + "'");
      }
      else
      {
         m_typeLastToken = m_typeNextToken;
      }

      // determine next token type using current directive type and subtype
      // (i.e., which directive token this is)
      m_typeNextToken = Directive.getNextTokenType( m_dirType,
                                                    m_dirSubtype,
                                                    m_typeLastToken );

      // if this is the last directive token
      if ( m_dirState == DIRECTIVE_COMPLETE )
      {
         // create directive now
         createDirective( dir );
      }
      else
      {
         m_dirState = setNextDirectiveState( m_typeNextToken );
      }
   }

   void doProcessPreparedType( Directive dir ) throws SqlExecException, 
                                                      DirectiveException
   {
      checkForEOSAtEndOfToken();

      String sToken = m_sbToken.toString();
      // Only the exact lowercase strings p and u are accepted.
      if ( sToken.compareTo(PREPARED) == 0 )
      {
         m_bPreparedStatement = true;
      }
      else if ( sToken.compareTo(UNPREPARED) == 0 )
      {
         m_bPreparedStatement = false;
      }
      else
      {
         throw new DirectiveException("SqlDirectives.doProcessPreparedType(Directive)",
                                      "Invalid prepared/unprepared value'" + sToken +
                                      "':  " + m_sbDirective.toString() + "'");
      }

      m_typeLastToken = m_typeNextToken;

      // determine next token type using current directive type and subtype
      // (i.e., which directive token this is)
      m_typeNextToken = Directive.getNextTokenType( m_dirType,
                                               m_dirSubtype,
                                               m_typeLastToken );

      // if this is the last directive token
      if ( m_dirState == DIRECTIVE_COMPLETE )
      {
         // create directive now
         createDirective( dir );
      }
      else
      {
         m_dirState = setNextDirectiveState( m_typeNextToken );
      }
   }

   void doProcessSqlStmt( Directive dir ) throws SqlExecException, 
                                                 DirectiveException
   {
      // if found end of directive before sql statement found
      if ( m_dirState == DIRECTIVE_COMPLETE )
      {
         throw new DirectiveException("SqlDirectives.doProcessSqlStmt(Directive)",
                                      "Found end of directive.  " +
                                      "Expecting an sql statement: '" +
                                      m_sbDirective.toString() + "'");
      }

      // set sql reader at point in file from current directive file read
      try
      {
         // The SQL text is not split into tokens here. The reader is first moved to the current
         // scan point, so the statement returned by getNextStatement begins right after the
         // statement number.
         m_rdrInput.setBufferPosition( m_charIndex );
      }
      catch ( IOException e )
      {
         StringWriter sw = new StringWriter();
         e.printStackTrace(new PrintWriter(sw));
         throw new SqlExecException(sw.toString());
      }

      // find next sql statement
      try
      {
         m_stmtSql = m_parserSql.getNextStatement();
      }
      catch ( SqlParserException e )
      {
         StringWriter sw = new StringWriter();
         e.printStackTrace(new PrintWriter(sw));
         throw new DirectiveException(sw.toString());
      }
      catch ( SqlStmtException e )
      {
         StringWriter sw = new StringWriter();
         e.printStackTrace(new PrintWriter(sw));
         throw new DirectiveException(sw.toString());
      }
      finally
      {
         // Marks the whole buffer as used, even when the parser fails. The next pass must then
         // read a new chunk from wherever the parser left the reader. Because no characters
         // remain, getNext also skips its own repositioning, which would otherwise move the reader
         // back over the statement text.
         m_charIndex = m_charCount;
      }

      // create sql statement declaration directive
      createDirective( dir );
   }

   void doProcessFilename( Directive dir ) throws SqlExecException, 
                                                  DirectiveException
   {
      checkForEOSAtEndOfToken();

      // Relative names resolve against the working directory. The file must exist and be a regular
      // file when the directive is parsed.
      m_file = new File( m_sCurrentDir,
                         m_sbToken.toString() );
      if ( ! m_file.exists() || ! m_file.isFile() )
      {
         throw new DirectiveException("SqlDirectives.doProcessFilename(Directive)",
                                      "File '" + m_file.getAbsolutePath() +
                                      "' does not exist or is not a normal file:  '" +
                                      m_sbDirective.toString() + "'");
      }

      m_typeLastToken = m_typeNextToken;

      // determine next token type using current directive type and subtype
      // (i.e., which directive token this is)
      m_typeNextToken = Directive.getNextTokenType( m_dirType,
                                               m_dirSubtype,
                                               m_typeLastToken );

      // if this is the last directive token
      if ( m_dirState == DIRECTIVE_COMPLETE )
      {
         createDirective( dir );
      }
      else
      {
         m_dirState = setNextDirectiveState( m_typeNextToken );
      }
   }

   void doProcessConnectionLabel( Directive dir ) throws SqlExecException,
                                                         DirectiveException
   {

      checkForEOSAtEndOfToken();

      m_sConnectionLabel = m_sbToken.toString();

      m_typeLastToken = m_typeNextToken;

      // determine next token type using current directive type and subtype
      // (i.e., which directive token this is)
      m_typeNextToken = Directive.getNextTokenType( m_dirType,
                                               m_dirSubtype,
                                               m_typeLastToken );

      // if this is the last directive token
      if ( m_dirState == DIRECTIVE_COMPLETE )
      {
         // create directive now
         createDirective( dir );
      }
      else
      {
         m_dirState = setNextDirectiveState( m_typeNextToken );
      }
   }
   
   void doProcessConnectionUserid( Directive dir ) throws SqlExecException,
                                                          DirectiveException
   {
      checkForEOSAtEndOfToken();

      m_sNonDefaultUserid = m_sbToken.toString();

      m_typeLastToken = m_typeNextToken;

      // determine next token type using current directive type and subtype
      // (i.e., which directive token this is)
      m_typeNextToken = Directive.getNextTokenType( m_dirType,
                                               m_dirSubtype,
                                               m_typeLastToken );

      // if this is the last directive token
      if ( m_dirState == DIRECTIVE_COMPLETE )
      {
         // create directive now
         createDirective( dir );
      }
      else
      {
         m_dirState = setNextDirectiveState( m_typeNextToken );
      }
   }
   
   void doProcessCatalogInfo( Directive dir ) throws SqlExecException,
                                                     DirectiveException
   {
      checkForEOSAtEndOfToken();

      // One method serves all four names. m_subState tells which field the token fills.
      if ( m_subState == PROCESS_CATALOG_NAME )
      {
         m_sCatalog = m_sbToken.toString();
      }
      else if ( m_subState == PROCESS_SCHEMA_NAME )
      {
         m_sSchema = m_sbToken.toString();
      }
      else if ( m_subState == PROCESS_TABLE_NAME )
      {
         m_sTable = m_sbToken.toString();
      }
      else if ( m_subState == PROCESS_TABLE_TYPE )
      {
         m_sTableType = m_sbToken.toString();
      }

      m_typeLastToken = m_typeNextToken;

      // determine next token type using current directive type and subtype
      // (i.e., which directive token this is)
      m_typeNextToken = Directive.getNextTokenType( m_dirType,
                                               m_dirSubtype,
                                               m_typeLastToken );

      // if this is the last directive token
      if ( m_dirState == DIRECTIVE_COMPLETE )
      {
         // create directive now
         createDirective( dir );
      }
      else
      {
         m_dirState = setNextDirectiveState( m_typeNextToken );
      }
   }
   
   void doProcessExecOptionals( Directive dir ) throws SqlExecException,
                                                       DirectiveException
   {
      checkForEOSAtEndOfToken();

      String sToken = m_sbToken.toString();
      // types and values entry number
      m_nTypesNumber = getNumber( sToken );
      if ( m_nTypesNumber == -1 )
      {
         throw new DirectiveException("SqlDirectives.doProcessExecOptionals(Directive)",
                                      "Unknown token '" + sToken +
                                      "':  " + m_sbDirective.toString() + "'");
      }

      // determine next token type using current directive type and subtype
      // (i.e., which directive token this is)
      m_typeLastToken = m_typeNextToken;
      m_typeNextToken = Directive.getNextTokenType( m_dirType,
                                               m_dirSubtype,
                                               m_typeLastToken );

      // if this is the last directive token
      if ( m_dirState == DIRECTIVE_COMPLETE )
      {
         // create directive now
         createDirective( dir );
      }
      else
      {
         m_dirState = setNextDirectiveState( m_typeNextToken );
      }
   }
   
   /**
    * Splits the accumulated token at commas and maps each name through SqlStmt.getParameterType. A
    * result of 0 rejects the whole list. For example, INTEGER,VARCHAR gives an array of two types.
    */
   int[] parseTypes() throws DirectiveException
   {
      // parse sql types
      int begin = 0;
      int length = m_sbToken.length();
      int numTypes = 1;
      int index = 0;
      int nextType = 0;
      int[] types = null;
      String sType = null;

      // find number of sql types
      for ( index=0; index<length; index++ )
      {
         if ( m_sbToken.charAt(index) == COMMA_CHARACTER )
            numTypes++;
      }
      types = new int[numTypes];

      // extract sql types
      index = 0;
      begin = 0;
      // Runs through length inclusive, so the last name, which has no comma after it, is also
      // taken.
      for ( index=0; index<length + 1; index++ )
      {
         if ( index == length ||
              m_sbToken.charAt(index) == COMMA_CHARACTER )
         {
            // token found
            sType = m_sbToken.substring( begin, index );
            types[nextType] = SqlStmt.getParameterType( sType );

            if ( types[nextType] == SqlStmt.FT_UNKNOWN )
            {
               throw new DirectiveException("SqlDirectives.parseTypes()",
                                            "Invalid type '" + sType + "':  " +
                                            m_sbDirective.toString() + "'");
            }
            nextType++;
            begin = index + 1;
         }
      }

      return types;
   }

   /**
    * Values are the texts between single quotes, with the quotes removed. A quote preceded by a
    * backslash does not close a value, and the backslash stays in the text. For the token 'ab','c
    * d' the result is ab and c d.
    */
   String[] parseValues()
   {
      // parse sql values
      int begin = 0;
      int end = 0;    // end of a value
      int index=0;
      int length;
      int numValues;
      int nextValue;
      String[] values = null;

      length = m_sbToken.length();
      numValues = 1;
      nextValue = 0;
      
      boolean bInsideQuote = false;

      // find number of sql values
      for ( index=0; index<length; index++ )
      {
         // if starting a quoted value
         if (m_sbToken.charAt(index) == QUOTE_CHARACTER &&
             !bInsideQuote )
         {
            bInsideQuote = true;
         }
         else
         // if ending a quoted value
         if (m_sbToken.charAt(index) == QUOTE_CHARACTER &&
             bInsideQuote &&
             m_sbToken.charAt(index - 1) != BACKSLASH_CHARACTER )
         {
            bInsideQuote = false;
         }
         else
         // if a comma character
         if ( m_sbToken.charAt(index) == COMMA_CHARACTER &&
              index + 1 < length &&
              !bInsideQuote )
         {
            numValues++;
         }
      }
      values = new String[numValues];

      // extract sql values
      index = 0;
      begin = 0;
      for ( index=0; index<length; index++ )
      {
         // if starting a quoted value
         if (m_sbToken.charAt(index) == QUOTE_CHARACTER &&
             !bInsideQuote )
         {
            bInsideQuote = true;
            begin = index + 1;
         }
         else
         // if ending a quoted value
         if (m_sbToken.charAt(index) == QUOTE_CHARACTER &&
             bInsideQuote &&
             m_sbToken.charAt(index - 1) != BACKSLASH_CHARACTER )
         {
            bInsideQuote = false;
            end = index;
         }
         else
         // if a comma character outside of a quoted value
         if (m_sbToken.charAt(index) == COMMA_CHARACTER &&
             index + 1 < length &&
             !bInsideQuote )
         {
            // A comma outside quotes closes the current value, using the bounds of the last quoted
            // text. A comma in the final position closes nothing.
            values[nextValue] = m_sbToken.substring( begin, end );
            nextValue++;
         }
      }
      // The last value has no comma after it, so it is stored after the loop.
      values[nextValue] = m_sbToken.substring( begin, end );

      return values;
   }

   /**
    * Builds the directive from the fields gathered while parsing. Entry numbers index the tables
    * directly, so connection numbers must be 0 to 49, and statement, types, values and params
    * numbers 0 to 199. A later declaration with the same number replaces the earlier one for
    * directives parsed after it.
    */
   void createDirective( Directive dir ) throws DirectiveException
   {
      boolean b = false;
      
      switch ( m_dirType )
      {
      case Directive.CONNECT: // connect
         dir.connect(m_nEntryNumber, m_sConnectionLabel, m_sNonDefaultUserid);
         // Later directives find this connection by its entry number.
         m_dirConnection[m_nEntryNumber] = dir;
         break;
         
      case Directive.DISCONNECT: // disconnect
         dir.disconnect(m_dirConnection[m_nEntryNumber]);
         break;
         
      case Directive.RECONNECT: // reconnect
         dir.reconnect(m_dirConnection[m_nEntryNumber]);
         break;
         
      case Directive.ISOLATION: // isolation level
         dir.isolation(m_dirConnection[m_nEntryNumber], m_nNumber);
         break;
         
      case Directive.AUTOCOMMIT: // autocommit
         // Any number above 0 turns autocommit on, and 0 turns it off.
         if ( m_nNumber > 0 )
            b = true;
         dir.autocommit(m_dirConnection[m_nEntryNumber], b);
         break;
         
      case Directive.COMMIT: // commit
         dir.commit(m_dirConnection[m_nEntryNumber]);
         break;
         
      case Directive.ROLLBACK: // rollback
         dir.rollback(m_dirConnection[m_nEntryNumber]);
         break;
         
      case Directive.DECLARE: // statement declarations
         switch ( m_dirSubtype )
         {
         case Directive.DCL_SQL:
            dir.declareSql(m_nStatementNumber, m_stmtSql);
            m_dirStatement[m_nStatementNumber] = dir;
            break;
            
         case Directive.DCL_TYPES:
            dir.declareTypes(m_nTypesNumber, m_nSqlTypes);
            m_dirTypes[m_nTypesNumber] = dir;
            break;
            
         case Directive.DCL_VALUES:
            dir.declareValues(m_nTypesNumber, m_sSqlValues);
            m_dirValues[m_nTypesNumber] = dir;
            break;
            
         case Directive.DCL_PARAMS:
            dir.declareParams(m_nTypesNumber, m_file);
            m_dirParams[m_nTypesNumber] = dir;
            break;
            
         }
         break;
         
      case Directive.EXEC: // execution
         switch ( m_dirSubtype )
         {
         case Directive.EXEC_STMT: // execute single statement
            switch ( m_nStatementCommand )
            {
            case Directive.EXEC_STMT_SQL:
               // Without a trailing types number, the statement runs with no parameter types or
               // values. With one, the types and the values declared under that same number are
               // both passed, so a matching pair must share one number.
               if ( m_nTypesNumber == -1 )
                  dir.execStmt(m_dirConnection[m_nEntryNumber],
                               m_nGdbcStatementNumber,
                               m_nStatementCommand,
                               m_bPreparedStatement,
                               m_dirStatement[m_nStatementNumber]);
               else
                  dir.execStmt(m_dirConnection[m_nEntryNumber],
                               m_nGdbcStatementNumber,
                               m_nStatementCommand,
                               m_bPreparedStatement,
                               m_dirStatement[m_nStatementNumber],
                               m_dirTypes[m_nTypesNumber],
                               m_dirValues[m_nTypesNumber]);
               break;
               
            // Any other statement command is run without a declared statement.
            default:
               dir.execStmt(m_dirConnection[m_nEntryNumber],
                            m_nGdbcStatementNumber,
                            m_nStatementCommand,
                            m_bPreparedStatement);
               break;
            } // end switch statement command
            break;
            
         case Directive.EXEC_FILE: // execute statements from file
            dir.execFile(m_dirConnection[m_nEntryNumber], m_file, m_nGdbcStatementNumber);
            break;
            
         }
         break;
         
      case Directive.BATCH: // batch
         switch ( m_dirSubtype )
         {
         case Directive.BATCH_ADD:
            // Same rule as single execution: a types number selects both the types and the values
            // declared under it.
            if ( m_nTypesNumber == -1 )
               dir.batchAdd(m_dirConnection[m_nEntryNumber],
                            m_nGdbcStatementNumber,
                            m_bPreparedStatement,
                            m_dirStatement[m_nStatementNumber]);
            else
               dir.batchAdd(m_dirConnection[m_nEntryNumber],
                            m_nGdbcStatementNumber,
                            m_bPreparedStatement,
                            m_dirStatement[m_nStatementNumber],
                            m_dirTypes[m_nTypesNumber],
                            m_dirValues[m_nTypesNumber]);
            break;
            
         case Directive.BATCH_EXEC:
            dir.batchExec(m_dirConnection[m_nEntryNumber],
                          m_nGdbcStatementNumber,
                          m_bPreparedStatement);
            break;
            
         case Directive.BATCH_CLEAR:
            dir.batchClear(m_dirConnection[m_nEntryNumber],
                           m_nGdbcStatementNumber,
                           m_bPreparedStatement);
            break;
            
         }
         break;

      case Directive.TIME: // time
         dir.time();
         break;
         
      case Directive.CATALOG: // catalog listings
         switch ( m_dirSubtype )
         {
         case Directive.CAT_CATALOG_LIST:
            dir.catListCatalog(m_dirConnection[m_nEntryNumber]);
            break;

         case Directive.CAT_SCHEMA_LIST:
            dir.catListSchema(m_dirConnection[m_nEntryNumber]);
            break;
            
         case Directive.CAT_TABLE_LIST:
            dir.catListTables(m_dirConnection[m_nEntryNumber],
                              m_sCatalog,
                              m_sSchema,
                              m_sTable,
                              m_sTableType);
            break;

         case Directive.CAT_COLUMNS_LIST:
            dir.catListColumns(m_dirConnection[m_nEntryNumber], m_sTable);
            break;

         }
         break;
         
      default:
         throw new DirectiveException("SqlDirectives.createDirective(Directive)",
                                      "Unknown directive type '" + m_dirType +
                                      "':  " + m_sbDirective.toString() + "'");
      }
   }

   /**
    * Maps the token type code from Directive.getNextTokenType to the FIND_* state that waits for
    * that token.
    */
   int setNextDirectiveState( int typeNextToken ) throws SqlExecException
   {
      switch ( typeNextToken )
      {
      case Directive.ENTRY_NUMBER:
         return FIND_ENTRY_NUMBER;

      case Directive.DIRECTIVE:
         return FIND_DIR_TYPE;

      case Directive.SUBDIRECTIVE:
         return FIND_DIR_SUBTYPE;

      case Directive.SQL_STMT:
         return FIND_SQLSTMT;

      case Directive.SQL_TYPES:
         return FIND_SQLTYPES;

      case Directive.SQL_VALUES:
         // values are parsed with quoted text
         m_bParsingQuotedValues = true;
         // The flag is cleared once the value list is complete. Until then ISOLATE_TOKEN keeps
         // quoted blanks inside the token.
         return FIND_SQLVALUES;

      case Directive.FILENAME:
         return FIND_FILENAME;

      case Directive.NUMBER:
         return FIND_NUMBER;

      case Directive.STATEMENT_NUMBER:
         return FIND_STATEMENT_NUMBER;

      case Directive.GDBC_STATEMENT_NUMBER:
         return FIND_GDBC_STATEMENT_NUMBER;

      case Directive.STATEMENT_COMMAND:
         return FIND_STATEMENT_COMMAND;

      case Directive.PREPARATION:
         return FIND_PREPARED_TYPE;

      case Directive.OPTIONAL_TOKEN:
         return FIND_OPTIONAL_TOKENS;

      case Directive.TYPES_NUMBER:
         return FIND_TYPES_NUMBER;

      case Directive.CONNECTION_LABEL:
         return FIND_CONNECTION_LABEL;

      case Directive.CONNECTION_USERID:
         return FIND_CONNECTION_USERID;

      case Directive.CATALOG_NAME:
         return FIND_CATALOG_NAME;

      case Directive.SCHEMA_NAME:
         return FIND_SCHEMA_NAME;

      case Directive.TABLE_NAME:
         return FIND_TABLE_NAME;

      case Directive.TABLE_TYPE:
         return FIND_TABLE_TYPE;

      case Directive.EOD:
         return FIND_EOD;

      default:
         throw new SqlExecException("SqlDirectives.setNextDirectiveState(int)",
                                    "Unknown next token type of '" +
                                    typeNextToken +
                                    "':  '" +
                                    m_sbDirective.toString() + "'");
      }
   }

   /**
    * Each FIND_* state has exactly one PROCESS_* step. Any other state reaching here, such as
    * DIRECTIVE_COMPLETE, is an error.
    */
   int getParsingSubstate( int dirState ) throws SqlExecException
   {
      int subState = STATE_UNKNOWN;

      switch ( dirState )
      {
      case FIND_1ST_TOKEN:
         subState = PROCESS_1ST_TOKEN;
         break;
         
      case FIND_DIR_TYPE:
         subState = PROCESS_DIR_TYPE;
         break;
         
      case FIND_DIR_SUBTYPE:
         subState = PROCESS_DIR_SUBTYPE;
         break;

      case FIND_ENTRY_NUMBER:
         subState = PROCESS_ENTRY_NUMBER;
         break;
         
      case FIND_GDBC_STATEMENT_NUMBER:
         subState = PROCESS_GDBC_STATEMENT_NUMBER;
         break;
         
      case FIND_STATEMENT_NUMBER:
         subState = PROCESS_STATEMENT_NUMBER;
         break;

      case FIND_NUMBER:
         subState = PROCESS_NUMBER;
         break;

      case FIND_STATEMENT_COMMAND:
         subState = PROCESS_STATEMENT_COMMAND;
         break;

      case FIND_PREPARED_TYPE:
         subState = PROCESS_PREPARED_TYPE;
         break;

      case FIND_SQLSTMT:
         subState = PROCESS_SQLSTMT;
         break;

      case FIND_SQLTYPES:
         subState = PROCESS_SQLTYPES;
         break;

      case FIND_SQLVALUES:
         subState = PROCESS_SQLVALUES;
         break;

      case FIND_FILENAME:
         subState = PROCESS_FILENAME;
         break;

      case FIND_TYPES_NUMBER:
         subState = PROCESS_TYPES_NUMBER;
         break;
         
      case FIND_OPTIONAL_TOKENS:
         subState = PROCESS_OPTIONAL_TOKENS;
         break;
         
      case FIND_CONNECTION_LABEL:
         subState = PROCESS_CONNECTION_LABEL;
         break;

      case FIND_CONNECTION_USERID:
         subState = PROCESS_CONNECTION_USERID;
         break;

      case FIND_CATALOG_NAME:
         subState = PROCESS_CATALOG_NAME;
         break;
         
      case FIND_SCHEMA_NAME:
         subState = PROCESS_SCHEMA_NAME;
         break;
         
      case FIND_TABLE_NAME:
         subState = PROCESS_TABLE_NAME;
         break;
         
      case FIND_TABLE_TYPE:
         subState = PROCESS_TABLE_TYPE;
         break;

      case FIND_EOD:
         subState = PROCESS_EOD;
         break;

      default:
         throw new SqlExecException("SqlDirectives.getParsingSubstate(int)",
                                    "Unrecognized directive state of '" + dirState +
                                    "':  " + m_sbDirective.toString() + "'");
      }

      return subState;
   }


   void printParsingDebugMessage( String sSubtypeName )
   {
     LOG.info( "" + sSubtypeName + ", " +
                      Directive.m_sDirectiveName[m_dirType] +
                      ", FoundSoFar=\"" + m_sbDirective.toString() + '"' +
                      m_sLineSeparator + " m_charIndex = " + m_charIndex +
                      " m_charCount = " + m_charCount + " m_sbToken = " +
                      m_sbToken );
   }

   /**
    * A directive file starts, after optional spaces, with #! followed by optional spaces and
    * SqlDirectives, for example   #! SqlDirectives. Only the first buffer of up to 1000 characters
    * is examined, and only plain spaces are skipped, not tabs. Without this header the file is
    * treated as plain SQL.
    */
   void determineTypeOfFile() throws SqlExecException
   {
      int count = 0;
      int index = 0;
      int index2 = 0;

      // read 1st line of file
      try
      {
         count = m_rdrInput.read(m_chData, 0, m_chData.length);
      }
      catch ( IOException e )
      {
         throw new SqlExecException("SqlDirectives.determineTypeOfFile()",
                                    "IO error reading 1st line of '" +
                                    m_rdrInput.getFilename() + "'");
      }
      
      // An empty file is rejected whatever its type.
      if ( count == -1 )
      {
         throw new SqlExecException("SqlDirectives.determineTypeOfFile()",
                                    "File '" + m_rdrInput.getFilename() + "' is empty");
      }
      
      // find beginning of marker
      for ( index=0;
            index<m_chData.length && m_chData[index]==' ';
            index++ )
      {
      }

      // see if file starts with the file identifier
      for ( index2=0;
            index<m_chData.length && index2<caDIRECTIVE_FILE_ID.length &&
               m_chData[index]==caDIRECTIVE_FILE_ID[index2];
            index++, index2++)
      {
      }

      // if file identifier found
      if ( index2 == caDIRECTIVE_FILE_ID.length )
      {
         // skip blanks
         for ( ;
               index<m_chData.length && m_chData[index]==' ';
               index++ )
         {
         }

         // see if header is flagged as being a directive file
         for ( index2=0;
               index<m_chData.length && index2<caDIRECTIVE_FILE_ID_2.length &&
                  m_chData[index]==caDIRECTIVE_FILE_ID_2[index2];
               index++, index2++)
         {
         }
         if ( index2 == caDIRECTIVE_FILE_ID_2.length )
         {
            m_bSqlFileOnly = false;
         }
      }
      
      // reset buffer to beginning of file or past the header
      try
      {
         if ( m_bSqlFileOnly )
         {
            // Plain SQL: the reader goes back to the first character, so the text read here is not
            // lost.
            m_rdrInput.setBufferPosition( 0 );
         }
         else
         {
            // Directive file: reading resumes right after the header word, and the rest of that
            // line is parsed as directive text.
            m_rdrInput.setBufferPosition( index );
         }
      }
      catch (IOException e)
      {
         StringWriter sw = new StringWriter();
         e.printStackTrace(new PrintWriter(sw));
         throw new SqlExecException(sw.toString());
      }

      if ( m_bSqlDirDebugParsing ) LOG.info("File contains sql only:  " + m_bSqlFileOnly);
   }

   /**
    * Whitespace here means blank, tab, LF, CR and FF.
    */
   int findNextNonSpaceChar( char[] chArray, int offset, int length )
   {
      int charIndex = 0;
      
      // find first non-space
      for ( charIndex=offset;
            charIndex < length && 
            ( chArray[charIndex] == ' ' ||
              chArray[charIndex] == '\t' ||
              chArray[charIndex] == '\n' ||
              chArray[charIndex] == '\r' ||
              chArray[charIndex] == '\f' );
            charIndex++ );

      return charIndex;
   }

   int findNextSpaceChar( char[] chArray, int offset, int length )
   {
      int charIndex = 0;
      
      // find first white space character
      for ( charIndex=offset;
            charIndex < length && 
            chArray[charIndex] != ' ' &&
            chArray[charIndex] != '\t' &&
            chArray[charIndex] != '\n' &&
            chArray[charIndex] != '\r' &&
            chArray[charIndex] != '\f';
            charIndex++ );

      return charIndex;
   }

   /**
    * Works like findNextSpaceChar, except that blanks inside single quotes do not end the token.
    * m_bInsideQuote is a field, so a quoted value may span two buffer reads. For a quote at the
    * buffer's first character, the escape check looks at the last character already in m_sbToken.
    */
   int findNextSpaceCharOutsideQuote( char[] chArray, int offset, int length )
   {
      boolean bEndFound = false;
      int charIndex = offset;

      while ( !bEndFound && charIndex < length )
      {
         // if already inside a quoted value
         if ( m_bInsideQuote )
         {
            // find next possible quote character
            for ( ;
                  charIndex < length && 
                  chArray[charIndex] != QUOTE_CHARACTER;
                  charIndex++ );

            // if quote character found
            if ( charIndex < length &&
                 chArray[charIndex] == QUOTE_CHARACTER )
            {
               // if not the first character of the buffer
               // and not an escaped quote character
               if ( charIndex > 0 &&
                    chArray[charIndex - 1] != BACKSLASH_CHARACTER )
               {
                  m_bInsideQuote = false;
               }
               else
               // if the first character of the buffer
               // and not an escaped quote character
               if ( charIndex == 0 &&
                    m_sbToken.length() > 0 &&
                    m_sbToken.charAt(m_sbToken.length() - 1) != BACKSLASH_CHARACTER )
                  m_bInsideQuote = false;
            }

            // Steps past the quote that was found, or past the buffer end when there was none.
            // Either way the outer loop tests again.
            charIndex++;
         }
         else
         {
            for ( ;
                  charIndex < length && 
                     chArray[charIndex] != QUOTE_CHARACTER &&
                     chArray[charIndex] != ' ' &&
                     chArray[charIndex] != '\t' &&
                     chArray[charIndex] != '\n' &&
                     chArray[charIndex] != '\r' &&
                     chArray[charIndex] != '\f' &&
                     chArray[charIndex] != EOS_CHARACTER;
                  charIndex++ );

            // if quote character found
            if ( charIndex < length &&
                 chArray[charIndex] == QUOTE_CHARACTER )
            {
               m_bInsideQuote = true;
               charIndex++;
            }
            else
            // if found end of statement character outside of a quoted value
            if ( charIndex < length &&
                 chArray[charIndex] == EOS_CHARACTER )
            {
               charIndex++;
            }
            else
            {
               bEndFound = true;
            }
         }
      }

      return charIndex;
   }

   /**
    * Returns the index of the first character of the next line, skipping a whole run of CR, LF and
    * FF, so blank lines are passed over too. It returns length when the buffer ends first.
    * m_bFoundEOL then records whether the line end was already passed, so the call on the next
    * buffer only eats the remaining line-end characters. For example, with ab plus CR in one
    * buffer and LF plus cd in the next, the first call returns 3 with the flag set and the second
    * returns 1.
    */
   int findBeginNextLine( char[] chArray, int offset, int length )
   {
      int charIndex = 0;

      // if beginning of next line not yet found
      if ( ! m_bFoundEOL )
      {
         // find eol char
         for ( charIndex=offset;
               charIndex < length &&
               chArray[charIndex] != '\n' &&
               chArray[charIndex] != '\r' &&
               chArray[charIndex] != '\f';
               charIndex++);
         // if eol char not found
         if ( charIndex >= length )
         {
            return charIndex;
         }

         // skip eol char
         charIndex++;
      }

      // flag that eol chars have been found
      m_bFoundEOL = true;
      
      // eat eol chars
      for ( ;
            charIndex < length &&
            (chArray[charIndex] == '\n' ||
             chArray[charIndex] == '\r' ||
             chArray[charIndex] == '\f');
      	   charIndex++);

      // if non-eol char found
      if ( charIndex < length )
      {
         // find beginning of next line is done
         m_bFoundEOL = false;
      }

      return charIndex;
   }

   void checkForEOSAtEndOfToken()
   {
      int length = m_sbToken.length();
      if ( length > 0 &&
           m_sbToken.charAt(length - 1) == EOS_CHARACTER )
      {
         // remove end of statement character from token
         m_sbToken.setLength(length - 1);
         m_dirState = DIRECTIVE_COMPLETE;
      }
   }
   
   /**
    * Returns -1 for text that is not a decimal int, including empty text or a value beyond int
    * range. Callers treat -1 as invalid, so the text -1 itself is refused.
    */
   int getNumber( String sNumber )
   {
      int number = -1;
      try
      {
         number = Integer.parseInt( sNumber );
      }
      catch ( NumberFormatException e )
      {
      }

      return number;
   }
   
}
