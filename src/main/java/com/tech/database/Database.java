/*
 * Keeps one on-device SQLite database of exam, question, result, booklet, schedule, profile,
 * notification and video rows, and turns between those rows and the app's bean objects. The nested
 * helper builds sixteen tables from the CREATE strings below and migrates older files by version
 * number. The outer class holds the one SQLiteDatabase handle that every other method uses, so
 * callers construct it with a Context, call open(), use the insert, query, update and delete
 * methods, then call close(). Inserts compile an INSERT string, bind arguments by position and
 * report 1 or -1. Queries walk a Cursor into beans, and some getters split text columns that carry
 * extra values joined by "####".
 */
package com.tech.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.zalvitec.Bean.Booklet_bean;
import com.zalvitec.Bean.ChapterContent_Bean;
import com.zalvitec.Bean.ChapterList;
import com.zalvitec.Bean.Db_Bean;
import com.zalvitec.Bean.Eaxm_db_bean;
import com.zalvitec.Bean.Notification_db_bean;
import com.zalvitec.Bean.Profile_bd_bean;
import com.zalvitec.Bean.QuestionAnswerBean;
import com.zalvitec.Bean.QuestionList_db_bean;
import com.zalvitec.Bean.Result_db_bean;
import com.zalvitec.Bean.Schedulemodel;
import com.zalvitec.Bean.SectionWise_bean;
import com.zalvitec.Bean.TabList_db_bean;
import com.zalvitec.Bean.Testpackage_bean;
import com.zalvitec.Bean.Videolist_Bean;

import java.util.ArrayList;

public class Database {
    private static final String TAG = "DataHelper";
    /**
     * The file name passed to SQLiteOpenHelper. Changing it makes the next open() create a new
     * empty file through onCreate instead of reading the existing one.
     */
    private static final String DATABASE_NAME = "Prayas.db";
    /**
     * When this is higher than the version stored in the file, the helper calls onUpgrade with
     * both numbers on the next open(). The branches there test for old versions below 2 and below
     * 3, so a new version needs its own branch added after those.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * These table names are used by the delete, query and update calls and by the DROP statements
     * in onUpgrade. The CREATE and INSERT strings spell each name literally instead of using these
     * constants, so renaming a table means changing both places.
     */
    private static final String TP_TABLE = "zalvitec";
    private static final String EAXM_TABLE = "examList";
    private static final String NOTIFICATION_TABLE = "notificationList";
    private static final String TESTPACKAGE_TABLE = "testpackagetbl";
    private static final String PROFILE_TABLE = "profileList";
    private static final String QUESTIONLIST_TABLE = "questionlist";
    private static final String BOOKLMARKED_QUESTION_TABLE = "bookmarkquestiontable";
    private static final String BOOKLET_LIST_TABLE = "Booklet_tbl";
    private static final String BOOKLET_CHAPTERLIST_TABLE = "Booklet_chaptertbl";
    private static final String BOOKLET_CHAPTERCONTENT_TABLE = "Booklet_chptrcontenttbl";
    private static final String RESULT_TABLE = "resultList";
    private static final String RESULT_ANALYSIS_TABLE = "resultanalysis";
    private static final String RESULT_SUMMARY_TABLE = "resultsummary";
    private static final String TABID_TABLE = "tabid_table";
    private static final String SCHEDULE_TABLE ="schedule_table";
    private static final String VIDEOLIST_TABLE ="videolist_table";

    /**
     * ID is filled by AUTOINCREMENT, so an insert binds only DEVICE_ID and each call adds another
     * row rather than replacing one. To keep a single device id, deletedeviceID must clear the
     * table first.
     */
    private static final String TourTbl = "CREATE TABLE zalvitec("
            + "ID INTEGER PRIMARY KEY   AUTOINCREMENT," + " "
            + "DEVICE_ID TEXT" + ")";



    /**
     * examList has no primary key, so inserting the same TESTID twice stores two rows. getTestData
     * then returns the last one and deleteTestFromTable removes both. ScheduleTypeId and Version
     * are INTEGER and are bound with bindLong; every other column is TEXT.
     */
    private static final String EaxmTbl = "CREATE TABLE examList("
            + "SUDENTID TEXT" + ", " + "TESTID TEXT" + ", "
            + "TESTNAME TEXT" + ", " + "TESTDURATIONMIMUM TEXT,"
            + "TESTDURATIONMAX TEXT, " + "TOTALQUSTON TEXT, "
            + "PARTENERID TEXT, " + "URL TEXT, "
            + "SelectedSlotId TEXT , "
            + "AllotedSetId TEXT, "
            + "ScheduleStartDateTime TEXT, "
            + "ScheduleEndDateTime TEXT, "
            + "ScheduleTypeId INTEGER, "
            + "CreatedDateTime TEXT, "

            + "Version INTEGER" + ")";

    /**
     * TestPackageId is an INTEGER PRIMARY KEY, so it is the table's rowid and a second insert with
     * the same id fails. PackageCost is declared TEXT, although the getter reads it back with
     * getDouble.
     */
    private static final String TestPackageTbl = "CREATE TABLE testpackagetbl("
            + "TestPackageId INTEGER PRIMARY KEY" + ", " + "PackageName TEXT"
            + ", " + "ExamGroupId INTEGER" + ", " + "ExamGroupName TEXT,"
            + "Description TEXT, " + "PackageCost TEXT, "
            + "CurrencyCode TEXT, " + "TestList TEXT" + ")";


    /**
     * STUDENTID is the primary key, so at most one profile row exists per student id. A repeat
     * insert with that id fails unless deleteSingleProfile or deleteProfileList has cleared the
     * row first.
     */
    private static final String ProfileTbl = "CREATE TABLE profileList("
            + "STUDENTID TEXT PRIMARY KEY" + ", " + "FULLNAME TEXT" + ", "
            + "EMIAL TEXT" + ", " + "PHOTO TEXT, "
            + "BATCHNAME TEXT, " + "UNIQUESTUDENTID TEXT, "
            + "MOBILENO TEXT, " + "PARTNERID TEXT,"
            + "STUDNETSTUS TEXT," + "ADDRESS TEXT," + "GENDER TEXT" + ")";

    /**
     * The three Show flags default to 0 when an insert leaves them out. INSERT_RESULT_LIST always
     * supplies them, and getResultListdata maps only a stored 1 to true.
     */
    private static final String resultTbl = "CREATE TABLE resultList("
            + "TESTID TEXT" + ", " + "TESTNAME TEXT" + ", "
            + "MARKS TEXT" + ", " + "RANK TEXT, "
            + "PERCENTILE TEXT, " + "CORRECT TEXT, "
            + "INCORRECT TEXT, " + "UNATTAMPT TEXT,"
             + "MAXMARK TEXT, "
             + "URL TEXT,"
            + "ShowSummary INTEGER DEFAULT 0,"
            + "ShowTopicAnalysis INTEGER DEFAULT 0,"
            + "ShowQuestionAnalysis INTEGER DEFAULT 0" + ")";

    /**
     * questoinofday is the primary key, so each tab row is unique by that value and a duplicate
     * insert through insertTabList returns -1.
     */
    private static final String tabidtable = "CREATE TABLE tabid_table("
            + "questoinofday TEXT PRIMARY KEY" + ", " + "tabname TEXT" + ", "
            + "starttime TEXT" + "," + "endtime TEXT, " + "AnswerDisplayTime TEXT, "
            + "ExplDisplayTime TEXT, "
            + "currentDate TEXT"+ ")";

    /**
     * Uses IF NOT EXISTS, so running it against a file that already has the table does nothing. Id
     * is the primary key, so a timetable entry with a known Id cannot be inserted twice.
     */
    private static final String schedulecreatetbl = "CREATE TABLE IF NOT EXISTS schedule_table("
            + "Id TEXT PRIMARY KEY" + ", " + "status TEXT" + ", " +
            "name TEXT" + ", " + "Location TEXT" + ", "+
            "LastNode TEXT" +"," + "StartTimeOnly TEXT" + "," + "EndTimeOnly TEXT" + ", "+
            "AttendanceStatus TEXT" +   ", " + "FacultyName TEXT" + ", " + "FacultyImagePath TEXT"+  ", "+
            "TimeTableDate TEXT"+ ")";

    /**
     * ID autoincrements and nothing else is unique. An insert that supplies no ID therefore always
     * adds a new row, even with the REPLACE conflict mode used by insertVideoListData.
     */
    private static final String videolisttable = "CREATE TABLE videolist_table("
            + "ID INTEGER PRIMARY KEY   AUTOINCREMENT" + ", " + "title TEXT" + ", "
            + "VedioUrl TEXT" + ", " + "icon TEXT"+ ")";

    /**
     * There is no primary key, so re-inserting the same notification adds a duplicate row. Every
     * column is TEXT, which makes the EXPIRYDATE < ? filter in deleteEntryFrmNotificationTable a
     * text comparison.
     */
    private static final String notificationTbl = "CREATE TABLE notificationList("
            + "ID TEXT" + ", " + "NAME TEXT" + ", "
            + "DESCRIPTION TEXT" + ", " + "FILEPATH TEXT, " + "FILENAME TEXT, "
            + "CREATEDATE TEXT, " + "EXPIRYDATE TEXT, " + "ISACTIVE TEXT, "
            + "ISDELETE TEXT, " + "ISNEW TEXT, " + "NOTIFICATIONTYPEID TEXT, "
            + "CONCERNDATE TEXT, " + "PUBLISHDATE TEXT, " + "EDITEDON TEXT"
            + ")";

    /**
     * SECTIONID alone is the primary key, not TESTID plus SECTIONID. Once a section id is stored
     * for any test, inserting that section id again fails and insertResultAnalysisList returns -1.
     */
    private static final String resultanalysisTbl = "CREATE TABLE resultanalysis("
            + "TESTID TEXT" + ", " + "SECTIONID TEXT PRIMARY KEY" + ", "
            + "NAME TEXT" + ", " + "CORRECT TEXT, " + "INCORRECT TEXT, " + "PARTIALCORRECT TEXT, " + "LEFT TEXT, "
            + "TOTAL TEXT," + "HIGH TEXT, " + "AVERAGE TEXT, " + "YOUR TEXT, "
            + "CUTOFF TEXT, " + "RANK TEXT, " + "PERCENTILE TEXT, " + "APTITUDE TEXT"
            + ")";

    /**
     * TESTID is the primary key, so there is at most one summary row per test.
     * getResultSummaryListdata relies on this when it returns a single bean.
     */
    private static final String resultsummaryTbl = "CREATE TABLE resultsummary("
            + "TESTID TEXT PRIMARY KEY" + ", " + "TOTALQUES TEXT" + ", "
            + "MAXMARKS TEXT" + ", " + "TOTALDURINMIN TEXT, " + "MARKS TEXT, " + "PERCENTAGE TEXT, "
            + "OVERALLRANK TEXT, " + "CUTTOFF TEXT," + "CORRECTANS TEXT, " + "PARTIALCORECTANS TEXT, "
            + " INCORRECTANS TEXT, "+" WEIGHTEDATTEMPT TEXT, "+" WEIGHTEDUNATTEMPT TEXT, "+"PERCENTILE TEXT, " + "ATTEMPTED TEXT"
            + ")";

    /**
     * QuestionId is the primary key. The tabid and currentDate columns are the filters the
     * question getters use, and updateSingleQuestionDate rewrites currentDate to move a question
     * to another day's query.
     */
    private static final String questionlisttbl = "CREATE TABLE questionlist( "
            + "QuestionId TEXT PRIMARY KEY" + ", " + "BodyText TEXT" + ", "
            + "option1 TEXT" + ", " + "option2 TEXT, " + "option3 TEXT, "
            + "option4 TEXT, " + "option TEXT," + "correctans TEXT, "
            + "AnswerId TEXT, " + "VedioUrl TEXT, " + "QUrl TEXT, "
            + "currentDate TEXT, " + "explain TEXT, "
            + "selected_ans TEXT, " + "ismultichoice TEXT, "
            + "questiontype TEXT, " + "grouptext TEXT, " + "tabid TEXT"
            + ")";

    /**
     * bookletid is a TEXT primary key. Totalvideo is plain text that may also carry the chapter
     * count and chapter version after "####" separators, which getBookletListdata splits apart.
     */
    private static final String bookletcreatetable = "CREATE TABLE IF NOT EXISTS Booklet_tbl("
            + "bookletid TEXT PRIMARY KEY" + ", "
            + "bookletname TEXT" + ", " + "bookletimage TEXT, " + "createdate TEXT,"
            + "Totalhtml TEXT, " + "Totalfile TEXT,"
            + "Totalvideo TEXT, " + "descrip TEXT"
            + ")";

    /**
     * chapterid is an INTEGER primary key, and bookletid links each chapter to a row in
     * Booklet_tbl for the per-booklet query and delete. isActive may carry a content version after
     * "####".
     */
    private static final String bookletchptrcrtetbl = "CREATE TABLE IF NOT EXISTS Booklet_chaptertbl("
            + "chapterid INTEGER PRIMARY KEY" + ", "
            + "bookletid TEXT" + ", " + "chaptername TEXT, " + "chaptDesc TEXT, "
            + "createDate TEXT," + "activeTill TEXT, "
            + "examGroupName TEXT," + "chapterNotesLink TEXT, "
            + "chapterimage TEXT, " + "totalRead INTEGER,"
            + "totalUnread INTEGER," + "totalVideo INTEGER,"+"totalHtml INTEGER,"+"totalFile INTEGER,"+
            "fileSizes INTEGER," +"totalAssign INTEGER,isActive TEXT"
            + ")";

