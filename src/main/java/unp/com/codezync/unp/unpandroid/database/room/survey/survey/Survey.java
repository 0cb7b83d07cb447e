/*
 * Maps one row of the survey table to a Java object for Room. Each field carries an explicit
 * column name, and Room reads and writes the private fields through the getters and setters. A
 * survey can be built with either of two constructors that cover different sets of columns. Any
 * field a constructor skips keeps its Java default of 0, false or null until a setter fills it.
 * The id comes from the database on insert. The boxed Integer and Double fields, like the Strings,
 * can hold NULL, while the int and boolean columns cannot.
 */
package unp.com.codezync.unp.unpandroid.database.room.survey.survey;

import android.support.annotation.NonNull;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "survey")
public class Survey {

    /**
     * With autoGenerate, an id of 0 at insert time counts as unset and the database supplies the
     * next key; after a read, id holds that stored key.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private int id;

    /**
     * Only the second constructor or setGender sets this, so a row built with the first
     * constructor stores 0.
     */
    @ColumnInfo(name = "Gender")
    private int gender;

    @ColumnInfo(name = "PollingBoothNo")
    private String pollingBoothNo;

    public void setPollingBoothNo(String pollingBoothNo) {
        this.pollingBoothNo = pollingBoothNo;
    }

    /**
     * Builds a survey with an ElectorateId but without gender, ageGroup, picture, isSinked, hash
     * or whyRejectUnp, which stay 0 or null and are saved that way if the object is inserted
     * unchanged. For example, trailing arguments 5, 2, 9 store NoOfVote 5, EnumuratorOpenion 2 and
     * ElectorateId 9, with Gender 0.
     */
    public Survey(int id, String pollingBoothNo, String createdDate, boolean isFirstTimeVoter, int hasVotedBeforeForUnp, int willVoteForUnp, String voterNumber, int doNotWantUnp, int decesionReason, Double longitude, Double latitude, String locationText, int whyLikeUnp, boolean subscribe, String subscriberInfo, int noOfVote, int enumuratorOpenion, int electorateId) {
        this.id = id;
        this.pollingBoothNo = pollingBoothNo;
        this.createdDate = createdDate;
        this.isFirstTimeVoter = isFirstTimeVoter;
        this.hasVotedBeforeForUnp = hasVotedBeforeForUnp;
        this.willVoteForUnp = willVoteForUnp;
        this.voterNumber = voterNumber;
        this.doNotWantUnp = doNotWantUnp;
        this.decesionReason = decesionReason;
        this.longitude = longitude;
        this.latitude = latitude;
        this.locationText = locationText;
        this.whyLikeUnp = whyLikeUnp;
        this.subscribe = subscribe;
        this.subscriberInfo = subscriberInfo;
        this.noOfVote = noOfVote;
        this.enumuratorOpenion = enumuratorOpenion;
        ElectorateId = electorateId;
    }

    /**
     * Only the first constructor or setElectorateId sets this; the second constructor leaves it 0.
     */
    @ColumnInfo(name = "ElectorateId")
    private int ElectorateId;

    public int getElectorateId() {
        return ElectorateId;
    }

    public void setElectorateId(int electorateId) {
        ElectorateId = electorateId;
    }

    public Integer getNoOfVote() {
        return noOfVote;
    }

    public void setNoOfVote(Integer noOfVote) {
        this.noOfVote = noOfVote;
    }

    public Integer getEnumuratorOpenion() {
        return enumuratorOpenion;
    }

    public void setEnumuratorOpenion(Integer enumuratorOpenion) {
        this.enumuratorOpenion = enumuratorOpenion;
    }

    /**
     * Both constructors box an int into this field, so it is never null right after construction;
     * setNoOfVote can still store null, which maps to a NULL column.
     */
    @ColumnInfo(name = "NoOfVote")
    private Integer noOfVote;

    /**
     * Has the same nullability as NoOfVote: an Integer column that only a setter can leave null.
     */
    @ColumnInfo(name = "EnumuratorOpenion")
    private Integer enumuratorOpenion;




    public int getWhyRejectUnp() {
        return whyRejectUnp;
    }

    public void setWhyRejectUnp(int whyRejectUnp) {
        this.whyRejectUnp = whyRejectUnp;
    }

    /**
     * Only the second constructor or setWhyRejectUnp sets this; the first constructor leaves it 0.
     */
    @ColumnInfo(name = "whyRejectUnp")
    private int whyRejectUnp;


    public int getWhyLikeUnp() {
        return whyLikeUnp;
    }

    public void setWhyLikeUnp(int whyLikeUnp) {
        this.whyLikeUnp = whyLikeUnp;
    }

    @ColumnInfo(name = "WhyLikeUnp")
    private int whyLikeUnp;

    /**
     * Room stores this boolean, like IsFirstTimeVoter, as an integer 0 or 1.
     */
    @ColumnInfo(name = "Subscribe")
    private boolean subscribe;



    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    @ColumnInfo(name = "SubscriberInfo")
    private String subscriberInfo;

