/*
 * An ORMLite entity for the testlets table that stores an ImageAsset as a JSON string in the data
 * column. setContent serializes the asset's overview text, its chapter tree and its non-empty
 * exhibits (image bytes in base64) into data and clears the cached content. getContent parses data
 * back into an ImageAsset on first use and caches it in content, which has no column and is not
 * persisted.
 */
package unnamed;

import org.apache.commons.lang3.builder.ToStringBuilder;

import com.google.common.io.BaseEncoding;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.welritix.utilsdk.exam.DatabaseContent;
import com.welritix.utilsdk.exam.image.AutoNamedImage;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName="testlets")
public class Testlet extends BaseEntity {
	/**
	 * One shared base64 encoder serves both exhibitToJson and getContent.
	 */
	private static final BaseEncoding base64 = BaseEncoding.base64();

	@DatabaseField(canBeNull = false, columnName = "exam_library_item_id")
	private Long        examLibraryItemId;

	@DatabaseField(canBeNull = false, columnName = "title")
	private String      title;

	@DatabaseField(canBeNull = false, columnName = "data")
	private String      data;
	private ImageAsset content;



	private JsonArray buildChapters(ImageAsset content) {
		return toChaptersJson(content.getChapters());

	}

	/**
	 * Only the library item's id is stored.
	 */
	public void setLibraryItem(ExamLibrary libraryItem) {
		setExamLibraryItemId(libraryItem.getId());
	}

	public void setExamLibraryItemId(Long selected_exam_id) {
		this.examLibraryItemId = selected_exam_id;
	}

	@Override
	public String toString() {
		// The cached content is left out, so the output shows only the persisted columns.
		ToStringBuilder builder = new ToStringBuilder(this);
		builder.appendSuper(super.toString());
		builder.append("exam_library_item_id", examLibraryItemId);
		builder.append("title",                title);
		builder.append("data",                 data);
		return builder.toString();
	}

	public void setContent(ImageAsset testlet) {
		// Drops the cache so that getContent rebuilds the content from the new data.
		this.content = null;
		this.title   = testlet.getTitle();
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("overview", testlet.getOverview().getText());
		jsonObject.add("chapters", buildChapters(testlet));
		jsonObject.add("exhibits", exhibitsToJson(testlet));
		this.data = jsonObject.toString();
	}



	public ImageAsset getContent() {
		if (this.content != null) {
			return this.content;
		}

		// data must hold an object with overview, exhibits and chapters keys, as written by
		// setContent; a missing key causes a failure here.
		JsonObject jsonObject = new JsonParser().parse(this.data).getAsJsonObject();

		DatabaseContent    overview = new DatabaseContent(jsonObject.get("overview").getAsString());
		JsonArray         exhibits = jsonObject.getAsJsonArray("exhibits");
		ExamListHolder exhibitImages = new ExamListHolder();

		for (JsonElement element : exhibits) {
            JsonObject jsonExhibit = element.getAsJsonObject();
			String      title       = jsonExhibit.get("title"  ).getAsString();
			// Reverses exhibitToJson, turning the base64 text back into image bytes.
			byte[]      content     = base64.decode(jsonExhibit.get("content").getAsString());
			AutoNamedImage   image       = new AutoNamedImage(content);

			exhibitImages.add(new NamedImage(title, image));
		}

		this.content = new ImageAsset(this.title, overview, exhibitImages);

		JsonArray chapters = jsonObject.getAsJsonArray("chapters");
		// Chapters are added to the asset's own collection after it is built.
		this.content.getChapters().addAll(parseChapters(chapters));

		return this.content;
	}

	private ExamTreeNode parseChapter(JsonObject ce) {
		// has_own_content selects the shape: true reads a content string, false recurses into
		// children.
		boolean        leaf    = ce.get("has_own_content").getAsBoolean();
		String         title   = ce.get("title"    ).getAsString();
		ExamTreeNode result;

		if (leaf) {
			DatabaseContent content = new DatabaseContent(ce.get("content").getAsString());
			result = new ExamTreeNode(title, content);
		} else {
			result = new ExamTreeNode(title, null);
			JsonArray children = ce.getAsJsonArray("children");
			result.getChildren().addAll(parseChapters(children));
		}

		return result;
	}

	private JsonArray toChaptersJson(Iterable<ExamTreeNode> chapters) {
		JsonArray chaptersJson = new JsonArray();

		for (ExamTreeNode chapter : chapters) {
			chaptersJson.add(chapterToJson(chapter));
		}

		return chaptersJson;
	}

	private Collection<ExamTreeNode> parseChapters(Iterable<JsonElement> jsonArray) {
		Collection<ExamTreeNode> result = new ArrayList<ExamTreeNode>();

		for (JsonElement element : jsonArray) {
			result.add(parseChapter(element.getAsJsonObject()));
		}

		return result;
	}

	private JsonObject chapterToJson(ExamTreeNode chapter) {
		JsonObject ce = new JsonObject();

		ce.addProperty("title", chapter.getName());
		// The leaf flag is written as has_own_content so that parseChapter can rebuild the same
		// tree. A chapter "A" with one leaf child "B" becomes
		// {"title":"A","has_own_content":false,"children":[{"title":"B","has_own_content":true,"content":...}]}.
		ce.addProperty("has_own_content", chapter.isLeaf());

		if (chapter.isLeaf()) {
			ce.addProperty("content", chapter.getValue().getText());
		} else {
			ce.add("children", toChaptersJson(chapter.getChildren()));
		}

		return ce;
	}

	private JsonArray exhibitsToJson(ImageAsset testlet) {
		JsonArray exhibitBuilder = new JsonArray();

		for (NamedImage exhibit : testlet.getExhibits()) {
			// Empty exhibit images are not stored, so getContent never returns them.
			if (!exhibit.getImage().isEmpty()) {
				exhibitBuilder.add(exhibitToJson(exhibit));
			}
		}

		return exhibitBuilder;
	}

	private JsonObject exhibitToJson(NamedImage exhibit) {
		JsonObject exhibitBuilder = new JsonObject();

		exhibitBuilder.addProperty("title"  , exhibit.getTitle());
		exhibitBuilder.addProperty("content", base64.encode(exhibit.getImage().getContent()));

		return exhibitBuilder;
	}
}
