/*
 * Lets the user pick up to nine images from the device's external image store and hands their
 * paths back to the caller. Paths already chosen arrive under "dataList" in the launch bundle and
 * seed both selectedDataList and hashMap. Every add and remove keeps those two in step: hashMap
 * answers whether a path is selected, and the list keeps selection order. The grid adapter is
 * built with all image paths, selectedDataList and one image loader, and it reports taps back
 * through its item-click listener. Pressing "下一步" returns the current selectedDataList as
 * "dataList" with RESULT_OK.
 */
package com.tellerel.homewear.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellerel.homewear.R;
import com.tellerel.homewear.adapter.AdapterPhotoAlbumGv;
import com.dravilio.base.base.BaseActivity;
import com.dravilio.base.util.UIHelper;
import com.dravilio.base.widget.BaseLibTopbarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 相册(图库)
 */
public class ActivityPhotoAlbum extends BaseActivity {

    @BindView(R.id.topbar)
    BaseLibTopbarView topbar;
    @BindView(R.id.gridView)
    GridView gridView;
    AdapterPhotoAlbumGv adapterPhotoAlbumGv;
    /**
     * Every image path on the device, newest first, filled once by loadPic.
     */
    private ArrayList<String> dataList;

    private ArrayList<String> selectedDataList = new ArrayList<>();
    private HashMap<String, Boolean> hashMap = new HashMap<>();

    protected ImageLoader loader;
    protected DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoalbum);
        ButterKnife.bind(this);
        topbar.setTitle("相册");
        topbar.setLeftText("取消", UIHelper.finish(_activity));
        topbar.setRightText("下一步", listener);
        init();
        loadPic();
    }

    /**
     * Returns whatever is selected at the moment of the tap, which may be an empty list.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent().putStringArrayListExtra("dataList", selectedDataList);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private void init() {
        if (mBundle != null) {
            ArrayList<String> dataList = mBundle.getStringArrayList("dataList");
            if (dataList != null)
                for (String data : dataList) {
                    // Empty strings are skipped, so a blank entry in the incoming list, such as a
                    // placeholder, never counts toward the nine-image limit.
                    if (!data.equals("")) {
                        hashMap.put(data, true);
                        selectedDataList.add(data);
                    }
                }
        }
    }

    // 载入文件
    private void loadPic() {
        final String[] projection = {MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.ImageColumns.MINI_THUMB_MAGIC,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.BUCKET_ID};
        String selection = null;
        // Sorting by DATE_ADDED descending puts the most recently added images first in the grid.
        // With a null selection, every image in the store is listed.
        final String orderBy = MediaStore.Images.Media.DATE_ADDED;
        // orderBy是对整个结果排序
        Cursor imagecursor = managedQuery(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection, null, orderBy + " DESC");
        dataList = new ArrayList<String>();
        // Each row contributes only its DATA column, the file path, which is what the adapter
        // shows and what the returned selection holds.
        for (int i = 0; i < imagecursor.getCount(); i++) {
            imagecursor.moveToPosition(i);
            int dataColumnIndex = imagecursor
                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            dataList.add(imagecursor.getString(dataColumnIndex));
        }

        loader = ImageLoader.getInstance();
        // RGB_565 decoding uses two bytes per pixel instead of the four of ARGB_8888, and
        // thumbnails are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .cacheInMemory(true)    // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true).build();

        adapterPhotoAlbumGv = new AdapterPhotoAlbumGv(this, dataList, selectedDataList, loader, options);
        gridView.setAdapter(adapterPhotoAlbumGv);
        initListener();
    }

    private void initListener() {
        adapterPhotoAlbumGv.setOnItemClickListener(new AdapterPhotoAlbumGv.OnItemClickListener() {
            @Override
            public void onItemClick(CheckBox toggleButton, int position, String path, boolean isChecked) {

                // At the limit the tapped box is always unchecked. If the path was one of the
                // nine, it is removed and the count drops to eight; otherwise the tap is a tenth
                // pick and only the toast appears.
                if (selectedDataList.size() >= 9) {
                    toggleButton.setChecked(false);
                    if (!removePath(path)) {
                        Toast.makeText(ActivityPhotoAlbum.this, "最多选择9张图片", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (isChecked) {
                        // The hashMap check keeps a path from being added twice when the adapter
                        // reports a check for an image that is already selected.
                        if (!hashMap.containsKey(path)) {
                            hashMap.put(path, true);
                            selectedDataList.add(path);
                        }
                    } else {
                        removePath(path);
                    }
                }
            }

        });

    }

    /**
     * 减少一个选择
     */
    private boolean removePath(String path) {
        // Returns true only when the path was selected; at the limit, false is what tells a new
        // pick from a deselection.
        boolean removed = false;
        if (hashMap.containsKey(path)) {
            hashMap.remove(path);
            removeOneData(selectedDataList, path);
            removed = true;
        }
        return removed;
    }

    /**
     * Removes only the first equal entry, and the break stops the loop right after remove shifts
     * the later items down.
     */
    private void removeOneData(ArrayList<String> list, String path) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(path)) {
                list.remove(i);
                break;
            }
        }
    }
}
