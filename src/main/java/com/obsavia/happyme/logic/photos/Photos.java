package com.obsavia.happyme.logic.photos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import com.obsavia.happyme.db.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Photos
{
	/**
	 * Returns the photos whose stored midnight equals that of dateTime, oldest first, with only
	 * created filled in.
	 */
	static public Photo[] GetPhotosOnDay(Activity activity, DateTime dateTime)
	{
        Helper happyDb = new Helper(activity);
        SQLiteDatabase db = happyDb.getReadableDatabase();

        // Seconds, to match the stored timestamp_midnight values.
        long timestampMidnight = dateTime.withMillisOfDay(0).getMillis() / 1000L;

        String sql = "SELECT timestamp_created "
                + "FROM photo "
                + "WHERE timestamp_midnight IS " + timestampMidnight + " "
                + "ORDER BY timestamp_created ASC";

        Cursor cursor = db.rawQuery(sql, null);

        List<Photo> photoList= new ArrayList<Photo>();

        if ( cursor.getCount() > 0 ) 
        {
            cursor.moveToFirst();

            while ( !cursor.isAfterLast() ) 
            {
                long timestampCreated = cursor.getLong(0);
                Photo photo = new Photo();
                // Stored values are seconds and DateTime takes milliseconds.
                photo.created = new DateTime(1000 * timestampCreated);
                photoList.add(photo);
                cursor.moveToNext();
            }
        } 

        cursor.close();
        happyDb.close();

        Photo[] photos = new Photo[photoList.size()];
        photoList.toArray(photos);

        return photos;
	}

    /**
     * Creates the album folder on each call if it is missing, but not its parents.
     */
    public static File getAlbumDir() {
        //Get the storage
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);

        //Create a new folder if it doesn’t exist
        File appMediaDir = new File(mediaStorageDir + "/" + "HappyMe");
        if (appMediaDir.exists() == false) {
            appMediaDir.mkdir();
        }
        return appMediaDir;
    }

    /**
     * Builds a path such as HappyMe/yyyyMMdd_HHmmss.jpg under Pictures. Photos created in the same
     * second get the same path.
     */
    public static String getPhotoFilePath(DateTime created)
    {
        String fileName = "";
        //Get the album folder
        File albumDirectory = getAlbumDir();
        //Setup the image file name. 
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyyMMdd_HHmmss");
        String imageFileName = created.toString(fmt);
        //Create the File path with the albumDirectory.
        File imageFile = new File(albumDirectory.getAbsolutePath() + "/" + imageFileName + ".jpg");
        //Convert that file as an Absolute path.
        fileName = imageFile.getAbsolutePath();
        return fileName;
    }

    /**
     * Asks the media scanner to index a photo file of the album, so that a new photo shows up in
     * galleries and a deleted one leaves them.
     */
    public static void sendMediaScan(Context context, String filePath) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
    }

}
