/*
 * Builds query URLs for an online service, sends them as HTTP GET requests over an HttpConnection
 * and pulls text out of the HTML replies. setServer sets the URL prefix and login stores the user
 * name, password, its encodeText hash and the format id, so both must run before any other
 * request, which reuses those fields. Each request that is sent takes a fresh expiry timestamp and
 * builds a token from the password hash and that timestamp. It then appends d, f, u and v
 * parameters (plus t outside login), a fixed vs parameter and its own fields to the prefix.
 * Replies pass through httpGet and usually extractBody, and most callers turn '+' separators into
 * line breaks.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import com.mobile.AppUtils;

/**
 * This class provides an API for basic communication with the online service.
 */
class ApiClient {
    /**
     * Query prefix built by setServer and ending in '?', so the first parameter can follow with no
     * separator; it is null until setServer runs.
     */
    private String baseUrl;
    /**
     * User name stored by login; every request percent-encodes it into the u parameter.
     */
    private String user;
    /**
     * Plain password from login, used only by changePassword to check the old password the user
     * types.
     */
    private String password;
    /**
     * encodeText form of the password, computed once in login; it seeds the v token of every
     * request except changePassword, which hashes the old password it is given.
     */
    private String passwordHash;
    /**
     * Rebuilt before each request from passwordHash, ".", the new expiry and a fixed suffix, so
     * every request carries a token matching its own d value.
     */
    private String token;
    /**
     * Timestamp from AppUtils.getExpiryTimestamp, refreshed before each request and sent both
     * inside the token and as d.
     */
    private String expiry;
    /**
     * The "d=" parameter; it is a field, but each request method overwrites it before use.
     */
    private String expiryParam;
    /**
     * Format id saved by login and sent as the f parameter on every later request.
     */
    private String format;

    /**
     * Specifies the server to use.
     * @param host the server host name
     * @param path the service path
     */
    public void setServer(String host, String path) {
        baseUrl = new StringBuffer()
            .append("http://")
            .append(host)
            .append(path)
            .append("?")
            .toString();
    }

    /**
     * Log in to the service.
     * @param user user name
     * @param password the password
     * @param formatId the format id
     * @return an ApiResult containing the login result
     * @throws IOException if a communication error occurs
     */
    public ApiResult login(String user, String password, String formatId) throws IOException {
        String userParam;
        String passwordParam;
        String formatParam;
        String url;
        String body;
        String status;
        String message;
        ApiResult result;

        // The credentials are stored before the request, so they stay set even if httpGet throws.
        this.user = user;
        this.password = password;
        // The hash is made here once; later requests only combine it with a new expiry.
        this.passwordHash = AppUtils.encodeText(password);
        this.format = formatId;


        // The same expiry goes into the token and into the d parameter, so the two always travel
        // together.
        expiry = AppUtils.getExpiryTimestamp();
        token = AppUtils.encodeText(new StringBuffer().append(passwordHash).append(".").append(expiry).append(".KR1").toString());

        // Only the user name is percent-encoded; the token, expiry and format id are appended as
        // they are.
        userParam = new StringBuffer()
            .append("u=")
            .append(encodeParam(this.user))
            .toString();
        passwordParam = new StringBuffer()
            .append("v=")
            .append(this.token)
            .toString();
        this.expiryParam = new StringBuffer()
            .append("d=")
            .append(expiry)
            .toString();
        formatParam = new StringBuffer()
            .append("f=")
            .append(format)
            .toString();
        // Parameter order is d, f, u, v, then the fixed vs parameter; login sends no t parameter.
        url = new StringBuffer()
            .append(baseUrl)
            .append(this.expiryParam)
            .append("&")
            .append(formatParam)
            .append("&")
            .append(userParam)
            .append("&")
            .append(passwordParam)
            .append("&vs=3.0.3")
            .toString();

        // For a body such as "accept<a>Welcome</a>", getStatus yields "accept" and getMessage
        // yields "Welcome".
        body = extractBody(httpGet(url));
        status = getStatus(body);
        message = getMessage(body);

        result = new ApiResult();
        // Acceptance needs an exact "accept" status; a body without "<a>" becomes the status as a
        // whole, and the message is then "".
        result.setAccepted("accept".equals(status));
        result.setStatus(status);
        result.setMessage(message);
        return result;
    }

