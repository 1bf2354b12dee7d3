package norrabex.client.generic.alert;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.NoSuchElementException;

import norrabex.msg.OmniLogger;

/**
 * Provide iterative access to the result set provided.<p>
 */
public class AlertIterator  implements Iterator<AlertIterator> { 
  /** OmniLogger instances associated with this class */
  private static final  OmniLogger LOG  =
    OmniLogger.getOmniLogger( norrabex.client.generic.alert.AlertIterator.class );
      
  /** Set to false to halt iteration process */
  private boolean  mHasNext;
  
  /** Set to true if the next has already been determined */
  private boolean  mIsNext;
  
  /** Result set providing data */
  private ResultSet  mRS;
    
  //Constructor  ------------------------------------------------------------
  public AlertIterator( ResultSet  aRS )
  {
    mRS  =  aRS;
    mIsNext = false;
  }
  
  //java.util.Iterator ---------------------------------------------------------
  public boolean  hasNext() {
    // Advances the cursor at most once per element, so repeated hasNext() calls do not skip rows.
    if( mIsNext == false )
    { try
      { mHasNext  =  mRS.next();   }
      catch( SQLException x )
      { LOG.error( x.toString(), x ); 
        // An SQL error ends the iteration instead of being thrown to the caller.
        mHasNext = false;
      }
      
      mIsNext = true;  
    }    
    return( mHasNext );
  }
  
  public AlertIterator  next() {
  	if (!hasNext()) {
  		throw new NoSuchElementException();
  	}
  	
  	// reset the status for the next iteration
  	mIsNext = false;
  	
    // Returns itself, and the getters read the cursor's current row. Read them before calling
    // hasNext() again, because that call moves to the next row.
    return( this );
  }

  public void remove() {
    throw new RuntimeException("not implemented");
  }


	public Timestamp getLocalTime() throws SQLException {
		// Column positions follow AlertStore's select list: localtime, remotetime, host, level,
		// ilevel, msg.
		return mRS.getTimestamp(1);
	}

	public Timestamp getRemoteTime() throws SQLException {
		return mRS.getTimestamp(2);
	}

	public String getHost() throws SQLException {
		return mRS.getString(3);
	}

	public String getLevel() throws SQLException {
		return mRS.getString(4);
	}

	public int getLevelInt() throws SQLException {
		return mRS.getInt(5);
	}

	public String getMessage() throws SQLException {
		return mRS.getString(6);
	}

}
