/*
 * Fans out alert callbacks from one source to registered listeners, keeping a separate set for
 * each listener interface. add files an object into every set whose interface it implements, and
 * remove takes it out of them all, optionally leaving it in the refresh set. Session, message and
 * model-refresh alerts go to every listener in the matching set. Request alerts are filtered by
 * each listener's request label, and kernel, email and process alerts by its host label; a null
 * label means the listener accepts all. Each alert is logged at debug level before dispatch.
 */
package norrabex.client.generic.controller;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import norrabex.client.generic.api.AlertClientIF;
import norrabex.client.generic.api.AlertIF;
import norrabex.client.generic.api.AlertKernelIF;
import norrabex.client.generic.api.AlertMessageIF;
import norrabex.client.generic.api.AlertModelRefreshIF;
import norrabex.client.generic.api.AlertRequestIF;
import norrabex.client.generic.api.AlertSessionIF;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.generated.ProcessStatusResult;
import norrabex.protocol.CLiP.generated.RequestStatusResult;

/**
 * The add, remove and clear overrides manage the listener sets; every other override receives an
 * alert and forwards it to the matching set.
 */
public class AlertMediator implements AlertIF, AlertClientIF {

  private static final OmniLogger LOG = 
    OmniLogger.getOmniLogger(AlertMediator.class);

  /**
   * These are HashSets, so a listener is held at most once per set and the delivery order among
   * listeners is unspecified. Equality follows each listener's equals and hashCode.
   */
  private Set<AlertModelRefreshIF> mRefreshListener = new HashSet<AlertModelRefreshIF>();
  private Set<AlertMessageIF> mMessageListener = new HashSet<AlertMessageIF>();
  private Set<AlertSessionIF> mSessionListener = new HashSet<AlertSessionIF>();
  private Set<AlertRequestIF> mRequestListener = new HashSet<AlertRequestIF>();
  private Set<AlertKernelIF> mKernelListener = new HashSet<AlertKernelIF>();

  @Override
  public void add(Object aObj) {
    // An object implementing several alert interfaces lands in each matching set; one implementing
    // both AlertSessionIF and AlertKernelIF receives both kinds of alert. An object implementing
    // none of them is ignored without error.
    if (aObj instanceof AlertModelRefreshIF
        && mRefreshListener.contains(aObj) == false) {
      mRefreshListener.add((AlertModelRefreshIF) aObj);
    }
    if (aObj instanceof AlertRequestIF) {
      mRequestListener.add((AlertRequestIF) aObj);
    }
    if (aObj instanceof AlertKernelIF) {
      mKernelListener.add((AlertKernelIF) aObj);
    }
    if (aObj instanceof AlertMessageIF) {
      mMessageListener.add((AlertMessageIF) aObj);
    }
    if (aObj instanceof AlertSessionIF) {
      mSessionListener.add((AlertSessionIF) aObj);
    }
  }

  @Override
  public void remove(Object aObj, boolean aMakePassive) {
    if (aObj == null) return; // nothing to remove

    // a passive listener keeps receiving model refresh alerts
    if (aMakePassive == false) {
      mRefreshListener.remove(aObj);
    }
    // Removing an object that was never added changes nothing in any set.
    mRequestListener.remove(aObj);
    mKernelListener.remove(aObj);
    mMessageListener.remove(aObj);
    mSessionListener.remove(aObj);
  }

  @Override
  public void clear() {
    // Drops every listener; alerts posted afterwards reach no one until objects are added again.
    mRefreshListener.clear();
    mRequestListener.clear();
    mKernelListener.clear();
    mMessageListener.clear();
    mSessionListener.clear();
  }

  /////////////////
  // AlertSessionIF

