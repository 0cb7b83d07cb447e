/*
 * Maps one row of the vote table: a hall number and whether the vote is postal, with an id SQLite
 * assigns on insert.
 */
package unp.com.codezync.unp.unpandroid.database.room.survey;

import android.support.annotation.NonNull;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "vote")
public class VoteDB {
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private int id;
    @ColumnInfo(name = "HallNo")
    private String hallNo;
    @ColumnInfo(name = "IsPostalVote")
    private boolean isPostalVote;

    public VoteDB(String hallNo, boolean isPostalVote) {
        this.hallNo = hallNo;
        this.isPostalVote = isPostalVote;
    }



    public String getHallNo() {

        return hallNo;
    }
    public void setHallNo(String hallNo) {

        this.hallNo = hallNo;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public boolean isPostalVote() {
        return isPostalVote;
    }
    public void setPostalVote(boolean postalVote) {
        isPostalVote = postalVote;
    }
}
