/*
 * Shows a server-side table one page at a time, with a second, linked sub-table below it, using
 * Volley requests. A POST of "table;start;count" to /main returns a numeric id. GETs to
 * /respfield, /respstring and /respsubtable with that id bring the headers, the rows and the
 * sub-table links, and initChek draws the grid once both headers and rows are held. Tapping a row
 * picks the value of the link column, which drives the same POST-then-GET exchange for the
 * sub-table and initSub. Static fields keep the table, the page start and the link value for every
 * instance, while instance fields carry replies between callbacks that may finish in any order.
 */
package com.example.total.ui.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.example.total.MainActivity;
import com.example.total.R;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the paging and sub-table buttons; header cells, rows and long
 * presses get their listeners in init.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener{

    /**
     * Must be a MainActivity before any request is made, since every request casts it to reach the
     * shared RequestQueue.
     */
    protected FragmentActivity mActivity;

    /**
     * Static, so the chosen table, the comma-joined header keys from setMainFieldName and the link
     * value picked from a row outlive the view and are shared by every instance.
     */
    public static String globalTable, MainFieldName = "", MainWhereName = "";
    /**
     * globalList is the 1-based first row of the page and moves by listCount per step;
     * globalSubList is the sub-table start; WhereMainField is the column whose cell supplies
     * MainWhereName; currentSubTable runs from 1 to countSubTable.
     */
    public static Integer globalList = 1, globalSubList = 1, WhereMainField=0, countSubTable=0, currentSubTable=0;
    /**
     * URL template from /respfunction in which "<ID>" is replaced by a row's ID on long press; "0"
     * means none is loaded.
     */
    public static String allfuntion="0";
    /**
     * functionVerify becomes 1 once the function reply is handled; progressint is the running
     * total shown on the progress bar.
     */
    public static Integer functionVerify=0, progressint=0;
    /**
     * idStr, idStrSub and idStrfunc hold the ids returned by the main, sub-table and function
     * POSTs and build the GET URLs, with 0 meaning no id yet; listCount is the page size.
     */
    public Integer idStr=0, idStrSub = 0, idStrfunc=0, listCount=100;
    /**
     * Raw replies and link state: fieldName and stringName feed the main grid, SubFieldName and
     * SubStringName the sub-grid. AllSubTableName holds "table=button" entries joined by ";",
     * allWhereString holds "a|b|field" entries joined by "~", and WhereString is the current "a|b"
     * pair.
     */
    public String  fieldName,stringName, SubFieldName, SubStringName, SubTableButtonName = "", SubTableName = "", AllSubTableName = "", WhereString = "", allWhereString = "";
    /**
     * sub is false while a sub-table POST waits for a positive id; seeSub tells whether the
     * sub-table pane is open.
     */
    public boolean sub = true, seeSub = false;
    /**
     * Sort key sent with every POST; a key followed by " DESC" sorts descending.
     */
    public String OrderField = "ID";
    /**
     * rblue fills the selected row's data cells; silver colours the column separators and divider
     * rows.
     */
    public int rblue = Color.parseColor("#4169E1"), silver = Color.parseColor("#C0C0C0");
    /**
     * Root view from onCreateView; postProgress always finds the bar through it.
     */
    public View Allv;
    /**
     * Currently highlighted row; editClick restores its colours and changeSubTable reads the link
     * value from it.
     */
    public View oldRow=null;
    @Override
    public void onAttach(Context context) {
        // mActivity is set only when the context is an Activity. Every request goes to its request
        // queue.
        super.onAttach(context);
        if (context instanceof Activity){
            this.mActivity = (FragmentActivity) context;
        }
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {


        View myView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        Button LeftList = myView.findViewById(R.id.LeftList);
        LeftList.setVisibility(View.GONE);
        LeftList.setOnClickListener(this);

        Button Rightlist = myView.findViewById(R.id.RightList);
        Rightlist.setVisibility(View.GONE);
        Rightlist.setOnClickListener(this);

        // A new view has no rows yet, so the selection is cleared; sub must be true, or no
        // sub-table request can start.
        oldRow = null;
        seeSub = false;
        sub = true;

        Button SubTable = myView.findViewById(R.id.SubTable);
        SubTable.setOnClickListener(this);
        SubTable.setVisibility(View.GONE);

        Button SubTableLeft = myView.findViewById(R.id.SubTableLeft);
        SubTableLeft.setOnClickListener(this);
        SubTableLeft.setVisibility(View.GONE);

        Button SubTableRight = myView.findViewById(R.id.SubTableRight);
        SubTableRight.setOnClickListener(this);
        SubTableRight.setVisibility(View.GONE);

        // Allv has to be set before postProgress runs, because the bar is looked up through it.
        Allv = myView;
        postProgress(0, myView);
        // Ids and progress start from zero, so this load begins on an empty bar and the GETs wait
        // for fresh ids.
        idStr= 0;
        idStrfunc=0;
        functionVerify=0;
        progressint=0;
        if (globalTable != null){

            // The first load sends an empty sort key, so no header carries a sort marker.
            OrderField = "";

            // All four requests are queued together, and the GETs start while idStr is still 0.
            // The field and row GETs resend on a too-short reply, and the sub-table GET resends
            // while headers are missing. Each resend rebuilds its URL from idStr, so polls made
            // after the POST reply reach the new id.
            sendPostRequest(globalTable+";"+globalList+";"+listCount, myView);
            sendGetRequestField(myView);
            sendGetRequestString(myView);
            sendGetRequestSubTable(myView);


        }

        return myView;
    }
    @Override
    public void onClick(View v) {

        // Paging branches reload the page; sub-table branches switch the link or toggle the pane.
        switch (v.getId()) {
            case R.id.LeftList:
                    // Moves back one page, e.g. 101 becomes 1, and 51 becomes -49, which is
                    // clamped to 1.
                    if (globalList>1){
                        globalList = globalList-listCount;
                        if (globalList<0) globalList=1;
                        // Both arrows hide during the load and come back in init, so a second tap
                        // cannot start an overlapping load.
                        Button LeftList = this.getActivity().findViewById(R.id.LeftList);
                        LeftList.setVisibility(View.GONE);
                        Button RightList = this.getActivity().findViewById(R.id.RightList);
                        RightList.setVisibility(View.GONE);
                        // Paging sends "table;start;count", e.g. "T;101;100".
                        sendPostRequest(globalTable+";"+globalList+";"+listCount, v);
                        sendGetRequestField(v);
                        sendGetRequestString(v);
                        sendGetRequestSubTable(v);
                     }
                break;
            case R.id.RightList:
                    // Advances one page with no upper limit checked, e.g. 1 becomes 101.
                    globalList = globalList+listCount;
                    Button LeftList = this.getActivity().findViewById(R.id.LeftList);
                    LeftList.setVisibility(View.GONE);
                    Button RightList = this.getActivity().findViewById(R.id.RightList);
                    RightList.setVisibility(View.GONE);
                    sendPostRequest(globalTable+";"+globalList+";"+listCount, v);
                    sendGetRequestField(v);
                    sendGetRequestString(v);
                    sendGetRequestSubTable(v);
                break;
            case R.id.SubTable:
                // Opening the pane gives scrollView2 weight 2, and closing gives it 15; k is
                // chosen from seeSub before the flip.
                float k = 15;
                if (!seeSub) k = 2;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, k);
                ScrollView iv = this.getActivity().findViewById(R.id.scrollView2);

                iv.setLayoutParams(param);
                seeSub = !seeSub;
                // The sub-table is fetched only when the pane is now open, a row value is held and
                // no sub request is pending. With globalSubList 1 and listCount 100, ServerString
                // reads like "T;1;101;S;a|b|v".
                if ( MainWhereName != null && !MainWhereName.equals("") && sub && seeSub)
                    sendPostSubRequest(globalTable+";"+globalSubList + ";" + (globalSubList + listCount)+";"+ SubTableName + ";" + WhereString+"|" + MainWhereName, v);
                break;
            case R.id.SubTableLeft:
                    // Steps to the previous link entry only while no sub request is pending; the
                    // right arrow is shown again, because the index is now below countSubTable.
                    if (currentSubTable>1 && sub){
                        Button SubTableLeft = this.getActivity().findViewById(R.id.SubTableLeft);
                        Button SubTableRight = this.getActivity().findViewById(R.id.SubTableRight);
                        changeSubTable(--currentSubTable, v);
                        SubTableRight.setVisibility(View.VISIBLE);
                        // At the first entry the left arrow hides and the right arrow takes weight
                        // 4 to fill the row.
                        if (currentSubTable==1 && currentSubTable<countSubTable) {
                            SubTableLeft.setVisibility(View.GONE); // двойной
                            param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, 4);
                            SubTableRight.setLayoutParams(param);
                        }
                        // In the middle of the list both arrows are shown, and the left one gets
                        // weight 2.
                        if (currentSubTable>1 && currentSubTable<countSubTable) {
                            param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, 2);
                            SubTableLeft.setLayoutParams(param);
                        }
                    }
                break;
            case R.id.SubTableRight:
                // Mirror of the left arrow: steps forward only while no sub request is pending,
                // and reveals the left arrow.
                if (currentSubTable<countSubTable && sub){
                    Button SubTableLeft = this.getActivity().findViewById(R.id.SubTableLeft);
                    Button SubTableRight = this.getActivity().findViewById(R.id.SubTableRight);
                    changeSubTable(++currentSubTable, v);
                    SubTableLeft.setVisibility(View.VISIBLE);
                    // Both are Integer objects, so equals compares values; at the last entry the
                    // right arrow hides and the left takes weight 4.
                    if (currentSubTable.equals(countSubTable)) {
                        SubTableRight.setVisibility(View.GONE); //двойной
                        param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, 4);
                        SubTableLeft.setLayoutParams(param);
                    }
                    if (currentSubTable>1 && currentSubTable<countSubTable) {
                        param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, 2);
                        SubTableRight.setLayoutParams(param);
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Makes entry subInt (1-based) the current link by taking index subInt-1 from AllSubTableName
     * and allWhereString, which sendGetRequestSubTable fills in the same order. Callers keep
     * subInt between 1 and countSubTable, and a value past either list leaves all state unchanged.
     */
    private void changeSubTable(int subInt, View v){
        sub=false;

        String[] subTables = AllSubTableName.split(";");
        String[] subAllStrings = allWhereString.split("~");
        int subInfo = subInt-1;
        if (subTables.length>=subInt && subAllStrings.length>=subInt){
            // Entries read "table=button", e.g. "Tbl=Btn" sets SubTableName to Tbl and the button
            // text to Btn.
            String[] subTableName = subTables[subInfo].split("=");
            SubTableName = subTableName[0];
            SubTableButtonName =  subTableName[1];
            Button SubTable = this.getActivity().findViewById(R.id.SubTable);
            SubTable.setText(SubTableButtonName);

            // Entries read "a|b|field": the first two form WhereString, and field is matched
            // against the header keys to set WhereMainField; without a match the old index stays.
            String[] subWhereString = subAllStrings[subInfo].split("\\|");
            WhereString = subWhereString[0] + "|" + subWhereString[1];
            String[] allFields =MainFieldName.split(",");
            for (int j=0; j<allFields.length; j++){
                if (allFields[j].equals(subWhereString[2]))  WhereMainField=j;
            }

            // When a row was already chosen, the value is read again from that row at child
            // 2*WhereMainField, because each data cell is followed by a separator.
            if (!MainWhereName.equals("") && oldRow != null){

                TableRow row = (TableRow)oldRow;
                int count = row.getChildCount();
                for (int i=0; i<count; i++) {
                    TextView child = (TextView) row.getChildAt(i);
                    if (i==2*WhereMainField) MainWhereName = child.getText().toString();
                }
                if ( MainWhereName != null && !MainWhereName.equals("") && seeSub)
                    sendPostSubRequest(globalTable+";"+globalSubList + ";" + (globalSubList + listCount)+";"+ SubTableName + ";" + WhereString+"|" + MainWhereName, v);

            }

        }
        sub =true;

    }
    private void postProgress(int  progress, View v) {

        // The view argument is not used for the lookup, so any view can be passed.
        ProgressBar pbHorizontal = Allv.findViewById(R.id.pb_horizontal);
        pbHorizontal.setProgress(progress);
    }
    /**
     * Returns the text of the cell under the header key "ID", read at child j*2 to skip the
     * separators, or "0" when there is no such column or cell; with keys "NM,ID" it reads child 2.
     */
    public String curID(View v){
        String id = "0";
        String[] allFields = MainFieldName.split(",");
        for(int j=0; j<allFields.length; j++){
            if (allFields[j].equals("ID") && allFields[j].length()==2){
                TableRow row = (TableRow)v;
                TextView child = (TextView) row.getChildAt(j*2);
                if (child!=null) id = child.getText().toString();
            }
        }
        return id;
    }
    /**
     * Both the header and the row GET handlers call this, so the grid is drawn by whichever reply
     * comes second. stringName is null before the first rows reply and again after init, so the
     * length check throws; the calling handler's catch drops that, and drawing waits for the rows.
     * After drawing, it fetches the long-press template through /function and /respfunction.
     */
    public void initChek(View v) {
        if (MainFieldName.length()>0 && fieldName.length()>0 && stringName.length()>0) {
            init(v);
            sendPostFunction(globalTable + ";" + globalList + ";" + listCount, v);
            sendGetRequestFunction(v);

        }
    }
    /**
     * Draws the sub-grid only when both sub replies are held; initSub clears them afterwards, so
     * each drawing needs a fresh pair.
     */
    public void initSubChek(View v) {
        if (SubFieldName!= null && SubStringName!= null && SubFieldName.length()>0 && SubStringName.length()>0)
        initSub(v);
    }
    /**
     * Rebuilds table_main: a header row, a thick silver divider, one row per record with a thin
     * divider after each, and a spacer row. Each cell is followed by a 2-pixel silver TextView, so
     * data cells sit at even indexes and column j at child 2*j, which editClick, changeSubTable
     * and curID rely on.
     */
    public void init(View v) {
        oldRow = null;
        Button LeftList = this.getActivity().findViewById(R.id.LeftList);
        LeftList.setVisibility(View.GONE);
        Button RightList = this.getActivity().findViewById(R.id.RightList);
        RightList.setVisibility(View.GONE);
        TableLayout stk = this.getActivity().findViewById(R.id.table_main);
        stk.removeAllViews();
        String maxText="";
        TableRow tbrow0 = new TableRow(this.getActivity());
        tbrow0.setPadding(10,5,5,0);
        // Headers come after the first `:"`. That piece loses its last three characters and splits
        // into "key=title" pairs on ";", e.g. "ID=Code;NM=Title" plus three characters gives
        // columns ID and NM.
        String[] allFields = fieldName.split("\\:\"");
        if (allFields.length>1 && allFields[1].length()>3){

            String[] fields = allFields[1].substring(0, allFields[1].length()-3).split("\\;");
            TextView[] myArray = new TextView[fields.length];
            // The first pass finds the most line breaks fieldText adds to any title; that many
            // newlines become the separators' text, so each separator is as tall as the tallest
            // header.
            for (int i=0; i< fields.length; i++){
                String[] field = fields[i].split("\\=");
                String text = field[1];
                text = fieldText(text);
                String text2 = text.replaceAll("\n", "");
                String curText = fieldBorder(text.length()-text2.length());
                if (curText.length()>maxText.length()) maxText=curText;
            }

            for (int i=0; i< fields.length; i++){

                String[] field = fields[i].split("\\=");

                myArray[i] = new TextView(this.getActivity());
                String text = field[1];
                // The marker goes on before wrapping, and both tests ignore case: " ^" when the
                // key equals OrderField, " v" when the key plus " DESC" equals it. An OrderField
                // of "nm desc" marks column NM with " v".
                if (field[0].toLowerCase(Locale.ROOT).equals(OrderField.toLowerCase(Locale.ROOT))) text = text +" ^";
                else if ((field[0]+" DESC").toLowerCase(Locale.ROOT).equals(OrderField.toLowerCase(Locale.ROOT))) text = text + " v";
                text = fieldText(text);
                myArray[i].setText(text);
                myArray[i].setOnClickListener(a -> editFieldClick(a));
                myArray[i].setTextColor(Color.BLACK);
                myArray[i].setPadding(5, 2, 5, 2);
                myArray[i].setGravity(Gravity.CENTER);
                myArray[i].setTypeface(null, Typeface.BOLD);
                tbrow0.addView(myArray[i]);
                TextView myView = new TextView(this.getActivity());
                myView.setWidth(2);
                myView.setBackgroundColor(silver);
                myView.setText(maxText);
                tbrow0.addView(myView);


            }
            stk.addView(tbrow0);
            TableRow myRow = new TableRow(this.getActivity());
            myRow.setMinimumHeight(5);
            myRow.setBackgroundColor(silver);
            stk.addView(myRow);
            //Строки и так далее
            String[] fieldsStr = stringName.split("\\}\\,\\{");
            TableRow[] myArrayRow = new TableRow[fieldsStr.length];
            for (int i = 0; i < fieldsStr.length; i++) {

                String[] fieldStr = fieldsStr[i].split("\\,\\,\\,");

                myArrayRow[i] = new TableRow(this.getActivity());
                TextView[] myArrayStr = new TextView[fieldStr.length];
                // maxText is reset for each record, so separators match the tallest cell of their
                // own row.
                maxText ="";
                for (int j = 0; j < fields.length; j++) {
                    String text =  fieldStr[j].substring(1, fieldStr[j].length()-1);
                    text = fieldText(text);
                    String text2 = text.replaceAll("\n", "");
                    String curText = fieldBorder(text.length()-text2.length());
                    if (curText.length()>maxText.length()) maxText=curText;
                }
                for (int j = 0; j < fields.length; j++) {
                    myArrayStr[j] = new TextView(this.getActivity());
                    String text = fieldStr[j].substring(1, fieldStr[j].length()-1);
                    text = fieldText(text);
                    // A cell of exactly 18 characters that contains "0:00:00" keeps only its first
                    // 10, so a 10-character date followed by " 0:00:00" shows just the date.
                    if (text.length()==18) {
                        if (text.contains("0:00:00")) text = text.substring(0,10);
                    }
                    myArrayStr[j].setText( text);
                    myArrayStr[j].setTextColor(Color.BLACK);
                    myArrayStr[j].setPadding(5, 2, 5, 2);


                    myArrayRow[i].addView(myArrayStr[j]);
                    TextView myView = new TextView(this.getActivity());
                    myView.setWidth(2);
                    myView.setBackgroundColor(silver);
                    myView.setText(maxText);
                    myArrayRow[i].addView(myView);


                }

                myArrayRow[i].setPadding(10, 2, 5, 0);
                // A tap selects the row and can load the sub-table; a long press opens the row's
                // link.
                myArrayRow[i].setOnClickListener(this::editClick);
                myArrayRow[i].setOnLongClickListener(this::editLongClick);
                stk.addView(myArrayRow[i]);
                TableRow myRow1 = new TableRow(this.getActivity());
                myRow1.setMinimumHeight(2);
                myRow1.setBackgroundColor(silver);
                stk.addView(myRow1);

            }
            // Runs once to append a spacer row of blank cells whose text is three newlines, with
            // uncoloured separators. Splitting fieldsStr[0] on "," only sizes the array, and the
            // slot myArrayRow[0] is reused after its record row was added.
            for (int i = 0; i < 1; i++) {
                String[] fieldStr = fieldsStr[i].split("\\,");
                myArrayRow[i] = new TableRow(this.getActivity());
                TextView[] myArrayStr = new TextView[fieldStr.length];
                for (int j = 0; j < fields.length; j++) {
                    maxText ="\n\n\n";
                    myArrayStr[j] = new TextView(this.getActivity());
                    myArrayStr[j].setText(maxText);
                    myArrayStr[j].setTextColor(Color.BLACK);
                    myArrayStr[j].setPadding(5, 2, 5, 2);
                    myArrayRow[i].addView(myArrayStr[j]);
                    TextView myView = new TextView(getActivity());
                    myView.setWidth(2);
                    myView.setText(maxText);
                    myArrayRow[i].addView(myView);

                }
                myArrayRow[i].setPadding(10, 2, 5, 0);
                stk.addView(myArrayRow[i]);
                TableRow myRow1 = new TableRow(this.getActivity());
                myRow1.setMinimumHeight(2);
                stk.addView(myRow1);
            }

        }
        // The arrows return only after drawing: the left one past the first page, the right one
        // always.
        if (globalList>1) LeftList.setVisibility(View.VISIBLE);

        RightList.setVisibility(View.VISIBLE);
        // Clearing stringName makes the next initChek wait for a new rows reply instead of
        // redrawing old rows.
        stringName = null;
        // 100 marks the grid as drawn, whatever progressint holds.
        postProgress(100, v);
    }
    /**
     * Restores the previous row to white data cells and silver separators, then highlights the
     * tapped row. Even child indexes are data cells, odd ones are separators. It reads the filter
     * value from the data cell of column WhereMainField, and requests the sub-table if the pane is
     * open and idle.
     */
    public void editClick(View v){

        if (oldRow!=null) {
            TableRow row1 = (TableRow) oldRow;
            int count1 = row1.getChildCount();
            for (int i = 0; i < count1; i++) {
                TextView child = (TextView) row1.getChildAt(i);
                if (i % 2 == 0)  child.setBackgroundColor(Color.WHITE);
                else  child.setBackgroundColor(silver);
            }
        }

        TableRow row = (TableRow)v;
        int count = row.getChildCount();
        for (int i=0; i<count; i++) {
            TextView child = (TextView) row.getChildAt(i);
            if (i % 2 == 0)  child.setBackgroundColor(rblue);
            else  child.setBackgroundColor(silver);
            // With WhereMainField 3 the value comes from child 6, the fourth data cell.
            if (i==2*WhereMainField && child!=null ) MainWhereName = child.getText().toString();
        }

        // Kept so the next tap can restore its colours and changeSubTable can read it again.
        oldRow = v;
        if ( MainWhereName != null && !MainWhereName.equals("") && sub && seeSub)
            sendPostSubRequest(globalTable+";"+globalSubList + ";" + (globalSubList + listCount)+";"+ SubTableName + ";" + WhereString+"|" + MainWhereName, v);

    }
    /**
     * When a template longer than 5 characters is loaded, opens allfuntion as a URL with "<ID>"
     * replaced by the row's ID.
     */
    public boolean editLongClick(View v){
        if (!allfuntion.equals("0") && allfuntion.length()>5){
            String id = curID(v);
            // This compares references: it skips only the "0" literal that curID returns when no
            // ID column exists, while a cell whose text is 0 is a distinct string and still opens.
            if (id!="0") {
                String url = allfuntion.replace("<ID>",id);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }

        }
        // Returning false leaves the long press unconsumed, so Android also delivers the ordinary
        // click on release and the row is selected as well.
        return false;
    }
    /**
     * Tapping a header sorts by that column. A header marked " ^" switches to descending. A header
     * marked " v" or with no marker switches to ascending. Without the line breaks that fieldText
     * added, the title is matched against the raw titles in fieldName.
     */
    public void editFieldClick(View v){
        TextView fieldNameView = (TextView) v;
        String text = fieldNameView.getText().toString().replace("\n", "");
        String descText = "";
        if (text.endsWith(" ^")) {
            descText = " DESC";
            text = text.replace(" ^", "");
        }
        else if (text.endsWith(" v")) {
            descText = "";
            text = text.replace(" v", "");
        }
        String[] allFields = fieldName.split("\\:\"");
        if (allFields.length>1 && allFields[1].length()>3){
            String[] fields = allFields[1].substring(0, allFields[1].length()-3).split("\\;");
            for (int i=0; i< fields.length; i++){
                String[] field = fields[i].split("\\=");
                // A match resets idStr and reloads the current page in the new order. progressint
                // is not reset here and keeps rising, and ProgressBar holds it at its maximum.
                if (field[1].equals(text)){
                    postProgress(0,v);
                    idStr=0;
                    OrderField = field[0]+descText;
                    sendPostRequest(globalTable+";"+globalList+";"+listCount, v);
                    sendGetRequestField(v);
                    sendGetRequestString(v);
                    sendGetRequestSubTable(v);
                }

            }
        }

    }
    /**
     * Wraps text longer than 20 characters. Words are gathered, each with a leading space, until
     * the chunk reaches 25 characters; that chunk and a newline are then added. At the end the
     * first space and last newline are cut and the leftover words appended. "alpha beta gamma
     * delta epsilon zeta" (35 characters) fills one chunk at "epsilon", 31 with its space, so the
     * cut newline leaves the text unchanged; breaks appear only between two full chunks.
     */
    public String fieldText(String text){
        String respString = "";
        String per = "";
        if (text.length()>20) {
            String[] arr = text.split(" ");
            for (int i = 0; i < arr.length; i++) {
                per = per + " " + arr[i];
                if (per.length()>=25) {
                    respString = respString + per + "\n";
                    per = "";
                }
            }
            // Without any full chunk the text comes back as it was, e.g. "one two three four five"
            // (23 characters) builds a 24-character chunk and returns it minus the leading space.
            if (respString.length()>1) respString = respString.substring(1,respString.length()-1)+per;
            else if (per.length()>0) respString = per.substring(1);
            else respString = "";
        }
        else{
            respString = text;
        }
        return respString;
    }
    /**
     * Returns count newlines, e.g. 2 gives "\n\n"; zero or a negative count gives an empty string.
     */
    public String fieldBorder(int count){
        String respString = "";
        for (int i=0; i<count; i++) {
            respString = respString + "\n";
        }
        return respString;
    }

    /**
     * POSTs a JSON body with the user, ServerString, key and OrderField to /main and stores the
     * positive number it returns in idStr. A reply of zero or less, or a network error, sends the
     * page request again, with no limit on retries.
     */
    public void sendPostRequest(String s, View v) {
        // Cleared first, so no GET keeps using the id of an earlier page.
        idStr=0;
        postProgress(progressint, v);
        try {
            RequestQueue requestQueue = ((MainActivity) mActivity).getRequestQueue();
            String URL = MainActivity.apiIP+"/main";
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("UserName", MainActivity.login_text);
            jsonBody.put("ServerString", s);
            jsonBody.put("SecretKey", MainActivity.SecretKey);
            jsonBody.put("OrderField", OrderField);
            final String requestBody = jsonBody.toString();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {

                String res = null; //считываем ответ сервера
                try {

                    // The text here is already the number picked out by parseNetworkResponse; a
                    // positive id adds 20 to the progress.
                    res = new String(response.getBytes(), "UTF-8");
                    int resInt = Integer.parseInt(res);
                    if (resInt>0) {
                        idStr = resInt;
                        postProgress(progressint += 20,v);
                    }
                    else {
                        // The retry rebuilds ServerString from the current globals instead of
                        // reusing s.
                        sendPostRequest(globalTable + ";" + globalList + ";" + listCount, v);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }, error -> {
                sendPostRequest(globalTable + ";" + globalList + ";" + listCount, v);
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() {
                    try {
                        return requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException e) {
                        return null;
                    }
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    StringBuilder id = new StringBuilder();
                    if (response != null) {
                        String res = null; //считываем ответ сервера
                        try {
                            res = new String(response.data, "UTF-8");
                            Pattern pattern = Pattern.compile("[-]?[0-9]+(\\.[0-9]+)?");
                            Matcher matcher = pattern.matcher(res);
                            int counter = 0;
                            while (counter < matcher.groupCount()) {
                                matcher.find();
                                id.append(matcher.group());
                                counter++;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                    assert response != null;
                    return Response.success(id.toString(), HttpHeaderParser.parseCacheHeaders(response));
                }
            };

            requestQueue.add(stringRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same exchange as sendPostRequest against /function; the positive id goes to idStrfunc for
     * sendGetRequestFunction.
     */
    public void sendPostFunction(String s, View v) {

        idStrfunc=0;
        try {
            RequestQueue requestQueue = ((MainActivity) mActivity).getRequestQueue();
            String URL = MainActivity.apiIP+"/function";
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("UserName", MainActivity.login_text);
            jsonBody.put("ServerString", s);
            jsonBody.put("SecretKey", MainActivity.SecretKey);
            jsonBody.put("OrderField", OrderField);
            final String requestBody = jsonBody.toString();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {

                String res = null; //считываем ответ сервера
                try {

                    res = new String(response.getBytes(), "UTF-8");
                    int resInt = Integer.parseInt(res);
                    if (resInt>0) {
                        idStrfunc = resInt;
                        postProgress(progressint += 20,v);
                    }
                    else {
                        sendPostFunction(globalTable + ";" + globalList + ";" + listCount, v);

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }, error -> {
                sendPostFunction(globalTable + ";" + globalList + ";" + listCount, v);
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() {
                    try {
                        return requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException e) {
                        return null;
                    }
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    StringBuilder id = new StringBuilder();
                    if (response != null) {
                        String res = null; //считываем ответ сервера
                        try {
                            res = new String(response.data, "UTF-8");
                            Pattern pattern = Pattern.compile("[-]?[0-9]+(\\.[0-9]+)?");
                            Matcher matcher = pattern.matcher(res);
                            int counter = 0;
                            while (counter < matcher.groupCount()) {
                                matcher.find();
                                id.append(matcher.group());
                                counter++;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                    assert response != null;
                    return Response.success(id.toString(), HttpHeaderParser.parseCacheHeaders(response));
                }
            };

            requestQueue.add(stringRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * GETs the headers for idStr. Clearing MainFieldName and fieldName first holds back
     * sendGetRequestSubTable and initChek until fresh headers arrive. A reply of 10 or fewer
     * characters after stripResponse is requested again, while a network error ends the polling.
     */
    public void sendGetRequestField(View v) {
        MainFieldName ="";
        fieldName = "";
        RequestQueue queue = ((MainActivity) mActivity).getRequestQueue();
        String url = MainActivity.apiIP + "/respfield/" + idStr;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url
                , response -> {
            String res = null; //считываем ответ сервера
            try {
                res = new String(response.getBytes(), StandardCharsets.UTF_8);
                if (stripResponse(res).length()>10) {
                    fieldName = res;
                    // MainFieldName becomes the comma-joined keys, e.g. "ID,NM", used to locate
                    // link and ID columns.
                    MainFieldName =setMainFieldName(fieldName);
                    postProgress(progressint += 20, v);
                    initChek(v);
                }
                else {
                    sendGetRequestField(v);
                }
            } catch (Exception e) {
            }

        }
                , error -> {

        });
        queue.add(stringRequest);
    }
    /**
     * Polls /respfunction with idStrfunc until a reply longer than 10 stripped characters arrives,
     * then keeps the text between 14 leading and 2 trailing characters as the long-press template.
     */
    public void sendGetRequestFunction(View v) {
        RequestQueue queue = ((MainActivity) mActivity).getRequestQueue();
        String url = MainActivity.apiIP + "/respfunction/" + idStrfunc;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url
                , response -> {

            String res = null; //считываем ответ сервера
            try {
                res = new String(response.getBytes(), "UTF-8");

                if (stripResponse(res).length()>10) {
                    allfuntion = res.substring(14, res.length() - 2);
                    functionVerify=1;
                    postProgress(progressint += 20, v);
                }
                else {
                    sendGetRequestFunction(v);
                }
            } catch (Exception e) {
                // After a failure, functionVerify is set only if an id had already been issued.
                if (idStrfunc>0) functionVerify=1;
            }
        }
                , error -> {
            if (idStrfunc>0) functionVerify=1;
        });
        queue.add(stringRequest);
    }
    /**
     * Joins the keys of the "key=title" pairs with commas, so "ID=Code;NM=Title" plus three
     * trailing characters gives "ID,NM"; an empty input returns "".
     */
    public String setMainFieldName(String fName) {
        String text = "";
        if (fName.length()>0) {
            String[] fields = fName.split("\\:\"");
            if (fields[1].length() > 3) {
                String[] allFields = fields[1].substring(0, fields[1].length() - 3).split("\\;");
                for (int i = 0; i < allFields.length; i++) {
                    String[] field = allFields[i].split("\\=");
                    text = text + "," + field[0];
                }
                text = text.substring(1);
            }
        }
        return text;
    }
    /**
     * GETs the rows for idStr. A reply longer than 18 characters loses 16 leading and 3 trailing
     * ones, escaped quotes become plain quotes, and each two-character \n sequence becomes a
     * space, so only fieldText adds line breaks. Shorter replies are requested again.
     */
    public void sendGetRequestString(View v) {
        RequestQueue queue = ((MainActivity) mActivity).getRequestQueue();
        String url = MainActivity.apiIP + "/respstring/" + idStr;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url
                , response -> {
            String res = null; //считываем ответ сервера
            try {
                res = new String(response.getBytes(), StandardCharsets.UTF_8);
                if (res.length()>18) {
                    res = res.substring(16, res.length() - 3).replace("\\\"","\"");
                    stringName = res.replace("\\n"," ");
                    postProgress(progressint += 20,v);
                    initChek(v);
                }
                else {
                    sendGetRequestString(v);
                }
            } catch (Exception e) {
            }

        }
                , error -> {

        });
        queue.add(stringRequest);
    }
    /**
     * After cutting 14 leading and 2 trailing characters, the first character is the sub-table
     * count, followed by one separator. Then come "~"-separated entries of the form
     * "button|table|a|b|field". The first entry becomes the current sub-table. Any exception,
     * including one from the view lookups, sends the GET again. So does a reply that comes before
     * the headers, because the link field is looked up among them.
     */
    public void sendGetRequestSubTable(View v) {
        RequestQueue queue = ((MainActivity) mActivity).getRequestQueue();
        String url = MainActivity.apiIP + "/respsubtable/" + idStr;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url
                , response -> {
            try {
                if (MainFieldName.isEmpty()) {
                    sendGetRequestSubTable(v);
                    return;
                }
                String allSubTbl ="";
                String allWhereStr ="";
                String res = new String(response.getBytes(), StandardCharsets.UTF_8);
                if (stripResponse(res).length()>0) {
                    res = res.substring(14, res.length() - 2);
                    // getNumericValue reads a single character, so the count is one digit.
                    countSubTable=Character.getNumericValue(res.charAt(0));
                    if (Character.getNumericValue(res.charAt(0))>0){

                        String[] allSubTables = res.substring(2).split("~");
                        for (int i=0; i<allSubTables.length; i++){
                            String[] oneSubTables = allSubTables[i].split("\\|");
                            if (i==0) {
                                SubTableButtonName = oneSubTables[0];
                                SubTableName = oneSubTables[1];
                                WhereString = oneSubTables[2] + "|" + oneSubTables[3];
                                String[] allFields =MainFieldName.split(",");
                                for (int j=0; j<allFields.length; j++){
                                    if (allFields[j].equals(oneSubTables[4]))  WhereMainField=j;
                                }
                            }

                            // Each entry feeds two parallel lists, e.g. "Btn|Tbl|x|y|FLD" adds
                            // "Tbl=Btn" to AllSubTableName and "x|y|FLD" to allWhereString; the
                            // leading separator is cut after the loop.
                            allWhereStr = allWhereStr +"~"+ oneSubTables[2] + "|"+oneSubTables[3]+"|"+oneSubTables[4];
                            allSubTbl = allSubTbl +";"+ oneSubTables[1] +"="+oneSubTables[0];
                        }

                        allWhereString = allWhereStr.substring(1);
                        AllSubTableName = allSubTbl.substring(1);
                        currentSubTable=1;
                    }

                }
                // With a count of 0 the button text and link fields keep their earlier values, and
                // openSub hides the buttons.
                Button SubTable = this.getActivity().findViewById(R.id.SubTable);
                SubTable.setText(SubTableButtonName);
                openSub();
                postProgress(progressint += 20,v);

            } catch (Exception e) {
                sendGetRequestSubTable(v);
            }

        }
                , error -> {
        });
        queue.add(stringRequest);
    }
    /**
     * Drops braces, double quotes and spaces so replies can be measured for content, e.g. {"a":"b
     * c"} becomes a:bc.
     */
    public String stripResponse(String text){
        text = text.replaceAll("\\{","");
        text = text.replaceAll("\\}","");
        text = text.replaceAll("\"","");
        text = text.replaceAll(" ","");
        return text;
    }
    /**
     * Shows the sub-table controls to match countSubTable and currentSubTable. At the last entry
     * the right arrow hides and the left one takes weight 4; at the first the left one hides and
     * the right one takes weight 4. With a single entry both checks hold, so both arrows hide and
     * only the title button remains.
     */
    public void openSub(){
        Button SubTable = this.getActivity().findViewById(R.id.SubTable);
        Button SubTableLeft = this.getActivity().findViewById(R.id.SubTableLeft);
        Button SubTableRight = this.getActivity().findViewById(R.id.SubTableRight);
        if (countSubTable==0){
            SubTable.setVisibility(View.GONE);
            SubTableLeft.setVisibility(View.GONE);
            SubTableRight.setVisibility(View.GONE);
        }
        else{
            SubTable.setVisibility(View.VISIBLE);
            SubTableLeft.setVisibility(View.VISIBLE);
            SubTableRight.setVisibility(View.VISIBLE);
            if (currentSubTable.equals(countSubTable)) {
                SubTableRight.setVisibility(View.GONE); //двойной
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 4);
                SubTableLeft.setLayoutParams(param);
            }
            if (currentSubTable==1) {
                SubTableLeft.setVisibility(View.GONE); // двойной
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 4);
                SubTableRight.setLayoutParams(param);
            }
        }
    }

    /**
     * Same exchange as sendPostRequest, but for the sub-table. It resets the progress to 0 and
     * advances in steps of 30. sub stays false until a positive number or an error arrives.
     */
    public void sendPostSubRequest(String s, View v) {
        sub=false;
        idStrSub=0;
        // The sub-load counts from zero: 30 for the id, 30 for headers, 30 for rows and 10 from
        // initSub make 100.
        progressint=0;
        postProgress(0, v);
        try {
            RequestQueue requestQueue = ((MainActivity) mActivity).getRequestQueue();
            String URL = MainActivity.apiIP+"/main";
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("UserName", MainActivity.login_text);
            jsonBody.put("ServerString", s);
            jsonBody.put("SecretKey", MainActivity.SecretKey);
            jsonBody.put("OrderField", OrderField);
            final String requestBody = jsonBody.toString();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {

                String res = null; //считываем ответ сервера

                    res = new String(response.getBytes(), StandardCharsets.UTF_8);
                    int resInt = Integer.parseInt(res);
                    if (resInt>0) {
                        idStrSub = resInt;
                        sub=true;
                        postProgress(progressint += 30,v);
                        // Draws at once if both sub replies are still held; otherwise the two GETs
                        // below fill them in.
                        initSubChek(v);
                        sendGetSubRequestField(v);
                        sendGetSubRequestString(v);
                    }
                    else {
                        // The retry rebuilds ServerString from the current fields, so a link
                        // changed in the meantime goes into the new request.
                        sendPostSubRequest(globalTable+";"+globalSubList + ";" + (globalSubList + listCount)+";"+ SubTableName + ";" + WhereString+"|" + MainWhereName, v);
                    }

            }, error -> sub = true) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() {
                    try {
                        return (requestBody == null) ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException e) {
                        return null;
                    }
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    String id = "";
                    if (response != null) {
                        String res = null; //считываем ответ сервера

                            res = new String(response.data, StandardCharsets.UTF_8);
                            Pattern pattern = Pattern.compile("[-]?[0-9]+(\\.[0-9]+)?");
                            Matcher matcher = pattern.matcher(res);
                            int counter = 0;
                            while (counter < matcher.groupCount()) {
                                matcher.find();
                                id = id + matcher.group();
                                counter++;
                            }

                    }
                    return Response.success(id, HttpHeaderParser.parseCacheHeaders(response));
                }
            };

            requestQueue.add(stringRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Polls the headers for idStrSub until the stripped reply is longer than 15 characters, then
     * stores them and tries to draw.
     */
    public void sendGetSubRequestField(View v) {
        RequestQueue queue = ((MainActivity) mActivity).getRequestQueue();
        String url = MainActivity.apiIP + "/respfield/" + idStrSub;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url
                , response -> {
            String res = null; //считываем ответ сервера
            try {
                res = new String(response.getBytes(), StandardCharsets.UTF_8);
                if (stripResponse(res).length()>15) {
                    SubFieldName = res;
                    postProgress(progressint += 30, v);
                    initSubChek(v);
                }
                else {
                    sendGetSubRequestField(v);
                }
            } catch (Exception e) {
            }

        }
                , error -> {

        });
        queue.add(stringRequest);
    }
    /**
     * Cuts the reply like sendGetRequestString but calls initSub directly. If headers are not held
     * yet, initSub clears table_main2 and then throws on the null SubFieldName; the catch drops
     * that, and SubStringName stays for initSubChek to draw once the headers arrive.
     */
    public void sendGetSubRequestString(View v) {
        RequestQueue queue = ((MainActivity) mActivity).getRequestQueue();
        String url = MainActivity.apiIP + "/respstring/" + idStrSub;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url
                , response -> {
            String res = null; //считываем ответ сервера
            try {
                res = new String(response.getBytes(), StandardCharsets.UTF_8);
                if (res.length()>18) {
                    res = res.substring(16, res.length() - 3).replace("\\\"","\"");
                    SubStringName = res.replace("\\n"," ");
                    if (SubStringName != null) {
                        postProgress(progressint += 30,v);
                        initSub(v);
                    }
                    else {
                        sendGetSubRequestString(v);
                    }
                }
                else {
                    sendGetSubRequestString(v);
                }
            } catch (Exception e) {
            }

        }
                , error -> {

        });
        queue.add(stringRequest);
    }
    /**
     * Builds table_main2 the way init builds the main grid, without sort markers or row listeners.
     * Empty cells are shown blank, and "False" and "True" become the Russian words for no and yes.
     */
    public void initSub(View v) {
        TableLayout stk2 = this.getActivity().findViewById(R.id.table_main2);
        stk2.removeAllViews();
        String maxText="";
        TableRow tbrow0 = new TableRow(this.getActivity());
        tbrow0.setPadding(10,5,5,0);
        // Same header format as in init: the piece after `:"` loses three trailing characters and
        // splits into "key=title" pairs.
        String[] fields = SubFieldName.split(":\"");
        if (fields.length>1 && fields[1].length()>3){

            String[] allFields = fields[1].substring(0, fields[1].length()-3).split(";");
            TextView[] myArray = new TextView[allFields.length];
            for (int i=0; i< allFields.length; i++){
                String[] field = allFields[i].split("=");
                String text = field[1];
                text = fieldText(text);
                String text2 = text.replaceAll("\n", "");
                String curText = fieldBorder(text.length()-text2.length());
                if (curText.length()>maxText.length()) maxText=curText;
            }

            for (int i=0; i< allFields.length; i++){

                String[] field = allFields[i].split("=");

                myArray[i] = new TextView(this.getActivity());
                String text = field[1];
                text = fieldText(text);
                myArray[i].setText(text);
                myArray[i].setTextColor(Color.BLACK);
                myArray[i].setPadding(5, 2, 5, 2);
                myArray[i].setTypeface(null, Typeface.BOLD);
                myArray[i].setGravity(Gravity.CENTER);
                tbrow0.addView(myArray[i]);
                TextView myView = new TextView(getActivity());
                myView.setWidth(2);
                myView.setBackgroundColor(silver);
                myView.setText(maxText);
                tbrow0.addView(myView);


            }
            stk2.addView(tbrow0);
            TableRow myRow = new TableRow(getActivity());
            myRow.setMinimumHeight(5);
            myRow.setBackgroundColor(silver);
            stk2.addView(myRow);
            String[] fieldsStr = SubStringName.split("\\}\\,\\{");
            TableRow[] myArrayRow = new TableRow[fieldsStr.length];
            for (int i = 0; i < fieldsStr.length; i++) {

                String[] fieldStr = fieldsStr[i].split("\\,\\,\\,");

                myArrayRow[i] = new TableRow(this.getActivity());
                TextView[] myArrayStr = new TextView[fieldStr.length];
                maxText ="";
                for (int j = 0; j < allFields.length; j++) {
                    if (fieldStr[j].length()>0) {
                        String text =  fieldStr[j].substring(1, fieldStr[j].length()-1);
                        text = fieldText(text);
                        String text2 = text.replaceAll("\n", "");
                        String curText = fieldBorder(text.length()-text2.length());
                        if (curText.length()>maxText.length()) maxText=curText;
                    }
                }
                for (int j = 0; j < allFields.length; j++) {
                    myArrayStr[j] = new TextView(this.getActivity());
                    String text = "";
                    if (fieldStr[j].length()>0) text = fieldStr[j].substring(1, fieldStr[j].length()-1);
                    text = fieldText(text);
                    if (text.length()==18) {
                        if (text.contains("0:00:00")) text = text.substring(0,10);
                    }
                    if (text.equals("False"))  text = "нет";
                    if (text.equals("True"))  text = "да";
                    myArrayStr[j].setText( text);
                    myArrayStr[j].setTextColor(Color.BLACK);
                    myArrayStr[j].setPadding(5, 2, 5, 2);
                    myArrayRow[i].addView(myArrayStr[j]);
                    TextView myView = new TextView(getActivity());
                    myView.setWidth(2);
                    myView.setBackgroundColor(silver);
                    myView.setText(maxText);
                    myArrayRow[i].addView(myView);
                }
                myArrayRow[i].setPadding(10, 2, 5, 0);
                stk2.addView(myArrayRow[i]);
                TableRow myRow1 = new TableRow(this.getActivity());
                myRow1.setMinimumHeight(2);
                myRow1.setBackgroundColor(silver);
                stk2.addView(myRow1);
            }
            // Runs once to add a spacer row of one-newline cells in white text.
            for (int i = 0; i < 1; i++) {
                String[] fieldStr = fieldsStr[i].split(",");
                myArrayRow[i] = new TableRow(this.getActivity());
                TextView[] myArrayStr = new TextView[fieldStr.length];
                for (int j = 0; j < allFields.length; j++) {
                    maxText ="\n";
                    myArrayStr[j] = new TextView(this.getActivity());
                    myArrayStr[j].setText(maxText);
                    myArrayStr[j].setTextColor(Color.WHITE);
                    myArrayStr[j].setPadding(5, 2, 5, 2);
                    myArrayRow[i].addView(myArrayStr[j]);
                    TextView myView = new TextView(getActivity());
                    myView.setWidth(2);
                    myView.setText(maxText);
                    myArrayRow[i].addView(myView);

                }
                myArrayRow[i].setPadding(10, 2, 5, 0);
                stk2.addView(myArrayRow[i]);
                TableRow myRow1 = new TableRow(this.getActivity());
                myRow1.setMinimumHeight(2);
                stk2.addView(myRow1);

            }

        }

        // Both replies are cleared so the next drawing needs a fresh pair; sub returns to true,
        // and progress gains the last 10.
        SubFieldName = null;
        SubStringName = null;
        sub=true;
        progressint += 10;
        postProgress(progressint,v);
    }
}
