/*
 * Uses the Robolectric runner to host the activity; the page starts without permissions and allows
 * them before the first call, so every call meets the granted state.
 */
package net.lanvarex.cqh5;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (left out of the default test run): launches MainActivity, allows its
 * permission request, sends each "action jsonArgs" line of the file named by -Dcalls to the CSSdk
 * service and prints the replies as the page gets them.
 */
@RunWith(RobolectricTestRunner.class)
public class PageRun {
    @Test
    public void run() throws Exception {
        Page page = new Page(false);
        page.answerPermissions(true);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "samples/page-calls.txt")))) {
            // Splits at the first space only, so JSON arguments keep their spaces; a line with no
            // space, such as "login", sends "[]".
            String[] call = line.trim().split(" ", 2);
            System.out.print("> " + line + "\n" + page.call(call[0], call.length > 1 ? call[1] : "[]"));
        }
    }
}
