/*
 * Presents the schema registry through an SRSchemaHandler as a statement-style connection that is
 * read like a result set. A caller allocates a numeric handle, runs one query method on it
 * (subjects, versions, fields of one version, or every schema of a subject), and then reads
 * getRowCount, getColumnCount, getColumnNames and repeated fetch calls. Rows come back as
 * newline-terminated lines of tab-terminated columns. Each handle maps to a
 * SchemaRegistryStatement that keeps the query kind, its results and a cursor, so each fetch
 * continues where the previous one stopped. Separate helpers parse column-definition strings into
 * FieldProperties and create schemas one at a time or in bulk.
 */
package norrabex.oe.applier.kafka;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syncsort.dmx.connector.ConnectorMessage;
import com.syncsort.dmx.connector.DataType;
import com.syncsort.dmx.connector.Encoding;
import com.syncsort.dmx.connector.FieldProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

import norrabex.data.OmniExceptions;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.SRSchemaConfiguration;
import norrabex.metadata.model.CDCSRSchemaInfo;
import norrabex.metadata.model.SRCreateSchemaMessage;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.kafka.error.SRHandlerCreateSchemaException;
import norrabex.oe.applier.kafka.error.SRHandlerNotFoundException;
import norrabex.oe.applier.kafka.error.SRHandlerProcessException;
import norrabex.oe.applier.kafka.error.SRHandlerUnsupportedSchemaTypeException;

import org.apache.commons.lang3.StringUtils;

public class SchemaRegistryListenerConnection {
	
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(SchemaRegistryListenerConnection.class);

	/**
	 * Handle counter; it is incremented before use, so the first handle is 1, and it never goes
	 * down, even after freeStatement.
	 */
	private Integer m_sStatementIndex;
	/**
	 * Statements by handle; the query methods may also store entries under handles that
	 * allocateStatement never returned.
	 */
	private Map<Integer, SchemaRegistryStatement> m_MapIntSchemaRegistryStatement;
	private SRSchemaHandler m_SRSchemaHandler = null;
	private ObjectMapper objectMapper;
	
	
	

	/**
	 * Construction fails with an Exception when verifyConnection cannot reach the server, so a
	 * built instance has answered at least once.
	 */
	public SchemaRegistryListenerConnection(SRSchemaHandler srSchemaHandler) throws Exception {
		m_SRSchemaHandler  = srSchemaHandler;
		m_MapIntSchemaRegistryStatement = new HashMap<Integer, SchemaRegistryStatement>();
		m_sStatementIndex = 0;
		objectMapper = new ObjectMapper();
		verifyConnection();
	}

	/**
	 * Registers an empty statement under the next counter value; a query method must set its type
	 * before the row and column methods report anything.
	 */
	public int allocateStatement() {
		m_sStatementIndex++;

		int i = m_sStatementIndex;

		SchemaRegistryStatement srStatement = new SchemaRegistryStatement();

		m_MapIntSchemaRegistryStatement.put(i, srStatement);

		return i;
	}

	/**
	 * Returns "OK" on success; on failure it logs the message, prefixed with a fixed text, and
	 * rethrows it as a plain Exception, so callers never receive the error text as a return value.
	 */
	public String verifyConnection() throws Exception {
		String sResponse = "OK";

		try {
			m_SRSchemaHandler.checkServerResponse();
		} catch (Exception e) {
			sResponse = "Error validating connection:" + e.getMessage();
			LOG.error(sResponse);
			throw new Exception(sResponse);
		}

		return sResponse;
	}

	public String getConnectionName() {
		return "SchemaRegistry: " + m_SRSchemaHandler.getSRURL();
	}

	/**
	 * Removing a handle that is not in the map does nothing.
	 */
	public void freeStatement(int nStmt) throws GdbcSqlException, OmniExceptions {
		m_MapIntSchemaRegistryStatement.remove(nStmt);
	}

