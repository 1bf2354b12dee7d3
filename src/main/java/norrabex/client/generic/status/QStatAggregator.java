package norrabex.client.generic.status;

import java.util.Iterator;
import java.util.Observable;
import java.util.TreeMap;

import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.ServerComparator;
import norrabex.meta2.model.generated.Distribution;
import norrabex.meta2.model.generated.Request;
import norrabex.meta2.model.generated.Server;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.QueueStatisticsImpl;
import norrabex.protocol.CLiP.generated.QueueStatistics;

/**
 * Sums the queue statistics reported for a request, one entry per server label.
 */
public class QStatAggregator extends Observable {
  
  private static final OmniLogger LOG =
          OmniLogger.getOmniLogger(QStatAggregator.class);

  private Request mRequest;
  private TreeMap<String, QueueStatistics> mServerStats;
  private QueueStatisticsImpl mAggregatedStats;
  private int mNumUnknown;
  private int mNumTotal;
  
  /**
   * Create a new QStatAggregator.
   */
  public QStatAggregator(Request aRequest) {
    mRequest = aRequest;
    mServerStats = new TreeMap<String, QueueStatistics>(
            ServerComparator.LENIENT_COMPARATOR);
    Distribution d = mRequest.getDistribution();
    ModelUtil mu = (ModelUtil)d.getModel();
    Iterator<Server> i = mu.getDistSourceServers(d).iterator();
    while (i.hasNext()) {
      // Counts the source servers of the request's distribution, whose queues are reported. Each
      // first report from a new server label lowers this count by one.
      ++ mNumUnknown;
      i.next();
    }
    mNumTotal = mNumUnknown;
    mAggregatedStats = new QueueStatisticsImpl();
  }
  
  /**
   * Add the statistics of one server.
   */
  public void updateStatistics(QueueStatistics aStat) {
    // A repeated label replaces its earlier entry. The old values are subtracted before the new
    // ones are added, so each label contributes once. An old 5 and a new 7 raise the total by 2.
    QueueStatistics oldStat = mServerStats.put(aStat.getServerLabel(), aStat);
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
  
  public QueueStatistics getServerStats(Object aServer) {
    return mServerStats.get(aServer);
  }
  
  public QueueStatistics getAggregatedStats() {
    return mAggregatedStats;
  }
  
  public int getIsKnown() {
    // 2 means all reported, 1 means some and 0 means none. A distribution with no source servers
    // gives 2.
    return (mNumUnknown == 0) ? 2 : ((mNumUnknown < mNumTotal) ? 1 : 0);
  }
  
  @Override
  public String toString() {
    return "QStatAggregator[" + mRequest.getLabel() + "]";
  }
  
}
