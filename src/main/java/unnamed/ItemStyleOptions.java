/*
 * Sets its StyleName and Options properties on construction, passing itself to NoWrapOptions.
 */
package unnamed;

final class ItemStyleOptions extends PropertyReader
{
    ItemStyleOptions()
    {
        setProperty("StyleName", "Item Number");
        setProperty("Options", new NoWrapOptions(this));
    }
}