  @Override
  public void connect(String aHostLabel) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("connect() host=" + aHostLabel);
    }

    // Unfiltered: every session listener gets the call. A listener that throws ends the loop, so
    // later listeners miss this alert. A listener that calls add or remove from here changes the
    // set mid-iteration, which the fail-fast HashSet iterator typically reports with
    // ConcurrentModificationException.
    Iterator<AlertSessionIF> i = mSessionListener.iterator();
    while (i.hasNext()) {
      i.next().connect(aHostLabel);
    }
  }

  @Override
  public void disconnect(String aHostLabel, boolean aIsClientDisconnect) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("disconnect() host=" + aHostLabel);
    }

    Iterator<AlertSessionIF> i = mSessionListener.iterator();
    while (i.hasNext()) {
      i.next().disconnect(aHostLabel, aIsClientDisconnect);
    }
  }

  @Override
  public void error(String aHostLabel, Throwable aT) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("error() host=" + aHostLabel + ", error=" + aT);
    }

    Iterator<AlertSessionIF> i = mSessionListener.iterator();
    while (i.hasNext()) {
      i.next().error(aHostLabel, aT);
    }
  }

  ////////////////////////
  // AlertRequestIF

  /**
   * not implemented
   *
   * @return null
   */
  @Override
  public String getRequestLabel() {
    // Null is the value that the request dispatch below treats as accepting every request label.
    return null;
  }

  @Override
  public void postRequestState(
      Date aDate,
      String aModelName,
      String aHostLabel,
      String aRequestLabel,
      RequestStatusResult aState) {

    if (LOG.isDebugEnabled()) {
      LOG.debug("postRequestState() date=" + aDate
          + ", model=" + aModelName
          + ", host=" + aHostLabel
          + ", request=" + aRequestLabel
          + ", state=" + aState);
    }

    Iterator<AlertRequestIF> i = mRequestListener.iterator();
    while (i.hasNext()) {
      AlertRequestIF ari = i.next();
      // The label is read again for each alert, so a listener can change its filter between
      // alerts.
      String label = ari.getRequestLabel();
      // listeners with a request label only get alerts for that request
      if (label != null && aRequestLabel.equals(label) == false) {
        continue;
      } 
        
      ari.postRequestState(aDate, aModelName, aHostLabel, aRequestLabel, aState);
    }
  }

  @Override
  public void postRegistrationStatus(
      Date aDate,
      String aModelName,
      String aHostLabel,
      String aRequestLabel,
      String aServerLabel,
      int aNumTablesSucceeded,
      int aNumTablesFailed) {

    if (LOG.isDebugEnabled()) {
      LOG.debug("postRegistrationState() date=" + aDate
          + ", model=" + aModelName
          + ", host=" + aHostLabel
          + ", request=" + aRequestLabel
          + ", server=" + aServerLabel
          + ", numTablesSucceeded=" + aNumTablesSucceeded
          + ", numTablesFailed=" + aNumTablesFailed);
    }

    Iterator<AlertRequestIF> i = mRequestListener.iterator();
    while (i.hasNext()) {
      AlertRequestIF ari = i.next();
      String label = ari.getRequestLabel();
      // Same request-label filter as postRequestState.
      if (label != null && aRequestLabel.equals(label) == false) {
        continue;
      } 

      ari.postRegistrationStatus(aDate, aModelName, aHostLabel, aRequestLabel,
          aServerLabel, aNumTablesSucceeded, aNumTablesFailed);
    }
  }

  @Override
  public void postRegistrationSuccess(Date aDate,
      String aModelName,
      String aHostLabel,
      String aRequestLabel,
      String aServerLabel,
      String aTableName,
      boolean aIsRegistration) {

    if (LOG.isDebugEnabled()) {
      LOG.debug("postRegistrationSuccess() date=" + aDate
          + ", model=" + aModelName
          + ", host=" + aHostLabel
          + ", request=" + aRequestLabel
          + ", server=" + aServerLabel
          + ", table=" + aTableName
          + ", isRegistration=" + aIsRegistration);
    }

    Iterator<AlertRequestIF> i = mRequestListener.iterator();
    while (i.hasNext()) {
      AlertRequestIF ari = i.next();
      String label = ari.getRequestLabel();
      if (label != null && aRequestLabel.equals(label) == false) {
        continue;
      } 

      ari.postRegistrationSuccess(aDate, aModelName, aHostLabel, aRequestLabel,
          aServerLabel, aTableName, aIsRegistration);
    }
  }

  @Override
  public String getHostLabel() {
    // Null is the host-label value that the kernel dispatch below treats as accepting every host.
    return null;
  }

  @Override
  public void postKernelState(
      Date aDate, 
      String aHostLabel,
      int aState) {

    if (LOG.isDebugEnabled()) {
      LOG.debug("postKernelState() date=" + aDate
          + ", host=" + aHostLabel
          + ", state=" + aState);
    }

    Iterator<AlertKernelIF> i = mKernelListener.iterator();
    while (i.hasNext()) {
      AlertKernelIF aki = i.next();
      // A listener labelled "hostA" skips alerts for "hostB". aHostLabel must be non-null whenever
      // any kernel listener has a label.
      String label = aki.getHostLabel();
      // listeners with a host label only get alerts for that host
      if (label != null && aHostLabel.equals(label) == false)
        continue;
      aki.postKernelState(aDate, aHostLabel, aState);
    }
  }

  @Override
  public void postEmailState(
      Date aDate, 
      String aHostLabel,
      boolean aState) {

    if (LOG.isDebugEnabled()) {
      LOG.debug("postEmailState() date=" + aDate
          + ", host=" + aHostLabel
          + ", state=" + aState);
    }

    // Email state goes through the kernel listener set and its host filter; there is no separate
    // email listener set.
    Iterator<AlertKernelIF> i = mKernelListener.iterator();
    while (i.hasNext()) {
      AlertKernelIF aki = i.next();
      String label = aki.getHostLabel();
      if (label != null && aHostLabel.equals(label) == false)
        continue;

      aki.postEmailState(aDate, aHostLabel, aState);
    }
  }

  @Override
  public void postProcessState(
      Date aDate,
      String aHostLabel,
      String aType,
      String aPlatform, 
      String aServerLabel,
      String aProcessName,
      ProcessStatusResult aState) {

    if (LOG.isDebugEnabled()) {
      LOG.debug("postProcessState() date=" + aDate
          + ", host=" + aHostLabel
          + ", type=" + aType
          + ", platform=" + aPlatform
          + ", server=" + aServerLabel
          + ", process=" + aProcessName
          + ", state=" + aState);
    }

    // Process states also go to kernel listeners and are filtered by host only; server and process
    // names play no part in the filter.
    Iterator<AlertKernelIF> i = mKernelListener.iterator();
    while (i.hasNext()) {
      AlertKernelIF aki = i.next();
      String label = aki.getHostLabel();
      if (label != null && aHostLabel.equals(label) == false)
        continue;
      aki.postProcessState(aDate, aHostLabel, aType, aPlatform, aServerLabel, aProcessName, aState);
    }
  }

  @Override
  public void postMessage(Date aDate,
      String aModelName,
      String aHostLabel,
      String aLevel, 
      String aMsg) {

    if (LOG.isDebugEnabled()) {
      LOG.debug("postMessage() date=" + aDate
          + ", model=" + aModelName
          + ", host=" + aHostLabel
          + ", level=" + aLevel
          + ", msg=" + aMsg);
    }

    // No filtering by model, host or level: every message listener gets every message, whatever
    // aLevel holds.
    Iterator<AlertMessageIF> i = mMessageListener.iterator();
    while (i.hasNext()) {
      i.next().postMessage(aDate, aModelName, aHostLabel, aLevel, aMsg);
    }
  }

  @Override
  public void commit(String aHostLabel,
      String aModelName,
      int aModelVersion) {

    if (LOG.isDebugEnabled()) {
      LOG.debug("commit() hostLabel=" + aHostLabel 
          + ", modelName=" + aModelName 
          + ", newModelVersion="+ aModelVersion);
    }

    // Reaches every refresh listener, including passive ones kept by remove(obj, true), with no
    // host or model filter.
    Iterator<AlertModelRefreshIF> i = mRefreshListener.iterator();
    while (i.hasNext()) {
      i.next().commit(aHostLabel, aModelName, aModelVersion);
    }
  }

  @Override
  public void beginRefresh(String aHostLabel, String aModelName) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("beginRefresh() hostLabel=" + aHostLabel
          + ", modelName=" + aModelName);
    }

    // No state is kept between beginRefresh and a later refresh or refreshFailed; each call is
    // forwarded on its own.
    Iterator<AlertModelRefreshIF> i = mRefreshListener.iterator();
    while (i.hasNext()) {
      i.next().beginRefresh(aHostLabel, aModelName);
    }
  }

  @Override
  public void refresh(String aHostLabel,
      String aModelName,
      int aModelVersion) {

    if (LOG.isDebugEnabled()) {
      LOG.debug("refresh() hostLabel=" + aHostLabel 
          + ", modelName=" + aModelName 
          + ", modelVersion=" + aModelVersion);
    }

    Iterator<AlertModelRefreshIF> i = mRefreshListener.iterator();
    while (i.hasNext()) {
      i.next().refresh(aHostLabel, aModelName, aModelVersion);
    }
  }

  @Override
  public void refreshFailed(String aHostLabel,
      String aModelName){

    if (LOG.isDebugEnabled()) {
      LOG.debug("refreshFailed() hostLabel=" + aHostLabel
          + ", modelName=" + aModelName);
    }

    Iterator<AlertModelRefreshIF> i = mRefreshListener.iterator();
    while (i.hasNext()) {
      i.next().refreshFailed(aHostLabel, aModelName);
    }
  }

  /**
   * Recovery is forwarded to the refresh listeners as a refresh.
   */
  @Override
  public void recover(String aHostLabel,
      String aModelName,
      int aModelVersion) {

    if (LOG.isDebugEnabled()) {
      LOG.debug("recover() hostLabel=" + aHostLabel 
          + ", modelName=" + aModelName 
          + ", recoveryVersion=" + aModelVersion);
    }

    // Listeners cannot tell a recovery from a normal refresh, because both arrive through refresh
    // with the version as given.
    Iterator<AlertModelRefreshIF> i = mRefreshListener.iterator();
    while (i.hasNext()) {
      i.next().refresh(aHostLabel, aModelName, aModelVersion);
    }
  }
}
