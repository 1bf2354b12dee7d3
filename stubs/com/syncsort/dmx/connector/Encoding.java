/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.connector;

/** Character encodings of text fields. */
public enum Encoding {
    ENCODING_ASCII, ENCODING_UTF8
}
