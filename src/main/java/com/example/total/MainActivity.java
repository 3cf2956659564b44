/*
 * Runs the app's start flow. Without a stored key it shows an access-code screen and trades the
 * code with the server for a key, saved in the app's files directory. With a key it shows a login
 * form and caches the login and password to a file. The login POST returns a numeric id, and
 * sendGetRequest polls /resp/<id> until the reply holds table=caption pairs. Those pairs switch
 * the activity to the bottom-navigation layout and label up to five buttons in HomeFragment
 * through its static fields. All requests share one Volley queue, and SecretKey and idStr carry
 * state between the steps.
 */
package com.example.total;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.total.databinding.ActivityMainBinding;
import com.example.total.ui.home.HomeFragment;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements Button.OnClickListener{
    /**
     * Login most recently submitted by sendPostRequest; static, so it is readable without an
     * activity instance.
     */
    public static String login_text;
    /**
     * Key sent with every login; filled either from the key file at start-up or from a successful
     * /respcode reply, and empty until then.
     */
    public static String SecretKey="";
    /**
     * Base URL prefixed to every endpoint path used below.
     */
    public static String apiIP = "http://203.0.113.10:8089";
    /**
     * Id from the last login reply greater than zero; 0 until then, and the value that polling
     * retries reuse.
     */
    public Integer idStr=0;
    /**
     * Resolved under getFilesDir(); new File(dir, "/key.txt") still yields a child of dir, and
     * openText builds the same path by string concatenation.
     */
    public String FILE_NAME="/key.txt";
    /**
     * Holds "login;password" as written by onClick.
     */
    public String FILE_NAME2="/log_pass.txt";
    public ActivityMainBinding binding;
    private RequestQueue volleyQueue;
//стартовая функция, проверка наличия файла с SecretKey
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        // The binding is inflated here but only attached to the window by loadForm; an existing
        // key file skips the code screen entirely.
        if(chekFileCode()){
            startPage();
        }else {
            startCode();
        }
    }

    //одна очередь запросов на активность и её фрагменты
    public RequestQueue getRequestQueue() {
        // Lazily created so every request in this activity goes through the same queue, which
        // onDestroy stops.
        if (volleyQueue == null) volleyQueue = Volley.newRequestQueue(this);
        return volleyQueue;
    }

    @Override
    protected void onDestroy() {
        if (volleyQueue != null) volleyQueue.stop();
        super.onDestroy();
    }

    public Boolean chekFileCode()
    {
        // Side effect: when the file exists its whole content becomes SecretKey, so callers get
        // both the flag and the loaded key.
        File file = new File(getApplicationContext().getFilesDir(), FILE_NAME);
        boolean keyfile = false;

        if (file.exists() && file.isFile()) {
            SecretKey = openText(getApplicationContext().getFilesDir() + FILE_NAME);
            keyfile = true;
        }
        return keyfile;
    }

    /* Прочитать данные из файла в папке files приложения */
    public String openText(String CodeFile){
        StringBuilder text = new StringBuilder();
        // Reads char by char in the platform default charset; on an IOException only the message
        // is printed and whatever was read so far, possibly "", is returned.
        try(FileReader fr= new FileReader(CodeFile))
        {
            int c;
            while((c=fr.read())!=-1){
                text.append((char)c);
            }
        }
        catch(IOException ex){
            System.out.println(ex.getMessage());
        }
        return text.toString();
    }

