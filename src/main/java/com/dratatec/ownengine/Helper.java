/*
 * Bridges game code to Android platform services through one static instance bound to the activity
 * given to Initialize: screen size, exit, opening links, other apps and the settings screen, and
 * saving or sharing images. Image requests arrive as ARGB int arrays or asset paths and become
 * Bitmaps. They then go straight to saveImage or shareIt, or, on API 23 and later without the
 * storage permission, are parked in the temp fields while a permission request is made. resumeSave
 * and resumeShare later re-run the parked work, and shareIt clears the parked share state when it
 * finishes or fails.
 */
package com.dratatec.ownengine;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.Keep;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.dratatec.engine.OwnActivity;
import com.dratatec.engine.graphics.GraphicUtilities;
import com.dratatec.owncoffeeshop.GameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

@Keep
public class Helper
{
    /*
       ** Member Variables
    */
    private OwnActivity activity;
    /**
     * Set by Initialize and replaced by each later call; getInstance returns null until Initialize
     * has run.
     */
    private static Helper Instance;
    /**
     * Bitmap parked while the storage permission is requested. The save path and the share path
     * both use it, so a newer request of either kind replaces an older parked bitmap.
     */
    private Bitmap tempBitmap;
    /**
     * Parked with tempBitmap by saveScreenshot; resumeSave only acts when the bitmap and both
     * names are non-null.
     */
    private String tempFolderName;
    private String tempFileName;

    /**
     * Share text parked by the share methods; resumeShare needs it and tempBitmap both non-null,
     * and shareIt sets both back to null.
     */
    private String text;
    /*
     ** Constructor
     */

    public Helper(OwnActivity activity)
    {
        this.activity = activity;
    }

    /*
     ** Public Static Method
     */
    public static void Initialize(OwnActivity activity)
    {
        Instance = new Helper(activity);
    }

    public static Helper getInstance()
    {
        return Instance;
    }

    /*
     ** Methods
     */
    public void doExit()
    {
        activity.exitGame();
    }

    public int getHeightScreen()
    {
        return activity.getHeightScreen();
    }

    public int getWidthScreen()
    {
        return activity.getWidthScreen();
    }

    public boolean isInstallApp(final String packageApps)
    {
        return GameUtil.getInstance().alreadyInstalledApp(packageApps, activity);
    }

    public void openLink(final String url)
    {
        // The URL is parsed without checks and handed to whichever activity the system resolves
        // for viewing it.
        Uri link = Uri.parse(url);

        Intent i = new Intent(Intent.ACTION_VIEW, link);
        activity.startActivity(i);
    }

    /*
     * Opens the given app if installed, otherwise its store page
     */
    public void openMeGoSwan(String packageApps, String activityapps, String Message, String campaign)
    {
        if(GameUtil.getInstance().alreadyInstalledApp(packageApps, activity))
        {
            // Installed: launch the named activity of that package explicitly, passing Message as
            // an extra, with request code 5000 so the result comes back to this activity.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(packageApps, activityapps));
            intent.putExtra("Message", Message);

            activity.startActivityForResult(intent, 5000);
        }
        else
        {
            // Not installed: open the store page for the package, with campaign as the utm_source
            // value inside the referrer parameter, whose '=' is already percent-encoded as %3D.
            openLink("https://play.google.com/store/apps/details?id=" + packageApps + "&referrer=utm_source%3D" + campaign);
        }
    }

    public void openSettings()
    {
        // Opens the system details screen for this app, addressed by a package URI built from the
        // activity's own package name.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        // NEW_TASK starts the settings screen in its own task rather than inside the game's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /*
     * Retries a save that was waiting for the storage permission
     */
    public void resumeSave()
    {
        // Nothing happens unless saveScreenshot parked all three values.
        if(tempBitmap != null && tempFolderName != null && tempFileName != null)
        {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            {
                // Still not granted: ask again with 2101, the same code saveScreenshot uses, and
                // keep the parked values for the next call.
                if(activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2101);
                }
                else
                {
                    saveImage(tempBitmap, tempFolderName, tempFileName);
                }
            }
            else
            {
                saveImage(tempBitmap, tempFolderName, tempFileName);
            }
        }
    }

