/*
 * Stand-in for the maker's DMX generic connector library (com.syncsort.dmx.generic), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.generic.impl.cloudDWReplication;

/** Setting value handed to the cloud-warehouse connector. */
public enum CDCReplicationTransactionErrorMode { CDC_REPLICATION_TRASACTION_ERROR_MODE_ROLLBACK_CURRENT, CDC_REPLICATION_TRASACTION_ERROR_MODE_IGNORE, CDC_REPLICATION_TRASACTION_ERROR_MODE_SHUTDOWN }
