/*
 * Builds a string from an int array, one char per element; each cast keeps only the low 16 bits.
 */
package cn.altenia.util;

// 把字符编码数组还原为字符串
public class IntArrayStrings {


    public static String fromCodes(int[] codes) {

        char[] storage = new char[codes.length];
        for (int i = 0; i < storage.length; i++) {
            storage[i] = (char) codes[i];
        }
        return String.valueOf(storage);
    }
}
