/*
 * Drives the TV home screen: four focusable top entries (membership, account, favourites, practice
 * history) above a MainFragment that fills R.id.content. onCreate binds views, registers with
 * EventBus, reads the launch scheme into schemeType, installs the fragment, fetches the exit
 * recommendations into exitDatas and logs in with the device id. The login result goes into the
 * UserInfo singleton and sets the two top labels, and the login, logout and payment events each
 * repeat that login. The back key reads schemeType and exitDatas to choose how to leave.
 * mTopborder scales the focused top entry, while mFocusBorder is handed out lazily to fragments
 * through FocusBorderHelper.
 */
package com.torvoto.wyoga;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoto.wyoga.base.BaseActivity;
import com.torvoto.wyoga.base.BaseFragment;
import com.torvoto.wyoga.base.GlobalApplication;
import com.torvoto.wyoga.dialog.ExitNewDialog;
import com.torvoto.wyoga.dialog.MainExitNewDialog;
import com.torvoto.wyoga.dialog.YszcDialog;
import com.torvoto.wyoga.event.AppBackgroundEventBus;
import com.torvoto.wyoga.event.LoginEventBus;
import com.torvoto.wyoga.event.LogoutEventBus;
import com.torvoto.wyoga.event.PayEventBus;
import com.torvoto.wyoga.fragment.MainFragment;
import com.torvoto.wyoga.utils.SharedPreferencesUtils;
import com.huawei.android.hms.agent.HMSAgent;
import com.owen.focus.FocusBorder;
import com.owen.tvrecyclerview.utils.Loger;
import com.ixdatia.datasdk.HashMapFilterNull;
import com.ixdatia.datasdk.model.CollectionModel;
import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.datasdk.rxutils.CallbackListener;
import com.ixdatia.datasdk.rxutils.RxCallback;
import com.ixdatia.datasdk.rxutils.RxHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements BaseFragment.FocusBorderHelper {

    /**
     * Each TextView/LinearLayout pair is one top entry: the LinearLayout takes focus, keys and
     * clicks, and setFocusAnimation bolds its TextView while it is focused.
     */
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.ll_login)
    LinearLayout ll_login;

    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.ll_account)
    LinearLayout ll_account;

    @BindView(R.id.tv_shoucang)
    TextView tv_shoucang;
    @BindView(R.id.ll_shoucang)
    LinearLayout ll_shoucang;

    @BindView(R.id.tv_lxjl)
    TextView tv_lxjl;
    @BindView(R.id.ll_lxjl)
    LinearLayout ll_lxjl;

    /**
     * mFocusBorder is created on the first getFocusBorder call and shared with fragments.
     * mTopborder is built in onCreate and drives only the scaling of the top entries.
     */
    private FocusBorder mFocusBorder;
    private FocusBorder mTopborder;

    /**
     * Holds the fragment currently shown in R.id.content; getHttp swaps in a new instance, and the
     * top entries' DPAD_DOWN handler always reads whichever instance is stored here.
     */
    private MainFragment mHistoryFragment;
    /**
     * Set by pareScheme from the launch URI. 1 makes the back key call finshAllExit, 0 shows an
     * exit dialog, and any other value leaves the back key unhandled because onKeyDown returns
     * false.
     */
    int schemeType = 0;
    private static long lastClickTime;
    private long DELAY_TIME = 1 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // mTopborder must exist before the focus listeners installed by setFocusAnimation can
        // fire, since they use it without a null check.
        initTopBorder();
        // Registration is undone in onDestroy; until then the @Subscribe methods below receive
        // events on the main thread.
        EventBus.getDefault().register(this);
        // Must run before the listeners below and before the login callback, which all dereference
        // the bound fields.
        ButterKnife.bind(this);
        // schemeType has to be set before any back key press reaches onKeyDown.
        pareScheme();
        mHistoryFragment = MainFragment.newInstance();
        replaceFragment(R.id.content, mHistoryFragment);
        showFragment(mHistoryFragment);
        initBanner();
        login();
        // The membership entry opens NewMineActivity whether or not an openid is present.
        ll_login.setOnClickListener(v -> {
                jump2Activity(NewMineActivity.class);
        });
        // With an openid the account entry opens MineCenterActivity; without one it shows
        // YszcDialog on one channel and opens WXLoginActivity on all others.
        ll_account.setOnClickListener(v -> {
            if(!TextUtils.isEmpty(UserInfo.getInstance().openid)){
                jump2Activity(MineCenterActivity.class);
            }else{
                if(GlobalApplication.umeng_channel.equals("dangbei")){
                    YszcDialog yszcDialog=new YszcDialog(this);
                    yszcDialog.show();
                }else{
                    jump2Activity(WXLoginActivity.class);
                }
            }
        });
        // Favourites need an openid: without one a toast shows, the same channel-dependent login
        // route starts, and the early return skips CollectActivity.
        ll_shoucang.setOnClickListener(v -> {
            if(TextUtils.isEmpty(UserInfo.getInstance().openid)){
                mActivity.showToast("请先绑定微信");
                if(GlobalApplication.umeng_channel.equals("dangbei")){
                    YszcDialog yszcDialog=new YszcDialog(this);
                    yszcDialog.show();
                }else{
                    mActivity.startActivity(new Intent(mActivity, WXLoginActivity.class));
                }
                return ;
            }
            jump2Activity(CollectActivity.class);
        });

        // Same openid gate as favourites, leading to HistoryActivity when an openid is present.
        ll_lxjl.setOnClickListener(v -> {
            if(TextUtils.isEmpty(UserInfo.getInstance().openid)){
                mActivity.showToast("请先绑定微信");
                if(GlobalApplication.umeng_channel.equals("dangbei")){
                    YszcDialog yszcDialog=new YszcDialog(this);
                    yszcDialog.show();
                }else{
                    mActivity.startActivity(new Intent(mActivity, WXLoginActivity.class));
                }
                return;
            }
            jump2Activity(HistoryActivity.class);
        });
        // The HMS connection is made only on this channel; its result code is only logged.
        if (GlobalApplication.umeng_channel.equals("huawei")) {
            HMSAgent.connect(this, rst -> {
                Log.i("wyoga", "HuaWei: onConnect rst=" + rst);
            });
        }
        setFocusAnimation(ll_login, tv_login);
        setFocusAnimation(ll_account, tv_account);
        setFocusAnimation(ll_shoucang, tv_shoucang);
        setFocusAnimation(ll_lxjl, tv_lxjl);
    }

    /**
     * Repeats the data part of onCreate: a fresh MainFragment replaces the old one, then the exit
     * recommendations and login are requested again.
     */
    @Override
    protected void getHttp() {
        mHistoryFragment = MainFragment.newInstance();
        replaceFragment(R.id.content, mHistoryFragment);
        showFragment(mHistoryFragment);
        initBanner();
        login();
    }

    /**
     * On success, stores the recommendation list that onKeyDown uses to pick MainExitNewDialog. On
     * failure exitDatas keeps its previous value, which stays null if no call has succeeded, so
     * the plain ExitNewDialog is used.
     */
    private void initBanner() {
        RxHelper.getInstance().enqueue(mActivity, RxHelper.apiService().getExitRecommend(), new RxCallback<ArrayList<CollectionModel>>() {
            @Override
            public void onSuccess(ArrayList<CollectionModel> result, CallbackListener.EntityBody body) {
                exitDatas = result;
            }

            @Override
            public void onFailure(String statusCode, int code) {
            }

        });
    }

    /**
     * Border and shadow are both transparent, the border is 0 dp wide, and shimmer and breathing
     * are off, so mainly the scaling passed to onFocus is visible.
     */
    private void initTopBorder() {
        mTopborder = new FocusBorder.Builder()
                .asColor()
                .borderColor(ContextCompat.getColor(this, R.color.transparent))
                .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 0)
                .shadowColor(ContextCompat.getColor(this, R.color.transparent))
                .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 1.0f)
                .noShimmer()
                .noBreathing()
                .build(this);
    }

    /**
     * Built only on the first call; every later call returns the same instance.
     */
    @Override
    public FocusBorder getFocusBorder() {
        if (mFocusBorder == null) {
            mFocusBorder = new FocusBorder.Builder()
                    .asColor()
                    .borderColor(ContextCompat.getColor(this, R.color.new_mian_coloer))
                    .borderWidth(TypedValue.COMPLEX_UNIT_DIP, 0)
                    .shadowColor(ContextCompat.getColor(this, R.color.new_mian_coloer))
                    .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 10.0f)
                    .build(this);
        }
        return mFocusBorder;
    }

    /**
     * 设置焦点动画
     */
    private void setFocusAnimation(View view, TextView textView) {
        if (view == null) {
            Log.e(TAG, "setFocusAnimation:textView==null ");
            return;
        }
        view.setOnFocusChangeListener(((v, hasFocus) -> {
            Log.i(TAG, "onFocusChange: " + v.getId());
            // Made visible on both focus gain and focus loss so the shrink back to 1.0 is also
            // drawn.
            mTopborder.setVisible(true);
            if (hasFocus) {
                // While a top entry has focus the fragment's border is hidden, so only one focus
                // effect shows at a time.
                mFocusBorder.setVisible(false);
                // Scales the focused entry to 1.25 in both directions; losing focus returns it to
                // 1.0.
                mTopborder.onFocus(v, FocusBorder.OptionsFactory.get(1.25f, 1.25f));
                textView.setTypeface(null, Typeface.BOLD);
            } else {
                mTopborder.onFocus(v, FocusBorder.OptionsFactory.get(1.0f, 1.0f));
                textView.setTypeface(null, Typeface.NORMAL);
            }
        }));
        view.setOnKeyListener((v, keyCode, event) -> {
            // The event action is not checked, so DPAD_DOWN is forwarded on both key down and key
            // up; whatever requestListFous returns tells the framework whether the key was
            // consumed, and all other keys return false.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (mHistoryFragment != null && mHistoryFragment.mRecyclerView != null && mHistoryFragment.mainTopAdapter != null) {
                        return mHistoryFragment.mainTopAdapter.requestListFous();
                    }
            }
            return false;
        });
    }

    /**
     * 登录
     */
    private void login() {
        HashMap<String, Object> map = HashMapFilterNull.getMap();
        // The device id stored in shared preferences is the only request parameter, under the key
        // "diu".
        map.put("diu", SharedPreferencesUtils.loadDeviceId(mActivity));
        RxHelper.getInstance().enqueue(mActivity, RxHelper.apiService().login(map), new RxCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result, CallbackListener.EntityBody body) {
                if (result != null) {
                    // The server result is copied into the UserInfo singleton and also saved as
                    // JSON along with its id, so other screens read the same user data.
                    UserInfo.cloneUser(result);
                    SharedPreferencesUtils.saveUserInfo(mActivity, UserInfo.toJson(result));
                    SharedPreferencesUtils.saveUID(mActivity, result.id);
                    if(!TextUtils.isEmpty(result.openid)){
                        if(result.remaindays>0){
                            tv_login.setText("续费会员");
                        }else{
                            tv_login.setText("开通会员");
                        }
                    }else{
                        tv_login.setText("开通会员");
                    }
                    if(!TextUtils.isEmpty(result.openid)){
                        if(result.remaindays>0){
                            tv_account.setText("会员中心");
                        }else{
                            tv_account.setText("个人中心");
                        }
                    }else{
                        tv_account.setText("立即登陆");
                    }
                }
            }

            @Override
            public void onFailure(String statusCode, int code) {
                // On failure the labels and stored user are left unchanged; only a toast with the
                // status code is shown.
                showToast("登录失败-" + statusCode);
            }

        });
    }

    private MainExitNewDialog mainExitNewDialog;
    private ArrayList<CollectionModel> exitDatas;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With schemeType 1, finshAllExit runs and the method falls through to return false.
        if (KeyEvent.KEYCODE_BACK == keyCode && schemeType==1) {
            finshAllExit();
        }else if (KeyEvent.KEYCODE_BACK == keyCode && schemeType==0 ) {
            // While no recommendations have loaded, a new ExitNewDialog is made on every press and
            // the key is consumed.
            if (exitDatas == null) {
                ExitNewDialog exitNewDialog = new ExitNewDialog(this);
                exitNewDialog.setListener(new ExitNewDialog.OnClickListener() {
                    @Override
                    public void cancel() {
                        // In both dialogs cancel() ends the process through finish() and
                        // System.exit(0), while commit() only dismisses the dialog and keeps the
                        // app running.
                        finish();
                        System.exit(0);
                    }

                    @Override
                    public void commit() {

                        exitNewDialog.dismiss();

                    }
                });
                exitNewDialog.show();
                return true;
            }
            // The recommendation dialog is built once with the current exitDatas and reused on
            // later presses; after showing it the method continues to return false.
            if (mainExitNewDialog == null) {
                mainExitNewDialog = new MainExitNewDialog(this, exitDatas);
                mainExitNewDialog.setListener(new MainExitNewDialog.OnClickListener() {
                    @Override
                    public void cancel() {
                        finish();
                        System.exit(0);
                    }

                    @Override
                    public void commit() {
                        mainExitNewDialog.dismiss();
                    }
                });
            }
            mainExitNewDialog.show();
        } else if (KeyEvent.KEYCODE_BACK == keyCode && schemeType == 1) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * 通知登录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginEventBus data) {
        // Logs in again so the top labels reflect the new user.
        Loger.d("登录成功");
        login();
    }

    /**
     * 退出登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutEvent(LogoutEventBus data) {
        // Also logs in again with the device id, so the labels fall back to the state of a user
        // without an openid.
        Loger.d("退出登录");
        login();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setBackground(AppBackgroundEventBus data) {
    }

    /**
     * 通知支付成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(PayEventBus data) {
        // Logs in again so the labels pick up the new remaindays.
        login();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void pareScheme() {
        try {
            // isNewMainTask is reset each time this activity is created, before the scheme is
            // checked.
            GlobalApplication.isNewMainTask = false;
            Intent intent = getIntent();
            //获取scheme
            String scheme = intent.getScheme();
            String tangdouscheme = this.getResources().getString(R.string.tangdouscheme);
            // The isEmpty test guards against a null scheme before equals is called; only intents
            // whose scheme matches the tangdouscheme resource are read.
            if (!TextUtils.isEmpty(scheme) && scheme.equals(tangdouscheme)) {
                //获取Uri
                Uri uri = intent.getData();
                if (uri != null) {
                    String type = uri.getQueryParameter("type");
                    try {
                        // For type=1 schemeType becomes 1. A missing parameter (null) or a
                        // non-numeric value makes Integer.valueOf throw, and schemeType falls back
                        // to 0.
                        schemeType = Integer.valueOf(type);
                    } catch (Exception e) {
                        schemeType = 0;
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
