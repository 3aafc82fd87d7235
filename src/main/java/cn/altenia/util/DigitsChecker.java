/*
 * Tests whether a string is a positive integer without leading zeros: "12" matches, "0" and "012"
 * do not.
 */
package cn.altenia.util;

import java.util.regex.Pattern;

public class DigitsChecker {


    public static boolean isPositiveInteger(String input) {
        Pattern digitsPattern = Pattern.compile("^[1-9]\\d*$");    //判断是否为正整数

        return digitsPattern.matcher(input).matches();

    }

}
