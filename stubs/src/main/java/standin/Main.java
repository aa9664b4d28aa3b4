// Starts the stand-in server in the current folder and feeds it the lines typed at its console
// (see Console); ends when the server stops.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.bukkit.Server;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server(new File("."));
        server.start();
        Thread input = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(System.in))) {
                String line;
                while (server.isRunning() && (line = reader.readLine()) != null) Console.run(server, line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            server.stop();
        }, "Console");
        input.setDaemon(true);
        input.start();
        server.whenStopped().join();
        System.exit(0);
    }
}
