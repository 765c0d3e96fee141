/*
 * Shows a scan-to-pay screen for one product and polls until the payment is settled. newInstance
 * packs a ProductJGModel into the arguments, and onViewCreated unpacks it. It then wires the two
 * payment-option tabs, fills in the user and product text, and draws the QR code for the wxnative
 * model. Focusing or clicking a tab swaps mProductModel between the wxnative and alipay models and
 * redraws the code. Once setListener has read taskTime, one repeating RxJava interval polls the
 * order status, through either the app API or MitvClient. On success the screen finishes with
 * result code 7, and onKeyDown or onDestroy stop the polling.
 */
package com.torvoto.wyoga.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torvoto.wyoga.R;
import com.torvoto.wyoga.base.BaseFragment;
import com.torvoto.wyoga.utils.QRCodeUtil;
import com.google.gson.Gson;
import com.ixdatia.datasdk.HashMapFilterNull;
import com.ixdatia.datasdk.model.ProductJGModel;
import com.ixdatia.datasdk.model.ProductModel;
import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.datasdk.model.XiaoMiPayResult;
import com.ixdatia.datasdk.rxutils.CallbackListener;
import com.ixdatia.datasdk.rxutils.RxCallback;
import com.ixdatia.datasdk.rxutils.RxHelper;
import com.xiaomi.mitv.client.MitvClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Payment screen fragment; the product data must arrive through newInstance, because onViewCreated
 * reads it from the arguments under the same key.
 */
public class PayFragment extends BaseFragment {

    @BindView(R.id.tv_pay_weixin)
    TextView tv_pay_weixin;
    @BindView(R.id.tv_pay_ali)
    TextView tv_pay_ali;
    @BindView(R.id.v_line_weixin)
    View v_line_weixin;
    @BindView(R.id.v_line_ali)
    View v_line_ali;
    @BindView(R.id.iv_pay_code)
    ImageView iv_pay_code;
    @BindView(R.id.tv_pay_nickname)
    TextView tv_pay_nickname;
    @BindView(R.id.tv_pay_productname)
    TextView tv_pay_productname;
    @BindView(R.id.tv_pay_productprice)
    TextView tv_pay_productprice;
    @BindView(R.id.tv_pay_des)
    TextView tv_pay_des;

    /**
     * Holds both payment variants (wxnative and alipay) plus the channel; set once in
     * onViewCreated.
     */
    private ProductJGModel mProductJGModel;
    /**
     * The single handle for the active polling subscription; the success, failure, cancel,
     * onKeyDown and onDestroy paths all dispose it through this field.
     */
    private Disposable mDisposable;

    /**
     * 0 while the wxnative tab is selected, 1 while the alipay tab is selected.
     */
    private int payType = 0;//记录选中的支付类型

    /**
     * Stores the model as a Serializable under "productModel", the key onViewCreated reads back,
     * so it survives fragment re-creation with the arguments.
     */
    public static PayFragment newInstance(ProductJGModel productModel) {
        PayFragment myFragment = new PayFragment();
        Bundle data = new Bundle();
        data.putSerializable("productModel", productModel);
        myFragment.setArguments(data);
        return myFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The channel checks below run before setListener, so the 5000 ms period is already in
        // taskTime when the polling interval is built.
        mProductJGModel = (ProductJGModel) getArguments().getSerializable("productModel");
        if(mProductJGModel!=null){
            if(mProductJGModel.channel.equals("oppo")){
                taskTime = 5000;
                view.findViewById(R.id.tv_pay_ali).setVisibility(View.GONE);
            }
        }
        // Starts on the wxnative variant, matching the initial focus request on the weixin tab in
        // setListener.
        mProductModel = mProductJGModel.wxnative;
        setListener();
        setData();
        setQRCode();
    }

