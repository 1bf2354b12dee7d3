package norrabex.client.generic.alert;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import norrabex.client.generic.Globals;
import norrabex.client.generic.api.AlertMessageIF;
import norrabex.msg.OmniLogger;

import org.apache.logging.log4j.Level;

/**
 * Provide a holder for alerts raised to the UI client.<p>
 */
public class AlertStore implements AlertMessageIF {
	/** OmniLogger instances associated with this class */
	private static final OmniLogger LOG = OmniLogger
			.getOmniLogger(norrabex.client.generic.alert.AlertStore.class);

	/**
	 * The expire clause runs after at most 100 inserts or after 10 seconds, whichever comes first.
	 */
	private static final int INSERTS_BETWEEN_EXPIRES = 100;
	private static final long MILLIS_BETWEEN_EXPIRES = 10000L;

	private String mExpire;
  private String mExpireClause;
  private String mLevel;
  private int mLimit;
  
  private String mSelectClause;
  
  private Connection mConnection;
  private SortHelper mSortHelper;
  
  /** Time (in millis) after which the next expire is run */
	private long mExpireMillis;
	/** Number of inserts remaining before the next expire is run */
	private int mExpireInserts;
  
	// Constructor -------------------------------------------------------------
	/**
	 * Create a new instance of <code>AlertStore</code> backed by an in-memory
	 * HSQLDB table, with the default expire, level and limit settings.
	 */
	public AlertStore() {
		try {
			try {
				// If the driver fails to load, the constructor returns here, before the sort
				// helper, the expire clause or the select clause is set.
				Class.forName("org.hsqldb.jdbcDriver");
			} catch (Exception e) {
				System.out.println("ERROR: failed to load HSQLDB JDBC driver.");
				e.printStackTrace();
				return;
			}

			// asdf is the in-memory database name
			mConnection = DriverManager.getConnection("jdbc:hsqldb:mem:asdf", "sa", "");
			Statement s = mConnection.createStatement();
			// The identity id increases with each insert, and the count-based expire clause
			// depends on that order.
			s
					.executeUpdate("create temp table alert ("
							+ "id int identity," + "localtime timestamp default current_timestamp not null,"
							+ "remotetime timestamp not null,"
							+ "host varchar not null,"
							+ "level varchar(8)," + "ilevel int,"
							+ "msg varchar not null" 
							+ ") on commit preserve rows;");

		} catch (SQLException x) {
			LOG.fatal(x.toString(), x);
		}

		mSortHelper = new SortHelper(
			// here, the boolean flag indicates "is sort order continuous?". The column is qualified
			// because a bare localtime is HSQLDB's current-time function.
			new String[] {"alert.localtime", "host", "ilevel"}, new boolean[] {true, false, false});
		
		// The first call adds localtime ascending and the second call flips it, so the default
		// order is newest first.
		mSortHelper.setColumn("alert.localtime");
		mSortHelper.setColumn("alert.localtime");
		
		// Default: count mode, keeping the newest 100 alerts.
		setExpire(INSERTS_BETWEEN_EXPIRES + "");
		
		configure(Globals.DEFAULT_LEVEL.toString(), Globals.DEFAULT_LIMIT);
	}

	/**
	 * Setter for the {@link #mExpire} property.<p>
	 */
	public void setExpire(String aExpire) {
		mExpire = aExpire;

		// A trailing "s" selects age in seconds; otherwise the value is a count of alerts to keep.
		// A non-numeric value throws from parseLong after mExpire has already been assigned.
		boolean isSeconds = mExpire.endsWith("s");
		
		long value = Long.parseLong(isSeconds ? mExpire.substring(0,
				mExpire.length() - 1) : aExpire);

		// A negative value disables expiry entirely.
		if (value < 0) {
			mExpireClause = null;
		} else
		if (isSeconds) {
			// "seconds to expire" mode
			mExpireClause = "delete from alert where datediff('ms', alert.localtime, current_timestamp) > "
					+ (value * 1000L) + ";";
		} else {
			// "number of messages to retain" mode
			mExpireClause = "delete from alert where id < identity() - "
					+ ((value) - 1) + ";";
		}

		LOG.debug("expire(): expire clause = \"" + mExpireClause + "\"");

		// Applies the new clause at once and restarts both the insert count and the timer.
		doExpireAfterSetExpire();
	}

	/**
	 * Getter for the {@link #mExpire} property.<p>
	 */
	public String getExpire() {
		return mExpire;
	}
	
	/**
	 * Getter for the {@link #mLevel} property.<p>
	 */
	public String getLevel() {
		return mLevel;
	}

	/**
	 * Getter for the {@link #mLimit} property.<p>
	 */
	public int getLimit() {
		return mLimit;
	}
	
