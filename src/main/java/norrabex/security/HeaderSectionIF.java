/*
 * Read-only view of the license header section, whose lines start with the header prefix. Serial,
 * customer and partner ids are read as integers.
 */
package norrabex.security;

import java.sql.Date;
import java.sql.Timestamp;

public interface HeaderSectionIF {

	public static final String HEADER_PREFIX = "header";

	public int getSerial();

	public Timestamp getTimestamp();

	public int getCustomerId();

	public String getCustomerName();

	public int getPartnerId();

	public String getPartnerName();

	public Date getStart();

	public Date getEnd();

	public boolean getEval();

	public String getProdVersion();

	public String getProdBrand();
}
