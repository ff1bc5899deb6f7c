/*
 * Shows the maps of one exhibition in a list and caches their images on disk. onCreate reads the
 * exhibition id from the launching intent and starts connection_maps. Its background step only
 * queues a Volley GET. The response listener parses the JSON array into Exhibition_Map objects,
 * binds them through Exhibition_map_Adapter and opens Full_map on a click. For each map with an
 * image path, a separate thread calls save_image, which chains DownloadImage, OpenHttpConnection,
 * getResizedBitmap and saveimage to write a scaled PNG into the app-private exhibition_images
 * directory. The progress bar is shown before the request and hidden either in the response's
 * finally block or in the error listener.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.RequestQueue;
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

public class Exhibition_Map_Activity extends AppCompatActivity {
/**
 * Application context, assigned only when a reply arrives and then handed to the list adapter.
 */
Context mContext;
    /**
     * Exhibition id from the launching intent's ex_id extra; if the extra is missing it is null,
     * and the request URL then carries the text null.
     */
    String ex_id ;
    /**
     * Allocated empty in onCreate; the response listener fills a local list of the same name, and
     * the adapter and click handler use that local list.
     */
    ArrayList<Exhibition_Map> maps_vec;
    ListView map_list ;
    ProgressBar bar ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibition__map_);
        maps_vec = new ArrayList<>();
        map_list  =( ListView )findViewById(R.id.map_list);
        bar = (ProgressBar) findViewById(R.id.progress_bar);
        ex_id =getIntent().getStringExtra("ex_id");
        // Started only after map_list and bar are looked up, because onPreExecute and the response
        // listener both use those fields.
        new connection_maps().execute();

        ImageView more = (ImageView) findViewById(R.id.more);
        assert more != null;
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(Exhibition_Map_Activity.this,More_activity.class);
                startActivity(go);
            }
        });}
    /**
     * Downloads one image unless a file of that name already exists in exhibition_images. The name
     * is the text after the last slash, or the whole string when there is no slash. q is the
     * longest side in pixels, and a q of 500 adds a _large suffix before the existence check, so
     * the check and the save use the same name. Example: "../m/hall.png" with q 500 is stored as
     * hall.png_large. It is called from worker threads because it blocks on network I/O.
     */
    public void save_image(String image_url,int q){

        String image_name = image_url.substring(image_url.lastIndexOf("/")+1);
        ContextWrapper cw = new ContextWrapper(getApplication());
        File directory = cw.getDir("exhibition_images", Context.MODE_PRIVATE);
        if (q==500)
            image_name +="_large";
        File file = new File(directory,image_name);

        if (!file.exists()) {
            // Drops the first two characters of the path and appends the rest to the server base,
            // so "../m/hall.png" contributes "/m/hall.png".
            String target_url = "http://exhibitions.example/xpoteam"+image_url.substring(2);

            Bitmap image = DownloadImage(target_url,q);


            // A failed download or decode leaves image null and writes nothing, so the file still
            // does not exist and a later call tries again.
            if (image!=null)
                 saveimage(image,image_name);
        }

    }
    /**
     * Opens a GET that follows redirects and returns the body stream only for HTTP 200; any other
     * status disconnects and returns null. A non-HTTP URL or any failure while connecting surfaces
     * as IOException.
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
     * Decodes the stream, then scales the result so its longer side equals q. An IOException is
     * printed and swallowed, so callers see only null for a failed fetch. The stream is closed
     * only when one was returned.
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
     * Writes the bitmap as PNG into the app-private exhibition_images directory and replaces any
     * file of that name. PNG is lossless, so the quality value 20 does not change the output.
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
            // Open and write failures are only printed; the caller gets no signal that the file
            // was not written.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Scales the longer side to maxSize and sets the other side from the aspect ratio, enlarging
     * small images as well as shrinking large ones. Example: 1000x500 has ratio 2.0 and becomes
     * 500x250. 600x900 has ratio about 0.667, so its height is 500 and its width is (int)333.3 =
     * 333. A square image takes the else branch and becomes maxSize by maxSize.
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
     * AsyncTask here only shows the bar and enqueues the request. doInBackground returns as soon
     * as the request is queued, so onPostExecute runs before the reply and does nothing, and the
     * Volley listeners hide the bar instead.
     */
    private class connection_maps extends AsyncTask<String,Void,String> {
        protected void onPreExecute (){
            bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The random r value makes every URL different, so no earlier cached reply can match;
            // together with setShouldCache(false) below, each visit fetches fresh data.
            final String Url="http://exhibitions.example/api/map.php?ex_id="+ex_id+"&r="+ Math.random();

            RequestQueue queue = Login.queue(Exhibition_Map_Activity.this);  // this = context

            StringRequest request = new StringRequest(com.android.volley.Request.Method.GET, Url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String s) {

                    // The adapter and the click handler below both use this list, so a clicked
                    // position indexes the same items the list shows.
                    ArrayList<Exhibition_Map>  maps_vec =new ArrayList<Exhibition_Map>();
                    try
                    {   JSONArray mJsonArray = new JSONArray(s);

                        // Walks the array from last to first, so the shown order is reversed: [A,
                        // B, C] appears as C, B, A. Each element has its own try, so an element
                        // missing a key is skipped and the rest still load.
                        for (int i = mJsonArray.length()-1; i>=0; i--){
                            try {
                                JSONObject post = new JSONObject(mJsonArray.getJSONObject(i).toString());
                                String id =post.getString("id");
                                String name=post.getString("name");
                                String name_ar =post.getString("name_ar");

                                String  exhibition_id =post.getString("exhibition_id");
                                final String path =post.getString("img");

                                Exhibition_Map ob = new Exhibition_Map(id,exhibition_id,name,name_ar,path);
                                maps_vec.add(ob);


                                // Starts one thread per map that has an image, with no limit, so
                                // downloads run in parallel and the list is bound without waiting
                                // for them.
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!path.equals("")) {
                                                save_image(path, 500);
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
                        // Runs whether or not parsing succeeded, so a malformed reply still binds
                        // an adapter (then empty), sets the click handler and hides the progress
                        // bar.
                        mContext = getApplicationContext();
                        Exhibition_map_Adapter adapter = new Exhibition_map_Adapter(mContext,maps_vec);
                        map_list.setAdapter(adapter);

                        map_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent go = new Intent(Exhibition_Map_Activity.this , Full_map.class);
                                go.putExtra("path",maps_vec.get(position).getImg_path());
                                startActivity(go);
                            }
                        });
                        bar.setVisibility(View.GONE);

                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a network or server error a short toast appears, the bar is hidden and
                    // the list is left without an adapter.
                    Toast.makeText(Exhibition_Map_Activity.this,"تعذر الاتصال بالانترنت",Toast.LENGTH_SHORT).show();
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
