package unp.com.codezync.unp.unpandroid;

import android.app.Application;

import com.android.volley.RequestQueue;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

import unp.com.codezync.unp.unpandroid.services.RequestQueueSingleton;

/**
 * The app's plain Application, ending each test as the app's process would end: answers still
 * on their way are dropped and the screens that the services call into are gone, so nothing of
 * one test reaches the next through the shared request queue or the static screen references.
 */
public class TestApplication extends Application implements TestLifecycleApplication {

    /**
     * Nothing needs setting up before a test.
     */
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // A filter that accepts every request cancels all queued and running ones, so no late
        // answer reaches the next test.
        RequestQueueSingleton.getInstance(this).getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(com.android.volley.Request<?> request) {
                return true;
            }
        });
        // The static screen references are cleared so a service in the next test cannot call into
        // a screen of this one.
        RegisterActivity.registerActivity = null;
        IntroduceMember.introduceMember = null;
        IntroduceTeamMemberActivity.introduceTeamMemberActivity = null;
        MyProfileActivty.myProfileActivity = null;
        HomeActivity.home = null;
        SinglePostActivity.singlePostActivity = null;
    }
}
