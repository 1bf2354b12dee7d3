/*
 * Stand-in for the maker's DMX connector library (com.syncsort.dmx.connector), which is not
 * available. Only the members the project calls; see README "Stand-ins in stubs/".
 */
package com.syncsort.dmx.connector.internal;

/** Receives the staging and apply events of a cloud output channel. */
public abstract class CDCCloudOutputChannelListener {
    public abstract void OnStagingData(ConnectorEventArgument argument);

    public abstract void OnStagedData(ConnectorEventArgument argument);

    public abstract void OnApplyingData(ConnectorEventArgument argument);

    public abstract void OnAppliedData(ConnectorEventArgument argument);

    public abstract void OnAppliedError(ConnectorEventArgument argument);

    public abstract void OnErrorMessage(ConnectorEventArgument argument);

    public abstract void OnWarningMessage(ConnectorEventArgument argument);

    public abstract void OnInfoMessage(ConnectorEventArgument argument);
}
