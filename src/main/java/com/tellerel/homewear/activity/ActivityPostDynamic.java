/*
 * Composes and publishes a post with text of 1 to 150 characters, at least one checked topic,
 * picked images and @-mentioned contacts. Three picker activities return results under request
 * codes 1001, 1002 and 1003. onActivityResult turns these into dataBeanList and the tvTopic label,
 * new entries in pics, and uidsMap entries plus "@name " spans in the text. pics starts with a
 * single empty string, and new paths are always inserted before it, so that blank entry stays
 * last. The delete-key listener keeps uidsMap in step with the mentions left in the text. Pressing
 * "发布" validates the input, joins checked topic titles and contact ids with commas, and sends
 * everything in one publish request.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.tellerel.homewear.R;
import com.tellerel.homewear.adapter.AdapterPostDyPics;
import com.tellerel.homewear.app.AppUtil;
import com.tellerel.homewear.bean.TopicBean;
import com.tellerel.homewear.widght.InnerGridView;
import com.dravilio.base.api.ApiCallback;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.bean.NetResult;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 发帖子
 */
public class ActivityPostDynamic extends BaseActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.innerGridView)
    InnerGridView innerGridView;
    /**
     * Topic groups returned by the topic picker. The check state of each group's list items is
     * read both when building the label and when building the publish request.
     */
    ArrayList<TopicBean.DataBean> dataBeanList;
    @BindView(R.id.tvTopic)
    TextView tvTopic;
    @BindView(R.id.ivFace)
    ImageView ivFace;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.ivAit)
    ImageView ivAit;
    @BindView(R.id.addTopic)
    ImageView addTopic;

    AdapterPostDyPics adapterPostDyPics;
    /**
     * Paths of chosen images, with the empty string that onCreate adds kept as the last element.
     */
    private ArrayList<String> pics = new ArrayList<>();

    // Map存放联系人，map中key(id)与value(name)对应
    Map<String, String> uidsMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postdynamic);
        ButterKnife.bind(this);
        topbar.setTitle("编辑动态");
        topbar.setLeftText("取消", UIHelper.finish(_activity));
        topbar.setRightText("发布", listener);
        // The blank entry is added before the adapter sees the list; onActivityResult relies on it
        // being last when it inserts at pics.size() - 1.
        pics.add("");
        adapterPostDyPics = new AdapterPostDyPics(_activity, pics);
        innerGridView.setAdapter(adapterPostDyPics);

        etContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down of the delete key is examined. Every path returns false, so the
                // EditText still performs the deletion itself.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //获取editText的内容

                    String content = etContent.getText().toString();

                    int length = content.length();

                    int cursor = etContent.getSelectionEnd(); //光标结束位置

                    // cursor != 0 keeps substring(cursor - 1, cursor) inside the text.
                    if (length > 0 && cursor != 0) {

                        String charBefore = content.substring(cursor - 1, cursor);

                        // A mention is written as "@name " with a trailing space, so deleting that
                        // space is the signal to remove the whole mention.
                        if (" ".equals(charBefore)) {

                            String mentionPattern = ".*@.*";

                            if (content.substring(0, cursor).matches(mentionPattern)) {
                                //选中光标前整个@联系人，删除时一并删除
                                int atIndex = content.substring(0, cursor).lastIndexOf("@");
                                // The text is treated as one mention only when no space lies
                                // between that '@' and the space being deleted. For "hi @Amy "
                                // with the cursor at 8, atIndex is 3 and "@Amy" holds no space, so
                                // positions 3 to 8 are selected.
                                String spacePattern = ".* .*";
                                if (!content.substring(atIndex, cursor - 1).matches(spacePattern)) {
                                    // Selecting from '@' through the trailing space makes the
                                    // pending delete remove the whole mention in one key press.
                                    etContent.setSelection(atIndex, cursor);
                                    LogUtils.e(content.substring(atIndex, cursor));
                                    // Entries are removed through the iterator so the map can
                                    // shrink while it is being walked. Every id whose name equals
                                    // the mention text without '@' and spaces is dropped, so "@Amy
                                    // " removes all ids named "Amy".
                                    for (Iterator<String> it = uidsMap.keySet().iterator(); it.hasNext(); ) {
                                        String key = it.next();
                                        if (uidsMap.get(key).equals(content.substring(atIndex, cursor).replace("@", "").trim())) {
                                            it.remove();
                                        }
                                    }
                                    return false;
                                }
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    @OnClick({R.id.addTopic, R.id.ivImage, R.id.ivAit, R.id.llTopic, R.id.ivFace})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addTopic:
                // The topic icon and the topic row open the same picker with the same request
                // code.
                UIHelper.jumpForResult(_activity, ActivitySelectTopic.class, 1001);
                break;
            case R.id.ivImage:
                Bundle b = new Bundle();
                // The album receives pics itself, blank entry included, and it skips empty strings
                // when seeding its selection.
                b.putStringArrayList("dataList", pics);
                UIHelper.jumpForResult(_activity, ActivityPhotoAlbum.class, b, 1002);
                break;
            case R.id.ivAit:

                Bundle bundle = new Bundle();
                bundle.putString("title", "联系人");
                // Opens the contact picker titled "联系人"; its results come back under 1003.
                UIHelper.jumpForResult(_activity, ActivitySelectContacts.class, bundle, 1003);

                break;
            case R.id.llTopic:

                UIHelper.jumpForResult(_activity, ActivitySelectTopic.class, 1001);
                break;
            case R.id.ivFace:
                break;
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Both checks are needed: dataBeanList is set only after a topic result arrives, and
            // tvTopic is filled only when some topic was checked.
            if (dataBeanList == null || tvTopic.getText().toString().trim().equals("")) {
                RxToast.error(_activity, "请添加话题").show();
                return;
            }

            // Length counts Java chars, so text of 150 chars passes and 151 is refused.
            if (etContent.getText().toString().equals("") || etContent.getText().toString().length() > 150) {
                RxToast.error(_activity, "描述150字以内").show();
                return;
            }

            StringBuilder str = new StringBuilder("");
            String topic = "";
            if (dataBeanList != null) {

                // Checked titles from all groups are joined with commas. With "A" and "B" checked,
                // the builder holds "A,B," and the trailing comma is cut to give "A,B".
                for (TopicBean.DataBean dataBean : dataBeanList) {
                    if (dataBean.getList() == null) continue;
                    for (TopicBean.DataBean.ListBean bean : dataBean.getList()) {
                        if (bean.isCheck()) {
                            str.append(bean.getTitle() + ",");
                        }
                    }
                }

                // A later topic result can replace dataBeanList with nothing checked while tvTopic
                // still shows an older label, so this check catches an empty selection.
                if (str.toString().equals("")) {
                    RxToast.error(_activity, "请添加话题").show();
                    return;
                }

                if (!str.toString().equals("")) {
                    topic = str.toString().substring(0, str.toString().length() - 1);
                }
            }

            StringBuilder buffer = new StringBuilder();
            String uids = "";
            // Ids come from the map's keys, so their order follows HashMap iteration, not the
            // order in which mentions were added.
            for (String key : uidsMap.keySet()) {
                buffer.append(key + ",");
            }

            if (buffer.toString().length() != 0) {
                uids = buffer.toString().substring(0, buffer.toString().length() - 1);
            }

            // The text is sent exactly as typed, "@name " spans included, together with the joined
            // topic titles, the picked paths and the joined ids.
            AppUtil.getApiClient(ac).publish(ac.memid, "1", etContent.getText().toString(),
                    topic, "", pics, uids, "", "", callback);
        }
    };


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
                RxToast.success(_activity, "发布成功").show();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult runs only for the three request codes this screen starts.
        if (requestCode == 1001 || requestCode == 1002 || requestCode == 1003) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        if (data != null)
            if (resultCode == RESULT_OK) {
                //话题
                if (requestCode == 1001) {
                    // The label lists each group that has checked items as "Group：a,b；". With
                    // group Style having x and y checked and group Color having none, it reads
                    // "Style：x,y；". Groups with nothing checked or with a null list are left out.
                    if (data.getExtras().getSerializable("data") != null) {
                        dataBeanList = (ArrayList<TopicBean.DataBean>) data.getExtras().getSerializable("data");

                        if (dataBeanList != null) {

                            StringBuilder all = new StringBuilder("");

                            for (TopicBean.DataBean dataBean : dataBeanList) {
                                if (dataBean.getList() == null) continue;

                                boolean anyChecked = false;
                                StringBuilder segment = new StringBuilder(dataBean.getTitle() + "：");
                                for (TopicBean.DataBean.ListBean bean : dataBean.getList()) {
                                    if (bean.isCheck()) {
                                        anyChecked = true;
                                        segment.append(bean.getTitle() + ",");
                                    }
                                }

                                if (anyChecked && !segment.toString().equals("")) {
                                    all.append(segment.toString().substring(0, segment.toString().length() - 1) + "；");
                                }

                            }
                            // If no item in any group is checked, tvTopic keeps its earlier text
                            // even though dataBeanList was replaced.
                            if (!all.toString().equals("")) {
                                tvTopic.setText(all.toString());
                            }
                        }
                    }
                }
                // 图片选择
                else if (requestCode == 1002) {
                    // The album returns its whole selection. Only paths not yet in pics are added,
                    // each before the blank last entry, so reopening the album never duplicates an
                    // image and leaves earlier ones in place.
                    ArrayList<String> datalist = data.getStringArrayListExtra("dataList");
                    LogUtils.e(datalist);
                    if (datalist != null) {
                        for (String path : datalist) {
                            if (!pics.contains(path)) {
                                pics.add(pics.size() - 1, path);
                            }
                        }
                        adapterPostDyPics.notifyDataSetChanged();
                    }

                }
                // 联系人
                else if (requestCode == 1003) {

                    // ids and names are comma-separated lists in the same order. names must hold
                    // at least as many entries as ids, since name[i] is read for each id.
                    String ids = data.getStringExtra("data");
                    String names = data.getStringExtra("dataName");

                    if (ids != null && names != null) {

                        String[] id = ids.split(",");
                        String[] name = names.split(",");

                        if (id != null && name != null)
                            for (int i = 0; i < id.length; i++) {
                                if (!uidsMap.containsKey(id[i])) {
                                    uidsMap.put(id[i], name[i]);
                                    // Each new contact adds a map entry and appends "@name " at
                                    // the end of the text. The span covers name length + 2
                                    // characters, the '@', the name and the trailing space, and
                                    // draws them blue without an underline.
                                    SpannableString sp = new SpannableString("@" + name[i] + " ");
                                    sp.setSpan(new ClickableSpan() {
                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            super.updateDrawState(ds);
                                            ds.setColor(Color.BLUE);
                                            ds.setUnderlineText(false);
                                        }

                                        @Override
                                        public void onClick(View widget) {
                                        }
                                    }, 0, name[i].length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    etContent.append(sp);
                                } else {
                                    // A contact already in uidsMap is not mentioned twice; this
                                    // toast is all that happens.
                                    RxToast.info(_activity, "联系人已选取了").show();
                                }
                            }
                    }

                }


            }
    }
}
