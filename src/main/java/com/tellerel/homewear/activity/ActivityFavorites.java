/*
 * Shows the user's favourites in two parts, pictures in a grid and articles in a list, both filled
 * from a single collects request made in onCreate. The callback reads only the first element of
 * the returned data, which carries both lists. Each list gets its own adapter when present. The
 * two "more" links open the full picture and article screens.
 */
package com.tellerel.homewear.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellerel.homewear.R;
import com.tellerel.homewear.adapter.AdapterFavoritesArticles;
import com.tellerel.homewear.adapter.AdapterFavoritesPictures;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.CollectsBean;
import com.tellerel.homewear.widght.InnerGridView;
import com.tellerel.homewear.widght.InnerListView;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;

public class ActivityFavorites extends BaseActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.tvMorePicture)
    TextView tvMorePicture;
    @BindView(R.id.gvPicture)
    InnerGridView gvPicture;
    @BindView(R.id.tvMoreArticles)
    TextView tvMoreArticles;
    @BindView(R.id.lvArticles)
    InnerListView lvArticles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        ButterKnife.bind(this);
        this.topbar.setTitle("收藏夹");
        this.topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(this._activity));
        // There is only one request, so the callback does not check the tag.
        AppUtil.getApiClient(this.ac).collects(callback);
    }

    /**
     * 数据监听器
     */
    ApiCallback callback = new ApiCallback() {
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
            // A result that is not OK is dropped with no message, unlike a network failure or
            // parse error.
            if (res.isOK()) {
                CollectsBean collectsBean = (CollectsBean) res;
                if (collectsBean != null && collectsBean.getData() != null && collectsBean.getData().size() > 0) {
                    // Only the first element is used. It holds both the image list and the article
                    // list.
                    CollectsBean.DataBean dataBeans = collectsBean.getData().get(0);
                    // The two parts are filled separately. A missing list leaves only that view
                    // empty.
                    if (dataBeans.getImages() != null) {
                        gvPicture.setAdapter(new AdapterFavoritesPictures(dataBeans.getImages(), ActivityFavorites.this._activity, ac));
                    }
                    if (dataBeans.getArticle() != null) {
                        lvArticles.setAdapter(new AdapterFavoritesArticles(dataBeans.getArticle(), ActivityFavorites.this._activity, ac));
                    }
                }
            }
        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            // Failures only hide the dialog and show a toast. The request is not retried.
            hideLoadingDlg();
            RxToast.error(_activity, "网络异常").show();
        }

        @Override
        public void onParseError(String tag) {
            hideLoadingDlg();
            RxToast.error(_activity, "数据异常").show();
        }
    };

    @OnClick({R.id.tvMorePicture, R.id.tvMoreArticles})
    public void onViewClicked(View view) {
        // Each link opens its full screen without sending any data. The target screen loads its
        // own content.
        switch (view.getId()) {
            case R.id.tvMorePicture:
                UIHelper.jump(this._activity, ActivityCollectionPicture.class);
                break;
            case R.id.tvMoreArticles:
                UIHelper.jump(this._activity, ActivityCollections.class);
                break;
        }
    }
}
