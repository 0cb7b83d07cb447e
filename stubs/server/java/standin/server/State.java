// Stand-in for the party backend's store, which cannot be had here: the server's state kept in
// memory, seeded from /standin/data.json. Tests read these collections to see what the app did.
package standin.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {

    // Java fields are camelCase, the wire and the data file are PascalCase.
    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .disableHtmlEscaping()
            .create();

    public static class User {
        public String id;
        public String nicPassport;
        public String password;
        public String phoneNumber;
        public String fullName;
        public String email;
        /** Comma-separated, as the token answer carries them, e.g. "Surveyor". */
        public String roles;
        public String districtCode;
        public String divisionCode;
        public String wardCode;
        public double walletBalance;
        /** The MyRegion answer for this user, or null. */
        public JsonObject region;
        /** Id of the signed-in user who registered this one (IntroduceMember), or null. */
        public String introducedBy;
        /** How the member registered: "Android" (RegisterActivity) or "Intro" (IntroduceMember). */
        public String memberChannel;

        public boolean hasRole(String role) {
            for (String r : roles.split("\\s*,\\s*")) {
                if (r.equalsIgnoreCase(role)) return true;
            }
            return false;
        }
    }

    public static class Post {
        public int postId;
        public String title;
        public String message;
        public String createdDate;
        public String mediaUrl;
        public String mediaFormat;
        public String shareUrl;
        public boolean isCommentEnable;
        public boolean isShareEnable;
        public String categoryCode;
        /** Ids of the users who like this post. */
        public Set<String> likes = new LinkedHashSet<>();
        public List<Comment> comments = new ArrayList<>();
    }

    public static class Comment {
        public int commentId;
        public String userId;
        public String userName;
        public String description;
        public String createdDate;
    }

    public static class Vote {
        public int id;
        public String userId;
        /** The posted Vote JSON (DistrictId, HallNo, VoteSp, ...). */
        public JsonObject body;
        /** Bytes of the photo uploaded for this result, -1 until one arrives. */
        public long photoSize = -1;
    }

    /** A survey or an intro as posted, with the id of the user who sent it. */
    public static class Entry {
        public String userId;
        public JsonObject body;

        Entry(String userId, JsonObject body) {
            this.userId = userId;
            this.body = body;
        }
    }

    /** An EZ Cash or PIN-pay request: who it pays for and from which phone. */
    public static class PayRequest {
        public String id;
        public String member;
        public String phoneNumber;
        public boolean settled;
    }

    public static class Payment {
        public String payerId;
        public String member;
        public boolean existingMember;
    }

    // Seeded from the data file.
    public JsonObject data;
    public final List<User> users = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();

    // Written by the app's calls.
    public final Map<String, String> tokens = new HashMap<>();
    /** One-time codes by user id, made when a surveyor signs in. */
    public final Map<String, String> otps = new HashMap<>();
    public final List<Vote> votes = new ArrayList<>();
    public final List<Entry> surveys = new ArrayList<>();
    public final List<Entry> intros = new ArrayList<>();
    public final Map<String, PayRequest> payRequests = new HashMap<>();
    public final List<Payment> payments = new ArrayList<>();
    /** Members recorded paid by IntroduceMemberPayment (NIC, or the text given if unknown). */
    public final Set<String> paidMembers = new LinkedHashSet<>();

    // Set only by a test's own call on the server (StandInServer.markMemberPaid/markRequestPaid).
    public final Set<String> memberMarks = new HashSet<>();
    public final Set<String> requestMarks = new HashSet<>();

    /** Reads /standin/data.json from the classpath; "{base}" in it becomes the server's own URL. */
    static State load(String base) throws IOException {
        InputStream in = State.class.getResourceAsStream("/standin/data.json");
        if (in == null) throw new IOException("/standin/data.json is not on the classpath");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{base}", base);

        State state = new State();
        state.data = GSON.fromJson(text, JsonObject.class);
        for (User user : GSON.fromJson(state.data.get("Users"), User[].class)) state.users.add(user);
        for (Post post : GSON.fromJson(state.data.get("Posts"), Post[].class)) state.posts.add(post);
        return state;
    }

    public User findUser(String id) {
        for (User user : users) {
            if (user.id.equals(id)) return user;
        }
        return null;
    }

    public User findByNic(String nic) {
        for (User user : users) {
            if (user.nicPassport.equalsIgnoreCase(nic.trim())) return user;
        }
        return null;
    }

    /** A registered user by NIC/passport, or by phone number with or without its leading digit. */
    public User findMember(String nicOrPhone) {
        User user = findByNic(nicOrPhone);
        if (user != null || !nicOrPhone.matches("\\d{9,10}")) return user;
        for (User u : users) {
            if (u.phoneNumber.endsWith(nicOrPhone.substring(nicOrPhone.length() - 9))) return u;
        }
        return null;
    }

    boolean sameMember(String a, String b) {
        if (a.equalsIgnoreCase(b)) return true;
        User user = findMember(a);
        return user != null && user == findMember(b);
    }

    /** Marked paid by a test. */
    boolean marked(String nicOrPhone) {
        for (String mark : memberMarks) {
            if (sameMember(mark, nicOrPhone)) return true;
        }
        return false;
    }

    /** Marked paid by a test, or recorded paid by IntroduceMemberPayment. */
    public boolean isPaid(String nicOrPhone) {
        if (marked(nicOrPhone)) return true;
        for (String member : paidMembers) {
            if (sameMember(member, nicOrPhone)) return true;
        }
        return false;
    }

    public Post findPost(int postId) {
        for (Post post : posts) {
            if (post.postId == postId) return post;
        }
        return null;
    }

    /** Likes per post id. */
    public Set<String> likes(int postId) {
        return findPost(postId).likes;
    }

    /** Comments per post id. */
    public List<Comment> comments(int postId) {
        return findPost(postId).comments;
    }
}
