/*
 * Holds the table names, column names and CREATE/DROP statements for an eight-table SQLite schema.
 * Helper runs each SQL_CREATE in create_37 and builds all of its queries from these column
 * constants. Each per-day row is keyed by timestamp_midnight, the start of the day in epoch
 * seconds as Helper computes it. Where that column is UNIQUE, a table holds at most one row per
 * day, which is what makes Helper's REPLACE INTO overwrite a day's value. Photo, DetailPrototype
 * and DetailEntry have no such constraint, and the two detail tables point at Category through a
 * foreign key.
 */
package com.obsavia.happyme.db;

public final class Contract {

    //All tables inside the database

    public static abstract class Happiness {
        /**
         * Stores one happiness value per day; Helper clamps the value to 0..100 before writing it.
         */
        public static final String TABLE = "happiness";
        public static final String COL_ID = "happiness_id";
        public static final String COL_TIMESTAMP_MIDNIGHT ="timestamp_midnight";
        public static final String COL_TIMESTAMP_MODIFIED ="timestamp_modified";
        public static final  String COL_HAPPINESS = "happiness";

        /**
         * INTEGER PRIMARY KEY aliases the rowid, so ids are assigned when an insert omits them;
         * UNIQUE on the midnight column lets a REPLACE for the same day remove the old row and
         * insert the new one.
         */
        public static final String SQL_CREATE = "CREATE TABLE " + TABLE +" (" +
                COL_ID + " INTEGER PRIMARY KEY," +
                 COL_HAPPINESS + " INTEGER," +
                 COL_TIMESTAMP_MIDNIGHT+ " INTEGER UNIQUE," +
                COL_TIMESTAMP_MODIFIED + " INTEGER)";

        public static final String SQL_DELETE = "DROP TABLE IF EXISTS " + TABLE;
    }

    public static abstract class Note {
        public static final String TABLE = "note";
        public static final String COL_ID = "note_id";
        public static final String COL_TIMESTAMP_MIDNIGHT ="timestamp_midnight";
        public static final String COL_TIMESTAMP_MODIFIED ="timestamp_modified";
        public static final  String COL_NOTE = "note";

        /**
         * Same one-row-per-day shape as Happiness, with TEXT instead of an integer value.
         */
        public static final String SQL_CREATE = "CREATE TABLE " + TABLE +" (" +
                COL_ID + " INTEGER PRIMARY KEY," +
                COL_NOTE + " TEXT," +
                COL_TIMESTAMP_MIDNIGHT+ " INTEGER UNIQUE," +
                COL_TIMESTAMP_MODIFIED + " INTEGER)";

        public static final String SQL_DELETE = "DROP TABLE IF EXISTS " + TABLE;
    }

    public static abstract class Photo {
        public static final String TABLE = "photo";
        public static final String COL_ID = "photo_id";
        public static final String COL_TIMESTAMP_MIDNIGHT="timestamp_midnight";
        public static final String COL_TIMESTAMP_CREATED="timestamp_created";

        /**
         * The midnight column is not UNIQUE here, so a day can hold several photos; Helper tells
         * them apart by timestamp_created, in seconds.
         */
        public static final String SQL_CREATE = "CREATE TABLE " + TABLE +" (" +
                COL_ID + " INTEGER PRIMARY KEY," +
                COL_TIMESTAMP_MIDNIGHT+ " INTEGER, " +
                COL_TIMESTAMP_CREATED + " INTEGER)";

        public static final String SQL_DELETE = "DROP TABLE IF EXISTS " + TABLE;
    }

    public static abstract class Thought {
        public static final String TABLE = "thought";
        public static final String COL_ID = "thought_id";
        public static final String COL_TIMESTAMP_MIDNIGHT = "timestamp_midnight";
        public static final String COL_TIMESTAMP_MODIFIED="timestamp_modified";
        public static final String COL_TEXT="thought_text";

        /**
         * UNIQUE on timestamp_midnight limits this table to one text row per day.
         */
        public static final String SQL_CREATE="CREATE TABLE " + TABLE +" (" +
                COL_ID + " INTEGER PRIMARY KEY," +
                COL_TEXT + " TEXT," +
                COL_TIMESTAMP_MIDNIGHT+ " INTEGER UNIQUE," +
                COL_TIMESTAMP_MODIFIED + " INTEGER)";

