/*
 * Renders a mixed list of Sponser items in which some entries are section headers and the rest are
 * sponsor rows, choosing the layout for each item.
 */
package com.sylevo.exhibtions;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter extends ArrayAdapter {
    LayoutInflater inflater;

    public ListAdapter(Context context, ArrayList<Sponser> items) {
        super(context, 0, items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        Sponser cell = (Sponser) getItem(position);
        // Header rows use section_header and are marked not clickable. Their text is getCat_id
        // when Login.language is 0 and getCat_name_ar otherwise.
        if (cell.isSectionHeader()) {
            v = inflater.inflate(R.layout.section_header, null);
            v.setClickable(false);
            TextView header = (TextView) v.findViewById(R.id.section_header);
            header.setTypeface(Login.sultan);
            if (Login.language == 0) {
                header.setText(cell.getCat_id());
            } else {
                header.setText(cell.getCat_name_ar());
            }

        }
        else {
            // Sponsor rows show the logo cached by file name under Login.file_path, skipped when
            // that name is "null", and the English or Arabic name by the same language rule. Both
            // branches inflate a new view on every call.
            v = inflater.inflate(R.layout.item_cell, null);
            ImageView logo = (ImageView) v.findViewById(R.id.name);
            TextView sponser_name = (TextView) v.findViewById(R.id.category);
            sponser_name.setTypeface(Login.stc);
            String image_name = cell.getLogo().substring(cell.getLogo().lastIndexOf("/") + 1);
            if (!image_name.equals("null")) {
                String path = Login.file_path + "/" + image_name;
                logo.setImageURI(Uri.parse(path));
            }
            if (Login.language == 0) {
                sponser_name.setText(cell.getName());
            } else {
                sponser_name.setText(cell.getName_ar());
            }
        }
        return v;

    }

}
