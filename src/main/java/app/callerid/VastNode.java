package app.callerid;

import com.mopub.common.Preconditions;
import com.mopub.mobileads.util.XmlUtils;

import org.w3c.dom.Node;

/**
 * This handles a single node within a VAST document, which may hold an InLine or a Wrapper
 * child and a sequence attribute.
 */
public final class VastNode {

    private final Node node;

    /**
     * A null node is rejected up front, so the getters only return null when the child element or
     * attribute is absent.
     */
    VastNode(final Node node) {
        Preconditions.checkNotNull(node);
        this.node = node;
    }

    /**
     * Only the first InLine child is wrapped. Any further ones are ignored, and getWrapper follows
     * the same rule.
     */
    public VastInLineNode getInLine() {
        final Node inLine = XmlUtils.getFirstMatchingChildNode(node, "InLine");
        return inLine != null ? new VastInLineNode(inLine) : null;
    }

    public VastWrapperNode getWrapper() {
        final Node wrapper = XmlUtils.getFirstMatchingChildNode(node, "Wrapper");
        return wrapper != null ? new VastWrapperNode(wrapper) : null;
    }

    public String getSequence() {
        return XmlUtils.getAttributeValue(node, "sequence");
    }
}
