package com.sylevo.exhibtions;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import pl.droidsonroids.gif.GifImageView;

public class Welcom extends AppCompatActivity {
    CountDownTimer countDownTimer_door;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        GifImageView g=(GifImageView)findViewById(R.id.gif);
        // Below KitKat the gif resource is not set, and the view keeps what the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            g.setImageResource(R.drawable.gif);
        }





        // After 3.3 seconds this opens Login and finishes, so Back does not return to the splash
        // screen. onTick does nothing. Leaving the splash earlier stops it, and coming
        // back starts it again.
        countDownTimer_door = new CountDownTimer(3300, 1) {
            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                Intent go=new Intent(Welcom.this,Login.class);
                startActivity(go);
                finish();
            }
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        countDownTimer_door.cancel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        countDownTimer_door.start();
    }


}
