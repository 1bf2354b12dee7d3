/*
 * Standalone check that adds one transaction to an InflightTransactionList, removes it by the same
 * transaction and prints whether the removal found it.
 */
package norrabex.oe;

import norrabex.data.Transaction;
import norrabex.msg.OmniLogger;

public class InflightTest {

	private static OmniLogger LOG;
	public static void main(String[] args) {

		OmniLogger.initializeLogger("",
				"norrabex/msg/log4jC.properties");
		LOG = OmniLogger.getOmniLogger(InflightTest.class);
		InflightTransactionList inflights = null;
		inflights = new InflightTransactionList();
		Transaction tran5 = new Transaction("05", 3, "110720180946");
		inflights.addInflightTransaction(tran5, null);
		// The only entry is also the first, so removal finds it at once and reports success.
		if (inflights.removeInFlightTransactions(tran5)) {
			System.out.println(" Succeeded in deleting entries");
		} else {
			System.out.println(" Failed to delete entries");
		}
	}

}