	/**
	 * Unknown handles give 0; the count covers the whole result, not just what fetch has not yet
	 * returned.
	 */
	public int getRowCount(int nStmt) throws GdbcSqlException, OmniExceptions {

		int rowCount = 0;
		SchemaRegistryStatement statement = m_MapIntSchemaRegistryStatement.get(nStmt);

		if (statement != null) {

			switch (statement.getStatementType()) {

			case GET_SUBJECTS:
			case GET_VERSIONS: {

				rowCount = statement.getResults().size();
				break;
			}
			case GET_FIELDS: {

				rowCount = statement.getFieldPropertiesList().size();
				break;
			}
			case GET_SCHEMAS: {
				// The schema list stays null when the handler reported no schemas for the subject,
				// so null counts as zero rows.
				rowCount = statement.getSchemaInfoList() != null ? statement.getSchemaInfoList().size() : 0;
				break;
			}
			}
		}

		return rowCount;
	}

	/**
	 * Counts match the header names written by getColumnNames for the same type: 3, 1, 3 and 5.
	 */
	public int getColumnCount(int nStmt) throws GdbcSqlException, OmniExceptions {
		int columnCount = 0;

		// 1. Look for the statement
		SchemaRegistryStatement statement = m_MapIntSchemaRegistryStatement.get(nStmt);

		if (statement != null) {
			switch (statement.getStatementType()) {
			case GET_SUBJECTS:
			case GET_FIELDS: {
				columnCount = 3;
				break;
			}

			case GET_VERSIONS: {
				columnCount = 1;
				break;
			}
			case GET_SCHEMAS: {
				columnCount = 5;
				break;
			}
			}
		}
		return columnCount;
	}

	/**
	 * Each name is followed by a newline, including the last, which matches the row layout
	 * produced by fetch.
	 */
	public String getColumnNames(int nStmt) throws GdbcSqlException, OmniExceptions {
		StringBuilder sb = new StringBuilder();
		SchemaRegistryStatement statement = m_MapIntSchemaRegistryStatement.get(nStmt);

		if (statement != null) {
			switch (statement.getStatementType()) {
			case GET_SUBJECTS: {
				sb.append("TOPIC_NAME");
				sb.append("\n");
				sb.append("SUBJECT_NAME");
				sb.append("\n");
				sb.append("SUBJECT_TYPE");
				sb.append("\n");
				break;
			}
			case GET_VERSIONS: {
				sb.append("VERSION_ID");
				sb.append("\n");
				break;
			}
			case GET_FIELDS: {
				sb.append("FIELD_NAME");
				sb.append("\n");
				sb.append("DATA_TYPE");
				sb.append("\n");
				sb.append("IS_NULLABLE");
				sb.append("\n");
				break;
			}
			case GET_SCHEMAS: {
				sb.append("VERSION");
				sb.append("\n");
				sb.append("SCHEMA_ID");
				sb.append("\n");
				sb.append("COMPATIBILTIY");
				sb.append("\n");
				sb.append("TYPE");
				sb.append("\n");
				sb.append("SCHEMA");
				sb.append("\n");

			}
			}
		}
		return sb.toString();
	}

