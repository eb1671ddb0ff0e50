/*
 * Two flags carry the state: prepared is true only between the player's onPrepared and the next
 * release, and playWanted records the last play or pause call. The player and the Surface can
 * arrive in either order, because setDataSource hands over a surface that already exists and
 * onSurfaceTextureAvailable hands a new surface to an existing player. scale() is called from
 * every event that can change its inputs, and it returns early until all its inputs are known, so
 * whichever event comes last applies the crop.
 */
package com.vu.nguyen.fakechatmessageprank.Widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * A looping video player drawn on a TextureView. The player is prepared at once and draws as soon
 * as the view's surface is there; play() before it is prepared starts it when it is.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    public enum ScaleType {CENTER_CROP}

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private ScaleType scaleType;
    private boolean prepared, playWanted;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        scale();
    }

    public void setDataSource(Context context, Uri uri) {
        // Frees any earlier player. playWanted is kept, so after play() a new source starts on its
        // own once it is prepared.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(true);
        if (surface != null) mediaPlayer.setSurface(surface);
        mediaPlayer.setOnVideoSizeChangedListener((mp, w, h) -> scale());
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            scale();
            if (playWanted) mp.start();
        });
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // On a failed source the player is freed and left null; play, pause and seekTo then do
            // nothing, because prepared stays false.
            release();
        }
    }

    public void seekTo(int millis) {
        if (prepared) mediaPlayer.seekTo(millis);
    }

    public void play() {
        playWanted = true;
        if (prepared) mediaPlayer.start();
    }

    public void pause() {
        playWanted = false;
        if (prepared && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    private void release() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
    }

    /** CENTER_CROP: the video keeps its aspect ratio and fills the view; the overflow is cut. */
    private void scale() {
        if (scaleType == null || !prepared || getWidth() == 0 || getHeight() == 0) return;
        int vw = mediaPlayer.getVideoWidth(), vh = mediaPlayer.getVideoHeight();
        if (vw == 0 || vh == 0) return;
        // Example: a 1920x1080 video in a 1080x1920 view gives sx 1.78, sy 0.5625 and min 0.5625,
        // so x is scaled by 3.16 and y by 1. The stretched frame becomes 3413x1920, back to 16:9,
        // centred with its sides cut.
        float sx = (float) vw / getWidth(), sy = (float) vh / getHeight(), min = Math.min(sx, sy);
        Matrix matrix = new Matrix();
        matrix.setScale(sx / min, sy / min, getWidth() / 2f, getHeight() / 2f);
        setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scale();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The player is freed when the view leaves the window; showing video again needs a new
        // setDataSource.
        release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
        scale();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        scale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        surface.release();
        surface = null;
        // Returning true lets the view release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
