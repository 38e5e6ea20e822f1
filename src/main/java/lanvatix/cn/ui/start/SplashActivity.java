/*
 * Runs the launch screen: it gets permissions, fetches a list of splash ads, checks for an app
 * update, asks for consent to the service and privacy terms, then opens MainActivity. Control
 * passes along callbacks: loadAd starts directly or after either permission outcome, its success
 * and error paths call CheckUpdate, which calls animation unless an update dialog holds it, and
 * animation leads to showServerPic. Preferences carry state between launches: whether ads exist,
 * the last day the ad rotation restarted, the next ad index, the first-open flag and the version
 * the terms were accepted for. A downloaded update is installed only if its signature matches the
 * installed app.
 */
package lanvatix.cn.ui.start;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import lanvatix.cn.App;
import lanvatix.cn.MainActivity;
import lanvatix.cn.R;
import lanvatix.cn.bean.AdBean;
import lanvatix.cn.bean.CheckUpdataBean;
import lanvatix.cn.ui.activity.WebviewVideoActivity;
import lanvatix.cn.utils.AppUtils;
import lanvatix.cn.utils.NetworkUtils;
import lanvatix.cn.utils.SpUtil;
import lanvatix.cn.utils.StateBarTranslucentUtils;
import lanvatix.cn.view.AProgressDialog;
import lanvatix.cn.view.CheckPermissionsListener;
import lanvatix.cn.weiget.CountDownView;
import lanvatix.cn.weiget.CustomDialog;
import lanvatix.cn.weiget.avi.MyDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements CheckPermissionsListener{

    /**
     * Tags the permission request so onRequestPermissionsResult acts only on the reply to it.
     */
    private static final int REQUEST_CODE = 2333;
    private final String SHARE_APP_TAG = "firstOpen";
    private ImageView mKenBurns;
    private ImageView cache_image;
    private String file_root;
    ObjectAnimator alphaAnimation;
    /**
     * Overwritten in onCreate from the "FIRST" preference; showServerPic clears that preference
     * and passes a first-open extra to MainActivity when it is true.
     */
    private Boolean first = true;
    private CountDownView fragment_count_down;
    /**
     * Index of the ad used on this launch. It stays 0 on the first launch of a day and is read
     * from the "nowPosition" preference on later ones.
     */
    private int nowPosition = 0;
    /**
     * Number of ads in the latest list, compared with nowPosition in showServerPic to decide
     * between the countdown and going straight on.
     */
    private int size;
    private String logId;
    private String resource_type_dic;
    private Boolean HasAd;
    private CustomDialog yinsiDialog;
    private AProgressDialog DownloadApkPrograssbar;
    /**
     * The downloaded package, kept so the install label can start the installer again; set back to
     * null when the package fails the signature check.
     */
    private File file_download=null;
    /**
     * Storage and location permissions asked for on API 23 and up; the splash goes on to loadAd
     * whether or not they are granted.
     */
    protected final String[] neededPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,//定位
            Manifest.permission.ACCESS_COARSE_LOCATION,//定位

    };

    /**
     * Copy of the "HasAd" preference, "1" when the last ad request returned rows and "0"
     * otherwise, read in showServerPic to choose between MainActivity and the countdown.
     */
    private String hasAd = "0";
    private String lastopentime = "2018-01-01";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.module_activity_splash);

        // Runtime permissions exist only from API 23. Below it the ad request starts at once; from
        // it, the request waits for the permission outcome, which calls loadAd either way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadAd();
        }else {
            //申请所需权限
            requestPermissions(this, neededPermissions,this);
        }


        // Used only in showServerPic, which runs after the ad and update requests have answered.
        first = SpUtil.getInstance().getBoolean("FIRST", true);
        StateBarTranslucentUtils.setStateBarTranslucent(this);
        mKenBurns = findViewById(R.id.ken_burns_images);
        cache_image = findViewById(R.id.cache_image);
        fragment_count_down = findViewById(R.id.fragment_count_down);
        // A tap on the countdown skips the rest of the ad: it stops the countdown and opens
        // MainActivity at once.
        fragment_count_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment_count_down.stop();
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });
    }


    /**
     * Starts the countdown shown while an ad is up; when it runs out, the listener opens
     * MainActivity and closes the splash, the same exit as a tap on it.
     */
    private void loadProgress() {
        fragment_count_down.setCountDownTimerListener(new CountDownView.CountDownTimerListener() {

            @Override
            public void onFinishCount() {
                fragment_count_down.stop();
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onStartCount() {
            }
        });
        fragment_count_down.start();
    }


    /**
     * Posts for the recommended-resources list used as splash ads, records in "HasAd" whether any
     * came back, and picks which entry this launch uses. Success and error both end by calling
     * CheckUpdate, so the update check waits for this request.
     */
    private void loadAd() {

        OkGo.<String>post("http://www.culture-cloud.example/api/v1/encrypt")
                .params("apiKey", "api_get_getFindAllResRecommendList")
                .params("deviceType", "DIC_DEVICE_TYPE_2")
                .params("pageSize", "500")
                .params("pageNumber", "1")
                .params("recommendId", "PUBLISH_COLUMN_DIC_41")


                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Ads count only when the call succeeded with returnCode 1 and
                            // reported at least one row; any other reply stores "0" and skips the
                            // rotation.
                            if (jsonObject.getInt("returnCode") == 1 && jsonObject.getInt("totalRow") != 0) {
                                SpUtil.getInstance().putString("HasAd", "1");

                                Gson gson = new Gson();
                                AdBean adBean = gson.fromJson(response.body(), AdBean.class);
                                List<AdBean.ReturnDataBean> data = adBean.getReturnData();


                                // Days are compared as yyyy-MM-dd strings, so the stored
                                // LASTOPENTIME tells the first launch of a day from later ones.
                                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String date = sDateFormat.format(new Date());
                                lastopentime = SpUtil.getInstance().getString("LASTOPENTIME");
                                // Saved for showServerPic, which compares it with nowPosition.
                                size = data.size();


                                // First launch of the day: entry 0 is loaded, today is stored, and
                                // because nowPosition is still 0 the stored next index becomes 1.
                                if (!date.equals(lastopentime)) {
                                    file_root = data.get(0).getFile_root();
                                    Glide.with(SplashActivity.this).load(file_root)
                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(cache_image);
                                    resource_type_dic = data.get(0).getResource_type_dic();
                                    logId = "" + data.get(0).getLog_id();
                                    SpUtil.getInstance().putString("LASTOPENTIME", date);
                                    //当天首次开屏先显示第一张，记录下次开屏的广告位置
                                    SpUtil.getInstance().putInt("nowPosition",nowPosition+1);
                                } else {
                                    // Later launches the same day continue the rotation. With 3
                                    // ads, a stored 1 loads entry 1 and stores 2; the next launch
                                    // loads entry 2 and stores 3; after that 3 is not below size,
                                    // nothing is loaded and the index stays 3 until the next day.
                                    nowPosition = SpUtil.getInstance().getInt("nowPosition");
                                    if (size>nowPosition){
                                        file_root = data.get(nowPosition).getFile_root();
                                        Glide.with(SplashActivity.this).load(file_root)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(cache_image);
                                        resource_type_dic = data.get(nowPosition).getResource_type_dic();
                                        logId = "" + data.get(nowPosition).getLog_id();
                                        //下次开屏轮播广告位置加1
                                        SpUtil.getInstance().putInt("nowPosition",nowPosition+1);
                                    }

                                }

                                    CheckUpdate();

                            } else {
                                SpUtil.getInstance().putString("HasAd", "0");

                                CheckUpdate();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not the expected JSON is handled as a failed request.
                            onError(response);
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        SpUtil.getInstance().putString("HasAd", "0");

                        CheckUpdate();
                    }
                });

    }

    /**
     * Stores the listener and asks the system only when some permission is missing. When all are
     * already held, the listener fires at once, so loadAd is called before onCreate has looked up
     * the views below.
     */
    public void requestPermissions(Activity activity, String[] permissions, CheckPermissionsListener listener) {
        if (activity == null) {
            return;
        }
        mListener=listener;

        List<String> deniedPermissions = findDeniedPermissions(activity, permissions);
        if (!deniedPermissions.isEmpty()) {
            // The whole array is passed; the reply arrives in onRequestPermissionsResult under
            // REQUEST_CODE.
            ActivityCompat.requestPermissions(SplashActivity.this, permissions, REQUEST_CODE);
        } else {
            mListener.onGranted();
        }
    }

    /**
     * The denied Permissions function
     *
     * @param activity    allows the android activity
     * @param permissions the permissions
     * @return the list of permissions to be popped up in the dialog
     */
    private List<String> findDeniedPermissions(Activity activity, String... permissions) {
        // Stays empty when every permission is held, which requestPermissions reads as nothing to
        // ask.
        List<String> deniedPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissionList.add(permission);
            }
        }
        return deniedPermissionList;
    }







    /**
     * Asks the server for the latest app version and decides between the update dialog and going
     * on to animation. Being offline, a failed call, a returnCode other than 1, pushStatus "0" or
     * an installed version code not below the server's each lead straight to animation.
     */
    private void CheckUpdate() {


        if (NetworkUtils.isConnected()) {


            OkGo.<String>post("http://www.culture-cloud.example/api/v1/encrypt")
                    .params("apiKey", "api_get_getAppVersionByType")
                    .params("deviceType", "DIC_DEVICE_TYPE_2")
                    .params("appType", "APP_VERSION_TYPE_DIC_1")
                    .execute(new StringCallback() {

                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body());
                                if (jsonObject.getInt("returnCode") == 1) {
                                    Gson gson = new Gson();
                                    CheckUpdataBean checkUpdataBean = gson.fromJson(response.body(), CheckUpdataBean.class);

                                    // pushStatus "0" means no update is offered; any other value
                                    // offers one, and "1" makes it mandatory in updateDialog.
                                    if (checkUpdataBean.getReturnData().getPushStatus().equals("0")) {
                                        animation();
                                    } else {
                                        String fileRoot = checkUpdataBean.getReturnData().getFileRoot();
                                        String content = checkUpdataBean.getReturnData().getContent();
                                        String pushStatus = checkUpdataBean.getReturnData().getPushStatus();
                                        int vercode = checkUpdataBean.getReturnData().getVercode();


                                        int versionCode = AppUtils.getVersionCode(SplashActivity.this);
                                        // Only a strictly newer server code shows the dialog:
                                        // installed 12 with server 13 shows it, 13 with 13 does
                                        // not.
                                        if (versionCode < vercode) {
                                            updateDialog(SplashActivity.this, fileRoot, content, vercode, pushStatus);
                                        } else {
                                            animation();
                                        }

                                    }
                                } else {
                                    animation();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A body that is not JSON is treated like a failed call and goes
                                // on to animation.
                                onError(response);
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            animation();
                        }
                    });






        } else {
            animation();
        }


    }

    /**
     * Builds the update prompt. The download button's label is its state: the upgrade text starts
     * a download, percentages show progress, and the install text opens the installer for the
     * stored file. Only the first and last labels are acted on, so taps during a download do
     * nothing.
     */
    private void updateDialog(SplashActivity splashActivity, String download_url, String content, final int versionCode, final String pushStatus) {

        View view = View.inflate(splashActivity, R.layout.dialog_homer_update, null);
        final Dialog updatedialog = new MyDialog(splashActivity, 0, 0, view, R.style.DialogTheme);
        updatedialog.setCanceledOnTouchOutside(false);
        // Back would close it without going on, so only its buttons close it.
        updatedialog.setCancelable(false);
        ImageView ad_close = view.findViewById(R.id.ad_close);
        TextView info = view.findViewById(R.id.info);
        final Button download = view.findViewById(R.id.download);

        // pushStatus "1" makes the update mandatory. The close icon only shows a toast, and
        // outside taps and the back key are already disabled above.
        if (pushStatus.equals("1")) {
            ad_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(splashActivity, "为体验最完善的功能,请您先更新到最新版APP", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            ad_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing an optional update goes on with startup as if no update had been
                    // offered.
                    updatedialog.cancel();
                    animation();
                }
            });
        }
        info.setText(content);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (download.getText().equals("升级到最新版本")) {
                    //下载
                    DownloadApkPrograssbar = AProgressDialog.createAProgressDialog(SplashActivity.this, "加载中");
                    DownloadApkPrograssbar.show();
                    // On Wi-Fi the download starts at once; on mobile data a confirmation dialog
                    // comes first.
                    if (NetworkUtils.isConnected() && NetworkUtils.isWifiConnected()) {

                        download.setText("准备下载中");
                        DownloadApk(splashActivity);

                    } else if (NetworkUtils.isConnected() && !NetworkUtils.isWifiConnected()) {
                        new AlertDialog.Builder(splashActivity).setTitle("提示").setMessage("非WIFI网络是否继续下载").setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Toast.makeText(splashActivity, "开始下载", Toast.LENGTH_SHORT).show();
                                        // Unlike the Wi-Fi path, this one does not set the
                                        // preparing label before DownloadApk.
                                        DownloadApk(splashActivity);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Declining the mobile-data download closes the loading dialog. An
                                // optional update then continues startup as if none had been
                                // offered; a mandatory one stays open to be downloaded.
                                dialogInterface.cancel();
                                DownloadApkPrograssbar.dismiss();
                                if (!pushStatus.equals("1")) {
                                    updatedialog.cancel();
                                    animation();
                                }
                            }
                        }).show();
                    }


                } else if (download.getText().equals("立即安装")) {
                    //安装
                    if (file_download!=null){
                        // file_download is set only after a successful download and cleared when
                        // the package fails the check, so a rejected file is not offered again
                        // here.
                        InstallApk(file_download,splashActivity);
                    }

                }
            }

            // Fetches download_url to a file. Success swaps the label to the install text, keeps
            // the file and starts installing right away; failure shows a toast and puts the
            // upgrade label back.
            private void DownloadApk(final SplashActivity splashActivity) {
                // The loading dialog covers only the gap before the request; from here on progress
                // is shown on the button.
                DownloadApkPrograssbar.dismiss();
                OkGo.<File>get(download_url)
                        .tag(this)
                        .execute(new FileCallback() {
                            @Override
                            public void onSuccess(Response<File> response) {
                                download.setText("立即安装");
                                download.setEnabled(true);

                                // Kept before installing so a later tap on the install label can
                                // start the installer again.
                                file_download=response.body();
                                InstallApk(response.body(), splashActivity);
                            }

                            @Override
                            public void onError(Response<File> response) {
                                Toast.makeText(splashActivity, "下载失败", Toast.LENGTH_SHORT).show();
                                DownloadApkPrograssbar.dismiss();
                                // Back to the first state, so the next click downloads again.
                                download.setText("升级到最新版本");
                            }

                            @Override
                            public void downloadProgress(Progress progress) {

                                // fraction runs from 0 to 1 and is formatted as a percentage, so
                                // 0.37 shows as 37%.
                                download.setText(NumberFormat.getPercentInstance().format(progress.fraction));

                            }
                        });
            }
        });
        updatedialog.setContentView(view);

        final Window window = updatedialog.getWindow();
        Display display = splashActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog takes 70% of the display height and 80% of its width, truncated: 1344 by 864
        // pixels on a 1920 by 1080 portrait display.
        params.height = (int) (display.getHeight() * 0.7);
        params.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(params);
        updatedialog.show();
    }

    /**
     * Hands the package to the system installer only after matchesAppSignature accepts it; a null
     * or rejected file is deleted, the stored reference is cleared and a failure toast is shown.
     */
    private void InstallApk(File file, SplashActivity splashActivity) {
        if (file == null || !matchesAppSignature(file)) {
            if (file != null) {
                file.delete();
            }
            file_download = null;
            Toast.makeText(splashActivity, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //判度是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(splashActivity, "com.example.culturecloud.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            splashActivity.startActivity(intent);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK to launch
            // an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(intent);
        }
    }

    /**
     * Accepts the archive only when its package name is this app's and its signing certificates
     * equal the installed app's, compared element by element in order. An unreadable archive,
     * missing signatures or a failed lookup each reject it.
     */
    private boolean matchesAppSignature(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Set by requestPermissions; here it is the activity itself, so both permission outcomes end
     * in loadAd.
     */
    private CheckPermissionsListener mListener;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Each result is matched to its permission by index. An empty result array, as when the
        // request is interrupted, leaves the denied list empty and counts as granted.
        if (requestCode == REQUEST_CODE) {
            List<String> deniedList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permissions[i]);
                }
            }
            if (deniedList.size() > 0) {
                // 被禁止的权限
                mListener.onDenied(deniedList);
            } else {
                // 全部允许
                mListener.onGranted();
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling also dispatches onAnimationEnd, so leaving the screen during the delay still
        // runs the navigation in showServerPic.
        if (alphaAnimation != null) {
            alphaAnimation.cancel();
        }
    }

    /**
     * The terms dialog shows when no accepted version is stored or the stored one differs from the
     * installed version code, so an upgrade from 12 to 13 asks again; otherwise the splash goes
     * straight to showServerPic.
     */
    private void animation() {

        if (SpUtil.getInstance().getString("version") == null) {
            showYinSiDialog();
        } else {
            if (SpUtil.getInstance().getString("version").equals("" + AppUtils.getVersionCode(this))) {
                showServerPic();
            } else {
                showYinSiDialog();
            }
        }


    }

    /**
     * Declining finishes the activity without opening MainActivity. Agreeing stores the current
     * version code under "version", which keeps animation from asking again until the version
     * changes, then continues to showServerPic.
     */
    private void showYinSiDialog() {

        yinsiDialog = new CustomDialog.Builder(this)
                .view(R.layout.dialog_yinsi)
                .addViewOnclick(R.id.dialog_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yinsiDialog.cancel();

                        finish();

                    }
                })
                .addViewOnclick(R.id.dialog_agree, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpUtil.getInstance().putString("version", "" + AppUtils.getVersionCode(SplashActivity.this));

                        showServerPic();
                        yinsiDialog.cancel();
                    }
                })

                .cancelTouchout(false)
                .setDialogAnim(R.style.Anim)
                .build();
        TextView textView_info = (TextView) yinsiDialog.findView(R.id.text_info);

        SpannableStringBuilder span = new SpannableStringBuilder();

        span.append("请您务必谨慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：" +
                "为了向您提供即时通讯、内容分享等服务，我们需要收集您的设备信息、操作日志等个人信息。" +
                "您可以在“设置”中查看、变更、删除个人信息并管理您的授权。\n" +
                "您可以阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。");

        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, WebviewVideoActivity.class).putExtra("url", "http://www.culture-cloud.example/app/regist-greement.html").putExtra("webTitle", "服务协议").putExtra("categoryId", "0"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.base_blue));//设置富文本颜色
                ds.setUnderlineText(false);   //去除超链接的下划线
            }
        };

        // Both span ranges are character offsets into the text appended above, so any edit to that
        // text means recounting them for both links.
        span.setSpan(agreementSpan, 114, 120, 0);

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, WebviewVideoActivity.class).putExtra("url", "http://www.culture-cloud.example/app/privacy-greement.html").putExtra("webTitle", "隐私政策").putExtra("categoryId", "0"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.base_blue));//设置富文本颜色
                ds.setUnderlineText(false);   //去除超链接的下划线
            }
        };
        span.setSpan(privacySpan, 121, 127, 0);
        textView_info.setMovementMethod(LinkMovementMethod.getInstance());
        textView_info.setText(span, TextView.BufferType.SPANNABLE);
        // Any key other than search, back included, closes the dialog and finishes the activity as
        // declining does; search is swallowed.
        yinsiDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                yinsiDialog.dismiss();
                finish();
                return false;
            }
        });
        yinsiDialog.show();


    }

    /**
     * Waits 1.5 seconds with an animator that holds alpha at 1, so nothing visibly changes, then
     * picks the exit. Without ads it opens MainActivity, adding the first-open extra and clearing
     * FIRST on the first run. With ads it opens MainActivity once the rotation is past the last
     * entry, or else shows the countdown.
     */
    private void showServerPic() {
        hasAd = SpUtil.getInstance().getString("HasAd");
        alphaAnimation = ObjectAnimator.ofFloat(mKenBurns, "alpha", 1f, 1f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.start();
        alphaAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (hasAd.equals("0")) {
                    if (first) {
                        SpUtil.getInstance().putBoolean("FIRST", false);
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        intent.putExtra("FIRSTOPENFLAG", "firstopenflag");
                        startActivity(intent);


                        finish();
                    } else {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));

                        finish();

                    }
                } else {//hasad=1
                    // nowPosition + 1 > size means no entry was loaded for this index: with 3 ads,
                    // index 3 exits at once while index 2 still gets the countdown.
                    if (nowPosition + 1 > size) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }else {//hasad=1&&nowPosition+1<=size
                        mKenBurns.setVisibility(View.GONE);
                        fragment_count_down.setVisibility(View.VISIBLE);

                        loadProgress();
                        // Stores the same next index loadAd already wrote, so the rotation moves
                        // one entry per launch, not two.
                        SpUtil.getInstance().putInt("nowPosition", nowPosition+1);
                    }
                }


            }
        });
    }

    /**
     * 允许
     *
     */
    @Override
    public void onGranted() {

        loadAd();
    }

    /**
     * 禁止
     *
     * @param permissions 被禁止的权限
     */
    @Override
    public void onDenied(List<String> permissions) {
        // A denial only adds a toast; the splash then continues into loadAd just as when all
        // permissions are granted.
        Toast.makeText(this, "权限被禁用，请到设置里打开", Toast.LENGTH_SHORT).show();
        loadAd();
    }
}
