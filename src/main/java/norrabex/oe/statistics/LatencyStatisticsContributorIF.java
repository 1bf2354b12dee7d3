package norrabex.oe.statistics;

/**
 * This interface is implemented by components contributing latency
 * statistics.
 */
public interface LatencyStatisticsContributorIF
{

	/******************************************************************
	 * This method updates the passed object's latency statistics with 
	 * contributions from a component of the data migrator.
	 * 
	 * @param	latency		the latency statistics to be updated
	 */
	void contributeLatencyStatistics(LatencyStatistics latency);


}
