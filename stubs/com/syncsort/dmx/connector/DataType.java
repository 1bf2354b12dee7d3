/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.connector;

/** Field data types of connector records. */
public enum DataType {
    DATA_TYPE_BINARY, DATA_TYPE_DECIMAL, DATA_TYPE_DOUBLE, DATA_TYPE_FLOAT, DATA_TYPE_INT, DATA_TYPE_INT64, DATA_TYPE_TEXT
}
