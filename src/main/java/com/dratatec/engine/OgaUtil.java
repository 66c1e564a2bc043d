/*
 * Unpacks a zip archive bundled as an app asset into app storage. The single instance keeps the
 * activity it reads assets and the files directory from, so Initialize must run before
 * getInstance, which otherwise returns null. unzipFromAssets unmasks the asset into a temporary
 * archive file. It then passes that path to unzip(String, String), which opens it and hands the
 * stream to unzip(InputStream, String). Errors are printed or swallowed rather than thrown, and
 * the String results are always empty.
 */
package com.dratatec.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class OgaUtil
{
    private static OgaUtil instance;

    public static void Initialize(OwnActivity activity) {
        instance = new OgaUtil(activity);
    }

    private OwnActivity activity;

    private OgaUtil(OwnActivity activity) {
        this.activity = activity;
    }

    public static OgaUtil getInstance() {
        return instance;
    }

    public String unzipFromAssets(String assetName, String targetPath)
    {
        // A null or empty target falls back to the files directory with a trailing separator,
        // because entry names are appended to the target by plain string concatenation.
        if (targetPath == null || targetPath.length() == 0)
        {
            targetPath =  activity.getFilesDir().getAbsolutePath() + File.separator;
        }

        // The unmasked copy goes to a path made of the files-directory path followed directly by
        // "Asset.zip"; the same expression is rebuilt below to unzip it, so both must stay
        // identical.
        try (InputStream inputStream = activity.getAssets().open(assetName);
             FileOutputStream out = new FileOutputStream(
                    new File(activity.getFilesDir().getAbsolutePath()
                            + "Asset.zip")))
        {

            byte[] buf = new byte[1024];

            int len = inputStream.read(buf);

            // the bundled archive is XOR-scrambled; restore it while copying
            while (len > 0)
            {
                for (int i = 0; i < len; i++)
                {
                    // Every byte up to len is XORed with the same mask, and applying the mask
                    // twice gives back the input.
                    buf[i] ^= 0x7f;
                }

                out.write(buf, 0, len);
                len = inputStream.read(buf);
            }

            // The output is closed before unzipping so all bytes are on disk when the archive is
            // reopened by path.
            out.flush();
            out.close();

            unzip(activity.getFilesDir().getAbsolutePath()
                    + "Asset.zip", targetPath);
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }

        return "";
    }

    public void unzip(String zipFile, String location)
    {
        try {
            unzip(new FileInputStream(zipFile), location);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    //Decompress UNZIP
    public String unzip(InputStream is, String targetPath)
    {
        // Entries are written to targetPath plus the entry name, so targetPath must end with a
        // separator.
        dirChecker(targetPath, "");
        byte[] buffer = new byte[2048];
        try (ZipInputStream zin = new ZipInputStream(is))
        {
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                if (ze.isDirectory()) {
                    dirChecker(targetPath, ze.getName());
                }
                else {
                    File f = new File(targetPath + ze.getName());
                    try (FileOutputStream fout = new FileOutputStream(targetPath
                            + ze.getName())) {
                        int count;
                        // ZipInputStream.read returns -1 at the end of the current entry, so this
                        // loop copies exactly one entry.
                        while ((count = zin.read(buffer)) != -1) {
                            fout.write(buffer, 0, count);
                        }
                        zin.closeEntry();
                    }
                }
            }
            zin.close();
        }
        catch (Exception e)
        {
            // A failure stops extraction, leaves entries already written in place, and returns the
            // same empty result as success.
            return "";
        }
        return "";
    }

    private void dirChecker(String targetpath, String dir)
    {
        File f = new File(targetpath + dir);
        if (!f.isDirectory()) {
            boolean success = f.mkdirs();
            if (!success) {
            }
        }
    }
}
