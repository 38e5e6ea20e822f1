/*
 * Lets the user change their mobile number, showing the currently stored number in a hint. The
 * send-code button validates the new number and posts a send-message request, starting a 60-second
 * countdown on that button when the server returns 1. Save posts the new number, the code and the
 * stored userId; on success the number returned by the server is written to SpUtil and the screen
 * finishes with result code 1 and a "userMobile" extra. The back icon and the system back key both
 * finish with result code 2 and an empty "userMobile". Tapping outside the focused text field
 * hides the soft keyboard.
 */
package lanvatix.cn.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import lanvatix.cn.R;
import lanvatix.cn.bean.UpdataPhoneBean;
import lanvatix.cn.utils.CountDownTimerUtils;
import lanvatix.cn.utils.RegexUtils;
import lanvatix.cn.utils.SpUtil;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserPhoneActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    private TextView save;
    private EditText newphone;
    private EditText code;
    private TextView hint;
    private TextView sendcode;
    private String phone_number;
    private CountDownTimerUtils downTimerUtils;
    protected Handler taskHandler;
    private static final int DELAY_MILLIS = 1000;
    private int verifyCodeCountdown = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_updateuserphone);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Makes the status and navigation bars translucent on API 19 and later.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        initView();
    }

    /**
     * On ACTION_DOWN, hides the keyboard when the touch lands outside the focused EditText, then
     * dispatches normally; other actions go to the window first and fall back to onTouchEvent when
     * not consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds; for a field at left 40, top 200, sized 600 by 120, the box is 40–640 by 200–320, so
     * a touch at (300, 400) returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                // Making the field non-focusable drops its focus; turning focus in touch mode back
                // on lets a later tap focus it again.
                v.setFocusable(false);
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
        return false;
    }

    private void initView() {
        back = findViewById(R.id.phone_back);
        save = findViewById(R.id.save);
        newphone = findViewById(R.id.newphone);
        code = findViewById(R.id.code);
        hint = findViewById(R.id.hint);
        sendcode = findViewById(R.id.sendcode);
        // Shows the current number from SpUtil so the user sees what is being replaced.
        hint.setText("更换手机后,下次登录可使用新手机号,当前手机号:" + SpUtil.getInstance().getString("userMobile"));
        //初始化验证码类
        downTimerUtils = new CountDownTimerUtils(sendcode, 60000, 1000);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        sendcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_back:
                // Result code 2 with an empty number tells the caller nothing changed;
                // onBackPressed returns the same.
                setResult(2, new Intent().putExtra("userMobile",""));
                finish();
            break;
            case R.id.sendcode:
                phone_number = newphone.getText().toString().trim();
                if (TextUtils.isEmpty(phone_number)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }else {
                    if (RegexUtils.isMobileExact(phone_number)) {
                        sendCode();
                    }else {
                        Toast.makeText(this, "您的手机号码不正确", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.save:
                String newMobile = newphone.getText().toString().trim();
                // Requires a number that passes RegexUtils.isMobileExact and a non-empty code;
                // either failure shows the same combined toast.
                if (!RegexUtils.isMobileExact(newMobile) || TextUtils.isEmpty(code.getText().toString().trim())) {
                    Toast.makeText(this, "请输入正确的手机号码和验证码", Toast.LENGTH_SHORT).show();
                }else {
                    updataPhone(newMobile);
                }
                break;
        }
    }

    private void sendCode() {

        phone_number = newphone.getText().toString().trim();
        // Only returnCode 1 starts the countdown; other codes or an unparsable body leave the
        // button tappable.
        OkGo.<String>post("http://www.appserver.example/api/v1/encrypt")
                .params("apiKey", "api_post_sendMessage")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("phone", phone_number)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            if (new JSONObject(response.body()).getInt("returnCode") == 1) {
                                downTimerUtils.start();
                            }
                        } catch (JSONException ignored) {
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
    //确认更换手机
    private void updataPhone(String phone) {
        String userId = SpUtil.getInstance().getString("userId");
        String verifyCode = code.getText().toString().trim();
        // Posts the change with the stored userId and the code typed into the code field.
        OkGo.<String>post("http://www.appserver.example/api/v1/encrypt")
                .params("userId", userId)
                .params("apiKey", "api_post_updateUserMobile")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("userId", userId)
                .params("verifyCode",verifyCode )
                .params("userMobile",phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Gson maps the body to UpdataPhoneBean; on 1 the number the server
                        // returns, not the typed one, is saved and handed back. 40003 means the
                        // number exists, 40005 a wrong code, and other codes show nothing.
                        UpdataPhoneBean updataPhoneBean = new Gson().fromJson(response.body(), UpdataPhoneBean.class);
                        if (updataPhoneBean.getReturnCode() == 1) {
                            String userMobile = updataPhoneBean.getReturnData().getUserMobile();
                            SpUtil.getInstance().putString("userMobile", userMobile);
                            Intent intent = new Intent();
                            intent.putExtra("userMobile",userMobile);
                            setResult(1,intent);
                            finish();
                        } else if (updataPhoneBean.getReturnCode() == 40003) {
                            Toast.makeText(UpdateUserPhoneActivity.this, "号码已存在", Toast.LENGTH_SHORT).show();
                        } else if (updataPhoneBean.getReturnCode() == 40005) {
                            Toast.makeText(UpdateUserPhoneActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {

                        // Unlike the send-code request, a failed update shows the user a failure
                        // toast.
                        super.onError(response);
                        Toast.makeText(UpdateUserPhoneActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    @Override
    public void onBackPressed() {
        // Gives the system back key the same result as the back icon before the screen closes.
        setResult(2, new Intent().putExtra("userMobile",""));
        super.onBackPressed();
    }
}
