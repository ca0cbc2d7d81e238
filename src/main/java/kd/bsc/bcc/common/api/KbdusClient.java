/*
 * Sends JSON POST requests to the kbdus service and maps the replies into model objects. Each
 * public method builds a body map and hands it, with a path, to call. call joins the system
 * property bcc.kbdus.url with that path, writes the body and returns the reply text for
 * JsonUtil.parse. The base URL is read on every call, so a property set after class load takes
 * effect, as RemoteFormsTest relies on. Most methods take an access token; getToken obtains one
 * from a client id and secret and sends none itself.
 */
package kd.bsc.bcc.common.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bsc.bcc.common.model.blockchain.BlockchainToken;
import kd.bsc.bcc.common.model.blockchain.OrgBduidInfo;
import kd.bsc.bcc.common.model.blockchain.ProxyInfo;
import kd.bsc.bcc.common.model.blockchain.ProxyInfoList;
import kd.bsc.bcc.common.model.blockchain.UserBduId;
import kd.bsc.bcc.common.util.JsonUtil;

/**
 * kbdus 数字身份服务接口: JSON over HTTP to the base URL in the setting "bcc.kbdus.url".
 * Every failure throws KDException; an error reply carries the service's error code.
 */
public class KbdusClient {

    /**
     * Name of the system property holding the base URL. Paths begin with a slash, so a base that
     * ends in one yields a double slash.
     */
    public static final String URL_SETTING = "bcc.kbdus.url";

    public static BlockchainToken getToken(String clientId, String clientSecret) {
        Map<String, Object> body = new HashMap<>();
        body.put("clientId", clientId);
        body.put("clientSecret", clientSecret);
        // No token is sent, because this is the call that obtains one.
        return JsonUtil.parse(call("/token", null, body), BlockchainToken.class);
    }

    public static ProxyInfo getProxyInfo(String accessToken) {
        // Sends an empty JSON object {} as the body, so only the access_token header varies
        // between calls.
        return JsonUtil.parse(call("/proxy", accessToken, new HashMap<>()), ProxyInfo.class);
    }

    /**
     * 代理所在网络的全部代理; page 和 size 为 0 时不分页
     */
    public static ProxyInfoList getProxys(String accessToken, int page, int size) {
        Map<String, Object> body = new HashMap<>();
        // page and size are boxed into the map and written as JSON numbers, e.g.
        // {"page":0,"size":0} for the unpaged case.
        body.put("page", page);
        body.put("size", size);
        return JsonUtil.parse(call("/proxys", accessToken, body), ProxyInfoList.class);
    }

    public static OrgBduidInfo createOrgBduid(String accessToken, String orgId, String orgName, String parentBduid) {
        Map<String, Object> body = new HashMap<>();
        body.put("orgId", orgId);
        body.put("orgName", orgName);
        body.put("parentBduid", parentBduid);
        return JsonUtil.parse(call("/org-bduids", accessToken, body), OrgBduidInfo.class);
    }

    public static UserBduId createUserBduId(String accessToken, String userId, String orgId, String userName, String role) {
        Map<String, Object> body = new HashMap<>();
        body.put("userId", userId);
        body.put("orgId", orgId);
        body.put("userName", userName);
        body.put("role", role);
        return JsonUtil.parse(call("/user-bduids", accessToken, body), UserBduId.class);
    }

    /**
     * POSTs body as JSON and gives the reply's JSON.
     */
    static String call(String path, String accessToken, Map<String, Object> body) {
        try {
            // When the property is unset, getProperty gives null and the URL becomes text like
            // "null/token". new URL rejects that with MalformedURLException, an IOException, which
            // surfaces as code bcc.kbdus.io.
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(URL_SETTING) + path).openConnection();
            connection.setRequestMethod("POST");
            // This enables the request body; without it, getOutputStream throws a
            // ProtocolException.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            if (null != accessToken) {
                // A null token leaves the header out entirely rather than sending it empty.
                connection.setRequestProperty("access_token", accessToken);
            }
            try (OutputStream out = connection.getOutputStream()) {
                // Try-with-resources closes the stream, which finishes the body before the
                // response code is requested.
                out.write(JsonUtil.stringify(body).getBytes(StandardCharsets.UTF_8));
            }
            // Any status from 400 up counts as a failure; e.g. 200 reads the normal stream, while
            // 401 reads the error stream.
            boolean ok = connection.getResponseCode() < 400;
            String reply = read(ok ? connection.getInputStream() : connection.getErrorStream());
            if (!ok) {
                // 错误响应: {"code": ..., "message": ...}
                Map<?, ?> error = JsonUtil.parse(reply, Map.class);
                // String.valueOf turns a missing key into the text "null", so an error body
                // without a code still throws, with code "null". A body that is not JSON fails
                // earlier, in JsonUtil.parse, with code bcc.json.
                throw new KDException(new ErrorCode(String.valueOf(error.get("code")), String.valueOf(error.get("message"))));
            }
            return reply;
        } catch (IOException e) {
            // Refused connections and malformed URLs land here, with the exception text added to
            // the message.
            throw new KDException(new ErrorCode("bcc.kbdus.io", "kbdus: " + e));
        }
    }

    private static String read(InputStream in) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            // Joining with \n turns \r\n endings into \n and drops a trailing newline; JSON
            // parsing is unaffected.
            return reader.lines().collect(Collectors.joining("\n"));
        }
    }
}
