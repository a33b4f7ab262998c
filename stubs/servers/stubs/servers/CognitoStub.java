/* Stand-in for Amazon Cognito Identity, the sign-in service the AWS SDK asks for credentials before it
   signs its S3 uploads: GetId gives an identity id, GetCredentialsForIdentity temporary keys valid for
   an hour (JSON 1.1 POSTs, the operation in X-Amz-Target). Nothing is checked. */
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public final class CognitoStub implements HttpHandler {

    private static final String[] REGIONS = {"us-east-1", "ap-northeast-1"};

    /**
     * Routes the Cognito Identity hosts of the regions the app names.
     */
    public static void register() {
        for (String region : REGIONS) {
            StubServers.route("cognito-identity." + region + ".amazonaws.com", new CognitoStub(region));
        }
    }

    private final String region;

    private CognitoStub(String region) {
        this.region = region;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            while (in.read() != -1) {
                // the request (the pool id or the identity id) is not needed
            }
        }
        String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
        String identity = region + ":" + UUID.nameUUIDFromBytes(region.getBytes("UTF-8"));
        String type = "application/x-amz-json-1.1";
        if (target.endsWith(".GetId")) {
            StubServers.send(exchange, 200, type, "{\"IdentityId\":\"" + identity + "\"}");
        } else if (target.endsWith(".GetCredentialsForIdentity")) {
            long expiration = System.currentTimeMillis() / 1000 + 3600;
            StubServers.send(exchange, 200, type, "{\"IdentityId\":\"" + identity + "\",\"Credentials\":{"
                    + "\"AccessKeyId\":\"ASIASTUBACCESSKEY000\","
                    + "\"SecretKey\":\"stubSecretKey0000000000000000000000000000\","
                    + "\"SessionToken\":\"stub-session-token\","
                    + "\"Expiration\":" + expiration + "}}");
        } else {
            StubServers.send(exchange, 400, type,
                    "{\"__type\":\"InvalidParameterException\",\"message\":\"unknown operation " + target + "\"}");
        }
    }
}
