/*
 * Reads a licence file line by line and collects the lines between the block markers as the signed
 * text, building a HeaderSection from the header section; other sections are signed but not read.
 * getLicenseInfo works in a fixed order: it parses and checks the structure, verifies the
 * signature over the collected text with verifySignature, then reads the header's dates and
 * compares them with today. Any failure ends in an exception whose message gives the reason, and
 * success returns a one-line summary of the header. The class holds no state and cannot be
 * instantiated.
 */
package norrabex.security;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.sql.Date;
import java.util.Base64;

/**
 * The licence check. The licence file holds a signed block of sections:
 * <pre>
 * ## begin signed data
 * ## begin section header
 * header.license.serial=...
 * ...
 * ## end section
 * ## end signed data, signature=&lt;Base64 signature of the block's lines&gt;
 * </pre>
 * The block's signature must verify against the product's public key, and today must lie
 * between the header's license.start and license.expiration.
 */
public class LicenseInfo implements LicenseConstants {

	private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

	/**
	 * The product's public key (X.509 encoded). It is not part of this project, so no licence
	 * file verifies and the check refuses every licence.
	 */
	private static final byte[] PRODUCT_PUBLIC_KEY = {};

	private LicenseInfo() {
	}

	/**
	 * Reads and checks the licence file.
	 *
	 * @param path the licence file
	 * @return the licence's text
	 * @throws Exception with the reason when the licence is missing, malformed, not signed by the
	 *         product, not yet valid or expired.
	 */
	public static String getLicenseInfo(String path) throws Exception {
		// isFile is false both for a missing path and for a directory, so either gives
		// FileNotFoundException.
		File file = new File(path);
		if (!file.isFile()) {
			throw new FileNotFoundException("License file " + path + " not found");
		}

		StringBuilder signedData = new StringBuilder();
		String signature = null;
		HeaderSection header = null;
		AbstractSection section = null;
		// inBlock turns true at the begin-block line and stays true; section holds the open
		// section, or null between sections.
		boolean inBlock = false;

		try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines before the begin-block marker are skipped and are not part of the signed
				// text.
				if (!inBlock) {
					if (line.startsWith(BEGIN_BLOCK_PREFIX)) {
						inBlock = true;
					}
					continue;
				}
				// The end-block line carries the signature after its prefix and is not itself
				// signed; reading stops there, so anything after it is ignored.
				if (line.startsWith(END_BLOCK_PREFIX)) {
					signature = line.substring(END_BLOCK_PREFIX.length()).trim();
					break;
				}
				// Every line inside the block is signed with a single \n after it, including
				// markers and comments. readLine has already dropped the file's own line ends, so
				// a file saved with \r\n gives the same signed text.
				signedData.append(line).append('\n');
				if (line.startsWith(BEGIN_SECTION_PREFIX)) {
					// Sections cannot nest: a second begin line before an end line is rejected.
					if (section != null) {
						throw new UnknownLicenseFormatException("License section not ended: " + line);
					}
					String name = line.substring(BEGIN_SECTION_PREFIX.length()).trim();
					// Only a section named HEADER_PREFIX is kept in header; if several appear, the
					// last one wins.
					if (name.equals(HeaderSectionIF.HEADER_PREFIX)) {
						header = new HeaderSection();
						section = header;
					} else {
						// Sections other than the header are signed but not read here.
						section = new AbstractSection() { };
					}
					section.setName(name);
				} else if (line.startsWith(END_SECTION_PREFIX)) {
					// An end line with no open section, such as a second end line in a row, is
					// rejected.
					if (section == null) {
						throw new UnknownLicenseFormatException("License section ended twice");
					}
					section = null;
				} else if (section != null) {
					section.addLine(line);
				} else if (line.trim().length() > 0 && !line.startsWith("#")) {
					throw new UnknownLicenseFormatException("License line outside a section: " + line);
				}
			}
		}

		// inBlock false means there was no begin marker; signature null means the file ended
		// before the end-block line.
		if (!inBlock || signature == null) {
			throw new UnknownLicenseFormatException("License file " + path + " holds no signed data block");
		}
		// section still set means the last section was never ended.
		if (section != null || header == null) {
			throw new UnknownLicenseFormatException("License file " + path + " holds no complete header section");
		}
		// An end-block line with nothing after its prefix yields an empty signature.
		if (signature.length() == 0) {
			throw new GeneralSecurityException("License is not signed");
		}

		// The signature is checked before the header is read, so the serial, customer and dates
		// that decide validity come only from text the signature covers.
		verifySignature(signedData.toString(), signature);

		Date start;
		Date end;
		// A malformed date comes out of the header getters as IllegalArgumentException and is
		// reported as a format error.
		try {
			start = header.getStart();
			end = header.getEnd();
		} catch (IllegalArgumentException e) {
			throw new UnknownLicenseFormatException("License dates are malformed: " + e.getMessage());
		}
		// today is the current date in the JVM's default time zone.
		Date today = Date.valueOf(java.time.LocalDate.now());
		if (start == null || end == null) {
			throw new UnknownLicenseFormatException("License has no start or expiration date");
		}
		// before and after are strict, so when today equals start or end the check passes.
		if (today.before(start)) {
			throw new GeneralSecurityException("License is not valid before " + start);
		}
		if (today.after(end)) {
			throw new GeneralSecurityException("License expired on " + end);
		}

		return "License serial=" + header.getSerial() + ", customer=" + header.getCustomerName()
			+ ", start=" + start + ", expiration=" + end + (header.getEval() ? ", evaluation" : "");
	}

	/**
	 * Decodes the Base64 signature and checks it with SHA256withRSA against the RSA public key
	 * decoded from the X.509 bytes.
	 */
	private static void verifySignature(String signedData, String signature) throws GeneralSecurityException {
		byte[] baSignature;
		try {
			// This is the basic Base64 decoder: line breaks or URL-safe characters in the
			// signature make decode throw, which is reported as a malformed signature.
			baSignature = Base64.getDecoder().decode(signature);
		} catch (IllegalArgumentException e) {
			throw new UnknownLicenseFormatException("License signature is malformed");
		}
		if (PRODUCT_PUBLIC_KEY.length == 0) {
			throw new GeneralSecurityException("License signature cannot be verified: the product's public key is not available");
		}
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(PRODUCT_PUBLIC_KEY));
		Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
		verifier.initVerify(key);
		// The text is hashed as UTF-8, the charset the file was read in, so the verified bytes
		// match the signed lines.
		verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
		if (!verifier.verify(baSignature)) {
			throw new GeneralSecurityException("License signature is invalid");
		}
	}
}
