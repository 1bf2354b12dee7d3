/*
 * Defines two fixed schema registry vendor constants and nothing else.
 */
package norrabex.oe.applier.kafka;

public enum SchemaRegistryVendor {

	CONFLUENT, HORTONWORKS;
}
