/*
 * Shows one news item from the launching intent: the title and content exactly as given, with no
 * language switch, and the image read by file name from Login.file_path.
 */
package com.sylevo.exhibtions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

public class Full_news extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_news);
        Intent go = getIntent();
        String title = go.getStringExtra("title");
        String content = go.getStringExtra("content");
        String img = go.getStringExtra("img");
        TextView news_title = (TextView) findViewById(R.id.news_title);
        TextView news_content = (TextView) findViewById(R.id.news_content);
        assert news_title != null;
        news_title.setTypeface(Login.sultan);
        assert news_content != null;
        news_content.setTypeface(Login.stc);
        ImageView news_img = (ImageView) findViewById(R.id.news_img);
        news_title.setText(title);
        news_content.setText(content);
        // A path whose last segment is the literal text "null" means no image, and the view keeps
        // its layout default.
        String image_name = img.substring(img.lastIndexOf("/") + 1);
        if (!image_name.equals("null")) {
            String path = Login.file_path + "/" + image_name;
            news_img.setImageURI(Uri.parse(path));
        }
    }
}
