/*
 * Builds one HTTP request over HttpURLConnection and turns the reply into an HttpResponse.
 * RequestBuilder collects the method, URL, path, query parameters, headers and timeouts. Its
 * build() appends the query to the URL, optionally adds a signature header and the User-Agent,
 * then hands everything to the private constructor. execute() saves the original host in the
 * headers and lets DnsResolver rewrite the URL. It then opens connections in a retry loop that may
 * swap the host for a resolved IP, and readResponse reads the body, decrypts it when needed and
 * checks its signature. The connection field is shared by the loop, the body writers and the
 * response reader, so the loop must run before reading.
 */
package com.brirovia.fortune.face.feature.http.request;

import android.net.Uri;
import android.text.TextUtils;

import com.brirovia.fortune.face.feature.http.HttpMethod;
import com.brirovia.fortune.face.feature.http.Logger;
import com.brirovia.fortune.face.feature.http.Requests;
import com.brirovia.fortune.face.feature.net.crypto.DesCrypto;
import com.brirovia.fortune.face.feature.net.dns.DnsRecord;
import com.brirovia.fortune.face.feature.net.dns.DnsResolver;
import com.brirovia.fortune.face.feature.net.dns.TlsSocketFactory;
import com.brirovia.fortune.face.feature.net.http.HttpResponse;
import com.brirovia.fortune.face.feature.net.signing.Signer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    /**
     * Puts a fixed client tag in front of the platform's http.agent system property; when that
     * property is empty or unset, only the tag and a trailing space remain.
     */
    public static final String USER_AGENT = "http/1.0.8 " + (TextUtils.isEmpty(System.getProperty("http.agent"))?"":System.getProperty("http.agent"));
    /**
     * In milliseconds, as HttpURLConnection expects; used when a builder timeout is zero or
     * negative. It is not final, so a change affects requests constructed afterwards.
     */
    public static int DEFAULT_CONNECT_TIMEOUT = 10000;

    public static int DEFAULT_READ_TIMEOUT = 20000;

    /**
     * Extra attempts after the first when the builder keeps its -1 marker; 0 means a single
     * attempt.
     */
    public static int DEFAULT_RETRY_COUNT = 0;

    private static final String TAG = "base_http";
    /**
     * Replaced on each attempt in connectWithRetry; only the last one is read and then
     * disconnected by readResponse.
     */
    private HttpURLConnection connection;
    // 设置 GET / POST ...
    private HttpMethod method;
    // 请求的URL
    private String url;
    // 请求携带的BODY
    private String body;
    // URL中的参数
    private Map<String, String> queryParams;
    // POST 请求 FORM 表单
    private Map<String, Object> formParams;
    // 请求头
    private Map<String, String> headers;
    // 连接超时时间
    private int connectTimeout;
    // 响应超时时间
    private int readTimeout;

    /**
     * 默认不进行重试请求
     */
    private int retryCount = 0;

    /**
     * 参数签名头
     */
    private String signatureHeader;

    /**
     * 签名密钥
     */
    private String signatureSecret;

    // 响应是否验签
    private boolean verifySignature;

    /**
     * 是否是文件上传请求
     */
    private boolean multipart;

    /**
     * 上传的文件
     */
    private File uploadFile;

    private String fileField;
    // 已收到有效响应，停止重试
    private boolean finished = false;

    /**
     * Passed through DesCrypto.getDesKey to encrypt outgoing bodies and to decrypt responses whose
     * crypto header says DES.
     */
    private String desKey;
    /**
     * Password handed to DesCrypto.decryptWithPassword when useAes is set and the response carries
     * no DES marker.
     */
    private String aesKey;

    private boolean useAes;

    /**
     * A new random UUID is chosen on each multipart attempt; the Content-Type header and every
     * part delimiter in writeMultipartData must use this same value.
     */
    private String boundary;

    /**
     * Set at the start of execute, so the reported duration covers URL rewriting, every retry and
     * the response read up to the header fields.
     */
    private long startTime;

    /**
     * The built request keeps the same map objects as the builder, so later changes through the
     * builder also show up in an already built request.
     */
    public static class RequestBuilder {

        private HttpMethod method = HttpMethod.GET;

        private String url;
        private String path;
        private int connectTimeout;
        private int readTimeout;

        private Map<String, String> queryParams = new HashMap<>();
        private Map<String, Object> formParams = new HashMap<>();
        private Map<String, String> headers = new HashMap<>();
        private String body = "";
        private String userAgent = "";

        /**
         * -1 marks "not set"; the request constructor replaces it with DEFAULT_RETRY_COUNT, so an
         * explicit -1 cannot survive construction.
         */
        private int retryCount = -1;

        private String signatureSecret;
        private String signatureHeader;
        private boolean signEnabled;
        private boolean verifyResponse;

        private boolean multipart;
        private File uploadFile;
        private String fileField;
        private String desKey;
        private String aesKey;
        private boolean useAes;


        /**
         * Zero or negative values fall back to DEFAULT_CONNECT_TIMEOUT; if this is never called
         * the field stays 0 and the constructor applies the same default.
         */
        public RequestBuilder setConnectTimeout(int connectTimeout) {
            if (connectTimeout <= 0) {
                this.connectTimeout = DEFAULT_CONNECT_TIMEOUT;
            } else {
                this.connectTimeout = connectTimeout;
            }
            return this;
        }

        public RequestBuilder setMethod(HttpMethod method) {
            this.method = method;
            return this;
        }

        public RequestBuilder setUrl(String url) {
            if (url == null || url.isEmpty()) {
                throw new IllegalArgumentException("url can not be null or empty");
            }
            this.url = url;
            return this;
        }

        /**
         * A repeated key replaces the earlier value. The order of parameters in the final URL
         * follows HashMap iteration, not the order of the calls.
         */
        public RequestBuilder addQueryParam (String key, String value) {
            queryParams.put(key, value);
            return this;
        }

        /**
         * Appends the path and query parameters, and when signing is on, signs those same
         * parameters. The signing string joins pairs as &k=v, drops the first &, and turns commas
         * into %2C; e.g. a="1,2" and b="x" give "a=1%2C2&b=x" (in iteration order). The values are
         * otherwise raw there, while Uri.Builder encodes them in the URL. Nothing, not even the
         * User-Agent, is added when url is null.
         */
        private String buildUrl (String url, String path, Map<String, String> params) {

            if (url != null && params != null) {
                StringBuffer sb = null;
                if (signEnabled) {
                    sb = new StringBuffer();
                }
                Uri.Builder builder = Uri.parse(url + (TextUtils.isEmpty(path)?"":path)).buildUpon();
                for (String key : params.keySet()) {
                    builder.appendQueryParameter(key, params.get(key));
                    if (signEnabled) {
                        sb.append("&" + key + "=" + params.get(key));
                    }
                }
                if (signEnabled) {
                    // Only the path, not the base URL, is signed, along with the body, so setBody
                    // must come before build() for the body to be covered.
                    String signature =  Signer.buildSignature(String.valueOf(method), path, signatureSecret, sb.toString().replaceFirst("&", "").replaceAll(",", "%2C"), this.body);
                    addHeader(signatureHeader, signature);
                }
                // The builder's User-Agent is added here, so it is sent only when build() had a
                // non-null url.
                if (TextUtils.isEmpty(userAgent)) {
                    userAgent = USER_AGENT;
                }
                addHeader("User-Agent", userAgent);
                url = builder.build().toString();
            }
            return url;
        }

        public RequestBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public RequestBuilder addHeader(String key, String value) {
            this.headers.put(key, value);
            return this;
        }

       /**
        * Counts the retries after the first attempt; -1 means the constructor substitutes
        * DEFAULT_RETRY_COUNT.
        */
       public RequestBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
       }

       /**
        * Same fallback rule as setConnectTimeout, using DEFAULT_READ_TIMEOUT.
        */
       public RequestBuilder setReadTimeout(int readTimeout) {
            if (readTimeout <= 0) {
                this.readTimeout = DEFAULT_READ_TIMEOUT;
            } else {
                this.readTimeout = readTimeout;
            }
            return this;
       }

        /**
         * When signing is enabled this must be called before build(), since buildUrl signs the
         * value held at that moment; writeBody sends nothing for a null or empty body.
         */
        public RequestBuilder setBody (String body) {
            this.body = body;
            return this;
        }

        /**
         * The header name and secret serve both for signing the request in buildUrl and for
         * checking the response; signEnabled only controls request signing, while response
         * checking follows verifyResponse.
         */
        public RequestBuilder setSignature(boolean signEnabled, String signatureHeader, String signatureSecret) {
            this.signEnabled = signEnabled;
            this.signatureHeader = signatureHeader;
            this.signatureSecret = signatureSecret;
            return this;
        }

        /**
         * The builder's url is replaced by the expanded one, so a second build() would append the
         * path and parameters again.
         */
        public HttpRequest build () {
            this.url = buildUrl(this.url, this.path, this.queryParams);

            return new HttpRequest(this);
        }
    }


    /**
     * Copies the builder state, sharing its maps. Timeouts of 0 get defaults here as well, which
     * covers builders whose timeout setters were never called.
     */
    private HttpRequest(RequestBuilder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.verifySignature = builder.verifyResponse;
        this.body = builder.body;
        this.signatureHeader = builder.signatureHeader;
        this.signatureSecret = builder.signatureSecret;
        this.queryParams = builder.queryParams;
        this.formParams = builder.formParams;
        this.headers = builder.headers;
        this.multipart = builder.multipart;
        this.uploadFile = builder.uploadFile;
        this.fileField = builder.fileField;
        this.desKey = builder.desKey;
        this.useAes = builder.useAes;
        this.aesKey = builder.aesKey;
        this.connectTimeout = builder.connectTimeout == 0 ? DEFAULT_CONNECT_TIMEOUT : builder.connectTimeout;
        this.readTimeout = builder.readTimeout == 0 ? DEFAULT_READ_TIMEOUT : builder.readTimeout;
        this.retryCount = builder.retryCount == -1 ? DEFAULT_RETRY_COUNT : builder.retryCount;
    }

    /**
     * The original host is saved in the headers before DnsResolver.rewriteUrl, because the
     * rewritten URL may carry a different host. connectWithRetry compares against this saved value
     * to choose the custom TLS setup, and HostMatchVerifier checks certificates against it.
     */
    public HttpResponse execute() throws Exception {
        startTime = System.currentTimeMillis();
        URL req = new URL(this.url);
        // 自定义解析 host
        headers.put("host", req.getHost());
        // The rewritten URL is also stored in this.url, which is what the request log prints.
        url = DnsResolver.rewriteUrl(req);
        req = new URL(url);
        // POST and PUT open the connection with output enabled so that a body can be written; GET,
        // HEAD and DELETE do not.
        if (method == HttpMethod.POST) {
            connectWithRetry(req, true);
        } else if (method == HttpMethod.GET) {
            connectWithRetry(req, false);
        } else if (method == HttpMethod.HEAD) {
            connectWithRetry(req, false);
        } else if (method == HttpMethod.PUT) {
            connectWithRetry(req, true);
        } else if (method == HttpMethod.DELETE) {
            connectWithRetry(req, false);
        }
        return readResponse(connection);
    }

    /**
     * Makes up to retryCount + 1 attempts and stops at the first status from 200 to 500. Any other
     * status, including 0 when none was read, is logged and retried while attempts remain. After
     * the last attempt the loop ends without throwing, and execute reads whatever the final
     * connection holds. An IOException is rethrown once the attempt count exceeds retryCount; with
     * retryCount 2, for example, the third failure throws.
     */
    private void connectWithRetry (URL url, boolean output) throws IOException {
        int requestCount = 0;
        while (requestCount <= retryCount && !finished) {
            requestCount++;
            if (requestCount > 1) {
                Logger.error(TAG, "retry:" + (requestCount-1) + "/" + retryCount);
            }
            if (Logger.isEnabled())
                logRequest(method, this.url, this.body, retryCount, connectTimeout, readTimeout, headers);
            int responseCode = 0;
            try {
                // Drops the previous attempt's connection before opening a new one, so only the
                // latest stays in the field.
                if (connection != null) {
                    connection.disconnect();
                }
                connection = (HttpURLConnection) url.openConnection();

                // The custom socket factory and verifier are installed only when the URL's host
                // differs from the saved original, that is, after a rewrite or the IP fallback
                // below, so that certificates are still checked against the original name.
                if ("https".equals(url.getProtocol())) {
                    if (!url.getHost().equals(headers.get("host"))) {
                        HttpsURLConnection httpsConn = (HttpsURLConnection) connection;
                        httpsConn.setSSLSocketFactory(new TlsSocketFactory(httpsConn));

                        httpsConn.setHostnameVerifier(new HostMatchVerifier());
                    }
                }

                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                connection.setDoOutput(output);
                connection.setDoInput(true);
                connection.setRequestMethod(String.valueOf(method));
                connection.setUseCaches(false);
                // Headers must be set before any body is written, because HttpURLConnection
                // rejects request properties once the output stream is open.
                applyHeaders();

                // The boundary is generated before both the header and the body are written, so
                // the two match within this attempt.
                if (this.multipart) {
                    boundary = UUID.randomUUID().toString();
                    connection.setRequestProperty("Charset", "utf-8");
                    connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                    writeMultipart(connection);

                } else if (output) {
                    // 发送内容
                    sendBody();
                }
                // Sends the request if it has not gone yet and blocks until the status line
                // arrives or the read timeout expires.
                responseCode = connection.getResponseCode();

            } catch (IOException e) {
                // On an UnknownHostException for a host outside DnsResolver's trusted list, the
                // first resolved IP replaces the host text in the URL and the counter is
                // decremented so that this attempt does not count. With retryCount 0, for example,
                // the counter goes back to 0, the check below does not throw, and the loop tries
                // the IP. With no record or no IPs, the normal retry rule applies.
                String domain = url.getHost();
                // 域名无法解析时改用解析记录中的 IP 重新请求，不计入重试次数
                if (e instanceof UnknownHostException && !DnsResolver.getTrustedHosts().contains(domain)) {
                    DnsRecord record = DnsResolver.resolve(domain);
                    if (record != null) {
                        List<String> ips = record.getIps();
                        if (ips.size() > 0) {
                            this.url = url.toString().replace(domain, ips.get(0));
                            url = new URL(this.url);
                            requestCount--;
                        }
                    }
                }
                if (retryCount == -1 || requestCount > retryCount) {
                    throw e;
                }
            }
            // Statuses 200 through 500 end the loop, so 4xx and 500 are not retried, whereas 501
            // and above, or anything below 200, are.
            if (responseCode >= 200 && responseCode <= 500) {
                finished = true;
            } else {
                Logger.error(TAG, "status:" + responseCode);
            }
        }

    }

    /**
     * Returns the live map, so a caller's changes reach applyHeaders on later attempts; writeBody
     * also reads the crypto marker through it.
     */
    public Map<String, String> getHeaders() {
        return this.headers;
    }

    /**
     * Inner class, so it reads this request's headers and connection. It checks the certificate
     * against the host saved in execute rather than the dialled name, which may be an IP, falling
     * back to the connection's own host when none was saved, and defers to the platform default
     * verifier.
     */
    class HostMatchVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession sslSession) {
            String host = headers.get("host");
            if (host == null) {
                host = connection.getURL().getHost();
            }
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
        }
    }

    /**
     * Each entry, including the saved host and any crypto marker, becomes a request property;
     * setRequestProperty replaces an earlier value of the same name.
     */
    private void applyHeaders() {
        if (headers != null && headers.size() > 0) {

            for (String key : headers.keySet()) {
                connection.setRequestProperty(key, headers.get(key));
            }

        }
    }

    private void sendBody() throws IOException {
        writeBody();
    }

    /**
     * For a successful status the body is read from the input stream, otherwise from the error
     * stream; a DES header is preferred, then useAes, then plain text. On success, a body that
     * fails signature checking is replaced by a JSON error with code CLIENT_SIGNATURE_FAIL. The
     * signature flag is then computed again on whatever body is final.
     */
    private HttpResponse readResponse(HttpURLConnection connection) throws Exception {
        HttpResponse.Builder builder = new HttpResponse.Builder()
                .setStatusCode(connection.getResponseCode())
                .setMessage(connection.getResponseMessage())
                .setUrl(connection.getURL().toString())
                .setHeaders(connection.getHeaderFields())
                .setMethod(connection.getRequestMethod())
                .setContentType(connection.getContentType())
                .setDuration((int) (System.currentTimeMillis() - startTime));

        String bodyString = "";
        boolean validateSign = true;
        if (builder.isSuccessful()) {
            List<String> encryMethod = connection.getHeaderFields().get(Requests.CRYPTO_HEADER);
            // Only the first value of the crypto header is examined, and a DES marker takes
            // precedence over useAes.
            if (encryMethod != null && "DES".equalsIgnoreCase(encryMethod.get(0))) {
                bodyString = decryptDes(connection.getInputStream());
                // decryptDes returns an error JSON instead of throwing, so its marker text is how
                // a failure is detected here; a decrypted body that happens to contain that text
                // is treated the same way.
                if (bodyString.contains("DECRYPT_ERROR")) {
                    validateSign = false;
                }
            } else {
                if (useAes) {
                    bodyString = decryptAes(connection.getInputStream());
                } else {
                    bodyString = readString(connection.getInputStream());
                }
            }
            if (validateSign && !isSignatureValid(connection, bodyString)) {
                // 验签出错
                JSONObject error = new JSONObject();
                JSONObject error_result = new JSONObject();
                try {
                    error_result.put("error_code", "CLIENT_SIGNATURE_FAIL");
                    error_result.put("error_msg", "client invalid signature");
                    error.put("error_result", error_result);
                } catch (JSONException e) {}
                bodyString = error.toString();
            }
        } else {
            List<String> encryMethod = connection.getHeaderFields().get(Requests.CRYPTO_HEADER);
            if (encryMethod != null && "DES".equalsIgnoreCase(encryMethod.get(0))) {
                bodyString = decryptDes(connection.getErrorStream());
            } else {
                if (useAes) {
                    bodyString = decryptAes(connection.getErrorStream());
                } else {
                    bodyString = readString(connection.getErrorStream());
                }
            }
        }
        builder.setBody(bodyString);
        builder.setSignatureValid(isSignatureValid(connection, bodyString));
        HttpResponse response = builder.build();
        connection.disconnect();
        return response;
    }
    /**
     * Unlike decryptDes, a failure here is logged and rethrown, so execute throws instead of
     * returning a response.
     */
    private String decryptAes(InputStream inputStream) throws Exception {

        byte[] value;
        String content;
        try {
            value = readAllBytes(inputStream);
            content = new String(DesCrypto.decryptWithPassword(value, aesKey), "utf-8");
            Logger.debugWithTag(TAG, "message 已解密");
        } catch (Exception e) {
            Logger.debugWithTag(TAG, "message 解密失败," + e.getMessage());
            throw e;
        }
        return content;
    }
    /**
     * Reads the whole stream and decrypts it with the key derived from desKey; any exception,
     * including a read error or a null stream, yields a JSON error with code DECRYPT_ERROR instead
     * of propagating.
     */
    private String decryptDes(InputStream inputStream) {
        byte[] value;
        String content = "";
        try {
            value = readAllBytes(inputStream);
            content = new String(DesCrypto.decrypt(value, DesCrypto.getDesKey(desKey)), "utf-8");
            Logger.debugWithTag(TAG, "message 已解密");
        } catch (Exception e) {
            JSONObject error = new JSONObject();
            JSONObject error_result = new JSONObject();
            try {
                error_result.put("error_code", "DECRYPT_ERROR");
                error_result.put("error_msg", "secret key error");
                error.put("error_result", error_result);
            } catch (JSONException ex) {}
            content = error.toString();
            Logger.debugWithTag(TAG, "message 解密失败," + e.getMessage());
        }
        return content;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, and closes the input stream in
     * every case, ignoring errors from close; a null stream fails with a NullPointerException at
     * the first read.
     */
    private byte[] readAllBytes(InputStream inputStream) throws IOException {
        byte[] fileContent = null;
        ByteArrayOutputStream byteOut = null;
        try {
            int byteRead;
            byte[] buff = new byte[1024];
            byteOut = new ByteArrayOutputStream();
            while ((byteRead = inputStream.read(buff)) != -1) {
                byteOut.write(buff, 0, byteRead);
            }
            byteOut.flush();
            fileContent = byteOut.toByteArray();
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
            try {
                if (null != byteOut) {
                    byteOut.close();
                }
            } catch (IOException e) {

            }
        }
        return fileContent;
    }
    /**
     * Returns true without checking when verification is off. Otherwise it rebuilds the signature
     * from the method, the final URL's path and raw query, the secret and the trimmed body, then
     * compares it with the response header. A missing header gives false.
     */
    private boolean isSignatureValid(final HttpURLConnection connection, String responseMessage) {
        if (!verifySignature) {
            return true;
        }
        final String remoteSign = connection.getHeaderField(signatureHeader);
        URL urlObj = connection.getURL();
        String path = urlObj.getPath();
        if (path == null) {
            path = "";
        }
        String query = urlObj.getQuery();
        if (query == null) {
            query = "";
        }
        String sign = Signer.buildSignature(String.valueOf(method), path, signatureSecret, query, responseMessage.trim());
        return sign.equals(remoteSign);
    }

    /**
     * 构建上传表单请求
     * @param connection
     */
    private void writeMultipart(HttpURLConnection connection) throws IOException {
        writeMultipartData(connection);
    }

    /**
     * Writes a leading CRLF and one text part per form parameter, then the file part's headers,
     * the raw file bytes and the closing --boundary-- line. The file part is written whether or
     * not parameters exist, so uploadFile and fileField must be set.
     */
    private void writeMultipartData(HttpURLConnection connection) throws IOException {
        DataOutputStream output = new DataOutputStream(connection.getOutputStream());
        StringBuffer form = new StringBuffer();
        form.append("\r\n");
        if (formParams != null) {
            for (Map.Entry<String, Object> param: formParams.entrySet()) {
                form.append("--");
                form.append(boundary);
                form.append("\r\n");
                form.append("Content-Disposition: form-data; name=\""+ param.getKey()+ "\"" + "\r\n");
                form.append("Content-Type: text/plain; charset=utf-8" + "\r\n");
                form.append("Content-Transfer-Encoding: 8bit" + "\r\n");
                form.append("\r\n");
                form.append(param.getValue());
                form.append("\r\n");
            }
        }
        form.append("--").append(boundary).append("\r\n");
        form.append("Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + uploadFile.getName() + "\"" + "\r\n");
        form.append("Content-Type: application/octet-stream; charset=utf-8" + "\r\n");
        form.append("\r\n");
        // getBytes() encodes the part headers with the platform default charset, while the file
        // content is copied byte for byte.
        byte[] arr = form.toString().getBytes();
        output.write(arr);
        InputStream inputStream = new FileInputStream(uploadFile);
        byte[] buff = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buff)) != -1) {
            output.write(buff, 0, len);
        }
        inputStream.close();
        // This CRLF ends the file part; without it the file's last bytes would run into the
        // closing delimiter line.
        output.write("\r\n".getBytes());
        byte[] endTag = ("--" + boundary + "--\r\n").getBytes();
        output.write(endTag);
        output.flush();
        output.close();
    }

    /**
     * Sends the body as UTF-8, DES-encrypted when this request's own crypto header says DES,
     * ignoring case. Returns the number of bytes written, or 0 for a null or empty body, in which
     * case the output stream is never opened.
     */
    private int writeBody() throws IOException {
        if (body != null && !body.isEmpty()) {
            byte[] content = body.getBytes("UTF-8");
            if ("DES".equalsIgnoreCase(getHeaders().get(Requests.CRYPTO_HEADER))) {
                    content = DesCrypto.encrypt(content, DesCrypto.getDesKey(desKey));
            }
            connection.getOutputStream().write(content);
            return content.length;
        }
        return 0;
    }

     /**
      * Each line read gets a CRLF appended, so LF or CR endings become CRLF and non-empty text
      * ends with CRLF. A null stream, which getErrorStream can return, gives an empty string;
      * decoding uses the platform default charset.
      */
     private String readString(InputStream inputstream) throws IOException
     {
         if (inputstream == null)
             return "";
         StringBuilder stringBuilder = new StringBuilder();
         BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputstream));

         String s;
             try {
                 while ((s = bufferedReader.readLine()) != null) {
                     stringBuilder.append(s);
                     stringBuilder.append("\r\n");
                 }
             } finally {
                 try {
                     bufferedReader.close();
                 } catch (IOException e) {
                     e.printStackTrace();
                 }
             }

         return stringBuilder.toString();
     }

    /**
     * Static and synchronized so that log blocks from concurrent requests do not interleave. The
     * body is printed only for POST, and any exception while logging is caught, so logging cannot
     * fail the request.
     */
    private synchronized static void logRequest(final HttpMethod method, String url, String body, int retryCount, long connectTime,
                                                long readTime, Map<String, String> headers) {
        try {
            Logger.error(TAG, "========request'log=============");
            Logger.debugWithTag(TAG , "method : " + method);
            Logger.debugWithTag(TAG , "url : " + url);
            if (headers != null && headers.size() > 0) {
                String host = headers.get("host");
                if (!TextUtils.isEmpty(host)) {
                    Logger.debugWithTag(TAG, "host : " + host);
                }
                Logger.debugWithTag(TAG, "mHeaders : " + headers.toString());
            }
            if (method == HttpMethod.POST) Logger.debugWithTag(TAG , "content : " + body);
            Logger.debugWithTag(TAG , "retryNum:" + retryCount + " , connectTime : " + connectTime + " , readTime : " + readTime);
        } catch (Exception e) {
            Logger.error(TAG, "exception : " + e.getMessage());
        }

        Logger.error(TAG, "========request'log===========end");

    }


}
