package norrabex.oe.test;

import java.math.BigDecimal;

/**
 * The processed parameters controlling a generate SQL test run.
 */

public class GenSqlParameters extends OeTestParameters {
  /**
   * Fields are package-private and are filled by readParameters. Code in this package reads them
   * directly once the parameters have been processed.
   */
  String m_sModelName = null; // Name of model to use for run.
  String m_sModelLoc = null; // Path to model location.
  String m_sHost = null; // Name of source host in model.
  String m_sServer = null; // Name of source server in model.
  String m_sTableName = null; // Comma separated list of tables.
  String m_sUser = null; // Name of primary user to run as.
  String m_sUserPassWord = null; // Password of user.
  int m_nTransCount = 0; // Count of transactions.
  int m_nRunTime = 0; // run time for test in minutes.
  String m_bReplay = null; // If "Y" then a file for replay is read & processed. "N"=no.
  String m_sReplayScript = null; // Name of file to use if Replay parameter is specified.
  int m_nInterval = 0; // Range for numeric key columns.
  int m_nUserNo = 0; // If more than 1 user then the particular user no.
  int m_nStartingKey = 0; // The start key if unique increasing number is desired.
  String m_sLoadExistingKeys = null; // If 'Y' then any existing key values are read and saved.
  String m_sTest = null; // If "N" then SQL is submitted to the test system.
  String m_sStdEcho = null; // If "Y" then SQL statements are echoed back.
  String m_sSqlFile = null; // If "Y" then a SQL file is created.
  String m_sDebug = null; // If "Y" then some tracing information is written to the log.
  String m_sTextRows = null; // If "Y" then a text file for data rows is created.
  String m_sTextRowsRequest = null; // The request to use associated with the Textrows.
  String m_sTextRowsTTM = null; // The target table mapping (TTM) associated with the TextRows.
  String m_sSelfCommitting = null; // If 'Y' simulate self-committing updates for iSeries.
  String m_sLimitIntegerRange = null; // If 'Y' make range of unscaled numbers 5, 10 compatible to smallints & ints.
  String m_sLimitTinyIntRange = null; // If 'Y' limit range of tinyint values -127 to +127.
  String m_sValidMySQLTimestamps = null; // If 'Y' limit MySQL timestamps to valid values between 1970 and 2038.
  String m_sAllowNullKeys = null; // If 'Y' allow NULL values in key columns otherwise NULLs never generated.
  String m_sFillChar = null; // If 'Y' then any 'char' type column value is completely filled with data.
  String m_sNoKeys = null; // If 'Y' then it's assumed there are no keys defined; Only INSERTs allowed.
  String m_sKeyColumn = null; // If not 'Y' then this is the name of the fully qualified key column.
  String m_sNumbersOnly = null; // Name of fully qualified character column that whose values are restricted to NUMERICS 0-9.
  String m_sLimitDates = null; // If 'Y' then limit range of date values to work generally for all databases.
  String m_sNoUpdateColumns = null; // Comma separate list of columns (schema.table.column) to skip during an UPDATE.
  int m_nMaxNormalTrans = 0; // Maximum size of a normal SQL transaction.
  int m_nFixedTransSize = 0; // Size of a transaction if a fixed size is desired.
  int m_nFixedTransChance = 0; // The %chance that a fixed size transaction will be created.
  int m_nInsertChance = 0; // The %chance that an INSERT will be produced.
  int m_nUpdateChance = 0; // The %chance that an UPDATE will be produced.
  int m_nDeleteChance = 0; // The %chance that a DELETE will be produced.
  int m_nTruncateChance = 0; // The %chance that a TRUNCATE will be produced.
  int m_nNullChance = 0; // The %chance that a NULL value will be produced.
  int m_nZeroChance = 0; // The %chance that a numeric 0 value will be produced.
  int m_nZeroLengthChance = 0; // The %chance that a 0-length character value will be produced.
  int m_nBinaryZeroChance = 0; // The %chance that a character value of 0 will be generated with imbedded bin.zeros.
  int m_nKeyChangeChance = 0; // The %chance that a key change UPDATE will be generated.
  int m_nRollbackChance = 0; // The %chance that a ROLLBACK will be done.
  int m_nSavepointChance = 0; // The %chance that a SAVEPOINT will be processed.
  int m_nDummyUpdateChance = 0; // The %chance that an update will be done that doesnt change anything.
  int m_nForKeyErrorChance = 0; // The %chance that a foreign key error will occur.
  int m_nDBCSErrorChance = 0; // The %chance that a DBCS code point error will occur.
  int m_nHighUnicodeChance = 0; // The %chance that a code point above the BMP will be generated.
  int m_nHighUnicodeValue = 0; // The highest Unicode code point that will be generated.
  int m_nHighAsciiChance = 0; // The %chance that an ASCII code point above x'7F' (e.g. special symbols will be generated.
  int m_nLowAsciiChance = 0; // The %chance that an ASCII code point between x'00' and x'1F' will be generated.
  int m_nFixedValuesChance = 0; // The %chance that a column's value will be taken from or similar to user's list of fixed values.
  int m_nUpdateSetColumnChance = 0; // The %chance that any column will be specified in an UPDATE SET.
  String m_sForKeyParent = null; // The table name of the parent of the child table specified in next parm.
  String m_sForKeyChild = null; // The name of the table related by a foreign key to the parent table.
  /**
   * Stays null unless TransSleepTime is given in "low-high" form. parseSleepTime is the only place
   * that sets it.
   */
  BigDecimal m_nTransSleepTime = null; // The sleep time in seconds between transactions; fractions are supported.
  BigDecimal m_nTransSleepRange = null; // If specified then this is the top of the range for the transaction sleep time.
  BigDecimal m_nPeriodicSleep = null; // The periodic sleep time in seconds; fractions are supported.
  int m_nLongTransTime = 0; // The number of seconds to sleep before ending a transaction.
  String m_sClearTables = null; // If "Y" then the tables are emptied at the beginning of the test; If "N" then they are not.
  String m_sClearMetabase = null; // If "Y" then the metabase is cleared at the beginning of the test else not.
  int m_nReportProgressFreq = 0; // The progress reporting frequency in minutes.
  int m_nResetInterval = 0; // The frequency in minutes when the test tables are cleared of rows.
  int m_nMaxCharSize = 0; // The maximum size of a character data value.
  int m_nMaxClobSize = 0; // The maximum size of a 'large' character data value.
  int m_nMaxBlobSize = 0; // The maximum size of a 'large' binary data value.
  int m_nMaxIntegerValue = 0; // The maximum numeric value that will be generated for a column with an integer type.
  int m_nRandomSeed = 0; // The arbitrary random seed used to create data.

