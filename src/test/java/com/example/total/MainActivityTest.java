/*
 * Robolectric tests of MainActivity's entry screens and Home tab. They cover a company code traded
 * for a saved key, a login that saves its credentials and shows one table button per view, and the
 * highlighting of the chosen table button. Each test talks to the local ApiServer set up by
 * AppTestBase and sees its replies only by running the main looper through waitFor.
 */
package com.example.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.total.ui.dashboard.DashboardFragment;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {
    private static String readFile(MainActivity activity, String name) throws Exception {
        return new String(Files.readAllBytes(new File(activity.getFilesDir(), name).toPath()));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The colour that MaterialButton.setBackgroundColor gives its shape: ripple > inset > layers, the shape last. */
    private static int tint(Button button) {
        // A change in MaterialButton's background layers makes these casts throw
        // ClassCastException rather than return a wrong colour.
        Drawable layers = ((InsetDrawable) ((RippleDrawable) button.getBackground()).getDrawable(0)).getDrawable();
        return ((MaterialShapeDrawable) ((LayerDrawable) layers).getDrawable(1)).getTintList().getDefaultColor();
    }

    @Test
    public void knownCodeSavesKeyAndOpensLoginPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editCode)).setText("TOTAL-2024");
        activity.findViewById(R.id.getCode).performClick();
        // The login page appears only after the code reply is handled, so its button turning up
        // marks the end of that exchange.
        waitFor(() -> activity.findViewById(R.id.getLogin) != null);
        assertEquals("b3f9c1d7e2", readFile(activity, "key.txt"));
        assertEquals("b3f9c1d7e2", MainActivity.SecretKey);
    }

    @Test
    public void unknownCodeSaysSoAndShowsButtonAgain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editCode)).setText("WRONG");
        activity.findViewById(R.id.getCode).performClick();
        // Checked straight after the click, before any looper task runs, so the button must be
        // hidden synchronously while the check is in flight.
        assertEquals(View.GONE, activity.findViewById(R.id.getCode).getVisibility());
        waitFor(() -> text(activity, R.id.textCodeInfo).equals("Неудачная сверка кода"));
        assertTrue(shown(activity, R.id.getCode));
        // A failed check must leave no key file, since StartTest shows that a key file makes the
        // next start skip the code screen.
        assertFalse(new File(activity.getFilesDir(), "key.txt").exists());
    }

    @Test
    public void goCodeReturnsToCodeScreen() throws Exception {
        writeFile("key.txt", "b3f9c1d7e2");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.goCode).performClick();
        assertTrue(shown(activity, R.id.editCode));
        assertNull(activity.findViewById(R.id.getLogin));
    }

    @Test
    public void loginSavesItAndShowsATableButtonPerView() throws Exception {
        MainActivity activity = login();
        // Login and password are saved joined by a semicolon, the form StartTest reads back into
        // the login fields.
        assertEquals("ivanov;secret", readFile(activity, "log_pass.txt"));
        assertTrue(shown(activity, R.id.nav_view));
        assertEquals("Заказы", text(activity, R.id.get_data));
        assertEquals("Клиенты", text(activity, R.id.get_data2));
        assertEquals(View.GONE, activity.findViewById(R.id.get_data3).getVisibility());
    }

    @Test
    public void wrongPasswordShowsErrorAndLoginButtonAgain() throws Exception {
        MainActivity activity = submitLogin("wrong");
        waitFor(() -> shown(activity, R.id.getLogin));
        // A wrong password makes ApiServer answer 403, which Volley turns into an
        // AuthFailureError, and the info line shows that error after the app's own prefix.
        assertEquals("Получены четвертые данные:com.android.volley.AuthFailureError", text(activity, R.id.textInfo));
        // The bottom navigation exists only on the main screen, so its absence shows the app
        // stayed on the login page.
        assertNull(activity.findViewById(R.id.nav_view));
        ((EditText) activity.findViewById(R.id.editPassword)).setText("secret");
        activity.findViewById(R.id.getLogin).performClick();
        waitFor(() -> shown(activity, R.id.get_data2));
    }

    @Test
    public void homeButtonChoosesAndHighlightsItsTable() throws Exception {
        MainActivity activity = login();
        Button orders = activity.findViewById(R.id.get_data);
        Button clients = activity.findViewById(R.id.get_data2);
        clients.performClick();
        // A table button stores its view name, not its label, in the static field the Dashboard
        // tests read.
        assertEquals("qdfClients", DashboardFragment.globalTable);
        // The chosen button gets #008080 and the other #212121; the second click checks that the
        // colours swap rather than both staying highlighted.
        assertEquals(Color.parseColor("#008080"), tint(clients));
        assertEquals(Color.parseColor("#212121"), tint(orders));
        orders.performClick();
        assertEquals("qdfOrders", DashboardFragment.globalTable);
        assertEquals(Color.parseColor("#008080"), tint(orders));
        assertEquals(Color.parseColor("#212121"), tint(clients));
    }
}
