// Stand-in for PhotoPicker (com.foamtrace:photopicker): the picker screen. It lists the device's images (MediaStore,
// filtered by the ImageConfig's mime types and smallest size) in a grid, optionally led by a camera tile; tapping
// selects or unselects up to the maximum ("single" returns at once), and "完成" returns the chosen images as an
// ArrayList<Uri> under "select_result".
package com.foamtrace.photopicker;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_result";
    public static final String EXTRA_IMAGE_CONFIG = "image_config";
    public static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_CAMERA = 100;

    private final List<Uri> images = new ArrayList<>();
    private final ArrayList<Uri> selected = new ArrayList<>();
    private boolean multi;
    private boolean showCamera;
    private int max;
    private Uri cameraUri;
    private TextView done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        multi = SelectModel.MULTI.name().equals(in.getStringExtra(EXTRA_SELECT_MODE));
        showCamera = in.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        max = multi ? in.getIntExtra(EXTRA_SELECT_COUNT, 9) : 1;
        ArrayList<Uri> preset = in.getParcelableArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (preset != null) selected.addAll(preset);
        loadImages((ImageConfig) in.getSerializableExtra(EXTRA_IMAGE_CONFIG));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.DKGRAY);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = barText("选择图片");
        done = barText("");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(done);
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new Adapter();
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        updateDone();
    }

    private TextView barText(String text) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setTextSize(16);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    private void updateDone() {
        done.setText(multi ? "完成(" + selected.size() + "/" + max + ")" : "");
        done.setEnabled(!selected.isEmpty());
    }

    private void loadImages(ImageConfig config) {
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        if (config != null && config.mimeType != null && !config.mimeType.isEmpty()) {
            where.append(MediaStore.Images.Media.MIME_TYPE).append(" IN (");
            for (int i = 0; i < config.mimeType.size(); i++) {
                where.append(i == 0 ? "?" : ",?");
                args.add(config.mimeType.get(i));
            }
            where.append(")");
        }
        if (config != null && (config.minWidth > 0 || config.minHeight > 0)) {
            if (where.length() > 0) where.append(" AND ");
            where.append(MediaStore.Images.Media.WIDTH).append(" >= ? AND ").append(MediaStore.Images.Media.HEIGHT).append(" >= ?");
            args.add(String.valueOf(config.minWidth));
            args.add(String.valueOf(config.minHeight));
        }
        try (Cursor c = getContentResolver().query(base, new String[]{MediaStore.Images.Media._ID},
                where.length() == 0 ? null : where.toString(), args.toArray(new String[0]),
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                images.add(ContentUris.withAppendedId(base, c.getLong(0)));
            }
        } catch (RuntimeException e) {
            // No media store to read: the grid stays empty (the camera tile still works).
        }
    }

    private void toggle(Uri uri) {
        if (selected.remove(uri)) {
            updateDone();
            adapter.notifyDataSetChanged();
            return;
        }
        if (!multi) {
            ArrayList<Uri> one = new ArrayList<>();
            one.add(uri);
            finishWith(one);
            return;
        }
        if (selected.size() >= max) {
            Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        selected.add(uri);
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            cameraUri = null;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraUri == null || capture.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        capture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(capture, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraUri != null) {
            ArrayList<Uri> result = new ArrayList<>(selected);
            if (!multi) result.clear();
            result.add(cameraUri);
            finishWith(result);
        }
    }

    private void finishWith(ArrayList<Uri> result) {
        if (result.isEmpty()) return;
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    private Bitmap thumbnail(Uri uri, int size) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = 4;
            Bitmap b = BitmapFactory.decodeStream(in, null, o);
            return b == null ? null : Bitmap.createScaledBitmap(b, size, size, true);
        } catch (Exception e) {
            return null;
        }
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return showCamera ? (position == 0 ? null : images.get(position - 1)) : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : (int) (110 * getResources().getDisplayMetrics().density);
            FrameLayout cell = new FrameLayout(PhotoPickerActivity.this);
            cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            final Uri uri = (Uri) getItem(position);
            if (uri == null) {
                TextView camera = new TextView(PhotoPickerActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.GRAY);
                camera.setTextColor(Color.WHITE);
                cell.addView(camera);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
                return cell;
            }
            ImageView image = new ImageView(PhotoPickerActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.LTGRAY);
            image.setImageBitmap(thumbnail(uri, size));
            cell.addView(image);
            int index = selected.indexOf(uri);
            if (index >= 0) {
                TextView mark = new TextView(PhotoPickerActivity.this);
                mark.setText(String.valueOf(index + 1));
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0xCC1E88E5);
                mark.setPadding(12, 4, 12, 4);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(uri);
                }
            });
            return cell;
        }
    }
}
