/*
 * Models a select-and-place question: a task image plus an inner state that lists places, each
 * with an area, type, slot and target, and that holds the drag-drop answer type. A subclass reads
 * the data and sets the image. validate then cuts each place's image out of the task image, blanks
 * the places, draws each target's correct object into it and prepends the result to the question
 * text. applyTo saves the images and stores the places, answer type and task image name as one
 * JSON string on the given record.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.welritix.utilsdk.exam.ExamContent;
import com.welritix.utilsdk.exam.image.AutoNamedImage;
import com.welritix.utilsdk.exam.image.Image;
import com.welritix.utilsdk.exam.question.component.PlaceInfo;
import com.welritix.utilsdk.exam.question.state.DragAndDropQuestionInnerState;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.exam.question.state.SelectAndPlaceQuestionInnerState;
import com.valvaren.examtestingengine.exam.question.state.SelectAndPlaceQuestionInnerStateImpl;
import com.valvaren.examtestingengine.util.ImageUtils;

public abstract class SelectAndPlaceQuestion extends Question implements SelectAndPlaceQuestion3 {
    /**
     * Task image: validate does nothing while it is empty, and applyTo saves it and writes its
     * name.
     */
    private Image image;
    /**
     * Starts as a fresh implementation; the only other assignment is in setState, which accepts
     * just this state kind.
     */
    private SelectAndPlaceQuestionInnerState innerState = new SelectAndPlaceQuestionInnerStateImpl();

    protected SelectAndPlaceQuestion(Class<? extends BinaryReader> rawReader, int testType, int shortTestId, int content_id, int qid) {
        super(rawReader, testType, shortTestId, content_id, qid);
        System.out.println("!!! AbstractSelectAndPlaceQuestion " + rawReader +" "+ testType+" "+shortTestId+" "+ content_id+" "+ qid);

    }

    @Override
    public void applyTo(DatabaseHelper dbHelper, Question2 qn) {
        ImageUtils.saveImage(this.image);
        JsonResponse jsonQuestion = new JsonResponse();
        JsonArray jsonPlaces = new JsonArray();

        for (PlaceInfo place : this.innerState.getPlacesInfo()) {
            JsonResponse jsonInfo = new JsonResponse();
            JsonResponse jsonArea = new JsonResponse();
            // Areas are stored as origin plus size, so Rect(10, 20, 110, 70) becomes left 10, top
            // 20, width 100, height 50.
            jsonArea.addNumber("left", Integer.valueOf(place.getArea().left));
            jsonArea.addNumber("top", Integer.valueOf(place.getArea().top));
            jsonArea.addNumber("width", Integer.valueOf(place.getArea().width()));
            jsonArea.addNumber("height", Integer.valueOf(place.getArea().height()));
            jsonInfo.add("area", jsonArea);
            jsonInfo.addNumber("placeType", Integer.valueOf(place.getType().getId()));
            jsonInfo.addNumber("groupIndex", Integer.valueOf(place.getSlot()));
            jsonInfo.addNumber("correctObjectIndex", Integer.valueOf(place.getTargetSlot()));
            jsonInfo.addNumber("position", Integer.valueOf(place.getPlacedIndex()));
            jsonInfo.addNumber("ownedPlaceIndex", Integer.valueOf(place.getCurrentIndex()));
            System.out.println("!!! Image 6_pre " + place.getImage() + " " + jsonArea.toString());

            System.out.println("!! getName 5 " + qn.getId() + " " + qn.getExamLibraryItemId() + " C___:" + qn.getTestletId() + "  " + place.getArea().left + " " + place.getArea().top);
            // Reads the name of the image that validate cut for this place; the image itself is
            // saved just after.
            jsonInfo.addString("image", place.getImage().getName());

            System.out.println("!! getName 5 after ");

            jsonPlaces.add(jsonInfo);
            ImageUtils.saveImage(place.getImage());
        }

        jsonQuestion.add("placesInfo", jsonPlaces);
        jsonQuestion.addNumber("dragDropType", Integer.valueOf(this.innerState.getAnswer().getValue()));

        System.out.println("!!! Image 7");

        jsonQuestion.addString("taskImage", this.image.getName());
        qn.setAnswers(jsonQuestion.toString());
    }

    @Override
    public void validate() {
        // An empty task image skips all work, so places get no cropped images and the text is left
        // unchanged.
        if (!this.image.isEmpty()) {
            Bitmap source = this.getImage().createBitmap();
            // Draws the source into a fresh ARGB_8888 bitmap, so the places can be painted over
            // without touching the source, which the crops below still read.
            Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(source, 0.0F, 0.0F, new Paint(4));
            Paint placePaint = new Paint();
            placePaint.setColor(-1);

            int i;

            // Cut each place's area out of the task image, then paint over it.
            for(i = 0; i < this.innerState.getPlacesInfo().size(); ++i) {
                PlaceInfo place = (PlaceInfo)this.innerState.getPlacesInfo().get(i);
                Rect bounds = place.getArea();
                // Negative corners are clamped for the crop origin only, while width and height
                // stay those of the area; for example, left -5 with width 40 crops columns 0 to
                // 39.
                int x = bounds.left > 0?bounds.left:0;
                int y = bounds.top > 0?bounds.top:0;

                try {
                    // A crop that falls outside the source throws; the exception is swallowed and
                    // the place keeps whatever image it had.
                    Bitmap subBitmap = Bitmap.createBitmap(source, x, y, bounds.width(), bounds.height());
                    place.setImage(new AutoNamedImage(ImageUtils.toJpegBytes(subBitmap)));
                    subBitmap.recycle();
                } catch (Exception e) {
                }

                // Every place starts in its own position, with placed and current index both equal
                // to i.
                place.setPlacedIndex(i);
                place.setCurrentIndex(i);
                canvas.drawRect(bounds, placePaint);
            }

            // Draw the correct object's image into each target place.
            for(i = 0; i < this.innerState.getPlacesInfo().size(); ++i) {
                PlaceInfo place = this.innerState.getPlacesInfo().get(i);
                Rect bounds = place.getArea();
                // Only target places whose target slot lies within the list are filled, using the
                // image the first loop cut for that slot, scaled into this place's bounds.
                if (place.getType() == PlaceInfo.PlaceType.TARGET && place.hasTarget() && place.getTargetSlot() < this.innerState.getPlacesInfo().size()) {
                    try {
                        Bitmap drawnBitmap = this.innerState.getPlacesInfo().get(place.getTargetSlot()).getImage().createBitmap();
                        canvas.drawBitmap(drawnBitmap, new Rect(0, 0, drawnBitmap.getWidth(), drawnBitmap.getHeight()), bounds, new Paint(4));
                        drawnBitmap.recycle();
                    } catch (Exception e) {
                    }
                }
            }

            // The composite is encoded as JPEG into a new auto-named image before both bitmaps are
            // recycled.
            Image resultImage = new AutoNamedImage(ImageUtils.toJpegBytes(bitmap));
            source.recycle();
            bitmap.recycle();
            ExamContent content = this.getContent();
            System.out.println("!!! Image 8");

            // Prepends an img tag naming the composite to the existing text and registers the
            // image with the content, so each call adds one more.
            content.setText(String.format("<div><img src=\"%s\" /></div>", new Object[]{resultImage.getName()}) + content.getText());
            content.getImages().add(resultImage);
        }
    }

    @Override
    public Image getImage() {
        return this.image;
    }

    @Override
    public QuestionType getType() {
        return QuestionType.SELECT_AND_PLACE;
    }

    @Override
    public SelectAndPlaceQuestionInnerState getState() {
        return this.innerState;
    }

    @Override
    public void setState(DragAndDropQuestionInnerState innerState) {
        // Any other implementation is rejected with IllegalArgumentException, which keeps
        // getState's narrower return type valid.
        if (!(innerState instanceof SelectAndPlaceQuestionInnerState)) {
            throw new IllegalArgumentException("Wrong inner state implementation.");
        } else {
            this.innerState = (SelectAndPlaceQuestionInnerState)innerState;
        }
    }

    protected void setImage(Image image) {
        this.image = image;
    }
}
