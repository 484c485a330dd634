/*
 * Shows one or more images full screen in a swipeable pager, where each page is a zoomable image
 * view filled by one of three adapters picked from the launch bundle: drawable resource ids,
 * string addresses or Uris. Every static start overload builds a bundle stored under BUNDLE_ARG,
 * which onCreate unpacks; resource ids win over string addresses, which win over Uris. Only the
 * Uri adapter gets save and delete listeners, and both act on the page the pager shows when the
 * button is pressed. Saving downloads the image to a file and writes it to the gallery; deleting,
 * after confirmation, returns the Uri as the activity result and closes the screen.
 */
package com.kw13.lib.widget.imagezoomdrag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlenix.app.BaseActivity;
import com.zenlenix.imageloader.ImageLoader;
import com.zenlenix.utils.BitmapHandle;
import com.zenlenix.utils.BitmapUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.window.UserWindowCompat;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.kw13.lib.R;
import com.kw13.lib.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageScaleActivity extends BaseActivity {

  /**
   * Key of the result extra that carries the Uri the user confirmed for deletion.
   */
  public static final String RESULT = "result";
  /**
   * Key of the Bundle extra that holds all the other keys below; without it onCreate binds no
   * adapter.
   */
  public static final String BUNDLE_ARG = "bundle_arg";
  /**
   * 图片的uri列表
   */
  public static final String IMAGE_LIST = "image_list";
  /***
   * 图片的资源列表
   */
  public static final String RESOURCE_LIST = "resource_list";
  /**
   * 图片的url列表
   */
  public static final String IMAGE_URL_LIST = "image_url_list";
  /**
   * 默认位置
   */
  public static final String DEFAULT_POSITION = "default_position";

  /**
   * 是否展示引导页
   */
  public static final String SHOW_GUIDE = "show_guide";
  /**
   * Whether the Uri adapter shows a delete button on pages whose file has loaded.
   */
  public static final String SHOW_DELETE = "show_delete";

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    new UserWindowCompat(this).systemBarTransparent();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image_scale);

    Intent intent = getIntent();
    Bundle bundle = intent.getBundleExtra(BUNDLE_ARG);
    // Without the launch bundle no adapter is set, so the pager stays empty.
    if (bundle == null) {
      return;
    }

    ViewPager viewPager = findViewById(R.id.image_scale_vp);
    ArrayList<Uri> imageUrlList = bundle.getParcelableArrayList(IMAGE_LIST);
    ArrayList<Integer> resourceList = bundle.getIntegerArrayList(RESOURCE_LIST);
    ArrayList<String> urlList = bundle.getStringArrayList(IMAGE_URL_LIST);
    boolean showDelete = bundle.getBoolean(SHOW_DELETE);
    // Missing keys read as 0 or false, so the default is the first page with delete hidden.
    int index = bundle.getInt(DEFAULT_POSITION);
    bundle.getBoolean(SHOW_GUIDE);
    // Only one source is shown. A null Uri list is replaced by an empty one because the adapter
    // constructor reads data.size().
    if (resourceList != null) {
      viewPager.setAdapter(new ResourceImageAdapter(this, resourceList));
    } else if (urlList != null) {

      viewPager.setAdapter(new UrlImageAdapter(this, urlList));
    } else {
      if (imageUrlList == null) {
        imageUrlList = new ArrayList<>();
      }
      ImagePageAdapter imagePageAdapter = new ImagePageAdapter(this, imageUrlList, showDelete);
      // Both listeners read the pager's current item at press time, so a button on any cached page
      // acts on the page on screen.
      imagePageAdapter.setSaveImageLister(() ->
          saveImageWithPermission(imagePageAdapter.getItemData(viewPager.getCurrentItem())));
      imagePageAdapter.setDeleteImageLister(() ->
          showDeleteConfirm(imagePageAdapter.getItemData(viewPager.getCurrentItem())));
      viewPager.setAdapter(imagePageAdapter);

    }


    // Position 0 is already the pager's start, so only other indexes move it.
    if (index != 0) {
      viewPager.setCurrentItem(index);
    }
  }

  /**
   * Called from the save button with the Uri of the visible page.
   */
  private void saveImageWithPermission(Uri uri) {
    // From Android Q onward the image is saved without a runtime storage request; older versions
    // must be granted PERMISSION_TYPE_STORAGE first.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      downloadAndSave(uri);
    } else {
      PermissionUtils.request(this, PermissionUtils.PERMISSION_TYPE_STORAGE,
          new PermissionUtils.OnPermissionResult() {
            @Override
            public void onPermissionGranted() {
              saveImage(ImageScaleActivity.this, uri);
            }

            // A denial leaves the image unsaved and shows no message.
            @Override
            public void onPermissionDenied() {

            }
          });
    }
  }

  public static void saveImage(ImageScaleActivity activity, Uri uri) {
    activity.downloadAndSave(uri);
  }

  /**
   * Fetches the image as a local file, then writes a copy to the gallery named export_ followed by
   * the current time in milliseconds, so saves made in different milliseconds get distinct names.
   */
  private void downloadAndSave(Uri uri) {
    // The application context goes to the gallery write, which runs asynchronously and can finish
    // after this activity has closed.
    Context context = getApplicationContext();
    ImageLoader.get(this)
        .asFile()
        .load(uri.toString())
        .into(new ImageLoader.Target<File>() {
          @Override
          public void onLoadSuccess(File file) {

            // The gallery write runs on the io scheduler and the toast on the main thread. A
            // failed write is printed and shows the same failure toast as a failed download.
            Observable.just(file)
                .subscribeOn(Schedulers.io())
                .map(uriFile -> BitmapUtils
                    .saveToGallery(context, uriFile, "export_" + System.currentTimeMillis(),
                        BitmapHandle.Optimization.CURRENT))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> {
                      ToastUtils.show("保存成功");
                    },
                    e -> {
                      e.printStackTrace();
                      ToastUtils.show("保存失败");
                    });

          }

          @Override
          public void onLoadFailed(Drawable drawable) {
            ToastUtils.show("保存失败");
          }
        });
  }

  /**
   * Confirming returns the Uri under RESULT with RESULT_OK and finishes. The caller only receives
   * it when the activity was started for a result, meaning showResultRequest was not -1.
   */
  private void showDeleteConfirm(Uri uri) {
    DeleteImgConfirmDialog confirmDialog = new DeleteImgConfirmDialog(this);
    confirmDialog.setOnConfirmListener(view -> {
      Intent intent=new Intent();
      intent.putExtra(RESULT,uri);
      setResult(Activity.RESULT_OK,intent);
      finish();
    });
    confirmDialog.show();
  }

  /**
   * Pages for string addresses, decoded into a Bitmap and handed whole to the zoom view. Save and
   * progress are hidden from the start, and a failed load leaves the page blank.
   */
  public static class UrlImageAdapter extends BaseImagePageAdapter<String> {

    public UrlImageAdapter(Activity activity,
        ArrayList<String> data) {
      super(activity, data);
    }

    @Override
    public void loadImage(ViewHolder holder, String s) {
      holder.saveButton.setVisibility(View.GONE);
      holder.progressBar.setVisibility(View.GONE);
      ImageLoader.get()
          .asBitmap()
          .load(s)
          .into(new ImageLoader.Target<Bitmap>() {
            @Override
            public void onLoadSuccess(Bitmap drawable) {
              ImageSource imageSource = ImageSource.bitmap(drawable);
              holder.photoView.setImage(imageSource);
            }

            @Override
            public void onLoadFailed(Drawable drawable) {

            }
          });

    }

  }

  /**
   * Pages for drawable resource ids, which the zoom view loads directly with no save button or
   * progress shown.
   */
  public static class ResourceImageAdapter extends BaseImagePageAdapter<Integer> {

    public ResourceImageAdapter(Activity activity,
        ArrayList<Integer> data) {
      super(activity, data);
    }

    @Override
    public void loadImage(ViewHolder holder, Integer s) {
      holder.saveButton.setVisibility(View.GONE);
      holder.progressBar.setVisibility(View.GONE);
      ImageSource imageSource = ImageSource.resource(s);
      holder.photoView.setImage(imageSource);
    }

  }

  /**
   * Pages for Uris, first fetched to a local file so the zoom view can decode it through a file
   * Uri. Save appears once the file is ready, and delete too when showDelete is set.
   */
  public static class ImagePageAdapter extends BaseImagePageAdapter<Uri> {

    public boolean showDelete = false;

    public ImagePageAdapter(Activity activity,
        ArrayList<Uri> data, boolean showDelete) {
      super(activity, data);
      this.showDelete = showDelete;
    }

    @Override
    public void loadImage(ViewHolder holder, Uri uri) {
      ImageLoader.get(holder.photoView)
          .asFile()
          .load(uri.toString())
          .into(new ImageLoader.Target<File>() {
            @Override
            public void onLoadSuccess(File file) {
              ImageSource source = ImageSource.uri(Uri.fromFile(file));
              holder.photoView.setImage(source);
              holder.saveButton.setVisibility(View.VISIBLE);
              holder.deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
              holder.progressBar.setVisibility(View.GONE);
              holder.saveButton.setVisibility(View.GONE);
            }

            // Shows the spinner while the file is fetched. onLoadSuccess does not hide it;
            // bindItem's onImageLoaded does, once the view has decoded the file.
            @Override
            public void onLoadStarted(Drawable drawable) {
              holder.progressBar.setVisibility(View.VISIBLE);
              holder.saveButton.setVisibility(View.GONE);
            }
          });

    }

  }

  /**
   * Shared pager logic. One page is inflated per position, cached in views and reattached when the
   * pager asks for that position again. Subclasses only decide how one item is loaded into a
   * ViewHolder.
   */
  public abstract static class BaseImagePageAdapter<T> extends PagerAdapter {

    public ArrayList<T> data;
    public Activity activity;
    /**
     * Sized to data once, at construction, with nulls. If data later grows, views.get in
     * instantiateItem throws for the new positions.
     */
    public ArrayList<View> views;

    /**
     * Null until set. The click handlers check for null, so pages without listeners ignore taps.
     */
    public ISaveImageLister saveListener;
    public IDeleteImageListener deleteListener;

    public void setSaveImageLister(ISaveImageLister saveListener) {
      this.saveListener = saveListener;
    }

    public void setDeleteImageLister(IDeleteImageListener deleteListener) {
      this.deleteListener = deleteListener;
    }

    /**
     * data must be non-null because its size is read here.
     */
    public BaseImagePageAdapter(Activity activity, ArrayList<T> data) {
      this.data = data;
      this.activity = activity;
      views = new ArrayList<>();
      for (int i = 0; i < data.size(); i++) {
        views.add(null);
      }
    }

    @Override
    public int getCount() {
      return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
      // Each page's key object is its own view, as instantiateItem returns the view itself.
      return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
        @NonNull Object object) {
      if (object instanceof View) {
        container.removeView((View) object);
      }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
      // A cached view is reattached rather than inflated again. This relies on destroyItem having
      // already removed it from the container.
      View view = views.get(position);
      if (view == null) {
        view = createItemView(container);
        views.set(position, view);
      }
      container.addView(view);
      // Binding runs on every instantiate, so a reattached page reloads its image and gets a fresh
      // event listener.
      bindItem(view, position);
      return view;
    }

    private View createItemView(ViewGroup container) {
      View view = LayoutInflater.from(activity)
          .inflate(R.layout.item_image_scale, container, false);
      ViewHolder holder = new ViewHolder(activity, view);
      // The click handlers read the adapter's listener fields when tapped, so listeners set after
      // pages exist still take effect.
      holder.saveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(saveListener!=null){
            saveListener.onSave();
          }
        }
      });
      holder.deleteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(deleteListener!=null){
            deleteListener.onDelete();
          }
        }
      });
      // The holder is stored in the view tag and bindItem reads it back, so only views built here
      // can be bound.
      view.setTag(holder);
      return view;
    }

    private void bindItem(View view, int position) {
      ViewHolder holder = (ViewHolder) view.getTag();
      // Captured per bind so the listener below can test the item's type; only Uri items reveal
      // the save button on load.
      T currentUri = getItemData(position);
      holder.photoView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
      holder.photoView.setOnImageEventListener(
          new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {
              // The spinner set here stays until onImageLoaded or onImageLoadError hides it.
              holder.progressBar.setVisibility(View.VISIBLE);
              holder.saveButton.setVisibility(View.GONE);
            }

            @Override
            public void onImageLoaded() {
              holder.progressBar.setVisibility(View.GONE);
              if (currentUri instanceof Uri) {
                holder.saveButton.setVisibility(View.VISIBLE);
              }
              // Returns to the minimum scale set above, CENTER_INSIDE, so the whole image fits the
              // page after each load.
              holder.photoView.resetScaleAndCenter();
            }

            @Override
            public void onPreviewLoadError(Exception e) {
            }

            @Override
            public void onImageLoadError(Exception e) {
              holder.progressBar.setVisibility(View.GONE);
              holder.saveButton.setVisibility(View.GONE);
            }

            @Override
            public void onTileLoadError(Exception e) {
            }

            @Override
            public void onPreviewReleased() {
            }
          });
      // Runs after the event listener is attached, so this load's events reach it.
      loadImage(holder, currentUri);

    }

    /**
     * Subclasses set the image on holder.photoView and manage the holder's buttons and spinner.
     */
    public abstract void loadImage(ViewHolder holder, T url);

    /**
     * Throws for a position outside data; the activity passes the pager's current item.
     */
    public T getItemData(int currentItem) {
      return data.get(currentItem);
    }

    /**
     * Looks up a page's child views once, when the page is inflated.
     */
    public static class ViewHolder {

      public View root;
      public SubsamplingScaleImageView photoView;
      public ProgressBar progressBar;
      public LinearLayout saveButton;
      public LinearLayout deleteButton;

      public ViewHolder(Activity activity, View root) {
        this.root = root;
        photoView = root.findViewById(R.id.photo_pv);
        // Zooming stops at a scale of 30.
        photoView.setMaxScale(30);
        // A single tap on the image closes the whole activity.
        photoView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            activity.finish();
          }
        });
        progressBar = root.findViewById(R.id.progress_pb);
        saveButton = root.findViewById(R.id.iv_save_img);
        deleteButton = root.findViewById(R.id.iv_delete_img);
      }
    }

  }

  public interface ISaveImageLister {

    void onSave();
  }

  public interface IDeleteImageListener {

    void onDelete();
  }

  /**
   * Shows a single drawable resource: no save button, no delete, starting at the first page.
   */
  public static void start(Activity activity, @DrawableRes int source) {
    ArrayList<Integer> rl = new ArrayList<>(1);
    rl.add(source);
    Intent intent = new Intent(activity, ImageScaleActivity.class);
    Bundle bundle = new Bundle();
    bundle.putIntegerArrayList(RESOURCE_LIST, rl);
    bundle.putInt(DEFAULT_POSITION, 0);
    bundle.putBoolean(SHOW_GUIDE, false);
    intent.putExtra(BUNDLE_ARG, bundle);
    activity.startActivity(intent);
  }


  /**
   * Shows a single image by string address, again with save and delete hidden.
   */
  public static void start(Activity activity, String source) {
    ArrayList<String> rl = new ArrayList<>(1);
    rl.add(source);
    Intent intent = new Intent(activity, ImageScaleActivity.class);
    Bundle bundle = new Bundle();
    bundle.putStringArrayList(IMAGE_URL_LIST, rl);
    bundle.putInt(DEFAULT_POSITION, 0);
    bundle.putBoolean(SHOW_GUIDE, false);
    intent.putExtra(BUNDLE_ARG, bundle);
    activity.startActivity(intent);
  }

  /**
   * The Uri overloads fill in the first page, SHOW_GUIDE true and no delete unless given, and all
   * reach the six-argument form.
   */
  public static void start(Activity activity, Uri source) {
    start(activity, source, true);
  }

  public static void start(Activity activity, Uri source, boolean showGuide) {
    start(activity, new Uri[]{source}, 0, showGuide);
  }

  public static void start(Activity activity, Uri[] source) {
    start(activity, source, 0);
  }

  public static void start(Activity activity, Uri[] source, int index) {
    start(activity, source, index, true);
  }

  public static void start(Activity activity, Uri[] source, int index, boolean showGuide) {
    // Arrays.asList is copied into a new ArrayList because putParcelableArrayList takes an
    // ArrayList.
    start(activity, new ArrayList<Uri>(Arrays.asList(source)), index, showGuide, false);
  }

  public static void start(Activity activity, ArrayList<Uri> source) {
    start(activity, source, 0);
  }

  public static void start(Activity activity, ArrayList<Uri> source, int index) {
    start(activity, source, index, true, false);
  }

  public static void start(Activity activity, ArrayList<Uri> source, int index, boolean showGuide,
      boolean showDelete) {
    // -1 means no request code, so the activity starts without a result being delivered.
    start(activity, source, index, showGuide, showDelete, -1);
  }

  public static void start(Activity activity, ArrayList<Uri> source, int index, boolean showGuide,
      boolean showDelete, int showResultRequest) {
    Intent intent = new Intent(activity, ImageScaleActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList(IMAGE_LIST, source);
    bundle.putInt(DEFAULT_POSITION, index);
    bundle.putBoolean(SHOW_GUIDE, showGuide);
    bundle.putBoolean(SHOW_DELETE, showDelete);
    intent.putExtra(BUNDLE_ARG, bundle);
    // Only with a request code can the caller receive the deleted Uri from showDeleteConfirm; with
    // -1 that result is dropped.
    if (showResultRequest != -1) {
      activity.startActivityForResult(intent, showResultRequest);
    } else {
      activity.startActivity(intent);
    }
  }
}
