/*
 * Base class for point-and-shoot questions. Subclasses supply the task image and the
 * correct-answer rectangle through the protected setters. applyTo saves the image and writes the
 * rectangle and image name into the record's answers string. validate draws the rectangle in red
 * on a copy of the image and puts that copy in front of the question content.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.welritix.utilsdk.exam.ExamContent;
import com.welritix.utilsdk.exam.image.AutoNamedImage;
import com.welritix.utilsdk.exam.image.Image;
import com.welritix.utilsdk.exam.question.state.DragAndDropQuestionInnerState;
import com.welritix.utilsdk.exam.question.state.PointAndShootQuestionInnerState;
import com.welritix.utilsdk.exam.question.state.PointAndShootQuestionInnerStateImpl;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.util.ImageUtils;

/**
 * Holds the task image and an inner state whose area is the correct-answer rectangle. Both must be
 * set before applyTo or validate is called.
 */
public abstract class PointAndShootQuestion2 extends Question implements PointAndShootQuestion {
	
	private Image image;
	private PointAndShootQuestionInnerState innerState;

	protected PointAndShootQuestion2(Class<? extends BinaryReader> binaryReaderClass, int dataOffset, 
			int i, int j, int correctGroup) {
		super(binaryReaderClass, dataOffset, i, j, correctGroup);
	}
	
	@Override
	public void applyTo(DatabaseHelper helper, Question2 record) {
		ImageUtils.saveImage(image);
		Credentials c = new Credentials();
		Credentials d = new Credentials();
		
		d.put("left", innerState.getArea().left);
		d.put("top", innerState.getArea().top);
		d.put("width", innerState.getArea().width());
		d.put("height", innerState.getArea().height());
		
		c.put("correctAnswerRect", d);
		System.out.println("!!! Image 4");
		c.put("taskImage", image.getName());
		record.setAnswers(c.toString());
	}

	@Override
	public void validate() {
		// Copies the task image onto an ARGB_8888 bitmap and outlines the answer area. The source
		// bitmap is recycled once it is drawn, and the copy once it has been turned into JPEG
		// bytes.
		Bitmap bitmap = image.createBitmap();
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.DITHER_FLAG));
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(innerState.getArea(), paint);
		bitmap.recycle();
		
		// This local shadows the field, so the field keeps the unmarked task image.
		Image image = new AutoNamedImage(
				ImageUtils.toJpegBytes(result));
		result.recycle();
		
		ExamContent content = getContent();
		System.out.println("!!! Image 5");
		String contentHtml = String.format("<div><img src=\"%s\" /></div>", image.getName());
		content.setText(contentHtml + content.getText());
		content.getImages().add(image);
	}
	
	@Override
	public Image getImage() {
		return image;
	}

	@Override
	public QuestionType getType() {
		return QuestionType.POINT_AND_SHOOT;
	}

	@Override
	public PointAndShootQuestionInnerState getState() {
		return innerState;
	}

	@Override
	public void setState(DragAndDropQuestionInnerState state) {
		// Accepts the broader drag-and-drop state type but rejects any state that is not a
		// point-and-shoot state.
		if (!(state instanceof PointAndShootQuestionInnerState))
			throw new IllegalArgumentException("Wrong inner state implementation.");
		
		this.innerState = (PointAndShootQuestionInnerState) state;
	}

	protected void setCorrectRect(Rect area) {
		// Replaces any existing inner state with a new one built around the given area.
		this.innerState = new PointAndShootQuestionInnerStateImpl(area);
	}
	
	protected void setImage(Image image) {
		this.image = image;
	}

}
