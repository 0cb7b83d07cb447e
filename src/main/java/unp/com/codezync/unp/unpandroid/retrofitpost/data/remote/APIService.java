/*
 * Declares the Retrofit endpoints for this app's server. A Retrofit instance builds an
 * implementation of this interface, and each method returns a Call that the caller executes or
 * enqueues. Most methods take a header map that Retrofit adds to that one request, so callers pass
 * their auth headers on each call instead of the client holding them.
 */
package unp.com.codezync.unp.unpandroid.retrofitpost.data.remote;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import unp.com.codezync.unp.unpandroid.database.room.survey.survey.Survey;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.ElectionPollRetro;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.Hall;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.Intro;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.MyRegion;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.Specops;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.Vote;

public interface APIService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL, unlike the relative paths below.
     */
    @POST("/posts")
    Call<unp.com.codezync.unp.unpandroid.models.Survey> savePost(@Body unp.com.codezync.unp.unpandroid.models.Survey survey);

    @GET("electionPoll")
    Call<List<ElectionPollRetro>> getElectionPoll();

    @POST("api/pollresult/add")
    Call<String> saveInfo(@HeaderMap Map<String, String> headers, @Body Vote vote);


    /**
     * saveSurvey and savePendingSurvey hit the same endpoint and differ only in which Survey class
     * is serialized as the body.
     */
    @POST("api/pollsurvey/UpdateSingleEntry")
    Call<String> saveSurvey(@HeaderMap Map<String, String> headers, @Body unp.com.codezync.unp.unpandroid.models.Survey surveyEntity);


    @POST("api/pollsurvey/UpdateSingleEntry")
    Call<String> savePendingSurvey(@HeaderMap Map<String, String> headers, @Body Survey survey);

    /**
     * The token is sent in the query string, not in the body.
     */
    @POST("api/account/ValidateUserToken")
    Call<String> sendOtpRequest(@HeaderMap Map<String, String> headers, @Query("token") String token);

    @POST("api/specops/intro")
    Call<String> postIntro(@HeaderMap Map<String, String> headers, @Body Intro intro);

    @POST("api/profile/MyRegion")
    Call<MyRegion> postMyRegion(@HeaderMap Map<String, String> headers, @Query("includehouses") boolean houses);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null districtId sends only
     * hallNo.
     */
    @GET("api/pollresult/hallInfo")
    Call<Hall> getSingleHallinfo(@HeaderMap Map<String, String> headers, @Query("hallNo") String hallNo,
                                 @Query("districtId") Integer districtId);

    @GET("api/pollresult/hallnos")
    Call<List<Hall>> getHall(@HeaderMap Map<String, String> headers, @Query("districtId") Integer districtId);

    @GET("api/specops/fetch")
    Call<Specops> getUserDetails(@HeaderMap Map<String, String> headers, @Query("nic") String nic);

    @GET("api/specops/MyIntroCount")
    Call<Integer> getSpecCounts(@HeaderMap Map<String, String> headers);

    @GET("api/pollsurvey/GetSurveyCount")
    Call<Integer> getCounts(@HeaderMap Map<String, String> headers);

    /**
     * This is a multipart request: the result id goes in the query string and the file is the
     * single part.
     */
    @Multipart
    @POST("api/pollresult/AddResultImage")
    Call<String> upload(@HeaderMap Map<String, String> headers, @Query("resultid") String id, @Part MultipartBody.Part part);
}
