/*
 * Reads license header fields from the properties that AbstractSection parsed. Each getter names
 * its key with the section prefix already removed.
 */
package norrabex.security;

import java.sql.Date;
import java.sql.Timestamp;

public class HeaderSection extends AbstractSection implements HeaderSectionIF  {

	@Override
	public int getSerial() {
		return getInt("license.serial");
	}

	@Override
	public Timestamp getTimestamp() {
		// Unlike the inherited helper, this getter does not turn a missing value into null.
		// Timestamp.valueOf rejects null or malformed text with IllegalArgumentException.
		return Timestamp.valueOf((String) mProps.get("license.timestamp"));
	}

	@Override
	public int getCustomerId() {
		return getInt("customer.id");
	}

	@Override
	public String getCustomerName() {
		return getString("customer.name");
	}

	@Override
	public int getPartnerId() {
		return getInt("partner.id");
	}

	@Override
	public String getPartnerName() {
		return getString("partner.name");
	}

	@Override
	public Date getStart() {
		return getDate("license.start");
	}

	@Override
	public Date getEnd() {
		return getDate("license.expiration");
	}

	@Override
	public boolean getEval() {
		return getBoolean("license.eval");
	}

	@Override
	public String getProdVersion() {
		return getString("version");
	}

	@Override
	public String getProdBrand() {
		return getString("brand");
	}

}
