/*
 * Shows one news item from intent extras, with the title and content in their own typefaces and
 * the image cached under Login.file_path. When Login.language is 0 the English title and content
 * are shown, otherwise the _ar variants. The "more" image opens More_activity.
 */
package com.sylevo.exhibtions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Full_News_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full__news_activity);
        Intent go = getIntent();
        String title = go.getStringExtra("title");
        String title_ar = go.getStringExtra("title_ar");
        String content = go.getStringExtra("content");
        String content_ar = go.getStringExtra("content_ar");
        String img = go.getStringExtra("img");
        TextView v_title = (TextView) findViewById(R.id.news_title);
        TextView v_content = (TextView) findViewById(R.id.news_content);
        ImageView v_image = (ImageView) findViewById(R.id.news_img);
        assert v_title != null;
        v_title.setTypeface(Login.sultan);
        assert v_content != null;
        v_content.setTypeface(Login.stc);
        // Any language value other than 0 selects the Arabic texts.
        if (Login.language == 0) {
            v_title.setText(title);
            v_content.setText(content);
        } else {
            v_title.setText(title_ar);
            v_content.setText(content_ar);
        }
        // Only the file name after the last slash is used. When that name is the text "null", the
        // image view keeps whatever the layout gives it.
        String image_name = img.substring(img.lastIndexOf("/") + 1);
        if (!image_name.equals("null")) {
            String path = Login.file_path + "/" + image_name;
            v_image.setImageURI(Uri.parse(path));
        }
        ImageView more = (ImageView) findViewById(R.id.more);
        assert more != null;
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(Full_News_activity.this, More_activity.class);
                startActivity(go);
            }
        });
    }
}
