/*
 * Builds UDB DDL text for a shadow table from statement fragments and column lists kept in the
 * inherited base class, which must be filled before either builder is called. The create-table
 * builder appends a primary key clause, the closing parenthesis and the tablespace from the DB2
 * metabase info; the index builder emits one create index statement.
 */
package norrabex.oe;

import norrabex.gdbc.GdbcDatabaseTypes;
import norrabex.metadata.DB2MetabaseInfo;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.DbmsType;
import norrabex.metadata.DbmsVersion;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.ShadowTable;

class UDBShadowTableDDL extends TableDDL
{
		private ShadowTable      m_shadTable;
		private DB2MetabaseInfo  m_metabaseInfo;

		protected UDBShadowTableDDL( GdbcDatabaseTypes gdbcTypes, DbmsEntityName dbmsEntityName, DbmsVersion dbmsVersion, ShadowTable shadTable, MetabaseInfo metaInfo )
		{
			super( gdbcTypes, dbmsEntityName, DbmsType.DT_UDB, dbmsVersion );

			m_shadTable = shadTable;
			// The cast throws ClassCastException if metaInfo is not a DB2MetabaseInfo.
			m_metabaseInfo = (DB2MetabaseInfo) metaInfo;
		}

		public String getCreateTableSql()
		{
			// Works on a copy, so repeated calls never append to the inherited buffer itself.
			StringBuilder sb = new StringBuilder( m_sbCreateTableStmt.toString() );

			int numPrimaryKeys = m_listPrimaryKeys.size();

			// Example: keys [a, b] add ", primary key(a, b)"; with no keys the clause is omitted.
			if( numPrimaryKeys > 0 )
			{
		        for( int idx = 0; idx < numPrimaryKeys; idx++ )
		        {
			        if( idx == 0 )
			        {
			        	sb.append( ", primary key(" );
			        } else {
			        	sb.append( ", " );
			        }

			        String sColumnName = m_listPrimaryKeys.get( idx );
		        	sb.append( sColumnName );
		        }

		        sb.append( ")" );
			}

			sb.append( " )" );

	        sb.append( " in " ).append( m_metabaseInfo.getTablespace() );

	        LOG.logInfo( "shadow table string" + sb.toString() );

			return sb.toString();
		}


		public String getCreateIndexSql( int nIndexNumber, boolean bClustered, boolean bUnique )
		{
			String sUnique = bUnique ? "unique " : "";

	        StringBuilder sb = new StringBuilder();

			// Example: unique with columns [c1, c2] gives "create unique index <quoted name> on
			// <quoted table> (c1, c2)".
			sb.append( "create " ).append( sUnique ).append( "index " ).append( DbmsEntityName.getQuotedName( getIndexName( nIndexNumber ), m_dbmsType, m_dbmsVersion ) ).append( " on " ).append( m_dbmsEntityName.getQuotedFullName() ).append( " (" );

	        int numIndexes = m_listIndexColumns.size();

	        for( int idx = 0; idx < numIndexes; idx++ )
	        {
	        	if( idx == 0 )
	        	{
	            	sb.append( m_listIndexColumns.get(idx) );
	            } else {
	            	sb.append( ", " ).append( m_listIndexColumns.get(idx) );
	            }
	        }

	        sb.append( ")" );

	        return sb.toString();
		}
}
