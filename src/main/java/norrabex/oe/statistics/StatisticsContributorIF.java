/*
 * Contract for components that add their own figures into a shared Statistics collection box.
 */
package norrabex.oe.statistics;

public interface StatisticsContributorIF {

	abstract void contributeStatistics(Statistics collectionBox);
}
