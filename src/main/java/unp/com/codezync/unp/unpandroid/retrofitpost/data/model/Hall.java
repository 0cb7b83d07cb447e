/*
 * Maps one hall entry of a JSON payload, including its nested list of polling booths, onto a Java
 * object through Gson's @SerializedName keys. There is only the implicit constructor, so instances
 * are filled by Gson or through the setters.
 */
package unp.com.codezync.unp.unpandroid.retrofitpost.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Hall {

    @SerializedName(value = "HallNo")
    @Expose
    private String hallNo;

    @SerializedName(value = "RegisteredVotes")
    @Expose
    private Integer registeredVotes;

    @SerializedName(value = "IsPostalVote")
    @Expose
    private Boolean isPostalVote;

    @SerializedName(value = "District")
    @Expose
    private  String district;

    @SerializedName(value = "PollingBooths")
    @Expose
    private List<PollingBooth> pollingBooths;

    public String getHallNo() {
        return hallNo;
    }

    public void setHallNo(String hallNo) {
        this.hallNo = hallNo;
    }

    public Integer getRegisteredVotes() {
        return registeredVotes;
    }

    public void setRegisteredVotes(Integer registeredVotes) {
        this.registeredVotes = registeredVotes;
    }

    public Boolean getPostalVote() {
        return isPostalVote;
    }

    public void setPostalVote(Boolean postalVote) {
        isPostalVote = postalVote;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public List<PollingBooth> getPollingBooths() {
        return pollingBooths;
    }

    public void setPollingBooths(List<PollingBooth> pollingBooths) {
        this.pollingBooths = pollingBooths;
    }
}