	/**
	 * Returns at most nMax rows and advances the statement's cursor. Each column is followed by a
	 * tab and each row by a newline; for example, a nullable decimal field "amount" gives
	 * "amount\tDATA_TYPE_DECIMAL\t1\t\n". An unknown handle or an exhausted cursor gives an empty
	 * string.
	 */
	public String fetch(int nStmt, int nMax) throws GdbcSqlException, OmniExceptions {
		StringBuilder sb = new StringBuilder();
		SchemaRegistryStatement statement = m_MapIntSchemaRegistryStatement.get(nStmt);

		if (statement != null) {
			switch (statement.getStatementType()) {
			case GET_SUBJECTS: {
				List<String> subjectRange = statement.getResults().getNextSubjects(nMax);

				for (String subjectNameEntry : subjectRange) {

					// The handler's comma-separated answer supplies the first two columns: part 0
					// is TOPIC_NAME and part 1 is SUBJECT_TYPE. An answer without a comma throws
					// ArrayIndexOutOfBoundsException.
					String[] topicInfo = m_SRSchemaHandler.getSubjectTopicInfo(subjectNameEntry).split(",");

					sb.append(topicInfo[0]);
					sb.append("\t");
					sb.append(subjectNameEntry);
					sb.append("\t");
					sb.append(topicInfo[1]);
					sb.append("\t");
					sb.append("\n");
				}
				break;
			}
			case GET_VERSIONS: {
				sb.append(statement.getResults().getNextVersions(nMax));
				break;
			}

			case GET_FIELDS: {
				if (statement.getFieldPropertiesList() != null) {
					int fetchCount = 0;
					FieldProperties fieldProperties = null;
					Iterator<FieldProperties> itr = statement.getFetchFieldPropertiesIterator();
					// hasNext is tested before the counter, and next() runs only after both tests
					// pass, so hitting the limit never consumes an element. With nMax 2 the
					// counter passes at 0 and 1 and fails at 2, which returns two rows and leaves
					// the rest for the next fetch.
					while (itr != null && itr.hasNext() && (fetchCount++) < nMax) {
						fieldProperties = itr.next();
						statement.getSubject();
						sb.append(fieldProperties.getName());
						sb.append("\t");
						sb.append(fieldProperties.getDataType().name());
						sb.append("\t");
						sb.append(fieldProperties.isNullable() ? "1" : "0");
						sb.append("\t");
						sb.append("\n");

					}
				}
				break;
			}
			
			case GET_SCHEMAS: {
				// A null list, which the handler leaves when it finds no schemas, produces no
				// rows.
				if (statement.getSchemaInfoList() != null) {
					int fetchCount = 0;
					CDCSRSchemaInfo schemaInfo = null;
					Iterator<CDCSRSchemaInfo> itr = statement.getFetchSchemaInfoIterator();
					while (itr != null && itr.hasNext() && (fetchCount++) < nMax) {
						schemaInfo = itr.next();
						sb.append(schemaInfo.getVersion());
						sb.append("\t");
						sb.append(schemaInfo.getId());
						sb.append("\t");
						sb.append(schemaInfo.getCompatibility());
						sb.append("\t");
						sb.append(schemaInfo.getType());
						sb.append("\t");
						sb.append(schemaInfo.getSchema());
						sb.append("\t");
						sb.append("\n");
					}
				}
			}
			}

		}
		return sb.toString();
	}

	/**
	 * Maps isKey onto SchemaType and returns whatever schema id the handler reports.
	 */
	public String createSchema(String subjectName, List<FieldProperties> fields, boolean isKey) throws SRHandlerProcessException, SRHandlerCreateSchemaException {
		SchemaType schemaType = isKey ? SchemaType.KEY : SchemaType.VALUE;
		String schemaId = m_SRSchemaHandler.createSchema(subjectName, fields, schemaType);
		return schemaId;

	}

	/**
	 * Expects ";"-separated columns, each written as "name,TYPE,nullable", with ",size,scale"
	 * added for decimals. For example, "price,DATA_TYPE_DECIMAL,true,10,2" gives size 10 and scale
	 * 2, while other types get size -1 and scale 0. A missing token throws NoSuchElementException,
	 * and an unknown TYPE throws IllegalArgumentException.
	 */
	public List<FieldProperties> retrieveFieldsDefinition(String sColumnsDefinition) {
		List<FieldProperties> fields = new ArrayList<FieldProperties>();

		StringTokenizer ColumnStringTokenizer = new StringTokenizer(sColumnsDefinition.trim(), ";");

		while (ColumnStringTokenizer.hasMoreTokens()) {
			StringTokenizer AttributesStringTokenizer = new StringTokenizer(ColumnStringTokenizer.nextToken(), ",");

			// StringTokenizer collapses adjacent delimiters, so an empty segment such as ";;"
			// yields no tokens and is skipped.
			if (AttributesStringTokenizer.hasMoreTokens()) {
				String fieldName = AttributesStringTokenizer.nextToken();
				DataType type = DataType.valueOf(AttributesStringTokenizer.nextToken());
				// Boolean.valueOf is true only for "true" in any case, so any other text means not
				// nullable.
				Boolean isNullable = Boolean.valueOf(AttributesStringTokenizer.nextToken());

				int size = -1;
				int scale = 0;

				if (type == DataType.DATA_TYPE_DECIMAL) {
					size = Integer.valueOf(AttributesStringTokenizer.nextToken());
					scale = Integer.valueOf(AttributesStringTokenizer.nextToken());
				}

				fields.add(new FieldProperties(fieldName, type, size, isNullable, Encoding.ENCODING_UTF8, null, null, null, 0,scale, true));
			}
		}
		return fields;
	}

