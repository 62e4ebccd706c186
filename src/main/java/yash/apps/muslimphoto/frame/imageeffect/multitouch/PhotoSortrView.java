package yash.apps.muslimphoto.frame.imageeffect.multitouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows images that one finger drags and two fingers pinch to scale. Each image is first shown
 * centred and scaled to fit, once the view has its size.
 */
public class PhotoSortrView extends View
{
	private static class Img
	{
		Drawable d;
		int w, h;
		float cx, cy, scale;
	}

	private final ArrayList<Img> images = new ArrayList<>();
	private Img dragged;
	private float lastX, lastY, lastSpan;

	public PhotoSortrView(Context context) {
		super(context);
	}

	// The size comes from the drawable's bitmap, so a drawable without one throws a
	// NullPointerException.
	public void loadImage(Context context, Drawable drawable)
	{
		Bitmap b = ((BitmapDrawable) drawable).getBitmap();
		Img img = new Img();
		img.d = drawable;
		img.w = b.getWidth();
		img.h = b.getHeight();
		images.add(img);
		invalidate();
	}

	public void removeImages()
	{
		images.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		for (Img img : images)
		{
			if (img.scale == 0)
			{
				img.scale = Math.min((float) getWidth() / img.w, (float) getHeight() / img.h);
				img.cx = getWidth() / 2f;
				img.cy = getHeight() / 2f;
			}
			float hw = img.w * img.scale / 2, hh = img.h * img.scale / 2;
			img.d.setBounds((int) (img.cx - hw), (int) (img.cy - hh), (int) (img.cx + hw), (int) (img.cy + hh));
			img.d.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		switch (e.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			// The topmost image under the finger is the one that moves.
			dragged = null;
			for (Img img : images)
				if (Math.abs(e.getX() - img.cx) <= img.w * img.scale / 2 && Math.abs(e.getY() - img.cy) <= img.h * img.scale / 2)
					dragged = img;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpan = span(e);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays goes on dragging from where it is.
			int i = e.getActionIndex() == 0 ? 1 : 0;
			lastX = e.getX(i);
			lastY = e.getY(i);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragged == null)
				break;
			if (e.getPointerCount() > 1)
			{
				float span = span(e);
				if (lastSpan > 0)
					dragged.scale *= span / lastSpan;
				lastSpan = span;
			}
			else
			{
				dragged.cx += e.getX() - lastX;
				dragged.cy += e.getY() - lastY;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragged = null;
			break;
		}
		lastX = e.getX();
		lastY = e.getY();
		return true;
	}

	private static float span(MotionEvent e)
	{
		return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
	}
}
