/*
 * Holds small helpers for the other utilities. One checks for root by looking for an executable su
 * on PATH. One feeds a single command to su's standard input and waits for the shell to end. One
 * reads a file's lines, logging and giving no lines when it fails.
 */
package android.os.yx.Utils;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

public class Utils {
    private static final String TAG = "YxUtils";

    /**
     * Is there an su executable in one of the directories of PATH
     */
    public static boolean isRoot() {
        return isRoot(System.getenv("PATH"));
    }

    static boolean isRoot(String path) {
        if (path == null) {
            return false;
        }
        for (String dir : path.split(File.pathSeparator)) {
            // Empty PATH entries are skipped, because new File("", "su") resolves against the
            // default parent and would probe /su instead of a PATH directory.
            if (!dir.isEmpty() && new File(dir, "su").canExecute()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the command in a root shell and waits for it to end
     */
    public static void execFor7(String command) {
        try {
            Process process = new ProcessBuilder("su").redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            // Closing the stream ends su's input, so the shell exits after the one command; left
            // open, waitFor would block on a shell still waiting for input.
            try (OutputStream in = process.getOutputStream()) {
                in.write((command + "\n").getBytes(StandardCharsets.UTF_8));
            }
            // The exit status is not returned, and output and errors go to DISCARD, so nothing of
            // the command's result reaches the caller.
            process.waitFor();
        } catch (IOException e) {
            Log.e(TAG, "Error execFor7 " + command + " :" + e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up the thread still sees the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The lines of a file, none where it cannot be read
     */
    static List<String> readLines(String path) {
        try {
            // Text that is not valid UTF-8 throws MalformedInputException, which is an
            // IOException, so it too gives the empty list.
            return Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "Error reading " + path + " :" + e);
            return Collections.emptyList();
        }
    }
}
