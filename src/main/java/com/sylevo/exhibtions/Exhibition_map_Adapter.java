/*
 * Turns a list of Exhibition_Map objects into rows for the map list and shows each map's name in
 * the Login.stc typeface. Login.language 0 selects getName and any other value selects getName_ar.
 * The list is held by reference and read by position; getItem and getItemId return placeholders,
 * so callers look items up in their own list.
 */
package com.sylevo.exhibtions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Exhibition_map_Adapter extends BaseAdapter {
    Context context;
   ArrayList<Exhibition_Map> vec;
    LayoutInflater inflter;
    public Exhibition_map_Adapter(Context applicationContext,ArrayList<Exhibition_Map> vec) {
        this.context = applicationContext;
        this.vec=vec;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call and ignores the recycled view passed in.
        View view1 = inflter.inflate(R.layout.map_item,null);
        System.gc();
        TextView section=(TextView) view1.findViewById(R.id.map_section);
        section.setTypeface(Login.stc);
        if (Login.language==0)
            section.setText(vec.get(i).getName());
        else  section.setText(vec.get(i).getName_ar());

        return view1;
    }
}
