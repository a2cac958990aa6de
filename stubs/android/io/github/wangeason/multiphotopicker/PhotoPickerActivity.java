// Stand-in for io.github.wangeason:MultiPhotoPicker's picker screen, which no registry serves:
// a grid of the device's pictures (MediaStore); a tap picks one, and once the allowed number is
// picked (or at once when multiple choice is off) the paths go back under KEY_SELECTED_PHOTOS.
package io.github.wangeason.multiphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_MULTI_CHOOSE = "MULTI_CHOOSE";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";

    private final ArrayList<String> selected = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        final int maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        final boolean multi = getIntent().getBooleanExtra(EXTRA_MULTI_CHOOSE, true);
        final ArrayList<String> photos = new ArrayList<String>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
            cursor.close();
        }
        final int side = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(this, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                image.setLayoutParams(new AbsListView.LayoutParams(side, side));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                image.setImageBitmap(BitmapFactory.decodeFile(getItem(position), options));
                image.setBackgroundColor(selected.contains(getItem(position)) ? Color.BLUE : Color.TRANSPARENT);
                image.setPadding(6, 6, 6, 6);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position);
                if (selected.contains(path)) {
                    selected.remove(path);
                } else {
                    selected.add(path);
                }
                if (!multi || selected.size() >= maxCount) {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected));
                    finish();
                } else {
                    ((ArrayAdapter) parent.getAdapter()).notifyDataSetChanged();
                }
            }
        });
        setContentView(grid);
    }
}
