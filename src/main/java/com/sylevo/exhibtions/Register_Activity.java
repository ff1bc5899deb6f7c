/*
 * A form that sends a registration request for one exhibition, whose id arrives in the "ex_id"
 * Intent extra. The layout is English or Arabic depending on Login.language. Tapping any of t1 to
 * t4 closes the screen. Send checks the four fields and, if all are filled, posts them with ex_id
 * to request.php. It shows the server's reply text and closes.
 */
package com.sylevo.exhibtions;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class Register_Activity extends AppCompatActivity {
    ProgressBar bar;
    String ex_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Language 0 picks the English layout and any other value the Arabic one. Both layouts
        // must define every id looked up below.
        if (Login.language==0){
            setContentView(R.layout.activity_register_);

        }else{
            setContentView(R.layout.activity_register_ar);
        }
        bar=(ProgressBar)findViewById(R.id.progress_bar);
        // Stays hidden until a valid submit; either response listener hides it again.
        bar.setVisibility(View.GONE);
        // The value is null when the screen is started without the extra, and that value is what
        // getParams later sends.
        ex_id=getIntent().getStringExtra("ex_id");
        TextView t1=(TextView)findViewById(R.id.t1);
        TextView t2=(TextView)findViewById(R.id.t2);
        TextView t3=(TextView)findViewById(R.id.t3);
        TextView t4=(TextView)findViewById(R.id.t4);
        TextView t11=(TextView)findViewById(R.id.t11);
        TextView t22=(TextView)findViewById(R.id.t22);
        TextView t33=(TextView)findViewById(R.id.t33);
        TextView t44=(TextView)findViewById(R.id.t44);

        // Java assertions are not enabled by default on Android, so these checks do not stop a
        // missing view from failing at the call that follows.
        assert t1 != null;
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        assert t3 != null;
        t3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        assert t2 != null;
        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        assert t4 != null;
        t4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Applies the typeface held in Login.sultan to t11, t22, t33 and t44.
        assert t11 != null;
        t11.setTypeface(Login.sultan);
        assert t22 != null;
        t22.setTypeface(Login.sultan);
        assert t33 != null;
        t33.setTypeface(Login.sultan);
        assert t44 != null;
        t44.setTypeface(Login.sultan);


        final EditText name=(EditText)findViewById(R.id.register_name);
        final EditText tel=(EditText)findViewById(R.id.register_tel);
        final EditText email=(EditText)findViewById(R.id.register_email);
        final EditText country=(EditText)findViewById(R.id.register_country);

        Button send=(Button)findViewById(R.id.send_register);
        assert send != null;
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fields are checked in the order name, email, tel, country, and only the first
                // empty one gets an error on each tap. Text made of spaces counts as filled,
                // because isEmpty does not trim.
                if (name.getText().toString().isEmpty()){
                    name.setError("please fill here....");

                }else if(email.getText().toString().isEmpty()){
                    email.setError("please fill here....");

                }else if(tel.getText().toString().isEmpty()){
                    tel.setError("please fill here....");
                }else if(country.getText().toString().isEmpty()){
                    country.setError("please fill here....");
                }else{
                    // Shown before the request is queued; onResponse or onErrorResponse hides it.
                    bar.setVisibility(View.VISIBLE);
                    post_member(name.getText().toString(),email.getText().toString(),tel.getText().toString(),country.getText().toString());
                }
            }
        });




    }

    /**
     * Queues a form POST on the queue from Login.queue. The four strings are final because
     * getParams reads them later, when Volley builds the request body.
     */
    private void post_member(final String name, final String email,final String tel, final String country) {
        RequestQueue queue = Login.queue(this);
        String url ="http://expo-server.example/api/request.php";

// Request a string response from the provided URL.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String id) {
                        // The response body is shown to the user as-is, whatever it contains, and
                        // the screen then closes.
                        Toast.makeText(Register_Activity.this,id,Toast.LENGTH_LONG).show();
                        bar.setVisibility(View.GONE);
                        finish();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the activity stays open with the fields still filled, so the
                        // user can send again.
                        Toast.makeText(Register_Activity.this,"عذرا هنا مشكلة في الشبكة ...",Toast.LENGTH_LONG).show();
                        bar.setVisibility(View.GONE);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley calls this when it encodes the POST body. The server receives the keys
                // name, email, tel, country and ex_id.
                Map<String, String>  params = new HashMap<String, String>();
                params.put("name", name);
                params.put("email", email);
                params.put("tel", tel);
                params.put("country", country);
                params.put("ex_id",ex_id);

                return params;
            }
        };

        queue.add(postRequest);
    }

}