  /**
   * Translate runTime to an integer value
   * @param runValue The run time in minutes, or with an "hr" or "day" suffix.
   * @return The run time in minutes.
   */
  public static int parseRunTime(String runValue) {
    // Worked values: "2hr" gives 120, "3day" gives 3 * 1440 = 4320, and "90" gives 90. Only the
    // lower, upper and title case spellings of the suffixes are recognized. Any other text reaches
    // Integer.parseInt and throws NumberFormatException.
    int runTime = 0;
    if (
      runValue.contains("hr") ||
      runValue.contains("HR") ||
      runValue.contains("Hr")
    ) {
      // Splitting on h or H keeps only the leading number. "2hr" yields "2"; "2 hr" yields "2 ",
      // which parseInt rejects.
      String[] value = runValue.split("[hH]");
      runTime = Integer.parseInt(value[0]) * 60;
    } else if (
      runValue.contains("day") ||
      runValue.contains("DAY") ||
      runValue.contains("Day")
    ) {
      // Splitting on d or D keeps the leading number, e.g. "3day" yields "3". Hours are checked
      // first, so a value containing both suffixes is read as hours.
      String[] value = runValue.split("[dD]");
      runTime = Integer.parseInt(value[0]) * 1440;
    } else {
      runTime = Integer.parseInt(runValue);
    }
    return runTime;
  }

