/*
 * Shows one exhibitor's profile from intent extras and loads that exhibitor's posts into a grid.
 * onCreate picks the English or Arabic layout by Login.language, fills the name, phone, email,
 * address and website fields, and sets the profile and cover pictures from files under
 * Login.file_path. It also starts connection_post, which queues a Volley GET. The response
 * listener parses the posts into Post objects, binds them through News_Grid_Adapter, opens
 * Full_News_activity on a click, and starts one thread per post image to cache it at 400 pixels
 * through save_image.
 */
package com.sylevo.exhibtions;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Exhibitor_profile extends AppCompatActivity {

/**
 * Application context, set when the posts reply arrives and passed to the grid adapter.
 */
Context mContext;
    GridView grid_news;
    /**
     * Exhibitor id and exhibition id, filled from the intent's id and ex_id extras; both go into
     * the posts request URL.
     */
    String id,ex_id;
    ProgressBar bar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Language 0 uses the English layout and any other value uses the Arabic one; both layouts
        // must contain the view ids looked up below.
        if (Login.language==0)
        setContentView(R.layout.activity_exhibitor_profile);
        else setContentView(R.layout.activity_exhibitor_profile_ar);
        id ="";
        ex_id="";
        // The bar and grid are looked up before the task starts, because onPreExecute and the
        // response listener use them.
        bar = (ProgressBar) findViewById(R.id.progress_bar);
       grid_news = (GridView) findViewById(R.id.news_grid);
        Intent go = getIntent();
        String name = go.getStringExtra("name");
        id = go.getStringExtra("id");
        String email = go.getStringExtra("email");
        String phone = go.getStringExtra("phone");
        String address = go.getStringExtra("address");
        String address_ar = go.getStringExtra("address_ar");
        String img = go.getStringExtra("img");
        String cover = go.getStringExtra("cover");
        String country = go.getStringExtra("country");
        String city = go.getStringExtra("city");
        String name_ar= go.getStringExtra("name_ar");
        String website = go.getStringExtra("website");
        ex_id=go.getStringExtra("ex_id");

        new connection_post().execute();



        TextView p_name = (TextView) findViewById(R.id.ex_name);
       TextView p_tel=(TextView)findViewById(R.id.profile_tel);
        TextView p_email=(TextView)findViewById(R.id.profile_email);
        TextView p_address=(TextView)findViewById(R.id.profile_Address);
        TextView p_website = (TextView) findViewById(R.id.profile_webiste);
        TextView t1=(TextView)findViewById(R.id.t1);
        TextView t2=(TextView)findViewById(R.id.t2);
        TextView t3=(TextView)findViewById(R.id.t3);
        TextView t4=(TextView)findViewById(R.id.t4);
        TextView t5=(TextView)findViewById(R.id.t5);


        assert p_name != null;
        // The value fields use the Login.stc typeface and the labels t1 to t5 use Login.sultan.
        p_name.setTypeface(Login.stc);
        assert p_tel != null;
        p_tel.setTypeface(Login.stc);
        assert p_email != null;
        p_email.setTypeface(Login.stc);
        assert p_address != null;
        p_address.setTypeface(Login.stc);
        assert p_website != null;
        p_website.setTypeface(Login.stc);
        assert t1 != null;
        t1.setTypeface(Login.sultan);
        assert t2 != null;
        t2.setTypeface(Login.sultan);
        assert t3 != null;
        t3.setTypeface(Login.sultan);
        assert t4 != null;
        t4.setTypeface(Login.sultan);
        assert t5 != null;
        t5.setTypeface(Login.sultan);

        ImageView p_img =(ImageView)findViewById(R.id.profile_img);
        ImageView p_cover=(ImageView)findViewById(R.id.profile_cover);


        assert p_name != null;
        p_name.setText(name);
        assert p_tel != null;
        p_tel.setText(phone);
        assert p_address != null;
        // Builds the address as "country , city , street", with the street in English or Arabic by
        // language; a missing extra shows up as the text null.
        if (Login.language==0)
       p_address.setText(country+" , "+city+" , "+address);
        else
       p_address.setText(country+" , "+city+" , "+address_ar);
        assert p_email != null;
        p_email.setText(email);
        assert p_website != null;
        p_website.setText(website);
        // Keeps the text after the last slash as the local file name, and a value equal to the
        // text null means no picture. Example: "../u/p.png" loads Login.file_path + "/p.png".
        String image_name =img.substring(img.lastIndexOf("/")+1);
        if (!image_name.equals("null")) {
            String path = Login.file_path + "/" + image_name;
            p_img.setImageURI(Uri.parse(path));
        }
        // Cover files carry a _cover suffix, so "../u/c.png" loads Login.file_path +
        // "/c.png_cover"; both pictures are only read from local files.
        String cover_name =cover.substring(cover.lastIndexOf("/")+1);
        if (!cover_name.equals("null")){
            String path = Login.file_path + "/" + cover_name+"_cover";
            p_cover.setImageURI(Uri.parse(path));
        }
        ImageView more = (ImageView) findViewById(R.id.more);
        assert more != null;
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(Exhibitor_profile.this,More_activity.class);
                startActivity(go);
            }
        });
    }
    /**
     * Downloads one post image unless a file of that name already exists in exhibition_images. The
     * existence check uses the bare name, and the _large suffix for q 500 is added only
     * afterwards. The only caller here passes 400, so a post image such as n.png is checked and
     * saved under n.png.
     */
    public void save_image(String image_url,int q){

        String image_name = image_url.substring(image_url.lastIndexOf("/")+1);
        ContextWrapper cw = new ContextWrapper(getApplication());
        File directory = cw.getDir("exhibition_images", Context.MODE_PRIVATE);
        File file = new File(directory,image_name);

        if (!file.exists()) {
            // Drops the first two characters of the server path before appending the rest to the
            // base URL.
            String target_url = "http://exhibitions.example/xpoteam"+image_url.substring(2);

            Bitmap image = DownloadImage(target_url,q);

            if (q==500)
                image_name +="_large";
            if (image!=null)
                saveimage(image,image_name);
        }

    }
    /**
     * Returns the body stream for HTTP 200 and follows redirects; any other status disconnects and
     * returns null. A non-HTTP URL or a connection error becomes an IOException.
     */
    private InputStream OpenHttpConnection(String urlString)
            throws IOException
    {

        InputStream in = null;
        int response = -1;
        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();
        if (!(conn instanceof HttpURLConnection))
            throw new IOException("Not an HTTP connection");
        try{
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            response = httpConn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                in = httpConn.getInputStream();
            } else {
                httpConn.disconnect();
            }
        }
        catch (Exception ex){
            throw new IOException("Error connecting", ex);
        }

        return in;
    }

    /**
     * Decodes the stream, then scales it so the longer side equals q. Failures are printed and
     * give null, which makes save_image skip writing.
     */
    private Bitmap DownloadImage(String URL,int q) {
        Bitmap bitmap = null;
        try {
            InputStream in = OpenHttpConnection(URL);
            bitmap = BitmapFactory.decodeStream(in);
            if (in != null) in.close();
            if (bitmap != null) bitmap =getResizedBitmap(bitmap,q);

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Writes a PNG into exhibition_images and replaces any file of that name; PNG is lossless, so
     * the quality value 20 does not change the output. Errors are only printed.
     */
    public void saveimage(Bitmap image,String name) {
        ContextWrapper cw = new ContextWrapper(getApplication());
        File directory = cw.getDir("exhibition_images", Context.MODE_PRIVATE);
        File file = new File(directory,name);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Use the compress method on the BitMap object to write image to the OutputStream
            image.compress(Bitmap.CompressFormat.PNG, 20, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sets the longer side to maxSize and derives the other from the ratio, enlarging smaller
     * images the same way. Example at 400: 800x400 has ratio 2.0 and becomes 400x200. 300x900 has
     * ratio about 0.333, so its height is 400 and its width is (int)133.3 = 133.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int maxSize) {

        int width = bm.getWidth();
        int height = bm.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }

        return Bitmap.createScaledBitmap(bm, width, height, true);
    }
    /**
     * doInBackground only queues the Volley request and returns. The reply arrives later through
     * the listeners, so they hide the bar and onPostExecute is empty.
     */
    private class connection_post extends AsyncTask<String,Void,String> {
        protected void onPreExecute (){
            bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // extor_id carries the exhibitor id. The random r value makes each URL unique so no
            // cached reply is reused, alongside setShouldCache(false) below.
            final String Url="http://exhibitions.example/api/post_get.php?ex_id="+ex_id+"&extor_id="+id+"&r="+ Math.random();

            RequestQueue queue = Login.queue(Exhibitor_profile.this);  // this = context

            StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {

                    ArrayList<Post>  posts_vec =new ArrayList<>();

                    try
                    {   JSONArray mJsonArray = new JSONArray(s);

                        // Iterates backwards, so the grid shows the array in reverse order. A post
                        // missing any of the keys read here throws inside the inner try and is
                        // skipped.
                        for (int i = mJsonArray.length()-1; i>=0; i--){
                            try {
                                JSONObject post = new JSONObject(mJsonArray.getJSONObject(i).toString());
                                String id =post.getString("id");
                                String title=post.getString("title");
                                String title_ar =post.getString("title_ar");
                                String content =post.getString("content");
                                String  content_ar =post.getString("content_ar");
                                String status =post.getString("status");
                                String author =post.getString("author");
                                final String img =post.getString("img");
                                Post ob = new Post(id,title,title_ar,content,content_ar,img,ex_id,id,status,"");
                                posts_vec.add(ob);
                                // Each post with a non-empty image gets its own download thread;
                                // the grid is bound without waiting for them.
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!img.equals("")) {
                                                save_image(img, 400);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                thread.start();
                            }
                            catch (Exception e){e.printStackTrace();}
                        }


                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }  finally {
                        // Runs even when the reply is not a JSON array, so the grid still gets an
                        // adapter (then empty) and the bar is hidden.
                        mContext = getApplicationContext();
                        News_Grid_Adapter adapter = new News_Grid_Adapter(mContext,posts_vec);
                        grid_news.setAdapter(adapter);

                        grid_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Passes both language versions of the title and content plus the
                                // image path of the clicked post, read by position from the same
                                // list the adapter shows.
                                Intent go = new Intent(Exhibitor_profile.this , Full_News_activity.class);
                                go.putExtra("title",posts_vec.get(i).getTitle());
                                go.putExtra("title_ar",posts_vec.get(i).getTitle_ar());
                                go.putExtra("content",posts_vec.get(i).getContent());
                                go.putExtra("content_ar",posts_vec.get(i).getContent_ar());
                                go.putExtra("img",posts_vec.get(i).getImg());
                                startActivity(go);
                            }
                        });
                        bar.setVisibility(View.GONE);

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a network or server error a short toast appears, the bar is hidden and
                    // the grid is left without an adapter.
                    Toast.makeText(Exhibitor_profile.this,"تعذر الاتصال بالانترنت",Toast.LENGTH_SHORT).show();
                    bar.setVisibility(View.GONE);
                }
            }
            );
            request.setShouldCache(false);
            queue.add(request);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

        }

    }
}
