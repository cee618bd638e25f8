/*
 * Live wallpaper that paints a still image stretched across the full screen. Each Engine, once, at
 * construction, decodes a bundled image, converts the current system wallpaper to a bitmap and
 * measures the real screen size. It draws the bundled image while previewing and the system
 * wallpaper otherwise. Drawing happens on surface creation and again each time the wallpaper
 * becomes visible. hasService reports whether the active live wallpaper belongs to this app's
 * package.
 */
package com.pellenia.ztools.cleaner.service;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.pellenia.ztools.cleaner.R;
import com.pellenia.ztools.utils.CommonLogUtil;

public class LiveWallpaperService extends WallpaperService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonLogUtil.i("LOOK", "onDestroy");
    }

    @Override
    public Engine onCreateEngine() {
        CommonLogUtil.i("LOOK", "onCreateEngine");
        // Each call builds a fresh Engine, so every preview or home-screen instance loads both
        // bitmaps again.
        return new Engine();
    }

    class Engine extends WallpaperService.Engine {

        /**
         * Shown in preview mode; it falls back to the system wallpaper when the bundled image
         * fails to decode.
         */
        private Bitmap mWallpaper;
        /**
         * The system wallpaper as it was when this engine was built; later changes to the
         * wallpaper are not picked up.
         */
        private Bitmap mWallpaperDefault;
        private Paint mPaint;

        /**
         * Real screen size in pixels, set by initScreenSize and used as the draw target.
         */
        private int width, height;

        private RectF mRectF = new RectF();

        public Engine() {
            // Any failure here is swallowed, so fields can stay null and width and height can stay
            // 0. A system wallpaper that fails to convert only leaves mWallpaperDefault null.
            try {
                // 加载壁纸图片
                mWallpaper = BitmapFactory.decodeResource(getResources(), R.drawable.cleaner_wallpaper);

                // 当前系统壁纸
                try {
                    mWallpaperDefault = drawableToBitmap(WallpaperManager.getInstance(getApplicationContext()).getDrawable());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mWallpaper == null) {
                    mWallpaper = mWallpaperDefault;
                }

                mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

                initScreenSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void drawWallpaper() {
            Log.d("LiveWallPaper", "isPreview = " + this.isPreview());
            Bitmap bitmap;
            if (this.isPreview()) {
                bitmap = mWallpaper;
            } else {
                bitmap = mWallpaperDefault;
            }

            // No bitmap (a failed decode or conversion): nothing is drawn and the surface is not
            // locked.
            if (bitmap == null) {
                return;
            }
            //相当于屏幕画布
            SurfaceHolder surfaceHolder = getSurfaceHolder();
            Canvas canvas;

            try {
                // lockCanvas can return null when the surface is not ready, and this draw is then
                // skipped.
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    // The whole bitmap is scaled into the whole screen without keeping its aspect
                    // ratio. A 1080x1920 image on a 1440x2560 screen is scaled by 4/3 on both
                    // axes, while a 1080x1080 image is stretched tall.
                    Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Rect rect2 = new Rect(0, 0, width, height);
                    canvas.drawBitmap(bitmap, rect, rect2, mPaint);
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 初始化屏幕分辨率信息
         */
        private void initScreenSize() {
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            try {
                // 优先通过反射获取真实分辨率
                Class<?> clsDis = Class.forName("android.view.Display");
                Point pointReal = new Point();
                // getRealSize includes areas such as the navigation bar. Calling it by reflection
                // lets a missing method land in the catch, which falls back to getSize, the size
                // available to apps.
                clsDis.getMethod("getRealSize", Point.class).invoke(display, new Object[]{pointReal});
                width = pointReal.x;
                height = pointReal.y;
            } catch (Throwable e) {
                Point realSize = new Point();
                display.getSize(realSize);
                width = realSize.x;
                height = realSize.y;
            }

            Log.d("LiveWallPaper", "screenWidth = " + width + " ||| screenHeight = " + height);
        }

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            if (mRectF.contains(x, y)) {
                isPreview();
            }
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            drawWallpaper();
            this.isPreview();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // The wallpaper is redrawn only when it becomes visible; hiding it does nothing.
            if (visible) {
                drawWallpaper();
            }
        }


        /**
         * Drawable 转换成Bitmap
         */
        public Bitmap drawableToBitmap(Drawable drawable) {
            if (drawable == null) {
                return null;
            }

            // Drawables without an intrinsic size report -1 here, and createBitmap then throws.
            // The constructor catches the exception around this call alone.
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Opaque drawables use RGB_565 at 2 bytes per pixel and all others ARGB_8888 at 4. An
            // opaque 1080x1920 wallpaper therefore takes 4,147,200 bytes instead of 8,294,400.
            Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);
            // Without these bounds the drawable keeps its current ones, which default to empty,
            // and it may paint nothing.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    public static boolean hasService(Context context) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        // getWallpaperInfo is null when a static image is set rather than a live wallpaper, and
        // the method then returns false.
        WallpaperInfo info = manager.getWallpaperInfo();
        if (info != null && info.getPackageName().equals(context.getPackageName())) {
            return true;
        }
        return false;
    }
}