    public String getSubscriberInfo() {
        return subscriberInfo;
    }

    public void setSubscriberInfo(String subscriberInfo) {
        this.subscriberInfo = subscriberInfo;
    }


    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    @ColumnInfo(name = "CreatedDate")
    private String createdDate;

    @ColumnInfo(name = "VoterNumber")
    private String voterNumber;

    public String getVoterNumber() {
        return voterNumber;
    }

    public String getPollingBoothNo() {
        return  pollingBoothNo;
    }

    public void setVoterNumber(String voterNumber) {
        this.voterNumber = voterNumber;
    }

    /**
     * Builds a survey with gender, ageGroup, picture, isSinked, hash and whyRejectUnp but no
     * ElectorateId, which stays 0 until setElectorateId is called. It assigns the same shared
     * fields as the other constructor, so the two differ only in those columns.
     */
    public Survey(int id, String pollingBoothNo, String createdDate, int gender, int ageGroup, boolean isFirstTimeVoter, int hasVotedBeforeForUnp, int willVoteForUnp, String voterNumber, int doNotWantUnp, int decesionReason, Double longitude, Double latitude, String locationText, String picture, int isSinked, String hash, int whyRejectUnp, int whyLikeUnp, boolean subscribe, String subscriberInfo, int noOfVote, int enumuratorOpenion) {
        this.id = id;
        this.createdDate = createdDate;
        this.pollingBoothNo = pollingBoothNo;
        this.gender = gender;
        this.ageGroup = ageGroup;
        this.isFirstTimeVoter = isFirstTimeVoter;
        this.hasVotedBeforeForUnp = hasVotedBeforeForUnp;
        this.willVoteForUnp = willVoteForUnp;
        this.doNotWantUnp = doNotWantUnp;
        this.decesionReason = decesionReason;
        this.longitude = longitude;
        this.latitude = latitude;
        this.voterNumber = voterNumber;
        this.locationText = locationText;
        this.picture = picture;
        this.isSinked = isSinked;
        this.hash = hash;
        this.whyRejectUnp = whyRejectUnp;
        this.whyLikeUnp = whyLikeUnp;
        this.subscribe = subscribe;
        this.subscriberInfo = subscriberInfo;
        this.noOfVote = noOfVote;
        this.enumuratorOpenion = enumuratorOpenion;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(int ageGroup) {
        this.ageGroup = ageGroup;
    }

    public boolean isFirstTimeVoter() {
        return isFirstTimeVoter;
    }

    public void setFirstTimeVoter(boolean firstTimeVoter) {
        isFirstTimeVoter = firstTimeVoter;
    }

    public int getHasVotedBeforeForUnp() {
        return hasVotedBeforeForUnp;
    }

    public void setHasVotedBeforeForUnp(int hasVotedBeforeForUnp) {
        this.hasVotedBeforeForUnp = hasVotedBeforeForUnp;
    }

    public int getWillVoteForUnp() {
        return willVoteForUnp;
    }

    public void setWillVoteForUnp(int willVoteForUnp) {
        this.willVoteForUnp = willVoteForUnp;
    }

    public int getDoNotWantUnp() {
        return doNotWantUnp;
    }

    public void setDoNotWantUnp(int doNotWantUnp) {
        this.doNotWantUnp = doNotWantUnp;
    }

    public int getDecesionReason() {
        return decesionReason;
    }

    public void setDecesionReason(int decesionReason) {
        this.decesionReason = decesionReason;
    }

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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getIsSinked() {
        return isSinked;
    }

    public void setIsSinked(int isSinked) {
        this.isSinked = isSinked;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    @ColumnInfo(name = "AgeGroup")
    private int ageGroup;

    @ColumnInfo(name = "IsFirstTimeVoter")
    private boolean isFirstTimeVoter;

    @ColumnInfo(name = "HasVotedBeforeForUnp")
    private int hasVotedBeforeForUnp;

    @ColumnInfo(name = "WillVoteForUnp")
    private int willVoteForUnp;

    @ColumnInfo(name = "DoNotWantUnp")
    private int doNotWantUnp;

    @ColumnInfo(name = "DecesionReason")
    private int decesionReason;

    /**
     * Boxed so a missing coordinate is stored as NULL instead of 0.0, which would be a real
     * position; Latitude works the same way.
     */
    @ColumnInfo(name = "Longitude")
    private Double longitude;

    @ColumnInfo(name = "Latitude")
    private Double latitude;

    @ColumnInfo(name = "LocationText")
    private String locationText;

    @ColumnInfo(name = "Picture")
    private String picture;



    /**
     * The field is isSinked but the column is isSink, so SQL written against this table must use
     * isSink.
     */
    @ColumnInfo(name = "isSink")
    private int isSinked;

    @ColumnInfo(name = "Hash")
    private String hash;
}
