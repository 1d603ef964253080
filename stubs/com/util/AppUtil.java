// Small working replacement for the maker's library: asset text reading and saving a picture
// to the album.
package com.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class AppUtil {
    private static final String TAG = "AppUtil";

    public static String getData(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "getData " + assetName + ": " + e);
            return "";
        }
    }

    public static boolean moveFileToAlbum(Context context, String srcPath, String fileName) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (InputStream in = new FileInputStream(src);
                OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            copy(in, out);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "moveFileToAlbum: " + e);
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
