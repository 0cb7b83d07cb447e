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
     * This matches the row's own id column; an unknown id deletes nothing.
     */
    @Query("DELETE FROM election_poll WHERE id = :id")
    void deleteById(int id);

    /**
     * Deletes every row in the table.
     */
    @Query("DELETE FROM election_poll")
    void deleteAll();

    @Query("Select * from election_poll")
    List<ElectionPoll> getElectionPollList();

    /**
     * COUNT(*) always returns one row, so this is 0 on an empty table.
     */
    @Query("SELECT COUNT(*) FROM election_poll")
    int getCount();
}
