/*
 * Fills each news list row from a Post, showing the English or Arabic title and content as
 * Login.language selects, in Login's two fonts. Every call puts the logo in first and then swaps
 * in a locally stored image when the post names one.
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

public class News_Adapter extends BaseAdapter{
    Context context;
    ArrayList<Post> vec;
    LayoutInflater inflter;

    public News_Adapter(Context applicationContext, ArrayList<Post> vec) {
        this.context = applicationContext;
        this.vec = vec;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return vec.size();
    }

    /**
     * Returns null and id 0 for every position, so callers must take Posts from the list they
     * passed in.
     */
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
        // A fresh row is inflated on every call; the recycled view argument is simply overwritten.
        view = inflter.inflate(R.layout.news_item, null); // inflate the layout
        System.gc();
        ImageView image = (ImageView) view.findViewById(R.id.image);
        TextView title = (TextView)view.findViewById(R.id.title);
        TextView content =(TextView)view.findViewById(R.id.content);

        title.setTypeface(Login.sultan);
        content.setTypeface(Login.stc);
        if(Login.language==0)
        {
            title.setText(vec.get(i).getTitle());
            content.setText(vec.get(i).getContent());
        }
        else
        {
            title.setText(vec.get(i).getTitle_ar());
            content.setText(vec.get(i).getContent_ar());
        }

        image.setImageResource(R.drawable.logo);
        // Keeps the text after the last slash, so img/a.jpg gives a.jpg. With no slash,
        // lastIndexOf gives -1 and the whole string is kept; a name of null keeps the logo.
        String image_name = vec.get(i).getImg().substring(vec.get(i).getImg().lastIndexOf("/") + 1);
        if (!image_name.equals("null")) {
            // Images are only looked up on disk under Login.file_path; nothing is downloaded here.
            String path = Login.file_path + "/" + image_name;
            image.setImageURI(Uri.parse(path));
        }
        return view;
    }
}
