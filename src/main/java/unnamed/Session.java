package unnamed;

import java.io.IOException;

/**
 * Static facade over one shared ApiClient. Each load method stores the latest reply in a static
 * field, and the getters return it until the next call overwrites it.
 */
public final class Session
{
    private static final ApiClient store = new ApiClient();
    private static String pageTitle;
    private static String fontFamily;
    private static String textValue;
    private static String resultText;

    public static String getPageTitle()
    {
        return pageTitle;
    }

    public static String getFontFamily()
    {
        return fontFamily;
    }

    public static String getTextValue()
    {
        return textValue;
    }

    public static String getResultText()
    {
        return resultText;
    }

    public static void storeValue(String host, String port)
    {
        store.setServer(host, port);
    }

    public static ApiResult loadRecord(String user, String password, String code) throws IOException
    {
        return store.login(user, password, code);
    }

    public static void loadPageTitle(String request, String[] lines, boolean flag) throws IOException
    {
        pageTitle = store.buildPrintRequest(request, lines, flag);
    }

    public static void loadFont(int itemId) throws IOException
    {
        // Both fields come from one purchase reply. The second value overwrites pageTitle, so it
        // replaces any title set by loadPageTitle.
        StringPair pair = store.purchase(itemId);
        fontFamily = pair.getFirst();
        pageTitle = pair.getSecond();
    }

    public static void loadTextValue(int infoId) throws IOException
    {
        textValue = store.fetchInfo(infoId);
    }

    public static void saveIndex(String key, int index) throws IOException
    {
        store.fetchUpdate(index);
    }

    public static void resolveResult(String oldPassword, String newPassword, String confirmation) throws IOException
    {
        resultText = store.changePassword(oldPassword, newPassword, confirmation);
    }
}
