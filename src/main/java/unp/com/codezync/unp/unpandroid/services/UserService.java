/*
 * Loads the region lists used by the registration, profile and member-introduction screens:
 * districts, electoral divisions, electorates and wards. Each fetch method builds a GET URL from
 * the base URI, reads the stored token and sends the request through WebRequestService. On success
 * it hands the raw reply, with a label naming the list, to each of those screens whose static
 * instance is set and flagged visible, and the screens parse it themselves. The class keeps no
 * results. md is the only state the callbacks touch, and they dismiss it if a caller has opened it
 * through showLoading.
 */
package unp.com.codezync.unp.unpandroid.services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import unp.com.codezync.unp.unpandroid.IntroduceMember;
import unp.com.codezync.unp.unpandroid.IntroduceTeamMemberActivity;
import unp.com.codezync.unp.unpandroid.MyProfileActivty;
import unp.com.codezync.unp.unpandroid.R;
import unp.com.codezync.unp.unpandroid.RegisterActivity;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

public class UserService {

    private static final String TAG = "CZ-UserService";
    private Context mContext;
    private Activity mActivity;
    private SharedPreferenceReader sharedPreference;
    private utilities util;
    private WebRequestService requestService;
    /**
     * The fetch methods never open this dialog. Callers open it with showLoading, and every
     * success or error callback closes it if it is still showing.
     */
    private MaterialDialog md;
    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_TOKEN = "token";
    private String KEY_CTOKEN = "lk-unp-app-identifier";
    private String token;
    /**
     * This value is sent under KEY_CTOKEN on every request, alongside the bearer token.
     */
    private String customToken = "YOUR_APP_IDENTIFIER";
    /**
     * These URLs are rebuilt on each call. URL_GET_DIVISIONS is shared by getDivisionList and
     * getElectora, so it holds whichever of them ran last.
     */
    private String URL_GET_DISTRICTS;
    private String URL_GET_DIVISIONS;
    private String URL_GET_WARDS;

    public UserService(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
        initConfig();
    }


    public void initConfig() {
        sharedPreference = new SharedPreferenceReader(mContext);
        util = new utilities(mContext);
    }

    /**
     * Fetches all districts for RegisterActivity, IntroduceMember and IntroduceTeamMemberActivity,
     * each labelled Districts. MyProfileActivty is not sent this list.
     */
    public void getDistrictList() {
        Log.d(TAG, "Executing getDistrictList");

        URL_GET_DISTRICTS = util.getApiBaseUri() + "api/profile/Districts";

        // The token is re-read on each call, so a token saved after construction is picked up by
        // the next request.
        token = sharedPreference.getConfiguration(KEY_TOKEN);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);
        headers.put(KEY_CTOKEN, customToken);

        // Everything the request needs is in the URL and the headers, so the params map stays
        // empty.
        Map<String, String> params = new HashMap<String, String>();

