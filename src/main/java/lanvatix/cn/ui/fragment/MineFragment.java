/*
 * Drives the account page: initView binds the page's entries, then on activity creation and again
 * on each resume the fragment checks for a non-empty userId in SpUtil. If one is stored it fetches
 * the profile and the submission count from the server; otherwise it resets the name, count and
 * avatar to defaults. Both fetches are asynchronous OkGo posts whose callbacks write into the
 * views, so initView must run before them. Taps on the entries go to LoginActivity when no userId
 * is stored and to the matching screen otherwise, and a logged-out avatar tap starts login for a
 * result that onActivityResult handles with request code 200.
 */
package lanvatix.cn.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lanvatix.cn.R;
import lanvatix.cn.bean.UserInfoBean;
import lanvatix.cn.ui.activity.FavActivity;
import lanvatix.cn.ui.activity.LoginActivity;
import lanvatix.cn.ui.activity.MakeOrderActivity;
import lanvatix.cn.ui.activity.MyActivityActivity;
import lanvatix.cn.ui.activity.MySubmissionActivity;
import lanvatix.cn.ui.activity.PersonDataActivity;
import lanvatix.cn.ui.activity.SettingActivity;
import lanvatix.cn.ui.activity.VolunteerActivity;
import lanvatix.cn.ui.base.BaseFragment;
import lanvatix.cn.utils.SpUtil;
import lanvatix.cn.view.CircleImageView;
import lanvatix.cn.weiget.CustomDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Clickable entries bound in initView; each is routed through the shared onClick by its view
     * id.
     */
    private TextView activity, out, fav, grzl, zyz, diandan;


    private TextView submit_num;
    private TextView text_name;
    /**
     * Last totalRow value parsed from the submission query, shown in submit_num.
     */
    private int total;
    private RelativeLayout mysubmission;
    private CircleImageView head;

    private String userMobile;
    private String userName;
    private String userIconUrl;
    /**
     * Held as a field so the dialog's own click and key listeners can dismiss it after it is
     * built.
     */
    private CustomDialog mCustomDialog = null;
    @Override
    protected int getLayoutRes() {
        return R.layout.module_fragment_mine;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // initView has to run before either branch, since both branches write into the views it
        // looks up.
        initView();
        if (islogin()) {
            searchInfor();
            searchSub();
        } else {
            submit_num.setText("0");
            text_name.setText("未设置昵称");
        }
    }
    /**
     * Requests the user's submissions with pageSize 10000 and pageNumber 1, so one page is meant
     * to cover the whole list, and uses only the totalRow field as the count. Text that is not
     * JSON or lacks totalRow raises JSONException, which is printed and leaves the shown count
     * unchanged.
     */
    private void searchSub() {
        String userId = SpUtil.getInstance().getString("userId");
        PostRequest request = OkGo.post("http://www.culture-portal.example/api/v1/encrypt");
        //需要先获取userId
        request.params("apiKey", "api_get_mySubmissionApps")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("pageSize", "10000")
                .params("pageNumber", "1")
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        JSONObject object = null;
                        try {
                            object = new JSONObject(result);
                            total = object.getInt("totalRow");
                            // Login is checked again because the user may have logged out while
                            // the request was in flight; otherwise the "0" set for the logged-out
                            // state would be overwritten.
                            if (islogin()) {
                                submit_num.setText("" + total);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /**
     * Fetches the user's profile, parses it with Gson into UserInfoBean and applies it only when
     * returnCode is 40000; any other code leaves the name and avatar as they were.
     */
    private void searchInfor() {
        String userId = SpUtil.getInstance().getString("userId");
        PostRequest request = OkGo.post("http://www.culture-portal.example/api/v1/encrypt");
        request.params("apiKey", "api_get_getUserInfo").params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        UserInfoBean mbean = gson.fromJson(response.body(), UserInfoBean.class);
                        if (mbean.getReturnCode() == 40000) {

                            String nickName = mbean.getReturnData().getUserZhcnName();
                            // An empty or null name falls back to the same placeholder text used
                            // when logged out.
                            if (!TextUtils.isEmpty(nickName)) {
                                text_name.setText(nickName);
                            } else {
                                text_name.setText("未设置昵称");
                            }
                            // The raw name, possibly empty, is cached under userName;
                            // onActivityResult reads it back after a login.
                            SpUtil.getInstance().putString("userName", mbean.getReturnData().getUserZhcnName());//nick
                            // The avatar is only replaced when a URL is present, so an empty URL
                            // keeps whatever image head already shows.
                            if (!TextUtils.isEmpty(mbean.getReturnData().getUserIconUrl())) {
                                Glide.with(_mActivity).load(mbean.getReturnData().getUserIconUrl()).into(head);
                            }
                        }
                    }
                });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void initView() {
        mysubmission = getView().findViewById(R.id.mysubmission);//我的报名
        submit_num = getView().findViewById(R.id.submit_num);//我的报名

        activity = getView().findViewById(R.id.activity);//我的活动
        fav = getView().findViewById(R.id.fav);//我的收藏
        zyz = getView().findViewById(R.id.zyz);//志愿者信息
        grzl = getView().findViewById(R.id.grzl);//个人资料
        out = getView().findViewById(R.id.out);//APP设置
        text_name = getView().findViewById(R.id.text_name);//个人信息姓名，账号
        head = getView().findViewById(R.id.head);//用户头像
        diandan = getView().findViewById(R.id.diandan);//点单







        // Every bound entry, the avatar included, shares this fragment's single onClick
        // dispatcher.
        activity.setOnClickListener(this);
        fav.setOnClickListener(this);
        zyz.setOnClickListener(this);
        grzl.setOnClickListener(this);
        out.setOnClickListener(this);
        head.setOnClickListener(this);
        diandan.setOnClickListener(this);
        mysubmission.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();


        // The login check is repeated on each return to the page, so logging in or out on other
        // screens shows up here.
        if (islogin()) {
            searchSub();
            searchInfor();
        } else {
            // Unlike onActivityCreated, this logged-out branch also resets the avatar, clearing an
            // image loaded for an earlier user.
            head.setImageResource(R.mipmap.userimg);
            submit_num.setText("0");
            text_name.setText("未设置昵称");
        }

    }

    /**
     * 密码过期对话框
     */
    private void showDialogPws() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
            }
        };
        // cancelTouchout(false) keeps the dialog open on outside touches; the toChange view
        // dismisses it.
        mCustomDialog = new CustomDialog.Builder(getActivity())
                .view(R.layout.dialog_pwd_info)
                .addViewOnclick(R.id.toChange, listener)
                .setDialogAnim(R.style.Anim)
                .cancelTouchout(false)
                .build();
        mCustomDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the search key consumes it so the dialog stays open; any
                // other key also clears the pwdLevel flag, and returning false still lets the
                // dialog handle that key.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    mCustomDialog.dismiss();
                    SpUtil.getInstance().putBoolean("pwdLevel", false);
                    return false;
                }
            }
        });//拦截搜索键，其他按键关闭对话框
        mCustomDialog.show();

    }


    @Override
    public void onClick(View v) {
        // The cases read userId from SpUtil directly rather than through islogin, but the test is
        // the same empty check.
        switch (v.getId()) {
            case R.id.activity:
                if (TextUtils.isEmpty(SpUtil.getInstance().getString("userId"))) {
                    //没有登录进入登录界面
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                } else {
                    //我的活动
                    startActivity(new Intent(getActivity(), MyActivityActivity.class));
                }
                break;

            case R.id.fav:
                //我的收藏
                if (TextUtils.isEmpty(SpUtil.getInstance().getString("userId"))) {
                    //进入登录界面
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                } else {
                    startActivity(new Intent(getActivity(), FavActivity.class));
                }
                break;
            case R.id.zyz:
                //志愿者
                if (TextUtils.isEmpty(SpUtil.getInstance().getString("userId"))) {
                    //没有登录进入登录界面
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                } else {
                    startActivity(new Intent(getActivity(), VolunteerActivity.class));

                }
                break;
            case R.id.grzl:
                //个人资料
                if (TextUtils.isEmpty(SpUtil.getInstance().getString("userId"))) {
                    //没有登录进入登录界面
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                } else {
                    startActivity(new Intent(getActivity(), PersonDataActivity.class));

                }
                break;
            // Settings is the only entry that opens without any userId check.
            case R.id.out:
                //跳转到设置
                startActivity(new Intent(_mActivity, SettingActivity.class));
                break;
            case R.id.head:
                //个人中心
                if (islogin()) {
                    startActivity(new Intent(getActivity(), PersonDataActivity.class));
                } else {
                    //登录界面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // Only this path starts login for a result; request code 200 is matched in
                    // onActivityResult, while the other entries' login launches deliver nothing
                    // back here.
                    startActivityForResult(intent, 200);
                }
                break;
            case R.id.diandan:
                if (TextUtils.isEmpty(SpUtil.getInstance().getString("userId"))) {
                    //没有登录进入登录界面
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                } else {
                    startActivity(new Intent(getActivity(), MakeOrderActivity.class));

                }
                break;
            case R.id.mysubmission:
                if (TextUtils.isEmpty(SpUtil.getInstance().getString("userId"))) {
                    //没有登录进入登录界面
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                } else {
                    //我的报名
                    Intent intent = new Intent(getActivity(), MySubmissionActivity.class);
                    // userId is passed as an extra so MySubmissionActivity receives it with the
                    // intent.
                    intent.putExtra("userId",SpUtil.getInstance().getString("userId"));
                    startActivity(intent);

                }
                break;
        }
    }

    private boolean islogin() {
        // TextUtils.isEmpty treats null as empty, so a missing key and an empty string both count
        // as logged out.
        if (!TextUtils.isEmpty(SpUtil.getInstance().getString("userId"))) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cached values are read up front; userName is whatever was last stored, such as the value
        // searchInfor writes.
        String userId = SpUtil.getInstance().getString("userId");
        String userName = SpUtil.getInstance().getString("userName");
        String userIconUrl = SpUtil.getInstance().getString("userIconUrl");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {//login返回
            // A missing login_success extra defaults to 0 and is treated as a cancelled login; any
            // value other than 0 or 1 matches no case and does nothing.
            int status = data.getIntExtra("login_success", 0);
            switch (status) {
                case 0://用户退出，或没输入账号密码返回

                    Toast.makeText(getActivity(), "取消登录", Toast.LENGTH_SHORT).show();
                    break;
                case 1://登录成功
                    Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                    if (!TextUtils.isEmpty(userIconUrl)) {
                        Glide.with(getActivity()).load(userIconUrl).into(head);
                    } else {
                        head.setImageResource(R.mipmap.userimg);
                    }
                    // After login only the count is refetched here; the name comes from the cache,
                    // and onResume, which follows on return, fetches the profile again.
                    text_name.setText(userName);

                    searchSub();
                    break;

            }
        }
    }
}
