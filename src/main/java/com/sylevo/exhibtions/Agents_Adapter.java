/*
 * Supplies ListView rows for a list of Agents. Each row is laid out in English or Arabic according
 * to Login.language, gets the shared Login typefaces, and shows a logo loaded from a local file
 * under Login.file_path. getCount follows the size of the list. getItem returns null and getItemId
 * returns 0 for every position, so callers must index the list by position themselves.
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

public class Agents_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    /**
     * This is the caller's own list, not a copy, because the constructor only stores the
     * reference.
     */
    ArrayList<Agents> vec;

    public Agents_Adapter(Context applicationContext, ArrayList<Agents> vec) {
        this.context = applicationContext;
        this.vec = vec;
        inflter = (LayoutInflater.from(applicationContext));
    }


    @Override
    public int getCount() {
        return vec.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
       // A fresh row is inflated on every call and the recycled view argument is discarded.
       // Language 0 selects the English layout and any other value selects the Arabic one. Both
       // layouts must define every id looked up below.
       if(Login.language==0) {
           view = inflter.inflate(R.layout.agents_item, null);
       }
        else {
           view=inflter.inflate(R.layout.agents_item_ar,null);
        }
        System.gc();
        TextView t1=(TextView)view.findViewById(R.id.t1);
        TextView t2=(TextView)view.findViewById(R.id.t2);
        TextView t3=(TextView)view.findViewById(R.id.t3);
        TextView t4=(TextView)view.findViewById(R.id.t4);
        t1.setTypeface(Login.sultan);
        t2.setTypeface(Login.sultan);
        t3.setTypeface(Login.sultan);
        t4.setTypeface(Login.sultan);

        ImageView image = (ImageView) view.findViewById(R.id.agent_logo);

        TextView agent_name = (TextView) view.findViewById(R.id.agent_name);
        TextView agent_address = (TextView) view.findViewById(R.id.agent_address);
        TextView agent_tel = (TextView) view.findViewById(R.id.agent_tel);
        TextView agent_website = (TextView) view.findViewById(R.id.agent_website);
        TextView agent_email = (TextView) view.findViewById(R.id.agent_email);

        agent_name.setTypeface(Login.stc);
        agent_address.setTypeface(Login.stc);
        agent_email.setTypeface(Login.stc);
        agent_website.setTypeface(Login.stc);
        agent_tel.setTypeface(Login.stc);
        // English rows join country, city and address with " , ", so "A", "B" and "C" show as "A ,
        // B , C". Arabic rows leave out the city and use address_ar, giving "A , C'".
        if (Login.language==0) {
            agent_name.setText(vec.get(position).getName());
        String add=vec.get(position).getCountry()+" , "+vec.get(position).getCity()+" , "+vec.get(position).getAddress();
            agent_address.setText(add);
        }
        else
        {
            agent_name.setText(vec.get(position).getName_ar());
            String add=vec.get(position).getCountry()+" , "+vec.get(position).getAddress_ar();
            agent_address.setText(add);
        }


        agent_tel.setText(vec.get(position).getTel());
        agent_website.setText(vec.get(position).getWebsite());
        agent_email.setText(vec.get(position).getEmail());
        // The bundled logo is set first. It stays in place whenever the file name below is the
        // literal "null".
        image.setImageResource(R.drawable.logo);


        // Takes the text after the last '/': "x/y/a.png" gives "a.png". With no slash, lastIndexOf
        // returns -1, so the whole string is used. A null logo would throw here.
        String image_name= vec.get(position).getLogo().substring(vec.get(position).getLogo().lastIndexOf("/")+1);
        if(!image_name.equals("null")) {

            // The file is looked up by name alone in Login.file_path, so two agents whose logos
            // share a file name show the same image.
            String path = Login.file_path + "/" + image_name;
            image.setImageURI(Uri.parse(path));


        }
        return view;
    }
}
