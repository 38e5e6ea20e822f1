/*
 * Hosts the home screen: unless the current time falls inside a fixed stop window, it records the
 * device ID, builds four tab fragments (or recovers them after a restore) and wires a four-item
 * bottom tab bar that switches between them. The fragments array and the tab listener share the
 * FIRST…FOUR indices, so tab order and array slots must stay aligned. When the launching intent
 * carries a non-empty FIRSTOPENFLAG extra, two prompt dialogs open on top. A back press exits only
 * when it comes within two seconds of the previous one.
 */
package lanvatix.cn;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import lanvatix.cn.ui.activity.StopActivity;
import lanvatix.cn.ui.base.BaseActivity;
import lanvatix.cn.ui.base.BaseFragment;
import lanvatix.cn.ui.fragment.AcitivityFragment;
import lanvatix.cn.ui.fragment.CommendFragment;
import lanvatix.cn.ui.fragment.MineFragment;
import lanvatix.cn.ui.fragment.NewVenuesFragment;
import lanvatix.cn.utils.DateUtils;
import lanvatix.cn.utils.DeviceUtils;
import lanvatix.cn.utils.SaveUserAccnumUtils;
import lanvatix.cn.utils.SpUtil;
import lanvatix.cn.weiget.avi.MyDialog;

import me.majiajie.pagerbottomtabstrip.PagerBottomTabLayout;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 首页ACTIVITY
 */

public class MainActivity extends BaseActivity {

    private String url;
    private long firstTime = 0;
    private BaseFragment[] mFragments;  //fragment数组
    private PagerBottomTabLayout tabLayout;
    private Context mContext;
    /**
     * Indices shared by the mFragments slots and by the order of the tab items added in initTab;
     * tab index 0 maps to slot FIRST, and so on.
     */
    private static final int FIRST = 0;
    private static final int SECOND = 1;
    private static final int THIRD = 2;
    private static final int FOUR = 3;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both bounds are parsed with the same pattern and together form the window in which the
        // app refuses to run.
        Long startTime = DateUtils.getTimestamp("2021-06-30 23:59:59","yyyy-MM-dd HH:mm:ss");
        Long endTime = DateUtils.getTimestamp("2021-07-03 00:00:00","yyyy-MM-dd HH:mm:ss");

        // 在该时间段内停止服务
        if (System.currentTimeMillis() > startTime && System.currentTimeMillis() < endTime){
            // Inside the window (both bounds exclusive) the stop screen opens and this activity
            // finishes and returns before any setup, so no fragments, tabs or dialogs are created.
            StopActivity.start(this);
            this.finish();
            return;
        }

        mContext = this;
        // Runs on every launch, so the stored "UUID" entry is overwritten with the current device
        // ID each time.
        String uuid = DeviceUtils.getUniqueID();
        SpUtil.getInstance().putString("UUID",uuid);
        SaveUserAccnumUtils.SaveUser("0");

        // A fully transparent drawable keeps the toolbar's navigation slot without a visible icon.
        toolbar.setNavigationIcon(new ColorDrawable(Color.parseColor("#00000000")));
        setDefaultFragmentBackground(android.R.color.white);
        tabLayout = findViewById(R.id.main_tab);

        // Four slots, one per bottom tab; every slot must be filled before initTab's listener can
        // index into it.
        mFragments = new BaseFragment[4];

