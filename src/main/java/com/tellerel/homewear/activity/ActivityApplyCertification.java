/*
 * Collects a designer's certification application: seven text fields, up to five document photos,
 * and an agreement line with a clickable link. Tapping an image slot stores the slot number in
 * indicationImg and opens DialogChoosePicType, whose listener starts a camera capture or gallery
 * pick through TakePhoto with Luban compression. takeSuccess then uses indicationImg to show the
 * compressed image in that slot and keep its File. The confirm button validates fields and photos
 * in a fixed order and, once every check passes, uploads everything through AppUtil's API client,
 * with callback handling the response.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TResult;
import com.tellerel.homewear.R;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.widght.BaseTakePhotoActivity;
import com.tellerel.homewear.widght.DialogChoosePicType;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.RxRegUtils;
import com.vondear.rxtools.view.RxToast;

import java.io.File;

/**
 * 申请认证
 */

public class ActivityApplyCertification extends BaseTakePhotoActivity {
    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etIDCard)
    EditText etIDCard;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.etServiceArea)
    EditText etServiceArea;
    @BindView(R.id.etYear)
    EditText etYear;
    @BindView(R.id.etCompany)
    EditText etCompany;
    @BindView(R.id.ivWorkPermit)//上传工作证/名片
    ImageView ivWorkPermit;
    @BindView(R.id.ivIDCardA)//上传身份证正反面
    ImageView ivIDCardA;
    @BindView(R.id.ivIDCardB)
    ImageView ivIDCardB;
    @BindView(R.id.ivZiZhi)//上传资格证书
    ImageView ivZiZhi;
    @BindView(R.id.ivXueLi)//上传学历证书
    ImageView ivXueLi;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tvProtocol)
    TextView tvProtocol;
    private DialogChoosePicType dialog;
    /**
     * Each photo File stays null until takeSuccess fills its slot; the trailing number is the
     * indicationImg value that selects it. Only jobimages is always required, and slots never
     * filled are passed to the upload as null.
     */
    private File jobimages = null;// 1
    private File numberface = null;//2
    private File numberback = null;//3
    private File qualification = null;//4
    private File diploma = null;//5

    /**
     * Shared response handler for the apply request: a server rejection shows the server's message
     * and keeps the form open, so the user can correct it and submit again.
     */
    ApiCallback callback = new ApiCallback() {

        @Override
        public void onApiStart(String tag) {
            showLoadingDlg();
        }

        @Override
        public void onApiLoading(long count, long current, String tag) {
            // Progress updates only keep the loading dialog shown; each ending callback dismisses
            // it with hideLoadingDlg.
            showLoadingDlg();
        }

        @Override
        public void onApiSuccess(NetResult res, String tag) {
            hideLoadingDlg();
            if (res.isOK()) {
                RxToast.success(_activity, "认证已提交").show();
                // The refresh action goes out as a broadcast so any receiver registered for it can
                // reload personal info before this screen closes.
                Intent intent = new Intent("android.intent.action.PersonalInfoRefreshBroadCast");
                sendBroadcast(intent);
                finish();
            } else {
                RxToast.error(_activity, res.getMessage()).show();
            }
        }

        @Override
        public void onApiFailure(Throwable t, int errorNo, String strMsg, String tag) {
            hideLoadingDlg();
            RxToast.error(_activity,"网络异常").show();
        }

        @Override
        public void onParseError(String tag) {
            hideLoadingDlg();
            RxToast.error(_activity,"数据异常").show();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_certification);
        // Binding has to follow setContentView so ButterKnife finds the views in the inflated
        // layout; topbar and the other bound views are null before it.
        ButterKnife.bind(this);
        topbar.setTitle("设计师认证资料");
        topbar.setLeftImageButton(R.drawable.icon_back, UIHelper.finish(_activity));

        initCheckBox();
    }

    /**
     * Builds the agreement sentence in three parts: the leading text, a clickable span holding the
     * agreement title, then the closing text.
     */
    private void initCheckBox() {
        tvProtocol.setText("我保证上传资料的真实性，承诺自觉履行");

        String protocol = "《艾美家社区管 理协议》";
        SpannableString sp = new SpannableString(protocol);
        //给文字设置点击事件
        sp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //去除下划线
                ds.setColor(Color.parseColor("#FC5300"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "社区管理协议");
                bundle.putString("id", "3");
                UIHelper.jump(_activity, ActivityIndexContract.class, bundle);
            }
        }, 0, protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.append(sp);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, so
        // the agreement link would not react.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.append("，并对上传到平台的作品和发表的言论的版权、 著作权负责”");
    }

    /**
     * Every tap creates a new dialog and attaches the listener before any show(). Image taps set
     * indicationImg to the slot number (1 work permit, 2 and 3 ID front and back, 4 qualification,
     * 5 diploma) and show it; btnOK runs validation instead.
     */
    @OnClick({R.id.ivWorkPermit, R.id.ivIDCardA, R.id.ivIDCardB, R.id.ivZiZhi, R.id.ivXueLi, R.id.btnOK})
    public void onViewClicked(View view) {
        dialog = new DialogChoosePicType(_activity);
        dialog.setTypeSelectedListener(listener);
        switch (view.getId()) {
            case R.id.ivWorkPermit:
                indicationImg = 1;
                dialog.show();
                break;
            case R.id.ivIDCardA:
                indicationImg = 2;
                dialog.show();
                break;
            case R.id.ivIDCardB:
                indicationImg = 3;
                dialog.show();
                break;
            case R.id.ivZiZhi:
                indicationImg = 4;
                dialog.show();
                break;
            case R.id.ivXueLi:
                indicationImg = 5;
                dialog.show();
                break;
            case R.id.btnOK:
                // Inputs are trimmed, so an entry of only spaces counts as empty.
                String name = etName.getText().toString().trim();
                String number = etIDCard.getText().toString().trim();
                String tel = etPhone.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                String county = etServiceArea.getText().toString().trim();
                String year = etYear.getText().toString().trim();
                String company = etCompany.getText().toString().trim();

                // Checks run top to bottom and only the first failure is toasted; no request is
                // sent until all of them pass.
                if (name.equals("")) {
                    RxToast.error(_activity, "请输入名称").show();
                } else if (number.equals("")) {
                    RxToast.error(_activity, "请输入身份证号").show();
                } else if (tel.equals("")) {
                    RxToast.error(_activity, "请输入手机号").show();
                } else if (!RxRegUtils.isMobileExact(tel)) {
                    RxToast.error(_activity, "请输入正确的手机号").show();
                } else if (address.equals("")) {
                    RxToast.error(_activity, "请输入所在地").show();
                } else if (county.equals("")) {
                    RxToast.error(_activity, "请输入服务地区").show();
                } else if (year.equals("")) {
                    RxToast.error(_activity, "请输入工作年限").show();
                } else if (company.equals("")) {
                    RxToast.error(_activity, "请输入所在公司名称").show();
                } else if (jobimages == null) {
                    RxToast.error(_activity, "请上传工作证/名片").show();
                } else if ((numberface == null || numberback == null) && qualification == null && diploma == null) {
                    RxToast.error(_activity, "身份证、学历、资历必须上传一项").show();
                } else {

                    AppUtil.getApiClient(ac).apply(name, number, tel, address, county, year, company, 	jobimages, numberface,
                            numberback, qualification, diploma, callback);
                }
                break;
            default:
                break;
        }
    }


    DialogChoosePicType.onTypeSelectedListener listener = new DialogChoosePicType.onTypeSelectedListener() {
        @Override
        public void onOpenCamera() {
            // Captures to a new timestamped JPEG in a temp folder on external storage; the parent
            // directory is created first so the capture has somewhere to write.
            TakePhoto takePhoto = getTakePhoto();

            File file = new File(Environment.getExternalStorageDirectory(),
                    "/temp/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(file);

            CompressConfig config;
            // Luban limits of 1920x1080 and 500 * 1024 = 512000 bytes, the same as in onOpenPic,
            // so captured and picked images use the same bounds.
            LubanOptions option = new LubanOptions.Builder()
                    .setMaxHeight(1080)
                    .setMaxWidth(1920)
                    .setMaxSize(500 * 1024)
                    .create();
            config = CompressConfig.ofLuban(option);
            takePhoto.onEnableCompress(config, false);
            takePhoto.onPickFromCapture(imageUri);
        }

        @Override
        public void onOpenPic() {
            TakePhoto takePhoto = getTakePhoto();
            CompressConfig config;
            LubanOptions option = new LubanOptions.Builder()
                    .setMaxHeight(1080)
                    .setMaxWidth(1920)
                    .setMaxSize(500 * 1024)
                    .create();
            config = CompressConfig.ofLuban(option);
            takePhoto.onEnableCompress(config, false);
            takePhoto.onPickFromGallery();
        }
    };


    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        final String path = result.getImage().getCompressPath();
        if (!"".equals(path)) {
            if (indicationImg == 1) {//工作证件
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivWorkPermit.setImageBitmap(BitmapFactory.decodeFile(path));
                        jobimages = new File(path);
                    }
                });
            } else if (indicationImg == 2) {//正面A
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivIDCardA.setImageBitmap(BitmapFactory.decodeFile(path));
                        numberface = new File(path);
                    }
                });
            } else if (indicationImg == 3) {//反面B
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivIDCardB.setImageBitmap(BitmapFactory.decodeFile(path));
                        numberback = new File(path);
                    }
                });
            } else if (indicationImg == 4) {//职业证书
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivZiZhi.setImageBitmap(BitmapFactory.decodeFile(path));
                        qualification = new File(path);
                    }
                });
            } else if (indicationImg == 5) {//学历证书
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivXueLi.setImageBitmap(BitmapFactory.decodeFile(path));
                        diploma = new File(path);
                    }
                });
            }
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }
}