	/**
	 * Reads whitespace-separated triples of name, type and nullable with no size or scale. A token
	 * count that is not a multiple of three throws NoSuchElementException.
	 */
	public List<FieldProperties> processColumnsDefinition(String sColumnsDefinition) {
		List<FieldProperties> fields = new ArrayList<FieldProperties>();

		StringTokenizer stringTokenizer = new StringTokenizer(sColumnsDefinition);

		while (stringTokenizer.hasMoreTokens()) {
			String fieldName = stringTokenizer.nextToken();
			DataType type = DataType.valueOf(stringTokenizer.nextToken());
			Boolean isNullable = Boolean.valueOf(stringTokenizer.nextToken());
			fields.add(new FieldProperties(fieldName, type, -1, isNullable, Encoding.ENCODING_UTF8, null, null, null, 0,
					true));
		}
		return fields;
	}

	/**
	 * When shouldAllocStatement is true, a new statement replaces whatever the handle held;
	 * otherwise the handle must already exist. If the first entry is "*", every subject is listed.
	 * Otherwise each entry is passed to the handler as a separate filter, and the results are
	 * appended in order, so overlapping filters can repeat a subject. An empty list throws
	 * IndexOutOfBoundsException.
	 */
	public boolean getSubjects(int nStmt, List<String> subjectsSubsetList , boolean shouldAllocStatement)
			throws GdbcSqlException, OmniExceptions, SRHandlerProcessException, SRHandlerNotFoundException {

		SchemaRegistryStatement srStatement;
		if(shouldAllocStatement) {
			srStatement = new SchemaRegistryStatement();
			m_MapIntSchemaRegistryStatement.put(nStmt, srStatement);
		}else {
			srStatement = m_MapIntSchemaRegistryStatement.get(nStmt);
		}
		
		srStatement.setStatementType(SchemaRegistryStatement.StatementType.GET_SUBJECTS);

		List<String> subjectListFinal = new ArrayList<String>(0);
				
		if("*".equals(subjectsSubsetList.get(0))) {
			List<String> subjectList = m_SRSchemaHandler.getSubjects();

			if (subjectList.size() > 0) {
				subjectListFinal.addAll(subjectList);
			}			
		} else {
			for (String subjectsSubset : subjectsSubsetList) {
				List<String> subjectList = m_SRSchemaHandler.getSubjects(subjectsSubset);
				if (subjectList.size() > 0) {
					subjectListFinal.addAll(subjectList);
				}
			}
		}
	
		// Storing the results also resets the fetch cursor to the first subject.
		srStatement.setResults(subjectListFinal);
		return subjectListFinal.size() > 0;

	}

