/*
 * Hosts the camera's TextureView in a frame with rounded, clipped corners and connects three
 * helpers to it. BorderPainter draws over the preview, DragGestureHandler turns touches into moves
 * and actions, and WindowLayoutUpdater sizes and places the window from the settings. The helpers
 * call back through BorderCallback, DragCallback and WindowCallback, which read and change the
 * window's WindowManager.LayoutParams here. The helpers attach in the order painter, gesture,
 * updater, and detach in reverse.
 */
package com.raltelio.windowcamera.service;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.ui.border.BorderCallback;
import app.ui.border.BorderPainter;
import app.ui.gesture.DragCallback;
import app.ui.gesture.DragGestureHandler;
import app.ui.window.WindowCallback;
import app.ui.window.WindowLayoutUpdater;
import app.util.SystemUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import profile.AppSettings;
import profile.ratio.Action;

/**
 * The floating window: the camera's preview under a border; a drag moves it, taps run actions, and
 * its layout follows the settings. In Java, so that View's own getContext() and invalidate() serve
 * the callbacks (a Kotlin View cannot implement UiCallback's context property).
 */
public final class WindowCameraView extends FrameLayout implements BorderCallback, DragCallback, WindowCallback {
    private final WindowCamera camera;
    private final BorderPainter borderPainter = new BorderPainter(this);
    private final DragGestureHandler dragGestureHandler = new DragGestureHandler(this);
    private final WindowLayoutUpdater windowLayoutUpdater = new WindowLayoutUpdater(this);
    private float radius;

    public WindowCameraView(Context context, WindowCamera camera) {
        super(context);
        this.camera = camera;
        TextureView textureView = new TextureView(context);
        // Through this listener the camera learns when the texture arrives and when it is lost,
        // which is how its preview starts.
        textureView.setSurfaceTextureListener(camera);
        addView(textureView);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Rounds the corners to the current radius; setRadius invalidates the outline so
                // this runs again with the new value.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Clipping to the outline rounds the preview's corners as well, not only the background.
        setClipToOutline(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        borderPainter.onAttach();
        dragGestureHandler.onAttach();
        windowLayoutUpdater.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        windowLayoutUpdater.onDetach();
        dragGestureHandler.onDetach();
        borderPainter.onDetach();
        super.onDetachedFromWindow();
    }

    /**
     * Takes the whole gesture: the detector needs the moves and the lift after the touch down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragGestureHandler.onTouchEvent(event);
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The border is drawn after the children so it lies on top of the preview.
        borderPainter.draw(canvas);
    }

    @Override
    public void onMove(int x, int y) {
        // With the window's TOP or START gravity, x and y are offsets from the top left of the
        // screen.
        updateLayoutParams(layoutParams -> {
            layoutParams.x = x;
            layoutParams.y = y;
            return Unit.INSTANCE;
        });
        windowLayoutUpdater.updatePosition(getLayoutWidth(), getLayoutHeight(), x, y);
    }

    /**
     * A front/back switch changes the capture size, so the window is sized again. With vibrate on,
     * each action but NONE first vibrates briefly.
     */
    @Override
    public void onAction(Action action) {
        // The vibration lasts 50 ms and happens before the action runs.
        if (action != Action.NONE && AppSettings.INSTANCE.getVibrateEnabled().getValue()) {
            SystemUtils.INSTANCE.vibrate(50L);
        }
        switch (action) {
            case CAPTURE:
                camera.capture();
                break;
            case SWITCH_IS_FRONT:
                camera.toggle(AppSettings.INSTANCE.isFront());
                windowLayoutUpdater.refresh();
                break;
            case SWITCH_IS_PREVIEW:
                camera.toggle(AppSettings.INSTANCE.isPreview());
                break;
            case CLOSE_APP:
                // Stopping the service makes its onDestroy release the camera and remove this
                // view.
                WindowCameraService.stop(getContext());
                break;
            default:
                break;
        }
    }

    private WindowManager.LayoutParams windowLayoutParams() {
        // The cast holds only while the view sits in a window added through WindowManager, as
        // WindowCameraService does.
        return (WindowManager.LayoutParams) getLayoutParams();
    }

    @Override
    public int getLayoutX() {
        return windowLayoutParams().x;
    }

    @Override
    public int getLayoutY() {
        return windowLayoutParams().y;
    }

    @Override
    public int getLayoutWidth() {
        return windowLayoutParams().width;
    }

    @Override
    public int getLayoutHeight() {
        return windowLayoutParams().height;
    }

    @Override
    public void setRadius(float radius) {
        this.radius = radius;
        // Without this the outline provider is not asked again and the old radius stays.
        invalidateOutline();
    }

    @Override
    public void updateLayoutParams(Function1<? super WindowManager.LayoutParams, Unit> block) {
        // The block changes the params in place; they reach the window only through the
        // updateViewLayout call that follows.
        block.invoke(windowLayoutParams());
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, windowLayoutParams());
    }
}
