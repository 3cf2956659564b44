/*
 * Checks which screen MainActivity opens on a fresh start, chosen by whether key.txt exists in the
 * app's files directory.
 */
package com.example.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {
    @Test
    public void withoutKeyShowsCodeScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.editCode));
        assertNotNull(activity.findViewById(R.id.getCode));
        assertNotNull(activity.findViewById(R.id.textCodeInfo));
        // With no login button, the login page was not built alongside the code screen.
        assertNull(activity.findViewById(R.id.getLogin));
    }

    @Test
    public void withKeyShowsLoginPageFilledFromLogPass() throws Exception {
        writeFile("key.txt", "b3f9c1d7e2");
        // The test expects the saved "login;password" split into the two fields and the key loaded
        // into the static SecretKey.
        writeFile("log_pass.txt", "ivanov;secret");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("b3f9c1d7e2", MainActivity.SecretKey);
        assertEquals("ivanov", ((EditText) activity.findViewById(R.id.editLogin)).getText().toString());
        assertEquals("secret", ((EditText) activity.findViewById(R.id.editPassword)).getText().toString());
    }
}
