/*
 * Runs the sign-in screen. When shared preferences already hold a saved exhibitor or member name,
 * it goes straight to Main; otherwise the user can log in, register, skip, or switch language. A
 * login click picks one of two AsyncTasks by the exhibitor checkbox, and each task only enqueues a
 * GET on the shared Volley queue. The response listener then stores the returned profile in
 * preferences and opens Main. onCreate also sets the static fonts, language flag and image
 * directory path that the other classes here read, so a Login must be created before they use
 * them.
 */
package com.sylevo.exhibtions;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    /**
     * Loaded from assets in onCreate. More_activity and both news adapters read these, so they
     * stay null until a Login has been created.
     */
    static Typeface stc;
    static Typeface sultan;
    ProgressBar bar;
    /**
     * Copied from the text boxes on each valid login click, then read by whichever connection task
     * runs when it builds its URL.
     */
    String email, password;
    AssetManager am ;
    Context mContext ;
    /**
     * Absolute path of the private exhibition_images directory. The news adapters append an image
     * file name to it to find a post's picture.
     */
    static String file_path ;
    static DBHelper mydb ;
    /**
     * 0 selects the English layouts and texts and any other value the Arabic ones. It is persisted
     * under lang in the exhibition_lang preferences.
     */
    static int language;
    static RequestQueue requestQueue;

    // One request queue for the whole app, so its dispatcher threads start once and are reused
    static synchronized RequestQueue queue(Context context) {
        // The application context is passed, so the static queue is tied to the application rather
        // than to whichever activity first asked for it.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The default string "null" means nothing is stored; any saved exhibitor name sends the
        // user to Main. The same test runs for members below, and both run again in onCreate.
        SharedPreferences sharedpreferences = getSharedPreferences("exhibition", Context.MODE_PRIVATE);
        String key = sharedpreferences.getString("name_key", "null");
        if (!key.equals("null")) {
            Intent go = new Intent(this, Main.class);
            startActivity(go);
            finish();
        }
        SharedPreferences sharedpreferences2 = getSharedPreferences("exhibition_member", Context.MODE_PRIVATE);
        key = sharedpreferences2.getString("name_key", "null");
        if (!key.equals("null")) {
            Intent go = new Intent(this, Main.class);
            startActivity(go);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        am = getApplicationContext().getAssets();
        stc = Typeface.createFromAsset(am,
                String.format(Locale.US, "font/%s", "stc.ttf"));
        sultan= Typeface.createFromAsset(am,
                String.format(Locale.US, "font/%s", "sultan.otf"));
        SharedPreferences sharedpreferences2 = getSharedPreferences("exhibition_lang", Context.MODE_PRIVATE);
        // Defaults to 0, the English layout, when no language has been saved yet.
        language = sharedpreferences2.getInt("lang",0);

    // Background_service is started only when isServiceRunning finds no running instance of it.
    if (!isServiceRunning()){
        startService(new Intent(Login.this,Background_service.class));
    }
        if (language == 0)
            setContentView(R.layout.activity_login);
        else
            setContentView(R.layout.activity_login_ar);

        TextView new_account = (TextView) findViewById(R.id.new_account);
        new_account.setTypeface(stc);
        Button go = (Button) findViewById(R.id.go_in);
        final EditText login_email = (EditText) findViewById(R.id.login_email);
        final EditText login_password = (EditText) findViewById(R.id.login_password);
        bar = (ProgressBar) findViewById(R.id.progress_bar);
        TextView skip = (TextView) findViewById(R.id.skip);
        skip.setTypeface(stc);
        TextView t_language = (TextView) findViewById(R.id.language);
        t_language.setTypeface(stc);
        t_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the saved value instead of trusting the static field, then flips it
                // with 1 - value: 0 becomes 1 and 1 becomes 0.
                SharedPreferences sharedpreferences2 = getSharedPreferences("exhibition_lang", Context.MODE_PRIVATE);
                language = sharedpreferences2.getInt("lang",0);
                language = 1 - language ;
                SharedPreferences.Editor editor=sharedpreferences2.edit();
                editor.putInt("lang",language);
                // commit writes synchronously, so the restarted Login reads the new value in its
                // own onCreate.
                editor.commit();
                // Restarting this activity is what applies the new language, because the layout is
                // chosen only in onCreate.
                Intent go = new Intent(Login.this, Login.class);
                finish();
                startActivity(go);
            }
        });
        SharedPreferences sharedpreferences = getSharedPreferences("exhibition", Context.MODE_PRIVATE);
        String key = sharedpreferences.getString("name_key", "null");
        // finish() only schedules the close, so the listeners, file path and database below are
        // still set up for this instance.
        if (!key.equals("null")) {
            Intent go1 = new Intent(this, Main.class);
            startActivity(go1);
            finish();
        }
        SharedPreferences sharedpreferences1 = getSharedPreferences("exhibition_member", Context.MODE_PRIVATE);
        key = sharedpreferences1.getString("name_key", "null");
        if (!key.equals("null")) {
            Intent go1 = new Intent(this, Main.class);
            startActivity(go1);
            finish();
        }

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(Login.this, Main.class);
                startActivity(go);
                finish();
            }
        });
        assert go != null;
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = login_email.getText().toString();
                password = login_password.getText().toString();
                CheckBox is_extor = (CheckBox) findViewById(R.id.is_extor);
                // Validation stops at the first empty field, so an empty email hides a missing
                // password until the next click.
                if (email.isEmpty()) {
                    login_email.setError("please fill here ");
                } else if (password.isEmpty()) {
                    login_password.setError("please fill here ");
                } else {
                    // Checked means exhibitor login and unchecked means member login. The two
                    // tasks call different endpoints and write different preference files.
                    if (is_extor.isChecked()) {
                        connection_exhibitor ob = new connection_exhibitor();
                        ob.execute();
                    } else if (!is_extor.isChecked()) {
                        connection_member ob = new connection_member();
                        ob.execute();
                    }

                }
            }
        });
        assert new_account != null;
        new_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(Login.this, Sign_in.class);
                startActivity(go);
            }
        });

        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir("exhibition_images", Context.MODE_PRIVATE);

        // Stored statically so the adapters can build image paths without a context.
        file_path = Uri.parse(directory.getAbsolutePath()).toString();
        mydb = new DBHelper(this);
    }

    /**
     * Member login. The AsyncTask only builds and enqueues the request, and Volley delivers both
     * listeners on the main thread, so they may touch views and start activities.
     */
    private class connection_member extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            // The bar stays visible until one of the listeners hides it, not until onPostExecute,
            // which runs right after queuing.
            bar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... params) {
            // Uri.encode escapes the credentials for the query string. The random r value makes
            // every URL distinct, so with caching turned off below no earlier answer is reused.
            String URL_get_data = "http://api-host.example/api/is_member.php?email=" + Uri.encode(email) + "&password=" + Uri.encode(password)+"&r="+Math.random();

            RequestQueue queue = queue(Login.this);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_get_data,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // A literal body of null means no account matched these credentials.
                            if(s.equals("null"))
                            {
                                bar.setVisibility(View.GONE);
                                Toast.makeText(Login.this, "Sorry username or password Wrong ", Toast.LENGTH_SHORT).show();
                            }
                          else  {
                                try {
                                    String id="",name = "";
                                    String email = "" ;
                                    String tel = "";
                                    String country ="";
                                    JSONArray mJsonArray = new JSONArray(s);
                                    // Walks the array from last to first, and every entry
                                    // overwrites the same keys, so element 0 ends up saved. With
                                    // two entries, index 1 is written first and then replaced by
                                    // index 0.
                                    for (int i = mJsonArray.length()-1; i >= 0; i--) {
                                        // An entry missing any of the read fields is logged and
                                        // skipped, while the other entries are still stored.
                                        try {
                                            JSONObject jsonObject = new JSONObject(mJsonArray.getJSONObject(i).toString());
                                            id = jsonObject.getString("id");
                                             name = jsonObject.getString("name");
                                            email = jsonObject.getString("email");
                                            tel = jsonObject.getString("phone");
                                            country = jsonObject.getString("country");

                                            // These exhibition_member keys are what onStart and
                                            // onCreate test on later launches to bypass this
                                            // screen.
                                            SharedPreferences sharedpreferences = getSharedPreferences("exhibition_member", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor=sharedpreferences.edit();
                                            editor.putString("name_key",name);
                                            editor.putString("id_key",id);
                                            editor.putString("email_key",email);
                                            editor.putString("tel_key",tel);
                                            editor.putString("country_key",country);
                                            editor.commit();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(Login.this, "تعذر الاتصال بالانترنت", Toast.LENGTH_SHORT).show();
                                    bar.setVisibility(View.GONE);
                                    return;
                                }
                                // Also reached for an empty array. In that case no profile was
                                // saved, yet Main still opens.
                                Intent go = new Intent(Login.this, Main.class);
                                startActivity(go);
                                finish();
                                bar.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Any network or HTTP failure ends here. The user stays on this screen with
                    // the bar hidden and can retry.
                    Toast.makeText(Login.this, "تعذر الاتصال بالانترنت", Toast.LENGTH_SHORT).show();

                    bar.setVisibility(View.GONE);
                }
            });

            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
            // The return value only goes to the empty onPostExecute, which gives no sign of the
            // request's outcome.
            return "Executed";
        }

        protected void onPostExecute(String result) {

        }
    }


    /**
     * Exhibitor login, with the same flow as connection_member but against the exhibitor endpoint.
     * Each entry becomes an Exhibitors object, and only its name and id are kept in the exhibition
     * preferences.
     */
    private class connection_exhibitor extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            bar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... params) {
            String URL_get_data = "http://api-host.example/api/is_exhibitor.php?email=" + Uri.encode(email) + "&password=" + Uri.encode(password)+"&r="+Math.random();

            RequestQueue queue = queue(Login.this);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_get_data,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            if(s.equals("null"))
                            {
                                bar.setVisibility(View.GONE);
                                Toast.makeText(Login.this, "Sorry username or password Wrong ", Toast.LENGTH_SHORT).show();
                            }
                            else  {
                                ArrayList<Exhibitors> exhibitors_vec = new ArrayList<Exhibitors>();
                                try {
                                    String id="",name = "";
                                    JSONArray mJsonArray = new JSONArray(s);
                                    // Same reverse walk as the member task: element 0 is written
                                    // last, so its name and id are what remain saved.
                                    for (int i = mJsonArray.length()-1; i >= 0; i--) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(mJsonArray.getJSONObject(i).toString());
                                            id = jsonObject.getString("id");
                                            name = jsonObject.getString("name");
                                            String email_= jsonObject.getString("email");
                                            String tel1 = jsonObject.getString("phone");
                                            String address_en = jsonObject.getString("address");
                                            String address_ar = jsonObject.getString("address_ar");
                                            String img_src = jsonObject.getString("img");
                                            String cover_img = jsonObject.getString("cover");
                                            String details_en= jsonObject.getString("details");
                                            String details_ar = jsonObject.getString("details_ar");
                                            String country_name = jsonObject.getString("country");
                                            String website = jsonObject.getString("website");
                                           String city = jsonObject.getString("city");

                                           String name_ar = jsonObject.getString("name_ar");

                                                Exhibitors ob= new Exhibitors(id,name,name_ar,email_,"",tel1,address_en,
                                                        address_ar,country_name,city,img_src,cover_img,website);
                                                exhibitors_vec.add(ob);

                                            // These exhibition keys are the ones the startup
                                            // checks read first to skip this screen for a
                                            // returning exhibitor.
                                            SharedPreferences sharedpreferences = getSharedPreferences("exhibition", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor=sharedpreferences.edit();
                                            editor.putString("name_key",name);
                                            editor.putString("id_key",id);
                                            editor.commit();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(Login.this, "تعذر الاتصال بالانترنت", Toast.LENGTH_SHORT).show();
                                    bar.setVisibility(View.GONE);
                                    return;
                                }
                                Intent go = new Intent(Login.this, Main.class);
                                startActivity(go);
                                finish();
                                bar.setVisibility(View.GONE);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(Login.this, "تعذر الاتصال بالانترنت", Toast.LENGTH_SHORT).show();

                    bar.setVisibility(View.GONE);
                }
            });

            stringRequest.setShouldCache(false);
            queue.add(stringRequest);
            return "Executed";
        }

        protected void onPostExecute(String result) {

        }
    }

    /**
     * Scans every running service, since Integer.MAX_VALUE sets no limit, and matches by fully
     * qualified class name. The string must change if Background_service is renamed or moved.
     */
    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.sylevo.exhibtions.Background_service".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
