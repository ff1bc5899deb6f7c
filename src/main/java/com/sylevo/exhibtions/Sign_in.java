/*
 * A sign-up form that collects a name, phone, email and country, using the English or Arabic
 * layout depending on Login.language. Once all four fields are filled, it posts them to
 * add_member.php. On a successful response it saves the same four values in the
 * "exhibition_member" SharedPreferences file and closes.
 */
package com.sylevo.exhibtions;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class Sign_in extends AppCompatActivity {
    ProgressBar bar;
    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Language 0 picks the English layout and any other value the Arabic one. Both layouts
        // must provide the ids looked up below.
        if (Login.language==0) {
            setContentView(R.layout.activity_sign_in);
        }else{
            setContentView(R.layout.activity_sign_in_ar);

        }

        TextView view=(TextView)findViewById(R.id.visitor);
        LinearLayout layout=(LinearLayout)findViewById(R.id.v_l);
        final EditText m_name = (EditText) findViewById(R.id.member_name);
        final EditText m_tel = (EditText) findViewById(R.id.member_tel);
        final EditText m_email = (EditText) findViewById(R.id.member_email);
        final EditText m_country = (EditText) findViewById(R.id.member_country);
        bar = (ProgressBar) findViewById(R.id.progress_bar);
        Button send = (Button) findViewById(R.id.new_member);
        assert send != null;
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = m_name.getText().toString();
                String tel = m_tel.getText().toString();
                String email = m_email.getText().toString();
                String country = m_country.getText().toString();
                // The check order here is name, tel, email, country. Only the first empty field is
                // marked on each tap, and text made of spaces passes.
                if (name.isEmpty()) {
                    m_name.setError("please  fill here ..");
                } else if (tel.isEmpty()) {
                    m_tel.setError("please  fill here ..");
                } else if (email.isEmpty()) {
                    m_email.setError("please  fill here ..");
                } else if (country.isEmpty()) {
                    m_country.setError("please  fill here ..");
                } else{
                    // The progress bar is shown inside post_member, so it appears only for input
                    // that passed the checks.
                    post_member(name,email,tel,country);
                }
            }
        });
    }
    private void post_member(final String name, final String email,final String tel, final String country) {
        bar.setVisibility(View.VISIBLE);
        RequestQueue queue = Login.queue(this);
        String url ="http://expo-server.example/api/add_member.php";

// Request a string response from the provided URL.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String id) {
                        // Any successful response counts as a completed sign-up; the body is not
                        // read.
                        Toast.makeText(Sign_in.this,"thanks..for being on of our community",Toast.LENGTH_LONG).show();

                        // Stores the values the user typed, not data from the server, under
                        // name_key, tel_key, email_key and country_key. commit() writes the file
                        // synchronously before the screen closes.
                        SharedPreferences sharedpreferences = getSharedPreferences("exhibition_member",MODE_PRIVATE);
                        SharedPreferences.Editor editor =sharedpreferences.edit();

                        editor.putString("name_key",name);
                        editor.putString("tel_key",tel);
                        editor.putString("email_key",email);
                        editor.putString("country_key",country);

                        editor.commit();

                        // finish() only asks for the activity to close, so hiding the bar on the
                        // next line still acts on a live view.
                        finish();

                        bar.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error nothing is stored and the form stays open for another try.
                        Toast.makeText(Sign_in.this,"عذرا هنا مشكلة في الشبكة ...",Toast.LENGTH_LONG).show();
                        bar.setVisibility(View.GONE);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("name", name);
                params.put("email", email);
                // The phone number goes under the key "phone" here, not "tel" as in
                // Register_Activity's request.
                params.put("phone", tel);
                params.put("country", country);

                return params;
            }
        };

        queue.add(postRequest);
    }

}
