/*
 * Builds the member's home feed: a horizontal row of category chips, a vertical post list that
 * fetches further pages as it is scrolled, and a menu that is toggled open to reach the other
 * screens. onCreate finds the views, builds the endpoint URLs from the API base, and then starts
 * four things in order: the category request, page 1 of all posts, the payment check, and any
 * notification the splash stored. Each of the three requests sent here carries the bearer token
 * and app identifier headers built by getHeaders. The paging state is selectedCategory,
 * totalPageCount and the scroll listener, and all three are reset together whenever page 1 is
 * asked for. The static home and isVisible let other classes reach this screen and check whether
 * it is showing.
 */
package unp.com.codezync.unp.unpandroid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unp.com.codezync.unp.unpandroid.adapters.CategoriesAdapter;
import unp.com.codezync.unp.unpandroid.adapters.EndlessScrollListener;
import unp.com.codezync.unp.unpandroid.adapters.ImageAdapter;
import unp.com.codezync.unp.unpandroid.adapters.NotificationAdapter;
import unp.com.codezync.unp.unpandroid.adapters.RVAdapter;
import unp.com.codezync.unp.unpandroid.models.Notification;
import unp.com.codezync.unp.unpandroid.models.PostCategory;
import unp.com.codezync.unp.unpandroid.models.Status;
import unp.com.codezync.unp.unpandroid.services.AlertService;
import unp.com.codezync.unp.unpandroid.services.AuthenticationService;
import unp.com.codezync.unp.unpandroid.services.OnServiceRequestListener;
import unp.com.codezync.unp.unpandroid.services.RequestService;
import unp.com.codezync.unp.unpandroid.services.WebRequestService;
import unp.com.codezync.unp.unpandroid.utilities.FontStyle;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;
import unp.com.codezync.unp.unpandroid.utilities.utilities;

/**
 * The feed: category chips, posts page by page and the list of the other screens. The adapters,
 * the push handlers and AlertService call in through the static home.
 */
public class HomeActivity extends AppCompatActivity {
    private static final String TAG = "CZ-HomeActivity";

    /**
     * Set in onCreate and cleared in onDestroy only if no newer instance has replaced it, so
     * anyone reading it must expect null.
     */
    public static HomeActivity home;
    /**
     * True between onResume and onPause; MyHandler toasts only while it is set.
     */
    public static boolean isVisible;

    /**
     * Set by AlertService to the pay-now overlay it adds, so onDestroy can take it off the screen.
     */
    public WindowManager window;
    /**
     * The overlay view that AlertService places in window; onDestroy removes it only while
     * isAlertVisible is true.
     */
    public RelativeLayout alertDialog;
    public boolean isAlertVisible;

    /**
     * Header names and the identifier value sent with every request made by getHeaders.
     */
    private String KEY_AUTHORIZATION = "Authorization";
    private String KEY_TOKEN = "token";
    private String KEY_CTOKEN = "lk-unp-app-identifier";
    private String customToken = "YOUR_APP_IDENTIFIER";
    /**
     * Read again on each getHeaders call, so a token stored after sign-in is picked up without
     * recreating the screen.
     */
    private String token;
    /**
     * Built in initConfig and null before it, so initConfig must run before any request method.
     */
    private String URL_GET_CATEGORIES, URL_GET_POSTS, URL_VERIFYPAYMENT;
    /**
     * Reassigned by each request method; nothing else here reads it.
     */
    private RequestService webServiceRequest;
    private SharedPreferenceReader sharedPreference;
    private utilities util;
    /**
     * The loading dialog of the post request; showLoading keeps at most one open.
     */
    private MaterialDialog md;

    TextView lbl_title;
    Button btn_menu;
    ListView lv_menu;
    RecyclerView rv_categories;
    RecyclerView rv_posts;

    /**
     * The list handed to rvAdapter; getPostByPage clears this same object for page 1, so the
     * adapter never holds a stale copy.
     */
    private List<Status> statuses = new ArrayList<>();
    /**
     * Handed to categoriesAdapter, which receives the parsed chips through add.
     */
    private List<PostCategory> postCategories = new ArrayList<>();
    private RVAdapter rvAdapter;
    private CategoriesAdapter categoriesAdapter;
    /**
     * Shared by the posts list and by every scroll listener that setScrollListener builds.
     */
    private LinearLayoutManager postsLayoutManager;
    private EndlessScrollListener scrollListener;
    /**
     * Category of the posts shown; empty means all categories.
     */
    private String selectedCategory = "";
    /**
     * The page count from the current category's latest answer. It starts at 0, so no further page
     * is requested before the first answer has set it.
     */
    private int totalPageCount;

