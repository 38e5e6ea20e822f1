/*
 * Shows a full-screen splash image with a countdown view on top of it. The image location arrives
 * as the intent extra "file_root" and is loaded by Glide into the ad view. There are two ways to
 * move on to MainActivity and finish this activity. The user can tap the countdown, which stops it
 * first, or the countdown can run to its end. initView must run before loadProgress because
 * loadProgress uses the countdown field that initView assigns.
 */
package lanvatix.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import lanvatix.cn.MainActivity;
import lanvatix.cn.R;
import lanvatix.cn.weiget.CountDownView;

import com.bumptech.glide.Glide;

public class AdActivity extends Activity {

    private CountDownView fragment_count_down;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws
        // at runtime.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.module_activity_ad);
        initView();
        loadProgress();
    }

    private void initView(){
        fragment_count_down = findViewById(R.id.fragment_count_down);
        ImageView imageView= findViewById(R.id.ad);
        String uri = getIntent().getStringExtra("file_root");
        Glide.with(this).load(uri).into(imageView);
        // Tapping the countdown skips the wait and goes straight to the main screen.
        fragment_count_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown before leaving, since the finish listener set in
                // loadProgress also opens MainActivity.
                fragment_count_down.stop();
                Intent intent=new Intent(AdActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void loadProgress() {

        // The listener is registered before start, so the end of the count is always delivered to
        // it.
        fragment_count_down.setCountDownTimerListener(new CountDownView.CountDownTimerListener() {
            @Override
            public void onStartCount() {

            }

            @Override
            public void onFinishCount() {
                Intent intent=new Intent(AdActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        fragment_count_down.start();
    }
}