	/**
	 * Always stores a fresh statement under nStmt, so any statement already at that handle is
	 * replaced.
	 */
	public boolean getSubjectVersions(int nStmt, String subjectsName)
			throws GdbcSqlException, OmniExceptions, SRHandlerProcessException, SRHandlerNotFoundException {

		SchemaRegistryStatement srStatement = new SchemaRegistryStatement();
		srStatement.setStatementType(SchemaRegistryStatement.StatementType.GET_VERSIONS);
		srStatement.setSubject(subjectsName);
		m_MapIntSchemaRegistryStatement.put(nStmt, srStatement);

		List<String> subjectListFinal = new ArrayList<String>(0);

		List<String> subjectVersionList = m_SRSchemaHandler.getSubjectVersions(subjectsName);

		if (subjectVersionList.size() > 0) {
			subjectListFinal.addAll(subjectVersionList);
		}

		srStatement.setResults(subjectListFinal);

		return subjectListFinal.size() > 0;

	}

	/**
	 * Replaces the handle's statement with a GET_FIELDS one. A missing schema or an unsupported
	 * schema type is only logged and leaves an empty field list, so the method still returns true
	 * and fetch yields no rows. Handler processing and JSON errors are rethrown as OmniExceptions.
	 */
	public boolean getSchemaVersionFields(int nStmt, String subjectsName, String versionId)
			throws GdbcSqlException, OmniExceptions {

		SchemaRegistryStatement srStatement = new SchemaRegistryStatement();
		srStatement.setStatementType(SchemaRegistryStatement.StatementType.GET_FIELDS);
		srStatement.setSubject(subjectsName);
		m_MapIntSchemaRegistryStatement.put(nStmt, srStatement);

		if (m_SRSchemaHandler != null) {
			try {
				List<FieldProperties> fieldProperties = new ArrayList<FieldProperties>();
				List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();
				try {
					RecordSchema schema = m_SRSchemaHandler.getSchema(srStatement.getSubject(), versionId);
					schema.getSchemaFields(fieldProperties, messages);
				} catch (SRHandlerNotFoundException e) {
					/*
					 * CDC SR Connector will not fail if no schema is found for a given topic.
					 */
					LOG.warn("No schema found for " + srStatement.getSubject() + "version: " + versionId );
					LOG.warn(e.getMessage());

				} catch (SRHandlerUnsupportedSchemaTypeException e) {
					LOG.logInfo(e.getMessage());
				}
				// Setting the list also points the fetch cursor at its first field.
				srStatement.setFieldPropertiesList(fieldProperties);

			} catch (SRHandlerProcessException | JsonProcessingException e) {
				if (e.getCause() != null) {
					LOG.error(e.getCause().getMessage());
				}
				// The cause's message is logged separately because only the outer message travels
				// in the OmniExceptions.
				throw new OmniExceptions(SchemaRegistryListenerConnection.class.getName(), e.getMessage());
			}
		}
		return true;
	}
	
	/**
	 * Reuses the statement already stored at nStmt instead of creating one, so the handle must
	 * have been allocated first. A not-found answer is only logged and leaves the schema list
	 * unchanged, and the method returns true in every case that does not throw.
	 */
	public boolean getAllSchemasOfSubject(int nStmt, String subjectName)
			throws GdbcSqlException, OmniExceptions {

		SchemaRegistryStatement srStatement = m_MapIntSchemaRegistryStatement.get(nStmt);
		srStatement.setStatementType(SchemaRegistryStatement.StatementType.GET_SCHEMAS);
		srStatement.setSubject(subjectName);		
		if (m_SRSchemaHandler != null) {
			try {
				List<CDCSRSchemaInfo> schemas = m_SRSchemaHandler.getCDCMetaData(subjectName);										
				srStatement.setSchemaInfoList(schemas);
			} catch (SRHandlerNotFoundException e) {
				/*
				 * CDC SR Connector will not fail if no schema is found for a given topic.
				 */
				LOG.warn("No schemas found for " + srStatement.getSubject() );
				LOG.warn(e.getMessage());

			} catch (SRHandlerProcessException | JsonProcessingException e) {
				if (e.getCause() != null) {
					LOG.error(e.getCause().getMessage());
				}
				throw new OmniExceptions(SchemaRegistryListenerConnection.class.getName(), e.getMessage());
			}
		  } else {
			  LOG.warn("SRSchemaHandler is not set.");
		  }
		return true;
	}
	
