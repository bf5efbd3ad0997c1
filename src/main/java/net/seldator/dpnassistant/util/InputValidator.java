/*
 * Input checks and display formatting for text fields; the phone check is delegated to
 * PhoneUtils.isPhoneNumber.
 */
package net.seldator.dpnassistant.util;

public class InputValidator {

    public static boolean isValidPhone(String phone) {
        return PhoneUtils.isPhoneNumber(phone);
    }

    /**
     * 6 to 20 letters and digits.
     */
    public static boolean isValidPassword(String password) {
        // matches needs the whole string to fit, so "abc123" passes while "abc12" and "abc_123"
        // fail.
        return password != null && password.matches("[a-zA-Z0-9]{6,20}");
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True when the text holds anything but letters, digits, underscores and Chinese characters.
     */
    public static boolean containsSpecialChars(String text) {
        return !text.matches("[a-zA-Z0-9_\\u4e00-\\u9fa5]*");
    }

    /**
     * The text to show: null as empty, without surrounding blanks.
     */
    public static CharSequence formatText(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * Like formatText, with line breaks sent as "\n" text turned into real ones.
     */
    public static CharSequence formatContent(String text) {
        // The pattern is a backslash followed by n, as two characters, which becomes a single
        // newline.
        return formatText(text == null ? null : text.replace("\\n", "\n"));
    }
}
