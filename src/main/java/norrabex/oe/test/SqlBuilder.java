/*
 * Converts a pipe-delimited text file into SQL insert statements written to a matching .sql file.
 * main stores the table name, DBMS name and input path in static fields, then starts a thread
 * whose run opens each input and output and passes them to generateSql, which builds one statement
 * per line through parseLine and getNextToken. When the DBMS name is oracle, the first line is
 * data, the column list comes from fixed per-table arrays, and the type arrays choose which
 * positions get single quotes. For any other DBMS, the first line supplies the column names.
 */
package norrabex.oe.test;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Small utility to be used for testing.  It converts a file with pipe (|)
 * delimited columns into insert statements for the target dbms.
 * Usage: SqlBuilder targettable targetDbms inputfile
 */
public final class SqlBuilder implements Runnable
{
  /**
   * Marks a column position whose value is quoted; addQuotes tests type entries against 1, which
   * is this value.
   */
  private static final int STRING = 1;
  private File m_InputFile = null;
  private static String m_sExportDbms = null;
  private static String m_sQtableTarget = null;
  private static String m_sTargetDBMS = null;
  private static ArrayList <String> m_arrlFileList = null;
  
  /**
   * Column list used by buildInsertTpl when the table is rp_trans; m_arrTransTypes matches it
   * position by position, ten entries each.
   */
  private static String [] m_arrlRp_trans_Cols = {"RP_M_TRAN_ID", "RP_M_DBID",
                                                    "RP_T_TSTAMP", "RP_T_SSTAMP",
                                                  "RP_DISPATCH", "RP_CRD",
                                                  "RP_RETRNSMT", "RP_NUM_RECS",
                                                  "RP_NUM_T","RP_TRANS_SEQ"};

  private static int [] m_arrTransTypes = {0,0,STRING,STRING,0,0,0,0,0,0};


  /**
   * Column list for rp_crq; m_arrCrqTypes has the same 17 positions, quoting the four from
   * RP_M_TABLE to RP_R_TSTAMP.
   */
  private static String [] m_arrlCrq_Cols = {"RP_M_TRAN_ID", "RP_M_DBID",
                                               "RP_M_TRAN_SQ", "RP_M_TYPE",
                                             "RP_I_DBID", "RP_I_TRAN_ID",
                                             "RP_I_TRAN_SQ", "RP_M_TABLE",
                                             "RP_M_OWNER", "RP_T_TSTAMP",
                                             "RP_R_TSTAMP","RP_O_DBID",
                                             "RP_O_TRAN_ID","RP_O_TRAN_SQ",
                                             "RP_REP_SET", "RP_TSET",
                                             "RP_1ST_SHDW"};

  private static int [] m_arrCrqTypes ={0,0,0,0,0,0,0,STRING,STRING,STRING,STRING,
                                        0,0,0,0,0,0};


  private static String [] m_arrlDt2_Cols = {"RP_M_TRAN_ID", "RP_M_DBID",
                                               "RP_M_TRAN_SQ", "RP_ROW_SEQ",
                                           "RP_OLD_VALUE", "RP_OLD_STATES", "RP_NEW_VALUE", "RP_NEW_STATES"};

  //Contains values matching the table column positions
   //in m_arrlDt2_Cols and whether or not the
  //value is type String and should require quotes. 0 means no quotes and
  //1 will be for quoting.
  private static int [] m_arrDt2Types = {0,0,0,0,STRING,STRING,STRING,STRING};

  //Variable to keep track of if the previous a column was delimiter only
  private boolean m_bPrevDelim = false;

  //Set for the rp_locker table and tables ending in _mr
  //   to cause for the insertion of identity columns.
  private static boolean m_bSetIdentityInsert = false;

  SqlBuilder()
  {
  }

  public static void main(String[] args)
  {
    if (args.length !=3)
    {
      System.out.println("The expected format is: SqlBuilder "+
                         "targettable targetDbms inputfile");
      return;
    }
    // The static fields are set before the thread starts, so run sees them without further
    // synchronization.
    m_sQtableTarget = args[0].trim();

    // rp_locker and tables ending in _mr make generateSql wrap the output in identity_insert
    // on/off statements.
    if (m_sQtableTarget.equals("rp_locker") || m_sQtableTarget.endsWith(
        "_mr"))
    {
      m_bSetIdentityInsert = true;
    }
    m_sTargetDBMS = args[1].trim();
    // The list holds one file, but run iterates it, so each entry gets its own output file.
    m_arrlFileList = new ArrayList < String > (1);
    m_arrlFileList.add(args[2].trim());
    SqlBuilder builder = new SqlBuilder();
    Thread myThread = new Thread(builder);
    myThread.start();
  }

