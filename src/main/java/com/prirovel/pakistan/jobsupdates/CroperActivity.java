/*
 * Crop-and-share screen. A worker thread downloads the image named by the "selectedJobAdUrl"
 * extra, and the UI thread shows it in a zoomable view. On share, the visible frame is mapped back
 * into image pixels, that region is written to job_ad.png in the cache, and it is sent through
 * CroppedAdProvider's content URI. adImage stays null until a download succeeds, and share does
 * nothing until then.
 */
package com.prirovel.pakistan.jobsupdates;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.prirovel.pakistan.jobsupdates.util.HTTPCalls;
import com.prirovel.pakistan.jobsupdates.views.ZoomableImageViewWidget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// The user frames a part of the ad by zooming and dragging; share sends that part as a PNG.
public class CroperActivity extends BaseActivity
{
    ZoomableImageViewWidget croperImageView;
    /**
     * The full decoded ad; the crop is cut from this bitmap, not from what the view draws.
     */
    Bitmap adImage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_croper);
        croperImageView = (ZoomableImageViewWidget) findViewById(R.id.croperImageView);

        final String selectedJobAdUrl = getIntent().getStringExtra("selectedJobAdUrl");
        // Cancelable, so the user may dismiss the spinner while the download runs.
        showLoading(true);
        new Thread()
        {
            public void run()
            {
                try
                {
                    adImage = HTTPCalls.getInstance().getImageFromURI(selectedJobAdUrl);
                    // Views may only be touched on the UI thread, so the bitmap is handed over by
                    // a post.
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            croperImageView.setImageBitmap(adImage);
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Outside the try, so the spinner goes away whether or not the download worked.
                hideLoading();
            }
        }.start();

        findViewById(R.id.shareIV).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The view's bounds, taken back through the zoom and drag, frame the part to share.
                Matrix inverse = new Matrix();
                // The image matrix maps image pixels to view pixels, so its inverse maps the
                // view's rectangle into image pixels. Example: zoomed 2x with no drag, a 400x600
                // view maps to the image rectangle 0,0 to 200,300.
                croperImageView.getImageMatrix().invert(inverse);
                RectF frame = new RectF(0, 0, croperImageView.getWidth(), croperImageView.getHeight());
                inverse.mapRect(frame);
                Rect crop = new Rect();
                // Rounds to whole pixels; the frame may still reach past the image's edges.
                frame.round(crop);
                // intersect clips crop to the bitmap, so createBitmap stays in bounds. It returns
                // false when the view shows none of the image, and nothing is shared then.
                if (adImage == null || !crop.intersect(0, 0, adImage.getWidth(), adImage.getHeight()))
                {
                    return;
                }
                // The same name every time, so each share overwrites the last one; the provider
                // looks files up by this name in the cache dir.
                File file = new File(getCacheDir(), "job_ad.png");
                try (FileOutputStream out = new FileOutputStream(file))
                {
                    // PNG is lossless, so the quality argument of 100 is ignored.
                    Bitmap.createBitmap(adImage, crop.left, crop.top, crop.width(), crop.height()).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    return;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                // The last path segment is the file name that CroppedAdProvider.openFile looks up;
                // the read grant lets the receiving app open it.
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + CroppedAdProvider.AUTHORITY + "/" + file.getName()));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, getString(R.string.share_job_ad)));
            }
        });
    }
}
