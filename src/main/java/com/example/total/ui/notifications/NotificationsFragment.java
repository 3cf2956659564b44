/*
 * Shows a form described by the server for the table chosen in DashboardFragment, and sends the
 * user's insert, update or delete back to the server as SQL text. Each step makes two requests.
 * sendPostRequest posts the table string and gets back a numeric id. sendGetRequestString then
 * polls /respfield/<id> until a fields reply arrives, and that reply either reveals the allowed
 * buttons (createButton) or builds the editable form (createADD). takeButton is the shared mode: a
 * first press of Add, Edit or Delete sets it and loads the form, and a second press of the same
 * button asks for confirmation. goTableLayout then builds the command, which
 * sendPostCommandRequest sends before resetting the mode to 0.
 */
package com.example.total.ui.notifications;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.example.total.ui.dashboard.DashboardFragment;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener itself, so all three action buttons share one onClick that
 * branches on the view id.
 */
public class NotificationsFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach. It is cast to MainActivity for the request queue, used as the context for
     * new views and dialogs, and used to look up the buttons and the table.
     */
    protected FragmentActivity mActivity;
    public Integer idStr =0; //id, возвращённый сервером; по нему запрашивается ответ /respfield

   /**
    * Column names from the last fields reply, one per form row, filled by createADD. goTableLayout
    * reads entry i / 2 for table child i, because each data row is followed by a separator row.
    */
   public String[] allFieldName;
   /**
    * Column type names parallel to allFieldName. goTableLayout quotes values of type String or
    * DateTime, and accepts values of other types only when isNumericText passes.
    */
   public String[] fieldTypeStr;
   /**
    * The value 0 means no action is chosen: the POST goes to /button and the reply only reveals
    * buttons. sendPostCommandRequest sets it back to 0 after a command is queued.
    */
   public Integer takeButton = 0;  //1 if Add; 2 if Edit; 3 if Delete;
    /**
     * Raw text of the last fields reply accepted by sendGetRequestString.
     */
    public String allFieldTable;

    /**
     * Replaced each time a DateTime field is tapped, so the new listener writes into that field.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept, and the cast assumes it is a FragmentActivity.
        if (context instanceof Activity){
            mActivity=(FragmentActivity) context;
        }
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View myView = inflater.inflate(R.layout.fragment_notifications, container, false);
        //button add
        final Button subAddButton = myView.findViewById(R.id.addButton);
        subAddButton.setOnClickListener(this);
        // All three buttons start hidden; createButton shows only those the server lists for the
        // table.
        subAddButton.setVisibility(View.GONE);
        //button edit
        final Button subEditButton = myView.findViewById(R.id.editButton);
        subEditButton.setOnClickListener(this);
        subEditButton.setVisibility(View.GONE);
        //button delete
        final Button subDeleteButton = myView.findViewById(R.id.deleteBitton);
        subDeleteButton.setOnClickListener(this);
        subDeleteButton.setVisibility(View.GONE);

        // Nothing is requested unless a dashboard table name longer than three characters is set.
        // With takeButton at 0, the fields reply goes to createButton.
        if (DashboardFragment.globalTable != null && DashboardFragment.globalTable.length() > 3) {
            takeButton = 0;
            // Example: table qdfOrders sends the server string "qdfOrders;1;100" to /button.
            sendPostRequest(DashboardFragment.globalTable + ";1;100", myView);
            // Queued right after the POST with the current idStr. Each retry rebuilds the URL from
            // idStr, so once the POST reply stores the id, later polls ask for that id.
            sendGetRequestString(myView);
        }
        return myView;
    }

    //buttons actions
    @Override
    public void onClick(View v) {
        // определяем под какой кнопкой скрывается элемент
        switch (v.getId() ) {
            case R.id.addButton:
                // Add needs only the table. The first press loads an empty form through /add; a
                // second press while takeButton is still 1 asks for confirmation.
                if (DashboardFragment.globalTable.length() > 3) {
                    if (takeButton == 1) {
                        // вызов диалога с вопросом
                        dialogOpen();
                    } else {
                        takeButton = 1;
                        // Set back to 0 so the polling GET does not pick up the id of the previous
                        // request before the new id arrives.
                        idStr = 0;
                        sendPostRequest(DashboardFragment.globalTable + ";1;100", getView());
                        sendGetRequestString(getView());
                    }
                }
                break;
            case R.id.editButton:
                // Edit and Delete also need a selected record id in MainWhereName, which takes the
                // place of the 1 in the server string.
                if (DashboardFragment.globalTable.length() > 3 &&
                    DashboardFragment.MainWhereName != null && !DashboardFragment.MainWhereName.equals("")) {
                    if (takeButton == 2) {
                        // вызов диалога с вопросом
                        dialogOpen();
                    } else {
                        takeButton = 2;
                        idStr = 0;
                        sendPostRequest(DashboardFragment.globalTable + ";" + DashboardFragment.MainWhereName + ";100", getView());
                        sendGetRequestString(getView());
                    }
                }
                break;
            // Delete follows the same two-press pattern, but createADD opens the confirmation
            // itself once the form is loaded, so one press is enough when the load succeeds.
            case R.id.deleteBitton:
                if (DashboardFragment.globalTable.length() > 3 &&
                        DashboardFragment.MainWhereName != null && !DashboardFragment.MainWhereName.equals("")) {
                    if (takeButton == 3) {
                        // вызов диалога с вопросом
                        dialogOpen();
                    } else {
                        takeButton = 3;
                        idStr = 0;
                        sendPostRequest(DashboardFragment.globalTable + ";" + DashboardFragment.MainWhereName + ";100", getView());
                        sendGetRequestString(getView());
                    }
                }
                break;
        }
    }

    // AlertDialog dialog
    public void dialogOpen() {
        // Stays empty when takeButton is 0, so the dialog then shows no message.
        String dialogMessage = "";
        if (takeButton == 1) {
            dialogMessage = "Добавить запись?";
        }else if (takeButton == 2) {
            dialogMessage = "Изменить запись?";
        }else if (takeButton == 3) {
            dialogMessage = "Удалить запись?";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(dialogMessage).setPositiveButton("Да", dialogClickListener)
                .setNegativeButton("Нет", dialogClickListener).show();
    }
    // действие на кнопку AlertDialog dialog
    DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
        // Only the positive answer acts, through goTableLayout. The negative answer leaves the
        // form and the mode unchanged, so another press of the same button asks again.
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                if (DashboardFragment.globalTable.length()>3) {
                    goTableLayout();
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    };

    //progressbar
    private void postProgress(int progress, View myView) {
        // Looks the bar up in the given root view. The bar is set to 0 when a POST starts, 30 when
        // an id arrives, and 50 then 100 when the fields arrive.
        ProgressBar pbHorizontal = myView.findViewById(R.id.pb_horizontal_Notifications);
        pbHorizontal.setProgress(progress);
    }
    // postqueue http запрос
    public void sendPostRequest(String serverString, View myView) {
        postProgress(0, myView);
        try {
            RequestQueue requestQueue = ((MainActivity) mActivity).getRequestQueue();
            String URL = MainActivity.apiIP + "/button";
            // The mode picks the endpoint: 0 uses /button, 1 uses /add, and 2 or 3 use /edit. Any
            // other value keeps /button.
            if (takeButton == 0) {
                URL = MainActivity.apiIP + "/button";
            } else if (takeButton ==  1) {
                URL = MainActivity.apiIP + "/add";
            } else if (takeButton == 2 ||  takeButton == 3) {
                URL = MainActivity.apiIP + "/edit";
            }
            // The JSON body carries the login, the server string and SecretKey from MainActivity.
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("UserName", MainActivity.login_text);
            jsonBody.put("ServerString", serverString);
            jsonBody.put("SecretKey", MainActivity.SecretKey);
            final String requestBody = jsonBody.toString();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {
                String res =  new String(response.getBytes(), StandardCharsets.UTF_8);
                // The text here is what parseNetworkResponse produced: only the first number found
                // in the body.
                Integer id = Integer.parseInt(res);
                // A zero or negative id, like any network error, sends the same request again with
                // the same arguments, with no limit on retries.
                if (id > 0) {
                    idStr = id; //take to idStr neccesary id for notification
                    postProgress(30, myView);
                } else {
                    sendPostRequest(serverString, myView);
                }
            }, error -> sendPostRequest(serverString, myView))
            {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
                @Override
                public byte[] getBody() {
                    return requestBody.getBytes(StandardCharsets.UTF_8);
                }
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    StringBuilder strResponse = new StringBuilder();
                    if (response != null) {
                        String res = new String(response.data, StandardCharsets.UTF_8);
                        Pattern ptr = Pattern.compile("[-]?[0-9]+(\\.[0-9]+)?");
                        Matcher matching = ptr.matcher(res);
                        // The pattern has one capturing group, so groupCount() is 1 and the loop
                        // runs once, appending the first numeric match. Example: the body {"id":
                        // 42} yields "42".
                        for (int i = 0; i < matching.groupCount(); i++) {
                            matching.find();
                            strResponse.append(matching.group());
                        }
                    }
                    // A null response is rejected here rather than returned as a success.
                    if (response == null) {
                        throw new AssertionError();
                    }
                    return Response.success(strResponse.toString(),HttpHeaderParser.parseCacheHeaders(response));
                }
            };
            requestQueue.add(stringRequest);

        } catch  (JSONException e) {
            e.printStackTrace();
        }
    }
    //gettablequeue  запрос строки table
    public void sendGetRequestString(View myView) {
        RequestQueue queue = ((MainActivity) mActivity).getRequestQueue();
        // The URL uses idStr as it is at call time, so polling starts with 0 until the POST reply
        // sets the id.
        String url = MainActivity.apiIP + "/respfield/"+idStr.toString();
        // A network error on this GET is not retried; only a reply that is too short triggers
        // another poll.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    try {
                        String res = new String(response.getBytes(), StandardCharsets.UTF_8);
                        // A reply is accepted only if more than 10 characters remain after
                        // stripResponse. Example: {"f":""} strips to f:, which is 2 characters, so
                        // the same GET is sent again at once.
                        if (stripResponse(res).length() > 10) {
                            allFieldTable = res;
                            postProgress(50, myView);
                            if (allFieldTable != null) {
                                postProgress(100, myView);
                                // Mode 0 reveals the buttons; any other mode builds the form.
                                if (takeButton == 0) {
                                    createButton(res);
                                } else {
                                    createADD(res);
                                }
                            } else {
                                sendGetRequestString(myView);
                            }
                        } else {
                            sendGetRequestString(myView);
                        }
                    } catch (Exception ignored) {
                    }
                        }, error -> {

        });
        queue.add(stringRequest);
    }
    //removes braces, quotes and spaces from the response
   public String stripResponse(String text) {
        // Example: {"a": "b c"} becomes a:bc.
        return text.replaceAll("\\{","").replaceAll("\\}","").replaceAll("\"","")
                .replaceAll(" ","");
   }

    //buttons
    public void createButton(String res){
        // Takes the text between the first and second colon, removes quotes and the closing brace,
        // and splits it on semicolons. Example: {"b":"ADD;DELETE"} shows Add and Delete and leaves
        // Edit hidden; unknown names are ignored.
        String[] allMessage = res.split("\\:");
        allMessage =  allMessage[1].replace("\"","").replace("}","").split(";");
        for (int i = 0; i < allMessage.length; i++) {
            switch (allMessage[i]){
                case "ADD":
                    // The buttons are looked up through the activity rather than through the
                    // fragment's view.
                    final Button subAddButton = mActivity.findViewById(R.id.addButton);
                    subAddButton.setVisibility(View.VISIBLE);
                    break;
                case "EDIT":
                    final Button subEditButton = mActivity.findViewById(R.id.editButton);
                    subEditButton.setVisibility(View.VISIBLE);
                    break;
                case "DELETE":
                    final Button subDeleteButton = mActivity.findViewById(R.id.deleteBitton);
                    subDeleteButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    //add field in table
    public void createADD(String res)
    {
        TableLayout stk = mActivity.findViewById(R.id.tableL1);
        // Clears the previous form before rebuilding; stk and tableLayout both refer to the same
        // table.
        stk.removeAllViews();
        int silver = Color.parseColor("#C0C0C0");
        int white = Color.WHITE;
        int black = Color.BLACK;
        String[] allMessage;
        String[] allMessageDetail;
        allMessage =  res.split("\\:");
        // Example: {"f":"Name=Title=String=abc;Qty=Count=Int32=3"} leaves
        // Name=Title=String=abc;Qty=Count=Int32=3, which is then split into one entry per field.
        String fieldList = allMessage[1].replace("\"","").replace("}","").replace("{","");
        TextView myText;
        TextView myTextCh;
        EditText myEditText;
        TableLayout tableLayout = mActivity.findViewById(R.id.tableL1);
        allMessage =  fieldList.split(";");
        //field names and field types of each column
        allFieldName = null;
        fieldTypeStr = null;
        allFieldName = new String[allMessage.length];
        fieldTypeStr = new String[allMessage.length];
        for (int i = 0; i < allMessage.length; i++) {
            // Each entry is name=label=type, with an optional fourth part holding the current
            // value. An entry with fewer than three parts throws at index 2, and the caller's
            // catch drops the rest of the form.
            allMessageDetail = allMessage[i].split("=");
            allFieldName[i] = allMessageDetail[0];
            fieldTypeStr[i] = allMessageDetail[2];
            TableRow tableRow = new TableRow(mActivity);
            //add TextView
            myText = new TextView(mActivity);
            myText.setText(allMessageDetail[1]);
            myText.setTextSize(15);
            myText.setMinimumHeight(150);
            myText.setGravity(Gravity.CENTER_VERTICAL);
            myText.setTextColor(white);
            myText.setBackgroundColor(black);
            // The label takes weight 0.35 and the EditText weight 1, so the input column gets the
            // larger share of the row.
            tableRow.addView(myText, new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.35f));
            //add separator
            myTextCh = new TextView(mActivity);
            myTextCh.setMinimumWidth(5);
            myTextCh.setTextColor(silver);
            tableRow.addView(myTextCh);
            //add EditText
            myEditText = new EditText(mActivity);
            // Only Edit and Delete prefill the current value. In Add mode fields start empty,
            // except DateTime fields, which get today's date below.
            if  (takeButton == 2 || takeButton ==  3) {
                //text received from server
                if (allMessageDetail.length < 4) {
                    myEditText.setText("");
                } else {
                    myEditText.setText(allMessageDetail[3]);
                }
            }
            //text size
            myEditText.setTextSize(15);
            myEditText.setTextColor(black);
            myEditText.setBackgroundColor(white);
            myEditText.setMinimumHeight(150);
            //type
            final EditText dateEditText = myEditText;
            // The input type comes from the trimmed type name, and unlisted types keep the default
            // EditText input. Boolean gets a signed-number keyboard, and DBNull is treated like
            // Double.
            switch (allMessageDetail[2].trim() ) {
                case "String":
                    myEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case "Int32":
                    myEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case "Double":
                case "DBNull":
                    myEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
                case "Boolean":
                    myEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    break;
                case "DateTime":
                    myEditText.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
                    // Today's date as dd/MM/yyyy, written into the field only in Add mode.
                    String time = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                    if (takeButton == 1) myEditText.setText(time);
                    myEditText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The picker opens on today's date, not on the field's current value.
                            // Its result is not zero-padded: day 5 with month index 2 is written
                            // as 5/3/ followed by the year.
                            final Calendar cal = Calendar.getInstance();
                            final int year = cal.get(Calendar.YEAR);
                            final int month = cal.get(Calendar.MONTH);
                            final int day = cal.get(Calendar.DATE);

                            mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                    // the picker reports months starting from 0
                                    String myData = day + "/" + (month + 1) + "/" + year;
                                    dateEditText.setText(myData);
                                }
                            };
                            // The dialog uses a Holo theme, and its window background is made
                            // transparent before it is shown.
                            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Dialog_MinWidth,
                                    mDateSetListener, year, month, day);
                            datePickerDialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            datePickerDialog.show();
                        }
                    });
                    myEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                            // Runs on a deletion (after is 0). A removed '/' or '-' is put back by
                            // resetting the old text, with the caret at the deleted position. A
                            // removed digit is replaced by a '-' placeholder. Example: deleting
                            // the 4 in 12/34 gives 12/3- with the caret before the dash.
                            String str = s.toString();
                            if (after == 0) {
                                if (s.charAt(start) == '/') {
                                    dateEditText.setText(s);
                                    dateEditText.setSelection(start);
                                } else if (s.charAt(start) == '-') {
                                    dateEditText.setText(s);
                                    dateEditText.setSelection(start);
                                } else if (str.charAt(start) >= '0' && str.charAt(start) <= '9') {
                                    str = str.substring(0, start) + "-" + str.substring(start + 1, str.length());
                                    dateEditText.setText(str);
                                    dateEditText.setSelection(start);
                                }
                            }
                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {
                            String str = s.toString();
                            // Runs on an insertion (before is 0). A caret at 3 or 6 means a digit
                            // was typed right after a two-digit group, so a '/' is put before it.
                            // A caret at 11 drops the last character so at most 10 remain.
                            // Otherwise the typed digit overwrites the next character. Examples:
                            // typing 3 after 12 gives 12/3 with the caret at 4, and typing 3 at
                            // the start of 12/34 gives 32/34.
                            if (before == 0) {
                                if (dateEditText.getSelectionStart() == 3 || dateEditText.getSelectionStart() == 6) {
                                    str = str.substring(0, start) + "/" + str.substring(start, start + 1) + str.substring(Math.min(start + 3, str.length()));
                                    dateEditText.setText(str);
                                    dateEditText.setSelection(start + 2);
                                } else if (dateEditText.getSelectionStart() == 11) {
                                    str = str.substring(0, str.length() - 1);
                                    dateEditText.setText(str);
                                    dateEditText.setSelection(10);
                                } else {
                                    str = str.substring(0, start + 1) + str.substring(Math.min(start + 2, str.length()));
                                    dateEditText.setText(str);
                                    dateEditText.setSelection(start + 1);
                                }
                            }
                        }
                    });
                    break;
            }
            tableRow.addView(myEditText, new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f) );
            tableRow.setMinimumHeight(150);
            //Add row
            tableLayout.addView(tableRow);
            // A thin silver row after every field row, so the table's children alternate between
            // data rows and separators; goTableLayout relies on this order.
            TableRow my_row = new TableRow(mActivity);
            my_row.setMinimumHeight(5);
            my_row.setBackgroundColor(silver);
            //Add row
            tableLayout.addView(my_row);
        }
        // In Delete mode the confirmation opens as soon as the filled form is shown.
        if (takeButton == 3) {
            dialogOpen();
        }
    }
    //goTableLayout  собирает значения полей и отправляет команду добавления, изменения или удаления
    public void goTableLayout() {
        TableLayout stk = mActivity.findViewById(R.id.tableL1);
        int childCount = 0;
        String textChild;
        View view;
        View cellChild;
        EditText child;
        TableRow row;
        String textAllchild ="";
        String fieldAllchild ="";
        String textandfieldAll ="";
        String allCommandText ="";
        // Delete needs no field values, only the record id.
        if (takeButton != 3) {
            childCount = stk.getChildCount();
            for (int i = 0; i < childCount; i++) {
                view = stk.getChildAt(i);
                if (view instanceof TableRow) {
                    // then you can navigate and get all views
                    row = (TableRow) view;
                    // Child 2 of a data row is its EditText (child 0 is the label, child 1 the
                    // separator). Separator rows have no child 2, so they fail the instanceof
                    // check.
                    cellChild = row.getChildAt(2);
                    if (cellChild instanceof EditText) {
                        child = (EditText) cellChild;
                        // Even indices are data rows, and i / 2 maps each one back to the field
                        // arrays.
                        if (child != null && i % 2 == 0) {
                            textChild = child.getText().toString();
                            // Empty fields are left out of both the insert and the update.
                            if (textChild.length() > 0) {
                                if (takeButton == 1) {
                                    if (fieldTypeStr[i / 2].equals("String") || fieldTypeStr[i / 2].equals("DateTime")) {
                                        textAllchild = textAllchild + "," + quoteSqlText(textChild);
                                        fieldAllchild = fieldAllchild + "," + allFieldName[i / 2];
                                    } else if (isNumericText(textChild)) {
                                        textAllchild = textAllchild + "," + textChild.replace(',', '.');
                                        fieldAllchild = fieldAllchild + "," + allFieldName[i / 2];
                                    }
                                } else if (takeButton == 2) {
                                    if (fieldTypeStr[i / 2].equals("String") || fieldTypeStr[i / 2].equals("DateTime")) {
                                        textandfieldAll = textandfieldAll + ", " + allFieldName[i / 2] + " = " + quoteSqlText(textChild);
                                    } else if (isNumericText(textChild)) {
                                        textandfieldAll = textandfieldAll + ", " + allFieldName[i / 2] + " = " +  textChild.replace(',', '.');
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The && binds tighter than ||. An insert needs both lists, an update needs at least one
        // assignment, and a delete always proceeds. If nothing was collected, nothing is sent and
        // the form stays.
        if (textAllchild.length() > 0 && fieldAllchild.length() > 0 || textandfieldAll.length() > 0 || takeButton == 3) {
            if (takeButton == 1) {
                // Both lists were built with a leading comma, which substring(1) removes.
                textAllchild = textAllchild.substring(1);
                fieldAllchild = fieldAllchild.substring(1);
                // qdf in the table name becomes tbl. Example: qdfOrders with Name abc and Qty 3
                // gives INSERT INTO tblOrders (Name,Qty) VALUES ('abc',3).
                allCommandText = "INSERT INTO " + DashboardFragment.globalTable.replace("qdf", "tbl") + " (" + fieldAllchild + ") VALUES (" + textAllchild + ")";
            } else if (takeButton == 2) {
                // substring(1) removes only the comma and keeps the space after SET. Example:
                // UPDATE tblOrders SET Name = 'abc', Qty = 3 WHERE ID = 7.
                textandfieldAll = textandfieldAll.substring(1);
                allCommandText = "UPDATE " + DashboardFragment.globalTable.replace("qdf", "tbl") + " SET" + textandfieldAll + " WHERE ID = " + DashboardFragment.MainWhereName;
            } else if ( takeButton == 3) {
                allCommandText = "DELETE FROM " + DashboardFragment.globalTable.replace("qdf", "tbl") + " WHERE ID = " + DashboardFragment.MainWhereName;
            }
            // The form is cleared before the command is sent, whatever the reply turns out to be.
            stk.removeAllViews();
            // Every comma in the command, including commas inside quoted values, becomes |||.
            // Example: (Name|||Qty) VALUES ('abc'|||3).
            allCommandText = allCommandText.replaceAll(",", "|||");
            sendPostCommandRequest(allCommandText);
        }
    }

    // строковый литерал SQL с удвоенными апострофами
    private static String quoteSqlText(String value) {
        // Each apostrophe is doubled inside single quotes: it's becomes 'it''s'.
        return "'" + value.replace("'", "''") + "'";
    }

    // проверяет, что значение является числом
    private static boolean isNumericText(String value) {
        String number = value.trim().replace(',', '.');
        // Accepts an optional sign, then digits with an optional fraction, a leading-dot form such
        // as .5, or a trailing-dot form such as 4. It rejects empty text, exponents such as 1e3
        // and letters; parseDouble is a second check.
        if (!number.matches("[-+]?[0-9]*\\.?[0-9]+|[-+]?[0-9]+\\.")) {
            return false;
        }
        try {
            Double.parseDouble(number);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // отправка финального запроса postcommand
    public void sendPostCommandRequest(String serverString) {
        try {
                RequestQueue requestQueue = ((MainActivity) mActivity).getRequestQueue();
                // Posts the same JSON shape as sendPostRequest to /command. A toast reports
                // success or failure, and a failure is not retried.
                String URL = MainActivity.apiIP + "/command";
                JSONObject jsonBody = new JSONObject();
                jsonBody.put("UserName", MainActivity.login_text);
                jsonBody.put("ServerString", serverString);
                jsonBody.put("SecretKey", MainActivity.SecretKey);
                final String requestBody = jsonBody.toString();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response ->{
                    Toast.makeText(mActivity, "Команда отправлена", Toast.LENGTH_LONG).show();
                }, error -> Toast.makeText(mActivity, "Команда не выполнена", Toast.LENGTH_LONG).show())
                {
                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }
                    @Override
                    public byte[] getBody() {
                        return requestBody.getBytes(StandardCharsets.UTF_8);
                    }
                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        if (response == null) {
                            throw new AssertionError();
                        }
                        // The listener ignores this value, so only the success or failure matters.
                        return Response.success(response.data.toString(),HttpHeaderParser.parseCacheHeaders(response));
                    }
                };
                requestQueue.add(stringRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The mode resets as soon as the command is queued, before any reply, so the next button
        // press starts a new form load.
        takeButton = 0;
    }
}
