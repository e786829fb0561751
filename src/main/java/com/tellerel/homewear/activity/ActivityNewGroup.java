/*
 * Creates a group from a name, an optional portrait, a typed place, the device position and a
 * public switch. Tapping the portrait opens a chooser. Either camera or gallery goes through
 * TakePhoto with a square crop and Luban compression, and takeSuccess shows the compressed image
 * and keeps it as the portrait file. The 创建 button checks the name and sends createGroup. On
 * success, the callback opens ActivityGroupManagement for the new group id and closes this screen.
 */
package com.tellerel.homewear.activity;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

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
import com.tellerel.homewear.bean.CreateGroupBean;
import com.tellerel.homewear.widght.BaseTakePhotoActivity;
import com.tellerel.homewear.widght.DialogChoosePicType;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;

import java.io.File;

/**
 * 新建群聊：群头像（拍照或相册，裁成正方形）、群名称、地点、是否公开。建好后进入群管理。
 */
public class ActivityNewGroup extends BaseTakePhotoActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.cbPublic)
    CheckBox cbPublic;
    /**
     * The picked portrait; null until one is picked, and then createGroup sends none.
     */
    File portrait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newgroup);
        ButterKnife.bind(this);
        topbar.setTitle("新建群聊");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));
        topbar.setRightText("创建", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                // Only the name is required; the place may be empty and the portrait may be
                // unpicked.
                if (name.equals("")) {
                    RxToast.error(_activity, "请输入群名称").show();
                } else {
                    // The group's position is the device's; the place is what the user typed.
                    String[] position = AppUtil.position(_activity);
                    AppUtil.getApiClient(ac).createGroup(name, portrait, position[0], position[1], etAddress.getText().toString().trim(),
                            cbPublic.isChecked() ? "1" : "0", callback);
                }
            }
        });
        // Called once at start, before the create button can read a position.
        AppUtil.askLocation(_activity);
    }

    @OnClick(R.id.ivHead)
    public void onViewClicked(View view) {
        DialogChoosePicType dialog = new DialogChoosePicType(_activity);
        dialog.setTypeSelectedListener(listener);
        dialog.show();
    }

    DialogChoosePicType.onTypeSelectedListener listener = new DialogChoosePicType.onTypeSelectedListener() {
        @Override
        public void onOpenCamera() {
            // Camera and gallery use the same output-file scheme, crop settings and compression.
            takePhoto().onPickFromCaptureWithCrop(outputUri(), cropOptions());
        }

        @Override
        public void onOpenPic() {
            takePhoto().onPickFromGalleryWithCrop(outputUri(), cropOptions());
        }
    };

    private TakePhoto takePhoto() {
        TakePhoto takePhoto = getTakePhoto();
        // Luban compression caps the picture at 1920 wide, 1080 high and 512000 bytes, which is
        // 500 KB.
        LubanOptions option = new LubanOptions.Builder().setMaxHeight(1080).setMaxWidth(1920).setMaxSize(512000).create();
        takePhoto.onEnableCompress(CompressConfig.ofLuban(option), false);
        return takePhoto;
    }

    private Uri outputUri() {
        // Each pick gets a new file under temp on external storage, named by the current time in
        // milliseconds, so picks don't overwrite one another.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // Creates the temp folder when it does not exist yet.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    private CropOptions cropOptions() {
        // A 1:1 aspect with a 300 by 300 output gives a square portrait.
        return new CropOptions.Builder().setAspectX(1).setAspectY(1).setOutputX(300).setOutputY(300).create();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The compressed path is used, not the original. A null or empty path leaves the earlier
        // portrait in place.
        final String path = result.getImage().getCompressPath();
        if (path != null && !"".equals(path)) {
            // ivHead is updated on the UI thread, and portrait is set in the same step so the
            // field matches the image shown.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivHead.setImageBitmap(BitmapFactory.decodeFile(path));
                    portrait = new File(path);
                }
            });
        }
    }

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
                RxToast.success(_activity, "创建成功").show();
                CreateGroupBean bean = (CreateGroupBean) res;
                // If no group id comes back, the screen just closes without opening the management
                // screen.
                if (bean.getData() != null && bean.getData().size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("targetId", bean.getData().get(0).getGroupId());
                    UIHelper.jump(_activity, ActivityGroupManagement.class, bundle);
                }
                // Closes in both cases, so going back from the management screen skips this form.
                finish();
            } else {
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
