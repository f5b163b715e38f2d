/*
 * Both names are "update" followed by the given suffix, so an asset and its local copy share one
 * name; ".apk" gives "update.apk".
 */
package net.qualeren.sdk;

/**
 * 更新文件名：assets 中的与本地存放的
 */
public class UpdateFileNames {
    private static final String NAME = "update";

    public static String assetName(String format) {
        return NAME + format;
    }

    public static String localName(String format) {
        return NAME + format;
    }
}
