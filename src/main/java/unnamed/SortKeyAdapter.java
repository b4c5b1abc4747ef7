package unnamed;

/**
 * Supplies the per-entry values FontProviderCallback asks for; weightOf reports the entry's TTC
 * index.
 */
class SortKeyAdapter implements FontProviderCallback.WeightedItem<FontResourceParser.FontFile> {
  final FontProviderCallback owner;

  SortKeyAdapter(FontProviderCallback owner) {
    this.owner = owner;
  }

  @Override
  public int weightOf(FontResourceParser.FontFile entry) {
    return entry.getTtcIndex();
  }

  @Override
  public boolean isItalic(FontResourceParser.FontFile entry) {
    return entry.isItalic();
  }
}
