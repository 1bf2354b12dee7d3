/*
 * Stand-in for the maker's DMX generic connector library (com.syncsort.dmx.generic), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.generic.impl.cloudDWReplication;

/** Setting value handed to the cloud-warehouse connector. */
public enum CDCCopyRequestApplyMode { CDC_COPY_REQUEST_APPLY_MODE_DELETE_ON_TARGET, CDC_COPY_REQUEST_APPLY_MODE_APPEND_ONLY, CDC_COPY_REQUEST_APPLY_MODE_SOURCE_CORRECT, CDC_COPY_REQUEST_APPLY_MODE_TARGET_CORRECT }
