/*
 * Declares the Room database for surveys, election polls, houses, electorates, users and votes,
 * with one DAO getter per entity, and hands out one shared instance through getInstance.
 */
package unp.com.codezync.unp.unpandroid.database.room.survey;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import unp.com.codezync.unp.unpandroid.database.room.survey.Electro.ElectorateDB;
import unp.com.codezync.unp.unpandroid.database.room.survey.Electro.ElectroDao;
import unp.com.codezync.unp.unpandroid.database.room.survey.electionpoll.ElectionPoll;
import unp.com.codezync.unp.unpandroid.database.room.survey.electionpoll.ElectionPollDao;
import unp.com.codezync.unp.unpandroid.database.room.survey.house.HouseDao;
import unp.com.codezync.unp.unpandroid.database.room.survey.house.HouseTable;
import unp.com.codezync.unp.unpandroid.database.room.survey.survey.Survey;
import unp.com.codezync.unp.unpandroid.database.room.survey.survey.SurveyDao;
import unp.com.codezync.unp.unpandroid.database.room.survey.user.UserDao;
import unp.com.codezync.unp.unpandroid.database.room.survey.user.UserDb;

/**
 * exportSchema = false writes no schema file. No migrations are added, so
 * fallbackToDestructiveMigration drops and recreates all six tables on any version change.
 */
@Database(entities = {Survey.class, ElectionPoll.class, HouseTable.class, ElectorateDB.class, UserDb.class, VoteDB.class},exportSchema = false,version = 22)
public abstract class SurveyDataBase extends RoomDatabase {
    // Room generates the bodies of these abstract DAO getters.
    public abstract SurveyDao surveyDao();
    public abstract ElectionPollDao electionPollDao();
    public abstract HouseDao houseDao();
    public abstract ElectroDao electroDao();
    public abstract UserDao userDao();
    public abstract VoteDao voteDao();
    private static SurveyDataBase instance;


    // synchronized makes the null check and build atomic, so concurrent first callers still share
    // one instance; the application context keeps the singleton from holding an Activity.
    public static synchronized SurveyDataBase getInstance(Context context){
        if (instance==null){
            instance= Room.databaseBuilder(context.getApplicationContext(),
                    SurveyDataBase.class,DB_Name)
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
    // Database file name; getInstance reads it inside a method body, so declaring it below is
    // fine.
    private final static String  DB_Name="survey_db";

}
