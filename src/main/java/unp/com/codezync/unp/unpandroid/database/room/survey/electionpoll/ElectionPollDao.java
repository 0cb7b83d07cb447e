package unp.com.codezync.unp.unpandroid.database.room.survey.electionpoll;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * DAO contract for election_poll; Room generates the implementation.
 */
@Dao
public interface ElectionPollDao {

    @Insert
    void insertElectionPoll(ElectionPoll electionPoll);

    /**
     * Despite the name, this matches the row's own id column; an unknown id deletes nothing.
     */
    @Query("DELETE FROM election_poll WHERE id = :userId")
    void deleteByUserId(int userId);

    /**
     * Deletes every row in the table, whatever the method name implies.
     */
    @Query("DELETE FROM election_poll")
    void deleteByUser();

    @Query("Select * from election_poll")
    List<ElectionPoll> getElectionPollList();

    /**
     * COUNT(*) always returns one row, so this is 0 on an empty table.
     */
    @Query("SELECT COUNT(*) FROM election_poll")
    int getCount();
}