    /**
     * Create and send a print request.
     * @param type the print type to use
     * @param data the data to print
     * @param signed true to also send the phone and sign parameters
     * @return the answer string from the server
     * @throws IOException if a communication error occurs
     */
    public String buildPrintRequest(String type, String[] data, boolean signed) throws IOException {
        String userParam;
        String passwordParam;
        String typeParam;
        String formatParam;
        String bodyParam;
        String printerParam;
        // Both start as bare names: s later gets 1 or 0, and p gets a number only if one is found,
        // otherwise it is sent as an empty "p=".
        String signParam = "s=";
        String phoneParam = "p=";
        StringBuffer buffer;
        String body;
        String url;
        String answer;

        userParam = new StringBuffer()
            .append("u=")
            .append(encodeParam(user))
            .toString();
        // A fresh expiry and token for this request, built the same way as in login.
        expiry = AppUtils.getExpiryTimestamp();
        token = AppUtils.encodeText(new StringBuffer().append(passwordHash).append(".").append(expiry).append(".KR1").toString());
        passwordParam = new StringBuffer()
            .append("v=")
            .append(token)
            .toString();
        typeParam = new StringBuffer()
            .append("t=")
            .append(type)
            .toString();
        expiryParam = new StringBuffer()
            .append("d=")
            .append(expiry)
            .toString();
        formatParam = new StringBuffer()
            .append("f=")
            .append(format)
            .toString();


        // Joins data[1] onward with '+', turning a leading '+' on an element into a '#' marker;
        // data must have at least one element because data[0] is read below. For {"X","a","+123"}
        // the buffer becomes "a+#123".
        buffer = new StringBuffer();
        for (int i = 1; i < data.length; i++) {
            String add = data[i];
            if (add.startsWith("+")) {
                add = new StringBuffer()
                    .append("#")
                    .append(add.substring(1))
                    .toString();
            }
            // Only the last element is appended without a following '+'.
            if (i == data.length - 1) {
                buffer.append(add);
            } else {
            buffer.append(add)
                .append("+");
            }
        }

        // With the example above this gives "b=X+a+#123"; with a single element it gives "b=X+",
        // whose trailing '+' is removed below.
        bodyParam = new StringBuffer()
                .append("b=")
                .append(data[0])
                .append("+")
                .append(buffer.toString())
                .toString();

        // Every '#' becomes a comma, including any that were already in the data, so "b=X+a+#123"
        // becomes "b=X+a+,123".
        printerParam = bodyParam.replace('#', ',');

// collapse consecutive '+' separators
        for( int c=printerParam.length()-1; c>=0;c--){
            // Scanning from the end, each '+' that follows another '+' removes the earlier one, so
            // "a+++b" shrinks to "a++b" and then "a+b". Only text at or before c is removed, so
            // the index stays valid. charAt(c-1) is never read at c=0 because the text starts with
            // "b=".
            if(printerParam.charAt(c)=='+' && printerParam.charAt(c-1) == '+' ){
            printerParam = new StringBuffer()
                .append(printerParam.substring(0,c-1))
                .append(printerParam.substring(c, printerParam.length()))
                    .toString();
            }
        }
// drop a trailing '+'
        if(printerParam.charAt(printerParam.length()-1) == '+')
        {
            // Removes one trailing '+', such as the one left when data has a single element or
            // ends with empty strings.
            printerParam = printerParam.substring(0,printerParam.length()-1);
        }

        // The sign flag becomes s=1 or s=0, but it is added to the URL only in the signed branch
        // below.
        if (signed) {
            signParam = new StringBuffer()
                .append(signParam)
                .append("1")
                .toString();
        } else {
            signParam = new StringBuffer()
                .append(signParam)
                .append("0")
                .toString();
        }

        // Each comma found overwrites phoneNo, so it ends up as the text after the last comma;
        // "b=X+a+,0123456789" yields "0123456789".
        String phoneNo = null;
        for (int i = 0; i < printerParam.length(); i++) {
            if(printerParam.charAt(i) == ',')
                phoneNo = printerParam.substring( i+1, printerParam.length());
        }
        
        // Only a 10 or 11 character tail is used; otherwise, or with no comma, p stays empty.
        if(phoneNo!= null && (phoneNo.length() == 10 || phoneNo.length()== 11)){
            phoneParam = new StringBuffer()
                .append(phoneParam)
                .append(phoneNo)
                .toString();
        }

        // Both branches share the same prefix and printer body; only the signed one adds the p and
        // s parameters.
        if (signed) {
            url = new StringBuffer()
                .append(baseUrl)
                .append(expiryParam)
                .append("&")
                .append(formatParam)
                .append("&")
                .append(typeParam)
                .append("&")
                .append(userParam)
                .append("&")
                .append(passwordParam)
                .append("&vs=3.0.3")
                .append("&")
                .append(printerParam)
                .append("&")
                .append(phoneParam)
                .append("&")
                .append(signParam)
                .toString();
        } else {
            url = new StringBuffer()
                .append(baseUrl)
                .append(expiryParam)
                .append("&")
                .append(formatParam)
                .append("&")
                .append(typeParam)
                .append("&")
                .append(userParam)
                .append("&")
                .append(passwordParam)
                .append("&vs=3.0.3")
                .append("&")
                .append(printerParam)
                .toString();
        }
        // '+' separators in the reply body become line breaks for display or printing.
        body = extractBody(httpGet(url));
        answer = body.replace('+', '\n');
        return answer;
    }

