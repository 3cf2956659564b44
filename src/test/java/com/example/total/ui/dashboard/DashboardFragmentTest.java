/*
 * Robolectric tests of the Dashboard tab, driven through the real UI against the local ApiServer.
 * They cover paging by a hundred rows, sorting by header taps, single-row selection, opening a
 * row's link on long press and the linked sub-table pane. The helpers read the table views by
 * child index, so they depend on the separator layout that rows and cell describe. Each test first
 * logs in, picks a table on Home and waits in openTable until everything it will touch is present.
 */
package com.example.total.ui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.example.total.AppTestBase;
import com.example.total.MainActivity;
import com.example.total.R;

import org.junit.Test;

public class DashboardFragmentTest extends AppTestBase {
    private MainActivity activity;

    private void openOrders() throws Exception {
        openTable(R.id.get_data);
    }

    /** Logs in, chooses a table on Home and opens the Dashboard tab; waits until the page and its link template are in. */
    private void openTable(int tableButton) throws Exception {
        activity = login();
        activity.findViewById(tableButton).performClick();
        activity.findViewById(R.id.navigation_dashboard).performClick();
        // The rows, the link template and the sub-table button are separate results, so waiting on
        // one alone would not mean the others are in.
        waitFor(() -> rows(R.id.table_main) > 0 && DashboardFragment.functionVerify == 1 && shown(activity, R.id.SubTable));
    }

    /** table_main holds a header, a separator, each data row with its separator, then a filler and its separator. */
    private int rows(int table) {
        TableLayout layout = activity.findViewById(table);
        // Example: a full page gives 2 + 2 * 100 + 2 = 204 children, and (204 - 4) / 2 = 100;
        // while the table is still filling the count can be below 4, and max keeps that at 0.
        return layout == null ? 0 : Math.max(0, (layout.getChildCount() - 4) / 2);
    }

    private TableRow row(int table, int index) {
        // The header and its separator take children 0 and 1, so data row index 2 is child 2 + 2 *
        // 2 = 6.
        return (TableRow) ((TableLayout) activity.findViewById(table)).getChildAt(2 + 2 * index);
    }

    /** Cell texts skip the separator after each cell. */
    private String cell(int table, int row, int column) {
        // A negative row reads the header row instead; column 2 is child 4, after cell 0, a
        // separator, cell 1 and a separator.
        TableRow tableRow = row < 0 ? (TableRow) ((TableLayout) activity.findViewById(table)).getChildAt(0) : row(table, row);
        return ((TextView) tableRow.getChildAt(2 * column)).getText().toString();
    }

