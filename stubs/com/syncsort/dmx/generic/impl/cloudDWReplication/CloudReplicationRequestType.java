/*
 * Stand-in for the maker's DMX generic connector library (com.syncsort.dmx.generic), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.generic.impl.cloudDWReplication;

/** Setting value handed to the cloud-warehouse connector. */
public enum CloudReplicationRequestType { REP_REQUEST, COPY_REQUEST, SYNC_REQUEST }