    /**
     * The screens Home leads to, in the order of the menu list.
     */
    private List<String> menuItems = Arrays.asList("Voting Report", "Manage Survey", "Introduce Team",
            "My Card", "My Wallet", "Support", "My Profile", "Notifications", "About Us");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Set first: the adapters and AlertService reach this screen through it.
        home = this;
        // initUI must run before initConfig, which hands the found views to the adapters; both
        // must run before the requests, which need the URLs and the adapters.
        initUI();
        initConfig();

        getCategories();
        // An empty category asks for the whole feed and also resets the paging state.
        getPostByPage(1, "");
        checkPaymentVerification();
        showStoredNotification();

        // A tapped hub notification (MyHandler) names its post; 0 means none.
        int postId = getIntent().getIntExtra("KEY_POST_ID", 0);
        if (postId != 0) {
            Intent singlePostIntent = new Intent(this, SinglePostActivity.class);
            singlePostIntent.putExtra("KEY_POST_ID", postId);
            startActivity(singlePostIntent);
        }
    }

    public void initUI() {
        lbl_title = findViewById(R.id.lbl_title);
        btn_menu = findViewById(R.id.btn_menu);
        lv_menu = findViewById(R.id.lv_menu);
        rv_categories = findViewById(R.id.rv_categories);
        rv_posts = findViewById(R.id.rv_posts);

        FontStyle fontStyle = new FontStyle(getApplicationContext());
        lbl_title.setTypeface(fontStyle.open_sans_extra_bold);
        btn_menu.setTypeface(fontStyle.open_sans_bold);

        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap switches the menu between VISIBLE and GONE.
                lv_menu.setVisibility(lv_menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        // The rows follow menuItems, whose order is the one openMenuItem switches on.
        lv_menu.setAdapter(new ImageAdapter(this, R.layout.home_menu_item, R.id.lbl_menuItem, R.id.img_menuItem, menuItems));
        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu is closed before leaving, so it is not left open on return.
                lv_menu.setVisibility(View.GONE);
                openMenuItem(position);
            }
        });
    }

    public void initConfig() {
        sharedPreference = new SharedPreferenceReader(getApplicationContext());
        util = new utilities(getApplicationContext());
        URL_GET_CATEGORIES = util.getApiBaseUri() + "api/social/Categories";
        URL_GET_POSTS = util.getApiBaseUri() + "api/social/Posts";
        URL_VERIFYPAYMENT = util.getApiBaseUri() + "api/Account/VerifyPayment";

        categoriesAdapter = new CategoriesAdapter(this, postCategories, sharedPreference, util, rv_categories);
        rv_categories.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_categories.setAdapter(categoriesAdapter);

        rvAdapter = new RVAdapter(this, this, statuses, sharedPreference, util);
        postsLayoutManager = new LinearLayoutManager(this);
        rv_posts.setLayoutManager(postsLayoutManager);
        rv_posts.setAdapter(rvAdapter);
        // This first listener is replaced again by the page 1 request in onCreate.
        setScrollListener();
    }

    /**
     * A new listener for each category, as the listener counts the pages it has asked for.
     */
    private void setScrollListener() {
        // The old listener is taken off; otherwise two listeners would each ask for the same
        // pages.
        if (scrollListener != null) {
            rv_posts.removeOnScrollListener(scrollListener);
        }
        scrollListener = new EndlessScrollListener(5, postsLayoutManager) {
            @Override
            public boolean onLoadMore(int page) {
                // Example: with totalPageCount 3, scrolling fetches pages 2 and 3, and page 4 is
                // refused by returning false.
                if (page <= totalPageCount) {
                    getPostByPage(page, selectedCategory);
                    return true;
                }
                return false;
            }
        };
        rv_posts.addOnScrollListener(scrollListener);
    }

    /**
     * The token is read fresh on every call; a missing token is still sent, as "Bearer null".
     */
    private Map<String, String> getHeaders() {
        token = sharedPreference.getConfiguration(KEY_TOKEN);
        Map<String, String> headers = new HashMap<>();
        headers.put(KEY_AUTHORIZATION, "Bearer " + token);
        headers.put(KEY_CTOKEN, customToken);
        return headers;
    }

    public void getCategories() {
        Log.d(TAG, "Executing getCategories");
        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.GET, URL_GET_CATEGORIES, getHeaders(), new HashMap<String, String>());
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                // A null answer leaves the chips unchanged.
                if (response != null) {
                    try {
                        JSONArray categoryArray = new JSONArray(response);
                        List<PostCategory> categories = new ArrayList<>();
                        for (int i = 0; i < categoryArray.length(); i++) {
                            JSONObject obj = categoryArray.getJSONObject(i);
                            // Code and Description are required; one missing key throws, and
                            // because add comes after the loop, the whole list is dropped.
                            categories.add(new PostCategory(obj.getString("Code"), obj.getString("Description")));
                        }
                        categoriesAdapter.add(categories);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The feed request reports the connection error; the chips just stay empty.
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /**
     * Page 1 starts the list afresh for the category (a chip tap); later pages are appended.
     */
    public void getPostByPage(int page, final String categoryCode) {
        Log.d(TAG, "Executing getPostByPage " + page + " " + categoryCode);
        // The reset runs before sending, because onResponse compares its category with
        // selectedCategory and would drop an answer meant for a category not yet stored.
        if (page == 1) {
            selectedCategory = categoryCode;
            statuses.clear();
            rvAdapter.notifyDataSetChanged();
            // A fresh listener starts its page count again for the new category.
            setScrollListener();
        }
        showLoading();

        // Example: page 2 of all posts gives "api/social/Posts?page=2&category=".
        String url = URL_GET_POSTS + "?page=" + page + "&category=" + categoryCode;
        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.GET, url, getHeaders(), new HashMap<String, String>());
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed before the checks, so the dialog closes even when the answer is
                // dropped.
                md.dismiss();
                // An answer for a category left meanwhile is dropped.
                if (response == null || !categoryCode.equals(selectedCategory)) {
                    return;
                }
                // WebRequestService has just stored this answer's X-Total-Pages; it is kept here
                // because the notifications answer stores its own count under the same key.
                totalPageCount = sharedPreference.getTotalPageCount("KEY_TOTAL_PAGE_COUNT");
                try {
                    JSONArray postArray = new JSONArray(response);
                    List<Status> posts = new ArrayList<>();
                    for (int i = 0; i < postArray.length(); i++) {
                        JSONObject obj = postArray.getJSONObject(i);
                        // The date part of e.g. "2019-07-20T09:30:00".
                        String createdDate = obj.getString("CreatedDate");
                        // A date of 10 characters or fewer is kept as it is.
                        if (createdDate.length() > 10) {
                            createdDate = createdDate.substring(0, 10);
                        }
                        // Every key read here is required; one missing key throws, and the whole
                        // page is dropped.
                        posts.add(new Status(obj.getInt("PostId"), obj.getString("Title"), obj.getString("Message"),
                                createdDate, obj.getString("MediaUrl"), obj.getString("MediaFormat"),
                                obj.getString("ShareUrl"), obj.getBoolean("IsLike"), obj.getInt("LikeCount"),
                                obj.getInt("CommentCount"), obj.getBoolean("IsCommentEnable"), obj.getBoolean("IsShareEnable")));
                    }
                    // Posts are added only after the whole page has parsed, so a page is never
                    // half shown.
                    rvAdapter.add(posts);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                md.dismiss();
                showErrorDialog("Server Error", "Can't connect to server");
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /**
     * An unpaid member who lets the app draw over other apps gets the pay-now overlay. The answer
     * is a quoted "true" or "false", as MyCardActivity reads it.
     */
    public void checkPaymentVerification() {
        Log.d(TAG, "Executing checkPaymentVerification");
        webServiceRequest = new WebRequestService(getApplicationContext(), Request.Method.POST, URL_VERIFYPAYMENT, getHeaders(), new HashMap<String, String>());
        webServiceRequest.sendRequest(new OnServiceRequestListener() {
            @Override
            public void onResponse(String response) {
                // At least two characters are needed for the surrounding quotes to be stripped.
                if (response != null && response.length() > 1) {
                    // Example: "\"true\"" has 6 characters, so substring(1, 5) gives true. Any
                    // other text between the quotes parses as false and counts as unpaid.
                    boolean isPaymentVerified = Boolean.parseBoolean(response.substring(1, response.length() - 1));
                    // Overlays need the user's permission from Android 6 on.
                    if (!isPaymentVerified && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(HomeActivity.this))) {
                        // Started only for an unpaid member; the service adds the overlay itself.
                        startService(new Intent(getApplicationContext(), AlertService.class));
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Without an answer the overlay is simply not shown.
            }

            @Override
            public String parseNetworkResponse(NetworkResponse response) {
                return null;
            }
        });
    }

    /**
     * The splash keeps the notification a tap opened the app with; it is shown once.
     */
    private void showStoredNotification() {
        // A stored title marks a waiting notification; the other three keys are read only then.
        String title = sharedPreference.getConfiguration("NOTIFICATION_TITLE");
        if (title != null) {
            showGeneralNotificationDialog(title, sharedPreference.getConfiguration("NOTIFICATION_MESSAGE"),
                    sharedPreference.getConfiguration("NOTIFICATION_IMAGE_URL"), sharedPreference.getConfiguration("NOTIFICATION_MEDIA_TYPE"));
            // All four keys are removed after showing, so the next onCreate does not show the
            // notification again.
            sharedPreference.removeConfiguration("NOTIFICATION_TITLE");
            sharedPreference.removeConfiguration("NOTIFICATION_MESSAGE");
            sharedPreference.removeConfiguration("NOTIFICATION_IMAGE_URL");
            sharedPreference.removeConfiguration("NOTIFICATION_MEDIA_TYPE");
        }
    }

    /**
     * The position matches the index in menuItems, 0 to 8; any other value does nothing.
     */
    private void openMenuItem(int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(this, votingReportActtivity.class));
                break;
            case 1:
                startActivity(new Intent(this, ManageSurveyActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, IntroduceTeamMainActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, MyCardActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, MyWalletActivity.class));
                break;
            case 5:
                startActivity(new Intent(this, SupportActivity.class));
                break;
            case 6:
                startActivity(new Intent(this, MyProfileActivty.class));
                break;
            case 7:
                // The list comes back through showNotifications.
                new AuthenticationService(this, this).getNotifications(1);
                break;
            case 8:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
        }
    }

    public void showNotifications(List<Notification> notifications) {
        // The list view is built in code and placed in a plain dialog, with no layout file.
        RecyclerView rv_notifications = new RecyclerView(this);
        rv_notifications.setLayoutManager(new LinearLayoutManager(this));
        rv_notifications.setAdapter(new NotificationAdapter(this, this, notifications));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notifications");
        builder.setView(rv_notifications);
        // A null listener lets OK simply close the dialog.
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /**
     * A push message shown over the feed; an image is shown under the text, a video only as its
     * link.
     */
    public void showGeneralNotificationDialog(String title, String message, String mediaUrl, String mediaType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        // A null or empty URL leaves a text-only dialog.
        if (mediaUrl != null && !mediaUrl.equals("")) {
            // Example: media type "vid" or "VID" with URL u gives the message followed by a new
            // line and u, with no image view.
            if (mediaType != null && mediaType.equalsIgnoreCase("VID")) {
                message = message + "\n" + mediaUrl;
            } else {
                ImageView notificationImage = new ImageView(this);
                notificationImage.setAdjustViewBounds(true);
                // The dialog lays the view out with no height until it has a picture, so Glide is
                // told to load at the picture's own size rather than wait for the view's.
                Glide.with(this).load(mediaUrl).apply(RequestOptions.overrideOf(Target.SIZE_ORIGINAL)).into(notificationImage);
                builder.setView(notificationImage);
            }
        }
        // Set after the video link may have been appended, so the link appears in the text.
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    public void ToastNotify(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The same chooser as RVAdapter.shareContent: the URL as subject, the title as text.
     */
    public void shareContent(String url, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, url);
        intent.putExtra(Intent.EXTRA_TEXT, title);
        // The chooser lets the user pick the target app each time.
        startActivity(Intent.createChooser(intent, "Share Via"));
    }

    public void showErrorDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        // The empty listener only lets OK close the dialog.
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.show();
    }

    /**
     * A second request before the first answer replaces the dialog, so the old one is closed
     * first.
     */
    public void showLoading() {
        if (md != null && md.isShowing()) {
            md.dismiss();
        }
        // An indeterminate spinner that does not close on its own; only the request callbacks
        // dismiss it.
        md = new MaterialDialog.Builder(this)
                .content("Loading... Please wait")
                .contentColor(getResources().getColor(R.color.colorBlack))
                .widgetColor(getResources().getColor(R.color.colorGreen))
                .progress(true, 0)
                .autoDismiss(false)
                .show();
        // A tap outside the dialog does not close it, so the user waits for the answer.
        md.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static, so it reflects whichever HomeActivity was last resumed or paused.
        isVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onDestroy() {
        // The overlay lives in the WindowManager, not in this screen, so it is removed by hand.
        if (isAlertVisible) {
            // The view is taken out of the WindowManager before the service is stopped; the flag
            // is cleared so it is not removed twice.
            window.removeView(alertDialog);
            isAlertVisible = false;
            stopService(new Intent(getApplicationContext(), AlertService.class));
        }
        // A newer HomeActivity may already have set home, and it must not be cleared.
        if (home == this) {
            home = null;
        }
        super.onDestroy();
    }
}
