/*
 * Shows a phone number in a TextView with its middle four digits masked when the text is 11 digits
 * starting with 1. Any other text is shown unchanged.
 */
package net.seldator.dpnassistant.util;

import android.widget.TextView;

public class PhoneUtils {

    /**
     * set TextView text
     */
    public static void setPhoneText(String phoneNum, TextView view){
        if (isPhoneNumber(phoneNum)){
            phoneNum =maskPhoneNumber(phoneNum);
            view.setText(phoneNum);
        }else {
            view.setText(phoneNum);
        }
    }

    /**
     * judge the text represent a phoneNumber.
     */
    public static boolean isPhoneNumber(String text){
        if (text==null||text.equals("")){
            return false;
        }else {
            return text.matches("[1]\\d{10}");
        }
    }

    /**
     * Mask phone number
     */
    public static String maskPhoneNumber(String phoneNum){
        String beforeString = phoneNum.substring(0,3);
        // 13812345678 becomes 138****5678. Input shorter than seven characters makes substring
        // throw, so this relies on isPhoneNumber having passed.
        String afterString = phoneNum.substring(7);
        return beforeString+"****"+afterString;
    }
}
