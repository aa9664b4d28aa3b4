/*
 * Holds one public string constant, REQUEST, and nothing else.
 */
package tv.norretor.butils.common.api;

public class APIUserAgent {

    public static final String REQUEST = "BUtils-5.0-1";
}
