/*
 * Shows a sound widget's volume icon for one player and toggles mute when tapped. bind stores the
 * widget, the Volley ImageLoader, its listener and the URL prefix, and attaches the click handler.
 * setAvod must come before any click or any getAssetBitmapFile call, since those paths use avod
 * without a null check. Each path turns the volume into a percentage, asks the widget for the
 * matching asset, and passes that asset's URL to the loader; the caller's listener receives the
 * image.
 */
package aero.panasonic.inflight.services.shellapp;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.toolbox.ImageLoader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/* package */class SoundIndicatorView extends ImageView {

	private static String TAG = "z";
	private IAvod avod;
	private WidgetSoundIndicator soundWidget;
	private ImageLoader imageLoader;
	private ImageLoader.ImageListener imageListener;
	private String imageUrlPrefix;
	/**
	 * Volume saved by the last mute and restored by the next click; it starts at 0.0, so unmuting
	 * before any mute sets the volume to 0.
	 */
	private double savedVolume = 0.0;

	public SoundIndicatorView(Context context) {
		super(context);
	}

	public void bind(WidgetSoundIndicator soundWidget, ImageLoader loader, ImageLoader.ImageListener listener, String urlprefix) {
		this.soundWidget = soundWidget;
		this.imageLoader = loader;
		this.imageListener = listener;
		this.imageUrlPrefix = urlprefix;


		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.v(TAG," ClickListener called inside SoundIndicatorView.");
				// The product is above zero only when both the player volume and the max volume
				// are positive; any other case is handled as unmute.
				if((avod.getVolume(soundWidget.getPlayerId()) * avod.getMaxVolume()) > 0.0) {
					Log.d(TAG, "Toggling mute volume : " + avod.getVolume(soundWidget.getPlayerId()));
					savedVolume = avod.getVolume(soundWidget.getPlayerId());
					avod.setVolume(soundWidget.getPlayerId(), 0);
					int currentVolume = 0;
					AssetBitmapFile mAsset = (AssetBitmapFile) soundWidget.getAssetForVolume((int) currentVolume);

					if (mAsset != null) {
						imageLoader.get(getImageUrlScheme(mAsset.getUrl()), imageListener);
					}
				}else {
					Log.v(TAG, "Toggling volume : " + savedVolume);
					// Restores the saved level; for example, a savedVolume of 0.4 selects the
					// asset for 40.
					avod.setVolume(soundWidget.getPlayerId(), savedVolume);
					// the asset is chosen by volume percentage
					int currentVolume = (int) (savedVolume * 100.0);
					AssetBitmapFile mAsset = (AssetBitmapFile) soundWidget.getAssetForVolume((int) currentVolume);

					if (mAsset != null) {
						imageLoader.get(getImageUrlScheme(mAsset.getUrl()), imageListener);
					}
				}
			}
		});
	}


	protected void updateSoundIndicatorAsset() { 
		if(avod!=null)
		{
			if(soundWidget!=null){
		Log.v(TAG, "Avod: "+ avod);
		Log.v(TAG, "mSoundWidget: "+ soundWidget);
		double soundWidgetVolume = (avod.getVolume(soundWidget.getPlayerId())) * avod.getMaxVolume();
		Log.d(TAG, "Inside setSoundIndicatorAsset(): " + soundWidgetVolume);

		AssetBitmapFile mVolumeAsset;
		
		// Multiplying and then dividing by getMaxVolume cancel out, so percent is getVolume times
		// 100; for example, 0.25 with a max of 15 gives 3.75, then 25. A max of 0 yields NaN,
		// which the int cast turns into 0.
		double percent = (soundWidgetVolume/ avod.getMaxVolume()) * 100.00;
		int currentVolume = (int) (percent);
		
		mVolumeAsset = (AssetBitmapFile) soundWidget.getAssetForVolume(currentVolume);

		// This skips loading when there is no loader or no asset for the volume.
		if (imageLoader != null && mVolumeAsset != null) {
			imageLoader.get(getImageUrlScheme(mVolumeAsset.getUrl()), imageListener);
		}
			}
		}
		else
		{
			Log.w(TAG, "Avod is not instantiated. Please initialise Avod first.");
		}
		
	}

	public void setAvod(IAvod mAvod) {
		this.avod = mAvod;		
	}

	public AssetBitmapFile getAssetBitmapFile() {	
		AssetBitmapFile mAsset;
		// Uses the same percentage math as updateSoundIndicatorAsset and needs both avod and a
		// bound widget.
		double mVolume = (avod.getVolume(soundWidget.getPlayerId()) * avod.getMaxVolume());
		Log.v(TAG, "Volume level in getAssetBitMapFile: " + mVolume);
		double percent = (mVolume/ avod.getMaxVolume()) * 100.00;
		int currentVolume = (int) (percent);
		mAsset = (AssetBitmapFile) soundWidget.getAssetForVolume(currentVolume);
		return mAsset;
	}

	// Relative asset names get the image URL prefix
	private String getImageUrlScheme(String assetName){
		// A name containing "http" anywhere is used as is; otherwise, for example, "vol.png"
		// becomes the prefix followed by "vol.png".
		if(!assetName.contains("http") && !assetName.contains("https"))
		{
			assetName = imageUrlPrefix.concat(assetName);
		}
		return assetName;
	}
}