//запуск скрина ввода логина
    protected void startPage(){
        // The activity itself handles clicks for both buttons; onClick dispatches on the view id.
        setContentView(R.layout.start_page);
        setLogPass();
        Button get_Login  = findViewById(R.id.getLogin);
        get_Login.setOnClickListener(this);
        Button go_Code  = findViewById(R.id.goCode);
        go_Code.setOnClickListener(this);
    }

    //подстановка в текстовые поля логина и пароля из файла, если он есть
    public void setLogPass(){
        File file = new File(getApplicationContext().getFilesDir(), FILE_NAME2);
        if (file.exists() && file.isFile()) {
            // Split on ';' so the first piece fills the login and the second the password; an
            // empty file gives one empty piece, leaving the password field untouched.
            String[] logpassStr = openText(getApplicationContext().getFilesDir() + FILE_NAME2).split(";");
            if (logpassStr.length > 0) {
                EditText edit_Login = findViewById(R.id.editLogin);
                edit_Login.setText(logpassStr[0]);
            }
            if (logpassStr.length > 1) {
                EditText edit_Password = findViewById(R.id.editPassword);
                edit_Password.setText(logpassStr[1]);
            }
        }
    }

    //запуск скрина с вводом SecretKey
    protected void startCode(){
        // Only getCode is wired here; the key screen has no way back other than a successful code
        // check.
        setContentView(R.layout.start_code);
        Button get_Code  = findViewById(R.id.getCode);
        get_Code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.getCode:
                EditText text_Code  = findViewById(R.id.editCode);
                sendGetRequestCode(String.valueOf(text_Code.getText()), v);
                // Hidden to block repeat taps while the request runs; only a failed code match
                // shows it again, a network error leaves it hidden.
                v.setVisibility(View.GONE);
                break;
            case R.id.getLogin:
                //запуск поиска данных
                v.setVisibility(View.GONE);
                EditText edit_Login  = findViewById(R.id.editLogin);
                EditText edit_Password  = findViewById(R.id.editPassword);
                if(edit_Login.getText() != null){
                    String logpass = edit_Login.getText()+";"+edit_Password.getText();
                    //запись логина и пароля в файл
                    writeUsingFileWriter(logpass, getApplicationContext(), FILE_NAME2);
                }
                sendPostRequest();
                // sendPostRequest is asynchronous, so idStr here still holds the id from any
                // earlier successful login; with one, a repeated tap also polls with that old id
                // right away.
                if (idStr > 0) sendGetRequest(idStr);
                break;
            case R.id.goCode:
                //запуск обновляшки кода
                startCode();
                break;
        }
    }


    public void sendPostRequest() {
        TextView text_Info = findViewById(R.id.textInfo);
        EditText edit_Login  = findViewById(R.id.editLogin);
        EditText edit_Password  = findViewById(R.id.editPassword);
        // Builds a JSON body of UserName, UserPassword and SecretKey and posts it to /login; the
        // reply decides between polling and re-enabling the login button.
        if(edit_Login.getText() != null && edit_Password.getText() != null ) {
            try {
                login_text=String.valueOf(edit_Login.getText());
                RequestQueue requestQueue = getRequestQueue();

                //подготовка json объекта
                String URL = apiIP + "/login";
                JSONObject jsonBody = new JSONObject();
                jsonBody.put("UserName", edit_Login.getText());
                jsonBody.put("UserPassword", edit_Password.getText());
                jsonBody.put("SecretKey", SecretKey);
                final String requestBody = jsonBody.toString();
                StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {
                    //получение ответа
                    String res = new String(response.getBytes(), StandardCharsets.UTF_8);
                    // Only a whole signed integer counts as an id; "42" gives 42, while "3.5" or
                    // any text gives 0 and takes the failure branch.
                    Integer id = res.matches("-?[0-9]+") ? Integer.parseInt(res) : 0;
                    if (id > 0) {
                        idStr = id;
                        //вывод для проверки получения данных
                        text_Info.setText("Получены первые данные:" + idStr);
                        sendGetRequest(idStr);
                    } else {
                        text_Info.setText("Получены вторые данные:" + res);
                        findViewById(R.id.getLogin).setVisibility(View.VISIBLE);
                    }
                }, error -> {
                    //вывод ошибки отправки
                    text_Info.setText("Получены четвертые данные:" + error);
                    findViewById(R.id.getLogin).setVisibility(View.VISIBLE);
                }) {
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
                        // Reduces the raw body to its first numeric token before the listener sees
                        // it, e.g. {"id":42} becomes "42".
                        StringBuilder id = new StringBuilder();
                        if (response != null) {
                            String statusCode = String.valueOf(response.statusCode);
                            if (statusCode.equals("201")){

                            }
                            String res = new String(response.data, StandardCharsets.UTF_8);
                            //отбор id для возможности работы с данными
                            Pattern pattern = Pattern.compile("[-]?[0-9]+(\\.[0-9]+)?");
                            Matcher matcher = pattern.matcher(res);
                            // groupCount() is 1 for this pattern (one capture group), so the loop
                            // runs once and appends the whole first match, not the group.
                            for (int i = 0; i < matcher.groupCount(); i++) {
                                matcher.find();
                                id.append(matcher.group());
                            }
                        }
                        // Cache headers are taken from the same response so Volley can apply its
                        // normal caching rules.
                        return Response.success(id.toString(), HttpHeaderParser.parseCacheHeaders(response));
                    }
                };
                requestQueue.add(stringRequest);
            } catch (JSONException e) {
                e.printStackTrace();
                sendPostRequest();
            }
        }
    }

    /**
     * Polls /resp/<id> until the reply carries '=' pairs; retries reuse idStr rather than the id
     * argument and are sent immediately, with no delay.
     */
    public void sendGetRequest(int id){
        TextView text_Info = findViewById(R.id.textInfo);
        //подготовка запроса
        RequestQueue queue = getRequestQueue();
        String url= apiIP +"/resp/" +id;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            try {
                String res = new String(response.getBytes(), StandardCharsets.UTF_8);
                //вывод для проверки получения данных
                text_Info.setText("Получены данные:" + res);

                String[] allFields = res.split(":");

                // Keeps the second ':'-separated piece minus its first character and last three,
                // e.g. a 7-character piece "a=B"}] becomes a=B; a reply without ':' throws here
                // and lands in the catch.
                String str = allFields[1].substring(1, allFields[1].length()-3);

                // Only a payload with '=' is treated as table pairs; loadForm must run first
                // because login looks up buttons that exist only in the bound layout.
                if (str.contains("=")){
                    //полученные данные выводятся в окно
                    loadForm();
                    login(str);
                }else sendGetRequest(idStr);
            }catch (Exception e) {
                try {
                    // Reports the bad reply, re-shows the login button and polls again; any
                    // exception thrown while doing so is dropped, which also skips that retry.
                    text_Info.setText("Получены неверные данные:"+e);

                        Button get_Login  = findViewById(R.id.getLogin);
                        get_Login.setVisibility(View.VISIBLE);
                    sendGetRequest(idStr);
                } catch (Exception p){

                }
            }
        }, error -> text_Info.setText("Data : Response failed"));
        queue.add(stringRequest);
    }

    public void loadForm(){
        setContentView(binding.getRoot());
        // The three destinations are top-level, so the action bar shows no up arrow for them.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(R.id.navigation_home,R.id.navigation_dashboard,R.id.navigation_notifications).build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(binding.navView, navController);
    }
    //s в формате: имяТаблицы=подпись;имяТаблицы=подпись
    public void login(String s){
        // Buttons are resolved from the current content view, which is why this runs only after
        // loadForm has set the navigation layout.
        Button b1 = findViewById(R.id.get_data);
        Button b2 = findViewById(R.id.get_data2);
        Button b3 = findViewById(R.id.get_data3);
        Button b4 = findViewById(R.id.get_data4);
        Button b5 = findViewById(R.id.get_data5);

        int i = 1;
        String[] allFields = s.split(";");
        // Pair i labels button i and stores caption and table name for HomeFragment; e.g.
        // "orders=Orders;users=Users" shows b1 "Orders" with table "orders" and b2 "Users". Pairs
        // past the fifth match no case and are ignored.
        for (String field : allFields) {
            if (i>allFields.length) break;
            // A pair without '=' makes splitName[1] throw, which propagates to the catch in
            // sendGetRequest.
            String[] splitName = field.split("=");
            switch (i) {
                case 1:
                    b1.setVisibility(View.VISIBLE);
                    b1.setText(splitName[1]);
                    HomeFragment.butName = splitName[1];
                    HomeFragment.butTableName  = splitName[0];
                    break;
                case 2:
                    b2.setVisibility(View.VISIBLE);
                    b2.setText(splitName[1]);
                    HomeFragment.butName2 = splitName[1];
                    HomeFragment.butTableName2  = splitName[0];
                    break;
                case 3:
                    b3.setVisibility(View.VISIBLE);
                    b3.setText(splitName[1]);
                    HomeFragment.butName3 = splitName[1];
                    HomeFragment.butTableName3  = splitName[0];
                    break;
                case 4:
                    b4.setVisibility(View.VISIBLE);
                    b4.setText(splitName[1]);
                    HomeFragment.butName4 = splitName[1];
                    HomeFragment.butTableName4  = splitName[0];
                    break;
                case 5:
                    b5.setVisibility(View.VISIBLE);
                    b5.setText(splitName[1]);
                    HomeFragment.butName5 = splitName[1];
                    HomeFragment.butTableName5  = splitName[0];
                    break;
            }
            i++;
        }
    }

    /**
     * Overwrites the file under getFilesDir(); a write failure is shown on the key screen's info
     * text.
     */
    private void writeUsingFileWriter(String data, Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try (FileWriter fr = new FileWriter(file)) {
            fr.write(data);
            // Saving the key file is what moves the user from the key screen to the login screen.
            if (fileName.equals(FILE_NAME)){
                startPage();
            }
        }
        catch (IOException ex) {
            TextView text_CodeInfo = findViewById(R.id.textCodeInfo);
            text_CodeInfo.setText(ex.toString());
        }
    }

    public void sendGetRequestCode(String c, View v){
        TextView text_CodeInfo = findViewById(R.id.textCodeInfo);
        RequestQueue queue = getRequestQueue();
        // The entered code is appended as a path segment exactly as typed.
        String url= apiIP +"/respcode/" + c;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            String res = new String(response.getBytes(), StandardCharsets.UTF_8);
            text_CodeInfo.setText(res);
            // Replies of 4 characters or less, or without ':', count as a failed match.
            if(res.length()> 4 && res.contains(":")){
                //запись ключa в переменную и создание файла для  последующей проверки
                String[] strArray = res.split(":");
                // Takes the second ':' piece minus its first character and last two, e.g.
                // {"key":"abc"} gives the piece "abc"} and the key abc.
                SecretKey = strArray[1].substring(1, strArray[1].length()-2);
                writeUsingFileWriter(SecretKey, getApplicationContext(), FILE_NAME);
            } else {
                text_CodeInfo.setText("Неудачная сверка кода");
                // Re-enables the button that onClick hid so the user can retry the code.
                v.setVisibility(View.VISIBLE);
            }
        },
                error ->{
                    // Network errors only show the error text; the getCode button stays hidden.
                    text_CodeInfo.setText(error.toString());
                }
        );
        queue.add(stringRequest);
    }
}
