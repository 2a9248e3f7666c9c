package com.vtosters.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vtosters.lite.auth.VKAccountManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Sign-up and the quick re-login of a saved account, from the launcher against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @BeforeClass
    public static void standIn() throws Exception {
        Start.startStandIn();
    }

    /** The terms link opens the terms; a new phone gets a code; with it, a name, a birthday and a password, the new account reaches home. */
    @Test
    public void signUpWithANewPhoneReachesHomeAsTheNewAccount() throws Exception {
        // The terms link is tapped before the checkbox, and the checkbox must be ticked for
        // Continue to send the code.
        List<String> phone = Arrays.asList("tap Sign up", "type #phone 5550001", "tap terms of service", "tap #terms_checkbox", "tap Continue", "wait 1500");
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        String out;
        try {
            out = new Start().run(phone);
        } finally {
            System.setOut(stdout);
        }
        assertTrue(out, out.contains("Enter the code"));
        assertTrue(out, out.contains("/terms?country=US)"));
        // \d* lets any country code be printed before the typed 5550001.
        Matcher sms = Pattern.compile("\\[sms] to \\+\\d*5550001: code (\\d+)").matcher(printed.toString());
        assertTrue(printed.toString(), sms.find());

        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and addAll
        // on it would throw.
        List<String> steps = new ArrayList<>(phone);
        // "1" is refused as a wrong code before the real one. "short" has five characters and is
        // refused by the six-character minimum before "dora-pass" is accepted.
        steps.addAll(Arrays.asList("type #code_edit_text 1", "tap Continue", "wait 1500",
                "type #code_edit_text " + sms.group(1), "tap Continue", "wait 1500",
                "type #first_name Dora", "type #last_name Lind", "wait 1500", "tap Continue", "wait 3000",
                "tap Choose the date", "tap OK", "tap Continue", "wait 500",
                "type #password short", "tap Continue",
                "type #password dora-pass", "tap Continue", "wait 2000"));
        out = new Start().run(steps);
        assertTrue(out, out.contains("Wrong code"));
        assertTrue(out, out.contains("The password needs 6 characters at least"));
        assertTrue(out, out.contains("-> MainActivity: Home"));
        // A new user: its id is past the seed's users and people (1 to 6).
        assertTrue(VKAccountManager.getCurrent().getUid() > 6);
    }

    /** An account signed in once is offered on the next start and signs in again with one tap. */
    @Test
    public void savedAccountSignsInAgain() throws Exception {
        // The first run signs in, which leaves the account saved on the device.
        new Start().run(Arrays.asList(
                "type #email_or_phone anna@example.org", "type #password anna-pass", "tap Log in", "wait 2000"));
        // Clearing the current user to uid 0 signs out, so the next start offers the saved account
        // instead of going home.
        VKAccountManager.edit().setUser(0, null, null).commit();

        // A single Continue on the saved-account screen signs in again, with no password typed.
        String out = new Start().run(Arrays.asList("wait 1000", "tap Continue", "wait 1500"));
        assertTrue(out, out.contains("Anna Berg"));
        assertTrue(out, out.contains("-> MainActivity: Home"));
        assertEquals(1, VKAccountManager.getCurrent().getUid());
    }
}
