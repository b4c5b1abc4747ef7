/*
 * Tree node with a name, a mutable list of children and optional exam content; a node that holds
 * content counts as a leaf.
 */
package unnamed;

import com.google.common.base.Optional;
import com.welritix.utilsdk.exam.ExamContent;

import java.util.ArrayList;
import java.util.List;

public class ExamTreeNode {
    private final List<ExamTreeNode> children = new ArrayList<>();
    private final Optional<ExamContent> value;
    private final String name;

    public ExamTreeNode(String name) {
        this(name, null);
    }

    public ExamContent getValue() {
        // Guava's Optional.get throws IllegalStateException when the node holds no content, so
        // callers should check isLeaf first.
        return value.get();
    }

    public String getName() {
        return name;
    }

    // A node that holds content is a leaf.
    public boolean isLeaf() {
        return value.isPresent();
    }

    public List<ExamTreeNode> getChildren() {
        // Returns the live list, so callers add children through it.
        return children;
    }

    public ExamTreeNode(String name, ExamContent value) {
        this.name = name;
        this.value = Optional.fromNullable(value);
    }
}