  /**
   * Read the parameters describing the generate SQL test. This must be implemented for the
   * base class to read parameters required by a particular test scenario.
   */
  @Override
  protected void readParameters() {
    m_sModelName = readParmDefn("ModelName", null, "The name of the model used in the test.");
    m_sModelLoc = readParmDefn("ModelLoc", "", "The location of the model used in the test.");
    m_sHost = readParmDefn("HostLabel", null, "The name of the host label used in the test.");
    m_sServer =
      readParmDefn("ServerLabel", null, "The name of the server label used in the test.");
    m_sTableName =
      readParmDefn(
        "TableName",
        null,
        "Comma separated list of test tables contained in the server."
      );
    m_sUser = readParmDefn("User", null, "The updating user for this test.");
    m_sUserPassWord = readParmDefn("PassWord", "_", "The password of the updating user.");
    // Every numeric parameter goes through Integer.parseInt, so a non-integer value throws
    // NumberFormatException out of readParameters.
    m_nTransCount =
      Integer.parseInt(
        readParmDefn("TransCount", "20", "The number of transactions to be generated in this test."));
    // RunTime is in minutes unless it carries an "hr" or "day" suffix.
    String sRunTime = readParmDefn("RunTime", "0", "The maximum run time of the test in minutes.");
    // RunTime may carry an hr or day suffix, and parseRunTime turns it into minutes. The default
    // "0" gives 0.
    m_nRunTime = parseRunTime(sRunTime);
    m_bReplay =
      readParmDefn(
        "Replay",
        "N",
        "If 'Y' a file specified by 'ReplayScript' is read & processed."
      );
    m_sReplayScript =
      readParmDefn(
        "ReplayScript",
        "",
        "If 'Replay=Y' is specified, this is required & specifies an input run script."
      );
    m_nInterval =
      Integer.parseInt(
        readParmDefn(
          "Interval",
          "0",
          "Maximum value for range of values used for numeric key values"
        )
      );
    m_nUserNo =
      Integer.parseInt(
        readParmDefn(
          "UserNo",
          "0",
          "If multiple user, this is the particular user number starting at 1."
        )
      );
    m_nStartingKey =
      Integer.parseInt(
        readParmDefn(
          "StartingKey",
          "0",
          "The optional starting key if unique increasing number is desired."
        )
      );
    m_sLoadExistingKeys =
      readParmDefn(
        "LoadExistingKeys",
        "N",
        "If 'Y' load keys for all existing rows in test tables."
      );
    // Test defaults to "Y". Per its description, SQL is submitted to the server only when it is
    // 'N'.
    m_sTest =
      readParmDefn(
        "Test",
        "Y",
        "If 'Y' only SQL file is generated; if 'N' SQL is submitted to server."
      );
    m_sStdEcho =
      readParmDefn(
        "StdEcho",
        "N",
        "If 'Y' SQL statements are echoed back; if 'N' SQL is suppressed."
      );
    m_sSqlFile = readParmDefn("SqlFile", "Y", "If 'Y' SQL file is created; if 'N' it is not.");
    m_sDebug =
      readParmDefn(
        "Debug",
        "N",
        "If 'Y' then some detailed tracing information is written to the log."
      );
    m_sTextRows =
      readParmDefn(
        "TextRows",
        "N",
        "If 'Y' a data row text file is created in 'text row source format'."
      );
    m_sTextRowsRequest =
      readParmDefn(
        "TextRowsRequest",
        "N",
        "The request associated with the text data rows generated for this test."
      );
    m_sTextRowsTTM =
      readParmDefn(
        "TextRowsTTM",
        "N",
        "The target table mapping (TTM) associated with the text data rows generated for this test."
      );
    m_sSelfCommitting =
      readParmDefn("SelfCommitting", "N", "Used to generate iSeries self-committing updates.");
    m_sLimitIntegerRange =
      readParmDefn(
        "LimitIntegerRange",
        "N",
        "If 'Y' this makes range of unscaled numbers 5, 10 compatible to smallints & ints."
      );
    m_sLimitTinyIntRange =
      readParmDefn(
        "LimitTinyIntRange",
        "N",
        "If 'Y' this limits the range of 'tinyint' values from -127 to +127."
      );
    m_sValidMySQLTimestamps =
      readParmDefn(
        "ValidMySQLTimestamps",
        "N",
        "If 'Y' this limits MySQL timestamps to valid values between 1970 and 2038."
      );
    m_sAllowNullKeys =
      readParmDefn(
        "AllowNullKeys",
        "N",
        "If 'Y' allow NULL values in key columns otherwise NULLs never generated."
      );
    m_sFillChar =
      readParmDefn(
        "FillChar",
        "N",
        "If 'Y' then any 'char' type column value is completely filled with data."
      );
    m_sNoKeys =
      readParmDefn(
        "NoKeys",
        "N",
        "If 'Y' then it's assumed there are no keys defined; only INSERTs allowed."
      );
    m_sKeyColumn =
      readParmDefn(
        "KeyColumn",
        "Y",
        "If not 'Y' then this is the name of the fully qualified key column."
      );
    m_sNoUpdateColumns =
      readParmDefn(
        "NoUpdateColumns",
        "<none>",
        "This is an optional list of columns that one does NOT to be updated."
      );
    m_sNumbersOnly =
      readParmDefn(
        "NumbersOnly",
        "",
        "Fully qualified character column (schema.table.column) that should contain only numerics."
      );
    m_sLimitDates =
      readParmDefn(
        "LimitDates",
        "Y",
        "If 'Y', the default, then the range of date values is limited so they will generally work for all databases."
      );
    m_nMaxNormalTrans =
      Integer.parseInt(
        readParmDefn("MaxNormalTrans", "5", "Maximum size of a normal SQL transaction.")
      );
    m_nFixedTransSize =
      Integer.parseInt(
        readParmDefn(
          "FixedTransSize",
          "50",
          "Size of a transaction if you want it fixed in size."
        )
      );
    m_nFixedTransChance =
      Integer.parseInt(
        readParmDefn(
          "FixedTransChance",
          "0",
          "The %chance that a fixed size transaction will be created."
        )
      );
    // With the defaults (InsertChance 100 and UpdateChance, DeleteChance and TruncateChance all
    // 0), only INSERTs have a nonzero chance.
    m_nInsertChance =
      Integer.parseInt(
        readParmDefn("InsertChance", "100", "The %chance that an INSERT will be generated.")
      );
    m_nUpdateChance =
      Integer.parseInt(
        readParmDefn("UpdateChance", "0", "The %chance that an UPDATE will be generated.")
      );
    m_nDeleteChance =
      Integer.parseInt(
        readParmDefn("DeleteChance", "0", "The %chance that a DELETE will be generated.")
      );
    // Per its description, a truncate is produced as a CLRPFM command.
    m_nTruncateChance =
      Integer.parseInt(
        readParmDefn("TruncateChance", "0", "The %chance that a CLRPFM command will be generated.")
      );
    m_nNullChance =
      Integer.parseInt(
        readParmDefn(
          "NullChance",
          "5",
          "The %chance that a NULL value or 0-length string will be generated."
        )
      );
    m_nZeroChance =
      Integer.parseInt(
        readParmDefn("ZeroChance", "5", "The %chance that a numeric value of 0 will be generated.")
      );
    m_nZeroLengthChance =
      Integer.parseInt(
        readParmDefn(
          "ZeroLengthChance",
          "5",
          "The %chance that a character value will be a 0-length string."
        )
      );
    m_nBinaryZeroChance =
      Integer.parseInt(
        readParmDefn(
          "BinaryZeroChance",
          "0",
          "The %chance that a character value of 0 will be generated with imbedded bin.zeros."
        )
      );
    m_nKeyChangeChance =
      Integer.parseInt(
        readParmDefn(
          "KeyChangeChance",
          "0",
          "The %chance that a key change UPDATE will be generated."
        )
      );
    m_nRollbackChance =
      Integer.parseInt(
        readParmDefn("RollbackChance", "0", "The %chance that a ROLLBACK will be done.")
      );
    m_nSavepointChance =
      Integer.parseInt(
        readParmDefn(
          "SavepointChance",
          "0",
          "The %chance that a SAVEPOINT will be processed within a transaction."
        )
      );
    m_nDummyUpdateChance =
      Integer.parseInt(
        readParmDefn(
          "DummyUpdateChance",
          "0",
          "The %chance that an update will be done that doesnt change anything."
        )
      );
    m_nForKeyErrorChance =
      Integer.parseInt(
        readParmDefn(
          "ForKeyErrorChance",
          "0",
          "The %chance that a foreign key error will be occur."
        )
      );
    m_nDBCSErrorChance =
      Integer.parseInt(
        readParmDefn("DBCSErrorChance", "0", "The %chance that a DBCS code point error will be occur.")
      );
    m_nHighUnicodeChance =
      Integer.parseInt(
        readParmDefn(
          "HighUnicodeChance",
          "0",
          "The %chance that a code point above the BMP will be generated."
        )
      );
    m_nHighUnicodeValue =
      Integer.parseInt(
        readParmDefn("HighUnicodeValue", "0", "The highest Unicode code point that will be generated."));
    m_nHighAsciiChance =
      Integer.parseInt(
        readParmDefn(
          "HighAsciiChance",
          "0",
          "The %chance that an ASCII code point above the x'7F' will be generated."
        )
      );
    m_nLowAsciiChance =
      Integer.parseInt(
        readParmDefn(
          "LowAsciiChance",
          "0",
          "The %chance that an ASCII code point between x'00' and x'1F' will be generated."
        )
      );
    // FixedValuesChance defaults to 100, unlike the other chances, which default to 0 or 5.
    m_nFixedValuesChance =
      Integer.parseInt(
        readParmDefn(
          "FixedValuesChance",
          "100",
          "The %chance that a column's value will be taken from user's list of fixed values."
        )
      );
    m_nUpdateSetColumnChance =
      Integer.parseInt(
        readParmDefn(
          "UpdateSetColumnChance",
          "0",
          "The %chance that any column will be specified in an UPDATE SET."
        )
      );
    m_nMaxIntegerValue =
      Integer.parseInt(
        readParmDefn(
          "MaxIntegerValue",
          "0",
          "The maximum numeric value that will be generated for a column with an integer type."
        )
      );
    m_sForKeyParent =
      readParmDefn(
        "ForKeyParent",
        "<none>",
        "The table name of the parent of the child table specified in 'ForKeyChild'."
      );
    m_sForKeyChild =
      readParmDefn(
        "ForKeyChild",
        "<none>",
        "The name of the table related by a foreign key to the table specified in 'ForKeyParent'."
      );
    // TransSleepTime accepts a single value or a "low-high" range. parseSleepTime also sets
    // m_nTransSleepRange, e.g. "0.5-2" gives a time of 0.5 and a range of 2.
    String sTransSleepTime =
      readParmDefn(
        "TransSleepTime",
        "1",
        "The sleep time in seconds between transaction; fractions are supported."
      );
    m_nTransSleepTime = parseSleepTime(sTransSleepTime);
    // PeriodicSleep goes straight to BigDecimal with no range form, so a value such as "1-2"
    // throws NumberFormatException.
    m_nPeriodicSleep =
      new BigDecimal(
        readParmDefn(
          "PeriodicSleep",
          "1",
          "The sleep time in seconds between transaction; fractions are supported."
        )
      );
    m_nLongTransTime =
      Integer.parseInt(
        readParmDefn(
          "LongTransTime",
          "0",
          "The number of seconds to sleep before ending a transaction."
        )
      );
    m_sClearTables =
      readParmDefn("ClearTables", "N", "If 'Y' the test tables are emptied at the beginning of the test.");
    m_sClearMetabase =
      readParmDefn(
        "ClearMetabase",
        "N",
        "If 'Y' the metabase is cleared at the beginning of the test else not."
      );
    m_nReportProgressFreq =
      Integer.parseInt(
        readParmDefn("ReportProgressFreq", "15", "The progress reporting frequency in minutes.")
      );
    m_nResetInterval =
      Integer.parseInt(
        readParmDefn(
          "ResetInterval",
          "0",
          "The frequency in minutes when the test tables are cleared of rows."
        )
      );
    m_nMaxCharSize =
      Integer.parseInt(readParmDefn("MaxCharSize", "0", "The maximum size of a character data value."));
    m_nMaxClobSize =
      Integer.parseInt(
        readParmDefn("MaxClobSize", "16000", "The maximum size of a 'large' character data value.")
      );
    m_nMaxBlobSize =
      Integer.parseInt(
        readParmDefn("MaxBlobSize", "16000", "The maximum size of a 'large' binary data value.")
      );
    // The fixed default seed of 1000 means every run that omits RandomSeed uses the same seed.
    m_nRandomSeed =
      Integer.parseInt(
        readParmDefn("RandomSeed", "1000", "The arbitrary random seed used to create data.")
      );
  }

  /**
   * Parse the special case of TransSleepTime.  If the the -x notation is used, then we assume it is a range value.
   * If no "-" is found, then simply return the specified time or the default.
   * @param sleep The string specifying the desired sleep time value.
   *
   * @return The parsed out the single time and possible sleep range value.
   */
  private BigDecimal parseSleepTime(String sleep) {
    BigDecimal sleepTime;

    // Only the first two pieces are used, so "1-2-3" ignores "3". A leading minus leaves an empty
    // first piece, which BigDecimal rejects.
    if (sleep.contains("-")) {
      String sleeps[] = sleep.split("-");
      sleepTime = new BigDecimal(sleeps[0]);
      m_nTransSleepRange = new BigDecimal(sleeps[1]);
    } else {
      // Without a dash, m_nTransSleepRange is left unchanged.
      sleepTime = new BigDecimal(sleep);
    }
    return sleepTime;
  }
}
