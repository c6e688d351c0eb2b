/*
 * Builds random ids from the 36 digits and lowercase letters, using one shared SecureRandom.
 */
package app.support;

import java.security.SecureRandom;

public class IdGenerator {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom random = new SecureRandom();

    /** Returns a random id of the given length. */
    public static String generate(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 36. A length of 0 gives an empty string,
            // and a negative length throws from the StringBuilder constructor.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
