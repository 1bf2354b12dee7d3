/*
 * Sums per-host statistics results for one request into a single running total and tracks how many
 * of the distribution's hosts have reported. The constructor counts those hosts. Each
 * updateStatistics call stores that host's latest result, adjusts the total and notifies observers
 * with no argument.
 */
package norrabex.client.generic.status;

import java.util.Iterator;
import java.util.Observable;
import java.util.TreeMap;

import norrabex.meta2.model.HostComparator;
import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.generated.Distribution;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Request;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.StatisticsResultImpl;
import norrabex.protocol.CLiP.generated.StatisticsResult;

public class RStatAggregator extends Observable {
  private static final OmniLogger LOG =
          OmniLogger.getOmniLogger(RStatAggregator.class);

  private Request mRequest;
  private TreeMap<String, StatisticsResult> mHostStats;
  private StatisticsResultImpl mAggregatedStats;
  private int mNumUnknown;
  private int mNumTotal;
  
  /**
   * Create a new RStatAggregator.
   */
  public RStatAggregator(Request aRequest) {
    mRequest = aRequest;
    mHostStats = new TreeMap<String, StatisticsResult>(
            HostComparator.LENIENT_COMPARATOR);
    Distribution d = mRequest.getDistribution();
    ModelUtil mu = (ModelUtil)d.getModel();
    Iterator<Host> i = mu.getDistHosts(d);
    while (i.hasNext()) {
      ++ mNumUnknown;
      i.next();
    }
    mNumTotal = mNumUnknown;
    mAggregatedStats = new StatisticsResultImpl();
  }
  
  /**
   * Add the statistics of one host.
   */
  public void updateStatistics(StatisticsResult aStat) {
    // Keyed by host label with a lenient comparator. A repeat report from the same host has its
    // previous figures subtracted before the new ones are added, so the total holds one result per
    // host. With three hosts, two first reports bring mNumUnknown from 3 to 1, and getIsKnown then
    // returns 1.
    StatisticsResult oldStat = mHostStats.put(aStat.getHost(), aStat);
    if (oldStat != null) {
      mAggregatedStats.subtract(oldStat);
    } else {
      -- mNumUnknown;
    }
    mAggregatedStats.add(aStat);
    this._notifyObservers();
  }
  
  private void _notifyObservers() {
    setChanged();
    notifyObservers();
  }
  
  public Request getRequest() {
    return mRequest;
  }
  
  public StatisticsResult getHostStats(Object aHost) {
    return mHostStats.get(aHost);
  }
  
  public StatisticsResult getAggregatedStats() {
    return mAggregatedStats;
  }
  
  /**
   * Returns 2 when all hosts have reported, 1 for some and 0 for none; a distribution with no
   * hosts gives 2.
   */
  public int getIsKnown() {
    return (mNumUnknown == 0) ? 2 : ((mNumUnknown < mNumTotal) ? 1 : 0);
  }
  
  @Override
  public String toString() {
    return "RStatAggregator[" + mRequest.getLabel() + "]";
  }
  
}
