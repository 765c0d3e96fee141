/*
 * Shows the account screen: the user's name, remaining membership days, a circular avatar and a
 * three-entry list. Positions 0, 1 and 2 of the list open favourites, open history, or ask to log
 * out. Confirming logout calls the server, clears the openid in the UserInfo singleton and posts
 * LogoutEventBus, which makes MainActivity log in again. One shared FocusBorder follows the
 * selected list item and is shown only while the list has focus.
 */
package com.torvoto.wyoga;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torvoto.wyoga.adapter.MineCenterListAdapter;
import com.torvoto.wyoga.base.BaseActivity;
import com.torvoto.wyoga.base.BaseFragment;
import com.torvoto.wyoga.base.GlobalApplication;
import com.torvoto.wyoga.dialog.LogoutDialog;
import com.torvoto.wyoga.event.LogoutEventBus;
import com.torvoto.wyoga.utils.DisplayAdaptive;
import com.torvoto.wyoga.utils.GlideCircleWithBorder;
import com.torvoto.wyoga.utils.SharedPreferencesUtils;
import com.owen.focus.FocusBorder;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ixdatia.datasdk.HashMapFilterNull;
import com.ixdatia.datasdk.model.TabModel;
import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.datasdk.rxutils.CallbackListener;
import com.ixdatia.datasdk.rxutils.RxCallback;
import com.ixdatia.datasdk.rxutils.RxHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MineCenterActivity extends BaseActivity implements BaseFragment.FocusBorderHelper {

    @BindView(R.id.iv_mine_bg)
    ImageView ivMineBg;
    @BindView(R.id.iv_mine_vip)
    ImageView ivMineVip;

    @BindView(R.id.iv_mine_logout)
    ImageView iv_mine_logout;

    @BindView(R.id.iv_mine_avatar)
    ImageView ivMineAvatar;
    @BindView(R.id.tv_mine_name)
    TextView tv_mine_name;
    @BindView(R.id.tv_vipday)
    TextView tv_vipday;

    @BindView(R.id.rv_mine_center)
    TvRecyclerView rvMineCenter;
    MineCenterListAdapter mineCenterListAdapter;
    /**
     * Three empty entries give the list its three positions; onItemClick maps each position to an
     * action.
     */
    ArrayList<TabModel> mButtonModels = new ArrayList<>();
    private FocusBorder mFocusBorder;
    /**
     * 放大焦点动画
     */
    private Animation mScaleBigAnim;
    /**
     * 缩小焦点动画
     */
    private Animation mScaleSmallAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_center);
        ButterKnife.bind(this);
            mineCenterListAdapter = new MineCenterListAdapter(mActivity);
            tv_mine_name.setText(UserInfo.getInstance().name);
            // 88 is converted through DisplayAdaptive before being used as item spacing.
            rvMineCenter.setSpacingWithMargins(0, (int) DisplayAdaptive.getInstance().toLocalPx(88));
            mButtonModels.add(new TabModel());
            mButtonModels.add(new TabModel());
            mButtonModels.add(new TabModel());
            mineCenterListAdapter.setDatas(mButtonModels);
            rvMineCenter.setAdapter(mineCenterListAdapter);
            // Creates the border before the item and focus listeners below can use it.
            mFocusBorder = getFocusBorder();
            mScaleBigAnim = AnimationUtils.loadAnimation(mActivity, R.anim.scale_big_anim);
            mScaleSmallAnim = AnimationUtils.loadAnimation(mActivity, R.anim.scale_small_anim);
            // fillAfter keeps the scaled size after each animation ends, so the logout icon stays
            // enlarged while focused.
            mScaleBigAnim.setFillAfter(true);
            mScaleSmallAnim.setFillAfter(true);
            if(GlobalApplication.isVipUser()){
                // For example, remaindays 30 shows " 会员剩余30天"; non-members see a single space.
                tv_vipday.setText(" 会员剩余" + UserInfo.getInstance().remaindays + "天");
            }else{
                tv_vipday.setText(" ");
            }
            //加载圆形图片
            Glide.with(this).load(SharedPreferencesUtils.getUserAvator(this)).apply(new RequestOptions().error(getResources().getDrawable(R.drawable.icon_mine_avatar)).placeholder(R.mipmap.ic_launcher).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleWithBorder(this, 3, Color.parseColor("#f2d386")))).into(ivMineAvatar);
            // The logout icon is hidden; logout stays reachable through list position 2.
            iv_mine_logout.setVisibility(View.GONE);
        rvMineCenter.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // A radius of 0 gives square corners, and scale 1.0 moves the border without
                // enlarging the item.
                float radius = DisplayAdaptive.getInstance().toLocalPx(0);
                if (mFocusBorder != null) {
                    mFocusBorder.onFocus(itemView, FocusBorder.OptionsFactory.get(1.0f, 1, radius));
                }

            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                if(position == 0){
                    jump2Activity(CollectActivity.class);
                }
                if(position == 1){
                    jump2Activity(HistoryActivity.class);
                }
                if(position == 2){
                    showLogoutDialog();
                }
                // Runs after the position check, so the base handling happens for every click.
                super.onItemClick(parent, itemView, position);
            }

        });
        iv_mine_logout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_mine_logout.startAnimation(mScaleBigAnim);
                    iv_mine_logout.setImageResource(R.drawable.icon_home_logouts);
                } else {
                    iv_mine_logout.startAnimation(mScaleSmallAnim);
                    iv_mine_logout.setImageResource(R.drawable.icon_home_logout);
                }
            }
        });
        iv_mine_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
        // The border is visible only while the list has focus.
        rvMineCenter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mFocusBorder != null) {
                    mFocusBorder.setVisible(hasFocus);
                }
            }
        });
        // Delayed by 200 ms before asking the list for its default focus.
        rvMineCenter.postDelayed(new Runnable() {
            @Override
            public void run() {
                rvMineCenter.requestDefaultFocus();
            }
        }, 200);
        // The VIP icon tests remaindays directly, while the days text above uses
        // GlobalApplication.isVipUser.
        if(UserInfo.getInstance().remaindays>0){
            ivMineVip.setImageResource(R.drawable.icon_mine_vips);
        }else{
            ivMineVip.setImageResource(R.drawable.icon_mine_vip);
        }
    }

    @Override
    protected void getHttp() {
        if(GlobalApplication.isVipUser()){
            tv_vipday.setText(" 会员剩余" + UserInfo.getInstance().remaindays + "天");
        }else{
            tv_vipday.setText(" ");
        }
        //加载圆形图片
        Glide.with(this).load(SharedPreferencesUtils.getUserAvator(this)).apply(new RequestOptions().error(getResources().getDrawable(R.drawable.icon_mine_avatar)).placeholder(R.mipmap.ic_launcher).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleWithBorder(this, 3, Color.parseColor("#f2d386")))).into(ivMineAvatar);
        iv_mine_logout.setVisibility(View.GONE);
    }

    private void showLogoutDialog() {
        // A new dialog is made on each call; confirming starts the logout request and dismisses
        // the dialog right away, without waiting for the result.
        LogoutDialog exitNewDialog = new LogoutDialog(this);
        exitNewDialog.setOnLogoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
                exitNewDialog.dismiss();
            }
        });
        exitNewDialog.show();
    }

    private void logout() {
        HashMap<String, Object> map = HashMapFilterNull.getMap();
        // The request sends the current uid and openid.
        map.put("uid", UserInfo.getInstance().id);
        map.put("openid", UserInfo.getInstance().openid);
        RxHelper.getInstance().enqueue(mActivity, RxHelper.apiService().loginout(map), new RxCallback<Object>() {
            @Override
            public void onSuccess(Object result, CallbackListener.EntityBody body) {
                showToast("退出登录");
                tv_mine_name.setText("用户：" + UserInfo.getInstance().id);
                // Clearing openid makes the openid gates in MainActivity treat the user as not
                // logged in, before MainActivity's login runs again in response to the posted
                // event.
                UserInfo.getInstance().openid = "";
                EventBus.getDefault().post(new LogoutEventBus());
                finish();
            }

            @Override
            public void onFailure(String statusCode, int code) {
                // On failure only the status code is shown; openid and the screen remain as they
                // were.
                showToast(statusCode);
            }

        });
    }

    @Override
    public FocusBorder getFocusBorder() {
        // Built on the first call with a white 2 dp border, 5 dp shadow and no padding; the same
        // instance is returned afterwards.
        if (mFocusBorder == null) {
            mFocusBorder = new FocusBorder.Builder()
                    .asColor().borderColor(getResources().getColor(R.color.colorWhite)).borderWidth(TypedValue.COMPLEX_UNIT_DIP, 2).shadowColor(getResources().getColor(R.color.colorWhite)).shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 5)
                    .noShimmer()
                    .padding(0)
                    .build(this);

        }
        return mFocusBorder;
    }
}