    /**
     * contentid is an INTEGER primary key, and chapterid links content to a chapter. contenttype
     * may carry a version after "####", which getChapterContentListdata splits off.
     */
    private static final String bookletchptrcontentcrtetbl = "CREATE TABLE IF NOT EXISTS Booklet_chptrcontenttbl("
            + "contentid INTEGER PRIMARY KEY" + ", "
            + "chapterid INTEGER" + ", " + "contenttitle TEXT, " + "content TEXT, "
            + "contenttype TEXT, " + "contenttypeid INTEGER,"
            + "downloadlink TEXT, " + "videourl TEXT,"
            + "embededcode TEXT, " + "fileNameLink TEXT,"
            + "createDate TEXT, " + "contentimage TEXT, contentdescription TEXT"
            + ")";

    /**
     * The composite primary key (questionid, testid, sectionid) lets one question be bookmarked
     * once per test and section. isMarked and isHindiSupported are stored as text, and the getters
     * compare them with "true".
     */
    private static final String bookmarkedquestiontbl = "CREATE TABLE IF NOT EXISTS bookmarkquestiontable("
            + "questionid TEXT" + ", " + "testid TEXT" + ", "
            + "sectionid TEXT" + ", " + "bodytext TEXT, " + "Hindibodytext TEXT, "
            + "HindiGrouptxt TEXT, " + "GroupText TEXT,"
            + "IsMultiChoice TEXT, " + "questiontypeid INTEGER,"
            + "Options TEXT, " + "status INTEGER, " + "question_stat INTEGER, "
            + "isMarked TEXT, " + "selAnswers TEXT, " + "Anstext TEXT,"
            + "explanation TEXT," + "explain_hindi TEXT," + "questNumber INTEGER,"+"isHindiSupported TEXT, "
            + "timestamp TEXT, " + "sectionName TEXT, "
            + "testName TEXT, " + "PRIMARY KEY (questionid, testid, sectionid)"
            + ")";


    /**
     * Each INSERT string lists its columns in the same order as its ? placeholders, and the insert
     * methods bind by that 1-based position. Adding a column means changing the column list, the
     * placeholder count and every later bind index together.
     */
    private static final String INSERT_TRAVELSTATION_TP_LIST = "insert into zalvitec(DEVICE_ID) values (?)";

    /**
     * Eight placeholders, bound in this column order by insertBookletList.
     */
    private static final String INSERT_BOOKLETLIST = "insert into Booklet_tbl("
            + "bookletid,bookletname,bookletimage,createdate,Totalhtml,Totalfile,Totalvideo,descrip"
            + ") values (?,?,?,?,?,?,?,?)";

    /**
     * Seventeen placeholders. Positions 1 and 10 to 16 are bound with bindLong because those
     * columns are INTEGER, and isActive at 17 is bound as text.
     */
    private static final String INSERT_BOOKLETCHTPRLIST = "insert into Booklet_chaptertbl("
            + "chapterid,bookletid,chaptername,chaptDesc,createDate,activeTill,examGroupName,chapterNotesLink," +
            "chapterimage,totalRead,totalUnread,totalVideo,totalHtml,totalFile,fileSizes,totalAssign,isActive"
            + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";


    /**
     * Thirteen placeholders. chapterid and contenttypeid are bound as longs; the rest, including
     * contentdescription at position 13, are bound as strings.
     */
    private static final String INSERT_BOOKLETCHPTRCONTENTLIST = "insert into Booklet_chptrcontenttbl("
            + "contentid,chapterid,contenttitle,content,contenttype,contenttypeid,downloadlink,videourl," +
            "embededcode,fileNameLink,createDate,contentimage, contentdescription"
            + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Eleven placeholders, all bound with bindString by insertScheduleData in this order.
     */
    private static final String INSERT_SCHEDULEDATA = "insert into schedule_table("
            + "Id, status, name , Location, LastNode,StartTimeOnly,EndTimeOnly, AttendanceStatus, FacultyName, FacultyImagePath, " +
            "TimeTableDate"
            + ") values (?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * Public, unlike the other INSERT strings. Its order differs from the CREATE statement:
     * selected_ans comes 17th and tabid 18th, after grouptext, so insertQuestionList binds
     * selectedAns at 17 and tabid at 18.
     */
    public static final String INSERT_QUESTION_LIST = "insert into questionlist("
            + "QuestionId,BodyText,option1,option2,option3,option4,option,correctans,AnswerId,VedioUrl," +
            "QUrl,currentDate,explain,ismultichoice,questiontype,grouptext,selected_ans,tabid"
            + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Fifteen placeholders. ScheduleTypeId at 13 and Version at 15 are bound as longs, and the
     * rest are bound as strings.
     */
    private static final String INSERT_TRAVELSTATION_EAXM_LIST = "insert into examList("
            + "SUDENTID,TESTID,TESTNAME,TESTDURATIONMIMUM,TESTDURATIONMAX,TOTALQUSTON,"
            + "PARTENERID,URL,SelectedSlotId,AllotedSetId, ScheduleStartDateTime, ScheduleEndDateTime,ScheduleTypeId," +
            "CreatedDateTime,Version"
            + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Fourteen placeholders, all text, bound by insertNotificationList in this order.
     */
    private static final String INSERT_NOTIFICATION_LIST = "insert into notificationList("
            + "ID, NAME, DESCRIPTION, FILEPATH, FILENAME, "
            + "CREATEDATE, EXPIRYDATE, ISACTIVE, ISDELETE, ISNEW, "
            + "NOTIFICATIONTYPEID, CONCERNDATE, PUBLISHDATE, EDITEDON"
            + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Eight placeholders. TestPackageId and ExamGroupId are bound as longs and the cost is bound
     * as a string.
     */
    private static final String INSERT_PACKAGE_LIST = "insert into testpackagetbl("
            + "TestPackageId,PackageName,ExamGroupId,ExamGroupName,Description,PackageCost,CurrencyCode,TestList"
            + ") values (?,?,?,?,?,?,?,?)";

    /**
     * Twenty-two placeholders. questiontypeid, status, question_stat and questNumber (9, 11, 12,
     * 18) are bound as longs; everything else is bound as text.
     */
    private static final String INSERT_BOOKMARKDATA = "insert into bookmarkquestiontable("
            + "questionid, testid, sectionid, bodytext, Hindibodytext, HindiGrouptxt, "+
            "GroupText," + "IsMultiChoice, questiontypeid," +
            "Options, status, question_stat, isMarked, selAnswers, " +
            "Anstext," + "explanation," + "explain_hindi," + "questNumber," + "isHindiSupported, " +
            "timestamp, sectionName, testName"
            + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Eleven placeholders, all text, matching the eleven profile columns.
     */
    private static final String INSERT_PORFILEE_LIST = "insert into profileList("
            + "STUDENTID,FULLNAME,EMIAL,PHOTO,BATCHNAME,UNIQUESTUDENTID,MOBILENO,PARTNERID,STUDNETSTUS,ADDRESS,GENDER"
            + ") values (?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Thirteen placeholders. The last three are the Show flags, bound with bindLong.
     */
    private static final String INSERT_RESULT_LIST = "insert into resultList("
            + "TESTID,TESTNAME,MARKS,RANK,PERCENTILE,CORRECT,INCORRECT,UNATTAMPT,MAXMARK,URL,ShowSummary,ShowTopicAnalysis,ShowQuestionAnalysis"
            + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Seven placeholders, all text, in the column order used by insertTabList.
     */
    private static final String INSERT_TABID_LIST = "insert into tabid_table("
            + "questoinofday,tabname,starttime,endtime,AnswerDisplayTime,ExplDisplayTime,currentDate"
            + ") values (?,?,?,?,?,?,?)";


    /**
     * Fifteen text placeholders, in the same order as the resultanalysis columns.
     */
    private static final String INSERT_RESULT_ANALYSIS = "insert into resultanalysis("
            + "TESTID,SECTIONID,NAME,CORRECT,INCORRECT,PARTIALCORRECT,LEFT,TOTAL,HIGH,AVERAGE,"
            + "YOUR,CUTOFF,RANK,PERCENTILE,APTITUDE"
            + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Fifteen text placeholders, in the same order as the resultsummary columns.
     */
    private static final String INSERT_RESULT_SUMMARY = "insert into resultsummary("
            + "TESTID,TOTALQUES,MAXMARKS,TOTALDURINMIN,MARKS,PERCENTAGE,OVERALLRANK,CUTTOFF,"
            + "CORRECTANS,PARTIALCORECTANS,INCORRECTANS,WEIGHTEDATTEMPT,WEIGHTEDUNATTEMPT,"
            + "PERCENTILE,ATTEMPTED"
            + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Each field holds the statement last compiled by its insert method. Every call recompiles the
     * SQL and overwrites the field, and stmtInsertnotificationList is reassigned by six inserts:
     * schedule, bookmark, booklet, chapter, chapter content and notification.
     */
    private SQLiteStatement stmtInsertTpProgramList;
    private SQLiteStatement stmtInsertEaxmProgramList;
    private SQLiteStatement stmtInsertnotificationList;
    private SQLiteStatement stmtInsertPackageProgramList;
    private SQLiteStatement stmtInsertProfileList;
    private SQLiteStatement stmtInsertresultList;
    private SQLiteStatement stmtInsertTabidList;
    private SQLiteStatement stmtInsertResultAnalysis;
    private SQLiteStatement stmtInsertResultSummary;
    private SQLiteStatement stmtInsertQuestionList;

    /**
     * Stays null until open() assigns it. Every insert, query, update and delete goes through it,
     * so calling any of them before open() throws NullPointerException.
     */
    private SQLiteDatabase db;
    /**
     * Kept only to build the OpenHelper in the constructor.
     */
    private Context context;

