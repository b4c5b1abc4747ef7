package unnamed;

/**
 * Supplies the per-entry values FontProviderCallback asks for; weightOf reports the entry's
 * weight.
 */
class SortKeyAdapter implements FontProviderCallback.WeightedItem<FontResourceParser.FontFileResourceEntry> {
  final FontProviderCallback owner;

  SortKeyAdapter(FontProviderCallback owner) {
    this.owner = owner;
  }

  @Override
  public int weightOf(FontResourceParser.FontFileResourceEntry entry) {
    return entry.getWeight();
  }

  @Override
  public boolean isItalic(FontResourceParser.FontFileResourceEntry entry) {
    return entry.isItalic();
  }
}
