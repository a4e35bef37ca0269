package app.callerid;

import java.io.Serializable;

/**
 * An instant-messaging account of a backed-up contact.
 */
public final class ImEntry implements Serializable {
    private String protocol;
    private String protocolLabel;
    private String type;
    private String typeLabel;
    private String username;

    public void setProtocol(String protocol) { this.protocol = protocol; }
    public void setProtocolLabel(String protocolLabel) { this.protocolLabel = protocolLabel; }
    public void setType(String type) { this.type = type; }
    public void setTypeLabel(String typeLabel) { this.typeLabel = typeLabel; }
    public void setUsername(String username) { this.username = username; }
}
