/*
 * Moves data between the app's assets, its private storage and plain files. prepareDbFile copies
 * the bundled card database asset into the app's databases directory through copyAsset, and does
 * so only when the file is absent. The other helpers append text to a log file, create
 * directories, and read or write a file whose whole content passes through SecretUtils. The output
 * of writeEncryptedFile is what readDecryptedFile reads back. Failures are logged or printed and
 * reported as false or null, not thrown.
 */
package com.torletec.callme.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.torletec.callme.crypt.SecretUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;

public class FileHelper {
    private final static String TAG = FileHelper.class.getSimpleName();
    /**
     * Opening the asset serves only as an existence test; the stream is closed at once.
     */
    public static boolean hasDbAsset(Context context) {
        AssetManager assetManager = context.getAssets();
        try {
            assetManager.open("mmscards.db").close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String prepareDbFile(Context context){
        // The path is built by hand from the package name under the app's databases directory.
        String path = "/data/data/" + context.getPackageName() + "/databases/"+"mmscards.db";
        File file = new File(path);
        // An existing file and a failed copy both give null; only a copy made by this call returns
        // the path.
        if(!file.exists()){
            // The mkdirs result is not checked. If the directory cannot be made, opening the
            // output in copyAsset fails, returns false, and this method gives null.
            file.getParentFile().mkdirs();
            if (FileHelper.copyAsset(context, "mmscards.db", path)){
                return path;
            }
        }
        return null;
    }

    /**
     * Returns true only after every byte is written and flushed. A failed copy removes the partial
     * file at path, so a later call copies again.
     */
    public static boolean copyAsset(Context context, String assetName, String path) {
        boolean flag = false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open(assetName);
        } catch (IOException e) {
            LogHelper.e("CALLME_SDK", TAG + ",Open assets file "+assetName+" failed!");
            return flag;
        }
        try {
            outputStream = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            LogHelper.e("CALLME_SDK", TAG +","+ e.getMessage());
            // The input stream must be closed here because the finally block below is reached only
            // once both streams are open.
            try {
                inputStream.close();
            } catch (IOException closeError) {
                LogHelper.internalE(TAG, closeError.getMessage());
            }
            return flag;
        }
        byte[] buffer = new byte[1024];
        int length;
        try {
            // Reads up to 1024 bytes at a time until read returns -1 at the end of the stream,
            // writing only the filled length of each chunk.
            length = inputStream.read(buffer);
            while (length > 0) {
                outputStream.write(buffer, 0, length);
                length = inputStream.read(buffer);
            }
            outputStream.flush();
            // flag becomes true only if the whole loop and the flush finish without an
            // IOException.
            flag = true;
        } catch (IOException e) {
            LogHelper.e("CALLME_SDK", TAG+","+e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                LogHelper.internalE(TAG, e.getMessage());
            }

            try {
                outputStream.close();
            } catch (IOException e) {
                LogHelper.internalE(TAG, e.getMessage());
            }
        }
        if (!flag) {
            new File(path).delete();
        }

        return flag;
    }

    public static void appendToFile(String s, File targetLogFile) {
        // A missing file is created first; if creation fails, the method returns without writing
        // anything.
        if (!targetLogFile.exists()) {
            boolean createFileIfNotExists = false;
            try {
                createFileIfNotExists = targetLogFile.createNewFile();
            } catch (IOException e) {
                LogHelper.e("CALLME_SDK", TAG+","+e.getMessage());
            }
            if (!createFileIfNotExists) {
                LogHelper.e("CALLME_SDK", TAG+",Log file create failed! :" + targetLogFile.getAbsolutePath());
                return;
            }
        }

        BufferedWriter writer = null;
        try {
            // The true argument opens the file in append mode, so each call adds s after the
            // existing content. The writer uses the platform default charset.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(targetLogFile, true)));
            writer.write(s);
            writer.flush();
        } catch (IOException e) {
            LogHelper.e("CALLME_SDK", TAG+","+e.getMessage());
        } finally {
            if (null != writer) {
                try {
                    writer.close();
                } catch (IOException e) {
                    LogHelper.e("CALLME_SDK", TAG+","+e.getMessage());
                }
            }
        }
    }

    public static boolean ensureDir(File dir) {
        // Returns true only when this call created the directory. A null dir gives false, and so
        // does a directory that already exists, even though it is usable.
        return dir != null && !dir.exists() && dir.mkdirs();
    }

    public static boolean ensureDirByPath(String dirPath) {
        return ensureDir(new File(dirPath));
    }

    public static String readDecryptedFile(File cardsFile) {
        RandomAccessFile f = null;
        String contentByDecryption = null;
        try {
            f = new RandomAccessFile(cardsFile,"r");
            // The whole file is read into one array sized by its length. It is then turned into a
            // String with the platform default charset before decryption.
            byte[] b = new byte[(int)f.length()];
            f.readFully(b);
            contentByDecryption = SecretUtils.getInstance().decrypt(new String(b));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        finally {
            try {
                if(f!=null)
                    f.close();
            }
            catch(Exception ex) {

            }
        }
        return contentByDecryption;
    }

    /**
     * Empty input leaves the file untouched. The text is encrypted before the file is opened, and so
     * truncated, so a failed or empty encryption leaves the file as it was.
     */
    public static void writeEncryptedFile(String s, File cardsFile) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            String encryption = SecretUtils.getInstance().encrypt(s);
            if (!TextUtils.isEmpty(encryption)) {
                // false truncates the file so the encrypted text replaces the old content.
                // getBytes uses the platform default charset, matching new String(b) in
                // readDecryptedFile.
                fileOutputStream = new FileOutputStream(cardsFile, false);
                fileOutputStream.write(encryption.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if(fileOutputStream!=null) {
                    fileOutputStream.close();
                }
            }
            catch(Exception ex) {
            }
        }
    }
}