        public static final String SQL_DELETE="DROP TABLE IF EXISTS " + TABLE;
    }

    public static abstract class Sleep {
        public static final String TABLE = "sleep";
        public static final String COL_ID = "sleep_id";
        public static final String COL_TIMESTAMP_MIDNIGHT ="timestamp_midnight";
        public static final String COL_TIMESTAMP_MODIFIED ="timestamp_modified";
        public static final String COL_HOUR_BEGIN="hour_begin";
        public static final String COL_HOUR_END="hour_end";

        /**
         * One row per day through the UNIQUE midnight column; the begin and end values are stored
         * as plain integers.
         */
        public static final String SQL_CREATE="CREATE TABLE " + TABLE +" (" +
                COL_ID + " INTEGER PRIMARY KEY," +
                COL_HOUR_BEGIN+" INTEGER," +
                COL_HOUR_END+" INTEGER," +
                COL_TIMESTAMP_MIDNIGHT+ " INTEGER UNIQUE," +
                COL_TIMESTAMP_MODIFIED + " INTEGER)";

        public static final String SQL_DELETE="DROP TABLE IF EXISTS " + TABLE;
    }

    public static abstract class Category {
        public static final String TABLE = "category";
        public static final String COL_ID = "category_id";
        public static final String COL_NAME="name";

        /**
         * UNIQUE on the name makes a second insert of the same name fail; Helper looks the name up
         * first, so it returns false instead of raising. The default BINARY collation makes the
         * check case-sensitive.
         */
        public static final String SQL_CREATE = "CREATE TABLE " + TABLE +" (" +
                COL_ID + " INTEGER PRIMARY KEY," +
                COL_NAME + " TEXT UNIQUE)";

        public static final String SQL_DELETE = "DROP TABLE IF EXISTS "+TABLE;

    }

    public static abstract class DetailPrototype {
        public static final String TABLE = "detail_prototype";
        public static final String COL_ID = "detail_prototype_id";
        public static final String COL_NAME="name";
        public static final String COL_CATEGORY_ID ="category_id";
        public static final String COL_TIMESTAMP_CREATED="timestamp_created";

        /**
         * category_id must be non-null and must match an existing category, which SQLite enforces
         * only because Helper.onConfigure turns foreign keys on; names carry no uniqueness
         * constraint, so the same name can appear under different categories.
         */
        public static final String SQL_CREATE = "CREATE TABLE " + TABLE +" (" +
                COL_ID + " INTEGER PRIMARY KEY," +
                COL_NAME + " TEXT," +
                COL_CATEGORY_ID + " INTEGER NOT NULL," +
                COL_TIMESTAMP_CREATED + " INTEGER, " +
                "FOREIGN KEY("+COL_CATEGORY_ID+") REFERENCES "+Category.TABLE+"("+Category.COL_ID+"))";

        public static final String SQL_DELETE = "DROP TABLE IF EXISTS "+TABLE;

    }

    public static abstract class DetailEntry {
        public static final String TABLE = "detail_entry";
        public static final String COL_ID = "detail_entry_id";
        public static final String COL_NAME="name";
        public static final String COL_CATEGORY_ID ="category_id";
        public static final String COL_TIMESTAMP_MIDNIGHT="timestamp_midnight";
        public static final String COL_TIMESTAMP_CREATED="timestamp_created";

        /**
         * Entries keep their own name and category_id rather than a prototype id, so deleting a
         * prototype leaves past entries intact; no UNIQUE constraint, so one day can hold repeated
         * entries.
         */
        public static final String SQL_CREATE = "CREATE TABLE " + TABLE +" (" +
                COL_ID + " INTEGER PRIMARY KEY," +
                COL_NAME + " TEXT," +
                COL_CATEGORY_ID + " INTEGER NOT NULL," +
                COL_TIMESTAMP_MIDNIGHT + " INTEGER NOT NULL," +
                COL_TIMESTAMP_CREATED + " INTEGER NOT NULL, " +
                "FOREIGN KEY(" + COL_CATEGORY_ID + ") REFERENCES " + Category.TABLE + "(" + Category.COL_ID + "))";

        /**
         * IF EXISTS lets the drop run without error when the table is absent.
         */
        public static final String SQL_DELETE = "DROP TABLE IF EXISTS "+TABLE;

    }
}
