/*
 * Puts the image for one path into an ImageView through a RemoteResourceManager. ensureImage shows
 * it at once if the manager has the resource; otherwise it shows the loading drawable and requests
 * the resource. Any notification from an Observable reaches update, which posts mUpdatePhoto to
 * mHandler so the view changes on the handler's thread. There, a resource that is still missing or
 * can't be decoded shows the error drawable. mHandler, mImg, mPath and mRrm must all be set first.
 */
package com.fenvavik.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.fenvavik.constant.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;
import java.util.Observer;

public class ImageRemoteResourceManagerObserver implements Observer {
    public Handler mHandler;
    public ImageView mImg = null;
    public String mPath = null;
    public RemoteResourceManager mRrm = null;

    @Override
    public void update(Observable observable, Object data) {
        this.mHandler.post(this.mUpdatePhoto);
    }

    public void ensureImage() {
        Uri uriPhoto = Uri.parse(this.mPath);
        if (!this.mRrm.exists(uriPhoto)) {
            // The loading drawable stays until a later update runs mUpdatePhoto and replaces it.
            this.mImg.setImageResource(R.drawable.fenvavik_loading);
            this.mRrm.request(uriPhoto);
            return;
        }
        try {
            InputStream in = this.mRrm.getInputStream(uriPhoto);
            // decodeStream returns null for data it can't decode; that case shows the error
            // drawable instead.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // An IOException while opening, reading or closing lands in the empty catch and leaves
            // the view as it was.
            in.close();
            if (bitmap != null) {
                this.mImg.setImageBitmap(bitmap);
            } else {
                this.mImg.setImageResource(R.drawable.fenvavik_error_100);
            }
        } catch (IOException e) {
        }
    }

    private Runnable mUpdatePhoto = new Runnable() {
        @Override
        public void run() {
            Uri uriPhoto = Uri.parse(ImageRemoteResourceManagerObserver.this.mPath);
            // Unlike ensureImage, this runs after a notification, so a missing resource counts as
            // failed and is not requested again.
            if (!ImageRemoteResourceManagerObserver.this.mRrm.exists(uriPhoto)) {
                ImageRemoteResourceManagerObserver.this.mImg.setImageResource(R.drawable.fenvavik_error_100);
                return;
            }
            try {
                InputStream in = ImageRemoteResourceManagerObserver.this.mRrm.getInputStream(uriPhoto);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap != null) {
                    ImageRemoteResourceManagerObserver.this.mImg.setImageBitmap(bitmap);
                } else {
                    ImageRemoteResourceManagerObserver.this.mImg.setImageResource(R.drawable.fenvavik_error_100);
                }
            } catch (IOException e) {
            }
        }
    };
}
