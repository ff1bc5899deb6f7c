/*
 * Fills the exhibitor grid with one inflated news_grid_item per Exhibitors entry. Each cell shows
 * the name in the Login.sultan typeface and the logo loaded by file name from the Login.file_path
 * directory.
 */
package com.sylevo.exhibtions;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Exhibitors_adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    ArrayList<Exhibitors> vec;
    public Exhibitors_adapter(Context applicationContext, ArrayList<Exhibitors> vec) {
        this.context = applicationContext;
        this.vec = vec;
        inflter = (LayoutInflater.from(applicationContext));
    }
    @Override
    public int getCount() {
        return vec.size();
    }
    @Override
    public Object getItem(int i) {
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new view on every call rather than reusing the one passed in.
        view = inflter.inflate(R.layout.news_grid_item, null);
        System.gc();
        ImageView ex_logo = (ImageView) view.findViewById(R.id.news_grid_img);
        TextView ex_name = (TextView) view.findViewById(R.id.news_grid_title);
        ex_name.setTypeface(Login.sultan);
        ex_name.setText(vec.get(i).getName());
        // The default logo stays when the last segment of the photo path is the text "null";
        // otherwise it is replaced by the cached file.
        ex_logo.setImageResource(R.drawable.logo);
        String image_name = vec.get(i).getPhoto().substring(vec.get(i).getPhoto().lastIndexOf("/") + 1);
        if (!image_name.equals("null")) {
            String path = Login.file_path + "/" + image_name;
            ex_logo.setImageURI(Uri.parse(path));
        }
        return view;
    }
}
