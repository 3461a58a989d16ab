/*
 * Builds full-screen dialogs that preview images loaded with Glide, either a single image or a
 * swipeable Banner of URLs. Both dialogs run a looping image-level animator on the photo view
 * while loading, so the rotating placeholder keeps moving, and they cancel it from either Glide
 * callback. Tapping the image dismisses the dialog. The optional download button hands the URL to
 * saveImage, which fetches the file through Glide, copies it into the app cache and adds it to the
 * gallery. createDialog and setDialogWindowSize give both dialogs the same style, size and
 * animation.
 */
package com.evvilio.eshop.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.CusPhotoView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.BaseIndicator;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.transformer.ScaleInTransformer;
import com.youth.banner.util.BannerUtils;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePreviewDialogs {

	/**
	 * Rotating placeholder while loading, default picture on error, and no disk cache, so each
	 * preview fetches the image again.
	 */
	private static RequestOptions buildGlideOptions() {
		return new RequestOptions()
				.placeholder(R.drawable.loading_rotate)
				.error(R.drawable.ic_pic_default)
				.diskCacheStrategy(DiskCacheStrategy.NONE);
	}

	private static void saveImage(final Context context, final String url){
		// Glide downloads the image as a file. The callback then copies it out of Glide's own
		// storage, so the copy is the one saved to the gallery.
		Glide.with(context).asFile().load(url).into(new SimpleTarget<File>() {
			@Override
			public void onResourceReady(File resource, Transition<? super File> transition) {
				if (resource != null) {
					try {
						// The target is <disk cache dir>/download/pictures, and the cache dir may
						// be external or internal depending on StorageUtils.
						final String path = StorageUtils.getDiskCacheDir(context).getAbsolutePath() + File.separator + "download";
						final File directory = new File(path, "pictures");
						if (!directory.exists()) {
							directory.mkdirs();
						}
						// A millisecond timestamp name keeps successive saves from overwriting
						// each other; the .png suffix is applied whatever the source format.
						String fileName = System.currentTimeMillis() + ".png";
						File destFile = new File(directory, fileName);
						if (AppUtils.copyFile(resource, destFile)) {
							AppUtils.saveImageToGallery(context, destFile, destFile.getAbsolutePath());
							ToastUtils.showToast(context.getString(R.string.download_success));
						}else{
							ToastUtils.showToast(context.getString(R.string.download_failure));
						}
					} catch (Exception ex) {
						AppLog.logError(ex.toString());
						ToastUtils.showToast(context.getString(R.string.download_failure));
					}
				}
			}
		});

	}

	public static Dialog showImagePreview(final Context context, final String url, final boolean showButtons) {
		// -1 is passed as the fallback resource; it is only used when url is null.
		return createImagePreviewDialog(context, url, -1 , showButtons);
	}

	private static Dialog createImagePreviewDialog(final Context context, final String url, final int defaultRes, boolean showButtons){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_preview, null);
		final FrameLayout preview_view = (FrameLayout) view.findViewById(R.id.dialog_preview_view);
		final PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);
		ImageView iv_back = (ImageView) view.findViewById(R.id.back);
		final ImageView iv_download = (ImageView) view.findViewById(R.id.download);

		// The download button appears only when buttons are requested and there is a URL to fetch.
		iv_download.setVisibility(!showButtons || TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
		iv_back.setVisibility(View.GONE);

		// With only an end value given, the animator reads the start value from the view.
		// Repeating every 800 ms forever keeps the level-based loading drawable moving until a
		// Glide callback cancels it.
		final ObjectAnimator animator = ObjectAnimator.ofInt(photoView, "ImageLevel", 0);
		animator.setDuration(800);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.start();
		RequestOptions options = buildGlideOptions();
		// 没有图片地址时加载资源图片
		Glide.with(context).load(url == null ? (Object) Integer.valueOf(defaultRes) : (Object) url).apply(options)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						animator.cancel();
						// Returning false lets Glide still place the error or loaded drawable into
						// the view after the animator stops.
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
									 DataSource dataSource, boolean isFirstResource) {
						animator.cancel();
						return false;
					}
				}).into(photoView);

		final Dialog dialog = createDialog(context, preview_view);
		// Resizing runs after the content view is set so the window fills the screen in both
		// directions.
		setDialogWindowSize(dialog.getWindow(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// The back button is hidden above but keeps a dismiss handler, so showing it again needs
		// no further wiring.
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});

		iv_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveImage(context, url);
			}
		});

		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});

		return dialog;
	}

	/*预览可滑动大图*/
	public static Dialog showImagePreviewList(final Context context, final List<String> mUrls, int mIndex, boolean showSaveButton) {
		// An empty or missing list gives no dialog, and callers get null.
		if (mUrls == null || mUrls.size() == 0)
			return null;
		// An out-of-range start index falls back to the first image; for example, 5 URLs with
		// index 7 start at 0 and show "1/5".
		if (mIndex >= mUrls.size() || mIndex < 0)
			mIndex = 0;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_preview_list, null);
		FrameLayout preview_view = (FrameLayout) view.findViewById(R.id.dialog_preview_view);
		Banner banner = (Banner) view.findViewById(R.id.thumbBanner);
		ImageView ivBack = (ImageView) view.findViewById(R.id.back);
		final TextView tvIndex = (TextView) view.findViewById(R.id.tvIndex);
		ivBack.setVisibility(View.GONE);
		final Dialog dialog = createDialog(context, preview_view);

		PreviewImageAdapter previewImageAdapter = new PreviewImageAdapter(mUrls, showSaveButton, context);
		previewImageAdapter.setOnDismissListener(new PreviewImageAdapter.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (dialog != null)
					dialog.dismiss();
			}
		});
		banner.setAdapter(previewImageAdapter, false);
		// The context is cast to LifecycleOwner, so it must be one, such as an AppCompatActivity,
		// or a ClassCastException is thrown. Auto-loop is off so the user controls paging.
		banner.addBannerLifecycleObserver((LifecycleOwner) context)
				.isAutoLoop(false)//关闭自动循环播放
				.setPageTransformer(new ScaleInTransformer()) //设置翻页效果：缩小
				.setIndicator(new BaseIndicator(context)) //设置指示器
				.setCurrentItem(mIndex, false);
		banner.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Positions are 0-based, and the label is 1-based against the list size.
				tvIndex.setText((position + 1) + "/" + mUrls.size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The indicator and label are set for the starting page here; afterwards onPageSelected
		// keeps the label in step.
		banner.getIndicatorConfig().setCurrentPosition(mIndex);
		tvIndex.setText((mIndex + 1) + "/" + mUrls.size());

		setDialogWindowSize(dialog.getWindow(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});


		return dialog;
	}

	/**
	 * Cancelable by back press and by touching outside, with the content stretched to fill the
	 * dialog.
	 */
	private static Dialog createDialog(Context context, View view) {
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return dialog;
	}

	private static void setDialogWindowSize(Window window, int width, int height) {
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = width;
		layoutParams.height = height;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(layoutParams);
		window.setWindowAnimations(R.style.PopWindowAnimStyle);
	}

	/**
	 * Banner adapter for the list preview. Each page loads its URL into a zoomable photo view.
	 * Taps are reported through OnDismissListener so the dialog, which the adapter never sees, can
	 * close itself.
	 */
	public static class PreviewImageAdapter extends BannerAdapter<String, PreviewImageAdapter.PreviewHolder> {

		private Context context;
		private boolean showSaveButton = false;
		private OnDismissListener dismissListener;
		private RequestOptions options;

		public interface OnDismissListener {
			void onDismiss();
		}

		public PreviewImageAdapter(List<String> datas, boolean showSaveButton, Context context) {
			super(datas);
			this.context = context;
			this.showSaveButton = showSaveButton;
			this.options = buildGlideOptions();
		}

		public PreviewImageAdapter setOnDismissListener(OnDismissListener listener){
			this.dismissListener = listener;
			return this;
		}

		@Override
		public PreviewImageAdapter.PreviewHolder onCreateHolder(ViewGroup parent, int viewType) {
			return new PreviewImageAdapter.PreviewHolder(BannerUtils.getView(parent, R.layout.banner_peview));
		}

		@Override
		public void onBindView(PreviewHolder holder, final String url, int position, int size) {
			// A new animator is made on every bind and runs until a load callback cancels it or the
			// holder is bound again.
			if (holder.loadingAnimator != null) {
				holder.loadingAnimator.cancel();
			}
			// The animator is stored on the holder so the next bind of this recycled holder can
			// cancel it.
			final ObjectAnimator animator = ObjectAnimator.ofInt(holder.photoView, "ImageLevel", 0);
			holder.loadingAnimator = animator;
			animator.setDuration(800);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.start();
			// PhotoView takes taps itself, so a view-tap listener is used instead of an ordinary
			// click listener.
			holder.photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					if(dismissListener!=null){
						dismissListener.onDismiss();
					}
				}
			});
			Glide.with(context).load(url).apply(options)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							animator.cancel();
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
										 DataSource dataSource, boolean isFirstResource) {
							animator.cancel();
							return false;
						}
					}).into(holder.photoView);

			holder.saveButton.setVisibility(showSaveButton? View.VISIBLE:View.GONE);
			// The click listener is replaced on each bind, so it always saves the URL currently
			// bound to the holder.
			holder.saveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveImage(context, url);
				}
			});

		}

		public class PreviewHolder extends RecyclerView.ViewHolder {
			public CusPhotoView photoView;
			public ImageView saveButton;
			/**
			 * Tracks the animator started by the latest bind, so rebinding cancels the old one; it
			 * is null until the first bind.
			 */
			private ObjectAnimator loadingAnimator;

			public PreviewHolder(View view) {
				super(view);
				photoView = (CusPhotoView) view.findViewById(R.id.photoView);
				saveButton = (ImageView) view.findViewById(R.id.download);
			}
		}

	}

}
