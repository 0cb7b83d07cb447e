/*
 * Holds one polling-booth record as a Gson-mapped object, with each field bound to its JSON key
 * through @SerializedName and @Expose. A caller supplies the four booth values through the
 * constructor and reads or changes them through plain getters and setters. The id is the one field
 * the constructor leaves out, so it is filled separately.
 */
package unp.com.codezync.unp.unpandroid.retrofitpost.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ElectionPollRetro {

    @SerializedName("id")
    @Expose
    private  String id;

    @SerializedName(value = "PollingBoothNo")
    @Expose
    private String pollingBoothNo;

    @SerializedName(value = "District")
    @Expose
    private String district;

    @SerializedName(value = "Electoral")
    @Expose
    private String electoral;

    @SerializedName(value = "VoterNumber")
    @Expose
    private String voterNumber;

    public ElectionPollRetro(String pollingBoothNo, String district, String electoral, String voterNumber) {
        this.pollingBoothNo = pollingBoothNo;
        this.district = district;
        this.electoral = electoral;
        this.voterNumber = voterNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPollingBoothNo() {
        return pollingBoothNo;
    }

    public void setPollingBoothNo(String pollingBoothNo) {
        this.pollingBoothNo = pollingBoothNo;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getElectoral() {
        return electoral;
    }

    public void setElectoral(String electoral) {
        this.electoral = electoral;
    }

    public String getVoterNumber() {
        return voterNumber;
    }

    public void setVoterNumber(String voterNumber) {
        this.voterNumber = voterNumber;
    }


}
