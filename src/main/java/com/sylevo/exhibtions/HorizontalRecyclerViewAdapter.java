/*
 * Inflates one exhibition_item per exhibition and fills it in onBindViewHolder each time a holder
 * is reused for a new position. Taps go from each holder's own click handler to the single
 * MyClickListener set through setOnItemClickListener, with the adapter position. Login.language
 * and Login.stc are read at bind time, so their values then decide the name and font.
 */
package com.sylevo.exhibtions;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Main's side-by-side list of exhibitions: each item shows the name in the user's language and the
 * photo that Main.save_image cached under its file name in Login.file_path.
 */
public class HorizontalRecyclerViewAdapter extends RecyclerView.Adapter<HorizontalRecyclerViewAdapter.ViewHolder> {
    ArrayList<Exhibition> vec;
    /**
     * Stays null until setOnItemClickListener is called; until then, taps are dropped.
     */
    MyClickListener listener;

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        TextView name;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.exhibition_img);
            name = (TextView) view.findViewById(R.id.exhibition_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the item's current place in the list, not the one it
                // had when it was bound, so the listener can index the same list.
                listener.onItemClick(getAdapterPosition(), v);
            }
        }
    }

    public HorizontalRecyclerViewAdapter(ArrayList<Exhibition> vec) {
        this.vec = vec;
    }

    public void setOnItemClickListener(MyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exhibition_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setTypeface(Login.stc);
        if (Login.language == 0) {
            holder.name.setText(vec.get(position).getName());
        } else {
            holder.name.setText(vec.get(position).getName_ar());
        }
        // Holders are reused, so resetting to the logo stops the previous item's photo from
        // showing when this item's photo name is "null".
        holder.image.setImageResource(R.drawable.logo);
        // Takes the file name after the last "/" in the photo path; photos are looked up only by
        // that name inside Login.file_path.
        String image_name = vec.get(position).getPhoto().substring(vec.get(position).getPhoto().lastIndexOf("/") + 1);
        if (!image_name.equals("null")) {
            String path = Login.file_path + "/" + image_name;
            holder.image.setImageURI(Uri.parse(path));
        }
    }

    @Override
    public int getItemCount() {
        return vec.size();
    }
}