  /**
   * Builds insert statements for the specific DBMS type of the target
   * database for each input file and writes them to a matching .sql file.
   */
  @Override
  public void run ()
  {
    String sFileName = null;
    String sOutFileName = null;
    try
    {
      for (int i = 0; i< m_arrlFileList.size(); i++)
      {
        sFileName = m_arrlFileList.get(i);
        // Cuts the name at its first dot, so rows.txt with DBMS oracle gives rows_oracle.sql.
        sOutFileName = getOutname(sFileName);
        BufferedReader inStream = new BufferedReader(new FileReader(
            sFileName));
        BufferedWriter outStream = new BufferedWriter(new FileWriter(
            sOutFileName));
        generateSql(inStream, outStream);
      }
    }
    catch (FileNotFoundException fe)
    {
      // A missing input ends the whole run; any other IOException also ends it, with no message.
      System.out.println("Error - Could not find the specified file: "
                         + sFileName);
      return;
    }
    catch (IOException ioe)
    {}
  }

  //This method requires an input reader and an outstream
  private void generateSql(BufferedReader inStream, BufferedWriter outStream)
      throws IOException
  {
    String sLine = null;
    int nLineCounter = 0;
    String sInsertTpl    = null;
    boolean  bAddQuotes  = false;
    StringBuffer sStmt = new StringBuffer("");
    if (m_bSetIdentityInsert)
    {
      outStream.write("set identity_insert " + m_sQtableTarget + " on");
      outStream.newLine();
    }

    while ((sLine = inStream.readLine()) !=null)
    {
      nLineCounter++;
      // Clears the buffer so each line yields exactly one statement.
      sStmt.delete(0, sStmt.length());
      if (nLineCounter ==1)
      {
        // The first line holds the column names unless the target is oracle
        if (!m_sTargetDBMS.equalsIgnoreCase("oracle"))
        {
          // Header values have their surrounding quotes stripped, so "A"|"B" gives insert into t
          // (A,B ) values ( ; the continue keeps the header from becoming a statement.
          sInsertTpl = "insert into " + m_sQtableTarget + " (" + parseLine(sLine, true, bAddQuotes) + " ) values ( ";
          continue;
        }
        else
        {
          // For oracle the first line falls through and is emitted as data under the fixed column
          // list.
          sInsertTpl = buildInsertTpl();
          bAddQuotes = true;
        }
      }
      sLine = parseLine(sLine, false, bAddQuotes);
      // parseLine returns null only when the line has no tokens, for example an empty line, which
      // then produces no statement.
      if (sLine ==null)
        continue;
      sStmt.append(sInsertTpl + sLine);
      // Oracle statements end with a semicolon; other targets get only the closing parenthesis.
      if (m_sTargetDBMS.equalsIgnoreCase("oracle"))
      {
        sStmt.append(");");
      }
      else
      {
        sStmt.append(")");
      }
      outStream.write(sStmt.toString());
      outStream.newLine();
    }
    if (m_bSetIdentityInsert)
    {
      outStream.write("set identity_insert " + m_sQtableTarget + " off");
      outStream.newLine();
    }
    outStream.flush();
  }

  private String parseLine(String sInputLine, boolean bTrimQuotes, boolean bAddQuotes)
  {
    boolean bFirstToken = true;
    String sWord = null;
    StringBuffer sOutLine = new StringBuffer("");
    int nColNum = 0;
    // Delimiters come back as tokens, so getNextToken can tell an empty field from a filled one:
    // 1|2||x yields the tokens 1, |, 2, |, |, x.
    StringTokenizer tok = new StringTokenizer(sInputLine, "|", true);
    while (tok.hasMoreTokens())
    {
      if (bFirstToken)
      {
        sWord = getNextToken(tok, bTrimQuotes, nColNum);
        bFirstToken = false;
      }
      else
      {
        // A comma goes before every value except the first, so the output has one value per parsed
        // column.
        sOutLine.append(",");
        sWord = getNextToken(tok, bTrimQuotes, nColNum);
      }
      sOutLine.append(sWord);
      nColNum++;
    }
    if (nColNum == 0)
    {//Nothing to process
      return null;
    }
    return sOutLine.toString();
  }

  private String getOutname(String sFileName)
  {
    return sFileName.substring(0, sFileName.indexOf('.')) + "_" +
        m_sTargetDBMS +
        ".sql";
  }

