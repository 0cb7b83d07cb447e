package unp.com.codezync.unp.unpandroid.database.room.survey.house;

import android.support.annotation.NonNull;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A house of the surveyor's region (MyRegion) with the vote count the server gave for it.
 */
@Entity(tableName = "house")
public class HouseTable {
    /**
     * This is a local row key generated by Room. HouseNo is not unique, so the same house stored
     * twice gives two rows.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private int id;
    @ColumnInfo(name = "HouseNo")
    private String houseNo;
    /**
     * Boxed, as the column allows null.
     */
    @ColumnInfo(name = "VoteCount")
    private Integer voteCount;

    /**
     * id stays 0 until Room assigns one on insert. A null voteCount is stored as NULL.
     */
    public HouseTable(String houseNo, Integer voteCount) {
        this.houseNo = houseNo;
        this.voteCount = voteCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public Integer getVoteCount() {
        return voteCount;
    }
}
