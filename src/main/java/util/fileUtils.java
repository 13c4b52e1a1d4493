/*
 * Writes text into files under the app's internal files directory and reads whole files back as
 * strings. writeString2File appends, creating the folder first. ReadFile2String returns an empty
 * string both for a missing file and on a read error.
 */
package util;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * The player-list cache file in the app's private storage: folders are appended one record at a
 * time and read back whole.
 */
public class fileUtils {

    public static String APP_LOG = "DSPLog";
    public static String fileName = "musiclist.txt";

    public static String getRootFilePath() {
        return myApplication.mContext.getFilesDir().getPath();
    }

    public static void writeString2File(String dir, String name, String text) {
        File folder = new File(getRootFilePath(), dir);
        // mkdirs does nothing if the folder already exists. The true flag opens the writer in
        // append mode, so each call adds after earlier records instead of replacing them.
        folder.mkdirs();
        try (FileWriter writer = new FileWriter(new File(folder, name), true)) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String ReadFile2String(String path, String charset) throws JSONException {
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Bytes are collected before decoding, so a multi-byte character split across two
            // 4096-byte reads is still decoded whole.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString(charset);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
