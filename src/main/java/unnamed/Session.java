/*
 * Static front for one shared ApiClient: each call forwards to the client and keeps the reply in a
 * static field that later screens read through the getters. Fields stay null until their call
 * succeeds, and a call that throws IOException leaves the earlier value in place.
 */
package unnamed;

import java.io.IOException;

public final class Session
{
    /**
     * One client serves the whole program, so setServer affects every later call.
     */
    private static final ApiClient client = new ApiClient();
    private static String pageText;
    private static String reprintCode;
    private static String deleteAnswer;
    private static String resultText;

    public static String getPageText()
    {
        return pageText;
    }

    public static String getReprintCode()
    {
        return reprintCode;
    }

    public static String getDeleteAnswer()
    {
        return deleteAnswer;
    }

    public static String getResultText()
    {
        return resultText;
    }

    public static void setServer(String host, String path)
    {
        client.setServer(host, path);
    }

    public static ApiResult login(String user, String password, String format) throws IOException
    {
        return client.login(user, password, format);
    }

    public static void sendRequest(String type, String[] rows, boolean signed) throws IOException
    {
        pageText = client.buildPrintRequest(type, rows, signed);
    }

    public static void rebuy(int betId) throws IOException
    {
        // Both fields come from one purchase reply. The second value overwrites pageText, so it
        // replaces any text set by sendRequest.
        StringPair pair = client.purchase(betId);
        reprintCode = pair.getFirst();
        pageText = pair.getSecond();
    }

    public static void deleteBet(int betId) throws IOException
    {
        deleteAnswer = client.deleteBet(betId);
    }

    public static void requestSms(String phone, int betId) throws IOException
    {
        client.requestSms(betId);
    }

    public static void changePassword(String oldPassword, String newPassword, String confirmation) throws IOException
    {
        resultText = client.changePassword(oldPassword, newPassword, confirmation);
    }
}
