/*
 * Writes licence files into a temporary directory and checks that LicenseInfo.getLicenseInfo
 * refuses each kind of bad file with its own exception type: a missing file, a broken structure,
 * an empty signature, and a valid signature made with an unrelated RSA key. BLOCK is a well-formed
 * header section shared by the signed cases.
 */
package norrabex.security;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseInfoTest {

	/**
	 * Every line inside the section carries the header. prefix, and the licence period is wide, so
	 * the failures below come from format or signature and not from expiry.
	 */
	private static final String BLOCK =
		"## begin section header\n"
		+ "header.license.serial=1\n"
		+ "header.customer.name=Test\n"
		+ "header.license.start=2000-01-01\n"
		+ "header.license.expiration=2999-12-31\n"
		+ "## end section\n";

	@TempDir
	Path dir;

	/**
	 * Each call overwrites the same file, omnilicense, so a case only ever sees its own text, and
	 * the returned path string is what getLicenseInfo takes.
	 */
	private String write(String text) throws Exception {
		Path p = dir.resolve("omnilicense");
		Files.write(p, text.getBytes(StandardCharsets.UTF_8));
		return p.toString();
	}

	@Test
	void missingFileIsRefused() {
		assertThrows(FileNotFoundException.class,
			() -> LicenseInfo.getLicenseInfo(dir.resolve("omnilicense").toString()));
	}

	@Test
	void malformedFilesAreRefused() throws Exception {
		// no signed block at all
		String p1 = write("header.license.serial=1\n");
		assertThrows(UnknownLicenseFormatException.class, () -> LicenseInfo.getLicenseInfo(p1));
		// a section line without its section's prefix
		String p2 = write("## begin signed data\n## begin section header\nserial=1\n## end section\n"
			+ "## end signed data, signature=AAAA\n");
		assertThrows(UnknownLicenseFormatException.class, () -> LicenseInfo.getLicenseInfo(p2));
		// block never ended
		String p3 = write("## begin signed data\n" + BLOCK);
		assertThrows(UnknownLicenseFormatException.class, () -> LicenseInfo.getLicenseInfo(p3));
	}

	@Test
	void unsignedOrForeignSignedLicenceIsRefused() throws Exception {
		// The signature value is empty, which must give the "not signed" message rather than a
		// format error.
		String unsigned = write("## begin signed data\n" + BLOCK + "## end signed data, signature=\n");
		Exception e = assertThrows(GeneralSecurityException.class, () -> LicenseInfo.getLicenseInfo(unsigned));
		assertTrue(e.getMessage().contains("not signed"), e.getMessage());

		// A correct signature by a key that is not the product's still does not pass.
		var kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		var kp = kpg.generateKeyPair();
		Signature s = Signature.getInstance("SHA256withRSA");
		s.initSign(kp.getPrivate());
		s.update(BLOCK.getBytes(StandardCharsets.UTF_8));
		String sig = Base64.getEncoder().encodeToString(s.sign());
		String signed = write("## begin signed data\n" + BLOCK + "## end signed data, signature=" + sig + "\n");
		assertThrows(GeneralSecurityException.class, () -> LicenseInfo.getLicenseInfo(signed));
	}
}
