/*
 * Static checks for the credit card form: card number by digit pattern plus Luhn checksum, expiry
 * by format and against the current month, and security code by length once the card number passes
 * Luhn. getExpiryDate splits an expiry string into month and year parts using the same two formats
 * validExpiry accepts.
 */
package com.lanvetro.app.checkout.payment.views.payment.option_creditcard;

import android.text.TextUtils;

import java.util.Calendar;

public class PaymentInputValidator {

    private static final String NUMBERS_AND_SPACES_REGEX = "[0-9 ]+";
    private static final String NUMBERS_ONLY_REGEX = "[0-9]+";


    /**
     * Accepts "MM/YY" split at the slash, or four characters split 2+2, so "1225" gives
     * ["12","25"]; any other shape gives an empty array, and the parts are not checked to be
     * numeric.
     */
    public static String[] getExpiryDate(String expiryString) {
        String[] result = new String[0];
        if (expiryString.contains("/")) {
            result = expiryString.split("/");
        } else if (expiryString.length() == 4) {
            result = new String[]{expiryString.substring(0, 2), expiryString.substring(2, 4)};
        }
        return result;
    }

    /**
     * @param number to check
     * @return true if the card number passes the Luhn check.
     */
    private static boolean isLongCardNumberValid(String number) {
        number = number.replace(" ", "");
        int number_length = number.length();
        boolean even = false;
        int sum = 0;
        // Walks from the rightmost digit, doubling every second one; for "4242" that is 2 + 8 + 2
        // + 8 = 20, which passes.
        for (int i = number_length - 1; i >= 0; i--) {
            int value = Integer.parseInt(number.substring(i, i + 1));
            if (even) {
                value *= 2;
                if (value > 9) {
                    // Same as summing the two digits of the doubled value: 7 doubled is 14, giving
                    // 4 + 1 = 5.
                    value = (value % 10) + 1;
                }
            }
            sum += value;
            even = !even;
        }
        return sum % 10 == 0;
    }

    public static boolean validCardNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        return number.matches(NUMBERS_AND_SPACES_REGEX) && isLongCardNumberValid(number);
    }

    public static boolean validExpiry(String expiry) {
        int month;
        int year;
        if (expiry.contains("/")) {
            String[] splitExp = expiry.split("/");
            if (splitExp.length != 2 || !splitExp[0].matches(NUMBERS_ONLY_REGEX) || !splitExp[1].matches(NUMBERS_ONLY_REGEX)) {
                return false;
            }
            month = Integer.valueOf(splitExp[0]);
            year = Integer.valueOf(splitExp[1]);
        } else {
            if (expiry.length() == 4 && expiry.matches(NUMBERS_ONLY_REGEX)) {
                month = Integer.valueOf(expiry.substring(0, 2));
                year = Integer.valueOf(expiry.substring(2, 4));
            } else {
                return false;
            }
        }

        boolean isValid;
        // Two-digit year to match the YY input; Calendar.MONTH is zero-based, hence the +1 on the
        // next line.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR) % 100;
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        if ((month > 0 && month < 13)) {
            // The current month itself still counts as valid: with current month 5, "05" with this
            // year's two digits passes and "04" fails.
            if ((month < currentMonth && year == currentYear) || (year < currentYear)) {
                isValid = false;
            } else {
                isValid = true;
            }
        } else {
            isValid = false;
        }

        return isValid;

    }

    public static boolean validSecurityCode(String cvc, String cardNumber) {
        if (isLongCardNumberValid(cardNumber) && !TextUtils.isEmpty(cvc) && cvc.length() > 2) {
            return true;
        } else {
            return false;
        }
    }


}
