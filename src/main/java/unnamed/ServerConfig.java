package unnamed;

/**
 * Defines the servers that the user can choose from, the service path on
 * each server and the supported formats.
 */
public final class ServerConfig {
    private static final String[] hosts = new String[] {
        "host1.service.example",
        "host2.service.example",
        "host3.service.example",
        "host4.service.example",
        "host5.service.example"
    };
    public static final String[] formatNames = new String[] {
        Language.translate("format1"),
        Language.translate("format2"),
        Language.translate("format3"),
        Language.translate("format4")
    };
    private static final String[] paths = new String[] {
        "/m/n.php"
    };
    private static final String[] formatIds = new String[] {
        "1", "2", "3", "4"
    };

    /**
     * Returns the host name of the specified server.
     * @param index index of the server
     * @return the host name
     */
    public static String getHost(int index) {
        return hosts[index];
    }

    /**
     * Returns the path to the service.
     * @param index index of the server
     * @return the service path
     */
    public static String getPath(int index) {
        return paths[0];
    }

    /**
     * Returns the format id for a format.
     * @param index index of the format
     * @return the format id
     */
    public static String getFormatId(int index) {
        return formatIds[index];
    }
}
