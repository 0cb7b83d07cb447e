/*
 * Holds one row of the election_poll table, with Room mapping each field to the column named in
 * its @ColumnInfo and generating id as the primary key. ElectionPollDao_Impl builds objects by
 * passing every column to the constructor, in the same order as its INSERT column list, and writes
 * rows by reading the getters back. The int fields map to columns that Room keeps NOT NULL.
 */
package unp.com.codezync.unp.unpandroid.database.room.survey.electionpoll;

import android.support.annotation.NonNull;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "election_poll")
public class ElectionPoll {
    /**
     * Leave id at 0 on a new object: the insert turns 0 into NULL so SQLite assigns a key, while
     * any other value is stored as given and aborts the insert if that key is already used.
     */
    @NonNull
    @PrimaryKey(autoGenerate = true) private int id;

    @ColumnInfo(name = "PollingBoothNo") private String pollingBoothNo;

    @ColumnInfo(name = "District") private int district;

    @ColumnInfo(name = "Electoral") private int electoral;

    @ColumnInfo(name = "VoterNumber") private int voterNumber;

    @ColumnInfo(name = "Electorate") private String electorate;

    @ColumnInfo(name = "DistrictName") private String districtName;

    /**
     * Boxed so that an unknown count stays distinct from 0; the DAO binds NULL when this is null.
     */
    @ColumnInfo(name = "NumberOfHouses") private Integer numberOfHouses;

    @ColumnInfo(name = "NumberofVotes") private Integer numberofVotes;

    @ColumnInfo(name = "DaysRemaining") private Integer daysRemaining;

    @ColumnInfo(name = "PercentageCompleted") private Double percentageCompleted;

    /**
     * Room passes the nullable Integer and Double columns as they are, so a NULL stays null.
     */
    public ElectionPoll(int id, String pollingBoothNo, int district, int electoral,
                        int voterNumber, String electorate, String districtName,
                        Integer numberOfHouses, Integer numberofVotes, Integer daysRemaining,
                        Double percentageCompleted) {
        this.id = id;
        this.pollingBoothNo = pollingBoothNo;
        this.district = district;
        this.electoral = electoral;
        this.voterNumber = voterNumber;
        this.electorate = electorate;
        this.districtName = districtName;
        this.numberOfHouses = numberOfHouses;
        this.numberofVotes = numberofVotes;
        this.daysRemaining = daysRemaining;
        this.percentageCompleted = percentageCompleted;
    }

    /**
     * May return null; unboxing the result into an int then throws NullPointerException.
     */
    public Integer getNumberofVotes() {
        return numberofVotes;
    }

    public void setNumberofVotes(Integer numberofVotes) {
        this.numberofVotes = numberofVotes;
    }

    public Integer getDaysRemaining() {
        return daysRemaining;
    }

    public void setDaysRemaining(Integer daysRemaining) {
        this.daysRemaining = daysRemaining;
    }

    /**
     * No range is checked here; any Double, or null, is stored as given.
     */
    public Double getPercentageCompleted() {
        return percentageCompleted;
    }

    public void setPercentageCompleted(Double percentageCompleted) {
        this.percentageCompleted = percentageCompleted;
    }

    public Integer getNumberOfHouses() {
        return numberOfHouses;
    }

    public void setNumberOfHouses(Integer numberOfHouses) {
        this.numberOfHouses = numberOfHouses;
    }

    public String getElectorate() {
        return electorate;
    }

    public void setElectorate(String electorate) {
        this.electorate = electorate;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public int getId() {
        return id;
    }

    /**
     * An object inserted with id 0 keeps 0 here; only rows read back from the table carry the key
     * that deleteById can match.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getPollingBoothNo() {
        return pollingBoothNo;
    }

    public void setPollingBoothNo(String pollingBoothNo) {
        this.pollingBoothNo = pollingBoothNo;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public int getElectoral() {
        return electoral;
    }

    public void setElectoral(int electoral) {
        this.electoral = electoral;
    }

    public int getVoterNumber() {
        return voterNumber;
    }

    public void setVoterNumber(int voterNumber) {
        this.voterNumber = voterNumber;
    }
}
