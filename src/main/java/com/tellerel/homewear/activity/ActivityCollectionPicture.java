/*
 * Shows the user's collected pictures in a three-column grid, loading them page by page through
 * one shared ApiCallback. The "collectImages" request appends a page and advances the page
 * counter, while load-more repeats that request. The edit button flips isEdit, which shows the
 * select-all and delete bar and the per-picture checkboxes through flags on each bean. The delete
 * button sends the checked ids in one "imagesDel" request, and its success clears the list and
 * reloads from page 1. The adapter also writes the static select-all checkbox.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellerel.homewear.R;
import com.tellerel.homewear.adapter.AdapterCollectionPictures;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.CollectionPicturesBean;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的图片: the collected pictures page by page in a grid. Edit mode shows a checkbox on each
 * picture and a delete bar, so several pictures can be removed in one request.
 */
public class ActivityCollectionPicture extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;

    @BindView(R.id.btnDelete)
    Button btnDelete;

    @BindView(R.id.llEdit)
    LinearLayout llEdit;

    /**
     * Static, so AdapterCollectionPictures can tick or clear it; reassigned in init().
     */
    public static CheckBox cbAll;

    /**
     * This is the same view as the topbar's right text, switched between 编辑 and 取消 as the mode
     * changes.
     */
    TextView tvEdit;

    /**
     * The list handed to the adapter. This activity adds, clears and flags beans in it, then
     * notifies the adapter.
     */
    List<CollectionPicturesBean.DataBean.ListBean> picturesList = new ArrayList<>();

    AdapterCollectionPictures adapterCollectionPictures;

    /**
     * True while the grid is in normal mode.
     */
    boolean isEdit = true;

    /**
     * Next page to request; a delete resets it to 1.
     */
    int page = 1;
    /**
     * The page size is sent as text, while the load-more checks below use the number 10 directly,
     * so the two must change together.
     */
    String limit = "10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collectionpicture);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        topbar.setTitle("收藏的图片");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));

        // Reassigned on each init, so the static field follows the latest instance of this screen.
        cbAll = (CheckBox) findViewById(R.id.cbAll);
        tvEdit = topbar.getRight_tv();
        topbar.setRightText("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit();
            }
        });
        tvEdit.setTextColor(Color.parseColor("#525252"));

        recyclerView.setLayoutManager(new GridLayoutManager(_activity, 3, LinearLayoutManager.VERTICAL, false));
        adapterCollectionPictures = new AdapterCollectionPictures(picturesList, _activity, ac);
        // Load-more is turned on with the same 10 used as the page size.
        adapterCollectionPictures.openLoadMore(10, true);
        adapterCollectionPictures.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The request runs on a later pass of the main thread instead of inside the
                // adapter's callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // This uses the page value that the previous successful load already
                        // advanced.
                        AppUtil.getApiClient(ac).collectImages(page + "", limit, callback);
                    }
                });
            }
        });
        recyclerView.setAdapter(adapterCollectionPictures);

        // Loads the first page, and later pages come only through load-more.
        AppUtil.getApiClient(ac).collectImages(page + "", limit, callback);
    }

    @OnClick({R.id.cbAll, R.id.btnDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cbAll:
                // Copies the select-all state onto every loaded picture, and the grid redraws once
                // after the loop.
                for (int i = 0; i < picturesList.size(); i++) {
                    CollectionPicturesBean.DataBean.ListBean bean = picturesList.get(i);
                    if (bean != null) {
                        bean.setCheck(cbAll.isChecked());
                    }
                }
                adapterCollectionPictures.notifyDataSetChanged();
                break;
            case R.id.btnDelete:
                // The checked ids joined by commas, e.g. "3,7".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < picturesList.size(); i++) {
                    CollectionPicturesBean.DataBean.ListBean bean = picturesList.get(i);
                    if (bean != null && bean.isCheck()) {
                        builder.append(bean.getId() + ",");
                    }
                }
                // With nothing checked, only a toast appears and no request is sent.
                if (builder.length() == 0) {
                    RxToast.error(_activity, "请选择要删除的图片").show();
                    return;
                }
                // Drops the trailing comma, so "3,7," becomes "3,7".
                AppUtil.getApiClient(ac).imagesDel(builder.toString().substring(0, builder.length() - 1), callback);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the checkboxes and the delete bar for every loaded picture.
     */
    private void edit() {
        // Leaving edit mode hides the checkboxes but leaves each bean's checked flag as it was.
        isEdit = !isEdit;
        tvEdit.setText(isEdit ? "编辑" : "取消");
        llEdit.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        for (int i = 0; i < picturesList.size(); i++) {
            CollectionPicturesBean.DataBean.ListBean bean = picturesList.get(i);
            if (bean != null) {
                bean.setCheckShow(!isEdit);
            }
        }
        adapterCollectionPictures.notifyDataSetChanged();
    }

    /**
     * Shared by both requests; the tag tells "imagesDel" apart from "collectImages".
     */
    ApiCallback callback = new ApiCallback() {

        // Both the start and progress events show the same loading dialog.
        @Override
        public void onApiStart(String tag) {
            showLoadingDlg();
        }

        @Override
        public void onApiLoading(long count, long current, String tag) {
            showLoadingDlg();
        }

        @Override
        public void onApiSuccess(NetResult res, String tag) {
            hideLoadingDlg();
            if (res.isOK()) {
                if (tag.equals("imagesDel")) {
                    RxToast.success(_activity, "删除成功").show();
                    // Puts the screen back into normal mode, as the edit toggle would.
                    isEdit = true;
                    tvEdit.setText("编辑");
                    llEdit.setVisibility(View.GONE);
                    cbAll.setChecked(false);
                    // Reloads from page 1 so the removed pictures disappear.
                    picturesList.clear();
                    adapterCollectionPictures.notifyDataSetChanged();
                    page = 1;
                    AppUtil.getApiClient(ac).collectImages(page + "", limit, callback);
                    // Other screens listening for this action can refresh after a delete.
                    Intent intent = new Intent("android.intent.action.PersonalInfoRefreshBroadCast");
                    sendBroadcast(intent);
                } else if (tag.equals("collectImages")) {
                    // The page advances before parsing, even when the response holds no list.
                    page++;
                    int size = 0;
                    CollectionPicturesBean bean = (CollectionPicturesBean) res;
                    // Only the list inside the first data entry is read.
                    if (bean.getData() != null && bean.getData().size() > 0
                            && bean.getData().get(0).getList() != null) {
                        List<CollectionPicturesBean.DataBean.ListBean> list = bean.getData().get(0).getList();
                        size = list.size();
                        for (int i = 0; i < list.size(); i++) {
                            // New pictures get checkbox visibility matching the current mode, so a
                            // page loaded during edit mode shows its boxes.
                            list.get(i).setCheckShow(!isEdit);
                        }
                        picturesList.addAll(list);
                    }
                    // A page shorter than 10 was the last one.
                    adapterCollectionPictures.notifyDataChangedAfterLoadMore(size >= 10);
                }
            } else {
                // A non-OK result shows the server's message for either request.
                RxToast.error(_activity, res.getMessage()).show();
            }
        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            hideLoadingDlg();
            RxToast.error(_activity, "网络异常").show();
        }

        @Override
        public void onParseError(String tag) {
            hideLoadingDlg();
            RxToast.error(_activity, "数据异常").show();
        }
    };

}
