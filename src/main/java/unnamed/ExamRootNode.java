/*
 * Resource client whose root and item lookups build resource nodes from child URLs of its own base
 * URL, reusing its client and passing null as the third argument.
 */
package unnamed;

import java.util.List;

public class ExamRootNode extends ExamNodeBase implements DriveResourceClient {
    public ExamRootNode(String url, DriveClient client, List<ServiceError> loggingBehaviors) {
        super(url, client, loggingBehaviors);
    }

    @Override
    public ResourceNode getRoot() {
        return new ResourceNodeImpl(getChildUrl("root"), getClient(), null);
    }

    @Override
    public ResourceNode getItem(String itemId) {
        return new ResourceNodeImpl(getChildUrl("items") + "/" + itemId, getClient(), null);
    }
}
