/*
 * Robolectric tests of the Notifications tab's record form. Add, edit and delete are sent as
 * commands to the local ApiServer, the buttons are limited by the user's rights, and edit and
 * delete need a row selected on Dashboard. Each test reaches the form through open, answers the
 * confirmation through confirm and checks the outcome in the server's database with query.
 */
package com.example.total.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.total.AppTestBase;
import com.example.total.MainActivity;
import com.example.total.R;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NotificationsFragmentTest extends AppTestBase {
    private MainActivity activity;

    /** Logs in, chooses a table on Home, selects the row with that ID on Dashboard (0: none) and opens the Notifications tab. */
    private void open(int tableButton, int selectRow) throws Exception {
        activity = login();
        activity.findViewById(tableButton).performClick();
        // The row with ID k sits at child 2k: the header and its separator take 0 and 1, and ID k
        // is data index k - 1, so 2 + 2(k - 1). This holds only while the first page is in ID
        // order.
        if (selectRow > 0) {
            activity.findViewById(R.id.navigation_dashboard).performClick();
            waitFor(() -> activity.findViewById(R.id.table_main) != null
                    && ((TableLayout) activity.findViewById(R.id.table_main)).getChildCount() > 4 && shown(activity, R.id.SubTable));
            ((TableLayout) activity.findViewById(R.id.table_main)).getChildAt(2 * selectRow).performClick();
        }
        activity.findViewById(R.id.navigation_notifications).performClick();
        waitFor(() -> shown(activity, R.id.addButton));
    }

    /** The input of the form's row for column i; rows alternate with separators. */
    private EditText input(int i) {
        // Each form row holds a label, a separator and then the input, so the input is child 2.
        return (EditText) ((TableRow) ((TableLayout) activity.findViewById(R.id.tableL1)).getChildAt(2 * i)).getChildAt(2);
    }

    private int formRows() {
        // Example: five fields with their separators give ten children, so 5.
        return ((TableLayout) activity.findViewById(R.id.tableL1)).getChildCount() / 2;
    }

    /** Answers the question with yes and waits for the toast that tells how the command went. */
    private void confirm(String question, String toast) throws Exception {
        // Only a dialog that is showing counts, so one left over from an earlier step does not end
        // the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String query(String sql) {
        try (Statement st = server.db.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        } catch (SQLException e) {
            // A failed query fails the test at once instead of returning null, which the waits
            // would read as not yet.
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsOnlyButtonsOfUsersRights() throws Exception {
        open(R.id.get_data2, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.editButton).getVisibility());
        // The Clients view's rights leave out edit and delete, while the wait in open shows that
        // add is still offered.
        assertEquals(View.GONE, activity.findViewById(R.id.deleteBitton).getVisibility());
    }

    @Test
    public void addInsertsRecordShownOnDashboard() throws Exception {
        open(R.id.get_data2, 0);
        activity.findViewById(R.id.addButton).performClick();
        waitFor(() -> formRows() == 5);
        TextView label = (TextView) ((TableRow) ((TableLayout) activity.findViewById(R.id.tableL1)).getChildAt(2)).getChildAt(0);
        assertEquals("Название", label.getText().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER, input(0).getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT, input(1).getInputType());
        // Date fields default to today in dd/MM/yyyy and open a date picker when tapped.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertEquals(today, input(3).getText().toString());
        input(3).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        ShadowDialog.getLatestDialog().dismiss();

        input(0).setText("1");
        input(1).setText("Смирнов");
        activity.findViewById(R.id.addButton).performClick();
        // With an ID of 1 given, the server is expected to refuse the command and the app to
        // report it as not done.
        confirm("Добавить запись?", "Команда не выполнена");

        activity.findViewById(R.id.addButton).performClick();
        waitFor(() -> formRows() == 5);
        input(1).setText("Смирнов");
        input(2).setText("Тула");
        // The decimal comma is expected to reach the database as 2.5; ApiServer only turns "|||"
        // into commas, so the conversion happens before sending.
        input(4).setText("2,5");
        activity.findViewById(R.id.addButton).performClick();
        confirm("Добавить запись?", "Команда отправлена");
        waitFor(() -> "1".equals(query("SELECT count(*) FROM tblClients WHERE NAME = 'Смирнов' AND CITY = 'Тула' AND DISCOUNT = 2.5")));

        activity.findViewById(R.id.navigation_dashboard).performClick();
        waitFor(() -> activity.findViewById(R.id.table_main) != null
                && ((TableLayout) activity.findViewById(R.id.table_main)).getChildCount() == 14);
        // 14 children are (14 - 4) / 2 = 5 data rows, and child 10 = 2 + 2 * 4 is the fifth, where
        // the new record is expected.
        TableRow added = (TableRow) ((TableLayout) activity.findViewById(R.id.table_main)).getChildAt(10);
        assertEquals("Смирнов", ((TextView) added.getChildAt(2)).getText().toString());
        // The stored date comes back in the server's dd.MM.yyyy form, so today's slashes become
        // dots.
        assertEquals(today.replace('/', '.'), ((TextView) added.getChildAt(6)).getText().toString());
    }

    @Test
    public void editUpdatesRecordLeavingTextOutOfNumbers() throws Exception {
        long threads = volleyThreads();
        open(R.id.get_data, 3);
        activity.findViewById(R.id.editButton).performClick();
        waitFor(() -> formRows() == 5);
        assertEquals("3", input(0).getText().toString());
        assertEquals("Кузнецов", input(1).getText().toString());
        assertEquals("04.01.2026", input(2).getText().toString());
        assertEquals("37.5", input(3).getText().toString());
        input(2).setText("");
        // Clearing the date field and typing into it checks that it takes plain typed text.
        input(2).getText().append("5");
        assertEquals("5", input(2).getText().toString());
        input(1).setText("Смирнов");
        input(3).setText("много");
        activity.findViewById(R.id.editButton).performClick();
        confirm("Изменить запись?", "Команда отправлена");
        waitFor(() -> "Смирнов".equals(query("SELECT CLIENT FROM tblOrders WHERE ID = 3")));
        // The text typed into the numeric TOTAL field is expected to be left out of the update, so
        // the old value stays while CLIENT changes.
        assertEquals("37.5", query("SELECT TOTAL FROM tblOrders WHERE ID = 3"));
        // Four new threads: one request queue served the login, the Dashboard and the edit.
        assertEquals(4, volleyThreads() - threads);
    }

    @Test
    public void editFormOfSelectedRowComesAfterRefusedRequest() throws Exception {
        open(R.id.get_data, 3);
        AtomicInteger refused = new AtomicInteger();
        activity.getRequestQueue().addRequestFinishedListener(request -> {
            // Counts every finished /edit request; the first one finishes refused because the key
            // is revoked below.
            if (request.getUrl().endsWith("/edit")) refused.incrementAndGet();
        });
        serverKey("revoked");
        activity.findViewById(R.id.editButton).performClick();
        waitFor(() -> refused.get() > 0);
        serverKey("b3f9c1d7e2");
        // After the key is restored, the form is expected to arrive without another tap.
        waitFor(() -> formRows() == 5);
        assertEquals("3", input(0).getText().toString());
    }

    @Test
    public void deleteRemovesSelectedRecord() throws Exception {
        open(R.id.get_data, 5);
        activity.findViewById(R.id.deleteBitton).performClick();
        confirm("Удалить запись?", "Команда отправлена");
        assertEquals(0, formRows());
        waitFor(() -> "0".equals(query("SELECT count(*) FROM tblOrders WHERE ID = 5")));
        // Only the selected record is removed; the remaining count checks that nothing else went
        // with it.
        assertEquals("249", query("SELECT count(*) FROM tblOrders"));
    }

    @Test
    public void editAndDeleteNeedASelectedRow() throws Exception {
        open(R.id.get_data, 0);
        activity.findViewById(R.id.editButton).performClick();
        activity.findViewById(R.id.deleteBitton).performClick();
        NotificationsFragment fragment = tab(activity);
        // Neither tap is expected to move takeButton from 0 or to raise a confirmation dialog.
        assertEquals(Integer.valueOf(0), fragment.takeButton);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
