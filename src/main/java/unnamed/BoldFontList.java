/*
 * String list that starts with one entry and keeps its owning style object.
 */
package unnamed;

import java.util.ArrayList;

class BoldFontList extends ArrayList<String>
{
  final MainTextBoldStyle owner;

  BoldFontList(MainTextBoldStyle owner)
  {
    this.owner = owner;
    add("fsBold");
  }
}
