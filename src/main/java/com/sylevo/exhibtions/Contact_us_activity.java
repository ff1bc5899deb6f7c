/*
 * Shows the static contact screen. It chooses the English or Arabic layout from Login.language,
 * then applies Login.sultan to the t1–t5 views and Login.stc to the t22–t55 views. Both layouts
 * must define all nine ids.
 */
package com.sylevo.exhibtions;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Contact_us_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Language 0 selects the English layout and any other value selects the Arabic one.
        if(Login.language==0)
        setContentView(R.layout.activity_contact_us_activity);
        else
            setContentView(R.layout.activity_contact_us_activity_ar);

        TextView t1 =(TextView)findViewById(R.id.t1);
        TextView t2 =(TextView)findViewById(R.id.t2);
        TextView t22 =(TextView)findViewById(R.id.t22);
        TextView t3 =(TextView)findViewById(R.id.t3);
        TextView t33 =(TextView)findViewById(R.id.t33);
        TextView t4 =(TextView)findViewById(R.id.t4);
        TextView t44 =(TextView)findViewById(R.id.t44);
        TextView t5 =(TextView)findViewById(R.id.t5);
        TextView t55 =(TextView)findViewById(R.id.t55);

        // Java assert statements run only when assertions are enabled. On a normal run, a missing
        // id surfaces as a NullPointerException at the setTypeface call instead.
        assert t1 != null;
        t1.setTypeface(Login.sultan);
        assert t2 != null;
        t2.setTypeface(Login.sultan);
        assert t22 != null;
        t22.setTypeface(Login.stc);
        assert t3 != null;
        t3.setTypeface(Login.sultan);

        assert t33 != null;
        t33.setTypeface(Login.stc);

        assert t4 != null;
        t4.setTypeface(Login.sultan);
        assert t44 != null;
        t44.setTypeface(Login.stc);
        assert t5 != null;
        t5.setTypeface(Login.sultan);

        assert t55 != null;
        t55.setTypeface(Login.stc);
    }
}
