/*
 * Builds a fixed set of quantity and date-time-field values once, inside the constructor. A
 * Builder is seeded with the supported values of an optional base calendar. The subclass's
 * configure hook then adjusts it. Any value still null falls back to the BaseRangeMapping getter.
 * The resolved values are cached in fields that the final getters return. Bit flags record which
 * groups of date-time fields are the very same instances as the base calendar's.
 */
package unnamed;

public abstract class ConfigBase extends BaseRangeMapping {
  /**
   * Base calendar whose supported values seed the builder. It may be null: then copyFrom is
   * skipped, flags stays 0, and getZone returns null.
   */
  private final CalendarField calendar;
  /**
   * Kept only to be handed back by getParam. Nothing else in this class reads it.
   */
  private final Object param; 

  /**
   * Values resolved by init and returned unchanged by the matching final getters. Each holds the
   * builder's value if it was non-null, otherwise the superclass getter's result.
   */
  private transient Quantity quantityR;
  private transient Quantity quantityUpperB;
  private transient Quantity quantityW;
  private transient Quantity quantityQ;
  private transient Quantity quantityN;
  private transient Quantity quantityI;
  private transient Quantity quantityUpperD;
  private transient Quantity quantityUpperG;
  private transient Quantity quantityY;
  private transient Quantity quantityUpperL;
  private transient Quantity quantityA;
  private transient Quantity quantityK;
  private transient DateTimeField dateTimeFieldT;
  private transient DateTimeField dateTimeFieldS;
  private transient DateTimeField dateTimeFieldUpperA;
  private transient DateTimeField dateTimeFieldZ;
  private transient DateTimeField dateTimeFieldV;
  private transient DateTimeField dateTimeFieldU;
  private transient DateTimeField dateTimeFieldO;
  private transient DateTimeField dateTimeFieldC;
  private transient DateTimeField dateTimeFieldP;
  private transient DateTimeField dateTimeFieldD;
  private transient DateTimeField dateTimeFieldM;
  private transient DateTimeField dateTimeFieldF;
  private transient DateTimeField dateTimeFieldE;
  private transient DateTimeField dateTimeFieldH;
  private transient DateTimeField dateTimeFieldUpperC;
  private transient DateTimeField dateTimeFieldUpperE;
  private transient DateTimeField dateTimeFieldUpperF;
  private transient DateTimeField dateTimeFieldX;
  private transient DateTimeField dateTimeFieldUpperI;
  private transient DateTimeField dateTimeFieldUpperK;
  private transient DateTimeField dateTimeFieldUpperJ;
  private transient DateTimeField dateTimeFieldB;
  private transient DateTimeField dateTimeFieldJ;
  
  /**
   * Bit 1 covers O, V, UpperA and T; bit 2 covers S; bit 4 covers UpperI, X and E. A bit is set
   * only when every field in its group is the same instance as the base calendar's.
   */
  private transient int flags;

  /**
   * calendar and param are assigned before init, so configure can read them through getCalendar
   * and getParam. Because init runs inside this constructor, a subclass's configure runs before
   * the subclass constructor body. It therefore sees the subclass's own instance fields still at
   * their default values.
   */
  protected ConfigBase(CalendarField calendar, Object param) {
    this.calendar = calendar;
    this.param = param; 
    init();
  }

