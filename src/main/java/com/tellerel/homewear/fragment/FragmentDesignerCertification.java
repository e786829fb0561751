/*
 * Builds the designer certification form and its agreement checkbox. onCreateView inflates the
 * layout and binds the image and text fields with ButterKnife. It then composes the checkbox label
 * from plain text, a clickable coloured agreement title and a closing clause. onDestroyView
 * releases the bindings. The five image views route their clicks to onViewClicked, which switches
 * on the view id.
 */
package com.tellerel.homewear.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellerel.homewear.R;
import com.tellerel.homewear.widght.BaseTakePhotoFragment;
import com.vondear.rxtools.view.RxToast;

public class FragmentDesignerCertification extends BaseTakePhotoFragment {
    @BindView(R.id.ivWorkPermit)
    ImageView ivWorkPermit;
    @BindView(R.id.ivZiZhi)
    ImageView   ivZiZhi;
    Unbinder    unbinder;
    @BindView(R.id.ivIDCardA)
    ImageView ivIDCardA;
    @BindView(R.id.ivIDCardB)
    ImageView ivIDCardB;
    @BindView(R.id.ivXueLi)
    ImageView ivXueLi;
    @BindView(R.id.etName)
    EditText  etName;
    @BindView(R.id.etPhone)
    EditText  etPhone;
    @BindView(R.id.etIDCard)
    EditText  etIDCard;
    @BindView(R.id.etCompany)
    EditText  etCompany;
    @BindView(R.id.etServiceArea)
    EditText  etServiceArea;
    @BindView(R.id.etYear)
    EditText  etYear;
    @BindView(R.id.etAddress)
    EditText  etAddress;
    @BindView(R.id.checkbox)
    CheckBox  checkbox;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_designercertification, container, false);
        // Binding must come before initCheckBox, because checkbox stays null until ButterKnife
        // fills it.
        unbinder = ButterKnife.bind(this, view);
        initCheckBox();
        return view;
    }

    /**
     * The label is built in three steps: setText puts the plain lead-in, then append adds the
     * span-wrapped title and the closing clause. Each append keeps the text and spans already in
     * place.
     */
    private void initCheckBox() {
        checkbox.setText("我保证上传资料的真实性，承诺自觉履行");
        String str = "《示例社区管 理协议》";
        SpannableString sp = new SpannableString(str);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                // The super call sets the default link style first, and the two lines below
                // override its colour and underline.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FC5300"));       //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }

            @Override
            public void onClick(View widget) {
                // Tapping the title shows the title text as a toast.
                RxToast.normal("《示例社区管 理协议》");
            }
        };
        // The span covers the whole title, from 0 to str.length(). EXCLUSIVE_EXCLUSIVE keeps text
        // appended after it, such as the closing clause, outside the clickable range.
        sp.setSpan(clickableSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkbox.append(sp);
        // Without LinkMovementMethod the ClickableSpan would never get the tap.
        checkbox.setMovementMethod(LinkMovementMethod.getInstance());
        checkbox.append("，并对上传到平台的作品和发表的言论的版权、 著作权负责”");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, so nothing may touch them once the view is
        // destroyed.
        unbinder.unbind();
    }

    @OnClick({R.id.ivWorkPermit, R.id.ivZiZhi, R.id.ivIDCardA, R.id.ivIDCardB, R.id.ivXueLi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivWorkPermit:
                break;
            case R.id.ivZiZhi:
                break;
            case R.id.ivIDCardA:
                break;
            case R.id.ivIDCardB:
                break;
            case R.id.ivXueLi:
                break;
        }
    }

}
