/*
 * Opens the SQLite database, creates the schema from Contract and provides read and write methods
 * for the day-keyed tables and the category/prototype hierarchy. Write methods reduce each
 * DateTime to epoch seconds, truncating the day key to midnight, then build SQL by concatenating
 * strings, with text passed through escapeString. Most of them catch exceptions, print them and
 * return false. findCategoryId and findDetailPrototypeId return -1 when nothing matches, and the
 * insert methods call them first to skip duplicates or unknown categories. A category must exist
 * before prototypes or entries can be added to it, which insertDefaults relies on.
 */
package com.obsavia.happyme.db;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obsavia.happyme.R;

import org.joda.time.DateTime;

public class Helper extends SQLiteOpenHelper {

    //if the database structure is changed, increment version code number
    public static final int DATABASE_VERSION=37;
    public static String DATABASE_NAME="Test.db";
    /**
     * Used only to read the string-array resources that hold the default prototypes.
     */
    Context mContext;

    public Helper(Context context) {
        // A null factory selects the default cursor factory; SQLiteOpenHelper calls onCreate when
        // the file does not exist yet.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a fresh database file.
        create_37(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * Category is created before DetailPrototype and DetailEntry, the two tables whose foreign
     * keys reference it; a failing statement throws SQLException out of onCreate.
     */
    public void create_37(SQLiteDatabase db) {
        db.execSQL(Contract.Happiness.SQL_CREATE);
        db.execSQL(Contract.Note.SQL_CREATE);
        db.execSQL(Contract.Photo.SQL_CREATE);
        db.execSQL(Contract.Thought.SQL_CREATE);
        db.execSQL(Contract.Sleep.SQL_CREATE);
        db.execSQL(Contract.Category.SQL_CREATE);
        db.execSQL(Contract.DetailPrototype.SQL_CREATE);
        db.execSQL(Contract.DetailEntry.SQL_CREATE);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // SQLite leaves foreign keys off for each new connection; onConfigure runs on every open,
        // so without this line a prototype with an unknown category_id would be stored.
        db.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * Seeds five categories; a category that already exists gets no prototypes, so calling this
     * twice adds nothing new.
     */
    public void insertDefaults() {
        insertCategory("Nutrition", R.array.detail_nutrition_defaults);
        insertCategory("Activities", R.array.detail_activities_defaults);
        insertCategory("Social", R.array.detail_social_defaults);
        insertCategory("Events", R.array.detail_events_defaults);
        insertCategory("Business", R.array.detail_business_defaults);
    }

    void insertCategory(String categoryName, int defaultsStringArrayResId) {
        // One creation time is shared by every prototype of the category.
        DateTime dtCreated=new DateTime();
        Resources res = mContext.getResources();
        // Returns false when the name already exists or the insert fails, so defaults are never
        // merged into an existing category.
        if(insertCategory(categoryName)) {
            String[] defaultPrototypes = res.getStringArray(defaultsStringArrayResId);
            for(String detailPrototype : defaultPrototypes) {
                // Each call looks the category up by name again and skips a prototype name that
                // already exists in it.
                insertDetailPrototype(categoryName,detailPrototype,dtCreated);
            }
        }
    }

    //Replaces single quotes with double single quotes so sql accepts them
    public static String escapeString(String string) {
        // Doubles single quotes, so "it's" becomes "it''s"; a null argument throws
        // NullPointerException.
        return string.replace("'","''");
    }

    //Prints all the tables in the logcat, useful for debugging
    public void printAll() {
        printAll(Contract.Happiness.TABLE);
        printAll(Contract.Note.TABLE);
        printAll(Contract.Photo.TABLE);
        printAll(Contract.Sleep.TABLE);
        printAll(Contract.Thought.TABLE);
        printAll(Contract.Category.TABLE);
        printAll(Contract.DetailPrototype.TABLE);
        printAll(Contract.DetailEntry.TABLE);
    }

    //Prints a table in the logcat, useful for debugging
    public void printAll(String inTable) {
        SQLiteDatabase db =this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + inTable,null);
        // On an empty table moveToFirst returns false and isAfterLast is true, so only the header
        // and end lines are logged.
        cursor.moveToFirst();
        Log.d("Happy Me","Printing table: " + inTable);
        String cNames = "Columns = ";
        for(String name : cursor.getColumnNames()) {
            cNames+=name + ", ";
        }
        Log.d("Happy Me",cNames);
        while(!cursor.isAfterLast()) {
                String vals = "";
                for(int i=0;i < cursor.getColumnCount();i++) {
                    // getString returns null for SQL NULL, which concatenation logs as "null".
                    vals+= cursor.getString(i) + ", ";
                }
                Log.d("Happy Me",vals);
                cursor.moveToNext();
            }
        cursor.close();
        Log.d("Happy Me","End of table");
    }

    //Method that inserts a happiness for a day, overwrites if it already exists.
    public boolean replaceHappiness(int happiness, DateTime dtMidnight, DateTime dtModified) {
        // Truncates to the start of the day in the DateTime's zone, then converts to seconds; in
        // UTC, 90,061,000 ms (1 day 1 h 1 min 1 s) becomes 86,400,000 ms and key 86400, so any
        // time that day maps to the same row.
        long lMidnight=dtMidnight.withMillisOfDay(0).getMillis()/1000;
        long lModified=dtModified.getMillis()/1000;
        //Check that happiness between 0-100
        happiness=(happiness < 0 ? 0 : happiness);
        // Out-of-range input is clamped rather than rejected: -5 becomes 0 and 130 becomes 100.
        happiness=(happiness > 100 ? 100 : happiness);
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Because timestamp_midnight is UNIQUE, REPLACE deletes an existing row for that day
            // and inserts a new one with a new happiness_id; the quoted numbers are converted back
            // to integers by the columns' INTEGER affinity.
            db.execSQL("REPLACE INTO " + Contract.Happiness.TABLE + " (" + Contract.Happiness.COL_HAPPINESS
                    + "," + Contract.Happiness.COL_TIMESTAMP_MIDNIGHT
                    + "," + Contract.Happiness.COL_TIMESTAMP_MODIFIED + ") VALUES(" +
                    "'" + happiness + "'," + "'"+lMidnight + "'" + "," + "'"+ lModified + "'" + ")");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //Method that inserts a note for a day, overwrites if it already exists.
    public boolean replaceNote(String note, DateTime dtMidnight, DateTime dtModified) {
        long lMidnight=dtMidnight.withMillisOfDay(0).getMillis()/1000;
        long lModified=dtModified.getMillis()/1000;
        // This call sits outside the try, so a null note throws instead of returning false.
        note=escapeString(note);
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("REPLACE INTO " + Contract.Note.TABLE + " (" + Contract.Note.COL_NOTE
                    + "," + Contract.Note.COL_TIMESTAMP_MIDNIGHT
                    + "," + Contract.Note.COL_TIMESTAMP_MODIFIED + ") VALUES(" +
                    "'" + note + "'," + "'"+ lMidnight + "'" + "," + "'"+ lModified + "'" + ")");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //Deletes the note of a day
    public boolean deleteNote(DateTime dtMidnight) {
        long lMidnight = dtMidnight.withMillisOfDay(0).getMillis() / 1000;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // execSQL reports no row count, so true is returned even when the day had no note.
            db.execSQL("DELETE FROM " + Contract.Note.TABLE +
                    " WHERE " + Contract.Note.COL_TIMESTAMP_MIDNIGHT + "='" + lMidnight + "'");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //Inserts a new category in the category table, if they don't already exist
    public boolean insertCategory(String newCategoryName) {
        // The escaped copy goes into the SQL, while findCategoryId gets the raw name because it
        // escapes on its own; passing the escaped copy would double the quotes.
        String textName=escapeString(newCategoryName);
        if(findCategoryId(newCategoryName)==-1) {
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                db.execSQL("INSERT INTO " + Contract.Category.TABLE + " (" +
                        Contract.Category.COL_NAME + ") VALUES ('" +
                        textName + "')");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // False covers both an existing name and a failed insert.
        return false;
    }

    //Inserts a new detail prototype, if the category exists. Checks first if the prototype
    //is not already present in the category
    public boolean insertDetailPrototype(String existingCategoryName, String
            newDetailPrototypeName,
                                         DateTime dtCreated) {
        String escapedDetailPrototypeName = escapeString(newDetailPrototypeName);
        long lCreated = dtCreated.getMillis() / 1000;
        //Check first if the detail exist:
        int detailId = findDetailPrototypeId(existingCategoryName, newDetailPrototypeName);
        if(detailId==-1) {
            int categoryId = findCategoryId(existingCategoryName);
            // An unknown category gives false without any write.
            if (categoryId != -1) {
                try {
                    SQLiteDatabase db = this.getWritableDatabase();
                    db.execSQL("INSERT INTO " + Contract.DetailPrototype.TABLE + "(" +
                            Contract.DetailPrototype.COL_NAME + "," +
                            Contract.DetailPrototype.COL_CATEGORY_ID + "," +
                            Contract.DetailPrototype.COL_TIMESTAMP_CREATED + ") VALUES('" +
                            escapedDetailPrototypeName + "'," +
                            "'" + categoryId + "'," +
                            "'" + lCreated + "'" + ")");
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    //Method that deletes a Detail Prototype in a specific category.
    //Returns true if the prototype was found and deleted
    public boolean deleteDetailPrototype(String existingCategoryName,
                                         String existingDetailPrototypeName) {
        //Check if found
        int detailId = findDetailPrototypeId(existingCategoryName, existingDetailPrototypeName);
        if(detailId!=-1) {
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                // Deletes by primary key, so only the prototype in that category is removed, not
                // same-named ones elsewhere.
                db.execSQL("DELETE FROM " + Contract.DetailPrototype.TABLE +
                        " WHERE " + Contract.DetailPrototype.COL_ID + "='" + detailId + "'");
                db.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //Returns the category name, or "Unknown" if it does not exist
    public String findCategoryName(int categoryId) {
        String result;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery("SELECT " + Contract.Category.COL_NAME +
                    " FROM " + Contract.Category.TABLE +
                    " WHERE " + Contract.Category.COL_ID + " = " + categoryId, null);
            // Either no row or an exception yields the placeholder "Unknown".
            if (c.getCount()==0) {
                    //If not found, returns "Unknown"
                    result="Unknown";
            }else {
                c.moveToFirst();
                result = c.getString(0);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            result="Unknown";
        }
        return result;
    }

    //Returns the category id, or -1 if it does not exist
    public int findCategoryId(String existingCategoryName) {
        int id;
        existingCategoryName = escapeString(existingCategoryName);
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery("SELECT " + Contract.Category.COL_ID +
                    " FROM " + Contract.Category.TABLE +
                    " WHERE " + Contract.Category.COL_NAME + " = '" + existingCategoryName + "'", null);
            // The UNIQUE name column guarantees at most one row.
            if (c.getCount()==0) {
                    //If not found, returns -1
                    id=-1;
            }else {
                c.moveToFirst();
                id = c.getInt(0);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            id = -1;
        }
        return id;
    }

    //Returns the detail prototype id, if found. Otherwise returns -1
    public int findDetailPrototypeId(String existingCategoryName,String existingDetailName) {
        // Starts at -1, so an unknown category, no matching row or an exception all return -1.
        int id=-1;
        existingDetailName=escapeString(existingDetailName);
        try {
            int catId = findCategoryId(existingCategoryName);
            if(catId!=-1) {
                SQLiteDatabase db = this.getWritableDatabase();
                Cursor c = db.rawQuery("SELECT " + Contract.DetailPrototype.COL_ID +
                        " FROM " + Contract.DetailPrototype.TABLE +
                        " WHERE " + Contract.DetailPrototype.COL_NAME + "='" + existingDetailName +
                        "' AND " + Contract.DetailPrototype.COL_CATEGORY_ID + "='" + catId +
                        "'", null);
                 // The schema does not force prototype names to be unique within a category;
                 // insertDetailPrototype's lookup keeps them unique, and if duplicates exist the
                 // first row is returned.
                 if (c.getCount()!=0) {
                    c.moveToFirst();
                    id = c.getInt(0);
                }
                c.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    //Inserts a Detail Entry for the specified Category and a timestamp
    public boolean insertDetailEntry(String existingCategoryName,String newDetailEntryName,DateTime dtMidnight,DateTime dtCreated) {
        newDetailEntryName=escapeString(newDetailEntryName);
        long lMidnight=dtMidnight.withMillisOfDay(0).getMillis()/1000;
        long lCreated=dtCreated.getMillis()/1000;
        int categoryId = findCategoryId(existingCategoryName);
        // No duplicate check here, so the same entry can be recorded several times for one day.
        if (categoryId!=-1) {
            try {
                SQLiteDatabase db = this.getWritableDatabase();
                db.execSQL("INSERT INTO " + Contract.DetailEntry.TABLE + "(" +
                        Contract.DetailEntry.COL_NAME + "," +
                        Contract.DetailEntry.COL_CATEGORY_ID + "," +
                        Contract.DetailEntry.COL_TIMESTAMP_MIDNIGHT + "," +
                        Contract.DetailEntry.COL_TIMESTAMP_CREATED + ") " +
                        " VALUES('" + newDetailEntryName + "', '" + categoryId + "', '" +
                        lMidnight + "', '" + lCreated + "')");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //Inserts a photo of a day, allows multiple entries same timestamp in DB
    public void insertPhoto(DateTime dtMidnight,DateTime dtCreated) {
        long lMidnight=dtMidnight.withMillisOfDay(0).getMillis()/1000;
        long lCreated=dtCreated.getMillis()/1000;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("INSERT INTO " + Contract.Photo.TABLE + "(" +
                    Contract.Photo.COL_TIMESTAMP_MIDNIGHT + ", " +
                    Contract.Photo.COL_TIMESTAMP_CREATED + ") " +
                    " VALUES('" + lMidnight + "', '" +
                    lCreated + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Deletes a single photo of a day, allows multiple entries same timestamp in DB
    public boolean deletePhoto(DateTime dtCreated) {
        long lCreated=dtCreated.getMillis()/1000;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Matches by creation second, so two photos created within the same second are both
            // deleted.
            db.execSQL("DELETE FROM " + Contract.Photo.TABLE +
                    " WHERE " + Contract.Photo.COL_TIMESTAMP_CREATED + "='" + lCreated + "'");
            db.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //Returns the days filled in between timestamp and now.
    public int getFilledInDaysSince(Context context,long timestamp) {
        // Now in epoch seconds, the same unit as the stored midnight keys.
        long timestampNow = DateTime.now().getMillis() / 1000;
        SQLiteDatabase db = this.getReadableDatabase();
        //Count the happiness entries in the range
        Cursor cHappiness = db.rawQuery("SELECT COUNT() AS count FROM " + Contract.Happiness.TABLE + " WHERE " +
                Contract.Happiness.COL_TIMESTAMP_MIDNIGHT + " > " + timestamp +
                " AND " + Contract.Happiness.COL_TIMESTAMP_MIDNIGHT + " <= " + timestampNow, null);
        // COUNT always returns one row, so moveToFirst succeeds even when nothing matches, giving
        // 0.
        cHappiness.moveToFirst();
        int daysFilledIn = cHappiness.getInt(cHappiness.getColumnIndexOrThrow("count"));
        cHappiness.close();
        db.close();
        return daysFilledIn;
    }
}