    /**
     * Fills the nickname, product name and price from the current mProductModel; the price is
     * shown as amount followed by the yuan suffix, e.g. amount 99 gives "实付金额：99元".
     */
    private void setData() {
        tv_pay_nickname.setText(UserInfo.getInstance().name+"");
        tv_pay_productname.setText("商品名称："+mProductModel.productname);
        tv_pay_productprice.setText("实付金额："+mProductModel.amount+"元");
        // Encodes code_url as a 425 by 425 pixel QR bitmap.
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(mProductModel.code_url, 425, 425);
        Log.i("支付", "setData: 二维码地址："+mProductModel.code_url);
        iv_pay_code.setImageBitmap(bitmap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay;
    }

    /**
     * The currently selected payment variant, replaced by the tab handlers; every polling tick
     * reads tradeid or shortKey from whatever it holds at that moment.
     */
    private ProductModel mProductModel;

    /**
     * Redraws the QR image from mProductModel; call it after mProductModel changes so the shown
     * code matches the selected option.
     */
    private void setQRCode() {
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(mProductModel.code_url, 425, 425);
        iv_pay_code.setImageBitmap(bitmap);
    }

    /**
     * Must run after mProductModel and taskTime are set, since it decides which poller to start
     * from mProductModel and uses taskTime as the period.
     */
    private void setListener() {

        // Giving the weixin tab focus first keeps the UI in step with the wxnative model chosen in
        // onViewCreated.
        tv_pay_weixin.requestFocus();

        //微信/支付宝按焦点处理
        tv_pay_weixin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus selects this option: underline, payType, model, hint text and QR
                // code all switch together.
                if (hasFocus) {
                    v_line_weixin.setVisibility(View.VISIBLE);
                    v_line_ali.setVisibility(View.GONE);
                    payType = 0;
                    mProductModel = mProductJGModel.wxnative;
                    tv_pay_des.setText("微信扫描二维码轻松支付");
                    setQRCode();
                } else {
                    // Losing focus moves the underline to the other tab; the null checks cover
                    // focus events that arrive after the bindings were cleared.
                    if(v_line_weixin!=null&&v_line_ali!=null){
                        v_line_weixin.setVisibility(View.GONE);
                        v_line_ali.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        tv_pay_ali.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_line_weixin.setVisibility(View.GONE);
                    v_line_ali.setVisibility(View.VISIBLE);
                    payType = 1;
                    mProductModel = mProductJGModel.alipay;
                    tv_pay_des.setText("支付宝扫描二维码轻松支付");
                    setQRCode();
                } else {
                    if(v_line_weixin!=null&&v_line_ali!=null){
                        v_line_weixin.setVisibility(View.VISIBLE);
                        v_line_ali.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Clicking repeats the focus-gain switch except for the hint text, so a click on an
        // already focused tab still refreshes the code.
        tv_pay_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v_line_weixin.setVisibility(View.VISIBLE);
                v_line_ali.setVisibility(View.GONE);
                payType = 0;
                mProductModel = mProductJGModel.wxnative;
                setQRCode();
            }
        });
        tv_pay_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v_line_weixin.setVisibility(View.GONE);
                v_line_ali.setVisibility(View.VISIBLE);
                payType = 1;
                mProductModel = mProductJGModel.alipay;
                setQRCode();
            }
        });


        //开启定时任务
        if (mProductModel.tradeid != null && !mProductModel.tradeid.equals("")) {
            // The first tick fires after 1000 ms, then every taskTime ms (3000 by default, 5000
            // for the channel that hides the ali tab), with results delivered on the main thread.
            mDisposable = Observable.interval(1000, taskTime, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long integer) throws Exception {
                            Map<String, Object> map = new HashMapFilterNull<>();
                            // The order is looked up by the tradeid of the variant selected at
                            // tick time.
                            map.put("userno", mProductModel.tradeid);

                            Observable observable;
                            // The channel picks which status endpoint is queried; both return a
                            // ProductJGModel to the same callback.
                            if(mProductJGModel != null && mProductJGModel.channel.equals("oppo")){
                                observable = RxHelper.apiService().getOppoOrderStatus(map);
                            }else{
                                observable = RxHelper.apiService().getOrderStatus(map);
                            }

                            RxHelper.getInstance().enqueue(mActivity, observable, new RxCallback<ProductJGModel>() {
                                @Override
                                public void onSuccess(ProductJGModel model, CallbackListener.EntityBody entityBody) {
                                    if (null != model) {
                                        // Only a start value of "success" ends polling; any other
                                        // value leaves the interval running for the next tick.
                                        if ("success".equals(model.start)) {//成功
                                            if (mDisposable != null) {
                                                mDisposable.dispose();
                                            }
                                            if (getActivity() != null) {
                                                // Result code 7 tells the host activity that payment
                                                // succeeded before the screen is closed.
                                                getActivity().setResult(7);
                                                getActivity().onBackPressed();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String msg, int code) {
                                    // Any request failure stops polling, shows the message and
                                    // leaves the screen; polling does not retry after an error.
                                    if (mDisposable != null) {
                                        mDisposable.dispose();
                                    }
                                    if (getActivity() != null) {
                                        showToast(msg);
                                        getActivity().onBackPressed();
                                    }
                                }
                            });
                        }
                    });
        }
        // Polling by shortKey through MitvClient runs on a fixed 3000 ms period, regardless of
        // taskTime.
        if (mProductModel.shortKey != null && !mProductModel.shortKey.equals("")) {
            mDisposable = Observable.interval(1000, 3000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long integer) {
                            // queryPayResult is a blocking call, so each tick runs it on a new
                            // background thread, and UI work is posted back with runOnUiThread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String result = MitvClient.queryPayResult(0, mProductModel.shortKey, false);
                                        XiaoMiPayResult mXiaoMiPayResult = new Gson().fromJson(result, XiaoMiPayResult.class);
                                        // Logged before the null check on data, so a null result
                                        // fails here and falls into the catch block.
                                        Log.i("小米支付", "accept: result"+result.toString()+mProductModel.shortKey);
                                        if (null != mXiaoMiPayResult.data) {
                                            int pay_result = mXiaoMiPayResult.data.result;
                                            switch (pay_result) {
//                                                结果状态
//                                                2  用户取消订单
//                                                3  支付成功
                                                case -1:
                                                    break;
                                                case 0:
                                                    break;
                                                case 1:
                                                    break;
                                                case 2:
                                                    if (mDisposable != null) {
                                                        mDisposable.dispose();
                                                    }
                                                    if (getActivity() != null) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                showToast("取消订单");
                                                                getActivity().onBackPressed();
                                                            }
                                                        });
                                                    }
                                                    break;
                                                case 3:
                                                    if (mDisposable != null) {
                                                        mDisposable.dispose();
                                                    }
                                                    if (getActivity() != null) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                showToast("支付成功！");
                                                                getActivity().setResult(7);
                                                                getActivity().onBackPressed();
                                                            }
                                                        });
                                                    }
                                                    break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any exception, including a null or unparsable result,
                                        // only shows a toast; the subscription is not disposed, so
                                        // the next tick queries again.
                                        Log.e("小米支付", "Exception: result"+e.toString());

                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showToast("支付异常" + e.toString()+"请返回重试");
                                                }
                                            });
                                        }
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    });
        }
    }


    /**
     * Stops polling without closing the screen; it is safe to call more than once because dispose
     * is idempotent.
     */
    public void onKeyDown() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here ends the interval so that no tick touches the activity after the fragment
        // is gone.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public boolean isNeedScrollTop() {
        return false;
    }

    /**
     * Polling period in milliseconds for the tradeid poller; onViewCreated raises it to 5000 for
     * one channel before setListener reads it.
     */
    private int taskTime = 3000;
}
