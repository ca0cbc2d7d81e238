// Replacement of the remote identity/blockchain service (kbdus) that KbdusClient and BlockchainApiClient call.
package kbdus;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * An HTTP server on 127.0.0.1 seeded with networks and clients (seed file: stubs/kbdus.json). Every
 * call is a POST of JSON; an error replies 400 with {"code", "message"}. Arguments: PORT SEEDFILE.
 */
public class KbdusServer {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final JsonNode seed;
    private final Map<String, String> clientByToken = new ConcurrentHashMap<>();
    private final Map<String, Integer> transactionsByNetwork = new ConcurrentHashMap<>();

    private KbdusServer(JsonNode seed) {
        this.seed = seed;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.err.println("kbdus listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Port 0 takes a free port. */
    public static HttpServer start(int port, String seedFile) throws IOException {
        KbdusServer kbdus = new KbdusServer(MAPPER.readTree(new File(seedFile)));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", kbdus::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            JsonNode body = MAPPER.readTree(exchange.getRequestBody());
            reply = answer(exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("access_token"), body);
        } catch (Fault fault) {
            status = 400;
            reply = MAPPER.createObjectNode().put("code", fault.code).put("message", fault.getMessage());
        }
        byte[] bytes = MAPPER.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String path, String token, JsonNode body) {
        if ("/token".equals(path)) {
            JsonNode client = find("clients", "id", body.path("clientId").asText());
            if (client == null || !client.path("secret").asText().equals(body.path("clientSecret").asText())) {
                throw new Fault("61001", "unknown client or wrong secret");
            }
            if (!client.path("enable").asBoolean()) {
                throw new Fault("61002", "client disabled");
            }
            String accessToken = UUID.randomUUID().toString();
            clientByToken.put(accessToken, client.path("id").asText());
            return MAPPER.createObjectNode().put("accessToken", accessToken);
        }
        if ("/chain-brief".equals(path)) {
            return chainBrief(body.path("networkId").asText(), body.path("chainName").asText());
        }
        JsonNode client = find("clients", "id", clientByToken.getOrDefault(String.valueOf(token), ""));
        if (client == null) {
            throw new Fault("61003", "unknown token");
        }
        JsonNode proxy = client.path("proxy");
        String networkId = proxy.path("networkId").asText();
        runningNetwork(networkId);
        switch (path) {
            case "/proxy":
                return proxy;
            case "/proxys":
                int size = body.path("size").asInt();
                return MAPPER.createObjectNode().set("list", MAPPER.valueToTree(proxiesOf(networkId).stream()
                        .skip(size == 0 ? 0 : (long) (body.path("page").asInt() - 1) * size)
                        .limit(size == 0 ? Long.MAX_VALUE : size).collect(Collectors.toList())));
            case "/channels":
                JsonNode owner = proxiesOf(networkId).stream()
                        .filter(p -> p.path("bduid").asText().equals(body.path("bduid").asText())).findFirst()
                        .orElseThrow(() -> new Fault("61001", "no proxy " + body.path("bduid").asText()));
                return find("networks", "id", owner.path("networkId").asText()).path("chains");
            case "/org-bduids":
                return register(networkId, "org");
            case "/user-bduids":
                return register(networkId, "user");
            default:
                throw new Fault("404", "no such call " + path);
        }
    }

    /** A new identity is a transaction on the network. */
    private ObjectNode register(String networkId, String kind) {
        int transactions = transactionsByNetwork.merge(networkId, 1, Integer::sum);
        return MAPPER.createObjectNode()
                .put("bduid", "did:kbdus:" + networkId + ":" + kind + ":" + transactions)
                .put("status", "Usable")
                .put("regTime", System.currentTimeMillis());
    }

    private ObjectNode chainBrief(String networkId, String chainName) {
        JsonNode network = runningNetwork(networkId);
        JsonNode chain = StreamSupport.stream(network.path("chains").spliterator(), false)
                .filter(c -> c.path("name").asText().equals(chainName)).findFirst()
                .orElseThrow(() -> new Fault("61005", "no such chain " + chainName));
        if (!chain.path("enable").asBoolean()) {
            throw new Fault("61006", "chain disabled");
        }
        int transactions = transactionsByNetwork.getOrDefault(networkId, 0);
        return MAPPER.createObjectNode()
                .put("blockNumber", transactions)
                .put("startTime", network.path("startTime").asLong())
                .put("totalTransactions", transactions);
    }

    private JsonNode runningNetwork(String networkId) {
        JsonNode network = find("networks", "id", networkId);
        if (network == null || !network.path("running").asBoolean()) {
            throw new Fault("61004", "network not running");
        }
        return network;
    }

    private List<JsonNode> proxiesOf(String networkId) {
        return StreamSupport.stream(seed.path("clients").spliterator(), false).map(c -> c.path("proxy"))
                .filter(p -> p.path("networkId").asText().equals(networkId)).collect(Collectors.toList());
    }

    private JsonNode find(String list, String field, String value) {
        return StreamSupport.stream(seed.path(list).spliterator(), false)
                .filter(n -> n.path(field).asText().equals(value)).findFirst().orElse(null);
    }

    private static class Fault extends RuntimeException {
        private final String code;

        Fault(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
