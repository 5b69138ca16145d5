/*
 * Keeps the sticker's centre, angle and scale as its own state and turns them into view transforms
 * in place(). The same call works out where the handle goes: the picture's lower right corner,
 * rotated and scaled about the centre. A down event picks handle or picture mode, or returns false
 * so the touch reaches the views below. Later moves either drag the centre or scale and turn the
 * sticker, measured from the previous point kept in lastX and lastY.
 */
package pelvevex.selfie.sweetcamera.com.stickers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import pelvevex.selfie.sweetcamera.R;
import pelvevex.selfie.sweetcamera.com.njdev.callouts.BCallOutPage;

import java.util.ArrayList;

/**
 * A sticker over the whole container: one finger on the picture drags it, one finger on the push
 * handle at its lower right corner turns and scales it about its centre. Touching it selects it
 * in its screen (BCallOutPage or MultiStickersActivity); touches beside it pass to the views below.
 */
public class SingleFingerView extends FrameLayout {
    public ImageView mView;
    ImageView push;
    int handleSize;
    /**
     * centerX and centerY are in container pixels; handleX and handleY are recomputed by each
     * place() call and read by the down hit test.
     */
    float centerX, centerY, angle, scale = 1, lastX, lastY, handleX, handleY;
    boolean turning;

    public SingleFingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = new ImageView(context);
        addView(mView);
        // 30 dp in pixels, used both as the drawn handle size and as the hit radius around the
        // handle's centre.
        handleSize = (int) (30 * getResources().getDisplayMetrics().density);
        push = new ImageView(context);
        push.setImageResource(R.drawable.push_btn_unpresed);
        addView(push, new LayoutParams(handleSize, handleSize));
    }

    /**
     * The drawable becomes the picture's background, at its own size, centred in the container.
     */
    public void setDrawable(Drawable d) {
        int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        mView.setBackgroundDrawable(d);
        mView.setLayoutParams(new LayoutParams(w, h));
        mView.setPivotX(w / 2f);
        mView.setPivotY(h / 2f);
        View parent = (View) getParent();
        // Before the container is laid out its size is 0, so the centre falls back to the
        // drawable's half size, which puts the picture at the top left.
        centerX = parent != null && parent.getWidth() > 0 ? parent.getWidth() / 2f : w / 2f;
        centerY = parent != null && parent.getHeight() > 0 ? parent.getHeight() / 2f : h / 2f;
        place();
    }

    public void showPushView() {
        push.setVisibility(View.VISIBLE);
    }

    public void hidePushView() {
        push.setVisibility(View.GONE);
    }

    /**
     * Takes the whole container whatever the layout says, so the sticker can go anywhere in it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    private void place() {
        // The translation puts the middle of the unscaled box on the centre; rotation and scale
        // then act about the pivot set in setDrawable.
        int w = mView.getLayoutParams().width, h = mView.getLayoutParams().height;
        mView.setTranslationX(centerX - w / 2f);
        mView.setTranslationY(centerY - h / 2f);
        mView.setRotation(angle);
        mView.setScaleX(scale);
        mView.setScaleY(scale);
        double a = Math.toRadians(angle);
        float dx = w / 2f * scale, dy = h / 2f * scale;
        // Rotates the corner offset (w/2, h/2) by angle: at 90 degrees with w=100, h=60 and scale
        // 1, the handle lands 30 left of and 50 below the centre.
        handleX = centerX + (float) (dx * Math.cos(a) - dy * Math.sin(a));
        handleY = centerY + (float) (dx * Math.sin(a) + dy * Math.cos(a));
        push.setTranslationX(handleX - handleSize / 2f);
        push.setTranslationY(handleY - handleSize / 2f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Only a visible handle counts, and a hit on it wins over the picture beneath it.
            turning = push.getVisibility() == View.VISIBLE
                    && Math.hypot(x - handleX, y - handleY) < handleSize;
            if (!turning && !onPicture(x, y))
                return false;
            select();
            break;
        case MotionEvent.ACTION_MOVE:
            if (turning) {
                // Scale follows the ratio of the finger's distance from the centre, so going from
                // 50 to 100 pixels doubles it; a start distance of zero leaves scale as it was.
                double before = Math.hypot(lastX - centerX, lastY - centerY);
                double after = Math.hypot(x - centerX, y - centerY);
                if (before > 0)
                    scale *= after / before;
                angle += Math.toDegrees(Math.atan2(y - centerY, x - centerX)
                        - Math.atan2(lastY - centerY, lastX - centerX));
            } else {
                // A drag moves the centre by the finger's step since the last event.
                centerX += x - lastX;
                centerY += y - lastY;
            }
            place();
            break;
        }
        // Also recorded on down, so the first move is measured from the touch point.
        lastX = x;
        lastY = y;
        return true;
    }

    private boolean onPicture(float x, float y) {
        // Undoes rotation and scale to test the point against the upright box; at scale 2, a
        // 100-wide picture is hit up to 100 pixels either side of the centre.
        double a = Math.toRadians(-angle);
        float dx = x - centerX, dy = y - centerY;
        double px = (dx * Math.cos(a) - dy * Math.sin(a)) / scale;
        double py = (dx * Math.sin(a) + dy * Math.cos(a)) / scale;
        return Math.abs(px) <= mView.getLayoutParams().width / 2f
                && Math.abs(py) <= mView.getLayoutParams().height / 2f;
    }

    /**
     * The tag is this view's index in its screen's viewsList.
     */
    private void select() {
        ArrayList<SingleFingerView> list;
        // Any context other than BCallOutPage is treated as MultiStickersActivity.
        if (getContext() instanceof BCallOutPage) {
            // The tag has to be an Integer, or this cast throws.
            BCallOutPage.selectedPos = (Integer) getTag();
            list = BCallOutPage.viewsList;
        } else {
            MultiStickersActivity.selectedPos = (Integer) getTag();
            list = MultiStickersActivity.viewsList;
        }
        // Hiding every handle in the list first leaves only this sticker's handle showing.
        for (SingleFingerView v : list)
            v.hidePushView();
        showPushView();
    }
}