    /**
     * Ask the online service to cancel a bet.
     * @param id the bet's id
     * @return the answer received from the server
     * @throws IOException if a communication error occurs
     */
    public String deleteBet(int id) throws IOException {
        String userParam;
        String passwordParam;
        // deleteBet and changePassword both send t=h; the body prefix (D000 or D222) tells the
        // requests apart.
        String typeParam = "t=h";
        String formatParam;
        String bodyParam;
        String url;
        String body;
        String answer;

        userParam = new StringBuffer()
            .append("u=")
            .append(encodeParam(user))
            .toString();
        expiry = AppUtils.getExpiryTimestamp();
        token = AppUtils.encodeText(new StringBuffer().append(passwordHash).append(".").append(expiry).append(".KR1").toString());
        passwordParam = new StringBuffer()
            .append("v=")
            .append(token)
            .toString();
        expiryParam = new StringBuffer()
            .append("d=")
            .append(expiry)
            .toString();
        formatParam = new StringBuffer()
            .append("f=")
            .append(format)
            .toString();
        // For id 42 the body parameter is "b=D000,42".
        bodyParam = new StringBuffer()
            .append("b=D000,")
            .append(id)
            .toString();

        url = new StringBuffer()
            .append(baseUrl)
            .append(expiryParam)
            .append("&")
            .append(formatParam)
            .append("&")
            .append(typeParam)
            .append("&")
            .append(userParam)
            .append("&")
            .append(passwordParam)
            .append("&vs=3.0.3")
            .append("&")
            .append(bodyParam)
            .toString();
        // Same reply handling as buildPrintRequest: body extracted, '+' turned into newlines.
        body = extractBody(httpGet(url));
        answer = body.replace('+', '\n');
        return answer;
    }

    /**
     * Ask the online service to text the receipt of a bet.
     * @param id the bet's id
     * @return the answer received from the server
     * @throws IOException if a communication error occurs
     */
    public String requestSms(int id) throws IOException {
        String userParam;
        String passwordParam;
        // The s=1 flag is always sent with this request type.
        String signParam = "s=1";
        String typeParam = "t=updatemn2";
        String formatParam;
        String idParam;
        String url;
        String body;

        userParam = new StringBuffer()
            .append("u=")
            .append(encodeParam(user))
            .toString();
        expiry = AppUtils.getExpiryTimestamp();
        token = AppUtils.encodeText(new StringBuffer().append(passwordHash).append(".").append(expiry).append(".KR1").toString());
        passwordParam = new StringBuffer()
            .append("v=")
            .append(token)
            .toString();
        expiryParam = new StringBuffer()
            .append("d=")
            .append(expiry)
            .toString();
        formatParam = new StringBuffer()
            .append("f=")
            .append(format)
            .toString();
        // The id goes in a bid parameter, not in the b body used by deleteBet.
        idParam = new StringBuffer()
            .append("bid=")
            .append(id)
            .toString();

        url = new StringBuffer()
            .append(baseUrl)
            .append(expiryParam)
            .append("&")
            .append(formatParam)
            .append("&")
            .append(typeParam)
            .append("&")
            .append(userParam)
            .append("&")
            .append(passwordParam)
            .append("&vs=3.0.3")
            .append("&")
            .append(idParam)
            .append("&")
            .append(signParam)
            .toString();

        // Unlike the other bet requests, the body is returned with its '+' characters unchanged.
        body = extractBody(httpGet(url));
        return body;
    }