    /*
     * Retries a share that was waiting for the storage permission
     */
    public void resumeShare()
    {
        // Runs only while a share is parked; shareIt then clears tempBitmap and text whether or
        // not its write succeeds.
        if(tempBitmap != null && text != null)
        {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            {
                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    // 2100 is the code every share method uses, separate from the 2101 of the save
                    // path.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2100);
                } else
                {
                    shareIt(tempBitmap, text);
                }
            } else
            {
                shareIt(tempBitmap, text);
            }
        }
    }

    public void saveImage(Bitmap bitmap, String folderName, String fileName)
    {


        // The folder sits directly under the external storage root. mkdir creates only that last
        // level and its result is ignored, so if the folder still does not exist, opening the
        // stream throws and the failure is only printed.
        File videoPath = new File(Environment.getExternalStorageDirectory(), folderName);
        if (!videoPath.exists())
        {
            videoPath.mkdir();
        }

        File FotoName = new File(videoPath, fileName);
        try (OutputStream fos = new FileOutputStream(FotoName))
        {
            // Always JPEG at quality 100, whatever the file name's extension; try-with-resources
            // closes the stream even when compress or flush throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Save Screenshot Using Java
     * @param pixels
     * @param width
     * @param height
     * @param folderName
     * @param fileName
     */
    public void saveScreenshot(int[] pixels, int width, int height, String folderName, String fileName)
    {
        // pixels is read row-major from index 0 with a stride of width, top row first, so it must
        // hold at least width*height colours or setPixels throws.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels,0, width, 0, 0, width, height);

        // Before API 23 the permission is granted at install time, so only newer systems need the
        // runtime check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                // Parks the request for resumeSave, replacing any bitmap a pending share had
                // parked.
                tempBitmap = bitmap;
                tempFolderName = folderName;
                tempFileName = fileName;
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2101);
            }
            else
            {
                saveImage(bitmap, folderName, fileName);
            }
        }
        else
        {
            saveImage(bitmap, folderName, fileName);
        }


    }

    /**
     * Shares an image loaded from the assets
     * @param location
     * @param text
     */
    public void shareCustomImage(String location, String text)
    {

        // The asset location is resolved to a file path through GraphicUtilities and decoded. If
        // decoding fails, bmp is null: shareIt's catch then clears the parked state, and a parked
        // null bitmap is never resumed by resumeShare.
        Bitmap bmp = BitmapFactory.decodeFile(GraphicUtilities.getInstance().getFile(location));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                tempBitmap = bmp;
                this.text = text;
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2100);
            } else
            {
                shareIt(bmp, text);
            }
        }
        else
        {
            shareIt(bmp, text);
        }
    }

    public void shareIt(Bitmap bmp, String text)
    {

        PackageManager pm = activity.getPackageManager();

        Intent intentShareIt = new Intent();

        intentShareIt.setAction(Intent.ACTION_SEND);

        // Writes into a subfolder of the app's private cache under one fixed file name, so each
        // share overwrites the previous image.
        File saveDirectory = new File(activity.getCacheDir(), "DrataTec_Foto");
        if (!saveDirectory.exists())
        {
            saveDirectory.mkdir();
        }

        File file = new File(saveDirectory, "shareFoto.jpg");

        try (OutputStream fOutputStream = new FileOutputStream(file))
        {
            // compress reports failure by returning false; turning that into an IOException sends
            // it down the same cleanup path as a write error.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream))
            {
                throw new IOException("Could not compress share image");
            }
            fOutputStream.flush();
        } catch (Exception e)
        {
            e.printStackTrace();
            // On failure the parked share is dropped and no chooser is shown.
            tempBitmap = null;
            this.text = null;
            return;
        }

        // FileProvider turns the private file into a content URI. The authority is the package
        // name plus .provider and must match a declared provider with that authority, or
        // getUriForFile throws.
        Uri photoUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);

        intentShareIt.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentShareIt.putExtra(Intent.EXTRA_STREAM, photoUri);
        intentShareIt.putExtra(Intent.EXTRA_TEXT, text);
        intentShareIt.setType("image/jpeg");
        Intent chooser = Intent.createChooser(intentShareIt, "Share to..");

        // Grants read and write access to the URI to each package the package manager resolves for
        // the chooser intent, on top of the read grant carried by the intent flag.
        List<ResolveInfo> resInfoList = pm.queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList)
        {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(chooser);

        // Clears the parked share so resumeShare does nothing until another share is parked.
        tempBitmap = null;
        this.text = null;

    }
    public void shareScreen(int[] Pixels, String text)
    {
        // Index of the first pixel of the last row, so Pixels must hold screen width times height
        // values, bottom row first. E.g. width 4, height 3: 12 - 4 = 8, so bitmap row 0 reads
        // Pixels[8..11], row 1 reads [4..7] and row 2 reads [0..3].
        int offset2 = getWidthScreen() * getHeightScreen() - getWidthScreen();

        Bitmap bmp = Bitmap.createBitmap(getWidthScreen(), getHeightScreen(), Bitmap.Config.ARGB_8888);
        // starts at the last row with a negative stride, flipping the image vertically
        bmp.setPixels( Pixels, offset2, -getWidthScreen(), 0, 0, getWidthScreen(), getHeightScreen() );

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                tempBitmap = bmp;
                this.text = text;
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2100);
            } else
            {
                shareIt(bmp, text);
            }
        }
        else
        {
            shareIt(bmp, text);
        }
    }

    public void shareScreenV2(int[] Pixels, String text, int width, int height)
    {
        // Unlike shareScreen, rows are copied top row first with no flip, at the size the caller
        // passes rather than the screen size.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.setPixels( Pixels, 0, width, 0, 0, width, height );

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                tempBitmap = bmp;
                this.text = text;
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2100);
            } else
            {
                shareIt(bmp, text);
            }
        }
        else
        {
            shareIt(bmp, text);
        }
    }
}
