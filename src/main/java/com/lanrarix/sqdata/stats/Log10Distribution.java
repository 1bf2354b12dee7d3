/*
 * Keeps a running count, sum, minimum and maximum of recorded values plus a count per decade
 * bucket. store and toString are synchronized on the instance, so one thread can record while
 * another prints.
 */
package com.lanrarix.sqdata.stats;

/**
 * Counts values (e.g. latencies) into decade buckets: below 1, 1-9, 10-99, 100-999 and so on.
 * toString gives the count, min, max, average and the non-empty buckets.
 */
public class Log10Distribution {

	/**
	 * Bucket 0 plus one bucket for each digit count up to 19, the most digits a long has.
	 */
	private static final int NB_BUCKETS = 20;

	private final String name;
	private final String unit;
	private final long[] buckets = new long[NB_BUCKETS];
	private long count;
	private long sum;
	private long min = Long.MAX_VALUE;
	private long max = Long.MIN_VALUE;

	public Log10Distribution(String name, String unit) {
		this.name = name;
		this.unit = unit;
	}

	/**
	 * Bucket 0 takes values below 1; bucket k takes 10^(k-1) to 10^k - 1.
	 */
	public synchronized void store(long value) {
		int bucket = 0;
		// Counts decimal digits; e.g. 345 divides to 34, 3 and then 0, giving bucket 3; zero and
		// negatives stay in bucket 0.
		for (long v = value; v >= 1; v /= 10) {
			bucket++;
		}
		buckets[bucket]++;
		count++;
		sum += value;
		if (value < min) min = value;
		if (value > max) max = value;
	}

	@Override
	public synchronized String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(name).append(" (").append(unit).append("): count=").append(count);
		// min, max and avg are printed only after a store, since min and max still hold their
		// start values and avg would divide by zero.
		if (count > 0) {
			sb.append(" min=").append(min).append(" max=").append(max)
			  .append(" avg=").append(sum / count);
		}
		// low and high track the range of bucket i; after bucket 0 they become 1 and 10, so bucket
		// 1 prints 1 - 9.
		long low = 0;
		long high = 1;
		for (int i = 0; i < NB_BUCKETS; i++) {
			if (buckets[i] > 0) {
				sb.append(System.lineSeparator()).append("  ");
				if (i == 0) {
					sb.append("< 1");
				} else {
					sb.append(low).append(" - ").append(high - 1);
				}
				sb.append(": ").append(buckets[i]);
			}
			low = high;
			// Caps high at Long.MAX_VALUE instead of multiplying past it once high exceeds
			// Long.MAX_VALUE / 10.
			high = high <= Long.MAX_VALUE / 10 ? high * 10 : Long.MAX_VALUE;
		}
		return sb.toString();
	}
}
