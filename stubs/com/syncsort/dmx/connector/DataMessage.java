/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.connector;

/** A message received on an input channel. */
public interface DataMessage {
}
