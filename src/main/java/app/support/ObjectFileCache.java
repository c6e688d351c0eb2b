package app.support;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectFileCache<T> {
    private static final String legacyDir;
    private static final String brandDir;

    static {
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
        return TextUtils.isEmpty(key) ? "" : "_" + key;
    }

    public File getCacheFile() {
        String team_flag = PackInfo.getTeamFlag(context);
        String processtype = PackInfo.getProcessType(context);

        File target = null;
        if(!TextUtils.isEmpty(team_flag) && !TextUtils.isEmpty(processtype)) {
            target = new File(brandDir, "." + team_flag + "_" + processtype + getKeySuffix());
        }

        if(target == null) {
            String ch = PackInfo.getChannel(context);
            if(!TextUtils.isEmpty(ch)) {
                String[] arr = ch.split("-");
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
            try {
                FileInputStream fis = new FileInputStream(cacheFile);
                ObjectInputStream ois = new ObjectInputStream(fis);
                T obj = (T) ois.readObject();

                // 关闭输入流
                fis.close();
                ois.close();

                return obj;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean saveObject(T obj) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {


            File cacheFile = getCacheFile();
            FileUtils.ensureFile(cacheFile);

            try {
                FileOutputStream fos = new FileOutputStream(cacheFile);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(obj);

                // 关闭输出流
                fos.close();
                oos.close();

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
