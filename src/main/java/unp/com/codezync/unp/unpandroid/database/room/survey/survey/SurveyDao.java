/*
 * Declares the Room operations on the survey table: insert a Survey, delete every row or one by
 * id, list every row, and count the rows.
 */
package unp.com.codezync.unp.unpandroid.database.room.survey.survey;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SurveyDao {

    @Insert
    void insertSurvey(Survey survey);

    @Query("DELETE FROM Survey")
    void deleteAll();

    @Query("Select * from Survey")
    List<Survey> getSurveyList();

    @Query("DELETE FROM Survey WHERE id = :id")
    public void deleteById(int id);

    @Query("SELECT COUNT(*) FROM Survey")
    int getCount();
}
