// Stand-in for the party backend, which cannot be had here: a small HTTP server (JDK httpserver +
// Gson) answering every call the app makes, on 127.0.0.1, from in-memory state seeded by
// /standin/data.json. Payment is a billing stand-in: it answers unpaid unless a test's own call
// (markMemberPaid / markRequestPaid) says otherwise.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static standin.server.State.GSON;

public class StandInServer {

    private static final int POSTS_PAGE_SIZE = 5;
    private static final int NOTIFICATIONS_PAGE_SIZE = 10;
    private static final String NOT_APPROVED = "The payment was not approved by the billing service.";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(8);
    private final String base;
    private volatile State state;
    private final Random random = new Random();

    /** Binds 127.0.0.1:port (0 picks a free port) and seeds the state; start() begins serving. */
    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + getPort() + "/";
        state = State.load(base);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        server.start();
        System.out.println("Stand-in server listening on " + server.getBaseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/", the base both the Volley and the Retrofit callers use. */
    public String getBaseUrl() {
        return base;
    }

    public State getState() {
        return state;
    }

    /** Forgets everything the app did: the state is seeded afresh from the data file. */
    public void reset() throws IOException {
        state = State.load(base);
    }

    /** As if the billing service had been paid by or for this member (NIC/passport or phone). */
    public void markMemberPaid(String nicOrPhone) {
        synchronized (state) {
            state.memberMarks.add(nicOrPhone);
        }
    }

    /**
     * As if the billing service had approved this EZ Cash request id or PIN-pay server reference
     * (made in turn as EZ1001, EZ1002, ... and PIN1001, PIN1002, ...).
     */
    public void markRequestPaid(String requestId) {
        synchronized (state) {
            state.requestMarks.add(requestId);
        }
    }

    /** The one-time code made at the surveyor's last sign-in, as the SMS would carry it; or null. */
    public String getOtp(String nicPassport) {
        synchronized (state) {
            State.User user = state.findByNic(nicPassport);
            return user == null ? null : state.otps.get(user.id);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            synchronized (state) {
                reply = route(request);
            }
        } catch (Exception e) {
            reply = message(500, "Stand-in server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        if (reply.totalPages >= 0) {
            exchange.getResponseHeaders().set("X-Total-Pages", String.valueOf(reply.totalPages));
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    // Paths are matched case-insensitively, as the callers spell them differently.
    private Reply route(Request request) {
        String path = request.path;
        if (path.startsWith("/media/") && path.endsWith(".png")) return png(path.substring(7, path.length() - 4));
        switch (path) {
            // The sign-in and register screens call these with no token ("Bearer null").
            case "/token": return token(request);
            case "/api/account/register": return register(request);
            case "/api/account/forgotpassword": return forgotPassword(request);
            case "/api/profile/districts": return json(200, state.data.get("Districts"));
            case "/api/profile/electoraldivisions": return listByCode("Divisions", request.query("districtCode"));
            case "/api/profile/electoralwards": return listByCode("Wards", request.query("electrateDivisionCode"));
            case "/api/profile/electorates": return electorates(request.query("districtid"));
        }
        State.User user = request.user();
        if (user == null) return message(401, "Authorization has been denied for this request.");
        switch (path) {
            case "/api/account/userid": return quoted(user.id);
            case "/api/account/validateuser": return quoted("SUCCESS");
            case "/api/account/profile": return profile(user);
            case "/api/account/validateusertoken": return validateUserToken(user, request.query("token"));
            case "/api/account/verifypayment": return quoted(String.valueOf(state.isPaid(user.nicPassport)));
            case "/api/media/ticket": return ticket(user);
            case "/api/account/initezcash": return initPayment(request, "EZ");
            case "/api/account/checkezcashstatus": return settle(request.query("requestId"));
            case "/api/account/initpinpay": return initPayment(request, "PIN");
            case "/api/account/submitpinpay": return submitPinPay(request);
            case "/api/account/introducememberpayment": return memberPayment(request);
            case "/api/account/ispaymentverified":
            case "/api/wallet/ispaymentverified": return paymentVerified(request.query("nicOrPhoneNumber"));
            case "/api/wallet/checkwalletbalance": return raw(200, String.valueOf(user.walletBalance));
            case "/api/wallet/getmembercounts": return memberCounts(user);
            case "/api/profile/myregion": return myRegion(user);
            case "/api/pollresult/hallnos": return halls(request.query("districtId"));
            case "/api/pollresult/hallinfo": return hallInfo(request.query("hallNo"), request.query("districtId"));
            case "/api/pollresult/add": return addVote(request, user);
            case "/api/pollresult/addresultimage": return addResultImage(request);
            case "/api/pollsurvey/updatesingleentry": return addSurvey(request, user);
            case "/api/pollsurvey/getsurveycount": return raw(200, String.valueOf(count(state.surveys, user)));
            case "/api/specops/fetch": return fetchMember(request.query("nic"));
            case "/api/specops/intro": return addIntro(request, user);
            case "/api/specops/myintrocount": return raw(200, String.valueOf(count(state.intros, user)));
            case "/api/social/categories": return json(200, state.data.get("Categories"));
            case "/api/social/posts": return posts(request, user);
            case "/api/social/post": return post(request.query("postId"), user);
            case "/api/social/react": return react(request.query("postId"), user);
            case "/api/social/deletecomment": return deleteComment(request.query("commentId"), user);
            case "/api/notifications/notifications": return notifications(request.query("page"));
        }
        return message(404, "No HTTP resource was found that matches the request URI.");
    }

    // ---- account ----

    // OAuth password grant, answered in the shape LoginActivity reads.
    private Reply token(Request request) {
        Map<String, String> form = request.form();
        if (!"password".equals(form.get("grant_type"))) return oauthError("unsupported_grant_type");
        State.User user = state.findByNic(nvl(form.get("username")));
        if (user == null || !user.password.equals(form.get("password"))) return oauthError("invalid_grant");
        String token = UUID.randomUUID().toString().replace("-", "");
        state.tokens.put(token, user.id);
        // The one-time code a surveyor's SMS would carry to the surveyor confirmation screen.
        if (user.hasRole("Surveyor")) state.otps.put(user.id, String.valueOf(100000 + random.nextInt(900000)));
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("token_type", "bearer");
        answer.addProperty("expires_in", 1209599);
        answer.addProperty("userName", user.fullName);
        answer.addProperty("phoneNumber", user.phoneNumber);
        answer.addProperty("roles", user.roles);
        return json(200, answer);
    }

    private Reply oauthError(String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("error_description", error.equals("invalid_grant")
                ? "The user name or password is incorrect." : "The grant type must be password.");
        return json(400, answer);
    }

    private Reply register(Request request) {
        Map<String, String> form = request.form();
        String nic = nvl(form.get("nicpassport")).trim();
        JsonArray errors = new JsonArray();
        if (nic.isEmpty()) errors.add("The NIC/Passport field is required.");
        else if (state.findByNic(nic) != null) errors.add("NIC/Passport " + nic + " is already registered.");
        if (nvl(form.get("password")).isEmpty()) errors.add("The Password field is required.");
        if (errors.size() > 0) {
            JsonObject modelState = new JsonObject();
            modelState.add("", errors);
            JsonObject answer = new JsonObject();
            answer.addProperty("Message", "The request is invalid.");
            answer.add("ModelState", modelState);
            return json(400, answer);
        }
        State.User user = new State.User();
        user.id = "u" + (state.users.size() + 1);
        user.nicPassport = nic;
        user.password = form.get("password");
        user.phoneNumber = nvl(form.get("phonenumber"));
        user.fullName = nvl(form.get("fullname"));
        user.email = nvl(form.get("email"));
        user.roles = "FellowMember";
        user.districtCode = nvl(form.get("districtcode"));
        user.divisionCode = nvl(form.get("electoraldivisioncode"));
        user.wardCode = nvl(form.get("electoralwardcode"));
        user.memberChannel = nvl(form.get("memberchannel"));
        // A signed-in member registering someone else (IntroduceMember) introduces them.
        State.User introducer = request.user();
        user.introducedBy = introducer == null ? null : introducer.id;
        state.users.add(user);
        return quoted(user.id);
    }

    private Reply forgotPassword(Request request) {
        if (state.findByNic(nvl(request.form().get("nicpassport"))) == null) {
            return message(400, "No member is registered with this NIC/Passport.");
        }
        return quoted("A password reset has been requested.");
    }

    private Reply profile(State.User user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Id", user.id);
        answer.addProperty("FullName", user.fullName);
        answer.addProperty("NicPassPort", user.nicPassport);
        answer.addProperty("Email", user.email);
        answer.addProperty("PhoneNumber", user.phoneNumber);
        answer.addProperty("ProfilePic", base + "media/profile-" + user.id + ".png");
        answer.addProperty("IsProfileCompleted", !user.districtCode.isEmpty());
        answer.add("District", findByCode(state.data.getAsJsonArray("Districts"), user.districtCode));
        answer.add("ElectoralDivision", findByCode(list("Divisions", user.districtCode), user.divisionCode));
        return json(200, answer);
    }

    private Reply validateUserToken(State.User user, String code) {
        if (!code.equals(state.otps.get(user.id))) return message(400, "Invalid code.");
        return quoted("OK");
    }

    // ---- payment (billing stand-in: unpaid unless a test marked the member or the request) ----

    private Reply ticket(State.User user) {
        if (!state.isPaid(user.nicPassport)) return message(400, "Payment is required for the membership card.");
        return quoted(base + "media/card-" + user.id + ".png");
    }

    // The member paid for is the NIC given, or the caller when none is; the phone is the payer's.
    private Reply initPayment(Request request, String prefix) {
        String phone = request.query("phoneNumber");
        String member = orCaller(request.query("nic"), request.user());
        // Ids run EZ1001, EZ1002, ... and PIN1001, ..., so a test can mark a request before it is made.
        int made = 0;
        for (String each : state.payRequests.keySet()) {
            if (each.startsWith(prefix)) made++;
        }
        String id = prefix + (1001 + made);
        if (!state.marked(member) && !state.marked(phone) && !state.requestMarks.contains(id)) {
            return message(400, NOT_APPROVED);
        }
        State.PayRequest payRequest = new State.PayRequest();
        payRequest.id = id;
        payRequest.member = member;
        payRequest.phoneNumber = phone;
        state.payRequests.put(payRequest.id, payRequest);
        return quoted(payRequest.id);
    }

    private Reply submitPinPay(Request request) {
        if (!request.query("pin").matches("\\d{1,6}")) return message(400, "The PIN is not valid.");
        return settle(request.query("serverRef"));
    }

    private Reply settle(String requestId) {
        State.PayRequest payRequest = state.payRequests.get(requestId);
        if (payRequest == null) return message(400, "No payment request " + requestId + ".");
        if (!state.requestMarks.contains(requestId) && !state.marked(payRequest.member)
                && !state.marked(payRequest.phoneNumber)) {
            return message(400, NOT_APPROVED);
        }
        payRequest.settled = true;
        return quoted("SUCCESS");
    }

    // Records the member paid once a settled request (or a test's mark) shows the money arrived.
    private Reply memberPayment(Request request) {
        State.User payer = request.user();
        String member = orCaller(request.query("nicOrPhoneNumber"), payer);
        boolean settled = state.marked(member);
        for (State.PayRequest payRequest : state.payRequests.values()) {
            if (payRequest.settled && state.sameMember(payRequest.member, member)) settled = true;
        }
        if (!settled) return message(400, "No completed payment was found for " + member + ".");
        State.User user = state.findMember(member);
        State.Payment payment = new State.Payment();
        payment.payerId = payer.id;
        payment.member = user == null ? member : user.nicPassport;
        payment.existingMember = Boolean.parseBoolean(request.query("isExistingMember"));
        state.payments.add(payment);
        state.paidMembers.add(payment.member);
        return quoted("OK");
    }

    // ExistingMemberActivity: 2xx lets the member be paid for; any 400 shows "Already Paid Member".
    private Reply paymentVerified(String nicOrPhone) {
        if (nicOrPhone.isEmpty() || state.findMember(nicOrPhone) == null) {
            return message(400, "No member is registered with this NIC/Phone Number.");
        }
        if (state.isPaid(nicOrPhone)) return message(400, "This member has already paid.");
        return quoted("OK");
    }

    private Reply memberCounts(State.User user) {
        int existing = 0;
        for (State.Payment payment : state.payments) {
            if (payment.payerId.equals(user.id) && payment.existingMember) existing++;
        }
        int introduced = 0;
        for (State.User member : state.users) {
            if (user.id.equals(member.introducedBy)) introduced++;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ExistingMemberCount", existing);
        answer.addProperty("IntroduceMemberCount", introduced);
        return json(200, answer);
    }

    // ---- places ----

    private Reply listByCode(String name, String code) {
        return json(200, list(name, code));
    }

    private JsonArray list(String name, String code) {
        JsonElement list = state.data.getAsJsonObject(name).get(code);
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    private JsonElement findByCode(JsonArray list, String code) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get("Code").getAsString().equalsIgnoreCase(code)) return element;
        }
        return null;
    }

    private Reply electorates(String districtId) {
        JsonArray answer = new JsonArray();
        for (JsonElement electorate : state.data.getAsJsonArray("Electorates")) {
            if (electorate.getAsJsonObject().get("DistrictId").getAsString().equals(districtId)) answer.add(electorate);
        }
        return json(200, answer);
    }

    private String districtName(int districtId) {
        for (JsonElement district : state.data.getAsJsonArray("Districts")) {
            JsonObject object = district.getAsJsonObject();
            if (object.get("Id").getAsInt() == districtId) return object.get("Description").getAsString();
        }
        return "";
    }

    private Reply myRegion(State.User user) {
        if (user.region != null) return json(200, user.region);
        // A member with no region of their own gets their district and no houses.
        JsonObject answer = new JsonObject();
        JsonElement district = findByCode(state.data.getAsJsonArray("Districts"), user.districtCode);
        answer.addProperty("DistrictId", district == null ? 0 : district.getAsJsonObject().get("Id").getAsInt());
        answer.addProperty("District", district == null ? "" : district.getAsJsonObject().get("Description").getAsString());
        answer.add("Houses", new JsonArray());
        return json(200, answer);
    }

    // ---- votes and surveys ----

    private JsonObject findHall(String hallNo, int districtId) {
        for (JsonElement element : state.data.getAsJsonArray("Halls")) {
            JsonObject hall = element.getAsJsonObject();
            if (hall.get("HallNo").getAsString().equalsIgnoreCase(hallNo)
                    && hall.get("DistrictId").getAsInt() == districtId) {
                JsonObject answer = hall.deepCopy();
                answer.addProperty("District", districtName(districtId));
                return answer;
            }
        }
        return null;
    }

    private Reply halls(String districtId) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : state.data.getAsJsonArray("Halls")) {
            JsonObject hall = element.getAsJsonObject();
            if (hall.get("DistrictId").getAsString().equals(districtId)) {
                answer.add(findHall(hall.get("HallNo").getAsString(), hall.get("DistrictId").getAsInt()));
            }
        }
        return json(200, answer);
    }

    private Reply hallInfo(String hallNo, String districtId) {
        JsonObject hall = findHall(hallNo, toInt(districtId));
        if (hall == null) return message(404, "Hall " + hallNo + " was not found in district " + districtId + ".");
        return json(200, hall);
    }

    private Reply addVote(Request request, State.User user) {
        JsonObject body = request.json();
        int districtId = body.has("DistrictId") ? body.get("DistrictId").getAsInt() : 0;
        String hallNo = body.has("HallNo") ? body.get("HallNo").getAsString() : "";
        if (findHall(hallNo, districtId) == null) {
            return message(400, "Hall " + hallNo + " is not in district " + districtId + ".");
        }
        State.Vote vote = new State.Vote();
        vote.id = state.votes.size() + 1;
        vote.userId = user.id;
        vote.body = body;
        state.votes.add(vote);
        // A bare number: ConfirmVoteActivity sends the body as it is for resultid.
        return raw(200, String.valueOf(vote.id));
    }

    private Reply addResultImage(Request request) {
        String resultId = request.query("resultid");
        State.Vote vote = null;
        for (State.Vote each : state.votes) {
            if (String.valueOf(each.id).equals(resultId)) vote = each;
        }
        if (vote == null) return message(400, "No result " + resultId + ".");
        long size = partSize(request.contentType, request.body);
        if (size < 0) return message(400, "No photo was uploaded.");
        vote.photoSize = size;
        return quoted("OK");
    }

    // Size of the first part of a multipart/form-data body, or -1 if there is none.
    private static long partSize(String contentType, byte[] body) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) return -1;
        String boundary = contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        int start = indexOf(body, "--" + boundary, 0);
        int headersEnd = start < 0 ? -1 : indexOf(body, "\r\n\r\n", start);
        int end = headersEnd < 0 ? -1 : indexOf(body, "\r\n--" + boundary, headersEnd + 4);
        return end < 0 ? -1 : end - (headersEnd + 4);
    }

    private static int indexOf(byte[] data, String text, int from) {
        byte[] pattern = text.getBytes(StandardCharsets.ISO_8859_1);
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) j++;
            if (j == pattern.length) return i;
        }
        return -1;
    }

    private Reply addSurvey(Request request, State.User user) {
        state.surveys.add(new State.Entry(user.id, request.json()));
        return quoted("OK");
    }

    private static int count(List<State.Entry> entries, State.User user) {
        int count = 0;
        for (State.Entry entry : entries) {
            if (entry.userId.equals(user.id)) count++;
        }
        return count;
    }

    // ---- team intros ----

    // Both spellings, as the Specops model may map either.
    private Reply fetchMember(String nic) {
        State.User member = state.findByNic(nic);
        if (member == null) return message(404, "No member is registered with NIC " + nic + ".");
        JsonObject answer = new JsonObject();
        answer.addProperty("FullName", member.fullName);
        answer.addProperty("Email", member.email);
        answer.addProperty("PhoneNumber", member.phoneNumber);
        answer.addProperty("fullName", member.fullName);
        answer.addProperty("email", member.email);
        answer.addProperty("phoneNumber", member.phoneNumber);
        return json(200, answer);
    }

    private Reply addIntro(Request request, State.User user) {
        JsonObject body = request.json();
        if (!body.has("NicPassport") || body.get("NicPassport").getAsString().trim().isEmpty()) {
            return message(400, "The NicPassport field is required.");
        }
        state.intros.add(new State.Entry(user.id, body));
        return quoted("OK");
    }

    // ---- feed ----

    private JsonObject postJson(State.Post post, State.User user) {
        JsonObject answer = GSON.toJsonTree(post).getAsJsonObject();
        answer.remove("Likes");
        answer.remove("Comments");
        answer.addProperty("IsLike", post.likes.contains(user.id));
        answer.addProperty("LikeCount", post.likes.size());
        answer.addProperty("CommentCount", post.comments.size());
        return answer;
    }

    private Reply posts(Request request, State.User user) {
        String category = request.query("category");
        JsonArray all = new JsonArray();
        for (State.Post post : state.posts) {
            if (category.isEmpty() || category.equalsIgnoreCase(post.categoryCode)) all.add(postJson(post, user));
        }
        return page(all, request.query("page"), POSTS_PAGE_SIZE);
    }

    private Reply post(String postId, State.User user) {
        State.Post post = state.findPost(toInt(postId));
        if (post == null) return message(404, "No post " + postId + ".");
        JsonObject answer = postJson(post, user);
        answer.add("Comments", GSON.toJsonTree(post.comments));
        return json(200, answer);
    }

    private Reply react(String postId, State.User user) {
        State.Post post = state.findPost(toInt(postId));
        if (post == null) return message(400, "No post " + postId + ".");
        boolean liked = !post.likes.remove(user.id);
        if (liked) post.likes.add(user.id);
        return raw(200, String.valueOf(liked));
    }

    private Reply deleteComment(String commentId, State.User user) {
        for (State.Post post : state.posts) {
            for (State.Comment comment : post.comments) {
                if (String.valueOf(comment.commentId).equals(commentId)) {
                    if (!comment.userId.equals(user.id)) return message(400, "Only its author can delete a comment.");
                    post.comments.remove(comment);
                    return raw(200, "true");
                }
            }
        }
        return message(400, "No comment " + commentId + ".");
    }

    private Reply notifications(String page) {
        return page(state.data.getAsJsonArray("Notifications"), page, NOTIFICATIONS_PAGE_SIZE);
    }

    // Pages count from 1 (anything lower is page 1); X-Total-Pages carries the number of pages.
    private static Reply page(JsonArray all, String page, int size) {
        int first = (Math.max(1, toInt(page)) - 1) * size;
        JsonArray answer = new JsonArray();
        for (int i = first; i < all.size() && i < first + size; i++) answer.add(all.get(i));
        Reply reply = json(200, answer);
        reply.totalPages = (all.size() + size - 1) / size;
        return reply;
    }

    // ---- images ----

    // A plain PNG made here: post and notification pictures are a colour from their name; a
    // membership card is green with a white band.
    private static Reply png(String name) {
        boolean card = name.startsWith("card");
        int width = card ? 600 : 480;
        int height = card ? 380 : 270;
        int colour = card ? 0x1B7A3A : Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            boolean band = card && y > height / 3 && y < height / 3 + 60;
            for (int x = 0; x < width; x++) image.setRGB(x, y, band ? 0xFFFFFF : colour);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---- plumbing ----

    private static class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        int totalPages = -1;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** The text as it is, e.g. a bare number or boolean (no newline). */
    private static Reply raw(int status, String text) {
        return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(int status, JsonElement element) {
        return raw(status, GSON.toJson(element));
    }

    /** A JSON string: the Volley callers cut off its first and last character. */
    private static Reply quoted(String text) {
        return raw(200, GSON.toJson(text));
    }

    private static Reply message(int status, String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Message", text);
        return json(status, answer);
    }

    private class Request {
        final String path;
        final Map<String, String> query;
        final String contentType;
        final String authorization;
        final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            String rawPath = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            path = (rawPath.length() > 1 && rawPath.endsWith("/") ? rawPath.substring(0, rawPath.length() - 1) : rawPath)
                    .toLowerCase(Locale.ROOT);
            query = parseForm(exchange.getRequestURI().getRawQuery());
            contentType = nvl(exchange.getRequestHeaders().getFirst("Content-Type"));
            authorization = nvl(exchange.getRequestHeaders().getFirst("Authorization"));
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            body = out.toByteArray();
        }

        /** The query value by case-insensitive name, "" when absent. */
        String query(String name) {
            return nvl(query.get(name.toLowerCase(Locale.ROOT)));
        }

        /** The form body, names in lower case. */
        Map<String, String> form() {
            return parseForm(new String(body, StandardCharsets.UTF_8));
        }

        JsonObject json() {
            JsonObject object = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            return object == null ? new JsonObject() : object;
        }

        /** The user whose token this server issued and the request carries as Bearer, or null. */
        State.User user() {
            if (!authorization.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
            String userId = state.tokens.get(authorization.substring(7).trim());
            return userId == null ? null : state.findUser(userId);
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) return values;
        try {
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                values.put(URLDecoder.decode(name, "UTF-8").toLowerCase(Locale.ROOT), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** An empty or "null" member (an unset extra) means the signed-in user. */
    private static String orCaller(String nicOrPhone, State.User caller) {
        return nicOrPhone.isEmpty() || nicOrPhone.equals("null") ? caller.nicPassport : nicOrPhone;
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String nvl(String text) {
        return text == null ? "" : text;
    }
}
