/*
 * Shows the More menu, choosing the English or Arabic layout from Login.language and applying
 * Login's stc font to its three labels, so a Login must have run first. Back only closes this
 * screen. The contact, about and news rows each open their screen and then finish this one, so
 * pressing back there does not return to this menu.
 */
package com.sylevo.exhibtions;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class More_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only 0 picks the English layout; any other saved value gets the Arabic one.
        if(Login.language==0)
        setContentView(R.layout.activity_more_activity);
        else
            setContentView(R.layout.activity_more_activity_ar);

        // t2, t3 and t4 must exist in both layout variants, or the view is null and the font call
        // fails.
        TextView t2 = (TextView) findViewById(R.id.t2);
        TextView t3 = (TextView) findViewById(R.id.t3);
        TextView t4 = (TextView) findViewById(R.id.t4);

        assert t2 != null;
        t2.setTypeface(Login.stc);
        assert t3 != null;
        t3.setTypeface(Login.stc);
        assert t4 != null;
        t4.setTypeface(Login.stc);

        LinearLayout back = (LinearLayout)findViewById(R.id. back);
        assert back != null;
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both layouts must define contact_us, about_us and News. A missing id leaves the row null
        // before its listener is set.
        LinearLayout contact = (LinearLayout)findViewById(R.id. contact_us);
        LinearLayout about_us = (LinearLayout)findViewById(R.id. about_us);
        LinearLayout news_list = (LinearLayout)findViewById(R.id. News);
        assert contact != null;
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(More_activity.this, Contact_us_activity.class);
                startActivity(go);
                finish();
            }
        });
        assert about_us != null;
        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(More_activity.this, About_Us_activity.class);
                startActivity(go);
                finish();
            }
        });
        assert news_list != null;
        news_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(More_activity.this, News_activity.class);
                startActivity(go);
                finish();
            }
        });

    }
}
