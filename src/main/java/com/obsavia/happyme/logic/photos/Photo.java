/*
 * A photo known by its creation time, from which its file path is derived.
 */
package com.obsavia.happyme.logic.photos;

import org.joda.time.DateTime;

public class Photo
{
    public DateTime created;
	
	public String getFilePath()
	{
        return Photos.getPhotoFilePath(created);
	}
}