	  /**
	   * Produces one message per configuration, in input order. A failure records the exception
	   * text in place of the id and continues with the next entry. subject, version and id are
	   * declared outside the loop, and version changes only when a matching subject is found, so
	   * an entry can report the version left by an earlier one.
	   */
	  public List<SRCreateSchemaMessage> createSRSchemaBulk(List<SRSchemaConfiguration> schemaList){
		  List<SRCreateSchemaMessage> srCreateSchemaMessageList = new ArrayList<SRCreateSchemaMessage>();
		  String subject = null;
		  String version = null;
		  String id = null;
		  SRSchemaGenerator schemaGenerator = new SRSchemaGenerator();
		  for (SRSchemaConfiguration schemaConfig : schemaList) {
			  String schemaId = null;
			try {
				id = schemaConfig.getId();
				// A blank id is treated as a failure of this entry only, through the catch below.
				if(StringUtils.isBlank(id)) {
					throw new RuntimeException("id cannot be blank or empty");
				}
				subject = schemaConfig.getSubject();
				String schemaTextJsonFields = schemaGenerator.getSchemaString(schemaConfig);
				// Escapes double quotes so the generated schema text can sit inside a JSON string.
				// For example, {"type":"record"} becomes {\"type\":\"record\"} before it is
				// wrapped as the "schema" value.
				schemaTextJsonFields = schemaTextJsonFields.replace("\"", "\\\"");
				String schemaTextJson = String.format("{\"schema\":\"%s\"}",schemaTextJsonFields);
				schemaId = m_SRSchemaHandler.createSchemaSaas(subject,schemaTextJson);
				// A non-numeric id from the handler makes Long.parseLong throw
				// NumberFormatException, which is reported as a failed entry.
				List<Map<String, String>> subjectVersionList = m_SRSchemaHandler.getVersionAndSubjectById(Long.parseLong(schemaId));
				for (Map<String, String> subjectVersionMap : subjectVersionList) {
					// The first subject/version map whose subject equals this entry's subject
					// supplies the version; other subjects sharing the same schema id are ignored.
					if(Objects.nonNull(subjectVersionMap.get("subject")) && subject.equals(subjectVersionMap.get("subject"))) {
						version = subjectVersionMap.get("version");
						break;
					}
				}
				srCreateSchemaMessageList.add(new SRCreateSchemaMessage(subject, Boolean.TRUE,schemaId, version, id));
			} catch (Exception e) {
				srCreateSchemaMessageList.add(new SRCreateSchemaMessage(subject,Boolean.FALSE,e.getMessage(), version,id));
			}
		  }
		  
		  return srCreateSchemaMessageList;
	  }      
	  
	public SRSchemaHandler getSRSchemaHandler() {
		return m_SRSchemaHandler;
	}

	/**
	 * Holds one query's kind, subject and results. Only the result holder that matches
	 * statementType is read by the outer methods, and itemsResultSet is created up front, so
	 * getResults never returns null.
	 */
	private static class SchemaRegistryStatement {
		public enum StatementType {

			GET_SUBJECTS, GET_VERSIONS, GET_FIELDS, GET_SCHEMAS
		}

		private StatementType statementType;

		private String mSubject;
		private String mVersion;

		private SchemaRegistryListResultSet itemsResultSet;
		private List<FieldProperties> fieldPropertiesList;
		private List<CDCSRSchemaInfo> schemaInfoList;

		/**
		 * These iterators are the fetch cursors and persist between fetch calls; each is replaced
		 * only when its list is set again.
		 */
		private Iterator<FieldProperties> fetchFieldPropertiesIterator;
		private Iterator<CDCSRSchemaInfo> fetchSchemaInfoIterator;
		public SchemaRegistryStatement() {
			super();
			itemsResultSet = new SchemaRegistryListResultSet();
		}

		public StatementType getStatementType() {
			return statementType;
		}

