package money.spense.library.helper.global;

/**
 * The backend's host name, such as "https://example.com". Each facade sets it from the base URL
 * the host app gives, before any URL is built from it.
 */
public class EnvManager {
    public static String hostName = "";

    public static String getHostName() {
        return hostName;
    }
}
