// Stand-in for the server's SharedConstants (own code, not Minecraft's): the protocol version the
// stand-in server speaks and the Minecraft version that goes with it.
package net.minecraft;

public class SharedConstants {

    /** The protocol version of the stand-in server. */
    public static int c() {
        return 763;
    }

    /** The Minecraft version of that protocol version. */
    public static String getVersion() {
        return "1.20.1";
    }
}
