/*
 * Sends survey, vote and hall requests through a Retrofit APIService and reports each outcome to
 * an OnNetworkResponseListener. Every public request method does the same steps: it reads the
 * saved token, builds a fresh header map with a bearer Authorization entry and the app identifier,
 * and enqueues the call. The method returns at once, and the result arrives later through one of
 * the listener's callbacks. getError turns a JSON error body into a single message for the vote
 * path.
 */
package unp.com.codezync.unp.unpandroid.enums;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unp.com.codezync.unp.unpandroid.models.Survey;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.Hall;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.Vote;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.remote.APIService;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.remote.ApiUtils;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;

public class SurveyService {
    Context mContext;
    Activity mActivity;
    private SharedPreferenceReader sharedPreference;
    /**
     * Sent under the lk-unp-app-identifier header on every request.
     */
    private String customToken="YOUR_APP_IDENTIFIER";
    /**
     * Reassigned from preferences at the start of every request, so a token saved after
     * construction is picked up; it does not cache anything.
     */
    String token;
    private String KEY_AUTHORIZATION="Authorization";
    private String KEY_TOKEN="token";
    private String KEY_CTOKEN="lk-unp-app-identifier";


    private APIService mAPIService;

    /**
     * Builds the preference reader from the context and takes the API service from ApiUtils once;
     * every later request reuses both.
     */
    public SurveyService(Context mContext, Activity mActivity){
        this.mContext = mContext;
        this.mActivity = mActivity;
        sharedPreference=new SharedPreferenceReader(mContext);
        this.mAPIService = ApiUtils.getAPIService();

    }

    /**
     * On any 2xx reply this reports Boolean true rather than the body. On other status codes it
     * reports the literal "error" without reading the error body. When the call cannot run, it
     * sends "error" through onNetworkErrorResponse.
     */
    public void submitSurvey(Survey survey,final OnNetworkResponseListener responder){

        //auth
        token= sharedPreference.getConfiguration(KEY_TOKEN);
        Map<String, String> headers = new HashMap<>();
        // With a stored token abc the header becomes "Bearer abc"; the map is rebuilt on each
        // call, so no header carries over between requests.
        headers.put(KEY_AUTHORIZATION, "Bearer "+token);
        headers.put(KEY_CTOKEN, customToken);

        mAPIService.saveSurvey(headers,survey).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

               // Retrofit's isSuccessful is true only for status codes 200 to 299, so 201 lands
               // here and 404 goes to the else branch.
               if(response.isSuccessful()){
                       responder.onSuccessResponse(true);
                }else{

                    responder.onErrorResponse("error");
                }

            }



            @Override
            public void onFailure(Call<String> call, Throwable t) {

                responder.onNetworkErrorResponse("error");

            }
        });

    }

    /**
     * Unlike submitSurvey, this passes the response body string on success and, on an error
     * status, the server's Message text.
     */
    public void submitVotes(Vote vote, final OnNetworkResponseListener responder){
                token = sharedPreference.getConfiguration(KEY_TOKEN);
                Map<String, String> headers = new HashMap<>();
                headers.put(KEY_AUTHORIZATION, "Bearer " + token);
                headers.put(KEY_CTOKEN, customToken);

                mAPIService.saveInfo(headers, vote).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            responder.onSuccessResponse(response.body());
                        } else {

                            try {
                                // A body {"Message":"Closed"} yields "Closed". A non-JSON body, or
                                // one without Message, yields an empty string, because getError
                                // swallows parse failures.
                                responder.onErrorResponse(getError(response.errorBody().string(), "Message"));

                            } catch (Exception e1) {

                                // Reached when reading the body throws, such as an IOException or
                                // a null error body; the exception's message may itself be null.
                                responder.onErrorResponse(e1.getMessage());
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                        responder.onNetworkErrorResponse("error");
                    }
                });
    }


    /**
     * Passes the hall list body on success. An error status and a transport failure both report
     * the same text through onErrorResponse, so this method never calls onNetworkErrorResponse.
     */
    public void getHalls(final int districtId, final OnNetworkResponseListener responder){

        token= sharedPreference.getConfiguration(KEY_TOKEN);
        Map<String, String> headers = new HashMap<>();
        headers.put(KEY_AUTHORIZATION, "Bearer "+token);
        headers.put(KEY_CTOKEN, customToken);

        mAPIService.getHall(headers,districtId).enqueue(new Callback<List<Hall>>() {
            @Override
            public void onResponse(Call<List<Hall>> call, Response<List<Hall>> response) {
                if(response.isSuccessful()) {
                    responder.onSuccessResponse(response.body());
                }else{
                    responder.onErrorResponse("Ops something went wrong");
                }

            }

            @Override
            public void onFailure(Call<List<Hall>> call, Throwable t) {
                responder.onErrorResponse("Ops something went wrong");
            }
        });

    }

    /**
     * The hall code goes before the district id in the API call, the reverse of this method's
     * parameter order.
     */
    public void getSingleHallInfo(final int districtId,final String hallcode, final OnNetworkResponseListener responder){



        token= sharedPreference.getConfiguration(KEY_TOKEN);
        Map<String, String> headers = new HashMap<>();
        headers.put(KEY_AUTHORIZATION, "Bearer "+token);
        headers.put(KEY_CTOKEN, customToken);

        mAPIService.getSingleHallinfo(headers,hallcode,districtId).enqueue(new Callback<Hall>() {
            @Override
            public void onResponse(Call<Hall> call, Response<Hall> response) {
                if(response.isSuccessful()) {
                    responder.onSuccessResponse(response.body());
                }else{
                    responder.onErrorResponse("Ops something went wrong");
                }
            }

            @Override
            public void onFailure(Call<Hall> call, Throwable t) {
                // As in getHalls, a transport failure goes to onErrorResponse, not to
                // onNetworkErrorResponse.
                responder.onErrorResponse("Ops something went wrong");
            }
        });

    }

    /**
     * Parses text as a JSON object and returns the value under the key what. Any exception, from
     * null or malformed text or from an absent key, returns "" instead of propagating.
     */
    public String getError(String text, String what) {
            try {
                JSONObject jo = new JSONObject(text);
                return jo.getString(what);
            } catch (Exception e) {
                return "";

            }
        }
}
