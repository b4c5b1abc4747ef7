/*
 * Entity carrying a link and, once bound, a state and session kept out of serialization.
 */
package unnamed;

public class LinkedEntity implements BaseProvider {

  @SerializedKey("link")
  public LinkInfo link;

  private transient Context2 state;
  private transient Credentials session;

  /**
   * Only stores the two references for later use.
   */
  @Override
  public void bind(Context2 state, Credentials session) {
    this.state = state;
    this.session = session;
  }
}
