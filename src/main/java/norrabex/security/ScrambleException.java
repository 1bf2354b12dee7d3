/*
 * Checked exception the encoders raise for a character they cannot encode; its message embeds the
 * input text.
 */
package norrabex.security;

public class ScrambleException extends Exception {

	private static final long serialVersionUID = 6995168076091900677L;

	ScrambleException(String sPassWord) {
       super("Character outside the standard ASCII character set contained in: " + sPassWord);
    }
}
