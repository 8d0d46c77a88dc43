/*
 * Holds what the happiest-day task collects; happiness starts at -1, and error is set when no day
 * qualified.
 */
package com.obsavia.happyme.logic.her;

import com.obsavia.happyme.logic.photos.Photo;

import org.joda.time.DateTime;

public class Result {
    public String title;
	public String thougths;
	public int happiness;
	public String note;
	public String detailName;
	public String detailCategoryName;
	public boolean error = false;
    public Photo photo;
    public DateTime dateTime;

	public Result()
	{
		happiness = -1;
	}
}
