/*
 * Pairs a house number with its vote count as one entry of the Houses list in MyRegion, mapped to
 * the keys HouseNo and VoteCount.
 */
package unp.com.codezync.unp.unpandroid.retrofitpost.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class House {

    @SerializedName(value = "HouseNo")
    @Expose
    private String houseNo;

    @SerializedName(value = "VoteCount")
    @Expose
    private Integer voteCount;

    /**
     * Gson calls this empty constructor when it builds a House from JSON, so both fields stay null
     * until the keys are read.
     */
    public House() {
    }

    public House(String houseNoString, Integer votes) {
        houseNo = houseNoString;
        voteCount = votes;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public Integer getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(Integer voteCount) {
        this.voteCount = voteCount;
    }
}
