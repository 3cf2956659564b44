package com.example.total;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.android.volley.NetworkDispatcher;
import com.example.total.ui.dashboard.DashboardFragment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.ApiServer;

/** Starts the server replacement on 127.0.0.1 for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0);
        MainActivity.apiIP = "http://127.0.0.1:" + server.port();
        DashboardFragment.globalTable = null;
        DashboardFragment.MainWhereName = "";
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Runs the main looper, where Volley delivers its replies, one task at a time until done holds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (looper.isIdle()) {
                Thread.sleep(2);
            } else {
                looper.runOneTask();
            }
        }
    }

    protected static void writeFile(String name, String text) throws IOException {
        try (FileWriter writer = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), name))) {
            writer.write(text);
        }
    }

    /** Gives the user another key at the server, which then turns down requests with the old one. */
    protected void serverKey(String key) throws SQLException {
        try (PreparedStatement st = server.db.prepareStatement("UPDATE Users SET SecretKey = ?")) {
            st.setString(1, key);
            st.executeUpdate();
        }
    }

    /** Live Volley network threads; one request queue starts four. */
    protected static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The fragment of the tab shown now. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T tab(MainActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected static boolean shown(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Starts the app with a saved key and sends its login page with this password. */
    protected static MainActivity submitLogin(String password) throws Exception {
        writeFile("key.txt", "b3f9c1d7e2");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editLogin)).setText("ivanov");
        ((EditText) activity.findViewById(R.id.editPassword)).setText(password);
        activity.findViewById(R.id.getLogin).performClick();
        return activity;
    }

    /** Logs in and waits for the main screen's table buttons. */
    protected static MainActivity login() throws Exception {
        MainActivity activity = submitLogin("secret");
        waitFor(() -> shown(activity, R.id.get_data2));
        return activity;
    }
}
