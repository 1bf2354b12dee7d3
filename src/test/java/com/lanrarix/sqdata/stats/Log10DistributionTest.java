/*
 * Checks the text of Log10Distribution: values are counted into decade buckets, with zero under <
 * 1, and the summary line gives count, min, max and average.
 */
package com.lanrarix.sqdata.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class Log10DistributionTest {

	@Test
	void valuesAreCountedIntoTheirDecadeBuckets() {
		Log10Distribution d = new Log10Distribution("Writer latency", "mili-seconds");
		for (long v : new long[] { 0, 0, 1, 9, 10, 99, 100, 999, 1000, 12345 }) {
			d.store(v);
		}
		String nl = System.lineSeparator();
		// avg is the sum 14563 divided by the count 10, truncated to 1456; 12345 alone falls in
		// 10000 - 99999.
		assertEquals("Writer latency (mili-seconds): count=10 min=0 max=12345 avg=1456"
				+ nl + "  < 1: 2"
				+ nl + "  1 - 9: 2"
				+ nl + "  10 - 99: 2"
				+ nl + "  100 - 999: 2"
				+ nl + "  1000 - 9999: 1"
				+ nl + "  10000 - 99999: 1", d.toString());
	}

	@Test
	void emptyDistributionShowsOnlyItsCount() {
		// With no values stored, only the count appears.
		assertEquals("Wait for free token (mili-seconds): count=0",
				new Log10Distribution("Wait for free token", "mili-seconds").toString());
	}
}
