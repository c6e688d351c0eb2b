/*
 * Persists one serialized object per key to a hidden file on external storage and reads it back.
 * getCacheFile picks the path from pack metadata, so loadObject and saveObject for the same
 * context and key use the same file while that metadata is unchanged. Both do nothing unless
 * external storage is mounted, and each failure yields null or false instead of an exception.
 * Reading goes through an ObjectInputStream that rebuilds only primitives and classes directly in
 * java.lang or java.util.
 */
package app.support;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class ObjectFileCache<T> {
    private static final String legacyDir;
    private static final String brandDir;

    static {
        // Computed once at class load and reused for every instance.
        legacyDir = Environment.getExternalStorageDirectory() + File.separator + ".man_flower";
        brandDir = Environment.getExternalStorageDirectory() + File.separator + ".man_flower" + File.separator + ".brand";
    }

    private final Context context;
    private final String key;

    public ObjectFileCache(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    private String getKeySuffix() {
        // A null or empty key adds no suffix, so both share one file.
        return TextUtils.isEmpty(key) ? "" : "_" + key;
    }

    public File getCacheFile() {
        String team_flag = PackInfo.getTeamFlag(context);
        String processtype = PackInfo.getProcessType(context);

        File target = null;
        // Order of preference: team flag plus process type, then parts 2 and 3 of the
        // dash-separated channel, then the package name under the legacy directory.
        if(!TextUtils.isEmpty(team_flag) && !TextUtils.isEmpty(processtype)) {
            target = new File(brandDir, "." + team_flag + "_" + processtype + getKeySuffix());
        }

        if(target == null) {
            String ch = PackInfo.getChannel(context);
            if(!TextUtils.isEmpty(ch)) {
                String[] arr = ch.split("-");
                // E.g. channel "a-b-c-d" gives ".b_c" plus the suffix, while "a-b" has too few
                // parts and falls through to the package-name file.
                if(arr.length >= 3) {
                    target = new File(brandDir, "." + arr[1] + "_" + arr[2] + getKeySuffix());
                }
            }
        }

        if(target == null) {
            target = new File(legacyDir, "." + PackInfo.getPackageName(context) + getKeySuffix());
        }

        return target;
    }

    @SuppressWarnings("unchecked")
    public T loadObject() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File cacheFile = getCacheFile();
            if (!cacheFile.exists()) {
                return null;
            }
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = new FileInputStream(cacheFile);
                ois = new ObjectInputStream(fis) {
                    // 外部存储的文件其他应用也能写入，只还原 java.lang 与 java.util 的类型
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        Class<?> type = super.resolveClass(desc);
                        Class<?> element = type;
                        // Arrays are unwrapped to their element type, so String[][] is judged as
                        // java.lang.String.
                        while (element.isArray()) {
                            element = element.getComponentType();
                        }
                        // [^.]+ allows no further dot, so java.util.HashMap passes but classes in
                        // java.util.concurrent are rejected.
                        if (!element.isPrimitive() && !element.getName().matches("java\\.(lang|util)\\.[^.]+")) {
                            throw new InvalidClassException(desc.getName(), "not allowed in the cache");
                        }
                        return type;
                    }
                };
                // The cast is unchecked because of erasure, so a stored object of another type
                // fails with ClassCastException where the caller uses it, not here.
                return (T) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 关闭输入流
                IoUtils.closeQuietly(ois);
                IoUtils.closeQuietly(fis);
            }
        }
        return null;
    }

    public boolean saveObject(T obj) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {


            File cacheFile = getCacheFile();
            // Creates parent directories so the stream below can open on a first save.
            FileUtils.ensureFile(cacheFile);

            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            try {
                fos = new FileOutputStream(cacheFile);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(obj);

                // 关闭输出流
                oos.close();

                // The close above flushes the object, so a write error lands in the catch and
                // yields false; the close in finally then has nothing left to do.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(oos);
                IoUtils.closeQuietly(fos);
            }
        }
        return false;
    }
}
