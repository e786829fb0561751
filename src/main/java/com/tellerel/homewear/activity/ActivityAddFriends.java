/*
 * Entry screen for adding friends. Tapping the search field opens ActivityAddFriendsSearch, and
 * three rows send the same promotional text and download address by SMS, WeChat or QQ. share
 * builds a Umeng ShareAction with the app logo and reports its outcome through listener as toasts,
 * while sendSMS opens the messaging app with a prefilled body.
 */
package com.tellerel.homewear.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.tellerel.homewear.R;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * @Description 添加朋友
 */
public class ActivityAddFriends extends BaseActivity {


    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.etSearch)
    TextView etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfriends);
        ButterKnife.bind(this);

        topbar.setTitle("添加朋友");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        // The search field is used as a button here; typing happens on the search screen it opens.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.jump(_activity, ActivityAddFriendsSearch.class);
            }
        });
    }

    @OnClick({R.id.llFriendsPhone, R.id.llFriendsWX, R.id.llFriendsQQ})
    public void onViewClicked(View view) {
        String text = "一起美家是一个聚焦于家居设计、装修攻略、家居生活的经验分享社区，用户可以通过问答、发布动态、经验文章、群聊等方式，就一些家居装饰/装修中常常遇到的问题进行分享。让你足不出户成为家居装饰达人，让我们一起美家吧！";
        switch (view.getId()) {
            case R.id.llFriendsPhone:   //手机好友
                // sendSMS takes only a body, so the download address is appended to the text,
                // whereas the social shares pass it separately as the target URL.
                sendSMS(_activity,text+"应用链接：http://download.example/index/index/download");

                break;
            case R.id.llFriendsWX:      //微信好友
                share(SHARE_MEDIA.WEIXIN, "一起美家", text, "http://download.example/index/index/download");
                break;
            case R.id.llFriendsQQ:     //QQ好友
                share(SHARE_MEDIA.QQ, "一起美家", text, "http://download.example/index/index/download");
                break;
        }
    }


    /**
     * 分享
     */
    public void share(SHARE_MEDIA shareMedia, String title, String text, String url) {
        // The logo is loaded from a resource and attached as the share image on every platform.
        UMImage image = new UMImage(_activity, R.mipmap.icon_logo);//资源文件
        new ShareAction(_activity)
                .setPlatform(shareMedia)
                .withTitle(title)
                .withText(text)
                .withMedia(image)
                .withTargetUrl(url)
                .setCallback(listener).share();
    }

    /**
     * One listener serves every share call; each toast names the platform, since SHARE_MEDIA's
     * string form is concatenated in.
     */
    UMShareListener listener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtils.d("share_media:" + share_media);
            Toast.makeText(_activity, share_media + " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtils.e("share_media:" + share_media + throwable.getMessage());
            Toast.makeText(_activity, share_media + " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtils.e("share_media:" + share_media);
            Toast.makeText(_activity, share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    public static void sendSMS(Activity activity, String smsBody) {
        // "smsto:" carries no number, so the recipient is left for the user to pick, and the text
        // travels in the "sms_body" extra.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        sendIntent.setType("vnd.android-dir/mms-sms");
        activity.startActivityForResult(sendIntent, 1001);
    }
}
