/*
 * A fragment that shows one Picture full screen in a SubsamplingScaleImageView. A GIF cover uses
 * an already loaded gifDrawable or starts a GifLoadTask; other covers are shown with pan and zoom.
 * onCreateView builds the view once and shows the picture right away only if the isLoadNow
 * argument is true. As an INotify it steps the GIF's drawable level from elapsed time on each
 * notify call.
 */
package com.fenvelio.gamestrategy.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvelio.gamestrategy.R;
import com.fenvelio.gamestrategy.bean.square.Picture;
import com.fenvelio.gamestrategy.constom.SubsamplingScaleImageView;
import com.fenvelio.gamestrategy.notify.INotify;
import com.fenvelio.gamestrategy.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class BigPictureOneFragment extends BaseFrament implements INotify {
    private boolean loadNow;
    private Picture picture;
    private View rootView;
    SubsamplingScaleImageView imageView;
    private GifLoadTask gifLoadTask;
    public Drawable gifDrawable;
    String gifPath;

    long gifStartTime;
    private static Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    
	public static BigPictureOneFragment newInstance(boolean isLoadNow, Picture picture) {
        BigPictureOneFragment selFragment = new BigPictureOneFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLoadNow", isLoadNow);
        bundle.putSerializable("extra_data", picture);
        selFragment.setArguments(bundle);
        return selFragment;
    }
	
	private void initView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.big_picture_item, container, false);
		imageView = (SubsamplingScaleImageView)rootView.findViewById(R.id.img_big_picture);
	}

	/**
	 * gifPath is set on every call. The download runs only if the file is missing and the URL ends
	 * in .gif, ignoring case. If the copy throws, both streams are closed quietly and the partial
	 * file is deleted so a later call retries; the exception still reaches the caller.
	 */
	final void downloadGif(String url) throws IOException {
		String gifDir = getActivity().getExternalCacheDir().getAbsolutePath()+"/gif/";
		File f = new File(gifDir);
		
		if(!f.exists()) {
			f.mkdirs();
		}
		
		gifPath = gifDir+getFileName(url);
		File gifFile = new File(gifPath);
		if(!gifFile.exists() && url.toLowerCase().endsWith(".gif")) {
			HttpURLConnection conn;
			URL imageUrl = new URL(url);
			
			conn = (HttpURLConnection) imageUrl.openConnection();
			InputStream is = null;
			FileOutputStream os = null;
			boolean done = false;
			try {
			conn.setDoInput(true);
			conn.connect();
			
			is = conn.getInputStream();
			os = new FileOutputStream(gifFile);
			
			
			byte [] buffer = new byte[2048];
			int length = -1;
			while( (length = is.read(buffer)) != -1 ) {
				os.write(buffer, 0, length);
			}
			is.close();
			os.close();
			done = true;
			} finally {
				if (!done) {
					try { if (is != null) is.close(); } catch (IOException e) { }
					try { if (os != null) os.close(); } catch (IOException e) { }
					gifFile.delete();
				}
				conn.disconnect();
			}
			
		}
	}
	
	/**
	 * Returns the text after the last slash, so a/b/c.gif gives c.gif; with no slash, lastIndexOf
	 * gives -1 and the whole string is returned. Null, empty or the text "null" give an empty
	 * string.
	 */
	public String getFileName(String url) {
        if (url != null && !url.equals("") && !"null".equalsIgnoreCase(url)) {
            return url.substring(url.lastIndexOf("/") + 1);
        } else {
            return "";
        }
    }
	
	/**
	 * A GIF cover reuses gifDrawable and restarts the animation clock, or starts a GifLoadTask if
	 * none is loaded yet. A cover 1080 or more high is loaded as an asset by path. A smaller one
	 * goes through ImageUtils with a default card placeholder and gets a click listener.
	 */
	public void showPicture(Picture picture) {
		if (picture.getCoverimg().toLowerCase().endsWith(".gif")) {
			if (gifDrawable != null) {
				imageView.setImageDrawable(gifDrawable);
				gifStartTime = System.currentTimeMillis();
			} else {
				gifLoadTask = new GifLoadTask(this, imageView, getActivity(), picture.getCoverimg());
				gifLoadTask.execute();
			}
		} else {
			imageView.setPanEnabled(true);
			imageView.setZoomEnabled(true);
			if (picture.getHeight() >= 1080) {
				imageView.setBigPic(true);
				imageView.setImageAsset(picture.getCoverimg());
			} else {
				imageView.setBigPic(true);
				ImageUtils.with(getActivity()).loadImage(picture.getCoverimg(), imageView, R.drawable.default_card, 0.0F);
				imageView.setOnClickListener(this);
			}
		}
	}

	@Override
	public void notify(String strMethod, Object object) {
		long nowTime = System.currentTimeMillis();
		// The level rises one step per 10 ms and wraps at 10000: 2,500 ms elapsed gives 250, and
		// 100,500 ms gives 10050 % 10000 = 50. The view is redrawn only when setLevel reports a
		// change.
		if(null != gifDrawable
				&& gifDrawable.setLevel((int)((nowTime-gifStartTime)/10%10000))) {
			imageView.postInvalidate();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.loadNow = getArguments().getBoolean("isLoadNow");
        this.picture = getArguments() != null
                        ? (Picture) getArguments().getSerializable("extra_data")
                        : null;
        
        // The view is built only once per instance. Any exception while building or showing is
        // caught and dropped, and whatever rootView then holds is returned.
        if (rootView == null) {
			try {
				initView(inflater, container);
				if (loadNow) {
					showPicture(picture);
				}
			} catch (Exception e) {
			}
		}
        return rootView;
	}

	@Override
	public void onDestroy() {
		if (gifDrawable != null) {
			gifDrawable = null;
		}
		if (picture != null) {
			picture = null;
		}
		if (gifLoadTask != null) {
			gifLoadTask.cancel(true);
		}
		super.onDestroy();
	}
}