  private String buildInsertTpl()
  {
    StringBuffer sInsertTpl = new StringBuffer("");
    int nNumCols = 0;
    //Temp string for storing the array of target columns
    String [] colArray = null;

    if (m_sQtableTarget.equalsIgnoreCase("rp_trans"))
    {
      colArray = new String[m_arrlRp_trans_Cols.length];
      System.arraycopy(m_arrlRp_trans_Cols,0, colArray,0,m_arrlRp_trans_Cols.length);
    }
    else if (m_sQtableTarget.equalsIgnoreCase("rp_crq"))
    {
      colArray = new String[m_arrlCrq_Cols.length];
      System.arraycopy(m_arrlCrq_Cols,0, colArray,0,m_arrlCrq_Cols.length);
    }
    else if (m_sQtableTarget.equalsIgnoreCase("rp_dt2"))
    {
      colArray = new String[m_arrlDt2_Cols.length];
      System.arraycopy(m_arrlDt2_Cols,0, colArray,0,m_arrlDt2_Cols.length);
    }
    // Only rp_trans, rp_crq and rp_dt2 set colArray; the template lists their columns in array
    // order.
    nNumCols = colArray.length;
    sInsertTpl.append("insert into " + m_sQtableTarget + " ( ");
    for (int i =0; i < nNumCols; i ++)
    {
      if (i != 0)
      {
        sInsertTpl.append(", ");
      }
      sInsertTpl.append(colArray[i]);
    }
    sInsertTpl.append(" ) values ( ");
    return sInsertTpl.toString();
  }

  private String getNextToken(StringTokenizer tok, boolean bTrimQuotes, int nColNum)
  {
    String sOutputString = null;
    sOutputString = tok.nextToken().trim();
    // A delimiter token means the value is the token after it; two delimiters in a row mean an
    // empty column. Tracing 1|2||x: 1, then | followed by 2, then | followed by | gives null, then
    // x, so the line becomes 1,2,null,x.
    if (sOutputString.equals("|"))
    {
      // After an empty column, each further delimiter is one more empty column, so 1|2|||x gives
      // 1,2,null,null,x.
      if (m_bPrevDelim)
      {
        sOutputString = "null";
      }
      else
      {
        // A trailing delimiter with nothing after it produces a final null column.
        sOutputString = tok.hasMoreTokens() ? tok.nextToken().trim() : "null";
        if (sOutputString.equals("|"))
        {
          sOutputString = "null";
          m_bPrevDelim = true;
        }
      }
    }
    else
    {
      m_bPrevDelim = false;
    }
    // Whitespace-only fields trim to empty and are written as the SQL keyword null.
    if (sOutputString.length() == 0)
    {
      sOutputString = "null";
    }
    if (bTrimQuotes)
    {
      sOutputString = trimQuotes(sOutputString);
    }
    // Oracle values are quoted by column position, but the null keyword is never quoted.
    if (m_sTargetDBMS.equalsIgnoreCase("oracle") && !sOutputString.equals("null"))
    {
      sOutputString = addQuotes(sOutputString, nColNum);
    }
    return sOutputString;
  }

  //call only when dbms is for oracle
  private String addQuotes(String sWord, int nColNum)
  {
    //Use the array of values for qtable and look up the position given by
    //   nColNum
    if (m_sQtableTarget.equalsIgnoreCase("rp_trans"))
    {
      // nColNum counts values from zero, so it indexes the type array directly.
      if (m_arrTransTypes [nColNum]==1)
      {
        sWord = "'" + sWord + "'";
      }
    }
    else if (m_sQtableTarget.equalsIgnoreCase("rp_crq"))
    {
      if (m_arrCrqTypes [nColNum]==1)
      {
        sWord = "'" + sWord + "'";
      }
    }
    else if (m_sQtableTarget.equalsIgnoreCase("rp_dt2") && m_arrDt2Types[nColNum]==1)
    {
      sWord = "'" + sWord + "'";
    }
    return sWord;
  }

  private String trimQuotes(String str)
  {
    String sTrimmedStr = str;
    // Removes one leading double or single quote, then a trailing one of the same kind if present;
    // a lone opening quote is still dropped.
    if (sTrimmedStr.startsWith("\""))
    {
      sTrimmedStr = sTrimmedStr.substring(1);
      if (sTrimmedStr.endsWith("\""))
        sTrimmedStr = sTrimmedStr.substring(0, sTrimmedStr.length() - 1);
    }
    else if (sTrimmedStr.startsWith("'"))
    {
      sTrimmedStr = sTrimmedStr.substring(1);
      if (sTrimmedStr.endsWith("'"))
        sTrimmedStr = sTrimmedStr.substring(0, sTrimmedStr.length() - 1);
    }
    return sTrimmedStr;
  }
}