    /**
     * Send a purchase request.
     * @param id the actual id
     * @return the reprint string and the document data
     * @throws IOException if a communication error occurs
     */
    public StringPair purchase(int id) throws IOException {
        String userParam;
        String passwordParam;
        String typeParam = "t=buy";
        String formatParam;
        String idParam;
        String url;
        String body;
        String answer;
        String reprintCode;
        String reprintStart = "<meta name='reprint' content='";
        String reprintEnd = "'";
        int start, end;
        StringPair reply;

        userParam = new StringBuffer()
            .append("u=")
            .append(encodeParam(user))
            .toString();
        expiry = AppUtils.getExpiryTimestamp();
        token = AppUtils.encodeText(new StringBuffer().append(passwordHash).append(".").append(expiry).append(".KR1").toString());
        passwordParam = new StringBuffer()
            .append("v=")
            .append(token)
            .toString();
        expiryParam = new StringBuffer()
            .append("d=")
            .append(expiry)
            .toString();
        formatParam = new StringBuffer()
            .append("f=")
            .append(format)
            .toString();
        idParam = new StringBuffer()
            .append("bid=")
            .append(id)
            .toString();

        url = new StringBuffer()
            .append(baseUrl)
            .append(expiryParam)
            .append("&")
            .append(formatParam)
            .append("&")
            .append(typeParam)
            .append("&")
            .append(userParam)
            .append("&")
            .append(passwordParam)
            .append("&vs=3.0.3")
            .append("&")
            .append(idParam)
            .toString();

       // The raw response is kept because the reprint meta tag is searched in the whole reply, not
       // just its body.
       body = httpGet(url);

       // the reprint string is taken from the reprint meta tag
       start = body.indexOf(reprintStart);
        // With no reprint meta tag the first value of the pair is an empty string.
        if (start==-1)
        {
        reprintCode="";
        }
        else
        {
           // Skips past the tag prefix; for "<meta name='reprint' content='R7'>" the remainder
           // starts "R7'>", and cutting at the first quote gives "R7".
           start=start+reprintStart.length();
           reprintCode=body;
           if (start!=-1 && start<body.length())
            {
              reprintCode=body.substring(start);
            }

            end = reprintCode.indexOf(reprintEnd);
             // A missing closing quote also yields an empty reprint code rather than the rest of
             // the reply.
             if (end==-1)
             {
              reprintCode="";
             }
             else
             {
               reprintCode=reprintCode.substring(0,end);
            }
        }
        // The body is taken from the same raw reply that was searched for the tag.
        answer = extractBody(body);

       reply = new StringPair();
       reply.setFirst(reprintCode);
       // The pair holds the reprint code first and the body second, with '+' turned into newlines.
       reply.setSecond(answer.replace('+', '\n'));

        return reply;
    }

    /**
     * Send a change password request.
     * @param oldPass the old password
     * @param newPass the new password
     * @param newPassAgain the new password repeated
     * @return the answer string from the server, or "false" if the old
     * password is wrong or the new passwords differ
     * @throws IOException if a communication error occurs
     */
    public String changePassword(String oldPass, String newPass, String newPassAgain) throws IOException {
        String userParam;
        String passwordParam;
        String typeParam = "t=h";
        String formatParam;
        String bodyParam;
        String oldPasswordHash;
        String url;

        // The old password is compared with the plain one stored by login and the two new entries
        // with each other; any mismatch returns "false" without a request.
        if (oldPass.equals(password) && newPass.equals(newPassAgain))
        {
            userParam = new StringBuffer()
                .append("u=")
                .append(encodeParam(user))
                .toString();
            // Because oldPass equals the stored password here, this hash matches passwordHash, so
            // the token is the same as the other requests would build.
            oldPasswordHash = AppUtils.encodeText(oldPass);
            expiry = AppUtils.getExpiryTimestamp();
            token = AppUtils.encodeText(new StringBuffer().append(oldPasswordHash).append(".").append(expiry).append(".KR1").toString());
            passwordParam = new StringBuffer()
            .append("v=")
            .append(token)
            .toString();
            expiryParam = new StringBuffer()
            .append("d=")
            .append(expiry)
            .toString();
            formatParam = new StringBuffer()
                .append("f=")
                .append(format)
                .toString();
            // Both new entries are percent-encoded and joined with '+' after the D222 prefix, so a
            // '+' inside a password is sent as %2b and cannot split the body.
            bodyParam = new StringBuffer()
                .append("b=D222+")
                .append(encodeParam(newPass))
                .append("+")
                .append(encodeParam(newPassAgain))
                .toString();
            url = new StringBuffer()
                .append(baseUrl)
                .append(expiryParam)
                .append("&")
                .append(formatParam)
                .append("&")
                .append(typeParam)
                .append("&")
                .append(userParam)
                .append("&")
                .append(passwordParam)
                .append("&vs=3.0.3")
                .append("&")
                .append(bodyParam)
                .toString();
            // The stored password and hash are not changed here, so later requests keep using the
            // old values until login runs again.
            return extractBody(httpGet(url));
        }
        else
        {
            return "false";
        }
    }