        requestService = new WebRequestService(mContext, Request.Method.GET, URL_GET_DISTRICTS, headers, params);
        requestService.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                // Dismissing first means the dialog closes even if no screen takes the reply or a
                // screen throws.
                if (md != null && md.isShowing()) {
                    md.dismiss();
                }
                // A null reply reaches no screen and shows nothing to the user.
                if (response != null) {
                    try {
                        // Screens are checked one by one in this order, and a screen that is null
                        // or hidden is skipped silently. If one screen throws, the catch below
                        // skips every screen after it for this reply.
                        if (RegisterActivity.registerActivity != null && RegisterActivity.registerActivity.isActivityVisible) {
                            RegisterActivity.registerActivity.convertToArrayList(response, "Districts");
                        }
                        if (IntroduceMember.introduceMember != null && IntroduceMember.introduceMember.isActivityVisible) {
                            IntroduceMember.introduceMember.convertToArrayList(response, "Districts");
                        }
                        if (IntroduceTeamMemberActivity.introduceTeamMemberActivity != null && IntroduceTeamMemberActivity.introduceTeamMemberActivity.isActivityVisible) {
                            IntroduceTeamMemberActivity.introduceTeamMemberActivity.convertToArrayList(response, "Districts");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (md != null && md.isShowing()) {
                    md.dismiss();
                }
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /**
     * districtCode is appended to the URL without encoding; for "5" the request goes to
     * api/profile/ElectoralDivisions?districtCode=5. The reply goes to all four screens under the
     * label Divisions.
     */
    public void getDivisionList(final String districtCode) {
        Log.d(TAG, "Executing getDivisionList");

        URL_GET_DIVISIONS = util.getApiBaseUri() + "api/profile/ElectoralDivisions?districtCode=" + districtCode;

        token = sharedPreference.getConfiguration(KEY_TOKEN);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);
        headers.put(KEY_CTOKEN, customToken);

        Map<String, String> params = new HashMap<String, String>();

        requestService = new WebRequestService(mContext, Request.Method.GET, URL_GET_DIVISIONS, headers, params);
        requestService.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                if (md != null && md.isShowing()) {
                    md.dismiss();

                }

                if (response != null) {
                    try {
                        if (RegisterActivity.registerActivity != null && RegisterActivity.registerActivity.isActivityVisible)
                            RegisterActivity.registerActivity.convertToArrayList(response, "Divisions");
                        // MyProfileActivty takes the reply through convertToList rather than
                        // convertToArrayList.
                        if (MyProfileActivty.myProfileActivity != null && MyProfileActivty.myProfileActivity.isActivityVisible)
                            MyProfileActivty.myProfileActivity.convertToList(response, "Divisions");
                        if (IntroduceMember.introduceMember != null && IntroduceMember.introduceMember.isActivityVisible) {
                            IntroduceMember.introduceMember.convertToArrayList(response, "Divisions");
                        }
                        if (IntroduceTeamMemberActivity.introduceTeamMemberActivity != null && IntroduceTeamMemberActivity.introduceTeamMemberActivity.isActivityVisible) {
                            IntroduceTeamMemberActivity.introduceTeamMemberActivity.convertToArrayList(response, "Divisions");
                        }

                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception x) {
                            x.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (md != null && md.isShowing()) {
                    md.dismiss();
                }
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /**
     * Takes a numeric district id and queries the electorates endpoint; for example, 3 gives
     * api/profile/electorates?districtid=3. The reply is still labelled Divisions, so receivers
     * get it under the same label as a getDivisionList reply.
     */
    public void getElectora(int districtCode) {
        Log.d(TAG, "Executing getDivisionList");

        URL_GET_DIVISIONS = util.getApiBaseUri() + "api/profile/electorates?districtid=" + districtCode;

        token = sharedPreference.getConfiguration(KEY_TOKEN);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);
        headers.put(KEY_CTOKEN, customToken);

        Map<String, String> params = new HashMap<String, String>();

        requestService = new WebRequestService(mContext, Request.Method.GET, URL_GET_DIVISIONS, headers, params);
        requestService.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                if (md != null && md.isShowing()) {
                    md.dismiss();
                }

                if (response != null) {
                    try {
                        if (RegisterActivity.registerActivity != null && RegisterActivity.registerActivity.isActivityVisible)
                            RegisterActivity.registerActivity.convertToArrayList(response, "Divisions");
                        if (MyProfileActivty.myProfileActivity != null && MyProfileActivty.myProfileActivity.isActivityVisible)
                            MyProfileActivty.myProfileActivity.convertToList(response, "Divisions");
                        if (IntroduceMember.introduceMember != null && IntroduceMember.introduceMember.isActivityVisible) {
                            IntroduceMember.introduceMember.convertToArrayList(response, "Divisions");
                        }
                        if (IntroduceTeamMemberActivity.introduceTeamMemberActivity != null &&
                                IntroduceTeamMemberActivity.introduceTeamMemberActivity.isActivityVisible) {
                            // IntroduceTeamMemberActivity alone takes this reply through
                            // convertToArrayListElectro. The other three screens use the same
                            // methods as for divisions.
                            IntroduceTeamMemberActivity.introduceTeamMemberActivity.convertToArrayListElectro(response, "Divisions");
                        }

                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception x) {
                            Log.d(TAG, "Errorsss " + x);
                            x.printStackTrace();

                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (md != null && md.isShowing()) {
                    md.dismiss();
                }
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /**
     * Fetches wards for one division code; for example, "12" gives
     * api/profile/ElectoralWards?electrateDivisionCode=12. The wards go under the label Wards to
     * RegisterActivity, MyProfileActivty and IntroduceMember. IntroduceTeamMemberActivity is not
     * sent wards.
     */
    public void getWardList(final String divisionCode) {
        Log.d(TAG, "Executing getDivisionList");

        URL_GET_WARDS = util.getApiBaseUri() + "api/profile/ElectoralWards?electrateDivisionCode=" + divisionCode;

        token = sharedPreference.getConfiguration(KEY_TOKEN);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);
        headers.put(KEY_CTOKEN, customToken);

        Map<String, String> params = new HashMap<String, String>();

        requestService = new WebRequestService(mContext, Request.Method.GET, URL_GET_WARDS, headers, params);
        requestService.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                if (md != null && md.isShowing()) {
                    md.dismiss();
                }

                if (response != null) {
                    try {
                        if (RegisterActivity.registerActivity != null && RegisterActivity.registerActivity.isActivityVisible)
                            RegisterActivity.registerActivity.convertToArrayList(response, "Wards");
                        if (MyProfileActivty.myProfileActivity != null && MyProfileActivty.myProfileActivity.isActivityVisible)
                            MyProfileActivty.myProfileActivity.convertToList(response, "Wards");
                        if (IntroduceMember.introduceMember != null && IntroduceMember.introduceMember.isActivityVisible) {
                            IntroduceMember.introduceMember.convertToArrayList(response, "Wards");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (md != null && md.isShowing()) {
                    md.dismiss();
                }
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /**
     * Opens an indeterminate spinner that back presses and outside taps cannot dismiss, and stores
     * it in md so the next callback can close it. A second call replaces md, so callbacks close
     * only the newest dialog.
     */
    public void showLoading() {
        md = new MaterialDialog.Builder(mActivity).content("Loading... Please wait")
                .contentColor(mActivity.getResources().getColor(R.color.colorBlack))
                .widgetColor(mActivity.getResources().getColor(R.color.colorGreen))
                .progress(true, 0)
                .autoDismiss(false).show();

        md.setCanceledOnTouchOutside(false);
        md.setCancelable(false);

    }

}
