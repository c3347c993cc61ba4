package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import com.mobile.AppUtils;

/**
 * The translated texts of one language, read from the resource /lang/NAME.txt: one "key=value"
 * a line in UTF-8, where "\n" in a value stands for a line break. English is in use until another
 * language is loaded.
 */
public final class StringTable
{
    private static Hashtable table = read("en");

    /**
     * Returns the key itself when the table has no text for it.
     */
    public static String lookup(String key)
    {
        String value = (String) table.get(key);
        if (value == null) {
            return key;
        }
        return value;
    }

    /**
     * Looks the key up and puts args[i] in place of each "{i}".
     */
    public static String format(String key, Object[] args)
    {
        String text = lookup(key);
        for (int i = 0; i < args.length; ++i) {
            String mark = "{" + i + "}";
            int at = text.indexOf(mark);
            if (at != -1) {
                text = text.substring(0, at) + args[i] + text.substring(at + mark.length());
            }
        }
        return text;
    }

    public static void load(String languageName)
    {
        table = read(languageName);
    }

    private static Hashtable read(String languageName)
    {
        Hashtable result = new Hashtable();
        InputStream input = StringTable.class.getResourceAsStream("/lang/" + languageName + ".txt");
        if (input == null) {
            return result;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[512];
            for (int n = input.read(buffer); n != -1; n = input.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            String[] lines = AppUtils.splitLines(new String(bytes.toByteArray(), "UTF-8"));
            for (int i = 0; i < lines.length; ++i) {
                int at = lines[i].indexOf('=');
                if (at > 0) {
                    result.put(lines[i].substring(0, at).trim(), unescape(lines[i].substring(at + 1).trim()));
                }
            }
        } catch (IOException e) {
        } finally {
            AppUtils.closeQuietly(input);
        }
        return result;
    }

    private static String unescape(String value)
    {
        for (int at = value.indexOf("\\n"); at != -1; at = value.indexOf("\\n", at + 1)) {
            value = value.substring(0, at) + "\n" + value.substring(at + 2);
        }
        return value;
    }
}
