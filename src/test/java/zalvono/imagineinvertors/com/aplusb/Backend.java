package zalvono.imagineinvertors.com.aplusb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts stubs/backend as the README does, as its own process (once for the test run), and reads
 * its console, where the SMS stand-in prints each OTP.
 */
public final class Backend {

    private static final File CONSOLE = new File("target/backend-console.log");

    private Backend() {
    }

    public static synchronized void start() throws Exception {
        if (listening()) {
            return;
        }
        String java = System.getProperty("java.home") + "/bin/java";
        final Process process = new ProcessBuilder(java, "stubs/backend/Backend.java")
                .redirectErrorStream(true).redirectOutput(CONSOLE).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long end = System.currentTimeMillis() + 60_000;
        while (!listening()) {
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("backend did not start: " + Files.readString(CONSOLE.toPath()));
            }
            Thread.sleep(200);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // The last OTP the SMS stand-in sent to this mobile number
    public static String otpFor(String mobile) throws IOException {
        String otp = null;
        List<String> lines = Files.readAllLines(CONSOLE.toPath());
        for (String line : lines) {
            if (line.startsWith("OTP for " + mobile + ": ")) {
                otp = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return otp;
    }

    // What the backend answers to a GET, as a user or admin would have left it before a test
    public static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // Runs the main looper for a while, so that answers still on their way arrive.
    public static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    // Runs the main looper until the condition holds, while network threads answer for real.
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // the fake clock moves too, for delayed messages on the libraries' own threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
