/*
 * Turns the shared login layout into a password-reset screen by hiding the login-only sections,
 * showing the new-password row and relabelling the title and button. When SpUtil holds a stored
 * mobile, the phone field is filled and locked; otherwise it is editable and takes focus. The
 * send-code button checks the phone and posts a send-message request, and only a reply with
 * returnCode 1 starts the 60-second countdown on that button. The confirm button needs phone, code
 * and new password to be non-empty, then posts the update with the stored userId. A returnCode of
 * 1 shows a success toast and closes the screen, opening LoginActivity first when a userId is
 * stored.
 */
package lanvatix.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lanvatix.cn.R;
import lanvatix.cn.utils.CountDownTimerUtils;
import lanvatix.cn.utils.RegexUtils;
import lanvatix.cn.utils.SpUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives every click registered in initView through onClick, which branches on the view id.
 */
public class UpdateUserPassword extends Activity implements View.OnClickListener{
    private RelativeLayout newpwd;
    private LinearLayout loginfunction;
    private LinearLayout threelogin;
    private ImageView back;
    private TextView sendcodes;
    private EditText code;
    private Button login;
    private TextView logintype;
    private EditText phone;
    private String phone_number;
    private String code_number;
    private LinearLayout body;
    private ImageView canseenewpassword;
    /**
     * Records whether the new-password text is masked as far as the toggle knows; starting at
     * false, the first tap on the eye icon applies masking and sets it to true.
     */
    private boolean passwordHidden = false;
    private EditText newpassword;
    private ImageView cansee;
    /**
     * Built in initView and bound to the send-code TextView; started only after the server
     * confirms the code was sent.
     */
    private CountDownTimerUtils downTimerUtils;
    protected Handler taskHandler;
    private static final int DELAY_MILLIS = 1000;
    private int verifyCodeCountdown = 60;
    private String password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_login);
        // Keeps the soft keyboard closed when the screen opens, even if a field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Lets content draw under the status bar, which is then made transparent; guarded to
            // API 21+ because setStatusBarColor needs Lollipop.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initView();
    }
    private void initView() {
        newpwd = findViewById(R.id.newpwd);
        body = findViewById(R.id.body);
        loginfunction = findViewById(R.id.loginfunction);
        logintype = findViewById(R.id.logintype);
        threelogin = findViewById(R.id.threelogin);
        back = findViewById(R.id.back);
        sendcodes = findViewById(R.id.sendcodes);
        phone = findViewById(R.id.phone);
        newpassword =findViewById(R.id.newpassword) ;
        code = findViewById(R.id.code);
        login = findViewById(R.id.login);
        canseenewpassword = findViewById(R.id.canseenewpassword);
        newpassword = findViewById(R.id.newpassword);
        cansee = findViewById(R.id.cansee);
        // 获取焦点时隐藏提示文字,失去焦点时恢复
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText edittext = (EditText) v;
                if (hasFocus == false) {
                    edittext.setHint(edittext.getTag().toString());
                } else {
                    edittext.setTag(edittext.getHint().toString());
                    edittext.setHint("");
                }
            }
        });
        // Same hint save-and-restore as the phone field.
        code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText edittext = (EditText) v;
                if (hasFocus == false) {
                    edittext.setHint(edittext.getTag().toString());
                } else {
                    edittext.setTag(edittext.getHint().toString());
                    edittext.setHint("");
                }
            }
        });
        // Same hint save-and-restore as the phone field.
        newpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText edittext = (EditText) v;
                if (hasFocus == false) {
                    edittext.setHint(edittext.getTag().toString());
                } else {
                    edittext.setTag(edittext.getHint().toString());
                    edittext.setHint("");
                }
            }
        });
        //返回上一页
        back.setOnClickListener(this);
        //发送验证码
        sendcodes.setOnClickListener(this);
        canseenewpassword.setOnClickListener(this);
        cansee.setOnClickListener(this);
        //确认修改
        login.setOnClickListener(this);
                // Switches the shared login layout into reset mode: the new-password row is shown
                // and the login-only sections are removed from the layout.
                newpwd.setVisibility(View.VISIBLE);
                loginfunction.setVisibility(View.GONE);
                threelogin.setVisibility(View.GONE);
                login.setText("确认修改");
                logintype.setText("重置密码");
        //初始化验证码类
        downTimerUtils = new CountDownTimerUtils(sendcodes, 60000, 1000);
        // A stored mobile locks the field so the reset targets that number; without one the user
        // must type it, so the field is made focusable and focused.
        String savedMobile = SpUtil.getInstance().getString("userMobile");
        if (!TextUtils.isEmpty(savedMobile)){
            phone.setFocusable(false);
            phone.setFocusableInTouchMode(false);
            phone.setText(savedMobile);
        }else{
            phone.setFocusableInTouchMode(true);
            phone.setFocusable(true);
            phone.requestFocus();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            //确认修改
            case R.id.login:
                    // All three inputs are trimmed, so text made only of spaces counts as empty
                    // below.
                    String verifyCode = code.getText().toString().trim();
                    String userMobile = phone.getText().toString().trim();
                    String newPassword = newpassword.getText().toString().trim();
                    String userId = SpUtil.getInstance().getString("userId");

                    // Checks run in order and stop at the first gap; for example, phone filled but
                    // code empty shows only the code toast and sends nothing.
                    if (TextUtils.isEmpty(userMobile)) {
                        Toast.makeText(UpdateUserPassword.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    }else if (TextUtils.isEmpty(verifyCode)){
                        Toast.makeText(UpdateUserPassword.this,"请输入验证码", Toast.LENGTH_SHORT).show();
                    }else if (TextUtils.isEmpty(newPassword)){
                        Toast.makeText(UpdateUserPassword.this,"请输入新密码", Toast.LENGTH_SHORT).show();
                    }else {
                        updateUserPassword(userMobile,verifyCode,newPassword,userId);
                    }
                break;
            //发送验证码
            case R.id.sendcodes:
                phone_number = phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone_number)) {
                    Toast.makeText(UpdateUserPassword.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                }else {
                    // The number is first checked for emptiness, then against
                    // RegexUtils.isMobileExact; only a match sends a request.
                    if (RegexUtils.isMobileExact(phone_number)) {
                        sendCode();
                    }else {
                            Toast.makeText(UpdateUserPassword.this, "您的手机号码不正确", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            //密码是否可见
            case R.id.canseenewpassword:
                // After swapping the transformation method, the selection is moved to the end so
                // the cursor stays after the last character.
                if (passwordHidden){ // 可见。。。。。
                    newpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Editable etable = newpassword.getText();
                    Selection.setSelection(etable, etable.length());
                    passwordHidden=false;
                    canseenewpassword.setImageResource(R.mipmap.can);
                }else{////不可见。。。。。
                    newpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Editable etable = newpassword.getText();
                    Selection.setSelection(etable, etable.length());
                    passwordHidden=true;
                    canseenewpassword.setImageResource(R.mipmap.cant);
                }
                break;
            default:
                break;
        }
    }
    /**
     * 修改密码
     */

    private void updateUserPassword(String userMobile ,String verifyCode ,String newPassword ,String userId) {
        // Each request goes to the same endpoint; the apiKey parameter picks the server operation.
        OkGo.<String>post("https://www.appserver.example/api/v1/encrypt")
                .params("apiKey", "api_post_updateUserPassword")
                .params("deviceType","DIC_DEVICE_TYPE_2")
                .params("newPassword" ,newPassword)
                .params("verifyCode" ,verifyCode)
                .params("userMobile" ,userMobile)
                .params("userId" ,"".equals(userId)?"0":userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject content = null;
                        try {
                            // Only two codes are handled: 40005 shows the server's returnMsg and 1
                            // means success; any other code shows nothing, and an unparsable body
                            // is only logged.
                            content = new JSONObject(response.body());
                            int returnCode = content.getInt("returnCode");
                            if (returnCode==40005){
                                Toast.makeText(UpdateUserPassword.this,content.getString("returnMsg"),Toast.LENGTH_SHORT).show();
                            }
                            if (returnCode==1){
                                Toast.makeText(UpdateUserPassword.this,"密码重置成功 请登录!",
                                        Toast.LENGTH_SHORT).show();
                                finish();
                                // With a stored userId the login screen is opened before closing;
                                // without one the screen just closes.
                                if (!TextUtils.isEmpty(userId)){
                                    Intent intent = new Intent(UpdateUserPassword.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }else{
                                    finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        // Only the default handling runs, so a network failure shows the user no
                        // message.
                        super.onError(response);
                    }
                });
    }

    //发送验证码
    private void sendCode() {
        // Reads the field again rather than trusting the value captured in onClick.
        phone_number = this.phone.getText().toString().trim();
        OkGo.<String>post("https://www.appserver.example/api/v1/encrypt")
                .params("apiKey", "api_post_sendMessage")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("phone", phone_number)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Only returnCode 1 starts the countdown; any other code or an
                            // unparsable body leaves the button as it was, so the user can tap
                            // again.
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
}
