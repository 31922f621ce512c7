/*
 * Holds the SQLite schema for a local store of channels, favourite channels, customers, packages,
 * news, user news, TV guide entries, alarms, questions, previews and services. getHelper lazily
 * creates a shared helper. SQLiteOpenHelper then calls onCreate when the database file "UzDTVDB"
 * does not exist yet, and onUpgrade when the stored schema version is lower than DBVERSION.
 * Upgrading does not migrate rows. It resets three last-fetch times in AppPreferences, drops every
 * table and the guide index, and rebuilds the schema through onCreate, so all stored data is lost.
 */
package uz.asdgroup.uzdigitaltv.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import uz.asdgroup.uzdigitaltv.helpers.AppPreferences;

/**
 * BaseColumns supplies the "_id" column name that most tables use as their autoincrement key.
 * TvGuides instead keys on its text Id.
 */
public class DBHelper extends SQLiteOpenHelper implements BaseColumns {

    /**
     * onCreate only runs for a new database file, so a change to any CREATE string reaches
     * installed apps only when this number is raised. Raising it triggers onUpgrade, which wipes
     * every table.
     */
    private static final int DBVERSION = 6;

    /**
     * Stays null until the first getHelper call, then holds the helper returned by every later
     * call.
     */
    private static DBHelper instance = null;

    //table channels
    private static final String CREATE_CHANNELS_TABLE = "create table Channels ("
            + "_id integer primary key autoincrement,"
            + "Id text,"
            + "Name text,"
            + "Icon text,"
            + "OrderNumber integer,"
            + "XmlId integer);";

    //table FavChannels
    private static final String CREATE_FAV_CHANNELS_TABLE = "create table FavChannels ("
            + "_id integer primary key autoincrement,"
            + "ChannelId text);";

    //table customers
    private static final String CREATE_CUSTOMERS_TABLE = "create table Customers ("
            + "_id integer primary key autoincrement,"
            + "Name text,"
            + "Email text,"
            + "ContractId text,"
            + "Currency text,"
            + "VirtualBalance integer,"
            + "Balance integer);";

    //table packages
    private static final String CREATE_PACKAGES_TABLE = "create table Packages ("
            + "_id integer primary key autoincrement,"
            + "Name text,"
            + "Price real,"
            + "Id text);";

    //table news
    private static final String CREATE_NEWS_TABLE = "create table News ("
            + "_id integer primary key autoincrement,"
            + "Id text,"
            + "Title text,"
            + "Description text,"
            + "Date integer,"
            + "Type integer,"
            + "Photo text);";

    //table usernews
    private static final String CREATE_USER_NEWS_TABLE = "create table UserNews ("
            + "_id integer primary key autoincrement,"
            + "Id text,"
            + "Title text,"
            + "Description text,"
            + "Date integer,"
            + "Type integer);";

    //table tvguides
    private static final String CREATE_TV_GUIDES_TABLE = "create table TvGuides ("
            + "Id text primary key,"
            + "Title text,"
            + "Description text,"
            + "Date integer,"
            + "DateStart integer,"
            + "DateStop integer,"
            + "Category text,"
            + "Rating text,"
            + "ChannelId text,"
            + "Channel text);";

    /**
     * Runs right after the TvGuides table is created, because it refers to that table. onUpgrade
     * drops it by name.
     */
    private static final String CREATE_TV_GUIDES_INDEX = "CREATE INDEX tvGuideIndex1 ON "
            + "TvGuides" + " (" + "Id" + ");";

    //table alarms
    private static final String CREATE_ALARMS_TABLE = "create table Alarms ("
            + "_id integer primary key autoincrement,"
            + "ReminderId integer,"
            + "TvGuideId text);";

    //table questions
    private static final String CREATE_QUESTIONS_TABLE = "create table Questions ("
            + "_id integer primary key autoincrement,"
            + "QuestionId text,"
            + "IsActive integer,"
            + "State integer,"
            + "ChangeDate integer,"
            + "Date integer,"
            + "Description text,"
            + "OrderNumber integer,"
            + "Title text);";

    //table previews
    private static final String CREATE_PREVIEWS_TABLE = "create table Previews ("
            + "_id integer primary key autoincrement,"
            + "PreviewId text,"
            + "IsActive integer,"
            + "State integer,"
            + "IsChecked integer,"
            + "Name text,"
            + "OrderNumber integer);";

    //table Services
    private static final String CREATE_SERVICES_TABLE = "create table Services ("
            + "_id integer primary key autoincrement,"
            + "USN text,"
            + "Name text);";



    /**
     * Being synchronized, two threads calling at once cannot both see null and build two helpers.
     * Only the context from the first call is used; contexts passed on later calls are ignored.
     */
    public static synchronized DBHelper getHelper(Context context){
        if(instance == null)
            instance = new DBHelper(context);

        return instance;
    }

    /**
     * A null cursor factory selects the default cursors. SQLiteOpenHelper does not open the file
     * here; it opens it on the first getReadableDatabase or getWritableDatabase call, which is
     * when onCreate or onUpgrade run.
     */
    public DBHelper(Context context) {
        super(context, "UzDTVDB", null, DBVERSION);
        this.context = context;
    }

    Context context;

    /**
     * Called once, when the database file is first created. The statements run in order, and the
     * index statement must come after the TvGuides table it indexes.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CUSTOMERS_TABLE);
        db.execSQL(CREATE_PACKAGES_TABLE);
        db.execSQL(CREATE_NEWS_TABLE);
        db.execSQL(CREATE_USER_NEWS_TABLE);
        db.execSQL(CREATE_CHANNELS_TABLE);
        db.execSQL(CREATE_FAV_CHANNELS_TABLE);
        db.execSQL(CREATE_TV_GUIDES_TABLE);
        db.execSQL(CREATE_TV_GUIDES_INDEX);
        db.execSQL(CREATE_ALARMS_TABLE);
        db.execSQL(CREATE_QUESTIONS_TABLE);
        db.execSQL(CREATE_PREVIEWS_TABLE);
        db.execSQL(CREATE_SERVICES_TABLE);
    }

    /**
     * Every version change is handled the same way, whatever oldVersion and newVersion are. The
     * three stored fetch times are set to zero first, so they match the empty tables rebuilt
     * below.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppPreferences.saveLastTimeChannels(0);
        AppPreferences.saveLastTimeGuides(0L);
        AppPreferences.saveLastTimeUserNews(0);

        db.execSQL("DROP TABLE IF EXISTS Customers");
        db.execSQL("DROP TABLE IF EXISTS Packages");
        db.execSQL("DROP TABLE IF EXISTS News");
        db.execSQL("DROP TABLE IF EXISTS UserNews");
        db.execSQL("DROP TABLE IF EXISTS Channels");
        db.execSQL("DROP TABLE IF EXISTS FavChannels");
        db.execSQL("DROP TABLE IF EXISTS TvGuides");
        // IF EXISTS keeps this statement from failing, because SQLite already removes an index
        // together with its table.
        db.execSQL("DROP INDEX IF EXISTS tvGuideIndex1");
        db.execSQL("DROP TABLE IF EXISTS Alarms");
        db.execSQL("DROP TABLE IF EXISTS Questions");
        db.execSQL("DROP TABLE IF EXISTS Previews");
        db.execSQL("DROP TABLE IF EXISTS Services");

        // Recreates all tables and the index with the current definitions, so the database ends at
        // newVersion's schema.
        onCreate(db);
    }
}
