/*
 * Builds the one-item header of the home page from a single HomeModel: an auto-playing banner of
 * recommended collections and a horizontal two-row grid of roll entries. Clicks go to the
 * OnGoToReadPlay callback, the banner sending the collection on its last selected page and a grid
 * item sending its TabBean. The right D-pad key moves focus from the banner to the grid, and the
 * shared FocusBorder and title colour changes mark what is focused. The holder created last is
 * kept so that requestListFous can move focus to the grid from outside.
 */
package com.torvoto.wyoga.adapter.main;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.torvoto.wyoga.R;
import com.torvoto.wyoga.adapter.ImageBannerAdapter;
import com.owen.adapter.CommonRecyclerViewHolder;
import com.owen.focus.FocusBorder;
import com.owen.tvrecyclerview.TwoWayLayoutManager;
import com.owen.tvrecyclerview.widget.StaggeredGridLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ixdatia.datasdk.model.CollectionModel;
import com.ixdatia.datasdk.model.HomeModel;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.List;

public class MainTopAdapter extends DelegateAdapter.Adapter<MainTopViewHolder> {
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int type;
    private HomeModel homeModel;
    private FocusBorder mFocusBorder;
    /**
     * Set in onCreateViewHolder. With a count of 1 it is the header's holder, and it stays null
     * until the section is first created.
     */
    private MainTopViewHolder mainTopViewHolder;
    OnGoToReadPlay onGoToReadPlay;

    /**
     * Title colour for the selected grid item, applied in onItemSelected; tv_no_select_coloer is
     * applied in onItemPreSelected.
     */
    int tv_select_coloer = Color.parseColor("#3e5b79");

    int tv_no_select_coloer = Color.parseColor("#3a8499");

    public MainTopAdapter(Context context, HomeModel homeModel, int type, FocusBorder mFocusBorder, OnGoToReadPlay onGoToReadPlay) {
        this.mContext = context;
        this.homeModel = homeModel;
        mLayoutHelper = new SingleLayoutHelper();
        this.type = type;
        this.mFocusBorder = mFocusBorder;
        this.onGoToReadPlay = onGoToReadPlay;
    }

    @NonNull
    @Override
    public MainTopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mainTopViewHolder = new MainTopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_top, parent, false));
        return mainTopViewHolder;
    }

    /**
     * Returns true after asking the grid for focus, or false while no holder exists yet, so a
     * caller can fall back to another focus target.
     */
    public boolean requestListFous() {
        if (mainTopViewHolder != null && mainTopViewHolder.tvRecyclerView != null) {
            mainTopViewHolder.tvRecyclerView.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull MainTopViewHolder holder, int position) {
        // The banner is rebuilt and restarted on every bind from homeModel.getRecommend(), with a
        // loop time of 3000 and swiping disabled. Its page listener stores the selected page in
        // bannerPager for the click handler. The cast means the context has to implement
        // LifecycleOwner.
        holder.mybanner.addBannerLifecycleObserver((LifecycleOwner) mContext)
                //设置不可手动滑动
                .setUserInputEnabled(false)
                //设置默认选中指示器颜色
                .setIndicatorSelectedColor(Color.parseColor("#FF813F"))
                //设置默认指示器颜色
                .setIndicatorNormalColor(Color.parseColor("#FFFFFF"))
                .setAdapter(new ImageBannerAdapter(homeModel.getRecommend(), mContext))
                .setIndicator(new CircleIndicator(mContext))
                .setLoopTime(3000).start().addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                bannerPager = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The clickable area is the surrounding rl_banner layout, not the Banner widget itself.
        holder.banner.setOnClickListener(v -> {


            // Uses the last selected page index; it starts at 0, and nothing opens when the
            // recommend list has no entry at that index.
            if (bannerPager < homeModel.getRecommend().size()) {
                onGoToReadPlay.goToPlay(homeModel.getRecommend().get(bannerPager));
            }

        });

        // Horizontal orientation makes the grid scroll sideways. Three columns and two rows are
        // set on the manager, with 30 spacing applied as margins between items.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(mContext) {

        };
        manager.setNumColumns(3);//列
        manager.setNumRows(2);//行数量
        manager.setOrientation(TwoWayLayoutManager.Orientation.HORIZONTAL);
        holder.tvRecyclerView.setSpacingWithMargins(30, 30);
        holder.tvRecyclerView.setLayoutManager(manager);

        // The anonymous subclass keeps RolldAdapter's image and title binding through super, then
        // adds a click listener that passes the bound TabBean to goToTab. The listener is reset on
        // each bind, so recycled views report their current item.
        RolldAdapter o = new RolldAdapter(mContext, homeModel.getRoll(), mFocusBorder) {
            @Override
            public void onBindItemHolder(CommonRecyclerViewHolder helper, HomeModel.TabBean item,
                                         int position) {
                super.onBindItemHolder(helper, item, position);

                helper.itemView.setOnClickListener(v -> {

                    onGoToReadPlay.goToTab(item);
                });
            }
        };
        holder.tvRecyclerView.setAdapter(o);
        // Keeps the selected grid item scrolled to the centre as focus moves along it.
        holder.tvRecyclerView.setSelectedItemAtCentered(true);


        // Only gaining focus is handled, and it draws the border at 105% of the banner's size.
        holder.banner.setOnFocusChangeListener((view, b) -> {
            if (b) {
                mFocusBorder.onFocus(view, FocusBorder.OptionsFactory.get(1.05f, 1.05f));
            }
        });
        // Only DPAD_RIGHT is consumed, jumping focus to the grid. Other keys return false so
        // normal focus search and click handling still run. The event action is not checked, so
        // both key down and key up reach this listener.
        holder.banner.setOnKeyListener((v, keyCode, event) -> {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    holder.tvRecyclerView.requestFocus();
                    return true;
                default:
            }
            return false;
        });

        // A border key event whose direction is KEYCODE_ENTER is passed to
        // propertyValuesHolderDown with the focused view and consumed. Other directions return
        // false and are left to the grid's own border handling.
        holder.tvRecyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, View focused) {
                switch (direction) {
                    case KeyEvent.KEYCODE_ENTER:// enter
                        propertyValuesHolderDown(focused);
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        // Selection moves the FocusBorder onto the item and recolours its title. Each grid item
        // layout therefore needs a TextView with id title, or the lookup returns null and
        // setTextColor throws.
        holder.tvRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                ((TextView) itemView.findViewById(R.id.title)).setTextColor(tv_no_select_coloer);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                mFocusBorder.onFocus(itemView, FocusBorder.OptionsFactory.get(1.05f, 1.05f));
                ((TextView) itemView.findViewById(R.id.title)).setTextColor(tv_select_coloer);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });
    }

    /**
     * Index of the banner page last selected. It is written by the banner's page listener and read
     * by the banner click handler.
     */
    int bannerPager = 0;

    public void propertyValuesHolderDown(View view) {
    }

    @Override
    protected void onBindViewHolderWithOffset(MainTopViewHolder holder, int position, int offsetTotal,
                                              List<Object> payloads) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal, payloads);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        // Always exactly one header item.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 12346565;
    }
}
