/*
 * Derives a ChaCha20-Poly1305 key from a secret or a key file and seals or opens whole byte arrays
 * with it. open reads the nonce from where seal put it, so both ends need the same secret. Each
 * call builds its own Cipher, so calls share only the key and the random source.
 */
package com.lanrarix.sqdata.crypto;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals the messages of a session with a key both ends hold (authenticated encryption,
 * ChaCha20-Poly1305, a fresh 12-byte nonce in front of each sealed message). Without a key
 * messages pass unchanged.
 */
public class Nacl {

	private static final int NONCE_LEN = 12;
	private static final SecureRandom RANDOM = new SecureRandom();

	private final SecretKeySpec key;

	public Nacl() {
		key = null;
	}

	/**
	 * @param secret the key, or the path of a file holding it (such as ~/.nacl/id_nacl)
	 */
	public Nacl(String secret) throws IOException {
		String text = secret;
		// When the string names a regular file, the file's content is the secret; otherwise the
		// string itself is.
		Path path = Path.of(secret);
		if (Files.isRegularFile(path)) {
			text = Files.readString(path, StandardCharsets.UTF_8);
		}
		try {
			// trim drops the trailing newline a key file commonly ends with, so a file and the
			// same text typed in give one key. SHA-256 turns text of any length into the 32 bytes
			// a ChaCha20 key needs.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.trim().getBytes(StandardCharsets.UTF_8));
			key = new SecretKeySpec(digest, "ChaCha20");
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public byte[] seal(byte[] plain) throws IOException {
		if (key == null) {
			return plain;
		}
		byte[] nonce = new byte[NONCE_LEN];
		// A new nonce is drawn for every message, because two messages sealed under one key and
		// nonce break ChaCha20-Poly1305.
		RANDOM.nextBytes(nonce);
		try {
			Cipher cipher = Cipher.getInstance("ChaCha20-Poly1305");
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(nonce));
			// doFinal returns the ciphertext followed by a 16-byte tag, so a 20-byte input comes
			// out as 12 + 20 + 16 = 48 bytes.
			byte[] sealed = cipher.doFinal(plain);
			byte[] out = Arrays.copyOf(nonce, NONCE_LEN + sealed.length);
			System.arraycopy(sealed, 0, out, NONCE_LEN, sealed.length);
			return out;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/**
	 * @throws IOException when the message was not sealed with this key or was altered
	 */
	public byte[] open(byte[] sealed) throws IOException {
		if (key == null) {
			return sealed;
		}
		if (sealed.length < NONCE_LEN) {
			throw new IOException("Sealed message too short");
		}
		try {
			Cipher cipher = Cipher.getInstance("ChaCha20-Poly1305");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(sealed, 0, NONCE_LEN));
			// The nonce is taken from the first 12 bytes, and only the bytes after it are
			// decrypted and checked against the tag.
			return cipher.doFinal(sealed, NONCE_LEN, sealed.length - NONCE_LEN);
		} catch (GeneralSecurityException e) {
			throw new IOException("Message could not be opened with the session key", e);
		}
	}
}
