/*
 * Carries the four values under the keys NicPassport, DistrictId, ElectorateId and PollingBooth.
 * The constructor sets all four at once, and the setters allow later changes.
 */
package unp.com.codezync.unp.unpandroid.retrofitpost.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Intro {

    @SerializedName("NicPassport")
    @Expose
     private String nicPassport;

    /**
     * DistrictId and ElectorateId are boxed Integers, so a caller may pass null. When Gson writes
     * the object with its default settings, a null field is left out of the JSON rather than
     * written as null, so the receiver then gets no such key at all.
     */
    @SerializedName(value = "DistrictId")
    @Expose
    private Integer districtId;

    @SerializedName(value = "ElectorateId")
    @Expose
    private Integer electorateId;

    @SerializedName(value = "PollingBooth")
    @Expose
    private String pollingBooth;

    public Intro(String nicPassport, Integer districtId, Integer electorateId, String pollingBooth) {
        this.nicPassport = nicPassport;
        this.districtId = districtId;
        this.electorateId = electorateId;
        this.pollingBooth = pollingBooth;
    }

    public String getNicPassport() {
        return nicPassport;
    }

    public void setNicPassport(String nicPassport) {
        this.nicPassport = nicPassport;
    }

    public Integer getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Integer districtId) {
        this.districtId = districtId;
    }

    public Integer getElectorateId() {
        return electorateId;
    }

    public void setElectorateId(Integer electorateId) {
        this.electorateId = electorateId;
    }

    public String getPollingBooth() {
        return pollingBooth;
    }

    public void setPollingBooth(String pollingBooth) {
        this.pollingBooth = pollingBooth;
    }
}
