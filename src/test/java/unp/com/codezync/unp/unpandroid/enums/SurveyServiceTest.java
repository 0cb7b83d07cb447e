/*
 * Calls SurveyService directly against the server, using the stored token. getHalls is called for
 * district 1, and submitVotes for a hall inside the district and for one outside it. Answer
 * records whichever callback fires, and each test waits on arrived before reading the result.
 */
package unp.com.codezync.unp.unpandroid.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.State;
import unp.com.codezync.unp.unpandroid.Backend;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.Hall;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.model.Vote;
import unp.com.codezync.unp.unpandroid.utilities.SharedPreferenceReader;

@RunWith(RobolectricTestRunner.class)
public class SurveyServiceTest {

    private SurveyService service;

    /** Collects whichever of the three callbacks the service calls. */
    private static class Answer implements OnNetworkResponseListener<Object, String> {
        /**
         * Both fields are atomic references because the callbacks may run on a thread other than
         * the test's.
         */
        final AtomicReference<Object> value = new AtomicReference<>();
        final AtomicReference<String> error = new AtomicReference<>();

        public void onSuccessResponse(Object o) { value.set(o); }

        public void onErrorResponse(String s) { error.set(s); }

        public void onNetworkErrorResponse(String s) { error.set(s); }

        /**
         * Turns true as soon as either a value or an error has been set, whichever callback did
         * it.
         */
        boolean arrived() { return value.get() != null || error.get() != null; }
    }

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new SharedPreferenceReader(app).setConfiguration("token", Backend.token("851234567V", "Survey@123"));
        service = new SurveyService(app, null);
    }

    @Test
    public void hallsOfTheDistrictAreListedAndAVoteIsStored() throws Exception {
        Answer halls = new Answer();
        service.getHalls(1, halls);
        Backend.await(halls::arrived);
        List<?> list = (List<?>) halls.value.get();
        assertTrue(list.size() >= 2);
        assertEquals("H1", ((Hall) list.get(0)).getHallNo());

        Answer vote = new Answer();
        service.submitVotes(new Vote(1, "H1", 120, 80, 10, 5, 2, false), vote);
        Backend.await(vote::arrived);
        // The success value is the new vote's id as a string, and the matching stored vote must
        // also carry user id u1.
        int resultId = Integer.parseInt((String) vote.value.get());
        State state = Backend.server().getState();
        // Reads the vote list while holding the state object's monitor, so any update made under
        // that same lock cannot change the list mid-scan.
        synchronized (state) {
            assertTrue(state.votes.stream().anyMatch(v -> v.id == resultId && "u1".equals(v.userId)));
        }
    }

    @Test
    public void aVoteForAHallOutsideTheDistrictShowsTheServersMessage() throws Exception {
        Answer vote = new Answer();
        service.submitVotes(new Vote(1, "H20", 1, 1, 1, 1, 1, false), vote);
        Backend.await(vote::arrived);
        // The out-of-district hall arrives through an error callback, with the server's message
        // unchanged.
        assertEquals("Hall H20 is not in district 1.", vote.error.get());
    }
}
