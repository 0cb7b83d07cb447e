/*
 * Models a region summary that Gson reads from JSON: a list of House entries together with counts,
 * days remaining, a completion percentage, and the user, district, electorate and polling booth
 * attached to it. Only the implicit constructor exists, so Gson creates the object and sets the
 * fields directly, and callers read the result through the getters. None of the totals are
 * computed or checked against the houses list here; each holds whatever the payload supplies.
 */
package unp.com.codezync.unp.unpandroid.retrofitpost.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyRegion {

    @SerializedName(value = "Houses")
    @Expose
    private List<House> houses = null;

    @SerializedName(value = "NumberofVotes")
    @Expose
    private Integer numberofVotes;

    @SerializedName(value = "DaysRemaining")
    @Expose
    private Integer daysRemaining;

    @SerializedName(value = "PercentageCompleted")
    @Expose
    private Double percentageCompleted;

    @SerializedName(value = "NumberOfHouses")
    @Expose
    private Integer numberOfHouses;

    @SerializedName(value = "Id")
    @Expose
    private Integer id;

    @SerializedName(value = "User")
    @Expose
    private String user;

    @SerializedName(value = "UserId")
    @Expose
    private String userId;

    @SerializedName(value = "DistrictId")
    @Expose
    private Integer districtId;

    @SerializedName(value = "District")
    @Expose
    private String district;

    @SerializedName(value = "ElectorateId")
    @Expose
    private int electorateId;

    @SerializedName(value = "Electorate")
    @Expose
    private String electorate;

    @SerializedName(value = "PollingBooth")
    @Expose
    private String pollingBooth;

    @SerializedName(value = "IntroducedUser")
    @Expose
    private String introducedUser;

    @SerializedName(value = "IntroducedUserId")
    @Expose
    private String introducedUserId;

    public List<House> getHouses() {
        return houses;
    }

    public void setHouses(List<House> houses) {
        this.houses = houses;
    }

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

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Integer districtId) {
        this.districtId = districtId;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * The getter and setter use int, so reading never unboxes a null, but passing a null Integer
     * into setElectorateId throws NullPointerException at the call.
     */
    public int getElectorateId() {
        return electorateId;
    }

    public void setElectorateId(int electorateId) {
        this.electorateId = electorateId;
    }

    public String getElectorate() {
        return electorate;
    }

    public void setElectorate(String electorate) {
        this.electorate = electorate;
    }

    public String getPollingBooth() {
        return pollingBooth;
    }

    public void setPollingBooth(String pollingBooth) {
        this.pollingBooth = pollingBooth;
    }

    public String getIntroducedUser() {
        return introducedUser;
    }

    public void setIntroducedUser(String introducedUser) {
        this.introducedUser = introducedUser;
    }

    public String getIntroducedUserId() {
        return introducedUserId;
    }

    public void setIntroducedUserId(String introducedUserId) {
        this.introducedUserId = introducedUserId;
    }

}
