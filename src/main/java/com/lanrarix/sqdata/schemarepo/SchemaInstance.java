/*
 * Immutable pair of a registry subject and its schema string, both set once in the constructor;
 * neither is checked for null.
 */
package com.lanrarix.sqdata.schemarepo;

/**
 * A schema under its subject in a schema registry.
 */
public class SchemaInstance {

	private final String subject;
	private final String schema;

	public SchemaInstance(String subject, String schema) {
		this.subject = subject;
		this.schema = schema;
	}

	public String getSubject() {
		return subject;
	}

	public String getSchema() {
		return schema;
	}
}
