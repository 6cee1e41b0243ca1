/*
 * Inserts grouping commas into the integer part of an amount, passed as a String or a Double,
 * keeping its sign and any fraction. The two valueSplit overloads strip a leading minus, group the
 * digits before the first dot, and then put the minus and the fraction back. valueSplit1 groups
 * the whole text after the minus without looking for a dot. Integer parts of three digits or fewer
 * are returned unchanged.
 */
package com.belbevia.bms;

// Formats amounts with Indian-style digit grouping: the last three digits, then groups of two.
public class NumberDodging {


    /**
     * Example: "-1234567.89" becomes "-12,34,567.89". The input must be non-empty, since the sign
     * test reads its first character.
     */
    public String valueSplit(String amount) {
        String amountVal, convertedAmount;
        String[] amt;
        convertedAmount = "";
        if (amount.substring(0, 1).equals("-")) {
            amountVal = amount.substring(1);
            // The dot is escaped because split takes a regex; amt[0] is the integer part and
            // amt[1], if present, is the fraction.
            amt = amountVal.split("\\.");
            if (amt[0].length() > 3) {
                String ss = "";
                int l = 0;
                // An integer part of n digits takes n/2 passes. The first pass emits one digit for
                // even n or two for odd n, middle passes emit two-digit groups, and the last pass
                // emits the final three digits; 123456 gives "1", ",23", ",456".
                for (int i = 0; i <= amt[0].length() / 2 - 1; i++) {
                    // For odd n each middle group starts one place later because the leading group
                    // took two digits: in 1234567, pass i=1 takes substring(2,4) = "34", giving
                    // "12,34,567".
                    ss += ((i == amt[0].length() / 2 - 1) ? "," + amt[0].substring(amt[0].length() - 3, amt[0].length()) :
                            ((amt[0].length()) % 2 == 0) ? ((i == 0) ? amt[0].substring(i, i + 1) : ("," + amt[0].substring(i + l, i + 2 + l)))
                                    : ((i == 0) ? (amt[0].substring(i, i + 2)) : ("," + amt[0].substring(i + l + 1, i + 3 + l))));
                    // l moves each middle group's start so consecutive groups don't overlap.
                    if (i != 0 && i != amt[0].length() / 2 - 1) l++;
                }
                amt[0] = ss;
            }
            // Without a dot, split yields one element, so only the grouped integer part is
            // returned.
            if (amt.length == 1) convertedAmount = "-" + amt[0];
            else convertedAmount = "-" + amt[0] + "." + amt[1];
        } else {
            // Same grouping as the negative branch, applied to the unsigned input.
            amt = amount.split("\\.");
            if (amt[0].length() > 3) {
                String ss = "";
                int l = 0;
                for (int i = 0; i <= amt[0].length() / 2 - 1; i++) {
                    ss += ((i == amt[0].length() / 2 - 1) ? "," + amt[0].substring(amt[0].length() - 3, amt[0].length()) :
                            ((amt[0].length()) % 2 == 0) ? ((i == 0) ? amt[0].substring(i, i + 1) : ("," + amt[0].substring(i + l, i + 2 + l)))
                                    : ((i == 0) ? (amt[0].substring(i, i + 2)) : ("," + amt[0].substring(i + l + 1, i + 3 + l))));
                    if (i != 0 && i != amt[0].length() / 2 - 1) l++;
                }
                amt[0] = ss;
            }
            if (amt.length == 1) convertedAmount = amt[0];
            else convertedAmount = amt[0] + "." + amt[1];
        }
        return convertedAmount;
    }

