/*
 * Settings screen that shows the app version, the current cache size and two agreement links, and
 * offers cache clearing and sign-out. Whether the sign-out button appears depends on a stored
 * userId, and onClick checks that id again before asking for confirmation. Both actions go through
 * a confirmation dialog. Clearing measures the cache again afterwards to decide whether it worked,
 * while signing out blanks the stored user fields and hides the button.
 */
package lanvatix.cn.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lanvatix.cn.R;
import lanvatix.cn.ui.base.BaseActivity;
import lanvatix.cn.utils.AppUtils;
import lanvatix.cn.utils.DataCleanManager;
import lanvatix.cn.utils.SpUtil;

import com.suke.widget.SwitchButton;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView version;
    private TextView cache;
    private LinearLayout ll_clearCache;
    private SwitchButton switch_button;
    private TextView login_out,textRules;


    @Override
    protected int getLayoutResource() {
        return R.layout.module_activity_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("设置");
        version = findViewById(R.id.version);
        cache = findViewById(R.id.cache);
        login_out = findViewById(R.id.login_out);
        textRules = findViewById(R.id.text_rules);
        ll_clearCache = findViewById(R.id.ll_clearCache);
        switch_button = findViewById(R.id.switch_button);
        // An empty or missing userId means no one is signed in, so the sign-out button is shown
        // only when a non-empty id is stored.
        boolean isEmpty = TextUtils.isEmpty(SpUtil.getInstance().getString("userId"));
        if (!isEmpty){
            login_out.setVisibility(View.VISIBLE);
        }else {
            login_out.setVisibility(View.GONE);
        }
        // If the size cannot be computed, the label falls back to "0K", the same text the clear
        // action later treats as an empty cache.
        try {
            String totalCacheSize = DataCleanManager.getTotalCacheSize(SettingActivity.this);
            cache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
            cache.setText("0K");
        }
        String versionName = AppUtils.getVersionName(this);
        // Prefixes the version name with V, so a version name of 2.1 is shown as V2.1.
        version.setText("V"+versionName);
        login_out.setOnClickListener(this);
        ll_clearCache.setOnClickListener(this);
        // The switch is turned on each time the screen opens; nothing here reads its state back or
        // stores it.
        switch_button.setChecked(true);
        //设置协议
        initRules();
    }

    /**
     * 设置协议
     */
    private void initRules() {
        // Builds a single line with two tappable ranges, each opening a web page in
        // WebviewVideoActivity with categoryId "0".
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("查看并阅读《用户协议》和《隐私政策》");
        // Offsets count characters of the appended text: 5 to 11, end exclusive, covers 《用户协议》 at
        // indices 5 through 10, so changing the text means changing these numbers too.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this,WebviewVideoActivity.class).putExtra("url","http://www.culture-portal.example/app/regist-greement.html").putExtra("webTitle","服务协议").putExtra("categoryId","0"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Applies the default link styling first, then overrides it with base_blue text
                // and no underline.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.base_blue));
                ds.setUnderlineText(false);
            }
        },5,11,0);

        // 12 to 18 covers 《隐私政策》 at indices 12 through 17, the end of the 18-character string; the
        // 和 at index 11 stays plain.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this,WebviewVideoActivity.class).putExtra("url","http://www.culture-portal.example/app/privacy-greement.html").putExtra("webTitle","隐私政策").putExtra("categoryId","0"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.base_blue));
                ds.setUnderlineText(false);
            }
        },12,18,0);

        // Without LinkMovementMethod the spans would still be drawn, but taps on them would not
        // reach their onClick.
        textRules.setMovementMethod(LinkMovementMethod.getInstance());
        textRules.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_clearCache:
                AlertDialog.Builder customizeDialog =
                        new AlertDialog.Builder(SettingActivity.this);
                customizeDialog.setIcon(R.mipmap.new_logo);
                customizeDialog.setTitle("温馨提示");
                customizeDialog.setMessage("是否确认清理缓存？");
                customizeDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Success is judged by measuring again after the clear: only an
                                // exact "0K" counts, and any remaining size reports failure.
                                DataCleanManager.clearAllCache(SettingActivity.this);
                                try {
                                    String totalCacheSize = DataCleanManager.
                                            getTotalCacheSize(SettingActivity.this);
                                    if (totalCacheSize.equals("0K")){
                                        // The label is refreshed only on success; after a failed
                                        // clear it keeps the size it showed before.
                                        cache.setText(DataCleanManager.getTotalCacheSize
                                                (SettingActivity.this));
                                        Toast.makeText(SettingActivity.this,"清除成功",Toast.LENGTH_SHORT).show();
                                    }else {
                                        Toast.makeText(SettingActivity.this,"清除失败",Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    Toast.makeText(SettingActivity.this,"清除失败",Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                                }
                        });
                customizeDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                }
                        });

                customizeDialog.create().show();
                break;
            case R.id.login_out:
                // Checked again at tap time; with no stored userId the tap shows no dialog.
                boolean isEmpty = TextUtils.isEmpty(SpUtil.getInstance().getString("userId"));
                if (!isEmpty){
                    AlertDialog.Builder customizeDialog2 =
                            new AlertDialog.Builder(SettingActivity.this);
                    customizeDialog2.setIcon(R.mipmap.new_logo);
                    customizeDialog2.setTitle("温馨提示");
                    customizeDialog2.setMessage("是否确认退出当前帐号？");
                    customizeDialog2.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Sign-out overwrites the six stored user fields with empty
                                    // strings rather than removing them, which the
                                    // TextUtils.isEmpty checks treat the same as a missing value.
                                    SpUtil.getInstance().putString("userIconUrl","");
                                    SpUtil.getInstance().putString("sexDic","");
                                    SpUtil.getInstance().putString("userMobile","");
                                    SpUtil.getInstance().putString("userName","");
                                    SpUtil.getInstance().putString("userId","");
                                    SpUtil.getInstance().putString("token","");
                                    login_out.setVisibility(View.GONE);
                                    Toast.makeText(SettingActivity.this,"退出成功",Toast.LENGTH_SHORT).show();
                                }
                            });
                    customizeDialog2.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    customizeDialog2.create().show();
                }
                break;
        }
    }
}
