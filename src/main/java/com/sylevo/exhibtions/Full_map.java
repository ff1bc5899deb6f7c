package com.sylevo.exhibtions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows one floor-map section: the image whose path comes in the "path" extra, as
 * Exhibition_Map_Activity cached it (its file name with "_large").
 */
public class Full_map extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_map);
        Intent go = getIntent();
        String img = go.getStringExtra("path");
        ImageView map_img = (ImageView) findViewById(R.id.full_map_img);
        String image_name = img.substring(img.lastIndexOf("/") + 1);
        if (!image_name.equals("null")) {
            String path = Login.file_path + "/" + image_name + "_large";
            map_img.setImageURI(Uri.parse(path));
        }
    }
}