    /**
     * Works on Double.toString(), which writes values such as 12345.0 with a fraction, so that
     * result is "12,345.0" and -1234.5 gives "-1,234.5".
     */
    public String valueSplit(Double amount1) {
        String amountVal, convertedAmount;
        String[] amt;
        convertedAmount = "";
        if (amount1.toString().substring(0, 1).equals("-")) {
            amountVal = amount1.toString().substring(1);
            amt = amountVal.split("\\.");
            if (amt[0].length() > 3) {
                String ss = "";
                int l = 0;
                for (int i = 0; i <= amt[0].length() / 2 - 1; i++) {
                    ss += ((i == amt[0].length() / 2 - 1) ? "," + amt[0].substring(amt[0].length() - 3, amt[0].length()) :
                            ((amt[0].length()) % 2 == 0) ? ((i == 0) ? amt[0].substring(i, i + 1) : ("," + amt[0].substring(i + l, i + 2 + l)))
                                    : ((i == 0) ? (amt[0].substring(i, i + 2)) : ("," + amt[0].substring(i + l + 1, i + 3 + l))));
                    if (i != 0 && i != amt[0].length() / 2 - 1) l++;
                }
                amt[0] = ss;
            }
            if (amt.length == 1) convertedAmount = "-" + amt[0];
            else convertedAmount = "-" + amt[0] + "." + amt[1];
        } else {
            amt = amount1.toString().split("\\.");
            if (amt[0].length() > 3) {
                String ss = "";
                int l = 0;
                for (int i = 0; i <= amt[0].length() / 2 - 1; i++) {
                    ss += ((i == amt[0].length() / 2 - 1) ? "," + amt[0].substring(amt[0].length() - 3, amt[0].length()) :
                            ((amt[0].length()) % 2 == 0) ? ((i == 0) ? amt[0].substring(i, i + 1) : ("," + amt[0].substring(i + l, i + 2 + l)))
                                    : ((i == 0) ? (amt[0].substring(i, i + 2)) : ("," + amt[0].substring(i + l + 1, i + 3 + l))));
                    if (i != 0 && i != amt[0].length() / 2 - 1) l++;
                }
                amt[0] = ss;
            }
            if (amt.length == 1) convertedAmount = amt[0];
            else convertedAmount = amt[0] + "." + amt[1];
        }
        return convertedAmount;
    }

    /**
     * Meant for whole-number text: "-1234567" becomes "-12,34,567", while "999" comes back as is.
     */
    public String valueSplit1(String amount) {
        String amountt, amountVal, convertedAmount;
        convertedAmount = "";
        if (amount.substring(0, 1).equals("-")) {
            // Splitting "-1234" on the minus yields "" and "1234", so element 1 holds the digits.
            amountVal = amount.split("\\-")[1];
            if (amountVal.length() > 3) {
                String ss = "";
                int l = 0;
                for (int i = 0; i <= amountVal.length() / 2 - 1; i++) {
                    ss += ((i == amountVal.length() / 2 - 1) ? "," + amountVal.substring(amountVal.length() - 3, amountVal.length()) :
                            ((amountVal.length()) % 2 == 0) ? ((i == 0) ? amountVal.substring(i, i + 1) : ("," + amountVal.substring(i + l, i + 2 + l)))
                                    : ((i == 0) ? (amountVal.substring(i, i + 2)) : ("," + amountVal.substring(i + l + 1, i + 3 + l))));
                    if (i != 0 && i != amountVal.length() / 2 - 1) l++;
                }
                amountVal = ss;
                convertedAmount = "-" + amountVal;
            } else {
                convertedAmount = "-" + amountVal;
            }
        } else {
            amountt = amount;
            if (amountt.length() > 3) {
                String ss = "";
                int l = 0;
                // amount.length() equals amountt.length() here because amountt was just assigned
                // from amount.
                for (int i = 0; i <= amount.length() / 2 - 1; i++) {
                    ss += ((i == amountt.length() / 2 - 1) ? "," + amountt.substring(amountt.length() - 3, amountt.length()) :
                            ((amountt.length()) % 2 == 0) ? ((i == 0) ? amountt.substring(i, i + 1) : ("," + amountt.substring(i + l, i + 2 + l)))
                                    : ((i == 0) ? (amountt.substring(i, i + 2)) : ("," + amountt.substring(i + l + 1, i + 3 + l))));
                    if (i != 0 && i != amountt.length() / 2 - 1) l++;
                }
                amountt = ss;
                convertedAmount = amountt;
            } else {
                convertedAmount = amountt;
            }
        }
        return convertedAmount;
    }
}