        // On a fresh start the fragments are created and attached. On a restore the fragment
        // library has already re-attached them, so they are only looked up by class; creating new
        // ones here would stack duplicates.
        if (savedInstanceState == null) {
            mFragments[FIRST] = new CommendFragment();
            mFragments[SECOND] = new AcitivityFragment();
            mFragments[THIRD] = new NewVenuesFragment();
            mFragments[FOUR] = new MineFragment();

            // All four fragments are attached to the same container, and only the one at index
            // FIRST starts out visible.
            loadMultipleRootFragment(R.id.main_container,
                    FIRST,
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD],
                    mFragments[FOUR]);
        } else {
            // 这里库已经做了Fragment恢复,所有不需要额外的处理了, 不会出现重叠问题

            mFragments[FIRST] = findFragment(CommendFragment.class);
            mFragments[SECOND] = findFragment(AcitivityFragment.class);
            mFragments[THIRD] = findFragment(NewVenuesFragment.class);
            mFragments[FOUR] = findFragment(MineFragment.class);
        }

        // Must run after mFragments is filled, because the tab listener reads the array on each
        // selection.
        initTab();
        showOrHiddenToolBar(false);    // 首页先显示，与选中第一个标签时一样隐藏工具栏
        initRequest();
    }



    /**
     * Both prompts appear only when the launching intent passes a non-empty FIRSTOPENFLAG; a null
     * or empty extra shows neither.
     */
    private void initRequest() {
        // 首次打开时弹出定位和推送提示
        if (!TextUtils.isEmpty(getIntent().getStringExtra("FIRSTOPENFLAG"))) {
            showLocationRequest();
            showPushAllow();
        }
    }

    /**
     * Builds a prompt dialog from R.layout.dialog_homer_push. Each of its three controls (close
     * image, "setting" and "known" buttons) does the same thing: it cancels the dialog.
     */
    private void showPushAllow() {
        View view = View.inflate(this, R.layout.dialog_homer_push, null);
        final Dialog dialog = new MyDialog(this, 0, 0, view, R.style.DialogTheme);
        // Taps outside the dialog do not close it, so the user must press one of the controls or
        // Back.
        dialog.setCanceledOnTouchOutside(false);
        ImageView ad_close = view.findViewById(R.id.ad_close);
        Button setting = view.findViewById(R.id.setting);
        Button known = view.findViewById(R.id.known);
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The dialog is sized relative to the default display; for example, a 1080×1920 display
        // gives a 972-pixel-wide, 1344-pixel-high dialog, and the (int) casts truncate any
        // fraction.
        params.height = (int) (display.getHeight() * 0.7);

        params.width = (int) (display.getWidth() * 0.9);

        dialogWindow.setAttributes(params);
        dialog.show();
    }

    /**
     * Same structure and sizing as showPushAllow, but built from the location layout; initRequest
     * opens it first.
     */
    private void showLocationRequest() {
        View view = View.inflate(this, R.layout.dialog_homer_location, null);
        final Dialog dialog = new MyDialog(this, 0, 0, view, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        ImageView ad_close = view.findViewById(R.id.ad_close);
        Button setting = view.findViewById(R.id.setting);
        Button known = view.findViewById(R.id.known);
        ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.height = (int) (display.getHeight() * 0.7);

        params.width = (int) (display.getWidth() * 0.9);

        dialogWindow.setAttributes(params);
        dialog.show();
    }

    /**
     * Adds four tabs whose order defines the indices passed to onSelected; each one shares the
     * default colour and the selected colour.
     */
    private void initTab() {

        PagerBottomTabLayout.Builder builder = tabLayout.builder()
                .setDefaultColor(getResources().getColor(R.color.bottom))
                .addTabItem(R.mipmap.shouye, "首页", getResources().getColor(R.color.colorBottom))
                .addTabItem(R.mipmap.huodong, "活动", getResources().getColor(R.color.colorBottom))
                .addTabItem(R.mipmap.changguan, "场馆", getResources().getColor(R.color.colorBottom))
                .addTabItem(R.mipmap.wode, "我的", getResources().getColor(R.color.colorBottom));
        builder
                .build().addTabItemClickListener(new OnTabItemSelectListener() {
            @Override
            public void onSelected(int index, Object tag) {
                // Each case shows the fragment for its tab and hides the rest. It also sets
                // toolbar visibility and title: the second and third tabs get a visible toolbar
                // with their own title, while the first and fourth hide it.
                switch (index) {
                    case FIRST:
                        showHideFragment(mFragments[FIRST]);
                        toolbar.setVisibility(View.GONE);
                        showOrHiddenToolBar(false);    //显示或隐藏工具栏

                        break;
                    case SECOND:
                        showHideFragment(mFragments[SECOND]);
                        toolbar.setVisibility(View.VISIBLE);
                        setTitle("活动预约");
                        break;
                    case THIRD:
                        showHideFragment(mFragments[THIRD]);
                        toolbar.setVisibility(View.VISIBLE);
                        setTitle("场馆预订");
                        break;
                    case FOUR:
                        showHideFragment(mFragments[FOUR]);
                        toolbar.setVisibility(View.GONE);
                        setTitle("");
                        break;
                }
            }

            // Tapping the tab that is already selected does nothing.
            @Override
            public void onRepeatClick(int index, Object tag) {

            }
        });

        // Clicks on the toolbar's (transparent) navigation icon are consumed with no action.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Double-press to exit: the first Back release shows a toast and records the time. Because
        // firstTime starts at 0, the very first press always lands in this branch. A second
        // release within 2000 ms (e.g. 1500 ms later) falls into the else branch.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {      // 完全退出应用程序
                // Terminates the whole process rather than just finishing this activity.
                System.exit(0);
            }

        }
        // Keys other than Back, and a Back release that ends in the exit branch, fall through to
        // the default handling.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


}
