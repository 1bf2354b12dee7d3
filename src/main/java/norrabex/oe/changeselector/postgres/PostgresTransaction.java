/*
 * Keeps one replication transaction's id, database id, read and commit timestamps and a
 * per-request record count, and stores them in the rp_trans table under the given owner schema.
 * addNewRequest inserts a row with a count of 1 and seeds the in-memory map. incrementCount then
 * raises that count in memory only, and updateStats writes every mapped count back in one batch.
 * fetchLatest fills the object from the rows that carry the greatest commit timestamp. The commit
 * timestamp is written by the insert, so it should be set before addNewRequest.
 */
package norrabex.oe.changeselector.postgres;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;

public class PostgresTransaction
{
  /**
   * Starts at -1 and stays there until the constructor, the setter or fetchLatest assigns it.
   */
  private int           transactionId     = -1;
  private int           dbId;
  private String        readTimestamp;
  private String        commitTimestamp;
  /**
   * Maps a request id to the number of records counted for it. The getter hands out this same map,
   * so changes made by callers are what updateStats writes.
   */
  private final HashMap<Integer, Integer> requestRowCountMap = new HashMap<Integer, Integer>();

  public PostgresTransaction()
  {
  }

  /**
   * Leaves commitTimestamp null, so setCommitTimestamp must run before addNewRequest if the
   * inserted row is to carry one.
   */
  public PostgresTransaction(final int tranId, final int dbId, final String readTimestamp)
  {
    this();
    this.transactionId = tranId;
    this.dbId = dbId;
    this.readTimestamp = readTimestamp;
  }

  public int getTransactionId()
  {
    return transactionId;
  }

  public int getDbId()
  {
    return dbId;
  }

  public void setTransactionId(final int transactionId)
  {
    this.transactionId = transactionId;
  }

  public void setDbId(final int dbId)
  {
    this.dbId = dbId;
  }

  public String getReadTimestamp()
  {
    return readTimestamp;
  }

  public void setReadTimestamp(final String readTimestamp)
  {
    this.readTimestamp = readTimestamp;
  }

  public String getCommitTimestamp()
  {
    return commitTimestamp;
  }

  public void setCommitTimestamp(final String commitTimestamp)
  {
    this.commitTimestamp = commitTimestamp;
  }

  public HashMap<Integer, Integer> getRequestRowCountMap()
  {
    return requestRowCountMap;
  }

  public boolean containsRequest(final int requestId)
  {
    return requestRowCountMap.containsKey(Integer.valueOf(requestId));
  }

  /**
   * The request must already be in the map through addNewRequest or fetchLatest. For example, a
   * count of 3 becomes 4. Nothing is written until updateStats runs.
   */
  public void incrementCount(final Integer requestId)
  {
    final Integer count = requestRowCountMap.get(requestId);
    requestRowCountMap.put(requestId, Integer.valueOf(count.intValue() + 1));
  }

  public void addNewRequest(final Integer requestId, final GdbcConnection connection, final String metaOwner) throws GdbcSqlException
  {
    final String sql = "insert into " + metaOwner
        + ".rp_trans (rp_m_tran_id, rp_m_dbid, rp_request_id, rp_read_tstamp " + ", rp_commit_tstamp " + ", rp_num_recs) values (?,?,?,?,?,?)";

    // The six placeholders follow the column list in order, and rp_num_recs starts at 1 for the
    // request's first record.
    final GdbcPreparedStatement statement = connection.createPreparedStatement(sql, GdbcStatement.SQL_INSERT);
    statement.setLong(1, transactionId);
    statement.setInt(2, dbId);
    statement.setInt(3, requestId.intValue());
    statement.setCharacter(4, readTimestamp);
    statement.setCharacter(5, commitTimestamp);
    statement.setInt(6, 1);
    statement.executeUpdate();
    statement.close();

    // The map entry is added only after the insert returns, so a failing insert leaves
    // containsRequest false for this request.
    requestRowCountMap.put(requestId, Integer.valueOf(1));
  }

  public void updateStats(final GdbcConnection connection, final String metaOwner) throws GdbcSqlException
  {
    final String sql = "update " + metaOwner + ".rp_trans set rp_num_recs = ? where rp_m_tran_id = ? and rp_request_id = ?";
    final GdbcPreparedStatement statement = connection.createPreparedStatement(sql, GdbcStatement.SQL_UPDATE);

    // Each map entry adds one batch entry, and clearParameters resets the bindings between
    // entries. An empty map adds none.
    for (final Iterator<Map.Entry<Integer, Integer>> it = requestRowCountMap.entrySet().iterator(); it.hasNext();)
    {
      final Map.Entry<Integer, Integer> entry = it.next();
      statement.setInt(1, entry.getValue().intValue());
      statement.setInt(2, transactionId);
      statement.setInt(3, entry.getKey().intValue());
      statement.addBatch();
      statement.clearParameters();
    }

    statement.executeBatch();
    statement.close();
  }

  public boolean fetchLatest(final GdbcConnection connection, final String metaOwner) throws GdbcSqlException
  {
    // MessageFormat fills both {0} slots with the owner. The subquery selects every row whose
    // commit timestamp equals the table's latest, one row per request.
    String sql = "select * from {0}.rp_trans where rp_commit_tstamp = (select max(rp_commit_tstamp) from {0}.rp_trans)";

    final Object[] args =
    { metaOwner };

    sql = MessageFormat.format(sql, args);

    final GdbcStatement statement = connection.createStatement();
    statement.setSql(sql, GdbcStatement.SQL_QUERY);

    boolean found = false;

    final GdbcResultSet result = statement.executeQuery();
    while (result.next())
    {
      // Only the first row sets the transaction fields. The positions 1, 2, 4 and 5 expect the
      // table's columns in the same order as the insert's column list.
      if (!found)
      {
        found = true;

        transactionId = result.getInt(1);
        dbId = result.getInt(2);
        readTimestamp = result.getCharacter(4);
        commitTimestamp = result.getCharacter(5);
      }
      final int request = result.getInt(3);
      final int numRecs = result.getInt(6);
      // This overwrites any existing entry for the same request, but the map is not cleared first,
      // so entries for other requests remain.
      requestRowCountMap.put(request, numRecs);
    }
    statement.close();

    // Returns false when the table has no rows, which leaves every field unchanged.
    return found;
  }

  @Override
  public String toString()
  {
    return "PostgresTransaction{" + "\ntranId=" + transactionId + "\n, dbId=" + dbId + "\n, readTimestamp='" + readTimestamp + '\''
        + "\n, commitTimestamp='" + commitTimestamp + '\'' + "\n, requestRowCountMap=" + requestRowCountMap + '}';
  }
}