	/**
	 * 
	 * @param aLevel level to select
	 * @param aLimit number of messages to return
	 */
	public void configure(String aLevel, int aLimit) {
		mLevel = aLevel;
		mLimit = aLimit;
		
		StringBuffer buf = new StringBuffer();
		
		buf.append("select");
		
		// A negative limit means no top, so all matching rows are returned.
		if (mLimit >= 0) {
			buf.append(" top "+mLimit);
		}
		
		buf.append(" alert.localtime, remotetime, host, level, ilevel, msg");
		buf.append(" from alert where");
		
		if (mLevel != null) {
			buf.append(" ilevel <= "+Level.toLevel(mLevel).intLevel());
		}
		else {
			// The constant condition keeps the where clause valid, so " and host=?" can always be
			// appended.
			buf.append(" 1=1");
		}

		mSelectClause = buf.toString();
		
		LOG.debug("configure(): select clause = \""+mSelectClause+"\"");
	}
	
	/**
	 * @return the sort helper holding the current ordering
	 */
	public SortHelper getOrder() {
		return mSortHelper;
	}
		
	/**
	 * 
	 * @return an alert iterator which enumerates all available alerts with the current configuration
	 * @throws SQLException 
	 */
	public AlertIterator getAllAlerts() throws SQLException {
		// The rows are copied into a cached row set, so the statement and its cursor are closed here.
		try (Statement s = mConnection.createStatement()) {
			CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
			rs.populate(s.executeQuery(mSelectClause+mSortHelper.getOrderClause()));
			
			return new AlertIterator(rs);
		}
	}

	/**
	 * 
	 * @return an alert iterator which enumerates all available alerts that came from a single host
	 * @throws SQLException 
	 */
	public AlertIterator getAlertsForHost(String aLabel) throws SQLException {
		LOG.debug("getAlertsForHost(): host="+aLabel);
		
		// The host is bound as a parameter, and the order clause follows the added condition.
		try (PreparedStatement s = mConnection.prepareStatement(mSelectClause+" and host=?"+mSortHelper.getOrderClause())) {
			s.setString(1, aLabel);
			CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
			rs.populate(s.executeQuery());
			
			return new AlertIterator(rs);
		}
	}
	
	/**
	 * @see norrabex.client.generic.api.AlertMessageIF#postMessage(java.util.Date,
	 *      java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void postMessage(Date aDate, String aModelName, String aHostLabel, String aLevel, String aMsg) {
		try (PreparedStatement s = mConnection.prepareStatement(
				"insert into alert (remotetime, host, level, ilevel, msg) values (?,?,?,?,?);")) {
			
			// The running index keeps the parameter positions aligned in both branches of the
			// level check.
			int i = 0;
			
			s.setTimestamp(++i, new Timestamp(aDate.getTime()));
			// The host column is not null, so a null label is stored as an empty string.
			s.setString(++i, aHostLabel == null ? "" : aHostLabel);
			
			if (aLevel != null) {
				s.setString(++i, aLevel);
				s.setInt(++i, Level.toLevel(aLevel).intLevel());
			}
			else {
				s.setNull(++i, Types.VARCHAR);
				s.setNull(++i, Types.INTEGER);
			}
			
			s.setString(++i, aMsg);
			
			s.execute();
		} catch (SQLException x) {
			LOG.error(x.toString(), x);
		}
		
		// The expire check runs even when the insert failed.
		doExpireAfterInsert();
	}
	
	private void doExpireAfterInsert() {
		// Each insert uses up one count. Starting from 100, the 101st insert drives the count
		// below zero and triggers an expire.
		doExpire(-1, false);
	}

	private void doExpireAfterSetExpire() {
		doExpire(0, true);
	}

	/**
	 * Run the expire clause when forced, when the expire time has passed,
	 * or when enough inserts have been made since the last run.
	 */
	private void doExpire(int aInsertDelta, boolean aForced) {
		// When expiry is disabled, the counters are not updated either.
		if (mExpireClause == null) {
			return;
		}
		
		long now = System.currentTimeMillis();
		
		mExpireInserts += aInsertDelta;
		
		if (aForced || (now > mExpireMillis) || (mExpireInserts < 0)) {
			// reset our internal state
			mExpireMillis = now+MILLIS_BETWEEN_EXPIRES;
			mExpireInserts = INSERTS_BETWEEN_EXPIRES;
			
			try {
				PreparedStatement s = mConnection.prepareStatement(mExpireClause);
				int numRowsDeleted = s.executeUpdate();
				
				s.close();
				
				LOG.debug("doExpire(): expired "+numRowsDeleted+" messages");
			} catch (SQLException x) {
				LOG.error(x.toString(), x);
			}
		}
	}
	
	/**
	 * Release any resources being utilized.
	 */
	public void close() {
		if (mConnection != null) {
			try {
				mConnection.close();
			} catch (SQLException e) {
			}
			// Set to null so a second close() does nothing.
			mConnection = null;
		}
	}
}
