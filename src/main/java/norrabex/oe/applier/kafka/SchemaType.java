/*
 * Tells whether a created schema describes a record key or value.
 */
package norrabex.oe.applier.kafka;

public enum SchemaType {

	KEY, VALUE;
}
