package com.sylevo.exhibtions;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * About page. Like the contact page, it only picks the layout for the language and sets fonts.
 */
public class About_Us_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Login.language == 0)
            setContentView(R.layout.activity_about_us_activity);
        else
            setContentView(R.layout.activity_about_us_activity_ar);

        TextView t1 = (TextView) findViewById(R.id.t1);
        TextView t11 = (TextView) findViewById(R.id.t11);
        t1.setTypeface(Login.sultan);
        t11.setTypeface(Login.stc);
    }
}
