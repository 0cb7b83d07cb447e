/*
 * Round-trips rows through each Room DAO of SurveyDataBase. Surveys are inserted, counted, listed
 * and deleted by id. House, hall vote, electorate and user rows are read back by their lookup
 * keys. Each test clears the tables it uses before inserting, so the counts it asserts depend only
 * on its own rows.
 */
package unp.com.codezync.unp.unpandroid.database.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unp.com.codezync.unp.unpandroid.database.room.survey.SurveyDataBase;
import unp.com.codezync.unp.unpandroid.database.room.survey.VoteDB;
import unp.com.codezync.unp.unpandroid.database.room.survey.Electro.ElectorateDB;
import unp.com.codezync.unp.unpandroid.database.room.survey.house.HouseTable;
import unp.com.codezync.unp.unpandroid.database.room.survey.survey.Survey;
import unp.com.codezync.unp.unpandroid.database.room.survey.user.UserDb;

@RunWith(RobolectricTestRunner.class)
public class SurveyDataBaseTest {

    /**
     * Builds surveys that differ only in house number; the last two arguments, 4 and 7, come back
     * as the enumerator opinion and the electorate id.
     */
    private static Survey survey(String houseNo) {
        return new Survey(0, "PB-1", "2026-12-12 10:00", true, 1, 2, houseNo, 0, 3,
                79.86, 6.92, null, 1, true, "Nimal 0771234567", 2, 4, 7);
    }

    @Test
    public void pendingSurveysAreStoredCountedAndDeletedOneByOne() {
        SurveyDataBase db = SurveyDataBase.getInstance(RuntimeEnvironment.getApplication());
        db.surveyDao().deleteAll();
        db.surveyDao().insertSurvey(survey("12/A"));
        db.surveyDao().insertSurvey(survey("14"));
        assertEquals(2, db.surveyDao().getCount());

        List<Survey> pending = db.surveyDao().getSurveyList();
        // The list comes back in insert order here, so its first row is "12/A".
        Survey first = pending.get(0);
        assertEquals("12/A", first.getVoterNumber());
        assertEquals(7, first.getElectorateId());
        assertEquals(Integer.valueOf(4), first.getEnumuratorOpenion());

        // Deleting by the first row's id removes that row alone and leaves "14".
        db.surveyDao().deleteById(first.getId());
        assertEquals(1, db.surveyDao().getCount());
        assertEquals("14", db.surveyDao().getSurveyList().get(0).getVoterNumber());
    }

    @Test
    public void housesHallsElectoratesAndUserReadBackThroughTheirDaos() {
        SurveyDataBase db = SurveyDataBase.getInstance(RuntimeEnvironment.getApplication());
        db.houseDao().deleteAll();
        db.houseDao().insertHouse(new HouseTable("12/A", 3));
        // A null vote count is stored and read back as null.
        db.houseDao().insertHouse(new HouseTable("14", null));
        assertEquals(Integer.valueOf(3), db.houseDao().getByHouseNo("12/A").get(0).getVoteCount());
        assertNull(db.houseDao().getByHouseNo("14").get(0).getVoteCount());
        // An unknown house number gives an empty list, not null.
        assertTrue(db.houseDao().getByHouseNo("99").isEmpty());

        db.voteDao().deleteVote();
        db.voteDao().insertVote(new VoteDB("H-01", true));
        db.voteDao().insertVote(new VoteDB("H-02", false));
        // getByHallNo returns the boolean flag stored with the hall.
        assertTrue(db.voteDao().getByHallNo("H-01"));
        assertFalse(db.voteDao().getByHallNo("H-02"));

        db.electroDao().deleteAll();
        // Looking up by electorate name returns the id 5 and district id 1 the row was stored
        // with.
        db.electroDao().insertElectorate(new ElectorateDB(5, "Colombo North", 1));
        ElectorateDB electorate = db.electroDao().getElectoralName("Colombo North").get(0);
        assertEquals(5, electorate.getId());
        assertEquals(1, electorate.getDistrictId());

        db.userDao().deleteUser();
        db.userDao().insertUser(new UserDb("Nimal Perera", "http://127.0.0.1:8090/media/p.png", "901234567V"));
        UserDb user = db.userDao().getUserList().get(0);
        assertEquals("Nimal Perera", user.getUserName());
        assertEquals("901234567V", user.getNic());
    }
}
