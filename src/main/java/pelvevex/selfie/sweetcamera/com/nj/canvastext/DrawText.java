/*
 * Hosts a stack of draggable text blocks on one view, tracks which one is selected and routes
 * touches and edits to it. Objects later in text_objects are drawn on top and are tested first
 * when touched. The selected object is tracked both by reference and by list index, and it alone
 * gets its border and resize handle drawn. The setters act only on the selection, and clearing the
 * selection hides the border.
 */
package pelvevex.selfie.sweetcamera.com.nj.canvastext;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class DrawText extends View {

	public ArrayList<DragableMultilineTextObject> text_objects;
	DragableMultilineTextObject selectedTextObject = null;
	int SelectedTextObjectNo = -1;
	Context context;
	public String edval = "";

	public DrawText(Context context) {
		super(context);
		this.context = context;
		text_objects = new ArrayList<DragableMultilineTextObject>();
		selectedTextObject = null;
		SelectedTextObjectNo = -1;
		edval = "";

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (DragableMultilineTextObject it : text_objects) {
			it.draw(canvas);
			if (it == selectedTextObject) {
				it.drawRect(canvas);
			}
		}

	}

	public void addText() {
		DragableMultilineTextObject to = new DragableMultilineTextObject(
				context, this.getWidth(), this.getHeight());
		text_objects.add(to);

		int i = text_objects.size() - 1;
		selectedTextObject = text_objects.get(i);
		SelectedTextObjectNo = i;
		postInvalidate();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();

		// The loop walks from the topmost object down. Every object passed over still receives the
		// event through handleTouch, and the first hit stops the loop, so objects below it never
		// see the event.
		for (int i = text_objects.size() - 1; i >= 0; --i) {
			DragableMultilineTextObject temp = text_objects.get(i);

			if (temp.grab(x, y) == false) {
				temp.handleTouch(event);
				selectedTextObject = null;
				SelectedTextObjectNo = -1;

			} else {

				selectedTextObject = temp;
				SelectedTextObjectNo = i;
				// edval copies the selected object's current string.
				edval = selectedTextObject.typeString;
				selectedTextObject.handleTouch(event);
				break;
			}
		}
		this.invalidate();
		return true;

	}

	// clearing the selection so no border is drawn
	public void setNullBorder() {
		selectedTextObject = null;
		SelectedTextObjectNo = -1;
		this.invalidate();
	}

	// setting text typing data;
	public void setTypeText(String txt) {

		if (selectedTextObject != null)
			selectedTextObject.typeString = txt;
		postInvalidate();
	}

	// setting text color
	public void setTextColor(int txtcolor) {

		if (selectedTextObject != null) {
			selectedTextObject.setTextColor(txtcolor);
		}
		this.invalidate();
	}

	// setting typeface
	public void setTextTypeface(int position) {
		if (selectedTextObject != null)
			selectedTextObject.setTextTypeface(position);
		this.invalidate();

	}

	// remove text
	public void removeText() {
		if (SelectedTextObjectNo != -1) {
			// Removal goes by index, so SelectedTextObjectNo must match the object's place in the
			// list at that moment.
			text_objects.remove(SelectedTextObjectNo);
		}
		selectedTextObject = null;
		SelectedTextObjectNo = -1;
		this.postInvalidate();

	}

	// clearing the selection and redrawing
	public void refreshViewForDraw() {
		selectedTextObject = null;
		SelectedTextObjectNo = -1;
		this.postInvalidate();
	}
}
