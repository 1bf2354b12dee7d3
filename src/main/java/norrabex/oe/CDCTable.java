/*
 * Holds one captured table's catalog, schema and table names, its journal and a nullable
 * journal-image flag as a mutable bean. The constructors chain from the fullest down to the table
 * name alone. Equality and hash codes use schema, table, journal and journal image but not
 * catalog, so tables differing only by catalog compare and hash alike.
 */
package norrabex.oe;

import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class CDCTable {

	String catalogName;
	
	String schemaName;
	
	String tableName;
	
	String journal;
	
	Boolean journalImage = null;
	
	public CDCTable() {
	}
	
	public CDCTable(String tableName) {
		this.tableName = tableName;
	}
	
	public CDCTable(String schemaName, String tableName) {
		this(tableName);
		this.schemaName = schemaName;
	}
	
	public CDCTable(String catalogName, String schemaName, String tableName) {
		this(schemaName, tableName);
		this.catalogName = catalogName;
	}
	
	/**
	 * Each constructor calls the next narrower one first, then sets the one extra field it adds.
	 */
	public CDCTable(String catalogName, String schemaName, String tableName, String journal, Boolean journalImage) {
		this(catalogName, schemaName, tableName);
		this.journal = journal;
		this.journalImage = journalImage;
	}
	
	@Override
	public boolean equals(Object object) {

		if (object instanceof CDCTable) {
			CDCTable cdcTable = ((CDCTable) object);
			// Objects.equals lets two nulls match, so a null journalImage equals only another
			// null, never FALSE.
			return (Objects.equals(this.schemaName, cdcTable.getSchemaName())
					&& Objects.equals(this.tableName, cdcTable.getTableName())
					&& Objects.equals(this.journal, cdcTable.getJournal())
					&& Objects.equals(this.journalImage, cdcTable.getJournalImage()));
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Appends exactly the fields equals compares, so equal objects get equal hashes; changing
		// them while stored in a hash collection makes the entry unfindable.
		return new HashCodeBuilder(17, 31)
			.append(this.schemaName)
			.append(this.tableName)
			.append(this.journal)
			.append(this.journalImage)
			.toHashCode();
	}
	
	public String getJournal() {
		return journal;
	}

	public void setJournal(String journal) {
		this.journal = journal;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getSchemaName() {
		return schemaName;
	}
	
	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}
	
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Boolean getJournalImage() {
		return journalImage;
	}

	public void setJournalImage(Boolean journalImage) {
		this.journalImage = journalImage;
	}

}
