package norrabex.oe.registration;

/**
 * Calls come in pairs. endDatabaseActivity is called from a finally block, even when the statement
 * fails, but only if startDatabaseActivity returned a non-null state.
 */
public interface TemplateSqlExecutorUserIF
{
    /**
     * Called by a <a>TemplateSqlExecutor</a> just prior to beginning database
     * activity.
     * 
     * @param executor The executor whose database activity is about to begin.
     * @return An object that represents the state just prior to the beginning 
     * 	of the database activity.  It is passed back in the next linked call to 
     * 	<code>endDatabaseActivity(TemplateSqlExecutor, Object)</code>.
     */
	public Object startDatabaseActivity(TemplateSqlExecutor executor);

	/**
	 * Called by a <a>TemplateSqlExecutor</a> when its database activity has finished.
	 * 
	 * @param executor The executor whose database activity has finished.
	 * @param oldState An object value as returned from a linked call to {@link #startDatabaseActivity(TemplateSqlExecutor)}.
	 */
	public void endDatabaseActivity(TemplateSqlExecutor executor, Object oldState);
}