    /**
     * Returns the content of a URL.
     * @param url the url
     * @return the content
     * @throws IOException if a communication error occurs
     */
    private static String httpGet(String url) throws IOException {
        // Fetches the whole response for the URL.
        HttpConnection connection = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        int b;

        try {
            connection = (HttpConnection) Connector.open(url);
// The request asks the server to close the connection after the reply.
connection.setRequestProperty("Connection", "close");
            in = connection.openInputStream();
            out = new ByteArrayOutputStream();
            // Copies the response byte by byte until end of stream (-1).
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            // The bytes are decoded with the platform default charset and trimmed, so leading and
            // trailing whitespace never reaches the parsers.
            return new String(out.toByteArray()).trim();
        } finally {
            // Runs on success and on failure, releasing the buffer, the stream and the connection
            // in that order.
            AppUtils.closeQuietly(out);
            AppUtils.closeQuietly(in);
            AppUtils.closeQuietly(connection);
        }
    }

    /**
     * Percent-encodes a query value: letters, digits and "-_.~" stay, every other byte becomes
     * %xx, so "a+b c" is sent as "a%2bb%20c".
     * @param value the value
     * @return the encoded value
     */
    private static String encodeParam(String value) {
        // getBytes uses the platform default charset, so a character that encodes to several bytes
        // becomes several %xx groups.
        byte[] data = value.getBytes();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xff maps negative bytes to 128-255, so non-ASCII bytes never match the
            // allowed ranges.
            char c = (char) (data[i] & 0xff);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.~".indexOf(c) != -1) {
                buf.append(c);
            } else {
                buf.append('%').append(ByteEncoder.toText(new byte[] { data[i] }));
            }
        }
        return buf.toString();
    }

    /**
     * Extract the content of an HTML body.
     * @param result the HTML text to process
     * @return the extracted text
     */
    private static String extractBody(String result) {
        // Returns the trimmed text after the first "<body>" and before the next "</body>"; for
        // "<html><body> ok </body></html>" that is "ok".
        String start = "<body>";
        String end = "</body>";
        int idx;
        String body = result;

        idx = body.indexOf(start);
        // If "<body>" is missing or ends the text, the start is left as it is.
        if (idx != -1 && idx + start.length() < body.length()) {
            body = body.substring(idx + start.length());
        }
        idx = body.indexOf(end);
        // Without "</body>" everything after the start tag is kept.
        if (idx != -1) {
            body = body.substring(0, idx);
        }

        return body.trim();
    }

    /**
     * Returns the text before the first "<a>", or the whole body when there is none.
     */
    private String getStatus(String body) {
        int idx;
        
        idx = body.indexOf("<a>");
        if (idx == -1) {
            return body;
        } else {
            return body.substring(0, idx);
        }
    }

    /**
     * Returns the text between the first "<a>" and the following "</a>", or "" when either tag is
     * missing.
     */
    private String getMessage(String body) {
        int idx;
        int idx2;
        
        idx = body.indexOf("<a>");
        if (idx == -1) {
            return "";
        }
        if (idx != -1 && idx + 3 < body.length()) {
            body = body.substring(idx + 3);
        }
        idx2 = body.indexOf("</a>");
        if (idx2 == -1) {
            return "";
        } else {
            return body.substring(0, idx2);
        }
    }
}
