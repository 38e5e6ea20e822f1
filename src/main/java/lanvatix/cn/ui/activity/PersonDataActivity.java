/*
 * Shows the logged-in user's profile and opens the screens that change the phone number and the
 * password. The phone field first shows the number cached in SpUtil. When the reply to the single
 * user-info request arrives, it fills every field. A reply without returnCode 40000 or without
 * data leaves the screen as it is. A changed phone number comes back through onActivityResult and
 * replaces the shown one without a new request.
 */
package lanvatix.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import lanvatix.cn.R;
import lanvatix.cn.bean.UserInfoBean;
import lanvatix.cn.ui.base.BaseActivity;
import lanvatix.cn.utils.SpUtil;
import lanvatix.cn.view.CircleImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 个人资料: the logged-in user's profile; the phone row changes the mobile number, the password row
 * the password.
 */
public class PersonDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the phone screen, checked in onActivityResult.
     */
    private static final int UPDATE_PHONE = 1;
    private CircleImageView person_head;
    private TextView person_nickname, person_account, person_phone, person_realname, person_birth;

    @Override
    protected int getLayoutResource() {
        return R.layout.module_activity_persondata;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("个人资料");
        person_head = findViewById(R.id.person_head);
        person_nickname = findViewById(R.id.person_nickname);
        person_account = findViewById(R.id.person_account);
        person_phone = findViewById(R.id.person_phone);
        person_realname = findViewById(R.id.person_realname);
        person_birth = findViewById(R.id.person_birth);
        findViewById(R.id.person_phone_row).setOnClickListener(this);
        findViewById(R.id.person_password_row).setOnClickListener(this);
        // The cached number shows at once so the row isn't empty while the request is in flight.
        person_phone.setText(orNone(SpUtil.getInstance().getString("userMobile")));
        loadUserInfo();
    }

    private void loadUserInfo() {
        // The request sends whatever SpUtil returns for userId, without checking it.
        String userId = SpUtil.getInstance().getString("userId");
        OkGo.<String>post("http://www.culture-portal.example/api/v1/encrypt")
                .params("apiKey", "api_get_getUserInfo")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserInfoBean bean = new Gson().fromJson(response.body(), UserInfoBean.class);
                        // Only a reply with returnCode 40000 and a data object updates the fields;
                        // anything else returns and the cached phone number stays.
                        if (bean == null || bean.getReturnCode() != 40000 || bean.getReturnData() == null) {
                            return;
                        }
                        UserInfoBean.ReturnDataBean user = bean.getReturnData();
                        // The nickname has its own placeholder; the other empty fields show 未设置
                        // through orNone.
                        person_nickname.setText(TextUtils.isEmpty(user.getUserZhcnName()) ? "未设置昵称" : user.getUserZhcnName());
                        person_account.setText(orNone(user.getUserName()));
                        person_phone.setText(orNone(user.getUserMobile()));
                        person_realname.setText(orNone(user.getRealName()));
                        person_birth.setText(birthText(user.getUserBirth()));
                        // Without an icon URL the head keeps whatever image the layout gives it.
                        if (!TextUtils.isEmpty(user.getUserIconUrl())) {
                            Glide.with(PersonDataActivity.this).load(user.getUserIconUrl()).into(person_head);
                        }
                    }
                });
    }

    /** The birthday comes as a date string or as milliseconds (a number once Gson has read it). */
    private static String birthText(Object birth) {
        // When Gson reads a JSON number into an Object field it yields a Double, so longValue
        // drops any fraction. The value is taken as milliseconds since the epoch and formatted in
        // the device's default time zone.
        if (birth instanceof Number) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(((Number) birth).longValue()));
        }
        // A string is shown as it is, except that empty text becomes 未设置, the same as a missing
        // value.
        return birth == null ? "未设置" : orNone(birth.toString());
    }

    private static String orNone(String value) {
        return TextUtils.isEmpty(value) ? "未设置" : value;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_phone_row:
                // Started for a result so the new number can come back; this screen reads nothing
                // back from the password screen.
                startActivityForResult(new Intent(this, UpdateUserPhoneActivity.class), UPDATE_PHONE);
                break;
            case R.id.person_password_row:
                startActivity(new Intent(this, UpdateUserPassword.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UpdateUserPhoneActivity returns 1 with the new number, 2 with "" when left unchanged.
        if (requestCode == UPDATE_PHONE && resultCode == 1 && data != null) {
            String mobile = data.getStringExtra("userMobile");
            // An empty number leaves the shown one in place.
            if (!TextUtils.isEmpty(mobile)) {
                person_phone.setText(mobile);
            }
        }
    }
}
