package unnamed;

/**
 * Holds sections together with their variants.
 */
public class SectionedVariants {
  private final Sections sections;
  private final ValidItemList variants;
  /**
   * Integer.MIN_VALUE means "not computed"; a real sum equal to it is recounted on every call.
   */
  private int cachedCount = Integer.MIN_VALUE;
  
  public SectionedVariants(Sections sections, ValidItemList variants) {
    // Both collections are required; null is rejected at construction.
    if (sections == null) {throw new IllegalStateException("Sections collection cannot be null.");}
    if (variants == null) {throw new IllegalStateException("Variants collection cannot be null.");}
    
    this.sections = sections;
    this.variants = variants;
  }
  
  /**
   * Gets the sum of the counts of all variants, cached until {@link #invalidate()}.
   *
   * @return A total count.
   */
  public int getTotalCount() {
    if (cachedCount != Integer.MIN_VALUE) {
      return cachedCount;
    }
    
    int count = 0;
    
    // The sum is an int and wraps silently on overflow.
    for (TextValue variant : variants) { count += variant.getCount(); }
    
    cachedCount = count;
    
    return cachedCount;
  }
  
  /**
   * @return A collection of sections.
   */
  public Sections getSections() {
    return sections;
  }
  
  /**
   * @return A collection of variants.
   */
  public ValidItemList getVariants() {
    return variants;
  }
  
  /**
   * Drops the sections and variants that hold no question, and the cached total count.
   */
  public void invalidate() {
    sections.clear();
    variants.addValidFilter();
    // Cleared so the next getTotalCount recounts the remaining variants.
    cachedCount = Integer.MIN_VALUE;
  }
}
