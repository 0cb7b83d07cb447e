/*
 * Collects one hall's counts, meaning three separately keyed tallies plus others and rejected,
 * together with the district, hall number and a correction flag, mapped by Gson to the listed JSON
 * keys. Its only constructor takes all eight values, so each Vote is built in one call, and the
 * setters let single fields change afterwards.
 */
package unp.com.codezync.unp.unpandroid.retrofitpost.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Vote {
    @SerializedName(value = "DistrictId")
    @Expose
    private Integer districtId;

    @SerializedName(value = "HallNo")
    @Expose
    private String hallNo;

    @SerializedName(value = "VoteSp")
    @Expose
    private Integer voteSp;

    @SerializedName(value = "VoteGr")
    @Expose
    private Integer voteGr;

    @SerializedName(value = "VoteAk")
    @Expose
    private Integer voteAk;

    @SerializedName(value = "VoteOthers")
    @Expose
    private Integer voteOthers;

    @SerializedName(value = "VoteRejected")
    @Expose
    private Integer voteRejected;

    @SerializedName(value = "IsCorrection")
    @Expose
    private Boolean isCorrection;

    /**
     * Stores the arguments as given without checking them. With default Gson settings a null field
     * is dropped from the output, so new Vote(1, "12", 100, 80, 20, 5, 3, null) produces JSON with
     * seven keys and no "IsCorrection".
     */
    public Vote(Integer districtId, String hallNo, Integer voteSp, Integer voteGr, Integer voteAk, Integer voteOthers, Integer voteRejected, Boolean isCorrection) {
        this.districtId = districtId;
        this.hallNo = hallNo;
        this.voteSp = voteSp;
        this.voteGr = voteGr;
        this.voteAk = voteAk;
        this.voteOthers = voteOthers;
        this.voteRejected = voteRejected;
        this.isCorrection = isCorrection;
    }

    public Integer getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Integer districtId) {
        this.districtId = districtId;
    }

    public String getHallNo() {
        return hallNo;
    }

    public void setHallNo(String hallNo) {
        this.hallNo = hallNo;
    }

    public Integer getVoteSp() {
        return voteSp;
    }

    public void setVoteSp(Integer voteSp) {
        this.voteSp = voteSp;
    }

    public Integer getVoteGr() {
        return voteGr;
    }

    public void setVoteGr(Integer voteGr) {
        this.voteGr = voteGr;
    }

    public Integer getVoteAk() {
        return voteAk;
    }

    public void setVoteAk(Integer voteAk) {
        this.voteAk = voteAk;
    }

    public Integer getVoteOthers() {
        return voteOthers;
    }

    public void setVoteOthers(Integer voteOthers) {
        this.voteOthers = voteOthers;
    }

    public Integer getVoteRejected() {
        return voteRejected;
    }

    public void setVoteRejected(Integer voteRejected) {
        this.voteRejected = voteRejected;
    }

    /**
     * Named getCorrection rather than isCorrection. Gson reads the field itself, so the accessor
     * names have no effect on the JSON key.
     */
    public Boolean getCorrection() {
        return isCorrection;
    }

    public void setCorrection(Boolean correction) {
        isCorrection = correction;
    }
}
