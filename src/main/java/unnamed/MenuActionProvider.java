/*
 * Service endpoint that builds search and link-creation requests. Each request targets an endpoint
 * resolved from a fixed key and carries the current access token.
 */
package unnamed;

import java.util.List;

public class MenuActionProvider extends ServiceEndpoint
        implements SearchLinkProvider
{
    public MenuActionProvider( String serviceId, DriveClient client, List<ServiceError> errorList)
    {
        super(serviceId, client, errorList);
    }

    @Override
    public Marker search(String query)
    {
        return new SearchRequest(resolve("view.search"), getAccessToken(), null, query);
    }

    @Override
    public TypeAdapterMarker createLink(String name)
    {
        return new TagElement(resolve("action.createLink"), getAccessToken(), null, name);
    }
}
