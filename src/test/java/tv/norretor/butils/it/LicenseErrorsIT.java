/*
 * Stands up a local HTTP hub whose answer is set per test, starts the test server against it, and
 * runs the licence command to see how each refusal is reported on the console. Requests for the
 * mod list always get an empty list; every other request gets the current refusal.
 */
package tv.norretor.butils.it;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** How the licence server's refusals are told on the console: a hub that refuses with other codes. */
class LicenseErrorsIT {
    private static HttpServer hub;
    /**
     * The test thread writes it and the HTTP server's handler thread reads it, so it is volatile.
     */
    private static volatile String refusal = "{\"code\":11}";
    private static TestServer test;

    @BeforeAll
    static void start() throws IOException {
        // Port 0 lets the system pick a free port, which is read back when the hub URL is built.
        hub = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        hub.createContext("/request/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().endsWith("mod/list") ? "{\"code\":0,\"mods\":[]}" : refusal).getBytes();
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The status is always 200 with the exact body length, so the refusal is carried only
            // by the JSON code.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        hub.start();
        test = TestServer.start("http://localhost:" + hub.getAddress().getPort() + "/request/", mods -> { });
    }

    @AfterAll
    static void stop() {
        test.stop();
        hub.stop(0);
    }

    /**
     * Sets the answer first, then runs the licence command and waits until the check is reported.
     */
    private static List<String> refuse(String answer) {
        refusal = answer;
        return test.line("license KEY", "License checked");
    }

    @Test
    void knownRefusalsAreToldWithTheirDetails() {
        List<String> out = refuse("{\"code\":13,\"ban-reason\":\"cheating\",\"ban-expire\":0}");
        // An expiry of 0 is the epoch, which shows as one of two years depending on the time zone,
        // so the pattern accepts both.
        assertTrue(out.stream().anyMatch(line -> line.matches("This license is banned until .*19(69|70).*\\. Reason: cheating")));
        out = refuse("{\"code\":12,\"expired\":0}");
        assertTrue(out.stream().anyMatch(line -> line.matches("This license expired on .*19(69|70).*")));
        assertTrue(test.printed(refuse("{\"code\":14}"), "This license is already in use on another server."));
        assertTrue(test.printed(refuse("{\"code\":21}"), "The license server is under maintenance."));
    }

    @Test
    void refusalsWithoutDetailsOrCode() {
        assertFalse(test.printed(refuse("{\"code\":13}"), "Your license could not be verified."));
        // A body without a code is reported as code -1 with the hub's reason text.
        assertTrue(test.printed(refuse("{\"reason\":\"gone\"}"), "Unknown error (code -1): gone."));
        assertTrue(test.printed(refuse("{\"code\":16}"), "Unknown error (code 16): License has been already claimed by the user."));
    }
}
