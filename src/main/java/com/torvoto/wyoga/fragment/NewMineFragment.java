/*
 * Membership page. onViewCreated sets up the product list and the customer-service button, then
 * asks the server for the products; the same reply also carries the customer-service picture.
 * Clicking a product creates an order on the server and opens PayActivity with the returned order,
 * waiting for a result. When that result is RESULT_PAID the fragment posts a PayEventBus so other
 * screens can react. Both requests go through RxHelper with the host activity, and each failure is
 * shown as a toast with the server's message.
 */
package com.torvoto.wyoga.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixdatia.datasdk.HashMapFilterNull;
import com.ixdatia.datasdk.model.ProductJGModel;
import com.ixdatia.datasdk.model.ProductModel;
import com.ixdatia.datasdk.model.UserInfo;
import com.ixdatia.datasdk.model.VipkfModel;
import com.ixdatia.datasdk.rxutils.CallbackListener;
import com.ixdatia.datasdk.rxutils.RxCallback;
import com.ixdatia.datasdk.rxutils.RxHelper;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.torvoto.wyoga.PayActivity;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.adapter.VipProductAdapter;
import com.torvoto.wyoga.base.BaseFragment;
import com.torvoto.wyoga.base.GlobalApplication;
import com.torvoto.wyoga.dialog.CustomerDialog;
import com.torvoto.wyoga.event.PayEventBus;
import com.torvoto.wyoga.utils.DisplayAdaptive;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Membership: the products from the server (getVipList) in list_vip; a product opens the pay
 * screen with its order (createOrder), and a paid order is told to the app (PayEventBus);
 * ll_lxkf shows the customer-service picture.
 */
public class NewMineFragment extends BaseFragment {

    /** The pay screen's result for a paid order (PayFragment). */
    public static final int RESULT_PAID = 7;
    /**
     * The request code for the pay screen; onActivityResult acts only on this code together with
     * RESULT_PAID.
     */
    private static final int REQUEST_PAY = 1;

    @BindView(R.id.list_vip)
    TvRecyclerView mListVipView;
    @BindView(R.id.ll_lxkf)
    LinearLayout ll_lxkf;

    private VipProductAdapter mAdapter;
    /**
     * Set by getVipList and null until that request succeeds.
     */
    private String mKefuPic;

    public static NewMineFragment newInstance() {
        return new NewMineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newmine;
    }

    @Override
    public boolean isNeedScrollTop() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListVipView.setSpacingWithMargins(0, 40);
        mAdapter = new VipProductAdapter(getContext());
        mListVipView.setAdapter(mAdapter);
        mListVipView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // The selected row's border scales by 1.1, with a corner radius of 10 design
                // pixels. On a 1920×1080 screen that radius is 10 px; on 1280×720 it is 10 × 1280
                // / 1920 ≈ 6.67 px.
                onMoveFocusBorder(itemView, 1.1f, DisplayAdaptive.getInstance().toLocalPx(10));
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The clicked position indexes the adapter's current list, which only getVipList
                // replaces.
                createOrder(mAdapter.getItem(position));
            }
        });
        // The border is shown only while the list has focus; mFocusBorder is null when the host
        // gave none.
        mListVipView.setOnFocusChangeListener((v, hasFocus) -> {
            if (mFocusBorder != null) {
                mFocusBorder.setVisible(hasFocus);
            }
        });
        // The picture is read at click time, so a click before getVipList succeeds gives the
        // dialog null.
        ll_lxkf.setOnClickListener(v -> new CustomerDialog(mActivity, mKefuPic).show());
        getVipList();
    }

    private void getVipList() {
        HashMap<String, Object> map = HashMapFilterNull.getMap();
        // The uid comes from the shared UserInfo, so the list is for whoever is logged in at
        // request time.
        map.put("uid", UserInfo.getInstance().id);
        RxHelper.getInstance().enqueue(mActivity, RxHelper.apiService().getVipList(map), new RxCallback<VipkfModel>() {
            @Override
            public void onSuccess(VipkfModel model, CallbackListener.EntityBody entityBody) {
                // A null model changes nothing: the list and mKefuPic keep their earlier values.
                if (model != null) {
                    mKefuPic = model.kefu_pic;
                    // setDatas replaces the list's whole content with the server's products.
                    mAdapter.setDatas(model.product);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                showToast(msg);
            }
        });
    }

    /**
     * Orders the product and opens its pay screen for result.
     */
    private void createOrder(ProductModel product) {
        HashMap<String, Object> map = HashMapFilterNull.getMap();
        map.put("uid", UserInfo.getInstance().id);
        map.put("product_id", product.id);
        // The channel is "" when the manifest has none.
        map.put("channel", GlobalApplication.umeng_channel);
        RxHelper.getInstance().enqueue(mActivity, RxHelper.apiService().createOrder(map), new RxCallback<ProductJGModel>() {
            @Override
            public void onSuccess(ProductJGModel model, CallbackListener.EntityBody entityBody) {
                Intent intent = new Intent(getActivity(), PayActivity.class);
                // The order goes to PayActivity under the key "productModel", so the pay screen
                // must read it under that same key.
                intent.putExtra("productModel", model);
                // REQUEST_PAY ties this launch to the check in onActivityResult.
                jump2Activity(intent, REQUEST_PAY);
            }

            @Override
            public void onFailure(String msg, int code) {
                showToast(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the home screen refreshes the login and the album screen the rights
        if (requestCode == REQUEST_PAY && resultCode == RESULT_PAID) {
            // The event carries the result code, which on this path is always RESULT_PAID.
            EventBus.getDefault().post(new PayEventBus(resultCode));
        }
    }
}
