/*
 * Loads the list of posts from the server as JSON, turns each entry into a Post, and shows them in
 * the ListView through News_Adapter. Tapping a row opens Full_News_activity with that post's
 * titles, contents and image path. While the list is built, each post's image is downloaded on its
 * own thread and stored in the app-private "exhibition_images" directory. The same file name is
 * checked first, so an image already stored is not fetched again. The shared posts_vec list backs
 * both the adapter and the click handler, so a row position is also an index into it.
 */
package com.sylevo.exhibtions;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class News_activity extends AppCompatActivity {
    ProgressBar bar;
    Context mContext;
ListView news_list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_activity);
        bar=(ProgressBar)findViewById(R.id.progress_bar);
        news_list=(ListView)findViewById(R.id.list_news);
        // The task only builds and enqueues the Volley request. Parsing, filling the list and
        // hiding the progress bar all happen later, in the request's listeners.
        new connection_post().execute();

    }

    /**
     * doInBackground returns as soon as the request is queued, so onPostExecute runs before any
     * response arrives. For that reason the listeners, not onPostExecute, are what hide the
     * progress bar.
     */
    private class connection_post extends AsyncTask<String,Void,String> {


        @Override
        protected void onPreExecute() {
            bar.setVisibility(View.VISIBLE);


        }


        @Override
        protected String doInBackground(String... params) {
            // The random "r" value makes every URL different. Together with setShouldCache(false)
            // below, this keeps each load from being served an earlier response.
            String Url="http://expo-server.example/api/post_get.php?&r="+(Math.random());

            // Every call uses the app's one request queue.
            RequestQueue queue = Login.queue(News_activity.this);

            StringRequest stringRequest=new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {

// Filled in reverse array order. The finally block hands this same instance to the adapter and to
// the click listener, so both see the same order.
ArrayList<Post> posts_vec=new ArrayList<>();

                    try {

                        final JSONArray mJsonArray=new JSONArray(s);

                        // newest posts come last in the response, so walk it backwards
                        for (int i = mJsonArray.length()-1; i >=0 ; i--) {
                            // Per-entry try: JSONObject.getString throws when a key is missing, so
                            // an entry lacking any of the keys read below is skipped and the loop
                            // goes on with the rest.
                            try {

                                JSONObject post = new JSONObject(mJsonArray.getJSONObject(i).
                                        toString());
                                String id=post.getString("id");
                                String title=post.getString("title");
                                String title_ar=post.getString("title_ar");
                                String content=post.getString("content");
                                String content_ar=post.getString("content_ar");
                                String status=post.getString("status");
                                // The value is read but not kept. Its only effect is that an entry
                                // without "author" is dropped by the inner catch.
                                post.getString("author");
                                final String img=post.getString("img");
                                String exhibition_id=post.getString("exhibition_id");
                                String exhibitor_id=post.getString("exhibitor_id");
                                // Argument order follows Post's constructor, not its field order;
                                // the last argument fills notif with an empty string.
                                Post ob=new Post(id,title,title_ar,content,content_ar,img,exhibition_id,exhibitor_id,status,"");
                                posts_vec.add(ob);
                                // One thread is started per parsed post, and the empty-path check
                                // is done inside it. Passing 400 as the type means save_image adds
                                // no "_cover" suffix.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!img.equals("")){
                                                save_image(img,400);
                                            }

                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
finally {
// Runs even when the body is not a JSON array. In that case posts_vec is empty, an empty list is
// shown and the bar is still hidden.
mContext=News_activity.this.getApplicationContext();
    News_Adapter adapter=new News_Adapter(mContext,posts_vec);
    news_list.setAdapter(adapter);
    // Each click reads posts_vec at the clicked position and copies five text fields into the
    // Intent extras.
    news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent go=new Intent(News_activity.this,Full_News_activity.class);
            go.putExtra("title",posts_vec.get(position).getTitle());
            go.putExtra("title_ar",posts_vec.get(position).getTitle_ar());
            go.putExtra("content",posts_vec.get(position).getContent());

            go.putExtra("content_ar",posts_vec.get(position).getContent_ar());
            go.putExtra("img",posts_vec.get(position).getImg());
            startActivity(go);
        }
    });


    bar.setVisibility(View.GONE);
}
                    }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed request leaves the list without an adapter and only hides the bar;
                    // nothing retries.
                    Toast.makeText(News_activity.this, "تعذر الاتصال بالانترنت", Toast.LENGTH_SHORT).show();

                    bar.setVisibility(View.GONE);
                }
            });
            stringRequest.setShouldCache(false);
            queue.add(stringRequest);

        // The returned string is passed to onPostExecute, which ignores it.
        return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    /**
     * The file name is the text after the last '/'. Type 501 appends "_cover", so different types
     * of the same path are stored as separate files. For img "../up/a.jpg" with type 400, the name
     * is "a.jpg" and the download URL is the base plus "/up/a.jpg", because substring(2) drops the
     * first two characters.
     */
    public void save_image(String img, int type) {
        String image_name=img.substring(img.lastIndexOf("/") + 1);
        if (type==501){
            image_name =image_name+"_cover";
        }
        ContextWrapper cew = new ContextWrapper(getApplication());
        File directory = cew.getDir("exhibition_images", Context.MODE_PRIVATE);
        File imageFile1 = new File(directory, image_name);

        // only download images that are not cached yet
        if (!imageFile1.exists()){
            img = "http://expo-server.example/xpoteam" + img.substring(2);

            // DownloadImage returns null on a non-200 status or an I/O error. Nothing is written
            // then, so a later call tries the download again.
            Bitmap b = DownloadImage(img,type);
            if(b!=null) {
                saveimage(b, image_name);
            }
        }
    }

    /**
     * Returns null for any status other than 200, and lets that connection go. Any failure while
     * connecting comes back as a generic IOException that keeps its cause.
     */
    private InputStream OpenHttpConnection(String urlString)
            throws IOException
    {
        InputStream in = null;
        int response = -1;
        // A malformed URL throws here, before the try block, so it reaches the caller as
        // MalformedURLException rather than the wrapped "Error connecting" exception.
        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();

        // A URL whose scheme does not give an HttpURLConnection fails before any request is sent.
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
        catch (Exception ex)
        {
            throw new IOException("Error connecting", ex);
        }
        return in;
    }

    /**
     * Any IOException is printed and yields null, so callers only need to check for null. The
     * stream is closed on the normal path, after decoding.
     */
    private Bitmap DownloadImage(String URL, int type)
    {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = OpenHttpConnection(URL);
            bitmap = BitmapFactory.decodeStream(in);
            if (in != null) in.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return bitmap;
    }
    public void saveimage(Bitmap v,String name) {
        ContextWrapper cew = new ContextWrapper(getApplication());
        File directory = cew.getDir("exhibition_images", Context.MODE_PRIVATE);

        File imageFile1 = new File(directory, name);
        try {

            // Opening the stream creates the file or overwrites an existing one with the same
            // name.
            OutputStream outStream1 = new FileOutputStream(imageFile1);


            // PNG is lossless, so Android ignores the quality value 20 here.
            v.compress(Bitmap.CompressFormat.PNG, 20, outStream1);
            outStream1.flush();
            outStream1.close();

        }catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }}

    /**
     * Scales so that the longer side equals maxSize and keeps the aspect ratio; a square image
     * takes the else branch. For example, 800x400 with maxSize 200 gives a ratio of 2.0, so the
     * result is 200x100.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

}