  private void init() {
    // Every builder field starts null, meaning "no value chosen yet".
    Builder b = new Builder();
    // The null check is required because copyFrom calls getters on the calendar without checking
    // it.
    if (calendar != null) {
      b.copyFrom(calendar);
    }

    // The subclass may overwrite copied values, add new ones, or set a field back to null. A null
    // field makes init fall back to the superclass getter for that value.
    configure(b);

    // super is required here. Calling this class's own final getter would return the field being
    // assigned, which is still null at this point.
    quantityR = b.quantityR == null ? super.getQuantityR() : b.quantityR;
    quantityUpperB = b.quantityUpperB == null ? super.getQuantityUpperB() : b.quantityUpperB;
    quantityW = b.quantityW == null ? super.getQuantityW() : b.quantityW;
    quantityQ = b.quantityQ == null ? super.getQuantityQ() : b.quantityQ;
    quantityN = b.quantityN == null ? super.getQuantityN() : b.quantityN;
    quantityI = b.quantityI == null ? super.getQuantityI() : b.quantityI;
    quantityUpperD = b.quantityUpperD == null ? super.getQuantityUpperD() : b.quantityUpperD;
    quantityUpperG = b.quantityUpperG == null ? super.getQuantityUpperG() : b.quantityUpperG;
    quantityY = b.quantityY == null ? super.getQuantityY() : b.quantityY;
    quantityUpperL = b.quantityUpperL == null ? super.getQuantityUpperL() : b.quantityUpperL;
    quantityA = b.quantityA == null ? super.getQuantityA() : b.quantityA;
    quantityK = b.quantityK == null ? super.getQuantityK() : b.quantityK;
    // The date-time fields follow the same rule as the quantities: builder value if non-null, else
    // the superclass getter's result.
    dateTimeFieldT =
        b.dateTimeFieldT == null ? super.getDateTimeFieldT() : b.dateTimeFieldT;
    dateTimeFieldS = b.dateTimeFieldS == null ? super.getDateTimeFieldS()
        : b.dateTimeFieldS;
    dateTimeFieldUpperA = b.dateTimeFieldUpperA == null
        ? super.getDateTimeFieldUpperA() : b.dateTimeFieldUpperA;
    dateTimeFieldZ = b.dateTimeFieldZ == null ? super.getDateTimeFieldZ()
        : b.dateTimeFieldZ;
    dateTimeFieldV = b.dateTimeFieldV == null ? super.getDateTimeFieldV()
        : b.dateTimeFieldV;
    dateTimeFieldU = b.dateTimeFieldU == null ? super.getDateTimeFieldU()
        : b.dateTimeFieldU;
    dateTimeFieldO = b.dateTimeFieldO == null ? super.getDateTimeFieldO()
        : b.dateTimeFieldO;
    dateTimeFieldC = b.dateTimeFieldC == null ? super.getDateTimeFieldC()
        : b.dateTimeFieldC;
    dateTimeFieldP = b.dateTimeFieldP == null ? super.getDateTimeFieldP()
        : b.dateTimeFieldP;
    dateTimeFieldD = b.dateTimeFieldD == null ? super.getDateTimeFieldD()
        : b.dateTimeFieldD;
    dateTimeFieldM = b.dateTimeFieldM == null ? super.getDateTimeFieldM()
        : b.dateTimeFieldM;
    dateTimeFieldF = b.dateTimeFieldF == null ? super.getDateTimeFieldF()
        : b.dateTimeFieldF;
    dateTimeFieldE = b.dateTimeFieldE == null ? super.getDateTimeFieldE()
        : b.dateTimeFieldE;
    dateTimeFieldH = b.dateTimeFieldH == null ? super.getDateTimeFieldH()
        : b.dateTimeFieldH;
    dateTimeFieldUpperC = b.dateTimeFieldUpperC == null
        ? super.getDateTimeFieldUpperC() : b.dateTimeFieldUpperC;
    dateTimeFieldUpperE = b.dateTimeFieldUpperE == null
        ? super.getDateTimeFieldUpperE() : b.dateTimeFieldUpperE;
    dateTimeFieldUpperF = b.dateTimeFieldUpperF == null
        ? super.getDateTimeFieldUpperF() : b.dateTimeFieldUpperF;
    dateTimeFieldX = b.dateTimeFieldX == null ? super.getDateTimeFieldX()
        : b.dateTimeFieldX;
    dateTimeFieldUpperI = b.dateTimeFieldUpperI == null
        ? super.getDateTimeFieldUpperI() : b.dateTimeFieldUpperI;
    dateTimeFieldUpperK = b.dateTimeFieldUpperK == null
        ? super.getDateTimeFieldUpperK() : b.dateTimeFieldUpperK;
    dateTimeFieldUpperJ = b.dateTimeFieldUpperJ == null
        ? super.getDateTimeFieldUpperJ() : b.dateTimeFieldUpperJ;
    dateTimeFieldB = b.dateTimeFieldB == null ? super.getDateTimeFieldB()
        : b.dateTimeFieldB;
    dateTimeFieldJ = b.dateTimeFieldJ == null ? super.getDateTimeFieldJ()
        : b.dateTimeFieldJ;
    // With no base calendar none of the checks run, so flags ends up 0.
    int f = 0;
    if (calendar != null) {
      // bit flags marking which groups of fields are taken unchanged from the base calendar
      if (dateTimeFieldO == calendar.getDateTimeFieldO()
          && dateTimeFieldV == calendar.getDateTimeFieldV()
          && dateTimeFieldUpperA == calendar.getDateTimeFieldUpperA()
          && dateTimeFieldT == calendar.getDateTimeFieldT()) {
        f |= 1; 
      }
      if (dateTimeFieldS == calendar.getDateTimeFieldS()) {
        f |= 2;
      } 
      // Example: the calendar supports every field and configure replaces only b.dateTimeFieldS.
      // Then the O/V/UpperA/T and UpperI/X/E checks match but S does not, giving f = 1 | 4 = 5.
      if (dateTimeFieldUpperI == calendar.getDateTimeFieldUpperI()
          && dateTimeFieldX == calendar.getDateTimeFieldX() 
          && dateTimeFieldE == calendar.getDateTimeFieldE()) {
        f |= 4;
      }
    }
    flags = f;
  }

  
  /**
   * Like every final getter below, this returns the value cached by init and does no further work.
   * Subclasses cannot override it to bypass the resolved value.
   */
  @Override
  public final DateTimeField getDateTimeFieldUpperA() {
    return dateTimeFieldUpperA;
  }

  
  @Override
  public final Quantity getQuantityUpperB() {
    return quantityUpperB;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldUpperC() {
    return dateTimeFieldUpperC;
  }

  
  @Override
  public final Quantity getQuantityUpperD() {
    return quantityUpperD;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldUpperE() {
    return dateTimeFieldUpperE;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldUpperF() {
    return dateTimeFieldUpperF;
  }

  
  @Override
  public final Quantity getQuantityUpperG() {
    return quantityUpperG;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldUpperI() {
    return dateTimeFieldUpperI;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldUpperJ() {
    return dateTimeFieldUpperJ;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldUpperK() {
    return dateTimeFieldUpperK;
  }

  
  @Override
  public final Quantity getQuantityUpperL() {
    return quantityUpperL;
  }

  /**
   * Returns the constructor argument, which may be null.
   */
  protected final CalendarField getCalendar() {
    return calendar;
  }
  protected final Object getParam() {
    return param;
  }
  /**
   * Called exactly once per instance, from init during construction. The builder already holds the
   * base calendar's supported values, and whatever the builder holds after this returns becomes
   * final.
   */
  protected abstract void configure(Builder b);


  
  @Override
  public final Quantity getQuantityA() {
    return quantityA;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldB() {
    return dateTimeFieldB;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldC() {
    return dateTimeFieldC;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldD() {
    return dateTimeFieldD;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldE() {
    return dateTimeFieldE;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldF() {
    return dateTimeFieldF;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldH() {
    return dateTimeFieldH;
  }

  
  @Override
  public final Quantity getQuantityI() {
    return quantityI;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldJ() {
    return dateTimeFieldJ;
  }

  
  @Override
  public final Quantity getQuantityK() {
    return quantityK;

  }

  
  /**
   * Unlike the other getters this one is not final and is not cached. It asks the base calendar on
   * every call and returns null when there is none.
   */
  @Override
  public Zone getZone() {
    if (calendar != null) {
      return calendar.getZone();  
    }
    return null;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldM() {
    return dateTimeFieldM;
  }

  
  @Override
  public final Quantity getQuantityN() {
    return quantityN;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldO() {
    return dateTimeFieldO;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldP() {
    return dateTimeFieldP;
  }

  
  @Override
  public final Quantity getQuantityQ() {
    return quantityQ;
  }

  
  @Override
  public final Quantity getQuantityR() {
    return quantityR;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldS() {
    return dateTimeFieldS;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldT() {
    return dateTimeFieldT;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldU() {
    return dateTimeFieldU;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldV() {
    return dateTimeFieldV;
  }

  
  @Override
  public final Quantity getQuantityW() {
    return quantityW;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldX() {
    return dateTimeFieldX;
  }

  
  @Override
  public final Quantity getQuantityY() {
    return quantityY;
  }

  
  @Override
  public final DateTimeField getDateTimeFieldZ() {
    return dateTimeFieldZ;
  }

  

  /**
   * Mutable holder used only during init. Each public field left null tells init to use the
   * superclass value for that slot.
   */
  public static final class Builder {

    /**
     * Field names pair one-to-one with the cached fields and getters of the outer class.
     */
    public Quantity quantityA;
    public Quantity quantityR;
    public Quantity quantityUpperB;
    public Quantity quantityW;
    public Quantity quantityQ;
    public Quantity quantityN;
    public Quantity quantityI;
    public Quantity quantityUpperD;
    public Quantity quantityUpperG;
    public Quantity quantityY;
    public Quantity quantityUpperL;
    public Quantity quantityK;
    public DateTimeField dateTimeFieldT;
    public DateTimeField dateTimeFieldS;
    public DateTimeField dateTimeFieldUpperA;
    public DateTimeField dateTimeFieldZ;
    public DateTimeField dateTimeFieldV;
    public DateTimeField dateTimeFieldU;
    public DateTimeField dateTimeFieldO;
    public DateTimeField dateTimeFieldC;
    public DateTimeField dateTimeFieldP;
    public DateTimeField dateTimeFieldD;
    public DateTimeField dateTimeFieldM;
    public DateTimeField dateTimeFieldF;
    public DateTimeField dateTimeFieldE;
    public DateTimeField dateTimeFieldH;
    public DateTimeField dateTimeFieldUpperC;
    public DateTimeField dateTimeFieldUpperE;
    public DateTimeField dateTimeFieldUpperF;
    public DateTimeField dateTimeFieldX;
    public DateTimeField dateTimeFieldUpperI;
    public DateTimeField dateTimeFieldUpperK;
    public DateTimeField dateTimeFieldUpperJ;
    public DateTimeField dateTimeFieldB;
    public DateTimeField dateTimeFieldJ;
    
    /**
     * The constructor is package-private, so only code in this package can create a builder, even
     * though the class is public.
     */
    Builder() {}

    // takes over every field of the given calendar that is set
    public void copyFrom(CalendarField calendar) {
      // Copies a value only when isSet accepts it; a null or unsupported value leaves the builder
      // field untouched. On init's fresh builder such a slot stays null and later falls back to
      // the superclass getter. References are stored as-is, which is what lets init's == checks
      // detect values kept from the calendar. The calendar must be non-null.
      Quantity quantity = calendar.getQuantityR();
      if (isSet(quantity)) {
        quantityR = quantity;
      }
      quantity = calendar.getQuantityUpperB();
      if (isSet(quantity)) {
        quantityUpperB = quantity;
      }
      quantity = calendar.getQuantityW();
      if (isSet(quantity)) {
        quantityW = quantity;
      }
      quantity = calendar.getQuantityQ();
      if (isSet(quantity)) {
        quantityQ = quantity;
      }
      quantity = calendar.getQuantityN();
      if (isSet(quantity)) {
        quantityN = quantity;
      }
      quantity = calendar.getQuantityI();
      if (isSet(quantity)) {
        quantityI = quantity;
      }
      quantity = calendar.getQuantityUpperD();
      if (isSet(quantity)) {
        quantityUpperD = quantity;
      }
      quantity = calendar.getQuantityUpperG();
      if (isSet(quantity)) {
        quantityUpperG = quantity;
      }
      quantity = calendar.getQuantityY();
      if (isSet(quantity)) {
        quantityY = quantity;
      }
      quantity = calendar.getQuantityUpperL();
      if (isSet(quantity)) {
        quantityUpperL = quantity;
      }
      quantity = calendar.getQuantityA();
      if (isSet(quantity)) {
        quantityA = quantity;
      }
      quantity = calendar.getQuantityK();
      if (isSet(quantity)) {
        quantityK = quantity;
      }
      // Date-time fields use the same copy-if-set rule as the quantities above.
      DateTimeField field = calendar.getDateTimeFieldT();
      if (isSet(field)) {
        dateTimeFieldT = field;
      }
      field = calendar.getDateTimeFieldS();
      if (isSet(field)) {
        dateTimeFieldS = field;
      }
      field = calendar.getDateTimeFieldUpperA();
      if (isSet(field)) {
        dateTimeFieldUpperA = field;
      }
      field = calendar.getDateTimeFieldZ();
      if (isSet(field)) {
        dateTimeFieldZ = field;
      }
      field = calendar.getDateTimeFieldV();
      if (isSet(field)) {
        dateTimeFieldV = field;
      }
      field = calendar.getDateTimeFieldU();
      if (isSet(field)) {
        dateTimeFieldU = field;
      }
      field = calendar.getDateTimeFieldO();
      if (isSet(field)) {
        dateTimeFieldO = field;
      }
      field = calendar.getDateTimeFieldC();
      if (isSet(field)) {
        dateTimeFieldC = field;
      }
      field = calendar.getDateTimeFieldP();
      if (isSet(field)) {
        dateTimeFieldP = field;
      }
      field = calendar.getDateTimeFieldD();
      if (isSet(field)) {
        dateTimeFieldD = field;
      }
      field = calendar.getDateTimeFieldM();
      if (isSet(field)) {
        dateTimeFieldM = field;
      }
      field = calendar.getDateTimeFieldF();
      if (isSet(field)) {
        dateTimeFieldF = field;
      }
      field = calendar.getDateTimeFieldE();
      if (isSet(field)) {
        dateTimeFieldE = field;
      }
      field = calendar.getDateTimeFieldH();
      if (isSet(field)) {
        dateTimeFieldH = field;
      }
      field = calendar.getDateTimeFieldUpperC();
      if (isSet(field)) {
        dateTimeFieldUpperC = field;
      }
      field = calendar.getDateTimeFieldUpperE();
      if (isSet(field)) {
        dateTimeFieldUpperE = field;
      }
      field = calendar.getDateTimeFieldUpperF();
      if (isSet(field)) {
        dateTimeFieldUpperF = field;
      }
      field = calendar.getDateTimeFieldX();
      if (isSet(field)) {
        dateTimeFieldX = field;
      }
      field = calendar.getDateTimeFieldUpperI();
      if (isSet(field)) {
        dateTimeFieldUpperI = field;
      }
      field = calendar.getDateTimeFieldUpperK();
      if (isSet(field)) {
        dateTimeFieldUpperK = field;
      }
      field = calendar.getDateTimeFieldUpperJ();
      if (isSet(field)) {
        dateTimeFieldUpperJ = field;
      }
      field = calendar.getDateTimeFieldB();
      if (isSet(field)) {
        dateTimeFieldB = field;
      }
      field = calendar.getDateTimeFieldJ();
      if (isSet(field)) {
        dateTimeFieldJ = field;
      }
    }
    /**
     * Null counts as not set; otherwise the value's own isSupported answer decides.
     */
    private static boolean isSet(Quantity q) {
      return q == null ? false : q.isSupported();
    }
    /**
     * Same rule as the Quantity overload, for date-time fields.
     */
    private static boolean isSet(DateTimeField dtf) {
      return dtf == null ? false : dtf.isSupported();
    }
  }
}
