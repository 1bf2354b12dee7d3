package norrabex.oe.support;

import java.util.HashMap;

/**
 * Provides locking facility for the refresh requests. There is no
 * implementation of a purge procedure, i.e. each of the locks
 * should be manually released by the caller. Besides from this
 * point of view, each of the locks is only valid for some time
 * and expiration of the specific locks is done internally by
 * the class itself. The logic is as follows -
 * For each request there should be only client who is locking it,
 * but at the same time it is alrays possible that a lock is already
 * kept for more than LOCK DURATION, but the client has forgotten
 * to unlock it. The management of the collection of locks will
 * remove such locks as well so it does not harm, on the other
 * hand if the request is locked from the same user, it can be
 * locked again and the lock is renewed. The usage
 * of such an istance is as follows:
 * 1). A clients wants to lock a request. It can use acquireLock()
 * for that purpose.
 * 2). Another client wants to determine if he hold a particular lock.
 * If a lock has been used, it can be obtained by the hasLock() method.
 * 3). A client who has previously acquired a lock wants to release it.
 * It can be obtained by the releaseLock() method.
 *
 */
public class RequestIntentLock {

    // HashMap of the RequestIntentLocks
    private static HashMap<String, RequestIntentLock> m_intentLocks =
            new HashMap<String, RequestIntentLock>();
    // Static value of a lock duration (Not fixed)
    private static long LOCK_DURATION = 120000; // 2 min

    // The person who is locking the request.
    private final String  m_sLockOwner;
    // The name of the request which is being locked.
    private final String  m_sRequest;
    // The expiration time of the lock
    private final long    m_lExpirationTime;

    /**
     * Locks a request for a client. It prevents other clients
     * from accessing and possibly modifying the data of the
     * specific request. The expiration time of the specific
     * lock is also specified. We allow the aquittion of
     * same locks since we regard them to be already held
     * by the client who has given us the request; such a lock
     * is renewed.
     *
     * @param sClient A label of the client who wants to lock
     *                the request.
     * @param sRequest The name of the request that needs to be locked.
     * @return <code>boolean</code> 'true' means the request has been
     * exclusively acquired and it is safe to proceed with used objects
     * 'false' - does not proceed - some other client is already holding
     * the request.
     */
    public static synchronized boolean  acquireLock(String sClient, String sRequest) {
        // All methods are static and synchronized, so the lock map is only touched under the class
        // lock.
        boolean bAcquired = false;

        // Be sure that any previously destroyed locks
        // are purged properly.
        RequestIntentLock lock = m_intentLocks.get( sRequest );

        // Align locks instance to validity/purge
        if(lock != null && lock.isExpired()) {
            // An expired lock is dropped first, so any client can take the request. For example, a
            // lock made at time T can be taken by another client once the clock passes T + 120000.
            lock = null;
            m_intentLocks.remove(sRequest);
        }

        // An acquire by the same owner replaces the lock, restarting its 120000 ms lifetime. A
        // null client is stored as "", so it can never match itself here and cannot renew.
        if(lock == null || lock.isOwner(sClient)) {
            // Lock instance does not exist or is already owned by
            // the same client, a new one can be created.
            m_intentLocks.put(sRequest, new RequestIntentLock(sClient, sRequest));
            bAcquired = true;
        }

        return bAcquired;
    }

    /**
     * Releases the lock that is kept for a specific request.
     * Locks can be only released by the client that has initiated
     * the acquisition.
     *
     * @param sClient A label of the client who wants to release
     *                the lock.
     * @param sRequest The name of the request that needs to be unlocked.
     */
    public static synchronized void releaseLock(String sClient, String sRequest) {
        // Be sure that any previously destroyed locks
        // are purged properly.
        RequestIntentLock lock = m_intentLocks.get( sRequest );

        // Align locks instance to validity/purge
        if(lock == null)
            return;
        
        // An expired lock is removed no matter who calls.
        if(lock.isExpired()) {
            lock = null;
            m_intentLocks.remove(sRequest);
        }

        // A release by a client that is not the owner is silently ignored, and the caller cannot
        // tell.
        if(lock != null && lock.isOwner(sClient)) {
            m_intentLocks.remove(sRequest);
        }
    }

    /**
     * Serves as an easy test for a true lock put over a specific
     * request. It can be used to be sure that already
     * obtained lock is still in use. It automatically strips out
     * expired locks.
     *
     * @param sClient A label of the client who holds the lock.
     * @param sRequest The name of the locked request.
     * @return true - the request is still locked, otherwise 'false'.
     */
    public static synchronized boolean  hasLock(String sClient, String sRequest) {
        // As a side effect, checking a lock removes the entry if it has expired.
        RequestIntentLock lock = m_intentLocks.get( sRequest );

        // Align locks instance to validity/purge
        if(lock != null && lock.isExpired()) {
            lock = null;
            m_intentLocks.remove(sRequest);
        }

        if(lock != null && lock.isOwner(sClient))
            return true;

        return false;
    }

    /**
     * Creates a lock for the given owner and request, expiring
     * after LOCK_DURATION.
     *
     */
    private RequestIntentLock(String sOwner, String sRequest) {
        m_sLockOwner = (sOwner == null ? "" : sOwner);
        m_sRequest = (sRequest == null ? "" : sRequest);
        // Expiry uses the wall clock, so changing the system time moves it.
        m_lExpirationTime = System.currentTimeMillis() + LOCK_DURATION;
    }

    /**
     * The method is used to determine if the passed client
     * is actually the real owner of the current refresh
     * intent.
     *
     * @param sClientToTest The label of the client to test
     * @return true - if the passed client owns this lock, otherwise 'false'
     */
    private boolean isOwner(String sClientToTest) {
        return m_sLockOwner.equals(sClientToTest);
    }

    /**
     * Determines if the object has exceeded its expiration time or
     * still can be used for locking. Internally, this
     * is used to purge the state of the acquired lock.
     *
     * @return true - Lock can be seen as expired, recycled
     */
    private boolean isExpired() {
        // The comparison is strict, so the lock is still valid at exactly its expiration
        // millisecond.
        return System.currentTimeMillis() > m_lExpirationTime;
    }
}
