/*
 * Path of a flag file in the sdcard config directory.
 */
package cn.altenia.keepnotpro;

public class FixCons {
    public static final String SDCARD_DISABLE_COMPATIBLE_FLAG = "/sdcard/wxplugin/configwechat/DISABLE_COMPATIBLE_FLAG";
}
