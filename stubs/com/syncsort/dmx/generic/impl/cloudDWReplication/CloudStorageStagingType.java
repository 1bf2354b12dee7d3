/*
 * Stand-in for the maker's DMX generic connector library (com.syncsort.dmx.generic), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.generic.impl.cloudDWReplication;

/** Setting value handed to the cloud-warehouse connector. */
public enum CloudStorageStagingType { CLOUD_STAGING_TYPE_AWS, CLOUD_STAGING_TYPE_WINDOWS_AZURE, CLOUD_STAGING_TYPE_SNOWFLAKE_STORAGE, CLOUD_STAGING_TYPE_GOOGLE_STORAGE }
