/*
 * Runs a text file of SQL statements, one per line, against the remote host through JDBC in a
 * single transaction. Host name and credentials are read from install data when the object is
 * built. readSqlFile loads the lines into a shared list, and executeSqlStatements then filters
 * them and executes each one before a single commit.
 */
package norrabex.install.kernel;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import norrabex.install.data.InstallData;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class SqlFileExecutor
{
	  private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	  private static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlFileExecutor.class);
	  
    /**
     * Holds the lines of the most recently read file; it is cleared on each read.
     */
    private ArrayList<String> m_arList = new ArrayList<String>();
	private String m_sUser;
	private String m_sPassword;
	private String m_sHostName;
	
    /**
     * Credentials are captured once here, so later changes to the install data are not seen by
     * this object.
     */
    public SqlFileExecutor(){
		InstallData installData = InstallData.getNewInstance();
		m_sUser = installData.getHostData().getRemoteUser().getUserId();
		m_sPassword = installData.getHostData().getRemoteUser().getPassword();
		m_sHostName = installData.getHostData().getHostName();
	}
	
    /**
     * Every trimmed line that is not empty and does not start with "--" runs as its own statement,
     * with one trailing ";" removed. For example "  DROP TABLE T1;  " becomes "DROP TABLE T1".
     * Statements spread across several lines are not joined.
     */
    public void executeSqlStatements(String a_sSqlFile) throws ClassNotFoundException, SQLException, IOException{
    	readSqlFile(a_sSqlFile);
    	
		Connection con = null;
		Statement stmt = null;
		int nLength = 0;
		
		if(m_arList != null){
			try{
			   Class.forName("com.ibm.as400.access.AS400JDBCDriver");
			   
			   con = DriverManager.getConnection("jdbc:as400://" + m_sHostName + ";date format=iso;time format=hms;time separator=:", m_sUser, m_sPassword);
			   // With autocommit off, the single commit after the loop covers every statement, and
			   // an exception skips the commit.
			   con.setAutoCommit(false);				   
			   stmt = con.createStatement();
			   nLength = m_arList.size();
			   
			   String sql = "";
			   for(int ni = 0; ni < nLength; ni++){ 
				   sql = m_arList.get(ni).trim();
				   if(!sql.startsWith("--") && sql.length() > 0){
					   if(sql.endsWith(";")){
						   sql = sql.substring(0, sql.length() - 1);
					   }
					   LOG.logInfo(omniMessages.installationExecutingSQL(new Object[]{sql}));
					   stmt.execute(sql);
				   }
			   }
			   con.commit();
			}
			finally{
				// Close errors are swallowed so that any exception from the statements is the one
				// that propagates.
				try{
				 stmt.close();
				 con.close();
				}
				catch(Exception e){	
				}
			}
		}
		
    }
	
	private void readSqlFile(String a_sSqlFile) throws IOException{
		String sBufferString;
  
		m_arList.clear();
  
		BufferedReader br = new BufferedReader(new FileReader(a_sSqlFile));
		
		sBufferString = br.readLine();
		while (sBufferString != null) {
			m_arList.add(sBufferString);
			sBufferString = br.readLine();
		}
		br.close();
  
  }
}
