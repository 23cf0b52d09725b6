package aero.panasonic.inflight.services.streamingutils;

import aero.panasonic.inflight.services.streaming.R;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageFactory {

	private static final String LOGTAG = ImageFactory.class.getSimpleName();

	private LruCache<String, Bitmap> bitmapCache;
	final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
	/**
	 * 512 * 1024 KB is 512 MB, which is independent of maxMemoryKb, so the memory limit does not
	 * bound this cache.
	 */
	final int cacheSize = 1024 * 512; // cache size in kilobytes
	/**
	 * Only these file names can be loaded; loadBitmap decodes them from bundled drawables, not
	 * from files.
	 */
	private static Map<String, Integer> drawableIdsByName = new HashMap<String, Integer>();
	private Context mContext;

	static {
		drawableIdsByName.put("ic_media_arrow_down.png",R.drawable.ic_media_arrow_down);
		drawableIdsByName.put("ic_media_play.png",R.drawable.ic_media_play);
		drawableIdsByName.put("ic_media_pause.png",R.drawable.ic_media_pause);
		drawableIdsByName.put("ic_media_fullscreen.png",R.drawable.ic_media_fullscreen);
		drawableIdsByName.put("ic_media_fullscreen_exit.png",R.drawable.ic_media_fullscreen_exit);
		drawableIdsByName.put("ic_media_stop.png",R.drawable.ic_media_stop);
		drawableIdsByName.put("ic_media_previous.png",R.drawable.ic_media_previous);
		drawableIdsByName.put("ic_media_next.png",R.drawable.ic_media_next);
		drawableIdsByName.put("ic_media_previous_grey.png",R.drawable.ic_media_previous_grey);
		drawableIdsByName.put("ic_media_next_grey.png",R.drawable.ic_media_next_grey);
		drawableIdsByName.put("ic_media_exit.png",R.drawable.ic_media_exit);
		drawableIdsByName.put("ic_media_subtitles.png",R.drawable.ic_media_subtitles);
		drawableIdsByName.put("ic_media_sound_track.png",R.drawable.ic_media_sound_track);
	}

	public ImageFactory(Context context){

		mContext = context;

		bitmapCache = new LruCache<String, Bitmap>(cacheSize){
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return sizeOfBitmap(key, bitmap);
			}

			// Bitmaps are weighed in kilobytes to match cacheSize; a 100x100 ARGB_8888 bitmap is
			// 40000 bytes, counted as 39.
			protected int sizeOfBitmap(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than
		        // number of items.
		        return bitmap.getByteCount() / 1024;
			}
		};
	}
		/**
		 * Decodes the image file at the given path. The returned byte
		 * array is always empty.
		 * 
		 * @param path
		 *            Absolute file path
		 * @return byte array
		 */
		protected static byte[] convertFileToByteArray(final String path) {
			// picBytes is never reassigned, so the result is always this empty array.
			byte[] picBytes = new byte[0];
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bos.toByteArray();
			} catch (Exception e) {
				Log.exception(e);
			}
			return picBytes;
		}

		protected static Bitmap convertByteArrayToBitmap(byte[] data) {
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		}

		/**
		 * Adds bitmap to the LRUCache
		 */
		protected void addBitmapToMemoryCache(String key, Bitmap bitmap) {
			// The first bitmap cached under a key stays; later puts for the same key are ignored.
			if (getBitmapFromMemCache(key) == null) {
				bitmapCache.put(key, bitmap);
			}
		}

		/**
		 * Gets a bitmap from the LRUCache
		 *
		 * @return corresponding bitmap
		 */
		protected Bitmap getBitmapFromMemCache(String key) {
			return bitmapCache.get(key);
		}


		public void loadBitmap(String fileName, View imageView, int size, boolean forceReload) {
			Log.v(LOGTAG, "loadBitmap() "+ fileName);

			// With forceReload the image is decoded and shown again even if cached; on a cache hit
			// without it, the cached bitmap is shown.
			if (getBitmapFromMemCache(fileName) == null || forceReload) {

				// An unknown fileName yields a null Integer, and unboxing it throws
				// NullPointerException.
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawableIdsByName.get(fileName));
				if (bitmap != null) {
					// Scaling always gives a size x size square, so non-square images are
					// stretched.
					if (bitmap.getWidth() > size && size > 0) {
						Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
						if (bitmapScaled != null) {
							addBitmapToMemoryCache(fileName, bitmapScaled);
							((ImageView) imageView).setImageBitmap(bitmapScaled);
						}
					} else {
						// Not wider than the requested size (or no size given), so display as decoded
						addBitmapToMemoryCache(fileName, bitmap);
						((ImageView) imageView).setImageBitmap(bitmap);
					}
				}
			} else {
				((ImageView) imageView).setImageBitmap(getBitmapFromMemCache(fileName));
			}
		}
}