    /**
     * Builds the schema on a fresh install and migrates older files. SQLiteOpenHelper runs
     * onCreate and onUpgrade inside a transaction and records the new version only after the
     * callback returns, so a failing statement leaves the file at its old version.
     */
    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            // A null CursorFactory means queries return the framework's default cursors.
            // DATABASE_VERSION here is what the helper compares with the version stored in the
            // file.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the file has no version yet. It creates all sixteen tables in one pass,
         * so a fresh install at version 3 never goes through onUpgrade.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(TourTbl);
            db.execSQL(EaxmTbl);
            db.execSQL(TestPackageTbl);
            db.execSQL(ProfileTbl);
            db.execSQL(resultTbl);
            db.execSQL(tabidtable);
            db.execSQL(notificationTbl);
            db.execSQL(resultanalysisTbl);
            db.execSQL(resultsummaryTbl);
            db.execSQL(questionlisttbl);
            db.execSQL(bookletcreatetable);
            db.execSQL(bookletchptrcrtetbl);
            db.execSQL(bookletchptrcontentcrtetbl);
            db.execSQL(bookmarkedquestiontbl);
            db.execSQL(schedulecreatetbl);
            db.execSQL(videolisttable);
        }

        /**
         * Runs when the stored version is lower than DATABASE_VERSION. The log text mentions
         * dropping tables, but only the first branch drops anything.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("Example",
                    "Upgrading database, this will drop tables and recreate.");

            // For files older than version 2, drops and recreates every table except the video
            // list, so all rows cached by version 1 are lost. IF EXISTS keeps a table missing from
            // the old file from stopping the rebuild.
            if (oldVersion < 2){
                db.execSQL("DROP TABLE IF EXISTS "+ TP_TABLE);
                db.execSQL(TourTbl);
                db.execSQL("DROP TABLE IF EXISTS "+ EAXM_TABLE);
                db.execSQL(EaxmTbl);
                db.execSQL("DROP TABLE IF EXISTS "+ TESTPACKAGE_TABLE);
                db.execSQL(TestPackageTbl);
                db.execSQL("DROP TABLE IF EXISTS "+ PROFILE_TABLE);
                db.execSQL(ProfileTbl);
                db.execSQL("DROP TABLE IF EXISTS "+ RESULT_TABLE);
                db.execSQL(resultTbl);
                db.execSQL("DROP TABLE IF EXISTS "+ TABID_TABLE);
                db.execSQL(tabidtable);
                db.execSQL("DROP TABLE IF EXISTS "+ NOTIFICATION_TABLE);
                db.execSQL(notificationTbl);
                db.execSQL("DROP TABLE IF EXISTS "+ RESULT_ANALYSIS_TABLE);
                db.execSQL(resultanalysisTbl);
                db.execSQL("DROP TABLE IF EXISTS "+ RESULT_SUMMARY_TABLE);
                db.execSQL(resultsummaryTbl);
                db.execSQL("DROP TABLE IF EXISTS "+QUESTIONLIST_TABLE);
                db.execSQL(questionlisttbl);
                db.execSQL("DROP TABLE IF EXISTS "+BOOKLET_LIST_TABLE);
                db.execSQL(bookletcreatetable);
                db.execSQL("DROP TABLE IF EXISTS "+BOOKLET_CHAPTERLIST_TABLE);
                db.execSQL(bookletchptrcrtetbl);
                db.execSQL("DROP TABLE IF EXISTS "+BOOKLET_CHAPTERCONTENT_TABLE);
                db.execSQL(bookletchptrcontentcrtetbl);
                db.execSQL("DROP TABLE IF EXISTS "+BOOKLMARKED_QUESTION_TABLE);
                db.execSQL(bookmarkedquestiontbl);
                db.execSQL("DROP TABLE IF EXISTS "+SCHEDULE_TABLE);
                db.execSQL(schedulecreatetbl);
            }
            // Also runs after the block above. An upgrade from 1 to 3 rebuilds fifteen tables and
            // then adds the video table; an upgrade from 2 to 3 only adds the video table and
            // keeps all existing rows.
            if (oldVersion < 3) {
                db.execSQL(videolisttable);
            }
        }
    }



    /**
     * Only builds the helper; no file is opened or created here. Any exception is logged and
     * swallowed, and in that case openHelper stays null, so the next open() throws.
     */
    public Database(Context ctx) {
        try {
            this.context = ctx;
            openHelper = new OpenHelper(this.context);

            Log.i("DB created succesfully", "=============================");
        } catch (Exception e) {
            Log.e(TAG, "================================" + e);
        }
    }

    /**
     * Assigned once by the constructor. open() asks it for the handle each time it is called.
     */
    OpenHelper openHelper ;

    /**
     * getWritableDatabase opens or creates the file and runs onCreate or onUpgrade when needed.
     * Later calls get back the handle the helper has cached, so calling open() twice does not open
     * a second connection.
     */
    public void open() {
        db = openHelper.getWritableDatabase();
    }

    /**
     * Closes the handle in db. Any later call on this object fails until open() is called again.
     */
    public void close() {
        db.close();
    }

    /**
     * Returns 1 or -1, never the new row id. Id is the primary key, so an Id that is already
     * stored causes a constraint error that the catch turns into -1. bindString throws on a null
     * argument, so a null field also ends in -1 instead of storing NULL.
     */
    public long insertScheduleData(String Id, String status, String name , String Location, String LastNode,
                                   String StartTimeOnly, String EndTimeOnly, String AttendanceStatus,
                                   String FacultyName, String FacultyImagePath, String TimeTableDate) {
        // Compiled before the try. If open() has not run or close() already has, the exception
        // reaches the caller instead of becoming -1.
        stmtInsertnotificationList = db.compileStatement(INSERT_SCHEDULEDATA);
        try {
            stmtInsertnotificationList.bindString(1, Id);
            stmtInsertnotificationList.bindString(2, status);
            stmtInsertnotificationList.bindString(3, name);
            stmtInsertnotificationList.bindString(4, Location);
            stmtInsertnotificationList.bindString(5, LastNode);
            stmtInsertnotificationList.bindString(6, StartTimeOnly);
            stmtInsertnotificationList.bindString(7, EndTimeOnly);
            stmtInsertnotificationList.bindString(8, AttendanceStatus);
            stmtInsertnotificationList.bindString(9, FacultyName);
            stmtInsertnotificationList.bindString(10, FacultyImagePath);
            stmtInsertnotificationList.bindString(11, TimeTableDate);
            // executeInsert returns the rowid, which is dropped here; success is reported as the
            // constant 1.
            stmtInsertnotificationList.executeInsert();
            Log.i(TAG, "notification database insert==========================");
            return 1;
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return -1;
    }

    /**
     * Adds one tab row keyed by questoinofday. A duplicate key or any null argument makes
     * executeInsert or bindString throw, and the catch returns -1.
     */
    public long insertTabList(String questoinofday, String tabname,
                                      String starttime, String endtime, String AnswerDisplayTime,
                                      String ExplDisplayTime,String currentDate) {

        // Recompiled on each call and kept in stmtInsertTabidList, which only this method uses.
        stmtInsertTabidList = db.compileStatement(INSERT_TABID_LIST);
        try {
            stmtInsertTabidList.bindString(1, questoinofday);
            stmtInsertTabidList.bindString(2, tabname);
            stmtInsertTabidList.bindString(3, starttime);
            stmtInsertTabidList.bindString(4, endtime);
            stmtInsertTabidList.bindString(5, AnswerDisplayTime);
            stmtInsertTabidList.bindString(6, ExplDisplayTime);
            stmtInsertTabidList.bindString(7, currentDate);
            stmtInsertTabidList.executeInsert();

            Log.i(TAG, "Tab in database insert==========================");
            return 1;
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return -1;
    }

    /**
     * Stores one bookmarked question. Because of the composite primary key, bookmarking the same
     * question, test and section twice fails and returns -1; deleteBookmarkDataList removes the
     * row so it can be stored again.
     */
    public long insertBookMrkListData(String questionid, String testid,
                                      String sectionid, String bodytext, String Hindibodytext, String HindiGrouptxt,
                                      String GroupText, String IsMultiChoice, int questiontypeid, String Options,
                                      int status, int question_stat, String isMarked, String selAnswers, String Anstext, String explanation,
                                      String explain_hindi, int questNumber, String isHindiSupported, String timestamp, String sectionName,
                                      String testName) {

        stmtInsertnotificationList = db.compileStatement(INSERT_BOOKMARKDATA);
        try {
            stmtInsertnotificationList.bindString(1, questionid);
            stmtInsertnotificationList.bindString(2, testid);
            stmtInsertnotificationList.bindString(3, sectionid);
            stmtInsertnotificationList.bindString(4, bodytext);
            stmtInsertnotificationList.bindString(5, Hindibodytext);
            stmtInsertnotificationList.bindString(6, HindiGrouptxt);
            stmtInsertnotificationList.bindString(7, GroupText);
            stmtInsertnotificationList.bindString(8, IsMultiChoice);
            stmtInsertnotificationList.bindLong(9, questiontypeid);
            stmtInsertnotificationList.bindString(10, Options);
            stmtInsertnotificationList.bindLong(11, status);
            stmtInsertnotificationList.bindLong(12, question_stat);
            stmtInsertnotificationList.bindString(13, isMarked);

            // Missing or "null" text values are stored as empty strings
            if (selAnswers != null &&
                    !selAnswers.equalsIgnoreCase("null")) {
                stmtInsertnotificationList.bindString(14, selAnswers);
            } else {
                stmtInsertnotificationList.bindString(14, "");
            }

            // For example, an Anstext of null or "NULL" is stored as "" and comes back from
            // getBookmarkDetailData as an empty string rather than the word null.
            if (Anstext != null &&
                    !Anstext.equalsIgnoreCase("null")){
                stmtInsertnotificationList.bindString(15, Anstext);
            } else {
                stmtInsertnotificationList.bindString(15, "");
            }

            if (explanation != null &&
                    !explanation.equalsIgnoreCase("null")){
                stmtInsertnotificationList.bindString(16, explanation);
            } else {
                stmtInsertnotificationList.bindString(16, "");
            }

            if (explain_hindi != null &&
                    !explain_hindi.equalsIgnoreCase("null")){
                stmtInsertnotificationList.bindString(17, explain_hindi);
            } else {
                stmtInsertnotificationList.bindString(17, "");
            }

            // The four int parameters are bound with bindLong. The remaining text arguments,
            // unlike the four guarded above, go straight to bindString, so a null isMarked,
            // timestamp or similar ends in -1.
            stmtInsertnotificationList.bindLong(18, questNumber);
            stmtInsertnotificationList.bindString(19, isHindiSupported);
            stmtInsertnotificationList.bindString(20, timestamp);
            stmtInsertnotificationList.bindString(21, sectionName);
            stmtInsertnotificationList.bindString(22, testName);
            stmtInsertnotificationList.executeInsert();

            Log.i(TAG, "notification database insert==========================");
            return 1;
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return -1;
    }

    /**
     * Deletes every row of the device id table, with no filter.
     */
    public void deletedeviceID() {
        db.delete(TP_TABLE, null, null);
    }

    /**
     * Totalvideo is stored exactly as passed. A caller may join the chapter count and chapter
     * version to it with "####", and getBookletListdata splits them out again.
     */
    public long insertBookletList(String bookletid, String bookletname,
                                  String bookletimage, String createdate, String Totalhtml, String Totalfile,
                                  String Totalvideo, String descrip) {
        // Reuses stmtInsertnotificationList; the notification insert SQL is not involved here,
        // only this booklet statement.
        stmtInsertnotificationList = db.compileStatement(INSERT_BOOKLETLIST);
        try {
            stmtInsertnotificationList.bindString(1, bookletid);
            stmtInsertnotificationList.bindString(2, bookletname);
            stmtInsertnotificationList.bindString(3, bookletimage);
            stmtInsertnotificationList.bindString(4, createdate);
            stmtInsertnotificationList.bindString(5, Totalhtml);
            stmtInsertnotificationList.bindString(6, Totalfile);
            stmtInsertnotificationList.bindString(7, Totalvideo);
            stmtInsertnotificationList.bindString(8, descrip);
            stmtInsertnotificationList.executeInsert();

            Log.i(TAG, "notification database insert==========================");
            return 1;
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return -1;
    }

    /**
     * chapterid is the primary key, so a chapter already stored cannot be inserted again;
     * deleteBookChapterList clears one booklet's chapters first. isActive may carry a content
     * version after "####", which getBookletChapterListdata splits off.
     */
    public long insertBookletChapterList(int chapterid, String bookletid,
                                         String chaptername, String chaptDesc, String createDate, String activeTill,
                                         String examGroupName, String chapterNotesLink, String chapterimage,
                                         int totalRead, int totalUnread, int totalVideo, int totalHtml, int totalFile,
                                         int fileSizes, int totalAssign, String isActive) {

        stmtInsertnotificationList = db.compileStatement(INSERT_BOOKLETCHTPRLIST);
        try {
            stmtInsertnotificationList.bindLong(1, chapterid);
            stmtInsertnotificationList.bindString(2, bookletid);
            stmtInsertnotificationList.bindString(3, chaptername);
            stmtInsertnotificationList.bindString(4, chaptDesc);
            stmtInsertnotificationList.bindString(5, createDate);
            stmtInsertnotificationList.bindString(6, activeTill);
            stmtInsertnotificationList.bindString(7, examGroupName);
            stmtInsertnotificationList.bindString(8, chapterNotesLink);
            stmtInsertnotificationList.bindString(9, chapterimage);
            stmtInsertnotificationList.bindLong(10, totalRead);
            stmtInsertnotificationList.bindLong(11, totalUnread);
            stmtInsertnotificationList.bindLong(12, totalVideo);
            stmtInsertnotificationList.bindLong(13, totalHtml);
            stmtInsertnotificationList.bindLong(14, totalFile);
            stmtInsertnotificationList.bindLong(15, fileSizes);
            stmtInsertnotificationList.bindLong(16, totalAssign);
            stmtInsertnotificationList.bindString(17, isActive);
            stmtInsertnotificationList.executeInsert();

            // Writes to standard output in addition to the Log call below; both run only on
            // success.
            System.out.println("1989Chapter list inserted = ");
            Log.i(TAG, "notification database insert==========================");
            return 1;
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation chpter list....." + e);
        }
        return -1;
    }

    /**
     * contentid is the primary key. contenttype may carry a version after "####", which the
     * content getter splits off. All text arguments go through bindString, so any null one returns
     * -1.
     */
    public long insertBookletChapterContentList(int contentid, int chapterid,
                                                String contenttitle, String content, String contenttype, int contenttypeid,
                                                String downloadlink, String videourl, String embededcode, String fileNameLink,
                                                String createDate, String contentimage, String contentdescription) {

        stmtInsertnotificationList = db.compileStatement(INSERT_BOOKLETCHPTRCONTENTLIST);
        try {
            stmtInsertnotificationList.bindLong(1, contentid);
            stmtInsertnotificationList.bindLong(2, chapterid);
            stmtInsertnotificationList.bindString(3, contenttitle);
            stmtInsertnotificationList.bindString(4, content);
            stmtInsertnotificationList.bindString(5, contenttype);
            stmtInsertnotificationList.bindLong(6, contenttypeid);
            stmtInsertnotificationList.bindString(7, downloadlink);
            stmtInsertnotificationList.bindString(8, videourl);
            stmtInsertnotificationList.bindString(9, embededcode);
            stmtInsertnotificationList.bindString(10, fileNameLink);
            stmtInsertnotificationList.bindString(11, createDate);
            stmtInsertnotificationList.bindString(12, contentimage);
            stmtInsertnotificationList.bindString(13, contentdescription);
            stmtInsertnotificationList.executeInsert();

            Log.i(TAG, "notification database insert==========================");
            return 1;
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return -1;
    }

    /**
     * The argument is stored in DEVICE_ID. Each successful call adds a row because ID
     * autoincrements, so getTpProgramListdata returns every id inserted since the last
     * deletedeviceID.
     */
    public long insertTpProgramList(String mac_address) {

        stmtInsertTpProgramList = db.compileStatement(INSERT_TRAVELSTATION_TP_LIST);
        try {
            stmtInsertTpProgramList.bindString(1, mac_address);
            stmtInsertTpProgramList.executeInsert();

            Log.i(TAG, "jordan database insert==========================");
            return 1;
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return -1;
    }


    /**
     * Inserts one notification row. The table has no key, so re-inserting the same ID adds a
     * duplicate; deleteNotificationTable removes a whole type's rows by NOTIFICATIONTYPEID.
     */
    public long insertNotificationList(String ID, String NAME,
                                       String DESCRIPTION, String FILEPATH, String FILENAME,
                                       String CREATEDATE, String EXPIRYDATE, String ISACTIVE,
                                       String ISDELETE, String ISNEW, String NOTIFICATIONTYPEID,
                                       String CONCERNDATE, String PUBLISHDATE, String EDITEDON) {

        stmtInsertnotificationList = db.compileStatement(INSERT_NOTIFICATION_LIST);
        try {
            stmtInsertnotificationList.bindString(1, ID);
            stmtInsertnotificationList.bindString(2, NAME);
            stmtInsertnotificationList.bindString(3, DESCRIPTION);
            stmtInsertnotificationList.bindString(4, FILEPATH);
            stmtInsertnotificationList.bindString(5, FILENAME);
            stmtInsertnotificationList.bindString(6, CREATEDATE);
            stmtInsertnotificationList.bindString(7, EXPIRYDATE);
            stmtInsertnotificationList.bindString(8, ISACTIVE);
            stmtInsertnotificationList.bindString(9, ISDELETE);
            stmtInsertnotificationList.bindString(10, ISNEW);
            stmtInsertnotificationList.bindString(11, NOTIFICATIONTYPEID);
            stmtInsertnotificationList.bindString(12, CONCERNDATE);
            stmtInsertnotificationList.bindString(13, PUBLISHDATE);
            stmtInsertnotificationList.bindString(14, EDITEDON);

            stmtInsertnotificationList.executeInsert();

            Log.i(TAG, "notification database insert==========================");
            return 1;
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return -1;
    }


    /**
     * Reads fields straight from the bean. TestPackageId is the primary key, so a package already
     * stored makes the insert fail with -1 until deleteTestPackageList clears the table.
     */
    public long insertTestPackageList(Testpackage_bean Bean) {

        stmtInsertPackageProgramList = db.compileStatement(INSERT_PACKAGE_LIST);
        try {
            stmtInsertPackageProgramList.bindLong(1, Bean.testpackageid);
            stmtInsertPackageProgramList.bindString(2, Bean.packagename);
            stmtInsertPackageProgramList.bindLong(3, Bean.ExamGroupId);
            stmtInsertPackageProgramList.bindString(4, Bean.ExamGroupName);
            stmtInsertPackageProgramList.bindString(5, Bean.description);
            // Concatenating with "" turns the double cost into text, so 499.5 is stored as
            // "499.5". getPackageListData parses it back with getDouble.
            stmtInsertPackageProgramList.bindString(6, "" + Bean.packageCost);
            stmtInsertPackageProgramList.bindString(7, Bean.currencycode);
            stmtInsertPackageProgramList.bindString(8, Bean.TestList);

            stmtInsertPackageProgramList.executeInsert();

            Log.i(TAG, "details database insert==========================");
            return 1;
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return -1;
    }

    /**
     * Adds one exam row. The table has no primary key, so the same TESTID can be stored more than
     * once; deleteTestFromTable removes all rows for that id.
     */
    public long insertEaxmProgramList(String SUDENTID,
                                      String TESTID, String TESTNAME, String TESTDURATIONMIMUM,
                                      String TESTDURATIONMAX, String TOTALQUSTON, String PARTENERID,
                                      String URL, String selectedslotid, String allotedsetid,
                                      String ScheduleStartDateTime, String ScheduleEndDateTime, int ScheduleTypeId,
                                      String CreatedDateTime, int version) {

        stmtInsertEaxmProgramList = db.compileStatement(INSERT_TRAVELSTATION_EAXM_LIST);
        try {
            stmtInsertEaxmProgramList.bindString(1, SUDENTID);
            stmtInsertEaxmProgramList.bindString(2, TESTID);
            stmtInsertEaxmProgramList.bindString(3, TESTNAME);
            stmtInsertEaxmProgramList.bindString(4, TESTDURATIONMIMUM);
            stmtInsertEaxmProgramList.bindString(5, TESTDURATIONMAX);
            stmtInsertEaxmProgramList.bindString(6, TOTALQUSTON);
            stmtInsertEaxmProgramList.bindString(7, PARTENERID);
            stmtInsertEaxmProgramList.bindString(8, URL);
            stmtInsertEaxmProgramList.bindString(9, selectedslotid);
            stmtInsertEaxmProgramList.bindString(10, allotedsetid);
            stmtInsertEaxmProgramList.bindString(11, ScheduleStartDateTime);
            stmtInsertEaxmProgramList.bindString(12, ScheduleEndDateTime);
            stmtInsertEaxmProgramList.bindLong(13, ScheduleTypeId);
            stmtInsertEaxmProgramList.bindString(14, CreatedDateTime);
            stmtInsertEaxmProgramList.bindLong(15, version);

            stmtInsertEaxmProgramList.executeInsert();

            Log.i(TAG, "details database insert==========================");
            return 1;
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return -1;
    }



    /**
     * STUDENTID is the primary key, so storing a profile for a student already present fails with
     * -1 unless deleteSingleProfile runs first.
     */
    public long insertProfileList(String STUDENTID, String FULLNAME,
                                  String EMIAL, String PHOTO, String BATCHNAME, String UNIQUESTUDENTID,
                                  String MOBILENO, String PARTNERID, String STUDNETSTUS, String ADDRESS, String GENDER) {

        stmtInsertProfileList =  db.compileStatement(INSERT_PORFILEE_LIST);
        try {
            stmtInsertProfileList.bindString(1, STUDENTID);
            stmtInsertProfileList.bindString(2, FULLNAME);
            stmtInsertProfileList.bindString(3, EMIAL);
            stmtInsertProfileList.bindString(4, PHOTO);
            stmtInsertProfileList.bindString(5, BATCHNAME);
            stmtInsertProfileList.bindString(6, UNIQUESTUDENTID);
            stmtInsertProfileList.bindString(7, MOBILENO);
            stmtInsertProfileList.bindString(8, PARTNERID);
            stmtInsertProfileList.bindString(9, STUDNETSTUS);
            stmtInsertProfileList.bindString(10, ADDRESS);
            stmtInsertProfileList.bindString(11, GENDER);

            stmtInsertProfileList.executeInsert();

            Log.i(TAG, "profile database insert==========================");
            return 1;
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return -1;
    }


    /**
     * The three show flags are stored as numbers. getResultListdata treats only 1 as true, so
     * passing 2 stores a value that reads back as false.
     */
    public long insertResultList(String TESTID, String TESTNAME,
                                 String MARKS, String RANK, String PERCENTILE, String CORRECT,
                                 String INCORRECT, String UNATTAMPT, String MAXMARK, String url,
                                 long showSummary, long showTopicAnalysis, long showQuestionAnalysis) {
        stmtInsertresultList = db.compileStatement(INSERT_RESULT_LIST);
        try {
            stmtInsertresultList.bindString(1, TESTID);
            stmtInsertresultList.bindString(2, TESTNAME);
            stmtInsertresultList.bindString(3, MARKS);
            stmtInsertresultList.bindString(4, RANK);
            stmtInsertresultList.bindString(5, PERCENTILE);
            stmtInsertresultList.bindString(6, CORRECT);
            stmtInsertresultList.bindString(7, INCORRECT);
            stmtInsertresultList.bindString(8, UNATTAMPT);
            stmtInsertresultList.bindString(9, MAXMARK);
            stmtInsertresultList.bindString(10, url);
            stmtInsertresultList.bindLong(11, showSummary);
            stmtInsertresultList.bindLong(12, showTopicAnalysis);
            stmtInsertresultList.bindLong(13, showQuestionAnalysis);
            stmtInsertresultList.executeInsert();

            Log.i(TAG, "results database insert==========================");
            return 1;
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return -1;
    }




    /**
     * TESTID is the primary key, so each test has at most one summary. A second insert for the
     * same test fails and returns -1.
     */
    public long insertResultSummaryList(String TESTID, String TOTALQUES,
                                        String MAXMARKS, String TOTALDURINMIN, String MARKS, String PERCENTAGE,
                                        String OVERALLRANK, String CUTTOFF, String CORRECTANS,
                                        String PARTIALCORECTANS, String INCORRECTANS, String WEIGHTEDATTEMPT,
                                        String WEIGHTEDUNATTEMPT, String PERCENTILE, String ATTEMPTED) {
        stmtInsertResultSummary = db.compileStatement(INSERT_RESULT_SUMMARY);

        try {
            stmtInsertResultSummary.bindString(1, TESTID);
            stmtInsertResultSummary.bindString(2, TOTALQUES);
            stmtInsertResultSummary.bindString(3, MAXMARKS);
            stmtInsertResultSummary.bindString(4, TOTALDURINMIN);
            stmtInsertResultSummary.bindString(5, MARKS);
            stmtInsertResultSummary.bindString(6, PERCENTAGE);
            stmtInsertResultSummary.bindString(7, OVERALLRANK);
            stmtInsertResultSummary.bindString(8, CUTTOFF);
            stmtInsertResultSummary.bindString(9, CORRECTANS);
            stmtInsertResultSummary.bindString(10, PARTIALCORECTANS);
            stmtInsertResultSummary.bindString(11, INCORRECTANS);
            stmtInsertResultSummary.bindString(12, WEIGHTEDATTEMPT);
            stmtInsertResultSummary.bindString(13, WEIGHTEDUNATTEMPT);
            stmtInsertResultSummary.bindString(14, PERCENTILE);
            stmtInsertResultSummary.bindString(15, ATTEMPTED);


            stmtInsertResultSummary.executeInsert();

            Log.i(TAG,	"stmtInsertResultSummary database insert==========================");
            return 1;
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return -1;
    }

    /**
     * SECTIONID alone is the primary key, so the same section id cannot be stored for two tests.
     * The second insert of that id returns -1.
     */
    public long insertResultAnalysisList(String TESTID, String SECTIONID,
                                         String NAME, String CORRECT, String INCORRECT, String PARTIALCORRECT,
                                         String LEFT, String TOTAL, String HIGH, String AVERAGE, String YOUR,
                                         String CUTOFF, String RANK, String PERCENTILE, String APTITUDE) {
        stmtInsertResultAnalysis = db.compileStatement(INSERT_RESULT_ANALYSIS);
        try {
            stmtInsertResultAnalysis.bindString(1, TESTID);
            stmtInsertResultAnalysis.bindString(2, SECTIONID);
            stmtInsertResultAnalysis.bindString(3, NAME);
            stmtInsertResultAnalysis.bindString(4, CORRECT);
            stmtInsertResultAnalysis.bindString(5, INCORRECT);
            stmtInsertResultAnalysis.bindString(6, PARTIALCORRECT);
            stmtInsertResultAnalysis.bindString(7, LEFT);
            stmtInsertResultAnalysis.bindString(8, TOTAL);
            stmtInsertResultAnalysis.bindString(9, HIGH);
            stmtInsertResultAnalysis.bindString(10, AVERAGE);
            stmtInsertResultAnalysis.bindString(11, YOUR);
            stmtInsertResultAnalysis.bindString(12,CUTOFF);
            stmtInsertResultAnalysis.bindString(13, RANK);
            stmtInsertResultAnalysis.bindString(14, PERCENTILE);
            stmtInsertResultAnalysis.bindString(15, APTITUDE);

            stmtInsertResultAnalysis.executeInsert();

            Log.i(TAG,	"stmtInsertResultAnalysis database insert==========================");
            return 1;
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return -1;
    }

    /**
     * Clears fifteen of the sixteen tables; the video list table is left as it is. Each delete
     * commits on its own, so an exception partway leaves the tables already handled empty.
     */
    public void deleteAll() {
        deleteBookletList();
        deleteAllBookChapterList();
        deleteAllChapterContentList();
        db.delete(QUESTIONLIST_TABLE, null, null);
        db.delete(TABID_TABLE, null, null);
        db.delete(RESULT_TABLE, null, null);
        db.delete(NOTIFICATION_TABLE, null, null);
        db.delete(TP_TABLE, null, null);
        db.delete(TESTPACKAGE_TABLE, null, null);
        db.delete(RESULT_ANALYSIS_TABLE, null, null);
        db.delete(RESULT_SUMMARY_TABLE, null, null);
        db.delete(BOOKLMARKED_QUESTION_TABLE, null, null);
        db.delete(SCHEDULE_TABLE,null,null);
        deleteEaxmProgramList();
        deleteProfileList();

    }

    /**
     * Removes every notification of one type, using a bound argument rather than string
     * concatenation.
     */
    public void deleteNotificationTable(String notificationTypeId) {
        String whereClause = "NOTIFICATIONTYPEID = ?";
        String[] whereArgs = {notificationTypeId};
        db.delete(NOTIFICATION_TABLE, whereClause, whereArgs);
    }

    /**
     * EXPIRYDATE is TEXT and the argument is a string, so < compares them as text character by
     * character; "9" sorts after "10". The dates only order correctly when every value uses the
     * same fixed-width, most-significant-first format.
     */
    public void deleteEntryFrmNotificationTable(String notificationTypeId, String expiryDate) {
        String whereClause = "NOTIFICATIONTYPEID = ? AND EXPIRYDATE < ?";
        String[] whereArgs = {notificationTypeId, expiryDate};
        db.delete(NOTIFICATION_TABLE, whereClause, whereArgs);
    }

    /**
     * Deletes every exam row with this TESTID, which can be more than one because examList has no
     * key.
     */
    public void deleteTestFromTable(String testId) {
        String whereClause = "TESTID = ?";
        String[] whereArgs = {testId};
        db.delete(EAXM_TABLE, whereClause, whereArgs);
    }

    /**
     * QuestionId is the primary key, so at most one row changes and the printed count is 0 or 1.
     * The new currentDate decides which date filter in getQuestionDetailData or
     * getQuestionDetailDataByDate returns the question.
     */
    public void updateSingleQuestionDate(String currentDate, String questoinId) {
        ContentValues values = new ContentValues();
        values.put("currentDate", currentDate);
        String whereClause = "QuestionId = ?";
        String[] whereArgs = {questoinId};

        int results_rows_affected = db.update(QUESTIONLIST_TABLE, values,
                whereClause, whereArgs);
        System.out.println("results program record length : "
                + results_rows_affected);
    }

    /**
     * Empties the whole result list; the analysis and summary tables are left untouched.
     */
    public void deleteResultTable() {
        db.delete(RESULT_TABLE, null, null);
    }

    /**
     * Binds in the order of INSERT_QUESTION_LIST, not the CREATE order, so selectedAns is
     * placeholder 17 and tabid is 18. QuestionId is the primary key, so a question already stored
     * returns -1.
     */
    public long insertQuestionList(String QuestionId,
                                   String BodyText, String option1, String option2, String option3,
                                   String option4, String option, String correctans, String AnswerId,
                                   String VedioUrl, String QUrl, String currentDate, String explain,
                                   String ismultichoice, String questiontype, String grouptext,
                                   String selectedAns, String tabid) {
        stmtInsertQuestionList = db.compileStatement(INSERT_QUESTION_LIST);
        try {
            stmtInsertQuestionList.bindString(1, QuestionId);
            stmtInsertQuestionList.bindString(2, BodyText);
            stmtInsertQuestionList.bindString(3, option1);
            stmtInsertQuestionList.bindString(4, option2);
            stmtInsertQuestionList.bindString(5, option3);
            stmtInsertQuestionList.bindString(6, option4);
            stmtInsertQuestionList.bindString(7, option);
            stmtInsertQuestionList.bindString(8, correctans);
            stmtInsertQuestionList.bindString(9, AnswerId);
            stmtInsertQuestionList.bindString(10,VedioUrl);
            stmtInsertQuestionList.bindString(11,QUrl);
            stmtInsertQuestionList.bindString(12, currentDate);
            stmtInsertQuestionList.bindString(13, explain);
            stmtInsertQuestionList.bindString(14, ismultichoice);
            stmtInsertQuestionList.bindString(15,questiontype);
            stmtInsertQuestionList.bindString(16, grouptext);
            stmtInsertQuestionList.bindString(17, selectedAns);
            stmtInsertQuestionList.bindString(18, tabid);

            stmtInsertQuestionList.executeInsert();

            Log.i(TAG, "Question in database insert==========================");
            return 1;
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON insertDcrStation....." + e);
        }
        return -1;
    }

    /**
     * Clears only the tab table; rows in questionlist that point at those tabs stay.
     */
    public void deleteAllTabData() {
        db.delete(TABID_TABLE, null, null);
    }

    /**
     * The argument is matched against QuestionId, so it removes at most one question.
     */
    public void deleteSingleQuestionDate(String questionId) {
        String whereClause = "QuestionId = ?";
        String[] whereArgs = {questionId};
        db.delete(QUESTIONLIST_TABLE, whereClause, whereArgs);
    }

    /**
     * No ID is supplied and no other column is unique, so CONFLICT_REPLACE never matches an
     * existing row and each call appends a new row. The row id returned by insertWithOnConflict is
     * not used; the method returns 1 whenever no exception escapes.
     */
    public long insertVideoListData( String title, String vedioUrl, String icon){
        try {
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("VedioUrl", vedioUrl);
            values.put("icon", icon);
            db.insertWithOnConflict(VIDEOLIST_TABLE, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            Log.i(TAG, "inserVideoListData database insert==========================");
            return 1;
        } catch (Exception e) {
            Log.i(TAG, "EXCEPTION ON inserVideoListData....." + e);
        }
        return -1;
    }

    /**
     * Always returns a list, which is empty when the table has no rows. The query has no ORDER BY,
     * so the rows come back in whatever order SQLite scans them.
     */
    public ArrayList<Videolist_Bean> getVideoData()
    {
        ArrayList<Videolist_Bean> videolist_beans =null;
        Cursor c = db.query(VIDEOLIST_TABLE, null, null, null,
                null, null, null, null);
        Log.v("results program ", " " + c.getCount());
        videolist_beans = new ArrayList<Videolist_Bean>();
        Videolist_Bean tabBean;
        // The cursor starts before the first row. moveToNext moves it to the first, and the
        // do/while reads and advances; with 3 rows it reads rows 0, 1 and 2 and stops when
        // moveToNext returns false. The other getters walk their cursors the same way.
        if (c.getCount() > 0) {
            if (c.moveToNext()) {
                do {
                    tabBean = new Videolist_Bean();
                    tabBean.title = (c.getString(c.getColumnIndex("title")));
                    tabBean.VedioUrl = (c.getString(c.getColumnIndex("VedioUrl")));
                    tabBean.icon = (c.getString(c.getColumnIndex("icon")));
                    videolist_beans.add(tabBean);
                } while (c.moveToNext());
            }
        }
        Log.i("data in database", "" +videolist_beans);
        c.close();
        return videolist_beans;
    }


    public void deletevideolist(){
        db.delete(VIDEOLIST_TABLE, null, null);
    }

    /**
     * Returns one Db_Bean per stored device id, with only the device id set, in table order.
     */
    public ArrayList<Db_Bean> getTpProgramListdata() {
        Db_Bean travel = null;
        Cursor C = db.query(TP_TABLE, null, null, null, null, null, null, null);
        Log.v("zalvitec program recor :", " " + C.getCount());
        ArrayList<Db_Bean> data = new ArrayList<Db_Bean>();
        if (C.getCount() > 0) {
            int count = C.getCount();
            if (C.moveToNext()) {
                do {
                    travel = new Db_Bean();
                    travel.setDeviceid(C.getString(C.getColumnIndex("DEVICE_ID")));
                    data.add(travel);
                } while (C.moveToNext());
            }
        }
        C.close();
        return data;
    }

    /**
     * Returns every tab row as a bean with all seven columns copied. The list is empty when the
     * table is empty.
     */
    public  ArrayList<TabList_db_bean> getTabListData(){
        TabList_db_bean tab_db_bean=null;
        Cursor C = db.query(TABID_TABLE, null, null,
                null, null, null, null, null);
        Log.v("tabid record length :", " " + C.getCount());
        ArrayList<TabList_db_bean> tabListBean = new ArrayList<TabList_db_bean>();
        if (C.getCount() > 0) {
            int count = C.getCount();
            if (C.moveToNext()) {
                do {
                    tab_db_bean = new TabList_db_bean();
                    tab_db_bean.questoinofday=(C.getString(C.getColumnIndex("questoinofday")));
                    tab_db_bean.tabname=(C.getString(C.getColumnIndex("tabname")));
                    tab_db_bean.starttime=(C.getString(C.getColumnIndex("starttime")));
                    tab_db_bean.endtime=(C.getString(C.getColumnIndex("endtime")));
                    tab_db_bean.AnswerDisplayTime= (C.getString(C.getColumnIndex("AnswerDisplayTime")));
                    tab_db_bean.ExplDisplayTime=(C.getString(C.getColumnIndex("ExplDisplayTime")));
                    tab_db_bean.currentDate=(C.getString(C.getColumnIndex("currentDate")));

                    tabListBean.add(tab_db_bean);
                } while (C.moveToNext());
            }
        }
        Log.i("data in database",""+tabListBean.size());
        return tabListBean;
    }

    /**
     * Returns the questions of one tab. Because each bean is inserted at index 0 further down,
     * cursor rows A, B, C come back as C, B, A.
     */
    public ArrayList<QuestionList_db_bean> getQuestionListData(String tabId) {
        QuestionList_db_bean quetion = null;
        Cursor C = db.query(QUESTIONLIST_TABLE, null, "tabid = ? ", new String[]{tabId}, null, null, null, null);
        Log.v("results record length :", " " + C.getCount());
        ArrayList<QuestionList_db_bean> questionList = new ArrayList<QuestionList_db_bean>();


        if (C.getCount() > 0) {
            int count = C.getCount();

            if (C.moveToNext()) {
                do {
                    quetion = new QuestionList_db_bean();
                    quetion.setQuestionId(C.getString(C
                            .getColumnIndex("QuestionId")));
                    quetion.setBodyText(C.getString(C
                            .getColumnIndex("BodyText")));
                    quetion.setOption1(C.getString(C
                            .getColumnIndex("option1")));
                    quetion.setOption2(C.getString(C
                            .getColumnIndex("option2")));
                    quetion.setOption3(C.getString(C
                            .getColumnIndex("option3")));
                    quetion.setOption4(C.getString(C
                            .getColumnIndex("option4")));
                    quetion.setOptions(C.getString(C
                            .getColumnIndex("option")));
                    quetion.setCorrectans(C.getString(C
                            .getColumnIndex("correctans")));
                    quetion.setAnswerId(C.getString(C
                            .getColumnIndex("AnswerId")));
                    quetion.setVedioUrl(C.getString(C
                            .getColumnIndex("VedioUrl")));
                    quetion.setQUrl(C.getString(C
                            .getColumnIndex("QUrl")));
                    quetion.setCurrenDate(C.getString(C
                            .getColumnIndex("currentDate")));
                    quetion.setExplain(C.getString(C
                            .getColumnIndex("explain")));
                    quetion.setAnsSelected(C.getString(C
                            .getColumnIndex("selected_ans")));
                    quetion.grouptext= (C.getString(C
                            .getColumnIndex("grouptext")));
                    quetion.ismultichoice=(C.getString(C
                            .getColumnIndex("ismultichoice")));
                    quetion.questiontype=(C.getString(C
                            .getColumnIndex("questiontype")));
                    quetion.tabid=(C.getString(C
                            .getColumnIndex("tabid")));

                    // Newest rows first
                    questionList.add(0,quetion);

                } while (C.moveToNext());
            }
        }
        Log.i("data in database",""+questionList.size());
        return questionList;
    }

    /**
     * Both filters are exact string matches, so the date passed in must be written exactly as it
     * was stored by insertQuestionList or updateSingleQuestionDate. Unlike the tab-only overload,
     * it keeps cursor order.
     */
    public ArrayList<QuestionList_db_bean> getQuestionDetailData(String tabId,
                                                                 String currentDate) {
        QuestionList_db_bean quetion = null;
        Cursor C = db.query(QUESTIONLIST_TABLE, null, "tabid = ? AND currentDate = ?", new String[]{tabId,currentDate}, null, null, null, null);
        Log.v("results record length :", " " + C.getCount());
        ArrayList<QuestionList_db_bean> questionList = new ArrayList<QuestionList_db_bean>();

        if (C.getCount() > 0) {
            int count = C.getCount();
            if (C.moveToNext()) {
                do {
                    quetion = new QuestionList_db_bean();
                    quetion.setQuestionId(C.getString(C
                            .getColumnIndex("QuestionId")));
                    quetion.setBodyText(C.getString(C
                            .getColumnIndex("BodyText")));
                    quetion.setOption1(C.getString(C
                            .getColumnIndex("option1")));
                    quetion.setOption2(C.getString(C
                            .getColumnIndex("option2")));
                    quetion.setOption3(C.getString(C
                            .getColumnIndex("option3")));
                    quetion.setOption4(C.getString(C
                            .getColumnIndex("option4")));
                    quetion.setOptions(C.getString(C
                            .getColumnIndex("option")));
                    quetion.setCorrectans(C.getString(C
                            .getColumnIndex("correctans")));
                    quetion.setAnswerId(C.getString(C
                            .getColumnIndex("AnswerId")));
                    quetion.setVedioUrl(C.getString(C
                            .getColumnIndex("VedioUrl")));
                    quetion.setQUrl(C.getString(C
                            .getColumnIndex("QUrl")));
                    quetion.setCurrenDate(C.getString(C
                            .getColumnIndex("currentDate")));
                    quetion.setExplain(C.getString(C
                            .getColumnIndex("explain")));
                    quetion.setAnsSelected(C.getString(C
                            .getColumnIndex("selected_ans")));
                    quetion.grouptext= (C.getString(C
                            .getColumnIndex("grouptext")));
                    quetion.ismultichoice=(C.getString(C
                            .getColumnIndex("ismultichoice")));
                    quetion.questiontype=(C.getString(C
                            .getColumnIndex("questiontype")));
                    quetion.tabid=(C.getString(C
                            .getColumnIndex("tabid")));

                    questionList.add(quetion);
                } while (C.moveToNext());
            }
        }
        Log.i("data in database",""+questionList.size());
        return questionList;
    }

    /**
     * Same mapping as the tab-and-date query, but it matches only currentDate, so it returns
     * questions from every tab for that date, in cursor order.
     */
    public ArrayList<QuestionList_db_bean> getQuestionDetailDataByDate(
            String currentDate) {
        QuestionList_db_bean quetion = null;
        Cursor C = db.query(QUESTIONLIST_TABLE, null, "currentDate = ?", new String[]{currentDate}, null, null, null, null);
        Log.v("results record length :", " " + C.getCount());
        ArrayList<QuestionList_db_bean> questionList = new ArrayList<QuestionList_db_bean>();

        if (C.getCount() > 0) {
            int count = C.getCount();
            if (C.moveToNext()) {
                do {
                    quetion = new QuestionList_db_bean();
                    quetion.setQuestionId(C.getString(C
                            .getColumnIndex("QuestionId")));
                    quetion.setBodyText(C.getString(C
                            .getColumnIndex("BodyText")));
                    quetion.setOption1(C.getString(C
                            .getColumnIndex("option1")));
                    quetion.setOption2(C.getString(C
                            .getColumnIndex("option2")));
                    quetion.setOption3(C.getString(C
                            .getColumnIndex("option3")));
                    quetion.setOption4(C.getString(C
                            .getColumnIndex("option4")));
                    quetion.setOptions(C.getString(C
                            .getColumnIndex("option")));
                    quetion.setCorrectans(C.getString(C
                            .getColumnIndex("correctans")));
                    quetion.setAnswerId(C.getString(C
                            .getColumnIndex("AnswerId")));
                    quetion.setVedioUrl(C.getString(C
                            .getColumnIndex("VedioUrl")));
                    quetion.setQUrl(C.getString(C
                            .getColumnIndex("QUrl")));
                    quetion.setCurrenDate(C.getString(C
                            .getColumnIndex("currentDate")));
                    quetion.setExplain(C.getString(C
                            .getColumnIndex("explain")));
                    quetion.setAnsSelected(C.getString(C
                            .getColumnIndex("selected_ans")));
                    quetion.grouptext= (C.getString(C
                            .getColumnIndex("grouptext")));
                    quetion.ismultichoice=(C.getString(C
                            .getColumnIndex("ismultichoice")));
                    quetion.questiontype=(C.getString(C
                            .getColumnIndex("questiontype")));
                    quetion.tabid=(C.getString(C
                            .getColumnIndex("tabid")));

                    questionList.add(quetion);
                } while (C.moveToNext());
            }
        }
        Log.i("data in database", "" + questionList.size());
        return questionList;
    }

    /**
     * Returns the timetable rows whose TimeTableDate text equals the argument exactly, with all
     * eleven columns copied into each Schedulemodel.
     */
    public ArrayList<Schedulemodel> getScheduleData(String TimeTableDate) {
        Schedulemodel schedule = null;
        Cursor C = db.query(SCHEDULE_TABLE, null, "TimeTableDate = ?", new String[]{TimeTableDate}, null, null, null, null);
        Log.v("results length :", " " + C.getCount());
        ArrayList<Schedulemodel> scheduleData = new ArrayList<Schedulemodel>();
        if (C.getCount() > 0) {
            if (C.moveToNext()) {
                do {
                    schedule = new Schedulemodel();
                    schedule.Id = (C.getString(C
                            .getColumnIndex("Id")));
                    schedule.status = (C.getString(C
                            .getColumnIndex("status")));
                    schedule.name = (C.getString(C
                            .getColumnIndex("name")));
                    schedule.Location = (C.getString(C
                            .getColumnIndex("Location")));
                    schedule.LastNode = (C.getString(C
                            .getColumnIndex("LastNode")));
                    schedule.StartTimeOnly = (C.getString(C
                            .getColumnIndex("StartTimeOnly")));
                    schedule.EndTimeOnly = (C.getString(C
                            .getColumnIndex("EndTimeOnly")));
                    schedule.AttendanceStatus = (C.getString(C.getColumnIndex("AttendanceStatus")));
                    schedule.facultyName = (C.getString(C
                            .getColumnIndex("FacultyName")));
                    schedule.FacultyImagePath = (C.getString(C
                            .getColumnIndex("FacultyImagePath")));
                    schedule.TimeTableDate = (C.getString(C
                            .getColumnIndex("TimeTableDate")));

                    scheduleData.add(schedule);
                } while (C.moveToNext());
            }
        }
        Log.i("data in database",""+scheduleData);
        return scheduleData;
    }

    /**
     * Copies each booklet row into a Booklet_bean. Totalvideo is split on "####" so the chapter
     * count and chapter version can travel in that one column.
     */
    public ArrayList<Booklet_bean> getBookletListdata() {
        Booklet_bean bookletlist = null;
        Cursor C = db.query(BOOKLET_LIST_TABLE, null, null, null,
                null, null, null, null);
        System.out.println("zalvitec program record length : "
                + C.getCount());
        ArrayList<Booklet_bean> data = new ArrayList<Booklet_bean>();
        if (C.getCount() > 0) {
            int count = C.getCount();
            if (C.moveToNext()) {
                do {
                    bookletlist = new Booklet_bean();
                    bookletlist.setBookletid(C.getString(C
                            .getColumnIndex("bookletid")));
                    bookletlist.setBookletname(C.getString(C
                            .getColumnIndex("bookletname")));
                    bookletlist.setBookletimage(C.getString(C
                            .getColumnIndex("bookletimage")));
                    bookletlist.setCreatedate(C.getString(C
                            .getColumnIndex("createdate")));
                    bookletlist.setTotalhtml(C.getString(C
                            .getColumnIndex("Totalhtml")));
                    bookletlist.setTotalfile(C.getString(C
                            .getColumnIndex("Totalfile")));

                    // Totalvideo may also carry the chapter count and chapter version, joined by "####"
                    String totalvideos = C.getString(C
                            .getColumnIndex("Totalvideo"));
                    if(totalvideos.contains("####"))
                    {
                        // For "4####10####2", parts is ["4","10","2"]: 4 videos, 10 chapters,
                        // chapter version 2. For "4####10", only the first two are set and the
                        // chapter version stays unset. A value without "####", such as "4", goes
                        // to the else branch unchanged.
                        String[] parts = totalvideos.split("####");

                        bookletlist.setTotalvideo(parts[0]);
                        bookletlist.setTotalchapters(parts[1]);
                        if(parts.length > 2) {
                            bookletlist.setChapterversion(parts[2]);
                        }
                    }
                    else{
                        bookletlist.setTotalvideo(C.getString(C
                                .getColumnIndex("Totalvideo")));
                    }

                    bookletlist.setDescrip(C.getString(C
                            .getColumnIndex("descrip")));

                    data.add(bookletlist);
                } while (C.moveToNext());
            }
        }
        return data;
    }

    /**
     * Filters on the TEXT bookletid column. String.valueOf returns the same string, or the text
     * "null" for a null argument, so a null id matches only a stored "null".
     */
    public ArrayList<ChapterList> getBookletChapterListdata(String bookletid) {
        ChapterList bookletchapterlist = null;
        Cursor C = db.query(BOOKLET_CHAPTERLIST_TABLE, null,
                "bookletid = ?", new String[]{String.valueOf(bookletid)}, null, null, null,
                null);
        System.out.println("zalvitec program record length : "
                + C.getCount());
        ArrayList<ChapterList> data = new ArrayList<ChapterList>();
        if (C.getCount() > 0) {
            int count = C.getCount();
            if (C.moveToNext()) {
                do {
                    bookletchapterlist = new ChapterList();
                    bookletchapterlist.setChapterid(C.getInt(C
                            .getColumnIndex("chapterid")));
                    bookletchapterlist.setChaptername(C.getString(C
                            .getColumnIndex("chaptername")));
                    bookletchapterlist.chaptDesc=
                            (C.getString(C.getColumnIndex("chaptDesc")));
                    bookletchapterlist.createDate=
                            (C.getString(C.getColumnIndex("createDate")));
                    bookletchapterlist.activeTill=
                            (C.getString(C.getColumnIndex("activeTill")));
                    bookletchapterlist.examGroupName=
                            (C.getString(C.getColumnIndex("examGroupName")));
                    bookletchapterlist.chapterNotesLink=
                            (C.getString(C.getColumnIndex("chapterNotesLink")));
                    bookletchapterlist.chapterimage=
                            (C.getString(C.getColumnIndex("chapterimage")));
                    bookletchapterlist.totalRead=
                            (C.getInt(C.getColumnIndex("totalRead")));
                    bookletchapterlist.totalUnread=
                            (C.getInt(C.getColumnIndex("totalUnread")));
                    bookletchapterlist.totalVideo=
                            (C.getInt(C.getColumnIndex("totalVideo")));

                    bookletchapterlist.totalHtml=
                            (C.getInt(C.getColumnIndex("totalHtml")));
                    bookletchapterlist.totalFile =
                            (C.getInt(C.getColumnIndex("totalFile")));
                    bookletchapterlist.fileSizes =
                            (C.getInt(C.getColumnIndex("fileSizes")));
                    bookletchapterlist.totalAssign =
                            (C.getInt(C.getColumnIndex("totalAssign")));

                    bookletchapterlist.isActive =
                            (C.getString(C.getColumnIndex("isActive")));

                    // isActive may also carry the content version, joined by "####"
                    if(bookletchapterlist.isActive.contains("####"))
                    {
                        // For "1####7", isActive becomes "1" and contentversion "7". Any parts
                        // after the second are ignored here.
                        String[] parts = bookletchapterlist.isActive.split("####");
                        bookletchapterlist.isActive = parts[0];
                        bookletchapterlist.contentversion = parts[1];
                    }

                    data.add(bookletchapterlist);
                } while (C.moveToNext());
            }
        }
        return data;
    }

    public void deleteChapterContentList(String chapterid) {
        String whereClause = "chapterid = ?";
        String[] whereArgs = {chapterid};
        db.delete(BOOKLET_CHAPTERCONTENT_TABLE, whereClause, whereArgs);
    }

    public void deleteAllChapterContentList() {
        db.delete(BOOKLET_CHAPTERCONTENT_TABLE, null, null);
    }

    public void deleteBookChapterList(String bookletId) {
        String whereClause = "bookletid = ?";
        String[] whereArgs = {bookletId};
        db.delete(BOOKLET_CHAPTERLIST_TABLE, whereClause, whereArgs);
    }

    public void deleteAllBookChapterList() {
        db.delete(BOOKLET_CHAPTERLIST_TABLE, null, null);
    }

    public void deleteBookletList() {
        db.delete(BOOKLET_LIST_TABLE, null, null);
    }

    /**
     * chapterid is an int, so joining it into the WHERE text gives a plain numeric comparison such
     * as "chapterid = 12", and no bound arguments are needed.
     */
    public ArrayList<ChapterContent_Bean> getChapterContentListdata(int chapterid) {
        ChapterContent_Bean bookletchptContentlist = null;
        Cursor C = db.query(BOOKLET_CHAPTERCONTENT_TABLE, null,
                "chapterid = " + chapterid, null, null, null, null,
                null);
        System.out.println("zalvitec program record length : "
                + C.getCount());
        ArrayList<ChapterContent_Bean> data = new ArrayList<ChapterContent_Bean>();
        if (C.getCount() > 0) {
            int count = C.getCount();
            if (C.moveToNext()) {
                do {
                    bookletchptContentlist = new ChapterContent_Bean();
                    bookletchptContentlist.contentid=
                            (C.getInt(C.getColumnIndex("contentid")));
                    bookletchptContentlist.chapterid=
                            (C.getInt(C.getColumnIndex("chapterid")));
                    bookletchptContentlist.contenttitle=
                            (C.getString(C.getColumnIndex("contenttitle")));
                    bookletchptContentlist.content=
                            (C.getString(C.getColumnIndex("content")));

                    // Any exception while reading contentdescription is swallowed, leaving that
                    // field at its default instead of dropping the whole list.
                    try {
                        bookletchptContentlist.contentdescription =
                                (C.getString(C.getColumnIndex("contentdescription")));
                    }catch (Exception e){

                    }

                    bookletchptContentlist.contenttype=
                            (C.getString(C.getColumnIndex("contenttype")));
                    bookletchptContentlist.contenttypeid=
                            (C.getInt(C.getColumnIndex("contenttypeid")));
                    bookletchptContentlist.downloadlink=
                            (C.getString(C.getColumnIndex("downloadlink")));
                    bookletchptContentlist.videourl=
                            (C.getString(C.getColumnIndex("videourl")));
                    bookletchptContentlist.embededcode=
                            (C.getString(C.getColumnIndex("embededcode")));
                    bookletchptContentlist.fileNameLink=
                            (C.getString(C.getColumnIndex("fileNameLink")));
                    bookletchptContentlist.createDate=
                            (C.getString(C.getColumnIndex("createDate")));
                    bookletchptContentlist.contentimage=
                            (C.getString(C.getColumnIndex("contentimage")));

                    // contenttype may also carry the content version, joined by "####"
                    if(bookletchptContentlist.contenttype.contains("####"))
                    {
                        // For "3####5", contenttype becomes "3" and contentVersion "5"; a value
                        // without "####" is kept as it is.
                        String[] parts = bookletchptContentlist.contenttype.split("####");
                        bookletchptContentlist.contenttype = parts[0];
                        bookletchptContentlist.contentVersion = parts[1];
                    }

                    data.add(bookletchptContentlist);
                } while (C.moveToNext());
            }
        }
        return data;
    }

    /**
     * Returns one type's notifications with only ID, NAME, DESCRIPTION, FILEPATH, FILENAME and
     * CONCERNDATE copied; the other stored columns are not read into the bean.
     */
    public ArrayList<Notification_db_bean> getNotificationListdata(String notificationTypeId) {
        Notification_db_bean notificate = null;
        String whereClause = "NOTIFICATIONTYPEID = ?";
        String[] whereArgs = {notificationTypeId};
        Cursor C = db.query(NOTIFICATION_TABLE, null, whereClause,
                whereArgs, null, null, null, null);
        System.out.println("zalvitec program record length : "
                + C.getCount());
        ArrayList<Notification_db_bean> data = new ArrayList<Notification_db_bean>();
        if (C.getCount() > 0) {
            int count = C.getCount();
            if (C.moveToNext()) {
                do {
                    notificate = new Notification_db_bean();
                    notificate.setId(C.getString(C
                            .getColumnIndex("ID")));
                    notificate.setName(C.getString(C
                            .getColumnIndex("NAME")));
                    notificate.setDescription(C.getString(C
                            .getColumnIndex("DESCRIPTION")));
                    notificate.setFilePath(C.getString(C
                            .getColumnIndex("FILEPATH")));
                    notificate.setFilename(C.getString(C
                            .getColumnIndex("FILENAME")));
                    notificate.setConcerndate(C.getString(C
                            .getColumnIndex("CONCERNDATE")));

                    data.add(notificate);
                } while (C.moveToNext());
            }
        }

        return data;
    }

    /**
     * Empties examList; deleteAll calls this too.
     */
    public void deleteEaxmProgramList() {
        db.delete(EAXM_TABLE, null, null);
    }

    /**
     * Empties the package table, which lets insertTestPackageList store packages with the same ids
     * again.
     */
    public void deleteTestPackageList() {
        db.delete(TESTPACKAGE_TABLE, null, null);
    }

    /**
     * At most one row goes, because STUDENTID is the primary key. Exceptions are printed rather
     * than thrown, so the caller sees no failure.
     */
    public void deleteSingleProfile(String studentId) {
        String whereClause = "STUDENTID = ?";
        String[] whereArgs = {studentId};
        try {
            int rowaffected = db.delete(PROFILE_TABLE, whereClause, whereArgs);
            System.out.println("1989Success fully deleted "+rowaffected);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Empties the profile table; deleteAll calls this too.
     */
    public void deleteProfileList() {
        db.delete(PROFILE_TABLE, null, null);
    }

    /**
     * Returns every exam row and closes the cursor. TESTDURATIONMAX is read into setMaximumMarks
     * and TESTDURATIONMIMUM into setTestDuration, so the bean names differ from the column names.
     */
    public ArrayList<Eaxm_db_bean> getEaxmProgramListdata() {

        Cursor C = db.query(EAXM_TABLE, null, null, null, null, null, null, null);
        ArrayList<Eaxm_db_bean> data = new ArrayList<Eaxm_db_bean>();
        Eaxm_db_bean eaxm_bean ;

        if (C.getCount() > 0 && C.moveToNext()) {
            do {
                eaxm_bean = new Eaxm_db_bean();
                eaxm_bean.setStudentID(C.getString(C
                        .getColumnIndex("SUDENTID")));
                eaxm_bean.setTestID(C.getString(C
                        .getColumnIndex("TESTID")));
                eaxm_bean.setTestName(C.getString(C
                        .getColumnIndex("TESTNAME")));
                eaxm_bean.setTestDuration(C.getString(C
                        .getColumnIndex("TESTDURATIONMIMUM")));
                eaxm_bean.setMaximumMarks(C.getString(C
                        .getColumnIndex("TESTDURATIONMAX")));
                eaxm_bean.setTotalQuestion(C.getString(C
                        .getColumnIndex("TOTALQUSTON")));
                eaxm_bean.setPartnerId(C.getString(C
                        .getColumnIndex("PARTENERID")));
                eaxm_bean.setMappedUrl(C.getString(C
                        .getColumnIndex("URL")));
                eaxm_bean.selectedslotid= (C.getString(C
                        .getColumnIndex("SelectedSlotId")));
                eaxm_bean.allotedsetid =(C.getString(C
                        .getColumnIndex("AllotedSetId")));
                eaxm_bean.schedulestarttime =(C.getString(C
                        .getColumnIndex("ScheduleStartDateTime")));
                eaxm_bean.scheduleendtime=(C.getString(C
                        .getColumnIndex("ScheduleEndDateTime")));
                eaxm_bean.scheduletypeid=(C.getInt(C
                        .getColumnIndex("ScheduleTypeId")));
                eaxm_bean.createddatetime=(C.getString(C
                        .getColumnIndex("CreatedDateTime")));
                eaxm_bean.version=(C.getInt(C
                        .getColumnIndex("Version")));

                data.add(eaxm_bean);

            } while (C.moveToNext());
        }
        C.close();
        return data;
    }

    /**
     * Returns null when no row has this TESTID. Each pass of the loop builds a new bean, so when
     * the test is stored more than once, the last row in cursor order is the one returned.
     */
    public Eaxm_db_bean getTestData(String testid) {
        Eaxm_db_bean eaxm_bean = null;
        Cursor C = db.query(EAXM_TABLE, null, "TESTID = ?", new String[]{testid}, null, null, null, null);

        if ( C.getCount() > 0 && C.moveToNext()) {
            do {
                eaxm_bean = new Eaxm_db_bean();
                eaxm_bean.setStudentID(C.getString(C
                        .getColumnIndex("SUDENTID")));
                eaxm_bean.setTestID(C.getString(C
                        .getColumnIndex("TESTID")));
                eaxm_bean.setTestName(C.getString(C
                        .getColumnIndex("TESTNAME")));
                eaxm_bean.setTestDuration(C.getString(C
                        .getColumnIndex("TESTDURATIONMIMUM")));
                eaxm_bean.setMaximumMarks(C.getString(C
                        .getColumnIndex("TESTDURATIONMAX")));
                eaxm_bean.setTotalQuestion(C.getString(C
                        .getColumnIndex("TOTALQUSTON")));
                eaxm_bean.setPartnerId(C.getString(C
                        .getColumnIndex("PARTENERID")));
                eaxm_bean.setMappedUrl(C.getString(C
                        .getColumnIndex("URL")));
                eaxm_bean.selectedslotid = (C.getString(C
                        .getColumnIndex("SelectedSlotId")));
                eaxm_bean.allotedsetid = (C.getString(C
                        .getColumnIndex("AllotedSetId")));
                eaxm_bean.schedulestarttime = (C.getString(C
                        .getColumnIndex("ScheduleStartDateTime")));
                eaxm_bean.scheduleendtime = (C.getString(C
                        .getColumnIndex("ScheduleEndDateTime")));
                eaxm_bean.scheduletypeid = (C.getInt(C
                        .getColumnIndex("ScheduleTypeId")));
                eaxm_bean.createddatetime = (C.getString(C
                        .getColumnIndex("CreatedDateTime")));
                eaxm_bean.version = (C.getInt(C
                        .getColumnIndex("Version")));
            } while (C.moveToNext());
        }
        C.close();
        return eaxm_bean;

    }

    /**
     * Returns every package. The bean made before the loop is replaced on the first row, so it is
     * only the value left over when the table is empty.
     */
    public ArrayList<Testpackage_bean> getPackageListData() {
        Cursor C = db.query(TESTPACKAGE_TABLE, null, null, null, null, null, null, null);
        ArrayList<Testpackage_bean> data = new ArrayList<Testpackage_bean>();
        Testpackage_bean package_bean = new Testpackage_bean() ;

        if (C.getCount() > 0) {
            int count = C.getCount();
            if (C.moveToNext()) {
                do {
                    package_bean = new Testpackage_bean();
                    package_bean.testpackageid =
                            (C.getInt(C.getColumnIndex("TestPackageId")));
                    package_bean.packagename =
                            (C.getString(C.getColumnIndex("PackageName")));
                    package_bean.ExamGroupId =
                            (C.getInt(C.getColumnIndex("ExamGroupId")));
                    package_bean.ExamGroupName =
                            (C.getString(C.getColumnIndex("ExamGroupName")));
                    package_bean.description =
                            (C.getString(C.getColumnIndex("Description")));
                    // PackageCost is stored as text, and getDouble lets SQLite convert it, so
                    // "499.5" reads back as 499.5. Text that is not a number reads back as 0.0.
                    package_bean.packageCost =
                            (C.getDouble(C.getColumnIndex("PackageCost")));
                    package_bean.currencycode =
                            (C.getString(C.getColumnIndex("CurrencyCode")));
                    package_bean.TestList =
                            (C.getString(C.getColumnIndex("TestList")));
                    data.add(package_bean);
                } while (C.moveToNext());
            }
        }

        return data;
    }

    /**
     * Returns every profile row with all eleven columns copied; normally one row per student id
     * because of the primary key.
     */
    public ArrayList<Profile_bd_bean> getProfileListdata() {
        Profile_bd_bean prf_bean = null;
        Cursor C = db.query(PROFILE_TABLE, null, null, null, null, null, null, null);
        Log.v("profile record length :", " " + C.getCount());

        ArrayList<Profile_bd_bean> data = new ArrayList<Profile_bd_bean>();
        if (C.getCount() > 0) {
            int count = C.getCount();
            if (C.moveToNext()) {
                do {
                    prf_bean = new Profile_bd_bean();
                    prf_bean.setSTUDENTID(C.getString(C.getColumnIndex("STUDENTID")));
                    prf_bean.setFULLNAME(C.getString(C.getColumnIndex("FULLNAME")));
                    prf_bean.setEMIAL(C.getString(C.getColumnIndex("EMIAL")));
                    prf_bean.setPHOTO(C.getString(C.getColumnIndex("PHOTO")));
                    prf_bean.setBATCHNAME(C.getString(C.getColumnIndex("BATCHNAME")));
                    prf_bean.setUNIQUESTUDENTID(C.getString(C
                            .getColumnIndex("UNIQUESTUDENTID")));
                    prf_bean.setMOBILENO(C.getString(C.getColumnIndex("MOBILENO")));
                    prf_bean.setPARTNERID(C.getString(C.getColumnIndex("PARTNERID")));
                    prf_bean.setSTUDNETSTUS(C.getString(C.getColumnIndex("STUDNETSTUS")));
                    prf_bean.setADDRESS(C.getString(C.getColumnIndex("ADDRESS")));
                    prf_bean.setGENDER(C.getString(C.getColumnIndex("GENDER")));
                    data.add(prf_bean);

                } while (C.moveToNext());
            }
        }

        return data;
    }

    /**
     * Returns all result rows in cursor order, copying the ten text columns and turning each show
     * flag into a boolean.
     */
    public ArrayList<Result_db_bean> getResultListdata() {
        Result_db_bean res_db_bean = null;
        Cursor C = db.query(RESULT_TABLE, null, null, null, null, null, null, null);

         Log.v("results length :", " " + C.getCount());
        ArrayList<Result_db_bean> data = new ArrayList<Result_db_bean>();
        if (C.getCount() > 0) {
            int count = C.getCount();
            if (C.moveToNext()) {
                do {
                    res_db_bean = new Result_db_bean();
                    res_db_bean.setTESTID(C.getString(C
                            .getColumnIndex("TESTID")));
                    res_db_bean.setTESTNAME(C.getString(C
                            .getColumnIndex("TESTNAME")));
                    res_db_bean.setMARKS(C.getString(C
                            .getColumnIndex("MARKS")));
                    res_db_bean.setRANK(C.getString(C
                            .getColumnIndex("RANK")));
                    res_db_bean.setPERCENTILE(C.getString(C
                            .getColumnIndex("PERCENTILE")));
                    res_db_bean.setCORRECT(C.getString(C
                            .getColumnIndex("CORRECT")));
                    res_db_bean.setINCORRECT(C.getString(C
                            .getColumnIndex("INCORRECT")));
                    res_db_bean.setUNATTAMPT(C.getString(C
                            .getColumnIndex("UNATTAMPT")));
                    res_db_bean.setMAXMARK(C.getString(C
                            .getColumnIndex("MAXMARK")));
                    res_db_bean.setURL(C.getString(C
                            .getColumnIndex("URL")));

                    // Only a stored 1 becomes true. The column default 0, or any other number,
                    // becomes false.
                    res_db_bean.ShowSummary = ( C.getInt(C.getColumnIndex("ShowSummary"))==1);
                    res_db_bean.ShowTopicAnalysis = ( C.getInt(C.getColumnIndex("ShowTopicAnalysis"))==1);
                    res_db_bean.ShowQuestionAnalysis = ( C.getInt(C.getColumnIndex("ShowQuestionAnalysis"))==1);

                    data.add(res_db_bean);
                } while (C.moveToNext());
            }
        }
        return data;
    }

    /**
     * Returns null when the test has no summary row. Since TESTID is the primary key, the loop
     * runs at most once; otherwise the last row would win.
     */
    public SectionWise_bean getResultSummaryListdata(String testID) {
        SectionWise_bean resultsum = null;
        Cursor C = db.query(RESULT_SUMMARY_TABLE, null,  "TESTID = ?", new String[]{testID}, null, null, null, null);
        Log.v("results length :", " " + C.getCount());
        if (C.getCount() > 0) {
            int count = C.getCount();
            if (C.moveToNext()) {
                do {
                    resultsum = new SectionWise_bean();
                    resultsum.testID = (C.getString(C
                            .getColumnIndex("TESTID")));
                    resultsum.TotalQuestion = (C.getString(C
                            .getColumnIndex("TOTALQUES")));
                    resultsum.MaximumMarks = (C.getString(C
                            .getColumnIndex("MAXMARKS")));
                    resultsum.TotalDuration = (C.getString(C
                            .getColumnIndex("TOTALDURINMIN")));
                    resultsum.Marks = (C.getString(C
                            .getColumnIndex("MARKS")));
                    resultsum.Percentage = (C.getString(C
                            .getColumnIndex("PERCENTAGE")));
                    resultsum.Overallrank = (C.getString(C
                            .getColumnIndex("OVERALLRANK")));
                    resultsum.CutOffStatus = (C.getString(C
                            .getColumnIndex("CUTTOFF")));
                    resultsum.CorrectAns = (C.getString(C
                            .getColumnIndex("CORRECTANS")));
                    resultsum.PartialCorrect = (C.getString(C
                            .getColumnIndex("PARTIALCORECTANS")));
                    resultsum.InCorrect = (C.getString(C
                            .getColumnIndex("INCORRECTANS")));
                    resultsum.weightAttempted = (C.getString(C
                            .getColumnIndex("WEIGHTEDATTEMPT")));
                    resultsum.weightedunattempt =
                            (C.getString(C.getColumnIndex("WEIGHTEDUNATTEMPT")));
                    resultsum.Percentile = (C.getString(C
                            .getColumnIndex("PERCENTILE")));
                    resultsum.Attempted = (C.getString(C
                            .getColumnIndex("ATTEMPTED")));

                } while (C.moveToNext());
            }
        }else
        {
            return null;
        }
        return resultsum;
    }

    /**
     * Returns one bean per stored section of the test, or an empty list when there are none. Only
     * the analysis columns are filled; the summary-only fields of SectionWise_bean stay unset.
     */
    public  ArrayList<SectionWise_bean> getResultAnalysisListdata(String testID) {
        SectionWise_bean resultana = null;
        Cursor C = db.query(RESULT_ANALYSIS_TABLE, null,
                "TESTID = ?", new String[]{testID}, null, null, null, null);
        Log.v("results length :", " " + C.getCount());
        ArrayList<SectionWise_bean> resultanalysisData = new ArrayList<SectionWise_bean>();
        if (C.getCount() > 0) {
            int count = C.getCount();
            if (C.moveToNext()) {
                do {
                    resultana = new SectionWise_bean();
                    resultana.testID = (C.getString(C
                                    .getColumnIndex("TESTID")));
                    resultana.SectionId = (C.getString(C
                            .getColumnIndex("SECTIONID")));
                    resultana.Name = (C.getString(C
                            .getColumnIndex("NAME")));
                    resultana.CorrectAns = (C.getString(C
                            .getColumnIndex("CORRECT")));
                    resultana.InCorrect = (C.getString(C
                            .getColumnIndex("INCORRECT")));
                    resultana.PartialCorrect = (C.getString(C
                            .getColumnIndex("PARTIALCORRECT")));
                    resultana.Left = (C.getString(C
                            .getColumnIndex("LEFT")));
                    resultana.Total = (C.getString(C
                            .getColumnIndex("TOTAL")));
                    resultana.High = (C.getString(C
                            .getColumnIndex("HIGH")));
                    resultana.Average = (C.getString(C
                            .getColumnIndex("AVERAGE")));
                    resultana.Your = (C.getString(C
                            .getColumnIndex("YOUR")));
                    resultana.CutOffStatus = (C.getString(C
                            .getColumnIndex("CUTOFF")));
                    resultana.Rank = (C.getString(C
                            .getColumnIndex("RANK")));
                    resultana.Percentile = (C.getString(C
                            .getColumnIndex("PERCENTILE")));
                    resultana.Aptitude = (C.getString(C
                            .getColumnIndex("APTITUDE")));

                resultanalysisData.add(resultana);
                } while (C.moveToNext());
            }
        }
        return  resultanalysisData;
    }

    /**
     * Returns every question from all tabs, reversed from cursor order by the add at index 0, so
     * rows A, B, C come back as C, B, A.
     */
    public ArrayList<QuestionList_db_bean> getQuestionListData() {
        QuestionList_db_bean quetion = null;
        Cursor C = db.query(QUESTIONLIST_TABLE, null, null, null, null, null, null, null);
        Log.v("results length :", " " + C.getCount());
        ArrayList<QuestionList_db_bean> questionList = new ArrayList<QuestionList_db_bean>();


        if (C.getCount() > 0) {
            int count = C.getCount();

            if (C.moveToNext()) {
                do {
                    quetion = new QuestionList_db_bean();
                    quetion.setQuestionId(C.getString(C
                            .getColumnIndex("QuestionId")));
                    quetion.setBodyText(C.getString(C
                            .getColumnIndex("BodyText")));
                    quetion.setOption1(C.getString(C
                            .getColumnIndex("option1")));
                    quetion.setOption2(C.getString(C
                            .getColumnIndex("option2")));
                    quetion.setOption3(C.getString(C
                            .getColumnIndex("option3")));
                    quetion.setOption4(C.getString(C
                            .getColumnIndex("option4")));
                    quetion.setOptions(C.getString(C
                            .getColumnIndex("option")));
                    quetion.setCorrectans(C.getString(C
                            .getColumnIndex("correctans")));
                    quetion.setAnswerId(C.getString(C
                            .getColumnIndex("AnswerId")));
                    quetion.setVedioUrl(C.getString(C
                            .getColumnIndex("VedioUrl")));
                    quetion.setQUrl(C.getString(C
                            .getColumnIndex("QUrl")));
                    quetion.setCurrenDate(C.getString(C
                            .getColumnIndex("currentDate")));
                    quetion.setExplain(C.getString(C
                            .getColumnIndex("explain")));
                    quetion.setAnsSelected(C.getString(C
                            .getColumnIndex("selected_ans")));
                    quetion.grouptext= (C.getString(C
                            .getColumnIndex("grouptext")));
                    quetion.ismultichoice=(C.getString(C
                            .getColumnIndex("ismultichoice")));
                    quetion.questiontype=(C.getString(C
                            .getColumnIndex("questiontype")));

                    // Newest rows first
                    questionList.add(0,quetion);

                } while (C.moveToNext());
            }
        }
        Log.i("data in database",""+questionList.size());
        return questionList;
    }

    /**
     * This overload takes a single argument and filters by QuestionId. Because that column is the
     * primary key, the list holds zero or one bean.
     */
    public ArrayList<QuestionList_db_bean> getQuestionDetailData(String QuestionId) {
        QuestionList_db_bean quetion = null;
        Cursor C = db.query(QUESTIONLIST_TABLE, null,
                "QuestionId = ?", new String[]{QuestionId}, null, null, null, null);
        Log.v("results length :", " " + C.getCount());
        ArrayList<QuestionList_db_bean> questionList = new ArrayList<QuestionList_db_bean>();

        if (C.getCount() > 0) {
            int count = C.getCount();
            if (C.moveToNext()) {
                do {
                    quetion = new QuestionList_db_bean();
                    quetion.setQuestionId(C.getString(C
                            .getColumnIndex("QuestionId")));
                    quetion.setBodyText(C.getString(C
                            .getColumnIndex("BodyText")));
                    quetion.setOption1(C.getString(C
                            .getColumnIndex("option1")));
                    quetion.setOption2(C.getString(C
                            .getColumnIndex("option2")));
                    quetion.setOption3(C.getString(C
                            .getColumnIndex("option3")));
                    quetion.setOption4(C.getString(C
                            .getColumnIndex("option4")));
                    quetion.setOptions(C.getString(C
                            .getColumnIndex("option")));
                    quetion.setCorrectans(C.getString(C
                            .getColumnIndex("correctans")));
                    quetion.setAnswerId(C.getString(C
                            .getColumnIndex("AnswerId")));
                    quetion.setVedioUrl(C.getString(C
                            .getColumnIndex("VedioUrl")));
                    quetion.setQUrl(C.getString(C
                            .getColumnIndex("QUrl")));
                    quetion.setCurrenDate(C.getString(C
                            .getColumnIndex("currentDate")));
                    quetion.setExplain(C.getString(C
                            .getColumnIndex("explain")));
                    quetion.setAnsSelected(C.getString(C
                            .getColumnIndex("selected_ans")));
                    quetion.grouptext= (C.getString(C
                            .getColumnIndex("grouptext")));
                    quetion.ismultichoice=(C.getString(C
                            .getColumnIndex("ismultichoice")));
                    quetion.questiontype=(C.getString(C
                            .getColumnIndex("questiontype")));

                    questionList.add(quetion);

                } while (C.moveToNext());
            }
        }
        Log.i("data in database",""+questionList.size());
        return questionList;
    }

    /**
     * Returns the bookmarks of one test and section in cursor order. isMarked and isHindiSupported
     * become true only when the stored text equals "true" in any letter case.
     */
    public ArrayList<QuestionAnswerBean> getBookmarkDetailData(String TestID, String SectionId) {
        QuestionAnswerBean bookmarkquetion = null;
        Cursor C = db.query(BOOKLMARKED_QUESTION_TABLE, null,
                "testid = ? AND sectionid = ?", new String[]{TestID,SectionId}, null, null, null, null);
        Log.v("results length :", " " + C.getCount());
        ArrayList<QuestionAnswerBean> questionList = new ArrayList<QuestionAnswerBean>();

        if (C.getCount() > 0 && C.moveToNext()) {
            do {
                bookmarkquetion = new QuestionAnswerBean();
                bookmarkquetion.setQuestionid(C.getString(C.getColumnIndex("questionid")));
                bookmarkquetion.testId =
                        (C.getString(C.getColumnIndex("testid")));
                bookmarkquetion.sectionId=
                        (C.getString(C.getColumnIndex("sectionid")));
                bookmarkquetion.bodytext=
                        (C.getString(C.getColumnIndex("bodytext")));
                bookmarkquetion.Hindibodytext=
                        (C.getString(C.getColumnIndex("Hindibodytext")));
                bookmarkquetion.HindiGrouptxt=
                        (C.getString(C.getColumnIndex("HindiGrouptxt")));
                bookmarkquetion.GroupText=
                        (C.getString(C.getColumnIndex("GroupText")));
                bookmarkquetion.IsMultiChoice=
                        (C.getString(C.getColumnIndex("IsMultiChoice")));
                bookmarkquetion.questiontypeid=
                        (C.getInt(C.getColumnIndex("questiontypeid")));
                bookmarkquetion.Options=
                        (C.getString(C.getColumnIndex("Options")));
                bookmarkquetion.status=
                        (C.getInt(C.getColumnIndex("status")));
                bookmarkquetion.question_stat=
                        (C.getInt(C.getColumnIndex("question_stat")));

                // "TRUE" or "True" also give true; "false", "1" or an empty string give false.
                if(C.getString(C.getColumnIndex("isMarked")).equalsIgnoreCase("true")){
                    bookmarkquetion.isMarked = true;
                }else {
                    bookmarkquetion.isMarked = false;
                }

                bookmarkquetion.selAnswers=
                        (C.getString(C.getColumnIndex("selAnswers")));
                bookmarkquetion.Anstext=
                        (C.getString(C.getColumnIndex("Anstext")));
                bookmarkquetion.explanation=
                        (C.getString(C.getColumnIndex("explanation")));
                bookmarkquetion.explain_hindi=
                        (C.getString(C.getColumnIndex("explain_hindi")));
                bookmarkquetion.questNumber=
                        (C.getInt(C.getColumnIndex("questNumber")));

                if(C.getString(C.getColumnIndex("isHindiSupported")).equalsIgnoreCase("true")){
                    bookmarkquetion.isHindiSupported = true;
                }else {
                    bookmarkquetion.isHindiSupported = false;
                }

                bookmarkquetion.sectionName=
                        (C.getString(C.getColumnIndex("sectionName")));
                bookmarkquetion.testName=
                        (C.getString(C.getColumnIndex("testName")));

                questionList.add(bookmarkquetion);
            } while (C.moveToNext());
        }

        Log.i("data in database",""+questionList.size());
        return questionList;
    }

    /**
     * Same mapping as the test-and-section overload, but with no filter, so it returns every
     * bookmark of every test.
     */
    public ArrayList<QuestionAnswerBean> getBookmarkDetailData() {
        QuestionAnswerBean bookmarkquetion = null;
        Cursor C = db.query(BOOKLMARKED_QUESTION_TABLE, null,
                null, null, null, null, null, null);
        Log.v("results length :", " " + C.getCount());
        ArrayList<QuestionAnswerBean> questionList = new ArrayList<QuestionAnswerBean>();

        if (C.getCount() > 0 && C.moveToNext()) {
            do {
                bookmarkquetion = new QuestionAnswerBean();
                bookmarkquetion.setQuestionid(C.getString(C.getColumnIndex("questionid")));
                bookmarkquetion.testId =
                        (C.getString(C.getColumnIndex("testid")));
                bookmarkquetion.sectionId=
                        (C.getString(C.getColumnIndex("sectionid")));
                bookmarkquetion.bodytext=
                        (C.getString(C.getColumnIndex("bodytext")));
                bookmarkquetion.Hindibodytext=
                        (C.getString(C.getColumnIndex("Hindibodytext")));
                bookmarkquetion.HindiGrouptxt=
                        (C.getString(C.getColumnIndex("HindiGrouptxt")));
                bookmarkquetion.GroupText=
                        (C.getString(C.getColumnIndex("GroupText")));
                bookmarkquetion.IsMultiChoice=
                        (C.getString(C.getColumnIndex("IsMultiChoice")));
                bookmarkquetion.questiontypeid=
                        (C.getInt(C.getColumnIndex("questiontypeid")));
                bookmarkquetion.Options=
                        (C.getString(C.getColumnIndex("Options")));
                bookmarkquetion.status=
                        (C.getInt(C.getColumnIndex("status")));
                bookmarkquetion.question_stat=
                        (C.getInt(C.getColumnIndex("question_stat")));

                if(C.getString(C.getColumnIndex("isMarked")).equalsIgnoreCase("true")){
                    bookmarkquetion.isMarked = true;
                } else {
                    bookmarkquetion.isMarked = false;
                }

                bookmarkquetion.selAnswers=
                        (C.getString(C.getColumnIndex("selAnswers")));
                bookmarkquetion.Anstext=
                        (C.getString(C.getColumnIndex("Anstext")));
                bookmarkquetion.explanation=
                        (C.getString(C.getColumnIndex("explanation")));
                bookmarkquetion.explain_hindi=
                        (C.getString(C.getColumnIndex("explain_hindi")));
                bookmarkquetion.questNumber=
                        (C.getInt(C.getColumnIndex("questNumber")));

                if(C.getString(C.getColumnIndex("isHindiSupported")).equalsIgnoreCase("true")){
                    bookmarkquetion.isHindiSupported = true;
                }else {
                    bookmarkquetion.isHindiSupported = false;
                }

                bookmarkquetion.sectionName=
                        (C.getString(C.getColumnIndex("sectionName")));
                bookmarkquetion.testName=
                        (C.getString(C.getColumnIndex("testName")));

                questionList.add(bookmarkquetion);
            } while (C.moveToNext());
        }

        Log.i("data in database",""+questionList.size());
        return questionList;
    }

    /**
     * All three parts of the composite key are matched, so at most one bookmark is removed; the
     * printed count is 0 or 1.
     */
    public void deleteBookmarkDataList(String questoinId,String testID,String sectionID){
        String whereClause = "questionid = ? AND testid = ? AND sectionid = ?";
        String[] whereArgs = new String[]{questoinId,testID,sectionID};
        int rowaffected = db.delete(BOOKLMARKED_QUESTION_TABLE, whereClause, whereArgs);
        System.out.println("1989Success fully deleted "+rowaffected);
    }

    /**
     * Overwrites selected_ans for one question, found by its primary key. If no row matches, the
     * update changes nothing and inserts nothing, and the logged count is 0.
     */
    public void setQuestionAnswerSelected(String selectAns, String questionId) {
        ContentValues contantValues = new ContentValues();
        contantValues.put("selected_ans", selectAns);
        String whereClause = "QuestionId = ?";
        String[] whereArgs = {questionId};

        int values = db.update(QUESTIONLIST_TABLE , contantValues,
                whereClause, whereArgs);

        Log.v("results length :", " " +values);

    }

    /**
     * contentid and chapterid are INTEGER columns and the arguments are text. SQLite applies
     * numeric affinity to the bound values, so "5" matches a stored 5. Only the content column is
     * changed.
     */
    public void updateChapterContentDesc(String desc, String contentId, String chapterId) {
        ContentValues contantValues = new ContentValues();
        contantValues.put("content", desc);
        String whereClause = "contentid = ? AND chapterid = ?";
        String[] whereArgs = {contentId,chapterId};

        int values = db.update(BOOKLET_CHAPTERCONTENT_TABLE , contantValues,
                whereClause, whereArgs);

        Log.v("results length :", " " +values);
    }

    /**
     * Returns "" when no row matches, otherwise the stored content text. contentid is the primary
     * key, so at most one row is read.
     */
    public  String getContentDataOfContent(String contentId, String chapterId) {
        String contentDesc = "";
        Cursor C = db.query(BOOKLET_CHAPTERCONTENT_TABLE, null,
                "contentid = ? AND chapterid = ?", new String[]{contentId,chapterId},
                null, null, null, null);

        if (C.getCount() > 0) {
            if (C.moveToNext()) {
                do {
                    contentDesc = (C.getString(C.getColumnIndex("content")));

                } while (C.moveToNext());
            }
        }

        return contentDesc;
    }

    /**
     * Returns null when the question is not stored, otherwise its selected_ans value. The lookup
     * uses only questionId; because it is the primary key, at most one row is read.
     */
    public String getQuestionAnswerSelected(String grouptext,String questionId) {
        Cursor C = db.query(QUESTIONLIST_TABLE, null,
                "QuestionId = ?", new String[]{questionId},
                null, null, null, null);
        Log.v("Master length :", " " + C.getCount());
        ArrayList<String> questionList = new ArrayList<String>();
        String answerId = null;
        if (C.getCount() > 0) {
            int count = C.getCount();
            if (C.moveToNext()) {
                do {
                    answerId = (C.getString(C.getColumnIndex("selected_ans")));
                } while (C.moveToNext());
            }
        }
        return answerId;
    }

}
