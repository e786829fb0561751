/*
 * Loads the signed-in user's profile into editable fields and sends edits back through one API
 * client. A single callback serves both the load ("centerData") and the update ("modify") and
 * tells them apart by tag. A successful update reloads the profile, so the fields show what the
 * server now holds. The avatar goes through a pick dialog, the TakePhoto camera or gallery flow
 * with crop and Luban compression, and then an upload of the compressed file alone.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TResult;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.CenterDataBean;
import com.tellerel.homewear.widght.BaseTakePhotoActivity;
import com.tellerel.homewear.widght.DialogChoosePicType;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;

import java.io.File;

/**
 * 个人资料: shows the current user's data and edits it. A new avatar is uploaded as soon as it is
 * picked; the text fields are sent by 保存. Each change tells the Me pages to reload.
 */
public class ActivityPersonalData extends BaseTakePhotoActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.tvMobile)
    TextView tvMobile;
    @BindView(R.id.etProvince)
    EditText etProvince;
    @BindView(R.id.etCity)
    EditText etCity;
    @BindView(R.id.etDes)
    EditText etDes;

    /**
     * Shared by loadData, save and the avatar upload; the tag given by the API client decides
     * which branch runs.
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
            if (res.isOK()) {
                // Only the first entry of the data list is shown; an empty or null list leaves the
                // fields as they are.
                if (tag.equals("centerData")) {
                    CenterDataBean bean = (CenterDataBean) res;
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        CenterDataBean.DataBean data = bean.getData().get(0);
                        // Null fields become empty text, so a missing value clears the view rather
                        // than leaving old text.
                        ac.setImage(ivHead, data.getHeadimage() == null ? "" : data.getHeadimage());
                        etName.setText(data.getNickname() == null ? "" : data.getNickname());
                        tvMobile.setText(data.getMobile() == null ? "" : data.getMobile());
                        etProvince.setText(data.getProvince() == null ? "" : data.getProvince());
                        etCity.setText(data.getCity() == null ? "" : data.getCity());
                        etDes.setText(data.getDes() == null ? "" : data.getDes());
                    }
                } else if (tag.equals("modify")) {
                    RxToast.success(_activity, "修改成功").show();
                    sendBroadcast(new Intent("android.intent.action.PersonalInfoRefreshBroadCast"));
                    // Reloading after a change refreshes the avatar and fields from the server
                    // instead of trusting local input.
                    loadData();
                }
            } else {
                // A non-OK result shows the server's own message for either tag.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, or the bound views stay null.
        setContentView(R.layout.activity_personaldata);
        ButterKnife.bind(this);
        topbar.setTitle("个人资料");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        topbar.setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        loadData();
    }

    private void loadData() {
        // Sends the member id in both id slots and an empty token when none is stored.
        AppUtil.getApiClient(ac).centerData(ac.memid, ac.memid, ac.access_token == null ? "" : ac.access_token, callback);
    }

    private void save() {
        // The nickname is trimmed first, so a name of only spaces counts as empty and blocks the
        // save.
        String nickname = etName.getText().toString().trim();
        if (nickname.equals("")) {
            RxToast.error(_activity, "请输入昵称").show();
            return;
        }
        // The file slot is null here; only takeSuccess fills it, so saving text never sends a
        // picture.
        AppUtil.getApiClient(ac).modify(nickname, etDes.getText().toString().trim(), null, null,
                etProvince.getText().toString().trim(), etCity.getText().toString().trim(), "", callback);
    }

    @OnClick(R.id.ivHead)
    public void onViewClicked(View view) {
        // A new dialog per tap; both choices go to the shared listener below.
        DialogChoosePicType dialog = new DialogChoosePicType(_activity);
        dialog.setTypeSelectedListener(listener);
        dialog.show();
    }

    /**
     * Both paths apply the same compression and crop, and differ only in where the picture comes
     * from.
     */
    DialogChoosePicType.onTypeSelectedListener listener = new DialogChoosePicType.onTypeSelectedListener() {
        @Override
        public void onOpenCamera() {
            TakePhoto takePhoto = getTakePhoto();
            takePhoto.onEnableCompress(compressConfig(), false);
            takePhoto.onPickFromCaptureWithCrop(newImageUri(), cropOptions());
        }

        @Override
        public void onOpenPic() {
            TakePhoto takePhoto = getTakePhoto();
            takePhoto.onEnableCompress(compressConfig(), false);
            takePhoto.onPickFromGalleryWithCrop(newImageUri(), cropOptions());
        }
    };

    private CompressConfig compressConfig() {
        // Luban limits: at most 1920 wide, 1080 high and 512000 bytes.
        LubanOptions option = new LubanOptions.Builder().setMaxHeight(1080).setMaxWidth(1920).setMaxSize(512000).create();
        return CompressConfig.ofLuban(option);
    }

    /** The avatar is cropped square, 200×200 px. */
    private CropOptions cropOptions() {
        return new CropOptions.Builder().setAspectX(1).setAspectY(1).setOutputX(200).setOutputY(200).create();
    }

    private Uri newImageUri() {
        // The millisecond timestamp gives each pick its own file under /temp, so earlier pictures
        // are not overwritten.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // The temp folder is made on first use; without it the capture would have nowhere to
        // write.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The compressed copy is uploaded, not the raw pick; a null or empty path uploads nothing.
        final String path = result.getImage().getCompressPath();
        if (path != null && !"".equals(path)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every text field is sent empty and only the file is set, so this request
                    // carries the avatar alone.
                    AppUtil.getApiClient(ac).modify("", "", new File(path), null, "", "", "", callback);
                }
            });
        }
    }
}
