/*
 * Declares the vote-table queries; SurveyDataBase_Impl supplies the VoteDao_Impl behind them.
 */
package unp.com.codezync.unp.unpandroid.database.room.survey;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface VoteDao {

    @Insert
    void insertVote(VoteDB vote);

    /**
     * Clears every row; AUTOINCREMENT still remembers the highest id used.
     */
    @Query("DELETE FROM vote")
    void deleteVote();

    @Query("Select * from vote")
    List<VoteDB> getVoteList();

    @Query("Select IsPostalVote from vote WHERE HallNo = :hallNo")
    boolean getByHallNo(String hallNo);

}
