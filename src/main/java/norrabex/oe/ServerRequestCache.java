/*
 * Tracks a run state for each server name, plus the labels of requests waiting on that server, in
 * one shared instance whose map is read and written only while a single lock is held. The setters
 * move a server between states. OFFLINE can only be reached from an absent or UNKNOWN entry, and
 * monitor-start labels accumulate on one entry. Getters and the has-queries read the map under the
 * same lock, and a server never recorded reads as UNKNOWN without being added.
 */
package norrabex.oe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import norrabex.msg.OmniLogger;

/**
 * An in-memory request cache used to determine SOI server state and the request state of requests
 * that need to monitor offline SOI servers and autostart a request for a given server. This is
 * a singleton.
 *
 */
public class ServerRequestCache
{
   /**
    * The Logger for this class.
    */
   private static final OmniLogger LOG = OmniLogger.getOmniLogger(ServerRequestCache.class);

   private static final ServerRequestCache m_instance = new ServerRequestCache();

   /**
    * Keyed by server name; an entry has a label list only when setPendingMonitorStartState created
    * it.
    */
   private Map<String, CacheInfo> m_serverMap = new HashMap<String, CacheInfo>();

   /**
    * Guards every access to the map, because HashMap is not synchronized and the setters mutate
    * entries in place.
    */
   private ReentrantLock m_lock = new ReentrantLock();

   private ServerRequestCache()
   {
   }

   public static class CacheInfo
   {
      ServerRunState m_state;

      /**
       * Null unless the entry was built with a request label; later labels are appended without a
       * duplicate check, so a label added twice appears twice.
       */
      List<String> m_requestLabels;

      CacheInfo(ServerRunState state)
      {
         m_state = state;
         m_requestLabels = null;
      }

      CacheInfo(ServerRunState state, String requestLabel)
      {
         m_state = state;
         m_requestLabels = new ArrayList<String>();
         m_requestLabels.add(requestLabel);
      }
   }

   public enum ServerRunState
   {
      ACTIVE,
      OFFLINE,
      PENDING_MONITOR_START,
      PENDING_MANUAL_START,
      UNKNOWN
   }

   public static ServerRequestCache getInstance()
   {
      return m_instance;
   }

   public CacheInfo getInfo(String serverName)
   {
      try
      {
         m_lock.lock();
         LOG.debug("Get info for " + serverName);
         CacheInfo cacheInfo = m_serverMap.get(serverName);
         // A miss yields a fresh UNKNOWN entry that is never put in the map, so later calls still
         // find nothing stored; a hit returns the stored entry itself rather than a snapshot.
         return cacheInfo != null ? cacheInfo : new CacheInfo(ServerRunState.UNKNOWN);
      }
      finally
      {
         m_lock.unlock();
      }
   }

   public ServerRunState getServerState(final String serverName)
   {
      try
      {
         m_lock.lock();
         CacheInfo info = m_serverMap.get(serverName);
         ServerRunState currentState = info != null && info.m_state != null ? info.m_state : ServerRunState.UNKNOWN;
         LOG.debug("Get state for " + serverName + " is " + currentState);
         return currentState;
      }
      finally
      {
         m_lock.unlock();
      }
   }

   public void setActiveState(String serverName)
   {
      try
      {
         m_lock.lock();
         LOG.debug("Set to ACTIVE state for " + serverName);
         // Replaces any entry outright, so pending request labels for this server are discarded.
         m_serverMap.put(serverName, new CacheInfo(ServerRunState.ACTIVE));
      }
      finally
      {
         m_lock.unlock();
      }
   }

   public void setOfflineState(String serverName)
   {
      try
      {
         m_lock.lock();
         CacheInfo info = m_serverMap.get(serverName);
         // Only an absent or UNKNOWN entry becomes OFFLINE; an ACTIVE, OFFLINE or pending server
         // keeps its state and only a debug line is logged.
         if (info == null || info.m_state == ServerRunState.UNKNOWN)
         {
            LOG.debug("Set to OFFLINE state for " + serverName);
            m_serverMap.put(serverName, new CacheInfo(ServerRunState.OFFLINE));
         }
         else
         {
            LOG.debug("Cannot set state to OFFLINE from " + info.m_state);
         }
      }
      finally
      {
         m_lock.unlock();
      }
   }

   public void setPendingMonitorStartState(String serverName, String requestLabel)
   {
      try
      {
         m_lock.lock();
         LOG.debug("Set to PENDING_MONITOR_START state for " + serverName);
         CacheInfo info = m_serverMap.get(serverName);
         // An entry without a label list (absent, or set by another setter) is replaced by a
         // PENDING_MONITOR_START entry holding just this label. For example, an ACTIVE server
         // followed by calls with A and then B ends as PENDING_MONITOR_START with [A, B].
         if (info == null || info.m_requestLabels == null)
         {
            m_serverMap.put(serverName, new CacheInfo(ServerRunState.PENDING_MONITOR_START, requestLabel));
         }
         else
         {
            info.m_requestLabels.add(requestLabel);
            m_serverMap.put(serverName, info);
         }
      }
      finally
      {
         m_lock.unlock();
      }
   }

   public void setPendingManualStartState(String serverName)
   {
      try
      {
         m_lock.lock();
         LOG.debug("Set to PENDING_MANUAL_START state for " + serverName);
         m_serverMap.put(serverName, new CacheInfo(ServerRunState.PENDING_MANUAL_START));
      }
      finally
      {
         m_lock.unlock();
      }
   }

   /**
    * Determine if we have an offline server or one pending a monitor start.
    */
   public boolean hasOfflineServer() 
   {
      try
      {
         m_lock.lock();
         for (CacheInfo info : m_serverMap.values())
         {
            // One matching entry is enough; an empty map returns false.
            if (info.m_state == ServerRunState.OFFLINE || info.m_state == ServerRunState.PENDING_MONITOR_START)
            {
               return true;
            }
         }
         return false;
      }
      finally
      {
         m_lock.unlock();
      }
   }
   
   /**
    * Determine if we have an active server.
    */
   public boolean hasActiveServer() 
   {
      try
      {
         m_lock.lock();
         for (CacheInfo info : m_serverMap.values())
         {
            if (info.m_state == ServerRunState.ACTIVE)
            {
               return true;
            }
         }
         return false;
      }
      finally
      {
         m_lock.unlock();
      }
   }

   public void clear()
   {
      try
      {
         m_lock.lock();
         m_serverMap.clear();
      }
      finally
      {
         m_lock.unlock();
      }
   }
   
}
