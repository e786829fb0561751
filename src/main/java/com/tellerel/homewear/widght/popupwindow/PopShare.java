/*
 * Presents a share sheet that sends a title, text, link and the app logo to the QQ, WEIXIN, SINA
 * or WEIXIN_CIRCLE platforms through the UMeng social SDK, and offers a report entry for a given
 * user. ButterKnife binds the buttons in init and routes every click to onViewClicked, which
 * starts a share, opens the report screen or closes the sheet. The context must be an Activity,
 * because both share and the report jump cast it.
 */
package com.tellerel.homewear.widght.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.tellerel.homewear.R;
import com.tellerel.homewear.activity.ActivityTipOff;
import com.dravilio.base.util.UIHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class PopShare extends PopupWindow {
    private Context context;
    private String title;
    private String content;
    private String imageUrl;
    private String targetUrl;
    @BindView(R.id.iv_WeChat)
    TextView ivWeChat;
    @BindView(R.id.iv_WeChatFriendCircle)
    TextView ivWeChatFriendCircle;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.tvSina)
    TextView tvSina;
    @BindView(R.id.tvQQ)
    TextView tvQQ;
    @BindView(R.id.tvTipoff)
    TextView tvTipoff;


    /**
     * targetUrl is the link attached to every share; id and nickName are only read by the report
     * entry.
     */
    public PopShare(Context context, String title, String content, String targetUrl, int width, int height, String id, String nickName) {
        super(width, height);
        this.context = context;
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
        this.id = id;
        this.nickName = nickName;
        init(context);
    }

    /**
     * Field initializers run before the constructor body, so these defaults are always replaced by
     * the constructor arguments, null included.
     */
    String id = ""; //被举报用户Id
    String nickName = ""; //被举报用户昵称


    private void init(Context context) {
        this.context = context;
        View v = View.inflate(context, R.layout.dialog_share, null);
        this.setContentView(v);
        // Binding here wires each view listed in the onViewClicked annotation to that method.
        ButterKnife.bind(this, v);

    }

    /**
     * Result callback for every share started here: success and cancel show a toast and close the
     * pop-up, while an error only shows a toast.
     */
    UMShareListener listener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtils.d("share_media:" + share_media);
            Toast.makeText(context, share_media + " 分享成功", Toast.LENGTH_SHORT).show();
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtils.e("share_media:" + share_media + throwable.getMessage());
            Toast.makeText(context, share_media + " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtils.e("share_media:" + share_media);
            Toast.makeText(context, share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
            dismiss();
        }
    };

    @OnClick({R.id.tvQQ, R.id.iv_WeChat, R.id.tvSina, R.id.iv_WeChatFriendCircle, R.id.tvTipoff, R.id.btnCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each share case dismisses right after starting the share, without waiting for the
            // callback.
            case R.id.tvQQ:  //qq分享
                share(SHARE_MEDIA.QQ, title, content, targetUrl);
                dismiss();
                break;
            case R.id.iv_WeChat:  //微信分享
                share(SHARE_MEDIA.WEIXIN, title, content, targetUrl);
                dismiss();
                break;
            case R.id.tvSina: //新浪分享
                share(SHARE_MEDIA.SINA, title, content, targetUrl);
                dismiss();
                break;
            case R.id.iv_WeChatFriendCircle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE, title, content, targetUrl);//微信朋友圈分享
                dismiss();
                break;
            // The report entry leaves the pop-up open; the bundle passes the share text as the
            // report title.
            case R.id.tvTipoff://举报
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("name", nickName);
                bundle.putString("title", content);
                UIHelper.jump((Activity) context, ActivityTipOff.class, bundle);
                break;
            case R.id.btnCancel://取消
                dismiss();
                break;
        }
    }

    public void share(SHARE_MEDIA platform, String title, String content, String targetUrl) {
        // Uses the app logo as the share image; the platform result arrives through listener.
        UMImage umImage = new UMImage(context, R.mipmap.icon_logo);
        new ShareAction((Activity) context).setPlatform(platform)
                .withTitle(title)
                .withText(content)
                .withMedia(umImage)
                .withTargetUrl(targetUrl)
                .setCallback(listener)
                .share();
    }
}
