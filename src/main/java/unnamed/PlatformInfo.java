/*
 * Lazily created holder that reads the microedition.platform property once and splits it on '/'
 * into a name and a version; for "Name/2.1" the name is "Name" and the version "2.1", and a
 * missing part becomes an empty string. Any further parts are not kept.
 */
package unnamed;

import com.mobile.AppUtils;

public final class PlatformInfo
{
    private static PlatformInfo instance;
    private String platformProperty;
    private String platformName;
    private String platformVersion;

    public static PlatformInfo getInstance()
    {
        if (instance == null)
            instance = new PlatformInfo();

        return instance;
    }

    private PlatformInfo()
    {
        platformProperty = System.getProperty("microedition.platform");

        String[] parts = AppUtils.split(platformProperty, '/');
        if (parts.length > 0)
        {
            platformName = parts[0];
        }
        else
        {
            platformName = "";
        }

        if (parts.length > 1)
        {
            platformVersion = parts[1];
        }
        else
        {
            platformVersion = "";
        }
    }

    public final String getPlatformName()
    {
        return platformName;
    }

    public final String getPlatformVersion()
    {
        return platformVersion;
    }
}
