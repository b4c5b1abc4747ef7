/*
 * Declares one conversion from an HttpRequest2 to an HttpConnection.
 */
package unnamed;

public interface ResultMapper {

    HttpConnection convert(HttpRequest2 request);

}