    private View header(int column) {
        return ((TableRow) ((TableLayout) activity.findViewById(R.id.table_main)).getChildAt(0)).getChildAt(2 * column);
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void showsFirstPageOfChosenTable() throws Exception {
        openOrders();
        // ApiServer returns at most count rows from offset first - 1, and the app is expected to
        // ask for 100 starting at row 1.
        assertEquals(100, rows(R.id.table_main));
        String[] headers = {"Код", "Клиент", "Дата", "Сумма", "Оплачен"};
        for (int i = 0; i < headers.length; i++) assertEquals(headers[i], cell(R.id.table_main, -1, i));
        assertEquals("1", cell(R.id.table_main, 0, 0));
        assertEquals("Петров", cell(R.id.table_main, 0, 1));
        // The server sends dates as dd.MM.yyyy followed by " 0:00:00", and the table is expected
        // to show only the date part.
        assertEquals("02.01.2026", cell(R.id.table_main, 0, 2));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.pb_horizontal)).getProgress());
        assertEquals(View.GONE, activity.findViewById(R.id.LeftList).getVisibility());
        assertTrue(shown(activity, R.id.RightList));
    }

    @Test
    public void pagesForwardAndBackByHundred() throws Exception {
        long threads = volleyThreads();
        openOrders();
        activity.findViewById(R.id.RightList).performClick();
        waitFor(() -> shown(activity, R.id.RightList));
        // The wait relies on the right button being hidden while the next page loads; page two is
        // expected to start with ID 101.
        assertEquals("101", cell(R.id.table_main, 0, 0));
        assertEquals(100, rows(R.id.table_main));
        assertTrue(shown(activity, R.id.LeftList));
        activity.findViewById(R.id.LeftList).performClick();
        waitFor(() -> shown(activity, R.id.RightList));
        assertEquals("1", cell(R.id.table_main, 0, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.LeftList).getVisibility());
        // Four new network threads mean one Volley request queue served the login and all three
        // pages, rather than one queue per request.
        assertEquals(4, volleyThreads() - threads);
    }

    @Test
    public void headerTapSortsAscendingThenDescending() throws Exception {
        openOrders();
        header(1).performClick();
        // " ^" marks ascending and a second tap gives " v" for descending, which the server
        // applies as ORDER BY with or without DESC.
        waitFor(() -> cell(R.id.table_main, -1, 1).equals("Клиент ^"));
        assertEquals("Иванов", cell(R.id.table_main, 0, 1));
        header(1).performClick();
        waitFor(() -> cell(R.id.table_main, -1, 1).equals("Клиент v"));
        assertEquals("Сидорова", cell(R.id.table_main, 0, 1));
    }

    @Test
    public void headersOfAnyLengthSort() throws Exception {
        openTable(R.id.get_data2);
        header(0).performClick();
        waitFor(() -> cell(R.id.table_main, -1, 0).equals("№ ^"));
        // Header 3 carries a line break and header 0 is one character; both must sort, and tapping
        // 3 clears the marker from 0.
        assertTrue(cell(R.id.table_main, -1, 3).contains("\n"));
        header(3).performClick();
        waitFor(() -> cell(R.id.table_main, -1, 3).endsWith(" ^"));
        assertEquals("№", cell(R.id.table_main, -1, 0));
    }

    @Test
    public void tapSelectsOneRow() throws Exception {
        openOrders();
        row(R.id.table_main, 2).performClick();
        assertEquals(Color.parseColor("#4169E1"), background(row(R.id.table_main, 2).getChildAt(0)));
        // Selecting an Orders row puts its first column, the ID, into the static MainWhereName,
        // and the second tap moves both highlight and value.
        assertEquals("3", DashboardFragment.MainWhereName);
        row(R.id.table_main, 4).performClick();
        assertEquals(Color.WHITE, background(row(R.id.table_main, 2).getChildAt(0)));
        assertEquals(Color.parseColor("#4169E1"), background(row(R.id.table_main, 4).getChildAt(2)));
        assertEquals("5", DashboardFragment.MainWhereName);
    }

    @Test
    public void longPressOpensRowLink() throws Exception {
        openOrders();
        row(R.id.table_main, 6).performLongClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Row index 6 holds ID 7, and the intent is expected to carry the link template with that
        // ID put in.
        assertEquals("https://example.org/order?id=7", intent.getDataString());
    }

    @Test
    public void subTablePaneShowsLinkedRowsAndSwitches() throws Exception {
        openOrders();
        View pane = activity.findViewById(R.id.scrollView2);
        Button subTable = activity.findViewById(R.id.SubTable);
        assertEquals("Позиции", subTable.getText().toString());
        row(R.id.table_main, 2).performClick();
        subTable.performClick();
        waitFor(() -> rows(R.id.table_main2) == 2);
        // Opening the pane gives it layout weight 2, and closing it on the last click sets 15.
        assertEquals(2f, ((LinearLayout.LayoutParams) pane.getLayoutParams()).weight, 0f);
        waitFor(() -> pane.getHeight() > 0);
        assertEquals("Товар", cell(R.id.table_main2, -1, 2));
        assertEquals("3", cell(R.id.table_main2, 0, 1));
        assertEquals("3", cell(R.id.table_main2, 1, 1));

        activity.findViewById(R.id.SubTableRight).performClick();
        assertEquals("Оплаты", subTable.getText().toString());
        // The right arrow switches to the next sub-table of the same row; waiting on a header of
        // that table makes sure the old rows are gone.
        waitFor(() -> rows(R.id.table_main2) == 1 && cell(R.id.table_main2, -1, 4).equals("Подтверждена"));
        assertEquals("3", cell(R.id.table_main2, 0, 1));
        assertEquals("да", cell(R.id.table_main2, 0, 4));
        activity.findViewById(R.id.SubTableLeft).performClick();
        assertEquals("Позиции", subTable.getText().toString());
        waitFor(() -> rows(R.id.table_main2) == 2 && cell(R.id.table_main2, -1, 2).equals("Товар"));

        subTable.performClick();
        assertEquals(15f, ((LinearLayout.LayoutParams) pane.getLayoutParams()).weight, 0f);
    }

    @Test
    public void subTableFiltersOnLinkColumnAnywhereInRow() throws Exception {
        openTable(R.id.get_data2);
        row(R.id.table_main, 1).performClick();
        // For Clients the selected value is a name, and the server filters the sub-table with
        // WHERE on the link column wherever it sits in the row.
        assertEquals("Петров", DashboardFragment.MainWhereName);
        activity.findViewById(R.id.SubTable).performClick();
        waitFor(() -> rows(R.id.table_main2) == 63);
        assertEquals("Петров", cell(R.id.table_main2, 62, 1));
    }

    @Test
    public void subTableRequestsAgainAfterOneFailed() throws Exception {
        openOrders();
        DashboardFragment dashboard = tab(activity);
        row(R.id.table_main, 2).performClick();
        serverKey("revoked");
        activity.findViewById(R.id.SubTable).performClick();
        // With the key revoked the sub-table request gets a 403; after the key is restored,
        // selecting the row again has to request the sub-table anew.
        waitFor(() -> dashboard.sub);
        serverKey("b3f9c1d7e2");
        row(R.id.table_main, 2).performClick();
        waitFor(() -> rows(R.id.table_main2) == 2);
    }
}
