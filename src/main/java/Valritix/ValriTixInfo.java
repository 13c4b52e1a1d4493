package Valritix;

/**
 * Codes carried in the "notify" extra of the "valriTix_broadcastReceiver" action. ValriTix compares
 * the extra's toString() with these, so they are Strings.
 */
public class ValriTixInfo {
    public static final String BoardCast_ConnectToDevice = "BoardCast_ConnectToDevice";
}
