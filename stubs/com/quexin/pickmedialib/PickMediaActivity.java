// Stand-in for the media picker library (com.quexin.pickmedialib): the picker screen. Once storage
// may be read it lists the pictures (or videos, or audio) found on shared storage, newest first, in
// a grid; a tap selects or unselects a file (at most max; with max 1 a tap replaces the choice),
// "完成" is enabled from min selected files on and returns them with the request code; back
// returns nothing.
package com.quexin.pickmedialib;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quexin.pickmedialib.util.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PickMediaActivity extends FragmentActivity {

    static final String EXTRA_TYPE = "pick_type";
    static final String EXTRA_MIN = "pick_min";
    static final String EXTRA_MAX = "pick_max";
    static final String EXTRA_SPAN_COUNT = "pick_span_count";
    static final String EXTRA_REQUEST_CODE = "pick_request_code";
    static final String EXTRA_RESULT = "pick_result";

    private static final List<List<String>> EXTENSIONS = Arrays.asList(
            Arrays.asList("jpg", "jpeg", "png", "webp", "gif", "bmp", "heic"),
            Arrays.asList("mp4", "3gp", "mkv", "webm", "mov", "avi"),
            Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac", "amr"));

    private int type;
    private int min;
    private int max;
    private final List<File> files = new ArrayList<>();
    private final List<File> selected = new ArrayList<>();
    private TextView title;
    private Button confirm;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra(EXTRA_TYPE, PickMediaParams.PICTURE);
        min = getIntent().getIntExtra(EXTRA_MIN, 1);
        max = getIntent().getIntExtra(EXTRA_MAX, 1);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(this);
        title.setPadding(24, 0, 24, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm = new Button(this);
        confirm.setText("完成");
        confirm.setTag("confirm");
        confirm.setOnClickListener(v -> finishWithSelection());
        bar.addView(confirm);
        root.addView(bar);

        RecyclerView recycler = new RecyclerView(this);
        recycler.setTag("media_list");
        recycler.setLayoutManager(new GridLayoutManager(this, getIntent().getIntExtra(EXTRA_SPAN_COUNT, 4)));
        adapter = new MediaAdapter();
        recycler.setAdapter(adapter);
        root.addView(recycler, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateBar();
        PermissionUtils.requestPermissions(this, "选择文件需要读取存储权限", this::load, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void load() {
        collect(Environment.getExternalStorageDirectory(), EXTENSIONS.get(type));
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        adapter.notifyDataSetChanged();
    }

    private void collect(File dir, List<String> extensions) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, extensions);
            } else {
                String name = child.getName();
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                if (extensions.contains(ext)) {
                    files.add(child);
                }
            }
        }
    }

    private void toggle(File file) {
        if (selected.contains(file)) {
            selected.remove(file);
        } else if (max == 1) {
            selected.clear();
            selected.add(file);
        } else if (selected.size() >= max) {
            Toast.makeText(this, "最多选择" + max + "个", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(file);
        }
        adapter.notifyDataSetChanged();
        updateBar();
    }

    private void updateBar() {
        title.setText("已选 " + selected.size() + "/" + max);
        confirm.setEnabled(selected.size() >= min && !selected.isEmpty());
    }

    private void finishWithSelection() {
        ArrayList<MediaModel> result = new ArrayList<>();
        for (File file : selected) {
            result.add(new MediaModel(file.getAbsolutePath()));
        }
        setResult(RESULT_OK, new Intent()
                .putParcelableArrayListExtra(EXTRA_RESULT, result)
                .putExtra(EXTRA_REQUEST_CODE, getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0)));
        finish();
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            int size = parent.getResources().getDisplayMetrics().widthPixels
                    / ((GridLayoutManager) ((RecyclerView) parent).getLayoutManager()).getSpanCount();
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            cell.setPadding(2, 2, 2, 2);
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView label = new TextView(parent.getContext());
            label.setTextColor(Color.WHITE);
            label.setShadowLayer(2, 1, 1, Color.BLACK);
            cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            TextView mark = new TextView(parent.getContext());
            mark.setTextColor(Color.WHITE);
            mark.setGravity(Gravity.CENTER);
            cell.addView(mark, new FrameLayout.LayoutParams(64, 64, Gravity.TOP | Gravity.END));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            File file = files.get(position);
            FrameLayout cell = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) cell.getChildAt(0);
            if (type == PickMediaParams.PICTURE) {
                Glide.with(PickMediaActivity.this).load(file).into(image);
            } else {
                image.setImageDrawable(null);
                image.setBackgroundColor(Color.DKGRAY);
            }
            ((TextView) cell.getChildAt(1)).setText(type == PickMediaParams.PICTURE ? "" : file.getName());
            int order = selected.indexOf(file);
            TextView mark = (TextView) cell.getChildAt(2);
            mark.setText(order < 0 ? "" : String.valueOf(order + 1));
            mark.setBackgroundColor(order < 0 ? 0x66000000 : 0xFF1E88E5);
            cell.setOnClickListener(v -> toggle(file));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
