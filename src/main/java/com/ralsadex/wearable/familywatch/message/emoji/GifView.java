/*
 * Plays an animated image decoded with android.graphics.Movie inside a View, scaled down to fit
 * its measure spec and centred. The constructor reads the paused flag and gif resource from
 * attributes. onMeasure computes mScale and the drawn size, onLayout turns them into centring
 * offsets, and onDraw draws the frame for mCurrentAnimationTime. While not paused, each draw
 * advances that time from the mStart clock and asks for another frame, so playback is a
 * self-repeating draw loop that stops when paused or when the view was not visible at the last
 * layout.
 */
package com.ralsadex.wearable.familywatch.message.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.wearable.familywatch.R;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {

    private Movie mMovie;

    private int mMovieResourceId;

    /**
     * Uptime in ms that playback time is counted from; 0 means playback has not started yet.
     */
    private long mStart;

    /**
     * Frame time in ms, kept within the movie's duration while playing.
     */
    private int mCurrentAnimationTime = 0;

    private float mLeft;

    private float mTop;

    private float mScale;

    private int mMeasuredWidth;

    private int mMeasureHeight;

    private boolean mPause = true;

    private boolean mVisible = true;

    public GifView(final Context context) {
        this(context, null);
    }

    public GifView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.gifViewStyle);
    }

    public GifView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setViewAttributes(context, attrs, defStyle);
    }

    private void setViewAttributes(final Context context, final AttributeSet attrs,
                                   final int defStyle) {
        // On API 11 and above, a software layer makes Movie frames draw through a software canvas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        final TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.GifView, defStyle,
                R.style.Widget_GifView);

        mPause = array.getBoolean(R.styleable.GifView_paused, false);
        // -1 marks that no gif was given, so no movie is decoded.
        mMovieResourceId = array.getResourceId(R.styleable.GifView_gif, -1);

        array.recycle();

        if (mMovieResourceId != -1) {
            mMovie = decodeMovie(mMovieResourceId);
        }
    }

    private Movie decodeMovie(final int resId) {
        final InputStream stream = getResources().openRawResource(resId);
        try {
            return Movie.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (final IOException ignored) {
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (mMovie != null) {
            final int movieWidth = mMovie.width();
            final int movieHeight = mMovie.height();

            // An unspecified dimension never shrinks the movie
            final int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? movieWidth
                    : (MeasureSpec.getSize(widthMeasureSpec));

            // Each scale is 1 or above, so the movie is shrunk to fit but never enlarged. For a
            // 200x100 movie with width at most 100 and height 300, scaleW is 2 and scaleH is 1, so
            // mScale becomes 0.5 and the view measures 100x50.
            final float scaleW = (movieWidth > maxWidth) ? movieWidth / (float) maxWidth : 1f;

            final int maxHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? movieHeight
                    : (MeasureSpec.getSize(heightMeasureSpec));

            final float scaleH = (movieHeight > maxHeight) ? movieHeight / (float) maxHeight : 1f;

            final float scale = Math.max(scaleW, scaleH);

            mScale = 1f / scale;

            mMeasuredWidth = (int) (movieWidth * mScale);
            mMeasureHeight = (int) (movieHeight * mScale);

            setMeasuredDimension(mMeasuredWidth, mMeasureHeight);
        } else
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
                            final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Centres the drawn movie when the view gets more room than it measured, for example when
        // the parent forces an exact size.
        mLeft = (getWidth() - mMeasuredWidth) / 2f;
        mTop = (getHeight() - mMeasureHeight) / 2f;

        // The draw loop keeps running only while the view was visible at the last layout.
        mVisible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (mMovie != null) {
            if (!mPause) {
                updateCurrentTime();
                drawFrame(canvas);
                invalidateView();
            } else {
                drawFrame(canvas);
            }
        } else
            super.onDraw(canvas);
    }

    private void updateCurrentTime() {
        final long now = SystemClock.uptimeMillis();

        if (mStart == 0) {
            mStart = now;
        }

        int duration = mMovie.duration();

        // A zero duration falls back to 1000 ms, which also avoids taking a remainder by zero.
        if (duration == 0) {
            duration = 1000;
        }

        // Loops the elapsed time over the duration: with mStart 5000, now 7500 and a duration of
        // 1000, the frame time is 500.
        mCurrentAnimationTime = (int) ((now - mStart) % duration);
    }

    private void drawFrame(final Canvas canvas) {
        mMovie.setTime(mCurrentAnimationTime);
        canvas.save();
        canvas.scale(mScale, mScale);
        // Offsets are divided by mScale because the canvas is scaled; with mLeft 10 and mScale
        // 0.5, the movie is drawn at 20 scaled units, which is 10 pixels.
        mMovie.draw(canvas, mLeft / mScale, mTop / mScale);
        canvas.restore();
    }

    @SuppressLint("NewApi")
    private void invalidateView() {
        if (mVisible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Schedules the next redraw for the next display frame on API 16 and above.
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    public void setPaused(final boolean paused) {
        this.mPause = paused;

        if (!this.mPause) {
            // Moves the start back by the frozen time so playback resumes where it paused: paused
            // at 400 and resumed at uptime 10000 gives mStart 9600, and the next frame time is
            // 400.
            mStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
        }

        invalidate();
    }

    public void setMovieResource(final int movieResId) {
        this.mMovieResourceId = movieResId;
        mMovie = decodeMovie(mMovieResourceId);
        // If the resource does not decode as a movie, it is shown as the background instead;
        // otherwise the background is cleared to transparent.
        if (null == mMovie) {
            setBackgroundResource(this.mMovieResourceId);
        } else {
            setBackgroundResource(R.color.transparent);
        }
        // Remeasures, since the drawn size depends on the movie.
        requestLayout();
    }

    public void setMovie(final Movie movie) {
        this.mMovie = movie;
        requestLayout();
    }

    public Movie getMovie() {
        return mMovie;
    }

    /**
     * While playing, the next draw recomputes the time from mStart, so the chosen frame holds only
     * when paused.
     */
    public void setMovieTime(final int time) {
        mCurrentAnimationTime = time;
        invalidate();
    }
}
