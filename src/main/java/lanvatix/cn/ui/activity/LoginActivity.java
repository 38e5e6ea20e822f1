/*
 * Runs the login screen, which offers four ways to sign in: phone plus SMS code, phone plus
 * password, WeChat authorization and QQ authorization. Clicks go through one onClick switch. Each
 * path ends in a form-encoded POST to the same encrypt endpoint, and the apiKey and loginTypeDic
 * parameters pick the operation. A reply whose returnCode is 40000 stores the user fields through
 * SpUtil, returns result 200 with login_success=1 and finishes. The WeChat reply comes back as a
 * "WeiXinLog" broadcast, the QQ reply through onActivityResult and BaseUiListener, and both share
 * the loginDialog field, which must be shown before either result arrives.
 */
package lanvatix.cn.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lanvatix.cn.App;
import lanvatix.cn.R;
import lanvatix.cn.bean.LoginBean;
import lanvatix.cn.bean.WechatLoginBean;
import lanvatix.cn.utils.CountDownTimerUtils;
import lanvatix.cn.utils.RegexUtils;
import lanvatix.cn.utils.SpUtil;
import lanvatix.cn.view.AProgressDialog;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {


    /**
     * Phone number input. Its text is trimmed and read again by sendCode, LoginUsePassword and
     * validationSms, not cached.
     */
    private EditText phone;
    private EditText code;
    private EditText password;
    private TextView sendcodes;
    /**
     * True while the password field shows masked text. The cansee button flips it and swaps the
     * eye icon to match.
     */
    private boolean passwordHidden = true;

    /**
     * Last trimmed phone number read by the send-code or login click. sendCode overwrites it again
     * before posting.
     */
    private String phone_number;
    private TextView loginwithpassword;
    private TextView loginfast;
    private ImageView cansee;
    private TextView logintype;

    /**
     * Container for the new-password row. Both mode switches hide it, and nothing in this class
     * shows it again.
     */
    private RelativeLayout newpwd;

    private ImageView canseenewpassword;
    /**
     * Same toggle flag as passwordHidden, kept separately for the new-password field.
     */
    private boolean newPasswordHidden = true;
    private EditText newpassword;
    /**
     * Visible in SMS mode. The login click decides the mode by withPasswprd's visibility alone, so
     * these two layouts must always be flipped together.
     */
    private RelativeLayout withCode;
    private RelativeLayout withPasswprd;
    /**
     * Countdown bound to the send-code text view. It starts only after the server confirms an SMS
     * was sent.
     */
    private CountDownTimerUtils downTimerUtils;
    private TextView textRules;
    protected Handler taskHandler;
    /**
     * Progress dialog shared by the QQ and WeChat flows. It is created on the button click, and
     * later broadcast and SDK callbacks dismiss it, so they depend on that click having happened
     * first.
     */
    private AProgressDialog loginDialog;
    private Tencent mTencent;
    /**
     * Kept as a field because onActivityResult must hand the same listener instance to
     * Tencent.onActivityResultData for the QQ callbacks to fire.
     */
    private BaseUiListener mIUiListener;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private WeiXinLogReceiver weiXinLogReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags make the layout draw under a transparent status bar. All remaining setup
        // (views, receiver, QQ SDK instance and countdown timer) runs only inside the
        // LOLLIPOP-or-newer branch.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_activity_login);
        //进入页面时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            initView();

            // The receiver is registered before any WeChat request can be sent, so a "WeiXinLog"
            // broadcast always finds it listening.
            filterLogReceiver();
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
            // Arguments are the send-code view, 60000 and 1000. The timer is created here but
            // started only from sendCode's success callback.
            downTimerUtils = new CountDownTimerUtils(sendcodes, 60000, 1000);
        }
    }

    private void filterLogReceiver() {

        // Listens only for the custom "WeiXinLog" action, which carries the outcome of the WeChat
        // authorization started in onClick.
        weiXinLogReceiver = new WeiXinLogReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WeiXinLog");
        LoginActivity.this.registerReceiver(weiXinLogReceiver, intentFilter);
    }

    public class WeiXinLogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the dialog first so it never stays up, whatever the broadcast says. A false
            // or missing "status" extra then ends the flow silently.
            loginDialog.dismiss();
            if (Objects.equals(intent.getAction(), "WeiXinLog")) {

                if (intent.getBooleanExtra("status", false)) {

                    // The "code" extra is the WeChat authorization code, which getOpenID trades
                    // for an openid.
                    String code = intent.getStringExtra("code");
                    getOpenID(code);
                }
            }
        }
    }


    private void initRules() {

        // The span ranges are character indexes into this text. Index 5 to 11 (end exclusive)
        // covers the six characters of the user-agreement title including its book-title brackets,
        // and 12 to 18 covers the privacy-policy title, skipping the connector at index 11.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("查看并阅读《用户协议》和《隐私政策》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                // Opens the agreement page in the in-app web view, passing the URL, the title and
                // a categoryId of "0".
                startActivity(new Intent(LoginActivity.this, WebviewVideoActivity.class)
                        .putExtra("url", "http://www.portal-service.example/app/regist-greement.html")
                        .putExtra("webTitle", "服务协议")
                        .putExtra("categoryId", "0")
                );
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default span drawing, then recolors the link to the app's blue and
                // removes the underline.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.base_blue));
                ds.setUnderlineText(false);
            }

        }, 5, 11, 0);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                // Same as the first span, but loads the privacy-policy page under its own title.
                startActivity(new Intent(LoginActivity.this, WebviewVideoActivity.class)
                        .putExtra("url", "http://www.portal-service.example/app/privacy-greement.html")
                        .putExtra("webTitle", "隐私政策")
                        .putExtra("categoryId", "0")
                );
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.base_blue));
                ds.setUnderlineText(false);
            }

        }, 12, 18, 0);

        // Without LinkMovementMethod the TextView would draw the spans but ignore taps on them.
        textRules.setMovementMethod(LinkMovementMethod.getInstance());
        textRules.setText(spannableString, TextView.BufferType.SPANNABLE);


    }

    /**
     * Second step of the WeChat flow: exchanges the authorization code for an access token at
     * WeChat's OAuth endpoint and keeps only the openid field.
     */
    private void getOpenID(String code) {

        String uri = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";

        OkGo.<String>get(uri)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        try {
                            // A body without "openid" throws JSONException, which is only printed,
                            // so the login stops there with no message to the user.
                            JSONObject jsonObject = new JSONObject(response.body());
                            String openid = jsonObject.getString("openid");
                            postOpenIdToService(openid);
                            loginDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Third WeChat step: sends the openid with loginTypeDic LOGIN_TYPE_DIC_1 and empty phone,
     * password and code. The reply is parsed as a WechatLoginBean, not a LoginBean.
     */
    private void postOpenIdToService(String openid) {

        OkGo.<String>post("http://www.portal-service.example/api/v1/encrypt")
                .params("verifyCode", "")
                .params("loginTypeDic", "LOGIN_TYPE_DIC_1")
                .params("loginOpenId", openid)
                .params("password", "")
                .params("userMobile", "")
                .params("deviceType", "DIC_DEVICE_TYPE_1")
                .params("apiKey", "api_post_postUserLogin")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        WechatLoginBean wechatLoginBean = new Gson().fromJson(response.body(), WechatLoginBean.class);
                        // Only 40000 is acted on. Any other code leaves the activity open without
                        // feedback.
                        if (wechatLoginBean.getReturnCode() == 40000) {
                            // The result is set before finish so the caller receives
                            // login_success=1. The six SpUtil keys match those written by the
                            // other login paths.
                            setResult(200, new Intent().putExtra("login_success", 1));
                            SpUtil.getInstance().putString("userMobile", wechatLoginBean.getReturnData().getUserMobile());
                            SpUtil.getInstance().putString("userName", wechatLoginBean.getReturnData().getUserName());
                            SpUtil.getInstance().putString("userId", wechatLoginBean.getReturnData().getUserId());
                            SpUtil.getInstance().putString("token", wechatLoginBean.getReturnData().getToken());
                            SpUtil.getInstance().putString("sexDic", wechatLoginBean.getReturnData().getUserSexDic());
                            SpUtil.getInstance().putString("userIconUrl", wechatLoginBean.getReturnData().getUserIconUrl());
                            finish();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });

    }


    private void initView() {

        // Looks up every control. The two RelativeLayouts withCode and withPasswprd hold the SMS
        // and password inputs, and this activity is the click listener for all buttons.
        ImageView back = findViewById(R.id.back);//返回
        RelativeLayout btnWechat = findViewById(R.id.btn_login_by_wechat);
        RelativeLayout btnQQ = findViewById(R.id.btn_login_by_qq);
        phone = findViewById(R.id.phone);//手机号码
        code = findViewById(R.id.code);//验证码
        password = findViewById(R.id.password);//密码
        cansee = findViewById(R.id.cansee);//可见密码
        TextView forgot = findViewById(R.id.forgot);//忘记密码
        sendcodes = findViewById(R.id.sendcodes);//发送验证码
        loginwithpassword = findViewById(R.id.loginwithpassword);//密码登录
        logintype = findViewById(R.id.logintype);//登录方式
        loginfast = findViewById(R.id.loginfast);//快捷登录
        Button login = findViewById(R.id.login);//登录按钮
        newpwd = findViewById(R.id.newpwd);
        canseenewpassword = findViewById(R.id.canseenewpassword);
        newpassword = findViewById(R.id.newpassword);
        newpassword = findViewById(R.id.newpassword);//新密码
        withCode = findViewById(R.id.withCode);//快捷登录
        withPasswprd = findViewById(R.id.withPasswprd);//密码登录


        back.setOnClickListener(this);//返回按钮
        btnQQ.setOnClickListener(this);
        btnWechat.setOnClickListener(this);
        sendcodes.setOnClickListener(this);//发送验证码
        loginwithpassword.setOnClickListener(this);//密码登录
        loginfast.setOnClickListener(this);//快速登录
        cansee.setOnClickListener(this);
        login.setOnClickListener(this);//登录
        forgot.setOnClickListener(this);//忘记密码
        canseenewpassword.setOnClickListener(this);


        // Clears the hint while the field has focus and restores it on blur. The hint is parked in
        // the view's tag when focus is gained, so a blur restores the text saved by the most
        // recent focus gain.
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {//手机号码的焦点
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText textView = (EditText) v;
                if (!hasFocus) {
                    textView.setHint(textView.getTag().toString());
                } else {
                    textView.setTag(textView.getHint().toString());
                    textView.setHint("");
                }
            }
        });

        // Same hint-hiding behavior for the SMS code field.
        code.setOnFocusChangeListener(new View.OnFocusChangeListener() {//验证码的焦点
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText textView = (EditText) v;
                if (!hasFocus) {
                    textView.setHint(textView.getTag().toString());
                } else {
                    textView.setTag(textView.getHint().toString());
                    textView.setHint("");
                }
            }
        });

        // Same hint-hiding behavior for the password field.
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {//密码的焦点
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText textView = (EditText) v;
                if (!hasFocus) {
                    textView.setHint(textView.getTag().toString());
                } else {
                    textView.setTag(textView.getHint().toString());
                    textView.setHint("");
                }
            }
        });

       textRules = findViewById(R.id.text_rules);

       // textRules must be assigned before initRules runs, because initRules sets the movement
       // method and text on it.
       initRules();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The QQ SDK delivers its authorization result here. onActivityResultData routes it to
        // mIUiListener, whose BaseUiListener callbacks run the rest of the QQ flow. The 200 result
        // with login_success=1 is set on this path before those callbacks finish.
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
            setResult(200, new Intent().putExtra("login_success", 1));
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is treated as a registration screen's result. Any value of
        // register_success other than 1, including a missing extra, shows the
        // cancelled-registration toast.
        if (requestCode == 100) {

            if (data.getIntExtra("register_success", 0) != 1) {
                Toast.makeText(this, "取消注册", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回按钮
                // Leaving by the back button reports login_success=0 with the same result code
                // 200, so callers tell success from cancel by the extra, not the result code.
                setResult(200, new Intent().putExtra("login_success", 0));
                finish();
                break;
            case R.id.btn_login_by_qq://QQ
                // A new listener and dialog are created on every QQ tap. mTencent.login then
                // starts the SDK's authorization with scope "all".
                mIUiListener = new BaseUiListener();
                loginDialog = AProgressDialog.createAProgressDialog(this, "登录中");
                loginDialog.show();
                mTencent.login(this, "all", mIUiListener);
                break;
            case R.id.btn_login_by_wechat:
                // App.mWxApi is the shared WeChat API object. Without the WeChat app installed no
                // request is sent and no dialog is shown.
                if (!App.mWxApi.isWXAppInstalled()) {

                    Toast.makeText(this, "您还未安装微信", Toast.LENGTH_SHORT).show();
                } else {
                    // Asks WeChat for user-info scope. The answer does not return here: it arrives
                    // later as the "WeiXinLog" broadcast handled by WeiXinLogReceiver.
                    SendAuth.Req req = new SendAuth.Req();
                    //授权读取用户信息
                    req.scope = "snsapi_userinfo";
                    //自定义信息
                    req.state = "login_state";
                    //向微信发送请求
                    App.mWxApi.sendReq(req);
                    loginDialog = AProgressDialog.createAProgressDialog(this, "登录中");
                    loginDialog.show();

                }
                break;
            case R.id.sendcodes://发送验证码
                // The number must be non-empty and pass RegexUtils.isMobileExact before sendCode
                // runs. For example, an empty field shows the enter-phone toast and returns, while
                // a malformed number shows the incorrect-number toast.
                phone_number = phone.getText().toString().trim();

                if (TextUtils.isEmpty(phone_number)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (RegexUtils.isMobileExact(phone_number)) {
                    sendCode();
                } else {
                    Toast.makeText(this, "您的手机号码不正确", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.loginwithpassword://使用密码登录
                // Switches to password mode by showing withPasswprd and hiding withCode. The login
                // click later reads that visibility to pick LoginUsePassword. The password is
                // cleared and the send-code button hidden.
                newpwd.setVisibility(View.GONE);
                password.setText("");
                loginfast.setVisibility(View.VISIBLE);
                loginwithpassword.setVisibility(View.GONE);
                withPasswprd.setVisibility(View.VISIBLE);
                withCode.setVisibility(View.GONE);
                logintype.setText("密码登录");
                sendcodes.setVisibility(View.GONE);
                break;
            case R.id.loginfast://快速登录
                // Reverse switch back to SMS mode. It clears the code field and shows the
                // send-code button again.
                sendcodes.setVisibility(View.VISIBLE);
                logintype.setText("快捷登录");
                withPasswprd.setVisibility(View.GONE);
                withCode.setVisibility(View.VISIBLE);
                newpwd.setVisibility(View.GONE);
                loginwithpassword.setVisibility(View.VISIBLE);
                loginfast.setVisibility(View.GONE);
                code.setText("");
                break;
            case R.id.cansee://密码是否可见
                // HideReturnsTransformationMethod shows the plain text. The selection is then
                // moved to the end so the cursor stays after the last character once the
                // transformation changes.
                if (passwordHidden) {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    password.setSelection(password.getText().length());
                    passwordHidden = false;
                    cansee.setImageResource(R.mipmap.can);
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password.setSelection(password.getText().length());
                    passwordHidden = true;
                    cansee.setImageResource(R.mipmap.cant);
                }
                break;
            case R.id.canseenewpassword://新密码是否可见
                // Same reveal toggle as above, applied to the new-password field.
                if (newPasswordHidden) {
                    newpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newpassword.setSelection(newpassword.getText().length());
                    newPasswordHidden = false;
                    canseenewpassword.setImageResource(R.mipmap.can);
                } else {
                    newpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newpassword.setSelection(newpassword.getText().length());
                    newPasswordHidden = true;
                    canseenewpassword.setImageResource(R.mipmap.cant);
                }
                break;
            case R.id.login://直接登录
                // Checks run in a fixed order: phone first, then the field for the current mode.
                // For example, in password mode with a phone entered and an empty password, the
                // enter-password toast shows and no request is made.
                String codeString = code.getText().toString().trim();
                String passwordString = password.getText().toString().trim();
                phone_number = phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone_number)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (withPasswprd.getVisibility() == View.GONE && TextUtils.isEmpty(codeString)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (withPasswprd.getVisibility() == View.VISIBLE && TextUtils.isEmpty(passwordString)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // withPasswprd is either VISIBLE or GONE here, so exactly one of the two login
                // requests is sent.
                if (withPasswprd.getVisibility() == View.VISIBLE) {
                    LoginUsePassword();
                } else if (withPasswprd.getVisibility() == View.GONE) {
                    validationSms();
                }
                break;
            case R.id.forgot:
                startActivity(new Intent(this, UpdateUserPassword.class));
                break;

        }
    }

    /**
     * Password login: posts the phone and password with loginTypeDic LOGIN_TYPE_DIC_0 and
     * deviceType DIC_DEVICE_TYPE_2.
     */
    private void LoginUsePassword() {
        String moble = phone.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        OkGo.<String>post("https://www.portal-service.example/api/v1/encrypt")
                .params("apiKey", "api_post_postUserLogin")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("loginTypeDic", "LOGIN_TYPE_DIC_0")
                .params("userMobile", moble)
                .params("verifyCode", "")
                .params("loginOpenId", "")
                .params("password", pwd)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoginBean loginBean = new Gson().fromJson(response.body(), LoginBean.class);
                        // 40001 shows the user-does-not-exist toast. The following if is separate,
                        // but since the codes differ, at most one branch acts.
                        if (loginBean.getReturnCode() == 40001)
                            Toast.makeText(LoginActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
                        if (loginBean.getReturnCode() == 40002) {
                            Toast.makeText(LoginActivity.this, "密码错误", Toast.LENGTH_SHORT).show();

                        } else if (loginBean.getReturnCode() == 40000) {
                            setResult(200, new Intent().putExtra("login_success", 1));
                            SpUtil.getInstance().putString("userMobile", loginBean.getReturnData().getUserMobile());
                            SpUtil.getInstance().putString("userName", loginBean.getReturnData().getUserZhcnName());
                            // The user id is concatenated with an empty string to turn it into
                            // text, because SpUtil stores only strings here. userName takes the
                            // bean's Chinese-name field.
                            SpUtil.getInstance().putString("userId", loginBean.getReturnData().getUserId() + "");
                            SpUtil.getInstance().putString("token", loginBean.getReturnData().getToken());
                            SpUtil.getInstance().putString("sexDic", loginBean.getReturnData().getUserSexDic());
                            SpUtil.getInstance().putString("userIconUrl", loginBean.getReturnData().getUserIconUrl());

                            finish();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Any transport failure shows the check-your-network toast. The user stays
                        // on the screen to retry.
                        Toast.makeText(LoginActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();

                    }
                });


    }


    /**
     * SMS login: same endpoint and loginTypeDic as the password login, but it sends the verifyCode
     * with an empty password and deviceType DIC_DEVICE_TYPE_1.
     */
    private void validationSms() {

        String moble = phone.getText().toString().trim();
        String codeString = code.getText().toString().trim();
        OkGo.<String>post("https://www.portal-service.example/api/v1/encrypt")
                .params("apiKey", "api_post_postUserLogin")
                .params("deviceType", "DIC_DEVICE_TYPE_1")
                .params("loginTypeDic", "LOGIN_TYPE_DIC_0")
                .params("userMobile", moble)
                .params("verifyCode", codeString)
                .params("loginOpenId", "")
                .params("password", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        LoginBean loginBean = new Gson().fromJson(response.body(), LoginBean.class);
                        // 40004 means the code has expired and 40005 that it is wrong, going by
                        // the toasts. 40000 stores the session like the password path. Other codes
                        // do nothing.
                        if (loginBean.getReturnCode() == 40004)
                            Toast.makeText(LoginActivity.this, "验证码已过期", Toast.LENGTH_SHORT).show();
                        else if (loginBean.getReturnCode() == 40005)
                            Toast.makeText(LoginActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                        else if (loginBean.getReturnCode() == 40000) {
                            setResult(200, new Intent().putExtra("login_success", 1));
                            SpUtil.getInstance().putString("userMobile", loginBean.getReturnData().getUserMobile());
                            SpUtil.getInstance().putString("userName", loginBean.getReturnData().getUserZhcnName());
                            SpUtil.getInstance().putString("userId", loginBean.getReturnData().getUserId() + "");
                            SpUtil.getInstance().putString("token", loginBean.getReturnData().getToken());
                            SpUtil.getInstance().putString("sexDic", loginBean.getReturnData().getUserSexDic());
                            SpUtil.getInstance().putString("userIconUrl", loginBean.getReturnData().getUserIconUrl());
                            finish();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Shows the HTTP response message rather than a fixed text.
                        Toast.makeText(LoginActivity.this, response.message(), Toast.LENGTH_SHORT).show();

                    }
                });
    }


    /**
     * Asks the server to text a code to the phone, using apiKey api_post_sendMessage. It runs only
     * after onClick has checked the number's format.
     */
    private void sendCode() {

        phone_number = phone.getText().toString().trim();

        OkGo.<String>post("https://www.portal-service.example/api/v1/encrypt")
                .params("apiKey", "api_post_sendMessage")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("phone", phone_number)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject js = new JSONObject(response.body());
                            // This endpoint signals success with returnCode 1, not 40000. Only
                            // that value starts the countdown. Other codes and unparsable bodies
                            // leave the button as it was, without a message.
                            int returnCode = js.getInt("returnCode");
                            if (returnCode == 1) {
                                //开始倒计时
                                downTimerUtils.start();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(LoginActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in filterLogReceiver.
        unregisterReceiver(weiXinLogReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Sets login_success=0 before super finishes the activity, so a system back press reports
        // a cancel just like the back button does.
        setResult(200, new Intent().putExtra("login_success", 0));
        super.onBackPressed();
    }

    /**
     * Receives the QQ authorization result relayed by onActivityResult.
     */
    public class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object object) {
            // The SDK result is cast to a JSONObject. openid, access_token and expires_in must all
            // be present, or JSONException skips the rest.
            JSONObject jsonObject = (JSONObject) object;
            try {
                String openID = jsonObject.getString("openid");
                String accessToken = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                // Stores the openid and token on mTencent so that getQQToken returns a token
                // carrying them for the UserInfo request.
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                final QQToken qqToken = mTencent.getQQToken();
                UserInfo userInfo = new UserInfo(getApplicationContext(), qqToken);
                userInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {

                        // After the user-info call succeeds, posts the QQ openid with loginTypeDic
                        // LOGIN_TYPE_DIC_2. Success handling and the stored keys match the WeChat
                        // path.
                        OkGo.<String>post("http://www.portal-service.example/api/v1/encrypt")
                                .params("verifyCode", "")
                                .params("loginTypeDic", "LOGIN_TYPE_DIC_2")
                                .params("loginOpenId", openID)
                                .params("password", "")
                                .params("userMobile", "")
                                .params("deviceType", "DIC_DEVICE_TYPE_1")
                                .params("apiKey", "api_post_postUserLogin")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        WechatLoginBean wechatLoginBean = new Gson().fromJson(response.body(), WechatLoginBean.class);
                                        if (wechatLoginBean.getReturnCode() == 40000) {
                                            setResult(200, new Intent().putExtra("login_success", 1));
                                            SpUtil.getInstance().putString("userMobile", wechatLoginBean.getReturnData().getUserMobile());
                                            SpUtil.getInstance().putString("userName", wechatLoginBean.getReturnData().getUserName());
                                            SpUtil.getInstance().putString("userId", wechatLoginBean.getReturnData().getUserId());
                                            SpUtil.getInstance().putString("token", wechatLoginBean.getReturnData().getToken());
                                            SpUtil.getInstance().putString("sexDic", wechatLoginBean.getReturnData().getUserSexDic());
                                            SpUtil.getInstance().putString("userIconUrl", wechatLoginBean.getReturnData().getUserIconUrl());

                                            finish();
                                        }

                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);
                                        loginDialog.dismiss();
                                    }
                                });
                    }

                    @Override
                    public void onError(UiError uiError) {
                        loginDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        loginDialog.dismiss();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs whether parsing succeeded or threw. It fires as soon as the user-info
                // request is issued, not when it answers.
                loginDialog.dismiss();
            }
        }

        @Override
        public void onError(UiError uiError) {
            // Authorization failure and cancel each show their own toast and close the shared
            // dialog.
            Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
            loginDialog.dismiss();
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
            loginDialog.dismiss();
        }
    }
}
