/*
 * Blocking screen that the back button cannot leave. onBackPressed does nothing, and releases of
 * the back key are handled in onKeyUp as a double press that ends the process.
 */
package lanvatix.cn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import lanvatix.cn.R;

/**停止界面*/
public class StopActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, StopActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop);
    }


    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    /**
     * Time of the last back press that showed the hint; starting at 0 makes the first press always
     * count as more than 2000 ms after it.
     */
    private long firstTime =0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP){
            long secondTime = System.currentTimeMillis();
            // Presses 1500 ms apart end the process; presses 2500 ms apart show the hint again and
            // restart the 2000 ms window.
            if (secondTime-firstTime>2000){
                Toast.makeText(StopActivity.this,"再按一次退出程序",Toast.LENGTH_SHORT).show();
                firstTime=secondTime;
                return true;

            }else {  //两次按键小于2秒时，退出应用
                System.exit(0);
            }
        }

        return super.onKeyUp(keyCode, event);
    }
}
