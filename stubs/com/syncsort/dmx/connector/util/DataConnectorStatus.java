/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.connector.util;

/** Return codes of connector calls. */
public enum DataConnectorStatus {
    DMX_CONNECTOR_API_STATUS_SUCCESS(0), DMX_CONNECTOR_API_STATUS_FAILURE(1);

    private final int m_code;

    DataConnectorStatus(int code) {
        m_code = code;
    }

    public int getCode() {
        return m_code;
    }
}
