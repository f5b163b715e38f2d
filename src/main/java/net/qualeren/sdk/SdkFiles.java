/*
 * Small static helpers for files, assets and package archives. Failures come back as return values
 * instead of exceptions: false for an absent asset, null for unreadable JSON, and nothing at all
 * for a failed write beyond a printed stack trace. Only copyStream lets its IOException through.
 */
package net.qualeren.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件工具
 */
public class SdkFiles {
    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * Opening the asset is the existence test, so any IOException, not just a missing name, counts
     * as absent.
     */
    public static boolean assetExists(AssetManager assets, String name) {
        try {
            assets.open(name).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 复制后关闭两个流
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Try-with-resources closes both streams even when the copy throws, so the caller hands
        // ownership of both to this method.
        try (InputStream i = in; OutputStream o = out) {
            IOUtils.copy(i, o);
        }
    }

    /**
     * Returns null both when the file cannot be read and when its text is not a JSON object.
     */
    public static JSONObject readJson(String path) {
        try {
            return new JSONObject(FileUtils.readFileToString(new File(path), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeString(String text, String path) {
        try {
            // An existing file is overwritten; errors are only printed, so the caller cannot tell
            // whether the write happened.
            FileUtils.writeStringToFile(new File(path), text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 安装包的信息，不是安装包时为 null
     */
    public static PackageInfo getArchiveInfo(Context context, String path) {
        // Flags 0 asks only for the basic package fields.
        return context.getPackageManager().getPackageArchiveInfo(path, 0);
    }
}
