/*
 * Checks strings against fixed patterns for a mobile number, an email address and a ten-character
 * alphanumeric code, and treats a string as a valid account when it is either a phone number or an
 * email.
 */
package com.brinevik.android.utils;

public class RegisterUtil {


	
	/**
	 * Matches exactly 11 digits starting with 1 and a non-zero second digit, such as
	 * "13812345678"; a null argument throws NullPointerException.
	 */
	public static boolean vaildPhoneNumber(String phoneNumber) {
		return phoneNumber.matches("^1[1-9][0-9]\\d{8}$");

	}

	public static boolean vaildEmailAddress(String mail) {
		if (mail != null && mail
				.matches("^\\w([^.@]*)(\\.[^.@]+)*@(\\w[^.@]*\\.)+\\w{2,4}$")) {
			return true;
		} else {
			return false;
		}
	}


	public static boolean vaildPhoneAndEmail(String str) {
		if (vaildPhoneNumber(str) || vaildEmailAddress(str)) {
			return true;
		} else {
			return false;
		}
	}

    public static boolean vaildCustom(String str) {
        // Requires exactly 10 ASCII letters or digits; null returns false.
        if (str != null && str.matches("^[a-zA-Z0-9]{10}$")) {
            return true;
        } else {
            return false;
        }
    }

}
