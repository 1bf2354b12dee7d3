/*
 * Stand-in for the maker's DMX generic connector library (com.syncsort.dmx.generic), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.generic.impl.cloudDWReplication;

/** Setting value handed to the cloud-warehouse connector. */
public enum CDCReplicationUnprotectedCollision { CDC_REPLICATION_UNPROTECTED_COLLISION_RESOLUTION_TARGET_CORRECT, CDC_REPLICATION_UNPROTECTED_COLLISION_RESOLUTION_SOURCE_CORRECT }
