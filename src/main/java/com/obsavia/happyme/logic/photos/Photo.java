package com.obsavia.happyme.logic.photos;

import android.os.Environment;

import java.io.File;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Photo
{
    public DateTime created;
	
	/**
	 * created must be set. The name has one-second resolution, so two photos created in the same
	 * second share a path. mkdir creates only the last folder level.
	 */
	public String getFilePath()
	{
        String fileName = "";
        //Get the storage 
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        //Create a new folder if it doesn’t exist
        File albumDirectory = new File(mediaStorageDir + "/" + "HappyMe");
        if (albumDirectory.exists() == false) {
            albumDirectory.mkdir();
        }
        //Setup the image file name.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyyMMdd_HHmmss");
        String imageFileName = created.toString(fmt);
        //Create the File path with the albumDirectory.
        File imageFile = new File(albumDirectory.getAbsolutePath() + "/" + imageFileName + ".jpg");
        //Convert that file as an Absolute path.
        fileName = imageFile.getAbsolutePath();
        return fileName;
	}
}
