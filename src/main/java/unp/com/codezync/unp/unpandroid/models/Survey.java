/*
 * Request body for one survey record. Each field is annotated for Gson with @Expose and a
 * SerializedName key, so the JSON key comes from the annotation. Renaming a Java field leaves the
 * wire format alone, while editing an annotation changes it. Most fields are boxed and stay null
 * until set; subscribe and ElectorateId are primitives and fall back to false and 0. Getters and
 * setters read and write the fields directly with no checks.
 */
package unp.com.codezync.unp.unpandroid.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Survey {
    @Expose
    @SerializedName("HouseNo")
    private String houseNo;
    @Expose
    @SerializedName("IsFirstTimeVoter")
    private Boolean isFirstTimeVoter;
    @Expose
    @SerializedName("HasVotedBeforeForUnp")
    private Integer hasVotedBeforeForUnp;
    @Expose
    @SerializedName("WillVoteForUnp")
    private Integer willVoteForUnp;
    @Expose
    @SerializedName("DoNotWantUnp")
    private Integer doNotWantUnp;
    @Expose
    @SerializedName("DecesionReason")
    private Integer decesionReason;
    @Expose
    @SerializedName("Longitude")
    private Double longitude;
    @Expose
    @SerializedName("Latitude")
    private Double latitude;
    @Expose
    @SerializedName("LocationText")
    private String locationText;

    /**
     * Kept as a String, so any code the caller gives, including leading zeros, passes through
     * unchanged.
     */
    @Expose
    @SerializedName("PollingBoothNo")
    private String pollingBoothNo;

    /**
     * Sent under the key CreatedDate; it is held as a String, so its date format is whatever the
     * caller supplies.
     */
    @Expose
    @SerializedName("CreatedDate")
    private String date;

    @Expose
    @SerializedName("WhyLikeUnp")
    private Integer whyLikeUnp;

    /**
     * Primitive, unlike isFirstTimeVoter, so it is never null and reads false until set.
     */
    @Expose
    @SerializedName("Subscribe")
    private boolean subscribe;

    @Expose
    @SerializedName("SubscriberInfo")
    private String subscriberInfo;

    @Expose
    @SerializedName("NoOfVotes")
    private Integer noOfVotes;

    @Expose
    @SerializedName("EnumuratorOpenion")
    private Integer enumuratorOpenion;

    /**
     * Primitive int, so a Survey from the no-arg constructor holds 0 here unless setElectorateId
     * runs.
     */
    @Expose
    @SerializedName("ElectorateId")
    private int ElectorateId;

     @Expose
     @SerializedName("Version")
    private String version;



     /**
      * Reads the primitive ElectorateId field, so it never returns null.
      */
     public int getElectorateId() {
        return ElectorateId;
    }

    public void setElectorateId(int electorateId) {
        ElectorateId = electorateId;
    }



    /**
     * Assigns the 18 arguments to fields in order. Some neighbouring parameters share a type, so a
     * swapped argument still compiles: the four ints from hasVotedBeforeForUnp through
     * decesionReason, and longitude before latitude. Primitive parameters are autoboxed, so
     * afterwards no numeric or boolean field is null.
     */
    public Survey(String houseNo,
                  boolean isFirstTimeVoter,
                  int hasVotedBeforeForUnp,
                  int willVoteForUnp,
                  int doNotWantUnp,
                  int decesionReason,
                  double longitude,
                  double latitude,
                  String locationText,
                  String pollingBoothNo,
                  String date,
                  int whyLikeUnp,
                  boolean subscribe,
                  String subscriberInfo,
                  int noOfVotes,
                  int enumuratorOpenion,
                  int electorateId,
                  String version ){
        this.houseNo = houseNo;
        this.isFirstTimeVoter = isFirstTimeVoter;
        this.hasVotedBeforeForUnp = hasVotedBeforeForUnp;
        this.willVoteForUnp = willVoteForUnp;
        this.doNotWantUnp = doNotWantUnp;
        this.decesionReason = decesionReason;
        this.longitude = longitude;
        this.latitude = latitude;
        this.locationText = locationText;
        this.pollingBoothNo=pollingBoothNo;
        this.date = date;
        this.whyLikeUnp=whyLikeUnp;
        this.subscribe=subscribe;
        this.subscriberInfo=subscriberInfo;
        this.noOfVotes=noOfVotes;
        this.enumuratorOpenion = enumuratorOpenion;
        this.ElectorateId=electorateId;
        this.version=version;
     }

    public Integer getNoOfVotes() {
        return noOfVotes;
    }

    public void setNoOfVotes(Integer noOfVotes) {
        this.noOfVotes = noOfVotes;
    }

    public Integer getEnumuratorOpenion() {
        return enumuratorOpenion;
    }

    public void setEnumuratorOpenion(Integer enumuratorOpenion) {
        this.enumuratorOpenion = enumuratorOpenion;
    }

    public String getPollingBoothNo() {
        return pollingBoothNo;
    }

    public void setPollingBoothNo(String pollingBoothNo) {
        this.pollingBoothNo = pollingBoothNo;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getWhyLikeUnp() {
        return whyLikeUnp;
    }

    public void setWhyLikeUnp(Integer whyLikeUnp) {
        this.whyLikeUnp = whyLikeUnp;
    }

    public String getSubscriberInfo() {
        return subscriberInfo;
    }

    public void setSubscriberInfo(String subscriberInfo) {
        this.subscriberInfo = subscriberInfo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Leaves the boxed fields null, subscribe false and ElectorateId 0; a record built this way
     * gets its values only through setters.
     */
    public Survey() {

    }

     /**
      * Reads the same field as getIsFirstTimeVoter. Both return a Boolean that is null on a record
      * from the no-arg constructor, so unboxing it to boolean then throws NullPointerException.
      */
     public Boolean getFirstTimeVoter() {
         return isFirstTimeVoter;
     }

     /**
      * Writes the same field as setIsFirstTimeVoter.
      */
     public void setFirstTimeVoter(Boolean firstTimeVoter) {
         isFirstTimeVoter = firstTimeVoter;
     }

     public Boolean getIsFirstTimeVoter() {
         return isFirstTimeVoter;
     }

    public void setIsFirstTimeVoter(Boolean isFirstTimeVoter) {
        this.isFirstTimeVoter = isFirstTimeVoter;
    }

    public Integer getHasVotedBeforeForUnp() {
        return hasVotedBeforeForUnp;
    }

    public void setHasVotedBeforeForUnp(Integer hasVotedBeforeForUnp) {
        this.hasVotedBeforeForUnp = hasVotedBeforeForUnp;
    }

    public Integer getWillVoteForUnp() {
        return willVoteForUnp;
    }

    public void setWillVoteForUnp(Integer willVoteForUnp) {
        this.willVoteForUnp = willVoteForUnp;
    }

    public Integer getDoNotWantUnp() {
        return doNotWantUnp;
    }

    public void setDoNotWantUnp(Integer doNotWantUnp) {
        this.doNotWantUnp = doNotWantUnp;
    }

    public Integer getDecesionReason() {
        return decesionReason;
    }

    public void setDecesionReason(Integer decesionReason) {
        this.decesionReason = decesionReason;
    }

    /**
     * Returns null until a coordinate is set, because the field is a boxed Double.
     */
    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getLocationText() {
        return locationText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

}
