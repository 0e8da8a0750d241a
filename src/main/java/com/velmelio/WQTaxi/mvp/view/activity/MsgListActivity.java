/*
 * Shows the current user's cached messages in a paged list with pull-to-refresh and load-more. A
 * click opens the message's link in a web view, and a long click deletes the message logically
 * after the user confirms. initData must run first: it sets msgCacheDao, loads the newest page and
 * then updates the unread state. onRefresh and onLoad wait one second and then call getMsgList,
 * which queries a page, hands it to progressData and keeps the last shown msg_id in indexId as the
 * cursor for the next load. progressData creates the adapter only when loadMore is false, so the
 * first load always builds it before any load-more uses it.
 */
package com.velmelio.WQTaxi.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velmelio.WQTaxi.R;
import com.velmelio.WQTaxi.base.BaseActivity;
import com.velmelio.WQTaxi.base.RVHFEBaseAdapter;
import com.velmelio.WQTaxi.bean.MsgCacheBean;
import com.velmelio.WQTaxi.dao.MsgCacheDao;
import com.velmelio.WQTaxi.helper.DialogHelper;
import com.velmelio.WQTaxi.mvp.contacts.IMsgListContacts;
import com.velmelio.WQTaxi.mvp.present.MsgListPresent;
import com.velmelio.WQTaxi.ui.CusMsgDecoration;
import com.velmelio.WQTaxi.ui.CusToolbar;
import com.velmelio.WQTaxi.ui.PromptDialog;
import com.velmelio.WQTaxi.ui.refresh.SwipeRefreshLayout;
import com.velmelio.WQTaxi.utils.CacheUtils;
import com.velmelio.WQTaxi.utils.DateUtils;
import com.velmelio.WQTaxi.utils.Logger;
import com.velmelio.WQTaxi.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgListActivity extends BaseActivity<IMsgListContacts.IMsgListView, MsgListPresent> implements IMsgListContacts.IMsgListView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.cus_toolbar)
    CusToolbar cusToolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;
    @BindView(R.id.srl_layout)
    SwipeRefreshLayout srlLayout;
    /**
     * Runs the refresh and load-more queries one second after the gesture, on the thread that
     * created the activity.
     */
    Handler handler = new Handler();
    private MsgCacheDao msgCacheDao;
    /**
     * Chooses between appending and replacing in progressData. It starts false, so the first load
     * from initData builds the adapter.
     */
    private boolean loadMore = false;
    private RVHFEBaseAdapter adapter;
    /**
     * The list the adapter shows. Click, long-click and delete handlers index into it by row
     * position, so it must stay in step with the adapter.
     */
    private List<MsgCacheBean> addMsgCacheBeans = new ArrayList<>();
    /**
     * -1 until a non-empty page arrives. After that it holds the msg_id of the last shown message,
     * which onLoad passes back as the start of the next page.
     */
    private long indexId = -1;

    @Override
    protected int bindLayoutId() {
        return R.layout.activity_msg_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected MsgListPresent createPresenter() {
        return new MsgListPresent();
    }

    @Override
    protected void initView() {
        cusToolbar.showBackAndTitle("消息中心");
        cusToolbar.setListener(new CusToolbar.ClickListener() {
            @Override
            public void onLeft() {
                finish();
            }

            @Override
            public void onRight() {
            }
        });
        // This activity receives both onRefresh and onLoad from the swipe layout.
        srlLayout.setOnRefreshListener(this);
        rvMsg.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvMsg.addItemDecoration(new CusMsgDecoration());
    }

    @Override
    protected void initData() {
        // Must be set before getMsgList, which calls the DAO right away.
        msgCacheDao = MsgCacheDao.getInstance(getApplicationContext());
        getMsgList(indexId);

        // Runs for the user's phone only after the first page has been queried and shown.
        msgCacheDao.updateMsgUnreadState(CacheUtils.getUserPhone(context));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onRefresh(int paddingTop) {
        // The padding argument is ignored. After the delay, loadMore is cleared and -1 is passed,
        // so the newest page replaces the list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMore = false;
                getMsgList(-1);
            }
        }, 1000);
    }

    @Override
    public void onLoad(int paddingBottom) {
        // Passes the current cursor with loadMore set, so the next page is appended to the shown
        // list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMore = true;
                getMsgList(indexId);
            }
        }, 1000);
    }

    /**
     * Loads one page for the user's phone and advances the cursor. An empty page leaves indexId
     * unchanged and shows a "no more" toast.
     */
    private void getMsgList(long indexMsdId) {
        Logger.e("TEST", "--- indexId " + indexMsdId + "  " + msgCacheDao.queryMaxMsgId(CacheUtils.getUserPhone(context)));
        // A positive id is the start point for the page; otherwise the user's largest msg_id is
        // used. The boolean is true only for the -1 refresh or initial call and false for
        // load-more with a real cursor.
        List<MsgCacheBean> list = msgCacheDao.queryPageValidMsg((indexMsdId > 0) ? indexMsdId : msgCacheDao.queryMaxMsgId(CacheUtils.getUserPhone(context)), indexMsdId < 0, CacheUtils.getUserPhone(context));
        Logger.e("TEST", list.toString());
        progressData(list);
        if (list.size() > 0) {
            // Reads the cursor from the combined list, not the fetched page. For example,
            // appending ids 40..31 to 50..41 sets indexId to 31.
            indexId = addMsgCacheBeans.get(addMsgCacheBeans.size() - 1).getMsg_id();
        } else {
            ToastUtil.showToast(this, "没有更多了");
        }

        // Stops the refresh indicator whether or not the page had rows.
        srlLayout.setRefreshing(false);
    }

    /**
     * Either appends the page to the shared list and redraws, or makes the page the new backing
     * list and builds a fresh adapter around it.
     */
    protected void progressData(List<MsgCacheBean> list) {
        if (loadMore) {
            addMsgCacheBeans.addAll(list);
            // The empty view appears only when nothing at all is shown, not when a single page is
            // empty.
            if (addMsgCacheBeans.size() == 0) {
                adapter.showLoadOrEmpty(0);
            }
            adapter.notifyDataSetChanged();
        } else {
            // Takes the DAO's list as the backing list itself, so later addAll and remove calls
            // change what the adapter shows.
            addMsgCacheBeans = list;
            adapter = new RVHFEBaseAdapter(addMsgCacheBeans, R.layout.item_msg) {
                @Override
                public void convert(VH vh, Object item, final int position) {
                    MsgCacheBean msg = (MsgCacheBean) item;
                    final ImageView iv_msg_cover = (ImageView) vh.getView(R.id.iv_msg_cover);
                    // Class 0 has no cover; class 1 shows one only when a cover path is present.
                    // Rows are reused, so the cover is hidden first.
                    iv_msg_cover.setVisibility(View.GONE);
                    if (msg.getMsg_class() == 0) {
                        iv_msg_cover.setVisibility(View.GONE);
                    } else if (msg.getMsg_class() == 1) {
                        if (!TextUtils.isEmpty(msg.getMsg_cover())) {
                            //计算层的宽高
                            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                            DisplayMetrics outMetrics = new DisplayMetrics();
                            windowManager.getDefaultDisplay().getMetrics(outMetrics);
                            // Cover height follows screen width minus 40 px at a 2.7:1 ratio. For
                            // example, 1080 px gives 1040 / 2.7 ≈ 385 px.
                            double width = outMetrics.widthPixels - 40;
                            double coverHeight = width / 2.7;

                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_msg_cover.getLayoutParams();
                            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            layoutParams.height = (int) coverHeight;
                            iv_msg_cover.setLayoutParams(layoutParams);
                            iv_msg_cover.setVisibility(View.VISIBLE);

                            // RGB_565 stores 2 bytes per pixel instead of 4. The placeholder shows
                            // until the image loads.
                            getPicasso().load("http://img.photos.example" + msg.getMsg_cover()).config(Bitmap.Config.RGB_565).placeholder(R.mipmap.ic_none_pic).into(iv_msg_cover);
                        }
                    }
                    vh.setText(R.id.tv_remark, msg.getMsg_remark());
                    vh.setText(R.id.tv_title, msg.getMsg_title());
                    // Converts the stored creation time to display text.
                    vh.setText(R.id.tv_time, DateUtils.longToDateString(msg.getMsg_create_date()));
                    vh.setOnClickListener(R.id.ll_vp, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Looks up the message by the bound position. A message with an empty
                            // link does nothing on click.
                            String msg_link = addMsgCacheBeans.get(position).getMsg_link();
                            if(!TextUtils.isEmpty(msg_link)) {
                                startActivity(new Intent(MsgListActivity.this, WebViewActivity.class)
                                        .putExtra("html_title",addMsgCacheBeans.get(position).getMsg_title())
                                        .putExtra("html_sign", true)
                                        .putExtra("html_url", msg_link)
                                );
                            }
                        }
                    });
                    vh.setOnLongClickListener(R.id.ll_vp, new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Returning true consumes the long press, so the row's click listener
                            // does not also fire.
                            removeMsgDialog(addMsgCacheBeans.get(position).getMsg_id(), position);
                            return true;
                        }
                    });
                }
            };
            // The header and the empty/load layout are attached to each new adapter, because a
            // refresh replaces the adapter.
            View head = LayoutInflater.from(context).inflate(R.layout.item_msg_head, null);
            adapter.addHeaderView(head);
            adapter.setLoadViewResId(R.layout.cus_rv_msg_empty);
            rvMsg.setAdapter(adapter);

            if (addMsgCacheBeans.size() == 0) {
                adapter.showLoadOrEmpty(0);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for confirmation, then deletes for the current user. The row is removed from the list
     * only when the DAO reports success.
     */
    private void removeMsgDialog(final long msg_id, final int position) {
        DialogHelper.show(this, "", "是否删除该消息？", "取消", "确定", new PromptDialog.OnClickListener() {
            @Override
            public void positive() {
                boolean deleted = msgCacheDao.deleteMsgForLogic(msg_id, CacheUtils.getUserPhone(context));
                if (deleted) {
                    ToastUtil.showToast(MsgListActivity.this, "删除成功");
                    // Removes by the position captured when the row was bound, then redraws the
                    // whole adapter.
                    addMsgCacheBeans.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void negative() {
            }
        });
    }

}
