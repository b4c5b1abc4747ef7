/*
 * Parses an exam file through a decoder that lazily wraps the base reader's stream. readHeader
 * resets the question counter and, when not limited, configures the decoder. readExams then walks
 * each exam, and readItems and readQuestions fill the exam and its matching section. In limited
 * mode the later exams, items and questions are still read, so the stream stays in step and
 * supported questions are still counted.
 */
package unnamed;

import java.io.File;

public class ExamReader extends BaseExamReader {

	private EncryptedBlockDecoder reader;
	/**
	 * Counts the supported questions read or skipped. A value of -1 means readHeader has not run
	 * yet, and getQuestionCount throws in that case.
	 */
	private int itemIndex = -1;

	public ExamReader(File file, boolean verify) {
		super(file, verify);
	}

	@Override
	protected EncryptedBlockDecoder getReader() {
		if (reader == null) {
			// The decoder is built once and then reused, so every later read shares one stream
			// position.
			this.reader = new EncryptedBlockDecoder(super.getReader().getStream());
		}
		return reader;
	}

	@Override
	protected void skipFooter() {
		getReader().skip(4);
		getReader().skipBlocks(2);
	}

	@Override
	protected ValidItemList readExams(Sections sections) {
		ValidItemList validItems = new ValidItemList();
		int space = getReader().readInt();
		for (int i = 0; i < space; i++) {
			getReader().skip(1);
			// In limited mode, exams at index 3 and above are consumed without being kept. An exam
			// type other than the two handled stops parsing.
			if (isLimited() && i >= 3) {
				// skip 4th exam and over
				getReader().realign();
				switch (getHeader()) {
					case STANDARD:
						countScorable(null);
						break;
					case CASE_STUDY:
						skipItems();
						break;
					default:
						throw new IllegalStateException(String.format("Unknown exam type: %s.", getHeader()));
				}
			} else {
				String examTitle = examTitle(i);
				TextValue textValue = new TextValue(examTitle);
				readExamBody(sections, textValue);
				validItems.add(textValue);
			}
		}
		return validItems;
	}

	@Override
	protected ExamEntry readHeader() {
        itemIndex = 0;

		if (!isLimited()) {
			getReader().configure(getIdentifier(), formatScore());
		}
		ExamEntry header = super.readHeader();
		// In limited mode, an enabled header is rebuilt with the same fields but with false as the
		// fourth argument.
		if (isLimited() && header.isEnabled()) {
			return new ExamEntry(this, header.getExamType(), header.getSequence(), false,
					header.getLevel(), header.getPayload(), header.getTitle(), header.getDescription(), header.getTotal());
		}
		return header;
	}

	@Override
	public boolean isValid() {
		try {
			getReader().skipBlocks(12);
			// This count is compared at the end with the decoder's record count, after the groups,
			// entries and blocks are skipped. Any exception gives false.
			int s = getReader().readInt();
			getReader().skipBlock();

			if (!checkHeader())
				return false;

			if (!isSupported(getFormatCode())) {
				return false;
			}

			getReader().skipGroups(getReader().readInt());
			getReader().skipEntries(getReader().readInt());
			getReader().skipBlocks(getReader().readInt());

			/* the record count must match the count read first */
			return checkTrailer() && getReader().getRecordCount() == s;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public int getQuestionCount() {
        if (this.itemIndex == -1)
            throw new IllegalStateException("Must call readExam() before.");
		return this.itemIndex;
	}

	private String examTitle(int examIndex) {
		/* start title */
		int pos = getReader().getPosition();
		try {
			String title = getReader().readString();
			if (title.length() == 0) {
				// An empty title falls back to a letter from the index, so index 2 gives "Exam C".
				title = String.format("Exam %s", (char) (examIndex + 'A'));
			}
			return title;
		} catch (Exception e) {
			/* return to start position */
			getReader().seek(pos);
			/* repair possible invalid stream */
			getReader().realign();
			return String.format("Exam %s", (char) (examIndex + 'A'));
		}
	}

	private String formatScore() {
		// A format code of 23 becomes "2.3".
		int intPart = getFormatCode() / 10;
		int decimalPart = getFormatCode() % 10;
		return String.format("%s.%s", intPart, decimalPart);
	}

	/**
	 * Consumes one item without keeping it: a testlet's content is skipped first, and then its
	 * questions are read only for counting.
	 */
	private void skipItem() {
		/* type */
		ItemHeader.Kind type = ItemHeader.Kind.fromValue(getReader().readByte());
		getReader().skip(4);
		/* in case of testlet skip its content */
		if (type == ItemHeader.Kind.TESTLET) {
			skipTestlet();
		}
		/* only count the scorable questions */
		countScorable(null);
	}

	private void skipItems() {
		int testlets = getReader().readInt();
		for (int i = 0; i < testlets; i++) {
			skipItem();
		}
	}

	@Override
	protected int readQuestions(Sections sections, TextValue textValue, ImageAsset img, int offset) {
		int questionCount = getReader().readInt();
		for (int k = 0; k < questionCount; k++) {
			Question question = readQuestion(img, offset);
			if (question.getType() == QuestionType.UNSUPPORTED) {
				continue;
			}
			// The counter is raised before the limit check, so questions dropped in limited mode
			// still count.
			itemIndex++;
			// items from the 6th on are counted but not added
			if (isLimited() && k >= 5) {
				continue;
			}
			textValue.addQuestion(question);
			if (question.hasSection()) {
				TextValueBase aimSection = sections.findSection(question.getSectionId());
				if (aimSection != null) {
					aimSection.addQuestion(question);
				}
			}
		}
		// Returns the raw count, unsupported questions included, which readItems adds to the
		// offset for the next item.
		return questionCount;
	}

	@Override
	protected Class<? extends BinaryReader> getReaderClass() {
		return EncryptedBlockDecoder.class;
	}

	@Override
	protected void readItems(Sections sections, TextValue textValue) {
		int offset = 0;
		int testlets = getReader().readInt();
		for (int i = 0; i < testlets; i++) {
			if (isLimited() && i >= 3) {
				// skip 4th item and over
				skipItem();
				continue;
			}
			/* type */
			ItemHeader.Kind type = ItemHeader.Kind.fromValue(getReader().readByte());
			getReader().skip(4);
			/* in case of testlet */
			ImageAsset image = null;
			if (type == ItemHeader.Kind.TESTLET) {
				image = readTestletImage();
			}
			offset += readQuestions(sections, textValue, image, offset);
		}
	}

	@Override
	protected Sections readSections() {
		Sections sections = super.readSections();
		getReader().realign();
		return sections;
	}

	private void countScorable(ImageAsset img) {
		int questionCount = getReader().readInt();
		for (int k = 0; k < questionCount; k++) {
			// The questions are read only to advance the stream and the counter, and are then
			// discarded.
			Question question = readQuestion(img, 0);
			if (question.getType() != QuestionType.UNSUPPORTED) {
                itemIndex++;
			}
		}
	}
}
