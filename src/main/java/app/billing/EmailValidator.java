/*
 * Validates e-mail syntax against one precompiled pattern, and rejects null before matching.
 */
package app.billing;

import java.util.regex.Pattern;

/** Checks that a text is an e-mail address. */
public class EmailValidator {

    private static final Pattern EMAIL =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isEmail(String email) {
        return isValid(email);
    }
}
