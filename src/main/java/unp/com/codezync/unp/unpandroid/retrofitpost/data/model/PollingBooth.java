/*
 * Pairs an electorate with a polling booth name, serving as the element type of Hall's booth list
 * and mapped to the keys Electorate and PollingBooth.
 */
package unp.com.codezync.unp.unpandroid.retrofitpost.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PollingBooth {

    @SerializedName(value = "Electorate")
    @Expose
    private String electorate;

    @SerializedName(value = "PollingBooth")
    @Expose
    private String pollingBooth;

    /**
     * Gson calls this empty constructor for each list element it reads, leaving both fields null
     * until their keys are found; the two-argument one sets both fields directly.
     */
    public PollingBooth() {
    }

    public PollingBooth(String electorate, String pollingBooth) {
        this.electorate = electorate;
        this.pollingBooth = pollingBooth;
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
}
