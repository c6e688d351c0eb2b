/*
 * Reads and writes whole text files as UTF-8, creating missing parent directories and the file
 * itself before a write. Both directions catch every exception, print it and report failure
 * through the return value, null for reads and false for writes, instead of throwing.
 */
package app.support;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    /**
     * The result of mkdirs is not checked, so a failed creation shows up only when the file is
     * later opened.
     */
    public static void ensureDirectory(File file) {
        if (file == null) return;
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static void ensureFile(File file) {
        if (file == null) return;
        // An existing file is left untouched; for a missing one the parents are created first so
        // createNewFile has a directory.
        if (!file.exists()) {
            ensureDirectory(file.getParentFile());
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String readFile(File file) {
        FileInputStream fis = null;
        InputStreamReader is = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(file);
            is = new InputStreamReader(fis, StandardCharsets.UTF_8);
            br = new BufferedReader(is);
            StringBuilder result = new StringBuilder();
            String line;
            // Line terminators are dropped, so "a\nb" comes back as "ab"; an empty file gives an
            // empty string, not null.
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fis);
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(br);
        }
        // Reached only after an exception, including a missing file.
        return null;
    }

    public static String readFileByPath(String path) {
        return readFile(new File(path));
    }

    public static boolean writeFileByPath(String path, String value) {
        return writeFile(new File(path), value);
    }

    public static boolean writeFile(File file, String cnt) {
        FileOutputStream fos = null;
        OutputStreamWriter os = null;
        BufferedWriter bw = null;
        boolean result = false;
        try {
            ensureFile(file);
            // Opening without append truncates, so the file then holds exactly cnt; a null cnt
            // throws inside the try and the method returns false.
            fos = new FileOutputStream(file);
            os = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
            bw = new BufferedWriter(os);
            bw.write(cnt);
            bw.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(bw);
        }
        return result;
    }
}