		public void setStatementType(StatementType statementType) {
			this.statementType = statementType;
		}

		public void setSubject(String subject) {
			mSubject = subject;
		}

		public String getSubject() {
			return mSubject;
		}

		public void setVersion(String version) {
			mVersion = version;
		}

		public String getVersion() {
			return mVersion;
		}

		public void setResults(List<String> results) {
			itemsResultSet.setItems(results);
		}

		public SchemaRegistryListResultSet getResults() {
			return itemsResultSet;
		}

		public List<CDCSRSchemaInfo> getSchemaInfoList() {
			return schemaInfoList;
		}

		public void setSchemaInfoList(List<CDCSRSchemaInfo> schemaInfoList) {
			this.schemaInfoList = schemaInfoList;
			// A null list gives a null cursor, which fetch checks before iterating.
			fetchSchemaInfoIterator = schemaInfoList != null ? schemaInfoList.iterator() : null;
		}

		public Iterator<CDCSRSchemaInfo> getFetchSchemaInfoIterator() {
			return fetchSchemaInfoIterator;
		}

		public void setFieldPropertiesList(List<FieldProperties> fieldPropertiesList) {
			this.fieldPropertiesList = fieldPropertiesList;
			// The list must be non-null here, because its iterator is taken at once.
			fetchFieldPropertiesIterator = this.fieldPropertiesList.iterator();
		}

		public List<FieldProperties> getFieldPropertiesList() {
			return fieldPropertiesList;
		}
		
		public Iterator<FieldProperties> getFetchFieldPropertiesIterator() {
			return fetchFieldPropertiesIterator;
		}

		public boolean isStatementConsumed() {
			return itemsResultSet.isStatementConsumed();
		}

	}

	/**
	 * Wraps a string list with a ListIterator that serves as the cursor. setItems must be called
	 * before size or getNextSubjects, because both read m_Items, and size always counts every item
	 * regardless of the cursor position.
	 */
	private static class SchemaRegistryListResultSet {

		private List<String> m_Items;
		private ListIterator<String> m_ItemsIterator = null;

		public SchemaRegistryListResultSet() {
			super();
		}

		public int size() {

			return m_Items.size();
		}

		public void setItems(List<String> items) {
			m_Items = items;
			m_ItemsIterator = m_Items.listIterator();
		}

		/**
		 * toIndex is the smaller of cursor plus iRows and the list size. For example, with 5
		 * items, the cursor at 3 and iRows 4, toIndex is 5, items 3 and 4 are returned, and the
		 * cursor moves to 5. The result is a subList view of m_Items, not a separate list.
		 */
		public List<String> getNextSubjects(int iRows) {
			// Get the minimum value
			int toIndex = (m_ItemsIterator.nextIndex() + iRows < m_Items.size()) ? m_ItemsIterator.nextIndex() + iRows
					: m_Items.size();
			
			List<String> nextSubjects = m_Items.subList(m_ItemsIterator.nextIndex(), toIndex);
			while (m_ItemsIterator.nextIndex() < toIndex) {
				m_ItemsIterator.next();
			}
			return nextSubjects;
		}

		public String getNextVersions(int iRows) {
			StringBuilder sb = new StringBuilder();
			String value = null;
			// The countdown runs from iRows-1 down to 0, so at most iRows versions are returned;
			// for example, iRows 2 returns two. An iRows of 0 or less returns an empty string.
			int loops = iRows - 1;
			// Loop through data or loops variable value
			if (m_ItemsIterator != null) {
				while (m_ItemsIterator.hasNext() && (loops >= 0)) {
					value = m_ItemsIterator.next();
					sb.append(value);
					sb.append("\n");
					loops--;
				}
			}
			return sb.toString();
		}

		/**
		 * A result set whose items were never set counts as fully consumed.
		 */
		public boolean isStatementConsumed() {

			if (m_ItemsIterator != null)
				return !m_ItemsIterator.hasNext();
			else {
				return true;
			}
		}

	}

}
