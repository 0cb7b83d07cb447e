/*
 * Keeps a local SQLite database of posts ("Status") and of lookup lists (districts, electoral
 * divisions, wards, age groups and post categories), each list stored as id, code and description
 * rows. SQLiteOpenHelper calls onCreate on first open and onUpgrade when the stored version is
 * older than DATABASE_VERSION. The add methods insert one row and then close the connection. The
 * lookup methods turn a description into a code, or a code into an id. The remove methods empty a
 * table, so a refresh is a remove followed by adds.
 */
package unp.com.codezync.unp.unpandroid.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import unp.com.codezync.unp.unpandroid.models.AgeGroup;
import unp.com.codezync.unp.unpandroid.models.District;
import unp.com.codezync.unp.unpandroid.models.ElectoralDivision;
import unp.com.codezync.unp.unpandroid.models.ElectoralWard;
import unp.com.codezync.unp.unpandroid.models.PostCategory;

public class DatabaseHandler extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 3;

    // Database Name
    private static final String DATABASE_NAME = "UNP";

    // Status Table Name
    private static final String TABLE_STATUS = "Status";

    // District Table Name
    private static final String TABLE_DISTRICT = "District";

    // Division Table Name
    private static final String TABLE_DIVISION = "Division";

    // Ward Table Name
    private static final String TABLE_WARD= "Ward";

    // Age Group Table Name
    private static final String TABLE_AGEGROUP= "AgeGroup";

    // Post Category Table Name
    private static final String TABLE_POST_CATEGORY= "PostCategory";

    /*********Table - column names**********/

    //Status Table
    private static final String KEY_ID = "id";
    /**
     * onCreate is the only shown code that uses these Status columns; none of the add, lookup or
     * remove methods reads or writes the Status table.
     */
    private static final String KEY_POST_ID = "postId";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_MESSAGETITLE = "messageTitle";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_MEDIAURL = "mediaUrl";
    private static final String KEY_MEDIAFORMAT = "mediaFormat";
    private static final String KEY_CREATEDDATE = "Created";
    private static final String KEY_NUMBER_OF_REACTIONS = "LikeCount";
    private static final String KEY_NUMBER_OF_COMMENTS = "CommentCount";
    private static final String KEY_IS_LIKE="IsLike";
    private static final String KEY_IS_SHARE_ENABLE="IsShareEnable";
    private static final String KEY_IS_COMMENT_ENABLE="IsCommentEnable";
    private static final String KEY_SHARED_URL="SharedUrl";

    //Generic
    private static final String KEY_CODE = "Code";
    /**
     * The District, Division, Ward, AgeGroup and PostCategory tables all use these two columns,
     * but the lookup and delete queries spell the table and column names as literals, so renaming
     * a constant alone would not change those queries.
     */
    private static final String KEY_DESCRIPTION = "Description";


    /**
     * Nothing is opened here; the first getWritableDatabase call creates the database file, or
     * upgrades it if it exists.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite generates the id on each insert, separate from the postId column; the Is...
        // columns are stored as INTEGER values.
        String CREATE_STATUS_TABLE = "CREATE TABLE " + TABLE_STATUS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_POST_ID + " INTEGER ,"
                + KEY_USERNAME + " TEXT,"
                + KEY_MESSAGETITLE + " TEXT,"
                + KEY_MESSAGE  + " TEXT,"
                + KEY_MEDIAURL + " DOUBLE,"
                + KEY_MEDIAFORMAT+ " TEXT,"
                + KEY_CREATEDDATE + " TEXT ,"
                + KEY_NUMBER_OF_REACTIONS + " INTEGER ,"
                + KEY_NUMBER_OF_COMMENTS + " INTEGER ,"
                + KEY_IS_LIKE + " INTEGER ,"
                + KEY_IS_SHARE_ENABLE + " INTEGER ,"
                + KEY_IS_COMMENT_ENABLE + " INTEGER ,"
                + KEY_SHARED_URL + " TEXT"+")";
        db.execSQL(CREATE_STATUS_TABLE);

        // District's id has no AUTOINCREMENT and addDistrict sets it from the model, so a second
        // insert with the same id breaks the primary key: db.insert returns -1 and the row is not
        // added.
        String CREATE_DISTRICT_TABLE = "CREATE TABLE " + TABLE_DISTRICT + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_CODE + " TEXT,"
                + KEY_DESCRIPTION + " TEXT"+")";
        db.execSQL(CREATE_DISTRICT_TABLE);

        String CREATE_AGEGROUP_TABLE = "CREATE TABLE " + TABLE_AGEGROUP + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_CODE + " TEXT,"
                + KEY_DESCRIPTION + " TEXT"+")";
        db.execSQL(CREATE_AGEGROUP_TABLE);

        // PostCategory ids are AUTOINCREMENT and addPostCategory supplies none, so SQLite assigns
        // them starting at 1 and never reuses one, even after its row is deleted.
        String CREATE_POST_CATEGORY_TABLE = "CREATE TABLE " + TABLE_POST_CATEGORY + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_CODE + " TEXT,"
                + KEY_DESCRIPTION + " TEXT"+")";
        db.execSQL(CREATE_POST_CATEGORY_TABLE);

        // Division and Ward use the same layout as District, with ids supplied by the caller.
        String CREATE_DIVISION_TABLE = "CREATE TABLE " + TABLE_DIVISION + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_CODE + " TEXT,"
                + KEY_DESCRIPTION + " TEXT"+")";
        db.execSQL(CREATE_DIVISION_TABLE);

        String CREATE_WARD_TABLE = "CREATE TABLE " + TABLE_WARD + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_CODE + " TEXT,"
                + KEY_DESCRIPTION + " TEXT"+")";
        db.execSQL(CREATE_WARD_TABLE);
    }

    /**
     * Every table is dropped and rebuilt, so all posts and lookup rows are lost on any version
     * bump and must be loaded again; IF EXISTS stops a DROP from failing on a table the old schema
     * never had.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STATUS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DISTRICT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AGEGROUP);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_POST_CATEGORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DIVISION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WARD);

        // Create tables again
        onCreate(db);
    }

    /*********Items - Insert,Delete,Fetch*********/
    public void addDistrict(District district) {
        // Each add opens the writable database, inserts one row and closes the connection, so
        // loading N rows opens and closes N times; the -1 that insert returns on failure is not
        // checked.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, district.getId()); // ID
        values.put(KEY_CODE, district.getCode()); // Code
        values.put(KEY_DESCRIPTION, district.getDescription()); // Description

        // Inserting Row
        db.insert(TABLE_DISTRICT, null, values);
        db.close(); // Closing database connection
    }

    public void addDivision(ElectoralDivision division) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, division.getId()); // ID
        values.put(KEY_CODE, division.getCode()); // Code
        values.put(KEY_DESCRIPTION, division.getDescription()); // Description

        // Inserting Row
        db.insert(TABLE_DIVISION, null, values);
        db.close(); // Closing database connection
    }

    public void addWard(ElectoralWard ward) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, ward.getId()); // ID
        values.put(KEY_CODE, ward.getCode()); // Code
        values.put(KEY_DESCRIPTION, ward.getDescription()); // Description

        // Inserting Row
        db.insert(TABLE_WARD, null, values);
        db.close(); // Closing database connection
    }

    public void addAgeGroup(AgeGroup ageGroup) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, ageGroup.getId()); // ID
        values.put(KEY_CODE, ageGroup.getCode()); // Code
        values.put(KEY_DESCRIPTION, ageGroup.getDescription()); // Description

        // Inserting Row
        db.insert(TABLE_AGEGROUP, null, values);
        db.close(); // Closing database connection
    }

    public void addPostCategory(PostCategory postCategory) {
        SQLiteDatabase db = this.getWritableDatabase();

        // No id is put here; the AUTOINCREMENT column assigns it.
        ContentValues values = new ContentValues();
        values.put(KEY_CODE, postCategory.getCode()); // Code
        values.put(KEY_DESCRIPTION, postCategory.getDescription()); // Description

        // Inserting Row
        db.insert(TABLE_POST_CATEGORY, null, values);
        db.close(); // Closing database connection
    }

    //Generic
    public String getDistrictCode(String description){
        // The result stays "" when no row matches; if several rows share the description, each
        // pass overwrites code, so the last row in cursor order wins.
        String code="";
        //select query
        String selectQuery = "SELECT Code FROM District WHERE Description=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf(null) yields "null", so a null description is matched against the literal
        // text "null" instead of throwing.
        Cursor cursor = db.rawQuery(selectQuery,new String[]{String.valueOf(description)});

        if(cursor.moveToFirst()){
            do{
                code=cursor.getString(0);

            }while(cursor.moveToNext());
        }
        cursor.close();
        return code;
    }

    /**
     * Follows the getDistrictCode pattern: the result is "" when no division has this description,
     * and the last match wins.
     */
    public String getDivisionCode(String description){
        String code="";
        //select query
        String selectQuery = "SELECT Code FROM Division WHERE Description=?";
        String initialString = "SELECT id FROM Division WHERE Description=?";
        String distrinctCodeString = "SELECT Code FROM District WHERE Description=?";
        String[] args = new String[]{String.valueOf(description)};
        //write db
        SQLiteDatabase db = this.getWritableDatabase();
        // Only this cursor's result is used; the two queries below run with the same argument and
        // their cursors are closed at once.
        Cursor cursor = db.rawQuery(selectQuery,args);
        db.rawQuery(initialString,args).close();
        db.rawQuery(distrinctCodeString,args).close();

        if(cursor.moveToFirst()){
            do{
                code=cursor.getString(0);

            }while(cursor.moveToNext());
        }
        cursor.close();
        return code;
    }

    /**
     * Same rules as getDistrictCode, applied to the Ward table.
     */
    public String getWardCode(String description){
        String code="";
        //select query
        String selectQuery = "SELECT Code FROM Ward WHERE Description=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,new String[]{String.valueOf(description)});

        if(cursor.moveToFirst()){
            do{
                code=cursor.getString(0);

            }while(cursor.moveToNext());
        }
        cursor.close();
        return code;
    }

    /**
     * Maps a code back to its id and returns 0 when no row matches; 0 only means a miss if no
     * district was stored with id 0.
     */
    public int getDistrictId(String code){
        int districtId=0;
        String selectQuery = "SELECT id FROM District WHERE Code=?";
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,new String[]{String.valueOf(code)});

        if(cursor.moveToFirst()){
            do{
                // With duplicate codes, the id of the last row read is returned.
                districtId=cursor.getInt(0);

            }while(cursor.moveToNext());
        }
        cursor.close();
        return districtId ;
    }

    /**
     * 0 means no match.
     */
    public int getDivisionId(String code){
        // As in getDistrictId, several rows with one code leave the id of the last one read.
        int divisionId=0;
        String selectQuery = "SELECT id FROM Division WHERE Code=?";
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,new String[]{String.valueOf(code)});

        if(cursor.moveToFirst()){
            do{
                divisionId=cursor.getInt(0);

            }while(cursor.moveToNext());
        }
        cursor.close();
        return divisionId ;
    }

    /**
     * Same description-to-code rules as getDistrictCode, applied to AgeGroup.
     */
    public String getAgeGroupCode(String description){
        String code="";
        //select query
        String selectQuery = "SELECT Code FROM AgeGroup WHERE Description=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,new String[]{String.valueOf(description)});

        if(cursor.moveToFirst()){
            do{
                code=cursor.getString(0);

            }while(cursor.moveToNext());
        }
        cursor.close();
        return code;
    }

    //Generic
    public void removeAgeGroups(){
        // Deletes every row because there is no WHERE clause; the table itself stays, so the add
        // methods can refill it, and lookups return "" or 0 until they do.
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM AgeGroup";
        db.execSQL(deleteQuery);
    }

    //Generic
    public void removeDistricts(){
        // Empties District the same way; getDistrictCode and getDistrictId find nothing
        // afterwards.
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM District";
        db.execSQL(deleteQuery);
    }

    //Generic
    public void removeDivisions(){
        // Empties Division; getDivisionCode and getDivisionId then return "" and 0.
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM Division";
        db.execSQL(deleteQuery);
    }

    //Generic
    public void removeWards(){
        // Unlike the add methods, the remove methods leave the connection open after execSQL.
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM Ward";
        db.execSQL(deleteQuery);
    }

}
